/*
 * Shows a sprint exam paper product for one subject. On each resume it posts the subject and
 * product ids, fills the summary views from the response and keeps the sibling products for a
 * subject-switch popup. The start button branches on the product status in that response: it
 * either opens practice directly or leads the user through dialogs where a WeChat share unlocks
 * more questions or earns a discount before the order screen. initData and the popup rewrite
 * mSprintEntity, mProductId and the single-entry mEntityLinkedList, while the start button,
 * dialogs and share callbacks read them.
 */
package com.selvobex.hometiku.sprint_secret;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.adapter.KnowledgeSelectAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.RecordSelectedExerciseEntity;
import com.selvobex.entity.SprintEntity;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.hometiku.fast_practice.FastPracticeTiA;
import com.selvobex.hometiku.fee_do_exercises.FeeDoExercisesActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.SingLeShareUtil;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.ZhuGeUtils;
import com.selvobex.view.NoRecyclerView;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：冲刺密卷
 */
public class SprintActivity extends BaseActivity {

    private ImageView mImageSprintUserhead;
    private TextView mTvSprintUsername,mTvSprintParticipantQuantity,mTvSprintSubjectName,mTvSwitchSubject,mTvSprintTopicTotalQuantity,
    mTvSprintDoTopicTime,mTvSprintAccuracy,mTvSprintLookerrorsTopic,mTvSprintExpirationTime,mTvSprintLookcollectTopic,mTvSprintTitle;
    private Button mBtSprintStartDotopic;
    /**
     * mSubjectId comes only from the launching intent. mProductId also starts from the intent but
     * is replaced when a product is picked in the popup, and every later request and launched
     * screen uses the current value.
     */
    private String mSubjectId,mProductId;
    /**
     * Last parsed detail response. It stays null until the first request returns, and the start
     * button checks it so taps before then do nothing.
     */
    private SprintEntity mSprintEntity;
    /**
     * The popup and its root view are built on the first switch tap and reused afterwards.
     */
    private PopupWindow mPopupWindow;
    private View mContentView;
    private KnowledgeSelectAdapter mKnowledgeSelectAdapter;
    /**
     * This list is never reassigned: initData clears and refills the same object and the popup
     * adapter is built from it, so calling notifyDataSetChanged after a refresh shows the new
     * items.
     */
    private ArrayList<SprintEntity.EntityBean.ProductListBean> mKnowledgeSelectEntities = new ArrayList<>();
    /**
     * Holds at most one entry, always under key 0, so the order payload built from its values
     * carries one product; putting key 0 again replaces the earlier choice.
     */
    private final LinkedHashMap<Integer, RecordSelectedExerciseEntity> mEntityLinkedList =
            new LinkedHashMap<Integer, RecordSelectedExerciseEntity>();
    /**
     * The dismiss listeners reset both dialog fields to null, so a non-null value means that
     * dialog has not been dismissed yet.
     */
    private Dialog mDialog;
    private Dialog mHintDialog;

    @Override
    public void initView() {
        ZhuGeUtils.zhuGeTrack(this,"冲刺密卷-详情页面");
        setContentViewWhileBar(R.layout.activity_sprint, "金题库考前冲刺题库", R.drawable.shareicon,
                v -> shareData());

        mImageSprintUserhead = findViewById(R.id.image_sprint_userhead);
        mTvSprintUsername = findViewById(R.id.tv_sprint_username);
        mTvSprintParticipantQuantity = findViewById(R.id.tv_sprint_participant_quantity);
        mTvSprintSubjectName = findViewById(R.id.tv_sprint_subject_name);
        mTvSwitchSubject = findViewById(R.id.tv_switch_subject);
        mTvSprintTopicTotalQuantity = findViewById(R.id.tv_sprint_topic_total_quantity);
        mTvSprintDoTopicTime = findViewById(R.id.tv_sprint_do_topic_time);
        mTvSprintAccuracy = findViewById(R.id.tv_sprint_accuracy);
        mTvSprintLookerrorsTopic = findViewById(R.id.tv_sprint_lookerrors_topic);
        mTvSprintExpirationTime = findViewById(R.id.tv_sprint_expiration_time);
        mTvSprintLookcollectTopic = findViewById(R.id.tv_sprint_lookcollect_topic);
        mBtSprintStartDotopic = findViewById(R.id.bt_sprint_start_dotopic);
        mTvSprintTitle = findViewById(R.id.tv_sprint_title);

        //获取科目id
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProductId = intent.getStringExtra("product_id");
        //获取用户参数
        String image = SPManager.getSImage(this);
        String username = SPManager.getUserName(this);
        //加载头像
        Glide.with(this).load(image).apply(new RequestOptions().circleCrop()).into(mImageSprintUserhead);
        mTvSprintUsername.setText(username);
    }

    /**
     * Posts new_subject_id and product_id. On success it fills the summary views, stores the
     * product as the one to order and rebuilds the product list. On failure it shows the server
     * message, returns result code 2 with the launching intent and closes the screen. It runs from
     * onResume and after a popup pick, so every return to this screen fetches the data again.
     */
    private void initData() {
        //科目详情
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", mSubjectId);
        requestParams.put("product_id", mProductId);
        HH.init(Address.SERCETEXAMINFO, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String data) {
                mSprintEntity = JSON.parseObject(data, SprintEntity.class);
                if (mSprintEntity.isSuccess()){
                    SprintEntity.EntityBean.ProductInfoBean productInfo = mSprintEntity.getEntity().getProduct_info();

                    mTvSprintTopicTotalQuantity.setText(productInfo.getQuestion_num());
                    mTvSprintDoTopicTime.setText(productInfo.getRecord_num());
                    // The rate is shown with a percent sign appended, so "85" appears as "85%".
                    mTvSprintAccuracy.setText(productInfo.getCorrect_rate()+"%");
                    mTvSprintExpirationTime.setText(productInfo.getExpire_date());
                    mTvSprintTitle.setText(productInfo.getProduct_title());
                    mTvSprintParticipantQuantity.setText("参加人数："+productInfo.getVirtual_buy_number());

                    // Resets the order selection to the product this response describes, replacing
                    // any earlier popup choice stored under key 0.
                    RecordSelectedExerciseEntity selectedExerciseEntity = new RecordSelectedExerciseEntity();
                    selectedExerciseEntity.setProduct_id(productInfo.getId());
                    selectedExerciseEntity.setProduct_month_id("");
                    mEntityLinkedList.put(0,selectedExerciseEntity);

                    //获取专业列表
                    List<SprintEntity.EntityBean.ProductListBean> productList = mSprintEntity.getEntity().getProduct_list();
                    // Clearing first keeps repeated calls from onResume from stacking duplicate
                    // entries in the popup list.
                    mKnowledgeSelectEntities.clear();
                    for (int i = 0; i < productList.size(); i++) {
                        SprintEntity.EntityBean.ProductListBean productListBean = productList.get(i);
                        // Only entries with is_select equal to 1 start out checked, and the
                        // subject label is set only when such an entry exists; otherwise it keeps
                        // its earlier text.
                        if (productList.get(i).getIs_select()==1){
                            productListBean.setChecked(true);
                            mTvSprintSubjectName.setText("考试科目："+productInfo.getProduct_name());
                        }
                        if (mKnowledgeSelectEntities.size()>productList.size()){
                            return;
                        }
                        mKnowledgeSelectEntities.add(productListBean);
                    }
                }else {
                    ToastUtil.show(SprintActivity.this,mSprintEntity.getMessage(),2);
                    // The caller receives result code 2 together with its own intent, and the
                    // screen closes.
                    Intent data1 = getIntent();
                    setResult(2, data1);
                    finish();
                }
            }

        }).post();
    }

    /**
     * Runs from the title-bar share icon. It requests type 11 share content for the current
     * subject and opens the general share panel. Unlike shareWx, nothing happens after the share
     * completes.
     */
    private void shareData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", mSubjectId);
        requestParams.put("type", 11);
        HH.init(Address.SHAREINFO, requestParams).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String data) {
                TiKuShareBean tiKuShareBean = JSON.parseObject(data, TiKuShareBean.class);
                if (tiKuShareBean.isSuccess()) {
                    ShareUtils shareUtils = new ShareUtils(SprintActivity.this);
                    shareUtils.show(tiKuShareBean.getEntity().getUrl(), tiKuShareBean.getEntity().getTitle(),
                            tiKuShareBean.getEntity().getContent(), tiKuShareBean.getEntity().getImg_url());
                } else {
                    ToastUtil.show(SprintActivity.this, "分享失败", 1);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        //切换科目
        mTvSwitchSubject.setOnClickListener(v -> {
            // The list is empty until initData succeeds, so tapping before the data loads, or when
            // there are no products, only shows a toast.
            if (mKnowledgeSelectEntities.size()>0){
                if (mPopupWindow == null) {
                    taskSubjectSelectPopup();
                } else {
                    // initData may have refilled the list since the popup was last shown, so the
                    // adapter is refreshed before the popup is shown again.
                    mKnowledgeSelectAdapter.notifyDataSetChanged();
                    mPopupWindow.showAsDropDown(mContentView);
                }
            }else {
                ToastUtil.show(this,"暂无专业",2);
            }

        });

        mBtSprintStartDotopic.setOnClickListener(v -> {
            Intent intent = new Intent();
            ZhuGeUtils.zhuGeTrack(this,"冲刺密卷-开始冲刺做题按钮");
            // Taps before the first response arrives are ignored.
            if (mSprintEntity!=null){
                switch (mSprintEntity.getEntity().getProduct_info().getStatus()){
                    // Statuses 1 and 4 open practice at once, with the same extras that the
                    // share-unlock path in shareWx sends for type 1.
                    case 1:
                    case 4:
                        intent.setClass(this, FastPracticeTiA.class);
                        intent.putExtra("subjectId",mSubjectId);
                        intent.putExtra("type", 5);
                        intent.putExtra("productid", mProductId);
                        startActivity(intent);
                        break;
                    // Status 2 shows the progress-and-price hint, whose confirm button then opens
                    // the discount dialog through taskDialog(1).
                    case 2:
                        taskDialogTwo();
                        break;
                    // Status 3 shows the share-to-continue prompt, which unlocks the paper through
                    // shareUnlock.
                    case 3:
                        taskDialog(2);
                        break;
                    case 5:
                        ToastUtil.show(this,"已过期",2);
                        break;
                    default:
                        break;
                }
            }

        });

        //查看错题
        mTvSprintLookerrorsTopic.setOnClickListener(l->{
            // Both review buttons open the same screen with product_type 3 and collect_type 12;
            // only showPosition differs, 0 for wrong answers here and 1 for favorites below.
            Intent intent = new Intent(SprintActivity.this, FeeDoExercisesActivity.class);
            intent.putExtra("subjectId", mSubjectId);
            intent.putExtra("product_id", mProductId);
            intent.putExtra("product_type", 3);
            intent.putExtra("showPosition", 0);
            intent.putExtra("collect_type", 12);
            startActivity(intent);
        });

        //查看收藏
        mTvSprintLookcollectTopic.setOnClickListener(l->{
            Intent intent = new Intent(SprintActivity.this, FeeDoExercisesActivity.class);
            intent.putExtra("subjectId", mSubjectId);
            intent.putExtra("product_id", mProductId);
            intent.putExtra("product_type", 3);
            intent.putExtra("showPosition", 1);
            intent.putExtra("collect_type", 12);
            startActivity(intent);
        });
    }

    /**
     * Type 1 builds the discount offer with a buy-at-full-price button and a share-to-Moments
     * button. Any other value builds a single-button prompt to share and keep practising. It reads
     * product_info, so mSprintEntity must already be loaded.
     */
    private void taskDialog(int type) {
        SprintEntity.EntityBean.ProductInfoBean productInfoBean = mSprintEntity.getEntity().getProduct_info();
        mDialog = new Dialog(this, R.style.loading_dialog);// 创建自定义样式dialog
        View inflate = View.inflate(this, R.layout.dialog_gold_dissatisfy, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvSubjectTitle = inflate.findViewById(R.id.tv_subjecttile);
        TextView tvOne = inflate.findViewById(R.id.tv_one);
        TextView tvTwo = inflate.findViewById(R.id.tv_two);
        TextView tvThree = inflate.findViewById(R.id.tv_three);
        View viewOne = (View) inflate.findViewById(R.id.view_one);

        mDialog.setCancelable(true); // 可以用“返回键”取消
        mDialog.setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
        if (type==1){
            tvTitle.setText(Html.fromHtml("<b>分享<font color=#387dfc>朋友圈</font></b>"));
            tvSubjectTitle.setText(Html.fromHtml("立减"+productInfoBean.getDiscount_price()+"元，享受<font color=#387dfc>全科"+productInfoBean.getCurrent_price()+"</font>"));
            tvOne.setText("原价购买");
            tvTwo.setText("去减价");
            tvOne.setOnClickListener(l->{
                // Copies the map values into a list that is sent as the JSON array extra
                // "product". Because the map only uses key 0, the array has one element.
                ArrayList<RecordSelectedExerciseEntity> determineRecords = new ArrayList<>();
                for (Map.Entry<Integer, RecordSelectedExerciseEntity> entity : mEntityLinkedList.entrySet()) {
                    determineRecords.add(entity.getValue());
                }
                ZhuGeUtils.zhuGeTrack(this,"分享朋友圈页面-原价购买");
                Intent intent = new Intent(this, SprintOrderActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", mProductId);
                intent.putExtra("product",
                        JSON.toJSON(determineRecords).toString());
                intent.putExtra("type", "2");
                intent.putExtra("product_type", "3");
                // is_share 0 marks a purchase made without sharing; the Moments share path in
                // shareWx sends 1 instead.
                intent.putExtra("is_share", 0);
                startActivity(intent);
                mDialog.dismiss();
            });
            tvTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZhuGeUtils.zhuGeTrack(SprintActivity.this,"分享朋友圈页面-去减价");
                    // type 2 tells shareWx to open the order screen once the Moments share
                    // completes.
                    shareWx(2, WechatMoments.NAME);
                }

            });
        }else {
            tvTitle.setText(Html.fromHtml("恭喜你做完15题，分享后继续做题"));
            // Hiding the first button and its divider leaves only the confirm button.
            tvOne.setVisibility(View.GONE);
            viewOne.setVisibility(View.GONE);
            tvTwo.setText("确定");
            tvTwo.setOnClickListener(l->{
                // The chain runs unlock request, then WeChat friend share, then practice. parseInt
                // needs the product id to be a decimal integer string.
                shareUnlock(Integer.parseInt(mSprintEntity.getEntity().getProduct_info().getId()));
            });
        }

        mDialog.show();

        // Clearing the field on dismiss means shareWx and onDestroy only dismiss a dialog that is
        // still open.
        mDialog.setOnDismissListener(dialog -> {
            mDialog = null;
        });
    }

    /**
     * Shows how many questions are done and left, the current and original prices and the expiry
     * date. Its confirm button closes this dialog and opens the discount offer.
     */
    private void taskDialogTwo() {
        SprintEntity.EntityBean.ProductInfoBean productInfoBean = mSprintEntity.getEntity().getProduct_info();
        mHintDialog = new Dialog(SprintActivity.this, R.style.loading_dialog);// 创建自定义样式dialog
        View inflate = View.inflate(SprintActivity.this, R.layout.dialog_unlock_sprint, null);

        TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        TextView tvSubjectTitle = (TextView) inflate.findViewById(R.id.tv_subjecttile);
        TextView tvTwo = (TextView) inflate.findViewById(R.id.tv_two);
        tvTitle.setText("冲刺密卷");
        tvSubjectTitle.setText(Html.fromHtml("您已完成<font color=#c387dfc>"+productInfoBean.getDo_question_num()+"</font>题，本科目剩<font color=#c387dfc>"+
                productInfoBean.getNot_question_num()+"</font>题未做<br />今日全科目仅需<font color=#c387dfc>"+productInfoBean.getCurrent_price()+"</font>元，原价"+productInfoBean.getOriginal_price()+"元<br />每科含"+
                productInfoBean.getQuestion_num()+"题<br />本题库到期时间："+productInfoBean.getExpire_date()));
        tvTwo.setText("确定");

        mHintDialog.setCancelable(true); // 可以用“返回键”取消
        mHintDialog.setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
        tvTwo.setOnClickListener(v -> {
            // The null check is needed because the dismiss listener may already have cleared the
            // field.
            if (mHintDialog!=null){
                mHintDialog.dismiss();
            }
            taskDialog(1);
        });

        mHintDialog.setOnDismissListener(dialog -> {
            mHintDialog = null;
        });
        mHintDialog.show();
    }

    /**
     * Builds the subject-switch popup over mKnowledgeSelectEntities and shows it. addOnClick calls
     * this only on the first tap and later reuses mPopupWindow.
     */
    private void taskSubjectSelectPopup() {
        mContentView = LayoutInflater.from(this).inflate(R.layout.popup_select_subject, null);
        ImageView imgClose = (ImageView) mContentView.findViewById(R.id.img_close_select_subject);
        NoRecyclerView rlvSelect = mContentView.findViewById(R.id.rlv_select);
        TextView tvPopupHint = mContentView.findViewById(R.id.tv_popup_hint);

        rlvSelect.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));


        mKnowledgeSelectAdapter = new KnowledgeSelectAdapter(this, mKnowledgeSelectEntities);
        rlvSelect.setAdapter(mKnowledgeSelectAdapter);

        // The hint shows the stored profession name, not a value from the detail response.
        tvPopupHint.setText("当前："+SPManager.getProfessionName(this));

        mKnowledgeSelectAdapter.setOnClickListener(position -> {
            // Single selection: only the tapped row is checked and every other row is unchecked.
            for (int i = 0; i < mKnowledgeSelectEntities.size(); i++) {
                SprintEntity.EntityBean.ProductListBean entity = mKnowledgeSelectEntities.get(i);
                if (position == i) {
                    entity.setChecked(true);
                } else {
                    entity.setChecked(false);
                }
                mKnowledgeSelectEntities.set(i,entity);
            }
            // The picked product replaces the entry under key 0 and becomes mProductId, so the
            // order payload and later requests both use it.
            RecordSelectedExerciseEntity selectedExerciseEntity = new RecordSelectedExerciseEntity();
            selectedExerciseEntity.setProduct_id(mKnowledgeSelectEntities.get(position).getId());
            selectedExerciseEntity.setProduct_month_id("");
            mEntityLinkedList.put(0,selectedExerciseEntity);
            mProductId = mKnowledgeSelectEntities.get(position).getId();
            mKnowledgeSelectAdapter.notifyDataSetChanged();
            // Fetches the detail again for the new product. The popup closes right away and the
            // views update when the response arrives.
            initData();
            mPopupWindow.dismiss();
        });
        // Back closes the popup. Returning false leaves the key event unconsumed, so it keeps
        // propagating.
        mContentView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
            return false;
        });
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 设置好参数之后再show
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.dialogStyle);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopupWindow.showAsDropDown(mContentView);
    }

    /**
     * 分享解锁
     */
    private void shareUnlock(int id){
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        requestParams.put("type", 11);
        HH.init(Address.SHAREUNLOCK, requestParams)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String data) {
                        BaseEntity baseEntity = JSON.parseObject(data, BaseEntity.class);
                        if (baseEntity.isSuccess()) {
                            shareWx(1, Wechat.NAME);
                        }
                    }
                }).post();
    }


    /**
     * 直接分享微信
     */
    private void shareWx(final int type, final String name) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", mSubjectId);
        requestParams.put("type", 11);
        HH.init(Address.SHAREINFO, requestParams).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String data) {
                TiKuShareBean tiKuShareBean = JSON.parseObject(data, TiKuShareBean.class);
                if (tiKuShareBean.isSuccess()) {
                    SingLeShareUtil mSingLeShareUtil = new SingLeShareUtil(SprintActivity.this);
                    mSingLeShareUtil.shareToWechat(name, 4,
                            tiKuShareBean.getEntity().getTitle(), tiKuShareBean.getEntity().getContent(), tiKuShareBean.getEntity().getUrl(),tiKuShareBean.getEntity().getImg_url(),
                            null, null, new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    ToastUtil.show(SprintActivity.this, "分享成功", 0);
                                    if (type == 1) {
                                        Intent intent = new Intent();
                                        intent.setClass(SprintActivity.this, FastPracticeTiA.class);
                                        intent.putExtra("subjectId",mSubjectId);
                                        intent.putExtra("type", 5);
                                        intent.putExtra("productid", mProductId);
                                        startActivity(intent);
                                    } else {
                                        // Builds the same single-product payload as the full-price
                                        // button, but sends is_share 1.
                                        ArrayList<RecordSelectedExerciseEntity> determineRecords = new ArrayList<>();
                                        for (Map.Entry<Integer, RecordSelectedExerciseEntity> entity : mEntityLinkedList.entrySet()) {
                                            determineRecords.add(entity.getValue());
                                        }
                                        Intent intent = new Intent(SprintActivity.this, SprintOrderActivity.class);
                                        intent.putExtra("subjectId", mSubjectId);
                                        intent.putExtra("product_id", mProductId);
                                        intent.putExtra("product",
                                                JSON.toJSON(determineRecords).toString());
                                        intent.putExtra("type", "2");
                                        intent.putExtra("product_type", "3");
                                        intent.putExtra("is_share", 1);
                                        startActivity(intent);
                                    }
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(Platform platform, int i) {

                                }
                            });
                } else {
                    ToastUtil.show(SprintActivity.this, "分享失败", 1);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
            }
        }).post();

    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHintDialog!=null){
            mHintDialog.dismiss();
        }
        if (mDialog!=null){
            mDialog.dismiss();
        }
    }
}
