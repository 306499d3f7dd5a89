/*
 * Shows a document's title with the user's count of print tickets, and lets the user either email
 * the document or obtain more tickets. onResume calls initData, which posts a request, stores the
 * parsed VirtualEntity and puts the ticket count in i. The print button reads both of these to
 * choose between the email dialog (printSpecificaion) and the ticket popup (getPrint). The popup
 * offers free tickets through WeChat sharing, which refreshes the count through initData on
 * success, or a paid package picked through mType and handed to EmphasisPayActivity as JSON. The
 * title, product id and subject id come from intent extras read in initView and feed the later
 * requests.
 */
package com.selvobex.hometiku.test_formula;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 打印
 */
public class PrintActivity extends BaseActivity {

    private ImageView mImgPdf;
    private TextView mTvPrintTitle;
    private ConstraintLayout mClId;
    private String mPDFTitle;
    private Button mBtPrint;
    private TextView mTvPrintNumber;
    /**
     * Ticket count parsed in initData and lowered by one locally after each accepted email
     * address; the next initData overwrites it with the server value.
     */
    private int i;
    /**
     * Stays null until the first initData response is parsed; while null, the print button only
     * shows a no-data toast.
     */
    private VirtualEntity mVirtualEntity;
    private Dialog mPrintSpecification;
    /**
     * Static; reset to the first package each time the ticket popup opens;
     * values 1 to 3 map to list index mType - 1.
     */
    private static int mType = 1;
    private TabLayout mTabGetPrintTicket;
    private LinearLayout mLlFriend;
    private LinearLayout mLlGroup;
    private LinearLayout mLlWx;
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
    private Button mBtPay;
    private LinearLayout mLlGetprint;
    private String mProductId;
    private String mSubjectId;
    private PopupWindow mPopupWindow;
    /**
     * Shown code only ever uses key 0, so the map holds at most one entry, the most recently
     * paid-for package, which replaces any earlier one.
     */
    private final LinkedHashMap<Integer, RecordSelectedExerciseEntity> mEntityLinkedList = new LinkedHashMap<>();

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_print, "金题库");
        mImgPdf = findViewById(R.id.img_pdf);
        mTvPrintTitle = findViewById(R.id.tv_print_title);
        mClId = findViewById(R.id.cl_id);
        mBtPrint = findViewById(R.id.bt_print);
        mTvPrintNumber = findViewById(R.id.tv_print_number);
        Intent intent = getIntent();
        mPDFTitle = intent.getStringExtra("pdfTitle");
        mProductId = intent.getStringExtra("product_id");
        mSubjectId = intent.getStringExtra("subjectId");
        mTvPrintTitle.setText(mPDFTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the count shown is refreshed after returning from the
        // payment screen or from a share.
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("type", 1);
        HH.init(Address.VIRTUAL_PRINT, params).call(new EntityHttpResponseHandler() {

            @Override
            public void callBack(String successJson) {

                // Stored before the success check, so after a failed response the field is no
                // longer null and the print button routes on the previous value of i.
                mVirtualEntity = JSON.parseObject(successJson, VirtualEntity.class);
                if (mVirtualEntity.isSuccess()) {
                    String nice = mVirtualEntity.getEntity().getUser_printing();
                    // A numeric string such as "3" gives i = 3 and the label "打印"; "0" gives the
                    // free-ticket label. A non-numeric value makes parseInt throw
                    // NumberFormatException.
                    i= Integer.parseInt(nice);
                    if (i > 0) {
                        mBtPrint.setText("打印");
                    } else {
                        mBtPrint.setText("免费获取打印卷");
                    }

                    // Html.fromHtml renders the count in red inside the sentence.
                    mTvPrintNumber.setText(Html.fromHtml("当前打印券：" + "<font color=#f44144>" + i + "</font>" + "张"));
                } else {
                    ToastUtil.show(PrintActivity.this, mVirtualEntity.getMessage(), 1);
                }
            }

        }).post();
    }

    @Override
    public void addOnClick() {
        // With at least one ticket, the button opens the email dialog; with none, it opens the
        // ticket popup.
        mBtPrint.setOnClickListener((View v) -> {
            if (mVirtualEntity != null) {
                if (i > 0) {
                    printSpecificaion();
                } else {
                    getPrint();
                }
            } else {
                ToastUtil.show(PrintActivity.this, "暂无数据", 2);
            }
        });
    }

    /**
     * Each call inflates a new popup and reassigns every popup view field, so listeners and tabs
     * are attached to that fresh view only.
     */
    private void getPrint() {
        if (mVirtualEntity != null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.popup_get_print_ticket, null);
            mTabGetPrintTicket = inflate.findViewById(R.id.tab_get_print_ticket);
            mLlFriend = inflate.findViewById(R.id.ll_friend);
            mLlGroup = inflate.findViewById(R.id.ll_group);
            mLlWx = inflate.findViewById(R.id.ll_wx);
            LinearLayout ll_free_et = inflate.findViewById(R.id.ll_free_get);
            mTvNumberOne = inflate.findViewById(R.id.tv_number_one);
            mTvPriceOne = inflate.findViewById(R.id.tv_price_one);
            mLlOne = inflate.findViewById(R.id.ll_one);
            mTvNumberTwo = inflate.findViewById(R.id.tv_number_two);
            mTvPriceTwo = inflate.findViewById(R.id.tv_price_two);
            mLlTwo = inflate.findViewById(R.id.ll_two);
            mTvNumberThree = inflate.findViewById(R.id.tv_number_three);
            mTvPriceThree = inflate.findViewById(R.id.tv_price_three);
            mLlThree = inflate.findViewById(R.id.ll_three);

            mTvDiscountsPrice = inflate.findViewById(R.id.tv_discounts_price);
            mTvIntegral = inflate.findViewById(R.id.tv_integral);
            LinearLayout ll_hint = inflate.findViewById(R.id.ll_hint);
            mBtPay = inflate.findViewById(R.id.bt_pay);
            mLlGetprint = inflate.findViewById(R.id.ll_getprint);
            mType = 1;
            mBtPay.setText("支付1元");

            mTabGetPrintTicket.addTab(mTabGetPrintTicket.newTab().setText("免费获取"));
            mTabGetPrintTicket.addTab(mTabGetPrintTicket.newTab().setText("付费获取"));

            // The listener is attached after the tabs are added, so the first tab's automatic
            // selection does not reach it, and the starting visibility of the free and paid areas
            // comes from the layout.
            mTabGetPrintTicket.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    switch (tab.getPosition()) {
                        case 0:
                            ll_free_et.setVisibility(View.VISIBLE);
                            mLlGetprint.setVisibility(View.GONE);
                            break;
                        case 1:
                            ll_free_et.setVisibility(View.GONE);
                            mLlGetprint.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });

            // Each package row highlights itself, resets the other two rows and sets mType to its
            // position. For example, tapping the third row sets mType to 3, and the pay button
            // later reads list index 2.
            mLlOne.setOnClickListener(v -> {
                Drawable drawable = getResources().getDrawable(R.drawable.back_dde9ff_ra_10_lin_387dfc);
                mLlOne.setBackground(drawable);
                mLlTwo.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
                mLlThree.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
                mType = 1;
                mBtPay.setText("支付1元");
            });
            mLlTwo.setOnClickListener(v -> {
                Drawable drawable = getResources().getDrawable(R.drawable.back_dde9ff_ra_10_lin_387dfc);
                mLlTwo.setBackground(drawable);
                mLlOne.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
                mLlThree.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
                mType = 2;
                mBtPay.setText("支付5元");
            });
            mLlThree.setOnClickListener(v -> {
                Drawable drawable = getResources().getDrawable(R.drawable.back_dde9ff_ra_10_lin_387dfc);
                mLlThree.setBackground(drawable);
                mLlTwo.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
                mLlOne.setBackground(getResources().getDrawable(R.drawable.back_f5f5f5_ra10));
                mType = 3;
                mBtPay.setText("支付10元");
            });

            // Moments sharing goes to WechatMoments, while both the group row and the WeChat row
            // share to the Wechat platform.
            mLlFriend.setOnClickListener(v -> {
                shareData(WechatMoments.NAME);
            });
            mLlGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareData(Wechat.NAME);

                }
            });
            mLlWx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareData(Wechat.NAME);
                }
            });

            mBtPay.setOnClickListener((View v) -> {
                // Only the entity is checked for null here. The list lookup below needs at least
                // mType entries, so the third package needs three.
                if (mVirtualEntity.getEntity() == null) {
                    ToastUtil.show(PrintActivity.this, "暂无数据", 2);
                    return;
                }
                RecordSelectedExerciseEntity mRecordSelectedExerciseEntity = new RecordSelectedExerciseEntity();
                String id = mVirtualEntity.getEntity().getList().get(mType - 1).getId();
                mRecordSelectedExerciseEntity.setProduct_id(id);
                mRecordSelectedExerciseEntity.setProduct_month_id("");
                // Putting under key 0 replaces any earlier choice, so entityList below always
                // holds exactly one element.
                mEntityLinkedList.put(0, mRecordSelectedExerciseEntity);
                ArrayList<RecordSelectedExerciseEntity> entityList = new ArrayList<>();
                for (Map.Entry<Integer, RecordSelectedExerciseEntity> m : mEntityLinkedList.entrySet()) {
                    entityList.add(m.getValue());
                }
                // The popup is dismissed before the payment screen starts, so it is not showing
                // when the user comes back.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                Intent intent = new Intent(this, EmphasisPayActivity.class);
                // The product extra is a JSON array containing one object with the chosen package
                // id and an empty product_month_id.
                intent.putExtra("type", "3");
                intent.putExtra("product", JSON.toJSON(entityList).toString());
                intent.putExtra("subjectId", mSubjectId);
                startActivity(intent);
            });

            // A full-screen popup. The backdrop drawable together with focus and outside-touch
            // settings lets a tap outside the content or the back key dismiss it.
            mPopupWindow = new PopupWindow(inflate, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            //设置背景
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            //在showAsDropDown()或showAtLocation()之前调用此方法使其有焦点，如果未设置或为false，则无法关闭。
            mPopupWindow.setFocusable(true);
            //点击外部消失
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(() -> {

            });
            // The y offset animates from 1.0 of the view's own height to 0, so the content slides
            // up from below its final place over 200 ms, speeding up as it goes.
            TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mHiddenAction.setInterpolator(new AccelerateInterpolator());
            mHiddenAction.setDuration(200);
            inflate.startAnimation(mHiddenAction);
            // Anchored to the root layout so the popup can be placed at the bottom, centred
            // horizontally.
            mPopupWindow.showAtLocation(mClId, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Builds a cancelable dialog asking for an email address; sending a valid address spends one
     * ticket and posts the send request.
     */
    private void printSpecificaion() {
        mPrintSpecification = new Dialog(PrintActivity.this, R.style.loading_dialog);
        View view = View.inflate(PrintActivity.this, R.layout.popup_print, null);
        mPrintSpecification.setCancelable(true);
        mPrintSpecification.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tv_one = view.findViewById(R.id.tv_one);
        TextView tv_two = view.findViewById(R.id.tv_two);
        ImageView img_clear = view.findViewById(R.id.img_clear);
        TextView tv_print_hint = view.findViewById(R.id.tv_print_hint);
        EditText et_print_mailbox = view.findViewById(R.id.et_print_mailbox);
        Button bt_send = view.findViewById(R.id.bt_send);
        //Dialog对话框
        mPrintSpecification.show();
        // Clearing the field on dismiss lets the null check in the send handler skip a dialog that
        // is already gone.
        mPrintSpecification.setOnDismissListener((DialogInterface dialogInterface) -> mPrintSpecification = null);
        img_clear.setOnClickListener((View view1) -> {
            et_print_mailbox.setText("");
        });
        bt_send.setOnClickListener((View view1) -> {
            String email = et_print_mailbox.getText().toString();
            // TextUtils.isEmpty already covers both null and the empty string, so an empty field
            // does nothing and shows no toast.
            if (!TextUtils.isEmpty(email) && !email.equals("")) {
                String format = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
                Pattern pat = Pattern.compile(format);
                Matcher mat = pat.matcher(email);
                if (mat.matches()) {
                    // The shown count drops before the request is posted and is not changed by its
                    // result; the server value replaces it on the next initData.
                    i--;
                    mTvPrintNumber.setText(Html.fromHtml("当前打印券：" + "<font color=#f44144>" + i + "</font>" + "张"));
                    if (mPrintSpecification != null) {
                        mPrintSpecification.dismiss();
                    }
                    RequestParams params = new RequestParams();
                    params.put("product_id", mProductId);
                    params.put("user_email", email);
                    // SendEmailHandler shows a loading indicator and reports the server's message
                    // as a toast.
                    HH.init(Address.SEND_EMAIL, params).call(new SendEmailHandler(PrintActivity.this, true)).post();

                } else {
                    ToastUtil.show(PrintActivity.this, "请输入正确的邮箱", 2);
                }
            }
        });
    }

    /**
     * Fetches share content for the current subject, then shares it to the platform named by name;
     * a completed share is what earns the free ticket shown after the refresh.
     */
    private void shareData(String name) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("type", 18);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String successJson) {
                TiKuShareBean entity = JSON.parseObject(successJson, TiKuShareBean.class);
                if (entity.isSuccess()) {
                    TiKuShareBean.EntityBean entity1 = entity.getEntity();
                    SingLeShareUtil singLeShareUtil = new SingLeShareUtil(PrintActivity.this);
                    singLeShareUtil.shareToWechat(name, 4, entity1.getTitle(), entity1.getContent(),
                            entity1.getUrl(), entity1.getImg_url(), null, null, new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    ToastUtil.show(PrintActivity.this, "分享成功", 0);
                                    initData();
                                    if (mPopupWindow != null) {
                                        mPopupWindow.dismiss();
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
                    ToastUtil.show(PrintActivity.this, "分享失败", 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }
}
