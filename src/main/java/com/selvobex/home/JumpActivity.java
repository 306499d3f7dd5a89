/*
 * Reads the payload from the launch intent's data URI or, failing that, from the JMessageExtra
 * extra. It parses the payload as JSON into a JPushBean and switches on the numeric type inside
 * n_extras. Each matched case fills the shared intent field with a target class and the payload
 * id, plus the stored major id where used; cases 1 to 5 also set returnStatus 1. Cases 1 and 2
 * open the same details screen and differ only in product_type. All routing runs once, from
 * onCreate.
 */
package com.selvobex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.SPManager;
import com.selvobex.entity.JPushBean;
import com.selvobex.jintiku.LiveDetailsActivity;
import com.selvobex.jintiku.NewHightActivity;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.tiku.prepare_gamble.PrePareStartActivity;
import com.selvobex.tiku.sprint_secret.SprintActivity;
import com.selvobex.tiku.test_formula.EmphasisDetailsActivity;

/**
 * Short-lived entry screen for notification taps. It reads the payload, starts the matching screen
 * and finishes, also when no case matches.
 */
public class JumpActivity extends Activity {
    private static final String TAG = "JumpActivity";
    /**
     * Created in onCreate and filled by whichever case matches in handleOpenClick.
     */
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("JumpActivity","走了  onCreate");
         intent = new Intent();
        handleOpenClick();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // This only logs: a payload delivered to an already running instance is not routed,
        // because handleOpenClick runs only from onCreate.
        super.onNewIntent(intent);
        Log.d("JumpActivity","走了  onNewIntent");
    }
    /**
     * 处理点击动作
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");
        //自定义参数
        String customizeContent = null;
        // The data URI string takes priority; the extra is read only when there is no URI or its
        // string is empty.
        if (getIntent().getData()!=null){
            customizeContent =getIntent().getData().toString();
        }
        if(TextUtils.isEmpty(customizeContent)&&getIntent().getExtras() != null){
            customizeContent =getIntent().getExtras().getString("JMessageExtra");
        }
        // String.valueOf turns a null payload into the text "null", so the log call always gets a
        // string.
        Log.d(TAG,String.valueOf(customizeContent));
        if (!TextUtils.isEmpty(customizeContent)){
            // fastjson throws on text that is not valid JSON, so a malformed payload fails here
            // before any screen starts.
            JPushBean jPushBean = JSON.parseObject(customizeContent, JPushBean.class);
            String type = jPushBean.getN_extras().getType();
            // An empty type or "0" means no navigation. A non-numeric type makes Integer.valueOf
            // throw. Numbers outside 1–7 match no case, so nothing starts.
            if (!TextUtils.isEmpty(type)&&!type.equals("0")){
                switch (Integer.valueOf(type)){
                    case 1:
                        intent.setClass(JumpActivity.this,DetailsActivity.class);
                        // The major id comes from stored preferences, not from the payload.
                        intent.putExtra("subjectId",SPManager.getMajorId(this));
                        intent.putExtra("product_id",jPushBean.getN_extras().getId());
                        intent.putExtra("product_type",1);
                        intent.putExtra("returnStatus",1);
                        startActivity(intent);
                        finish();
                        break;
                    case 2:
                        intent.setClass(JumpActivity.this,DetailsActivity.class);
                        intent.putExtra("subjectId",SPManager.getMajorId(this));
                        intent.putExtra("product_id",jPushBean.getN_extras().getId());
                        intent.putExtra("product_type",2);
                        intent.putExtra("returnStatus",1);
                        startActivity(intent);
                        finish();
                        break;
                    case 3:
                        intent.setClass(JumpActivity.this,SprintActivity.class);
                        intent.putExtra("subjectId",SPManager.getMajorId(this));
                        intent.putExtra("product_id",jPushBean.getN_extras().getId());
                        intent.putExtra("returnStatus",1);
                        startActivity(intent);
                        finish();
                        break;
                    case 4:
                        intent.setClass(JumpActivity.this,PrePareStartActivity.class);
                        intent.putExtra("subjectId",SPManager.getMajorId(this));
                        intent.putExtra("product_id",jPushBean.getN_extras().getId());
                        intent.putExtra("returnStatus",1);
                        startActivity(intent);
                        finish();
                        break;
                    case 5:
                        intent.setClass(JumpActivity.this,EmphasisDetailsActivity.class);
                        intent.putExtra("product_id",jPushBean.getN_extras().getId());
                        intent.putExtra("product_type",5);
                        intent.putExtra("subjectId",SPManager.getMajorId(this));
                        intent.putExtra("returnStatus",1);
                        startActivity(intent);
                        finish();
                        break;
                    case 6:
                        // Case 6 passes the payload id as a URL and the payload title as the name,
                        // with a fixed id of "1".
                        intent.setClass(JumpActivity.this, NewHightActivity.class);
                        intent.putExtra("url",jPushBean.getN_extras().getId());
                        intent.putExtra("name",jPushBean.getN_extras().getTitle());
                        intent.putExtra("id","1");
                        startActivity(intent);
                        finish();
                        break;
                    case 7:
                        intent.setClass(JumpActivity.this, LiveDetailsActivity.class);
                        // Case 7 passes only the payload id, with no major id and no returnStatus.
                        intent.putExtra("id",jPushBean.getN_extras().getId());
                        startActivity(intent);
                        finish();
                        break;
                }
            }

        }
        // Whatever was or wasn't opened, this screen has nothing of its own to show.
        finish();
    }
}
