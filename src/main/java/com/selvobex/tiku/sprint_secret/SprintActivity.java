/*
 * Android screen for a sprint question-bank product. Each time it resumes, it fetches the
 * product's stats and its list of sibling products from the server and shows them. The user can
 * switch product from a popup list, or open the wrong-question and collected-question lists. The
 * start button branches on the product's status: it opens practice, or a purchase prompt, or a
 * share-to-unlock prompt, and the share paths go through WeChat. The server reply (mSprintEntity),
 * the current product id, the popup list and a one-entry selection map are shared by the
 * callbacks, and the subject and product ids must be read from the intent before the first fetch
 * uses them.
 */
package com.selvobex.tiku.sprint_secret;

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
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.fast_practice.FastPracticeTiA;
import com.selvobex.tiku.fee_do_exercises.FeeDoExercisesActivity;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.SingLeShareUtil;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoRecyclerView;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 金题库考前冲刺题库
 */
public class SprintActivity extends BaseActivity {

    private ImageView mImageSprintUserhead;
    private TextView mTvSprintUsername;
    private TextView mTvSprintParticipantQuantity;
    private TextView mTvSprintSubjectName;
    private TextView mTvSwitchSubject;
    private TextView mTvSprintTopicTotalQuantity;
    private TextView mTvSprintDoTopicTime;
    private TextView mTvSprintAccuracy;
    private TextView mTvSprintLookerrorsTopic;
    private TextView mTvSprintExpirationTime;
    private TextView mTvSprintLookcollectTopic;
    private Button mBtSprintStartDotopic;
    /**
     * Last parsed server reply; it stays null until the first fetch returns, and the start button
     * ignores taps until then.
     */
    private SprintEntity mSprintEntity;
    private String mSubjectId;
    /**
     * Product whose data is fetched; it starts as the "product_id" extra and is replaced when the
     * user picks another entry in the popup.
     */
    private String mProductId;
    /**
     * Share or unlock dialog from taskDialog; its dismiss listener resets it to null, so null
     * means no such dialog is showing.
     */
    private Dialog mDialog;
    private TextView mTvSprintTitle;
    /**
     * Created on the first tap of the switch-subject view and reused after that, together with
     * mContentView and mKnowledgeSelectAdapter.
     */
    private PopupWindow mPopupWindow;
    /**
     * Root view of the subject popup; it is also the anchor passed to showAsDropDown.
     */
    private View mContentView;
    private KnowledgeSelectAdapter mKnowledgeSelectAdapter;
    /**
     * Purchase prompt from taskDialogTwo; like mDialog, it is reset to null when dismissed.
     */
    private Dialog mHintDialog;

    @Override
    public void initView() {
        // The click listener passed along with the share icon runs shareData, which fetches share
        // content before showing the share panel.
        setContentViewWhileBar(R.layout.activity_sprint, "金题库考前冲刺题库", R.drawable.shareicon, v -> shareData());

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

        // Both ids must be read here, because initData sends them as request parameters from
        // onResume.
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProductId = intent.getStringExtra("product_id");

        // The cached avatar URL is drawn as a circle by Glide's circleCrop, and the cached user
        // name fills the label below it.
        String sImage = SPManager.getSImage(this);
        String userName = SPManager.getUserName(this);
        Glide.with(this)
                .load(sImage)
                .apply(new RequestOptions().circleCrop())
                .into(mImageSprintUserhead);
        mTvSprintUsername.setText(userName);
    }

    /**
     * Posts the subject and product ids, then on success fills the stat labels, resets the
     * selection map and rebuilds the popup list. On failure it ends the screen. Because onResume
     * calls it, the data is reloaded every time the screen returns to the foreground, and it is
     * also called again after a popup pick.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("product_id", mProductId);
        HH.init(Address.SERCETEXAMINFO, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                // The reply is kept in a field even when it reports failure, because the button
                // handlers and dialogs read product_info from it later.
                mSprintEntity = JSON.parseObject(response, SprintEntity.class);
                if (mSprintEntity.isSuccess()) {
                    SprintEntity.EntityBean.ProductInfoBean productInfo = mSprintEntity.getEntity().getProduct_info();
                    mTvSprintTopicTotalQuantity.setText(productInfo.getQuestion_num());
                    mTvSprintDoTopicTime.setText(productInfo.getRecord_num());
                    // The rate is shown with a percent sign appended, so a rate of "85" is
                    // displayed as "85%".
                    mTvSprintAccuracy.setText(productInfo.getCorrect_rate() + "%");
                    mTvSprintExpirationTime.setText(productInfo.getExpire_date());
                    mTvSprintTitle.setText(productInfo.getProduct_title());
                    mTvSprintParticipantQuantity.setText("参加人数：" + productInfo.getVirtual_buy_number());

                    // Records the current product as the purchase selection; the order screen
                    // receives this entry when the user buys.
                    RecordSelectedExerciseEntity recordSelectedExerciseEntity = new RecordSelectedExerciseEntity();
                    recordSelectedExerciseEntity.setProduct_id(productInfo.getId());
                    recordSelectedExerciseEntity.setProduct_month_id("");
                    // Only key 0 is ever written, so the map holds at most one entry and each
                    // fetch replaces it.
                    mEntityLinkedList.put(0, recordSelectedExerciseEntity);

                    List<SprintEntity.EntityBean.ProductListBean> productList = mSprintEntity.getEntity().getProduct_list();
                    // The popup list is cleared before refilling, so repeated fetches on resume do
                    // not duplicate entries.
                    mKnowledgeSelectEntities.clear();
                    for (int i = 0; i < productList.size(); i++) {
                        SprintEntity.EntityBean.ProductListBean productListBean = productList.get(i);
                        // The entry flagged with is_select 1 is pre-checked in the popup, and the
                        // subject label takes the product name from product_info rather than from
                        // the list entry.
                        if (productList.get(i).getIs_select() == 1) {
                            productListBean.setChecked(true);
                            mTvSprintSubjectName.setText("考试科目：" + productInfo.getProduct_name());
                        }
                        if (mKnowledgeSelectEntities.size() > productList.size()) {
                            return;
                        }
                        mKnowledgeSelectEntities.add(productListBean);
                    }
                } else {
                    // On failure the server message is toasted, the launching intent is returned
                    // with result code 2, and the screen closes.
                    ToastUtil.show(SprintActivity.this, mSprintEntity.getMessage(), 2);
                    Intent finishIntent = getIntent();
                    setResult(2, finishIntent);
                    finish();
                }
            }
        }).post();
    }

    /**
     * Requests share content for the subject with type 11, then hands its URL, title, text and
     * image to ShareUtils; an unsuccessful reply only shows a toast.
     */
    private void shareData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("type", 11);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this, false) {


            @Override
            public void callBack(String response) {
                TiKuShareBean tiKuShareBean = JSON.parseObject(response, TiKuShareBean.class);
                if (tiKuShareBean.isSuccess()) {
                    ShareUtils share = new ShareUtils(SprintActivity.this);
                    share.show(tiKuShareBean.getEntity().getUrl(), tiKuShareBean.getEntity().getTitle(), tiKuShareBean.getEntity().getContent(), tiKuShareBean.getEntity().getImg_url());
                } else {
                    ToastUtil.show(SprintActivity.this, "分享失败", 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    @Override
    public void addOnClick() {

        // With an empty list only a toast is shown. Otherwise the popup is built on first use, or
        // refreshed and reshown, so check changes made in initData appear.
        mTvSwitchSubject.setOnClickListener(v -> {
            if (mKnowledgeSelectEntities.size() > 0) {
                if (mPopupWindow == null) {
                    taskSubjectSelectPopup();
                } else {
                    mKnowledgeSelectAdapter.notifyDataSetChanged();
                    mPopupWindow.showAsDropDown(mContentView);
                }
            } else {
                ToastUtil.show(this, "暂无专业", 2);
            }
        });

        // Status 1 or 4 opens practice directly, 2 shows the purchase prompt, 3 shows the
        // share-to-unlock prompt and 5 toasts; any other status, or no reply yet, does nothing.
        mBtSprintStartDotopic.setOnClickListener(v -> {
            Intent intent = new Intent();
            if (mSprintEntity != null) {
                SprintEntity.EntityBean.ProductInfoBean productInfo = mSprintEntity.getEntity().getProduct_info();
                switch (productInfo.getStatus()) {
                    case 1:
                    case 4:
                        // Practice is started with type 5 and the current product id under the key
                        // "productid", the same extras used after a successful friends share.
                        intent.setClass(SprintActivity.this, FastPracticeTiA.class);
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("type", 5);
                        intent.putExtra("productid", mProductId);
                        startActivity(intent);
                        break;
                    case 2:
                        taskDialogTwo();
                        break;
                    case 3:
                        taskDialog(2);
                        break;
                    case 5:
                        ToastUtil.show(this, "已过期", 2);
                        break;
                }
            }
        });

        // Both list buttons open the same screen with product_type 3 and collect_type 12;
        // showPosition 0 selects the wrong-question view and 1 the collected view.
        mTvSprintLookerrorsTopic.setOnClickListener(v -> {
            Intent intent = new Intent(SprintActivity.this, FeeDoExercisesActivity.class);
            intent.putExtra("subjectId", mSubjectId);
            intent.putExtra("product_id", mProductId);
            intent.putExtra("product_type", 3);
            intent.putExtra("showPosition", 0);
            intent.putExtra("collect_type", 12);
            startActivity(intent);
        });

        mTvSprintLookcollectTopic.setOnClickListener(v -> {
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
     * 是否分享弹窗
     *
     * @param type 1 分享朋友圈减价弹框  2 分享解锁弹框
     */
    private void taskDialog(int type) {
        // Builds one of two dialogs from the same layout. Type 1 offers a full-price purchase or a
        // Moments share for a discount. Any other type hides the first button and its divider, and
        // its single button starts share-to-unlock. It requires mSprintEntity to be non-null,
        // which the status switch already ensures.
        SprintEntity.EntityBean.ProductInfoBean productInfo = mSprintEntity.getEntity().getProduct_info();
        mDialog = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.dialog_gold_dissatisfy, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvSubjectile = view.findViewById(R.id.tv_subjecttile);
        TextView tvOne = view.findViewById(R.id.tv_one);
        TextView tvTwo = view.findViewById(R.id.tv_two);
        TextView tvThree = view.findViewById(R.id.tv_three);
        View viewOne = view.findViewById(R.id.view_one);

        mDialog.setCancelable(true);
        // The -2 values are WRAP_CONTENT, so the dialog sizes to its content.
        mDialog.setContentView(view, new LinearLayout.LayoutParams(-2, -2));

        if (type == 1) {
            tvTitle.setText(Html.fromHtml("<b>分享<font color=#387dfc>朋友圈</font></b>"));
            // The discount and current price are inserted into HTML, so the current price is drawn
            // in the accent colour.
            tvSubjectile.setText(Html.fromHtml("立减" + productInfo.getDiscount_price() + "元，享受<font color=#387dfc>" + "全科" + productInfo.getCurrent_price() + "</font>" + ""));
            tvOne.setText("原价购买");
            tvTwo.setText("去减价");
            tvOne.setOnClickListener(v -> {

                // Copies the selection map into a list in insertion order; with only key 0 in use,
                // the list holds the single current product.
                ArrayList<RecordSelectedExerciseEntity> chooseList = new ArrayList<>();
                Set<Map.Entry<Integer, RecordSelectedExerciseEntity>> entrySet = mEntityLinkedList.entrySet();
                for (Map.Entry<Integer, RecordSelectedExerciseEntity> integerRecordSelectedExerciseEntityEntry : entrySet) {
                    RecordSelectedExerciseEntity recordSelectedExerciseEntity = integerRecordSelectedExerciseEntityEntry.getValue();
                    chooseList.add(recordSelectedExerciseEntity);
                }

                Intent intent = new Intent(SprintActivity.this, SprintOrderActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", mProductId);//传的是id
                // The selection list is serialised to a JSON array string for the order screen,
                // and is_share 0 marks a full-price purchase.
                intent.putExtra("product", JSON.toJSON(chooseList).toString());
                intent.putExtra("type", "2");
                intent.putExtra("product_type", "3");
                intent.putExtra("is_share", 0);//0表示原价购买  1表示分享
                startActivity(intent);

                mDialog.dismiss();
            });
            tvTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 2 shares to Moments; after success shareWx opens the order screen with
                    // is_share 1.
                    shareWx(2, WechatMoments.NAME);
                }
            });
        } else {

            // The unlock text is a fixed message; nothing about the count in it is read from the
            // reply.
            tvTitle.setText(Html.fromHtml("恭喜你做完15题，分享后继续做题"));
            tvOne.setVisibility(View.GONE);
            viewOne.setVisibility(View.GONE);
            tvTwo.setText("确定");
            tvTwo.setOnClickListener(v -> {

                // The product id string is parsed to an int before the unlock request, so a
                // non-numeric id throws NumberFormatException here.
                shareUnlock(Integer.parseInt(mSprintEntity.getEntity().getProduct_info().getId()));
            });
        }

        mDialog.show();

        // Clearing the field on dismiss lets shareWx and onDestroy skip a dialog that is already
        // gone.
        mDialog.setOnDismissListener(dialog -> {
            mDialog = null;
        });
    }

    /**
     * 是否购买弹窗
     */
    private void taskDialogTwo() {
        // Shows the done and remaining question counts, current and original price, per-subject
        // question count and expiry date; its button closes this prompt and opens the type-1
        // dialog.
        SprintEntity.EntityBean.ProductInfoBean productInfo = mSprintEntity.getEntity().getProduct_info();
        mHintDialog = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.dialog_unlock_sprint, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvSubjectile = view.findViewById(R.id.tv_subjecttile);
        TextView tvTwo = view.findViewById(R.id.tv_two);

        tvTitle.setText("冲刺密卷");
        tvSubjectile.setText(Html.fromHtml("您已完成<font color=#387dfc>" + productInfo.getDo_question_num() + "</font>题，本科目剩"
                + "<font color=#387dfc>" + productInfo.getNot_question_num()
                + "</font>题未做<br />今日全科目仅需<font color=#387dfc>" + productInfo.getCurrent_price() + "</font>元，原价" + productInfo.getOriginal_price()
                + "元<br />每科含" + productInfo.getQuestion_num() + "题<br />本题库到期时间："
                + productInfo.getExpire_date()));
        tvTwo.setText("确定");

        mHintDialog.setCancelable(true);
        mHintDialog.setContentView(view, new LinearLayout.LayoutParams(-2, -2));

        // This prompt is dismissed before the next dialog opens, so only one of the two dialogs is
        // visible at a time.
        tvTwo.setOnClickListener(v -> {
            if (mHintDialog != null) {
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
     * Backing list for the popup adapter; the adapter is built on this same instance, so initData
     * and the pick handler refresh it in place.
     */
    private ArrayList<SprintEntity.EntityBean.ProductListBean> mKnowledgeSelectEntities = new ArrayList<>();

    /**
     * Inflates the popup, binds the list to the adapter and wires the pick, back-key and close
     * handlers, then shows it. The popup is stored in mPopupWindow so later taps reuse it instead
     * of inflating it again.
     */
    private void taskSubjectSelectPopup() {
        mContentView = LayoutInflater.from(this).inflate(R.layout.popup_select_subject, null);
        ImageView img_close_select = (ImageView) mContentView.findViewById(R.id.img_close_select_subject);
        NoRecyclerView rlv_select = mContentView.findViewById(R.id.rlv_select);
        TextView tv_popup_hint = mContentView.findViewById(R.id.tv_popup_hint);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        rlv_select.setLayoutManager(layoutManager);
        mKnowledgeSelectAdapter = new KnowledgeSelectAdapter(this, mKnowledgeSelectEntities);
        rlv_select.setAdapter(mKnowledgeSelectAdapter);
        // The hint shows the current class name only when a reply with product_info is present;
        // otherwise a network toast is shown and the hint keeps its layout text.
        if (mSprintEntity != null && mSprintEntity.getEntity().getProduct_info() != null) {
            tv_popup_hint.setText("当前：" + mSprintEntity.getEntity().getProduct_info().getJintiku_class_name());
        } else {
            ToastUtil.showText("网络开小差了..");
        }

        // On a pick, only the tapped index stays checked. The selection map and mProductId move to
        // the picked product, and initData refetches with the new id. For example, tapping index 2
        // of 4 leaves entries 0, 1 and 3 unchecked.
        mKnowledgeSelectAdapter.setOnClickListener(integer -> {
                    for (int i = 0; i < mKnowledgeSelectEntities.size(); i++) {
                        SprintEntity.EntityBean.ProductListBean productListBean = mKnowledgeSelectEntities.get(i);
                        if (integer == i) {
                            productListBean.setChecked(true);
                        } else {
                            productListBean.setChecked(false);
                        }
                        mKnowledgeSelectEntities.set(i, productListBean);
                    }

                    RecordSelectedExerciseEntity recordSelectedExerciseEntity = new RecordSelectedExerciseEntity();
                    recordSelectedExerciseEntity.setProduct_id(mKnowledgeSelectEntities.get(integer).getId());
                    recordSelectedExerciseEntity.setProduct_month_id("");
                    mEntityLinkedList.put(0, recordSelectedExerciseEntity);
                    mProductId = mKnowledgeSelectEntities.get(integer).getId();
                    mKnowledgeSelectAdapter.notifyDataSetChanged();
                    // The refetch also resets the popup list from the server's is_select flags,
                    // which replace the local check state set above.
                    initData();
                    mPopupWindow.dismiss();
                }
        );

        // Back closes the popup, but the listener returns false, so the key event is not consumed.
        mContentView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
            return false;
        });

        // The popup fills the screen and closes on outside touches.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Setting a background drawable, even one wrapping a null bitmap, lets PopupWindow handle
        // outside touches on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 让弹出窗体的内容可获取焦点，以便接收返回键
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.dialogStyle);

        img_close_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mPopupWindow && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        // The popup is anchored to its own content view; later openings reuse this call from the
        // switch-subject handler.
        mPopupWindow.showAsDropDown(mContentView);
    }

    /**
     * Purchase selection passed to the order screen; the shown code only writes key 0, so it holds
     * the current product.
     */
    private final LinkedHashMap<Integer, RecordSelectedExerciseEntity> mEntityLinkedList = new LinkedHashMap<>();

    /**
     * 领取做题机会
     */
    private void shareUnlock(int product_id) {
        // Posts the product id with type 11; only a successful reply continues to the WeChat
        // friends share, and a failed one is silently ignored.
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", product_id);
        requestParams.put("type", 11);

        HH.init(Address.SHAREUNLOCK, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                BaseEntity baseEntity = JSON.parseObject(response, BaseEntity.class);
                if (baseEntity.isSuccess()) {
                    shareWx(1, Wechat.NAME);
                }
            }
        }).post();
    }

    /**
     * Fetches share content, then shares to the named WeChat platform. On completion, type 1 opens
     * practice and any other type opens the order screen marked as shared. Errors and cancels have
     * empty callbacks, so the user stays on the open dialog.
     */
    private void shareWx(int type, String name) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("type", 11);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this, false) {


            @Override
            public void callBack(String response) {
                TiKuShareBean tiKuShareBean = JSON.parseObject(response, TiKuShareBean.class);
                if (tiKuShareBean.isSuccess()) {
                    // The 4 and the two nulls are passed straight to SingLeShareUtil with the
                    // share title, text, link and image, and completion is reported to the
                    // listener below.
                    new SingLeShareUtil(SprintActivity.this).shareToWechat(name, 4, tiKuShareBean.getEntity().getTitle(), tiKuShareBean.getEntity().getContent(), tiKuShareBean.getEntity().getUrl(), tiKuShareBean.getEntity().getImg_url(), null, null, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            ToastUtil.show(SprintActivity.this, "分享成功", 0);
                            if (type == 1) {
                                Intent intent = new Intent();
                                intent.setClass(SprintActivity.this, FastPracticeTiA.class);
                                intent.putExtra("subjectId", mSubjectId);
                                intent.putExtra("type", 5);
                                intent.putExtra("productid", mProductId);
                                startActivity(intent);
                            } else {
                                // Builds the same one-entry selection list as the full-price path,
                                // but sends is_share 1 so the order screen knows the share step
                                // was done.
                                ArrayList<RecordSelectedExerciseEntity> chooseList = new ArrayList<>();
                                Set<Map.Entry<Integer, RecordSelectedExerciseEntity>> entrySet = mEntityLinkedList.entrySet();
                                for (Map.Entry<Integer, RecordSelectedExerciseEntity> integerRecordSelectedExerciseEntityEntry : entrySet) {
                                    RecordSelectedExerciseEntity recordSelectedExerciseEntity = integerRecordSelectedExerciseEntityEntry.getValue();
                                    chooseList.add(recordSelectedExerciseEntity);
                                }

                                Intent intent = new Intent(SprintActivity.this, SprintOrderActivity.class);
                                intent.putExtra("subjectId", mSubjectId);
                                intent.putExtra("product_id", mProductId);//传的是id
                                intent.putExtra("product", JSON.toJSON(chooseList).toString());
                                intent.putExtra("type", "2");
                                intent.putExtra("product_type", "3");
                                intent.putExtra("is_share", 1);//0表示原价购买  1表示分享
                                startActivity(intent);
                            }
                            // The share dialog is closed only after a completed share, so a failed
                            // or cancelled share leaves it open for another try.
                            if (null != mDialog) {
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
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    /**
     * Reloading on every resume picks up progress made in the practice or order screens started
     * from here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Any open dialog is dismissed here, so no dialog window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mHintDialog) {
            mHintDialog.dismiss();
        }

        if (null != mDialog) {
            mDialog.dismiss();
        }
    }
}
