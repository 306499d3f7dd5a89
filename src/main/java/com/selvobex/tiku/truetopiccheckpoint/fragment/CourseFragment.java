/*
 * Shows one checkpoint card inside a paged list hosted by CourseListActivity. It reads a
 * serialized list item and some flags from the fragment arguments, then fills in the title, the
 * position counter, the star level and the button styles. When the checkpoint is passed, taps open
 * the practice, formula or lecture screens. The skip button starts a chain of server calls: a gold
 * check, then a dialog offering gold purchase or share-to-unlock, then either a gold-skip request
 * or a share-unlock request followed by a share-info fetch. Rendering and every callback read and
 * write the host activity's topic list, fragment list and view pager directly, so the fragment
 * must be attached to a CourseListActivity.
 */
package com.selvobex.tiku.truetopiccheckpoint.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.Entity;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.entity.TopicListEntity;
import com.selvobex.entity.VerifyGoldEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.EnragoldActivity;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.fast_practice.FastPractice;
import com.selvobex.tiku.teacherclass.ChapterClassActivity;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;
import com.selvobex.tiku.truetopiccheckpoint.CourseListActivity;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import cz.msebera.android.httpclient.Header;

public class CourseFragment extends BaseFragment {

    private Button mBtSkip;
    /**
     * Set only in onAttach when the host is a CourseListActivity; otherwise it stays null, and
     * initDataView and all server callbacks dereference it.
     */
    private CourseListActivity mCourseListActivity;
    private TopicListEntity.EntityBean.ListBean mBean;
    /**
     * A value of 1 makes taskPopup open the share-or-buy dialog first; any other value goes
     * straight to the gold dialog.
     */
    private int mIsFirstShare;
    private int mKey;
    private TextView mCourseCardTvTitle;
    private LinearLayout mCourseCardLlReachLv;
    private TextView mCourseCardTvNumber;
    private Button mCourseCardBtStart;
    private Button mCourseCardTvRemember;
    private Button mCourseCardTvListenerTalk;
    /**
     * The first skip dialog; its dismiss listener resets this to null, and unlockExam also clears
     * it.
     */
    private Dialog mGoldPopup;
    /**
     * The second dialog, shown only in the first-share branch after choosing gold purchase.
     */
    private Dialog mGoldPopupTwo;
    private View mRootView;
    private String SubjectId;
    /**
     * Public because unlockExam sets it on the neighbouring card before re-rendering that card.
     */
    public boolean mIsShowSkip;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CourseListActivity) {
            this.mCourseListActivity = (CourseListActivity) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Caching the root view means inflation and argument reading happen once per fragment
        // instance, even if the view is requested again; the arguments bundle must be present.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_course_card, container, false);
            Bundle bundle = getArguments();
            // If the "bean" entry is absent, mBean stays null and initDataView renders nothing.
            mBean = (TopicListEntity.EntityBean.ListBean) bundle.getSerializable("bean");
            mIsFirstShare = bundle.getInt("isFirstShare");
            mKey = bundle.getInt("key");
            // Zero-based index of this card, used for the counter text and for the last-card test.
            mPosition = bundle.getInt("position");
            SubjectId = bundle.getString("mSubjectId");
            mIsShowSkip = bundle.getBoolean("isShowSkip");
        }

        return mRootView;
    }

    @Override
    public void initView() {

        // Requires mRootView to have been set by getLayoutView first.
        mBtSkip = mRootView.findViewById(R.id.course_card_bt_skip);
        mCourseCardTvTitle = mRootView.findViewById(R.id.course_card_tv_title);
        mCourseCardLlReachLv = mRootView.findViewById(R.id.course_card_ll_reach_lv);
        mCourseCardTvNumber = mRootView.findViewById(R.id.course_card_tv_number);
        mCourseCardBtStart = mRootView.findViewById(R.id.course_card_bt_start);
        mCourseCardTvRemember = mRootView.findViewById(R.id.course_card_tv_remember);
        mCourseCardTvListenerTalk = mRootView.findViewById(R.id.course_card_tv_listener_talk);
        image_one = mRootView.findViewById(R.id.image_one);
        image_two = mRootView.findViewById(R.id.image_two);
        image_three = mRootView.findViewById(R.id.image_three);

        // 初始化数据
        initDataView();

    }

    /**
     * Zero-based page index read from the arguments.
     */
    private int mPosition;


    /**
     * Pass flag copied from mBean in initDataView; the click handlers read this copy, so it
     * changes only when initDataView runs again, as unlockExam does for the next card.
     */
    private int mIs_pass;

    /**
     * Public so unlockExam can re-render another card after changing its bean.
     */
    public void initDataView() {

        if (mBean != null) {

            // 设置标题
            mCourseCardTvTitle.setText(mBean.getName());

            // 设置关卡序号
            if (mCourseListActivity.mTopicListEntity != null && mCourseListActivity.mTopicListEntity.getEntity() != null) {
                // The counter is one-based: position 0 in a list of 5 shows "1/5".
                mCourseCardTvNumber.setText((mPosition + 1) + "/" + mCourseListActivity.mTopicListEntity.getEntity().getList().size());

                // 跳关按钮
                int size = mCourseListActivity.mTopicListEntity.getEntity().getList().size();
                boolean isOver = false;
                // The skip button needs three things: the flag is set, the list has more than one
                // item, and this card is not the last one; for example, size 5 at position 4 keeps
                // it hidden, and size 1 always does.
                if (size > 1) {
                    isOver = true;
                }
                boolean isTrue = true;
                if (mPosition == (size - 1)) {
                    isTrue = false;
                }
                Logger.d("size=" + size + "currentItem" + mPosition);
                if (mIsShowSkip && isOver && isTrue) {
                    // This method only ever makes the button visible; hiding it again is done in
                    // unlockExam.
                    mBtSkip.setVisibility(View.VISIBLE);
                }
            }

            // 根据是否通过设置按钮样式
            mIs_pass = mBean.getIs_pass();
            // Passed cards get the active colours and backgrounds, and any lock icon is removed.
            if (mIs_pass == 1) {
                mCourseCardBtStart.setTextColor(getResources().getColor(bokecc.sdk.R.color.white));
                mCourseCardTvRemember.setTextColor(getResources().getColor(R.color.color_387dfc));
                mCourseCardTvListenerTalk.setTextColor(getResources().getColor(R.color.color_387dfc));

                mCourseCardBtStart.setBackground(getResources().getDrawable(R.drawable.backtextcolor024));
                mCourseCardTvRemember.setBackground(getResources().getDrawable(R.drawable.backtextcolor021));
                mCourseCardTvListenerTalk.setBackground(getResources().getDrawable(R.drawable.backtextcolor021));
                mCourseCardBtStart.setCompoundDrawables(null, null, null, null);
                mCourseCardTvRemember.setCompoundDrawables(null, null, null, null);
                mCourseCardTvListenerTalk.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.iv_lock);
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // here or the lock icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                // The same drawable instance is shared by all three buttons.
                mCourseCardBtStart.setCompoundDrawables(drawable, null, null, null);
                mCourseCardTvRemember.setCompoundDrawables(drawable, null, null, null);
                mCourseCardTvListenerTalk.setCompoundDrawables(drawable, null, null, null);
                mCourseCardBtStart.setBackground(getResources().getDrawable(R.drawable.backtextcolor028));
                mCourseCardTvRemember.setBackground(getResources().getDrawable(R.drawable.backtextcolor028));
                mCourseCardTvListenerTalk.setBackground(getResources().getDrawable(R.drawable.backtextcolor028));
                // Locked buttons stay enabled so taps still reach the handlers, which show the
                // unlock hint instead of navigating.
                mCourseCardBtStart.setEnabled(true);
                mCourseCardTvRemember.setEnabled(true);
                mCourseCardTvListenerTalk.setEnabled(true);
            }


            // 设置等级
            int level_number = mBean.getLevel_number();
            // Levels 1 to 3 light up that many star images; any other value leaves the images as
            // they are in the layout.
            switch (level_number) {
                case 1:
                    image_one.setImageDrawable(getResources().getDrawable(R.drawable.icon_sun_trueselect));
                    break;
                case 2:
                    image_one.setImageDrawable(getResources().getDrawable(R.drawable.icon_sun_trueselect));
                    image_two.setImageDrawable(getResources().getDrawable(R.drawable.icon_sun_trueselect));
                    break;
                case 3:
                    image_one.setImageDrawable(getResources().getDrawable(R.drawable.icon_sun_trueselect));
                    image_two.setImageDrawable(getResources().getDrawable(R.drawable.icon_sun_trueselect));
                    image_three.setImageDrawable(getResources().getDrawable(R.drawable.icon_sun_trueselect));
                    break;
            }

            // 没有直播课时隐藏听讲按钮
            if ((mBean.getSection_live_course_id() == null || (mBean.getSection_live_course_id().equals("")))) {
                mCourseCardTvListenerTalk.setVisibility(View.GONE);
            }

            // 没有考点口诀时隐藏记忆按钮
            if ((mBean.getTest_point_knack_id() == null || (mBean.getTest_point_knack_id().equals("")))) {
                mCourseCardTvRemember.setVisibility(View.GONE);
            }
        }
    }

    private ImageView image_one;
    private ImageView image_two;
    private ImageView image_three;


    /**
     * Every handler checks mIs_pass at tap time, so re-rendering changes their behaviour without
     * rebinding.
     */
    @Override
    public void addOnClick() {

        // 开始练习
        mCourseCardBtStart.setOnClickListener(v -> {

            if (mIs_pass == 1) {
                if (mBean != null) {

                    // The practice screen gets the subject id, type 2 and this checkpoint's id as
                    // "productid".
                    Intent intent = new Intent(getActivity(), FastPractice.class);
                    intent.putExtra("subjectId", SubjectId);
                    intent.putExtra("type", 2);
                    intent.putExtra("productid", mBean.getId());
                    startActivity(intent);
                }
            } else {
                // The hint says the card unlocks by passing the previous checkpoint or by spending
                // gold.
                ToastUtil.show(getContext(), "解锁条件：通过上一关卡或消耗金币", 2);
            }
        });

        // 考点口诀
        mCourseCardTvRemember.setOnClickListener(v -> {
            if (mIs_pass == 1) {
                // The formula screen and the lecture screen receive only the subject id, not the
                // checkpoint id.
                Intent intent = new Intent(getActivity(), TestFormulaActivity.class);
                intent.putExtra("subjectId", SubjectId);
                startActivity(intent);
            } else {
                ToastUtil.show(getContext(), "解锁条件：通过上一关卡或消耗金币", 2);
            }
        });

        // 听讲
        mCourseCardTvListenerTalk.setOnClickListener(v -> {

            if (mIs_pass == 1) {
                Intent intent = new Intent(getActivity(), ChapterClassActivity.class);
                intent.putExtra("subjectId", SubjectId);
                startActivity(intent);
            } else {
                ToastUtil.show(getContext(), "解锁条件：通过上一关卡或消耗金币", 2);
            }
        });

        //跳关
        mBtSkip.setOnClickListener(v -> verifyGold());
    }


    /**
     * 验证金币
     */

    private void verifyGold() {
        // The check is posted with no parameters; only a success result leads on to the dialog.
        RequestParams requestParams = new RequestParams();
        HH.init(Address.VERIFY_GOLD, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String entitySucceed) {

                VerifyGoldEntity verifyGoldEntity = JSON.parseObject(entitySucceed, VerifyGoldEntity.class);
                if (verifyGoldEntity.isSuccess()) {
                    if (mCourseListActivity.mTopicListEntity.getEntity() != null) {
                        // The id that gets unlocked belongs to the item after the pager's current
                        // page, not after mPosition; for example, with the pager on page 2, item
                        // 3's id is used.
                        TopicListEntity.EntityBean.ListBean listBean = mCourseListActivity.mTopicListEntity.getEntity().getList().get(mCourseListActivity.mCourseListViewpager.getCurrentItem() + 1);
                        String id = listBean.getId();
                        taskPopup(verifyGoldEntity.getEntity(), id);
                    }
                } else {
                    showToast(verifyGoldEntity.getMessage());
                }
            }
        }).post();
    }


    /**
     * Both dialogs reuse the dialog_copy_ios layout; the two buttons tv_one and tv_two change
     * their labels and actions depending on the branch.
     */
    private void taskPopup(VerifyGoldEntity.EntityBean entity, String id) {
        mGoldPopup = new Dialog(mCourseListActivity, R.style.loading_dialog);
        View inflate = View.inflate(mCourseListActivity, R.layout.dialog_copy_ios, null);
        mGoldPopup.setCancelable(true);
        mGoldPopup.setContentView(inflate, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        TextView tv_subjecttile = inflate.findViewById(R.id.tv_subjecttile);
        TextView tv_sure = inflate.findViewById(R.id.tv_one);
        TextView tv_cancle = inflate.findViewById(R.id.tv_two);

        // The first-share branch hides the title: the left button opens the gold dialog and the
        // right button starts the share unlock.
        if (mIsFirstShare == 1) {  //首次分享
            tv_subjecttile.setText(Html.fromHtml("分享<font color=#387dfc>好友</font>，让好友助力获得免费解锁机会"));
            tv_title.setVisibility(View.INVISIBLE);
            tv_sure.setText("金币购买");
            tv_cancle.setText("立即分享");

            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    if (mGoldPopup != null) {
                        mGoldPopup.dismiss();
                    }

                    mGoldPopupTwo = new Dialog(mCourseListActivity, R.style.loading_dialog);
                    View inflateTwo = View.inflate(mCourseListActivity, R.layout.dialog_copy_ios, null);
                    mGoldPopupTwo.setCancelable(true);
                    mGoldPopupTwo.setContentView(inflateTwo, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    TextView tv_title = inflateTwo.findViewById(R.id.tv_title);
                    TextView tv_subjecttile = inflateTwo.findViewById(R.id.tv_subjecttile);
                    TextView tv_sure = inflateTwo.findViewById(R.id.tv_one);
                    TextView tv_cancle = inflateTwo.findViewById(R.id.tv_two);

                    // The balance arrives as a string and is parsed with Integer.parseInt, which
                    // throws NumberFormatException on non-numeric text.
                    int need_gold = entity.getNeed_gold();
                    String user_gold = entity.getUser_gold();
                    int userGold = Integer.parseInt(user_gold);

                    tv_title.setText(Html.fromHtml("跳过当前关卡需要<font color=#387dfc>" + need_gold + "</font>金币"));
                    tv_subjecttile.setText(Html.fromHtml("当前账户剩余<font color=#387dfc>" + userGold + "</font>金币"));

                    //余额充足
                    if (need_gold <= userGold) {
                        tv_sure.setText("下次再说");
                        tv_cancle.setText("跳关");
                        // The "later" button only closes the dialog.
                        tv_sure.setOnClickListener(view11 -> {
                            if (mGoldPopupTwo != null) {
                                mGoldPopupTwo.dismiss();
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialogs stay open until unlockExam's response arrives; that
                                // callback closes both.
                                unlockExam(id);
                            }
                        });
                    } else {
                        tv_sure.setText("去赚金币");
                        tv_cancle.setText("取消");
                        tv_cancle.setOnClickListener(view -> mGoldPopupTwo.dismiss());
                        tv_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (mGoldPopupTwo != null) {
                                    mGoldPopupTwo.dismiss();
                                }
                                // The earn-gold screen gets the balance string exactly as
                                // received, plus the subject id.
                                Intent intent = new Intent(mCourseListActivity, EnragoldActivity.class);

                                intent.putExtra("jinbi", user_gold);
                                intent.putExtra("subjectId", SubjectId);
                                startActivity(intent);

                            }
                        });
                    }
                    mGoldPopupTwo.show();
                }
            });
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list item id is parsed to an int because shareUnlock sends it as a
                    // number.
                    shareUnlock(Integer.parseInt(id));

                }
            });

        } else {
            // Without a first share, the same balance comparison runs directly in the first
            // dialog.
            int need_gold = entity.getNeed_gold();
            String user_gold = entity.getUser_gold();
            int userGold = Integer.parseInt(user_gold);

            tv_title.setText(Html.fromHtml("跳过当前关卡需要<font color=#387dfc>" + need_gold + "</font>金币"));
            tv_subjecttile.setText(Html.fromHtml("当前账户剩余<font color=#387dfc>" + userGold + "</font>金币"));

            //余额充足
            if (need_gold <= userGold) {
                tv_sure.setText("下次再说");
                tv_cancle.setText("跳关");
                tv_sure.setOnClickListener(view -> mGoldPopup.dismiss());
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unlockExam(id);
                    }
                });
            } else {
                tv_sure.setText("去赚金币");
                tv_cancle.setText("取消");
                tv_cancle.setOnClickListener(view -> {
                    if (mGoldPopup != null) {
                        mGoldPopup.dismiss();
                    }
                });
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mGoldPopup != null) {
                            mGoldPopup.dismiss();
                        }
                        Intent intent = new Intent(mCourseListActivity, EnragoldActivity.class);

                        intent.putExtra("jinbi", user_gold);
                        intent.putExtra("subjectId", SubjectId);
                        startActivity(intent);

                    }
                });
            }
        }
        // The dismiss listener resets the field, so later null checks treat a closed dialog as
        // gone.
        mGoldPopup.show();
        mGoldPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mGoldPopup = null;
            }
        });

    }

    /**
     * Posts the subject id and the target id, then on any parsed response shows the message (style
     * 0 for success, 1 for failure) and closes both dialogs.
     */
    private void unlockExam(String id) {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", SubjectId);
        params.put("real_id", id);
        HH.init(Address.GOLD_SKIP, params).call(new EntityHttpResponseHandler(mCourseListActivity, true) {
            @Override
            public void callBack(String entitySucceed) {

                Entity entity1 = JSON.parseObject(entitySucceed, Entity.class);
                boolean success = entity1.isSuccess();
                if (success) {
                    ToastUtil.show(mCourseListActivity, entity1.getMessage(), 0);
                } else {
                    ToastUtil.show(mCourseListActivity, entity1.getMessage(), 1);
                }
                if (mGoldPopup != null) {
                    mGoldPopup.dismiss();
                    mGoldPopup = null;
                }
                if (mGoldPopupTwo != null) {
                    mGoldPopupTwo.dismiss();
                    mGoldPopupTwo = null;
                }
                // Hides this card's skip button, then updates the next card: it marks that card
                // passed, clears the shared first-share flag and enables its skip button.
                mBtSkip.setVisibility(View.GONE);
                // The cast assumes the host's fragment list holds a CourseFragment at the next
                // index.
                CourseFragment courseFragment = (CourseFragment) mCourseListActivity.mBaseFragments.get(mCourseListActivity.mCourseListViewpager.getCurrentItem() + 1);
                courseFragment.mBean.setIs_pass(1);
                mCourseListActivity.mTopicListEntity.getEntity().setIs_first_share(0);
                courseFragment.mIsShowSkip = true;
                // Re-rendering before the pager moves means the next card is already restyled as
                // passed when it scrolls in.
                courseFragment.initDataView();
                // The shared topic list is updated as well, so later reads of that list see the
                // item as passed.
                mCourseListActivity.mTopicListEntity.getEntity().getList().get(mCourseListActivity.mCourseListViewpager.getCurrentItem() + 1).setIs_pass(1);

                mCourseListActivity.mCourseListViewpager.setCurrentItem(mCourseListActivity.mCourseListViewpager.getCurrentItem() + 1);
            }

        }).post();
    }


    //分享解锁
    private void shareUnlock(int id) {
        // Sends the item id with type 6; the first dialog is dismissed whatever the outcome.
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        requestParams.put("type", 6);

        HH.init(Address.SHAREUNLOCK, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String entitySucceed) {
                BaseEntity baseEntity = JSON.parseObject(entitySucceed, BaseEntity.class);
                if (baseEntity.isSuccess()) {
                    // Fetching the share content only after the unlock succeeds keeps the share
                    // sheet from opening for a refused unlock.
                    shareData();
                }
                if (mGoldPopup != null) {
                    mGoldPopup.dismiss();

                }
            }
        }).post();

    }

    //分享
    private void shareData() {
        // Requests share content for the subject with type 1; on success it opens the share sheet
        // with the returned url, title, content and image.
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", SubjectId);
        requestParams.put("type", 1);
        HH.init(Address.SHAREINFO, requestParams).call(new EntityHttpResponseHandler(mCourseListActivity, false) {
            @Override
            public void callBack(String entitySucceed) {
                TiKuShareBean tiKuShareBean = JSON.parseObject(entitySucceed, TiKuShareBean.class);
                if (tiKuShareBean.isSuccess()) {
                    ShareUtils shareUtils = new ShareUtils(mCourseListActivity);
                    shareUtils.show(tiKuShareBean.getEntity().getUrl(), tiKuShareBean.getEntity().getTitle(), tiKuShareBean.getEntity().getContent(), tiKuShareBean.getEntity().getImg_url());
                } else {
                    // A failed result shows a "share failed" toast.
                    ToastUtil.show(mCourseListActivity, "分享失败", 1);
                }
            }

            // Transport failures are passed straight to the base handler, with no extra handling
            // here.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }
}
