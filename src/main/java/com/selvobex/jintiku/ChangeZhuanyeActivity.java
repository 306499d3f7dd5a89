/*
 * Edits the major as free text and returns it to the caller: the field is prefilled from the
 * "textname" extra, the save button returns the entry under "result" with result code 4, and the
 * back icon closes with no result.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvobex.application.BaseActivity;
import com.selvobex.utils.Utils;

public class ChangeZhuanyeActivity extends BaseActivity {
    private TextView tv_add;
    private EditText et_nickname;
    private ImageView iv_return;
    @Override
    public void initView() {
        setContentView(R.layout.activity_change_zhuanye);
        tv_add = (TextView) findViewById(R.id.tv_add);
        // The field named et_nickname holds the major being edited on this screen.
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        Intent intent = getIntent();
        String textname = intent.getStringExtra("textname");
        et_nickname.setText(textname);
    }

    @Override
    public void addOnClick() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                String name = et_nickname.getText().toString();
                // Only a zero-length entry is refused with a toast; whitespace alone passes and is
                // returned unchanged.
                if (name.length() == 0) {
                    Toast.makeText(ChangeZhuanyeActivity.this,"请输入专业",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("result" , name);
                    // Result code 4 separates this reply from the nickname screen's 3, since both
                    // use the same "result" key.
                    setResult(4,intent);
                    ChangeZhuanyeActivity.this.finish();
                }
            }
        });
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving this way sets no result, so the caller receives RESULT_CANCELED and no
                // data.
                ChangeZhuanyeActivity.this.finish();
            }
        });
    }
}
