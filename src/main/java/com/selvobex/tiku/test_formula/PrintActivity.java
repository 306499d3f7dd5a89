/*
 * Shows the title of a PDF passed in by the intent and lets the user spend print tickets to have
 * it sent to an email address, or get tickets when they have none. Each onResume posts to the
 * print endpoint, stores the parsed response in mVirtualEntity and the ticket count in
 * mPrintCount, and the main button branches on that count. With tickets, a dialog takes an email,
 * checks its format and posts it with the product id. Without tickets, a bottom popup offers free
 * tickets through a WeChat share or three paid options that open EmphasisPayActivity. A finished
 * share reloads the count.
 */
package com.selvobex.tiku.test_formula;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.Entity;
import com.selvobex.entity.RecordSelectedExerciseEntity;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.entity.VirtualEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.SingLeShareUtil;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 打印
 */
public class PrintActivity extends BaseActivity {

    private ImageView mImgPdf;
    private TextView mTvPrintTitle;
    /**
     * Ticket count parsed from the server's user_printing string; it picks the button label and
     * branch, and is lowered by one locally when an email is sent.
     */
    private int mPrintCount;
    /**
     * Product id from the intent extra "product_id", sent with the email request.
     */
    private String mProductId;
    private String mPDFTitle;
    /**
     * Subject id from the intent, passed to the share-info request and on to the pay screen.
     */
    private String mSubjectId;
    /**
     * Root layout used as the anchor when the ticket popup is shown.
     */
    private  ConstraintLayout mClId;
    private  Button mBtPrint;
    private   TextView mTvPrintNumber;
    /**
     * Last parsed print-info response; stays null until the first response arrives, and the click
     * handler refuses to act while it is null.
     */
    private VirtualEntity mVirtualEntity;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_print, "金题库");
        mImgPdf = (ImageView) findViewById(R.id.img_pdf);
        mTvPrintTitle = (TextView) findViewById(R.id.tv_print_title);
        mClId = (ConstraintLayout) findViewById(R.id.cl_id);
        mBtPrint = (Button) findViewById(R.id.bt_print);
        mTvPrintNumber = (TextView) findViewById(R.id.tv_print_number);

        Intent intent = getIntent();

        mPDFTitle = intent.getStringExtra("pdfTitle");
        mProductId = intent.getStringExtra("product_id");
        mSubjectId = intent.getStringExtra("subjectId");
        mTvPrintTitle.setText(mPDFTitle);
    }
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
    private void initData() {
        RequestParams params = new RequestParams();
        // The request always sends type 1 to the print endpoint.
        params.put("type", 1);
        HH.init(Address.VIRTUAL_PRINT, params).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void callBack(String response) {

                // The field is set before the success check, so even an unsuccessful response
                // makes the click handler proceed, using whatever mPrintCount already holds (0 if
                // it was never set).
                mVirtualEntity = JSON.parseObject(response, VirtualEntity.class);
                if (mVirtualEntity.isSuccess()) {
                    String user_printing = mVirtualEntity.getEntity().getUser_printing();
                    // user_printing arrives as a string and is parsed to an int; a value such as
                    // "3" gives 3 tickets and the "打印" label, "0" gives the label for getting
                    // tickets.
                    mPrintCount = Integer.parseInt(user_printing);
                    if (mPrintCount > 0) {
                        mBtPrint.setText("打印");
                    }else{
                        mBtPrint.setText("免费获取打印卷");
                    }
                    // The count is wrapped in a font tag so Html.fromHtml renders just the number
                    // in the given color.
                    mTvPrintNumber.setText(Html.fromHtml("当前打印券：<font color=#f44144>"+mPrintCount+"</font>张"));

                }else{
                    ToastUtil.show(PrintActivity.this,mVirtualEntity.getMessage(),1);
                }

            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // Branches on the cached count: with at least one ticket the email dialog opens, otherwise
        // the ticket popup.
        mBtPrint.setOnClickListener(v -> {

            //打印
            if (mVirtualEntity != null) {
                if (mPrintCount > 0) {
                    //打印
            printSpecificaion();
                } else {
                    //获取打印卷
                    getPrint();
                }
            }else{
                ToastUtil.show(PrintActivity.this,"暂无数据",2);
            }
        });
    }
    /**
     * Builds a new full-screen popup on each call with a free tab (share buttons) and a paid tab
     * (three priced options and a pay button); the popup is kept in mPopupWindow so later steps
     * can dismiss it.
     */
    private void getPrint() {
        if (mVirtualEntity != null) {
            //创建弹窗

            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_get_print_ticket, null);

            TabLayout tabGetPrintTicket = (TabLayout) contentView.findViewById(R.id.tab_get_print_ticket);
            LinearLayout llFriend = (LinearLayout) contentView.findViewById(R.id.ll_friend);
            LinearLayout llGroup = (LinearLayout) contentView.findViewById(R.id.ll_group);
            LinearLayout llWx = (LinearLayout) contentView.findViewById(R.id.ll_wx);
            LinearLayout llFreeGet = (LinearLayout) contentView.findViewById(R.id.ll_free_get);
            TextView tvNumberOne = (TextView) contentView.findViewById(R.id.tv_number_one);
            TextView tvPriceOne = (TextView) contentView.findViewById(R.id.tv_price_one);
            LinearLayout llOne = (LinearLayout) contentView.findViewById(R.id.ll_one);
            TextView tvNumberTwo = (TextView) contentView.findViewById(R.id.tv_number_two);
            TextView tvPriceTwo = (TextView) contentView.findViewById(R.id.tv_price_two);
            LinearLayout llTwo = (LinearLayout) contentView.findViewById(R.id.ll_two);
            TextView tvNumberThree = (TextView) contentView.findViewById(R.id.tv_number_three);
            TextView tvPriceThree = (TextView) contentView.findViewById(R.id.tv_price_three);
            LinearLayout llThree = (LinearLayout) contentView.findViewById(R.id.ll_three);
            TextView tvDiscountsPrice = (TextView) contentView.findViewById(R.id.tv_discounts_price);
            TextView tvIntegral = (TextView) contentView.findViewById(R.id.tv_integral);
            LinearLayout llHint = (LinearLayout) contentView.findViewById(R.id.ll_hint);
            Button btPay = (Button) contentView.findViewById(R.id.bt_pay);
            LinearLayout llGetprint = (LinearLayout) contentView.findViewById(R.id.ll_getprint);
            // mType is static and would keep a choice from an earlier popup, so it is reset to
            // option 1 to match the default pay label.
            mType = 1;
            btPay.setText("支付1元");
            //选项卡
            tabGetPrintTicket.addTab(tabGetPrintTicket.newTab().setText("免费获取"));
            tabGetPrintTicket.addTab(tabGetPrintTicket.newTab().setText("付费获取"));

            tabGetPrintTicket.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Position 0 shows the free panel and hides the paid one; position 1 does the
                    // reverse.
                    switch (tab.getPosition()) {
                        case 0:
                            llFreeGet.setVisibility(View.VISIBLE);
                            llGetprint.setVisibility(View.GONE);

                            break;
                        case 1:
                            llFreeGet.setVisibility(View.GONE);
                            llGetprint.setVisibility(View.VISIBLE);

                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });


            // Each option highlights itself, resets the other two to the plain background, and
            // sets mType and the pay label together, so the label always names the option that
            // will be bought.
            llOne.setOnClickListener(v1 -> {
                llOne.setBackground(getResources().getDrawable(R.drawable.back_dde9ff_ra_10_lin_387dfc));
                llTwo.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
                llThree.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
                mType = 1;
                btPay.setText("支付1元");
            });
            llTwo.setOnClickListener(v12 -> {
                llTwo.setBackground(getResources().getDrawable(R.drawable.back_dde9ff_ra_10_lin_387dfc));
                llOne.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
                llThree.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
                mType = 2;
                btPay.setText("支付5元");
            });
            llThree.setOnClickListener(v13 -> {
                llThree.setBackground(getResources().getDrawable(R.drawable.back_dde9ff_ra_10_lin_387dfc));
                llTwo.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
                llOne.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
                mType = 3;
                btPay.setText("支付10元");
            });
            //朋友圈
            llFriend.setOnClickListener(v14 -> {

                //分享
                shareData(WechatMoments.NAME);

            });
            // The group row and the WeChat row both share to Wechat.NAME; only the friend row
            // above shares to moments.
            llGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareData(Wechat.NAME);
                }
            });
            llWx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareData(Wechat.NAME);
                }
            });
            // Builds the single-product order for the chosen option and hands it to the pay screen
            // as JSON.
            btPay.setOnClickListener(v1 -> {
                //跳转
                if (mVirtualEntity.getEntity() == null) {
                    ToastUtil.show(PrintActivity.this, "暂无数据", 2);
                    return;
                }
                RecordSelectedExerciseEntity bean=new RecordSelectedExerciseEntity();
                // mType is 1-based while the list is 0-based, so option 3 reads get(2); the entity
                // list needs at least mType entries.
                bean.setProduct_id(mVirtualEntity.getEntity().getList().get(mType-1).getId());
                bean.setProduct_month_id("");
                // Every order uses key 0, so put replaces any earlier bean and the map never holds
                // more than one product.
                mEntityLinkedList.put(0,bean);
                List<RecordSelectedExerciseEntity> entityList = new ArrayList<>();
                // Copies the map values in insertion order into a list so they serialize as a JSON
                // array.
                Iterator<Map.Entry<Integer, RecordSelectedExerciseEntity>> iterator = mEntityLinkedList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, RecordSelectedExerciseEntity> next = iterator.next();
                    RecordSelectedExerciseEntity entityBean = next.getValue();
                    entityList.add(entityBean);
                }
                // The popup is dismissed before the pay screen starts, so it is gone when this
                // activity resumes and refetches the count.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                        Intent intent = new Intent(this, EmphasisPayActivity.class);
                        // The type is passed as the string "3", and the product list goes over as
                        // a JSON string.
                        intent.putExtra("type", "3");
                        intent.putExtra("product", JSON.toJSON(entityList).toString());
                        intent.putExtra("subjectId", mSubjectId);
                        startActivity(intent);
            });

            // Width and height of -1 are MATCH_PARENT, so the popup covers the whole window.
            mPopupWindow = new PopupWindow(contentView,
                    -1, -1);
            // A background drawable is set together with outside-touchable, which PopupWindow
            // needs on older platform versions for outside touches to dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置PopupWindow是否能响应外部点击事件
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // Dismissing the popup triggers nothing extra.
            mPopupWindow.setOnDismissListener(() -> {

            });
            //添加动画
            TranslateAnimation mShowAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                    0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            // The content slides up from one parent height below to its final place over 200 ms,
            // speeding up as it goes.
            mShowAnimation.setInterpolator(new AccelerateInterpolator());
            mShowAnimation.setDuration(200);
            contentView.startAnimation(mShowAnimation);
            // Shown at the bottom center of the root layout; since the popup fills the window,
            // this mainly sets where the content sits.
            mPopupWindow.showAtLocation(mClId, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * The open email dialog, or null once it has been dismissed.
     */
    private Dialog mPrintSpecification;
    private void printSpecificaion() {
        // A new cancelable dialog is built on each call with the popup_print layout at
        // wrap-content size.
        mPrintSpecification = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.popup_print, null);
        mPrintSpecification.setCancelable(true);
        mPrintSpecification.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tvOne = (TextView) view.findViewById(R.id.tv_one);
        TextView tvTwo = (TextView) view.findViewById(R.id.tv_two);
        ImageView imgClear = (ImageView) view.findViewById(R.id.img_clear);
        TextView tvPrintHint = (TextView) view.findViewById(R.id.tv_print_hint);
        EditText etPrintMailbox = (EditText) view.findViewById(R.id.et_print_mailbox);
        Button btSend = (Button) view.findViewById(R.id.bt_send);


        mPrintSpecification.show();
        // Clearing the field on dismiss lets the send handler check for null before dismissing.
        mPrintSpecification.setOnDismissListener(dialog -> mPrintSpecification = null);
        // The clear icon only empties the email field.
        imgClear.setOnClickListener(v -> {
            etPrintMailbox.setText("");
        });
        btSend.setOnClickListener(v -> {
            String s = etPrintMailbox.getText().toString();
            // Empty input is ignored with no message.
            if (!TextUtils.isEmpty(s) && !s.equals("")) {

                String pattern = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
                // 创建 Pattern 对象
                Pattern r = Pattern.compile(pattern);
                // 现在创建 matcher 对象
                Matcher m = r.matcher(s);
                if (m.matches()) {
                    // The count drops and the label refreshes before the request is even sent; the
                    // next onResume replaces it with the server's value.
                    mPrintCount--;
                    mTvPrintNumber.setText(Html.fromHtml("当前打印券：<font color=#f44144>"+mPrintCount+"</font>张"));
                    if (mPrintSpecification != null) {
                        mPrintSpecification.dismiss();
                    }

                    // The email request carries the product id from the intent and the entered
                    // address.
                    RequestParams params = new RequestParams();
                    params.put("product_id", mProductId);
                    params.put("user_email", s);
                    HH.init(Address.SEND_EMAIL, params).call(new EntityHttpResponseHandler(PrintActivity.this, true) {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                            super.onFailure(statusCode, headers, responseBody, error);
                        }

                        @Override
                        public void callBack(String response) {
                            Entity entity = JSON.parseObject(response, Entity.class);

                            // The server's message is shown in both cases; only the toast's third
                            // argument differs.
                            if (entity.isSuccess()) {
                                ToastUtil.show(PrintActivity.this, entity.getMessage(), 0);
                            } else {
                                ToastUtil.show(PrintActivity.this, entity.getMessage(), 1);
                            }

                        }
                    }).post();

                } else {
                    //格式不正确
                    ToastUtil.show(PrintActivity.this, "请输入正确的邮箱", 2);
                }
            }
        });
    }
    /**
     * Static; the chosen option (1, 2 or 3), reset to 1 each time the ticket popup opens so it
     * matches the pay button text.
     */
    private static int mType = 1;
    /**
     * The most recent ticket popup; each getPrint call replaces it with a new one.
     */
    private PopupWindow mPopupWindow;

    //定义具体的哪块
    private LinearLayout mLlFriend;
    private LinearLayout mLlGroup;
    private LinearLayout mLlWx;
    private LinearLayout mLlGetprint;
    private Button mBtPay;
    private TextView mTvNumberOne;
    private TextView mTvPriceOne;
    private LinearLayout mLlOne;
    private TextView mTvNumberTwo;
    private TextView mTvPriceTwo;
    private LinearLayout mLlTwo;
    private TextView mTvNumberThree;
    private TextView mTvPriceThree;
    private LinearLayout mLlThree;
    private TextView mTvDiscountsPrice;
    private TextView mTvIntegral;
    private TabLayout mTabGetPrintTicket;
    /**
     * Order map for the pay screen, kept in insertion order; the pay handler writes only key 0, so
     * it holds at most one product.
     */
    private final LinkedHashMap<Integer, RecordSelectedExerciseEntity> mEntityLinkedList = new LinkedHashMap<>();

    /**
     * Fetches share content for the current subject, then shares it to the WeChat platform named
     * by type; a finished share reloads the ticket count and closes the popup.
     */
    private void shareData(String type) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        // The share-info request always sends type 18 with the subject id.
        params.put("type", 18);

        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(PrintActivity.this, false) {
            @Override
            public void callBack(String response) {
                TiKuShareBean bean = JSON.parseObject(response, TiKuShareBean.class);

                if (bean.isSuccess()) {
                    TiKuShareBean.EntityBean shareBean = bean.getEntity();

                    SingLeShareUtil shareUtil = new SingLeShareUtil(PrintActivity.this);
                    // The title, content, link and image all come from the share-info response.
                    shareUtil.shareToWechat(type, 4, shareBean.getTitle(), shareBean.getContent(), shareBean.getUrl(), shareBean.getImg_url(), null, null,new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            ToastUtil.show(PrintActivity.this, "分享成功", 0);
                              // After a finished share the count is fetched again and the popup
                              // closed, so any ticket change shows right away.
                              initData();
                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                            }
                        }
                        // Share errors and cancels leave the popup open and show no message.
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                        }
                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
                } else {
                    // Only an unsuccessful share-info response shows the failure toast; a failed
                    // request goes to onFailure below.
                    ToastUtil.show(PrintActivity.this, "分享失败", 1);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        }).post();
    }

}
