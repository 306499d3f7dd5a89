/*
 * Shows a subject's chapters in an expandable list loaded from the server, with the question total
 * and a "continue last practice" bar when a recent section exists. Tapping a section, or the bar,
 * opens one of three practice screens chosen by the section's type. Locked sections open a dialog
 * that shares to WeChat Moments; when the share completes, an unlock request is sent to the
 * server. The list data, the adapter, the bar-visibility flag and one reused Intent are shared by
 * the network callbacks and the listeners. The data is reloaded on every resume and relies on
 * initView having assigned the views and the list first.
 */
package com.selvobex.tiku.chapter_exercises;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.MyExpandListViewAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.ChapterBean;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.answer.AnswerTiA;
import com.selvobex.tiku.image_ti.ImageTiActivity;
import com.selvobex.utils.SingLeShareUtil;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChapterExercisesActivity extends BaseActivity {
    private ExpandableListView lv;
    /**
     * The list is handed to the adapter once, then cleared and refilled in place, so
     * notifyDataSetChanged is enough to show new data.
     */
    private List<ChapterBean.EntityBean.SectionInfoBean> section_info;
    private MyExpandListViewAdapter adapter;
    private String subjectId;
    /**
     * A single Intent is reused for every launch; each launch puts the same three extra keys, so
     * earlier values are overwritten rather than left behind.
     */
    private Intent intent;
    private TextView tvChapter;
    private CardView lin_continue;
    private TextView text_name;
    /**
     * Holds the most recent parsed response; the continue-button listener reads the recent section
     * from it.
     */
    private ChapterBean chapterBean;
    private LinearLayout lin_jxlx;


    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.chapterexercises_activity, "章节练习");
        // The subject id from the launching Intent is sent as new_subject_id in the list request
        // and forwarded to every practice screen.
        subjectId = getIntent().getStringExtra("subjectId");
        Logger.d("subjectId===" + subjectId);
        tvChapter = findViewById(R.id.tv_Chapter);
        lv = findViewById(R.id.elv);
        lin_continue = findViewById(R.id.lin_continue);
        text_name = findViewById(R.id.text_name);
        lin_jxlx = findViewById(R.id.lin_jxlx);

        section_info = new ArrayList<>();
        intent = new Intent();
        // This is the platform's minimum drag distance, in pixels, before a move counts as a
        // scroll; the touch listener compares vertical travel against it.
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    /**
     * 获取下级题目
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        HH.init(Address.JINTIKUNEWTIKUGETSECTIONLIST, params).call(new EntityHttpResponseHandler() {
            @Override

            public void callBack(String res) {
                // On an unsuccessful response, nothing is changed, so the previous list, counts
                // and bar state stay on screen.
                chapterBean = JSON.parseObject(res, ChapterBean.class);
                if (chapterBean.isSuccess()) {
                    section_info.clear();
                    tvChapter.setText("本题库共有" + chapterBean.getEntity().getTotal_question_number() + "道题");
                    section_info.addAll(chapterBean.getEntity().getSection_info());

                    // A non-empty recent section id sets type to 2, which shows the continue bar.
                    // Otherwise type is 1 and the bar is hidden. The touch listener later uses
                    // type to decide whether a downward drag may bring the bar back.
                    if (!TextUtils.isEmpty(chapterBean.getEntity().getRecent_section_info().getSection_id())) {
                        type = 2;
                        lin_continue.setVisibility(View.VISIBLE);
                        text_name.setText("上次练习:" + chapterBean.getEntity().getRecent_section_info().getSection_name());
                    } else {
                        type = 1;
                        lin_continue.setVisibility(View.GONE);
                    }

                    // The adapter is built only on the first successful load; later reloads from
                    // onResume just notify it, so the first group is expanded only that first
                    // time.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new MyExpandListViewAdapter(ChapterExercisesActivity.this, section_info, subjectId);
                        lv.setAdapter(adapter);
                        //一级条目默认展开
                        lv.expandGroup(0);
                    }
                }


            }
        }).post();
    }

    /**
     * 所有点击事件
     */
    @Override
    public void addOnClick() {

        //继续做题
        lin_jxlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chapterBean.getEntity() != null) {
                    // The recent section's type string is parsed as an int. 1 opens
                    // ChapterExercisesTiA, 2 opens AnswerTiA, and any other number opens
                    // ImageTiActivity. Only the type-1 branch checks first that the section id is
                    // non-empty.
                    if (Integer.parseInt(chapterBean.getEntity().getRecent_section_info().getSection_type()) == 1) {
                        if (!TextUtils.isEmpty(chapterBean.getEntity().getRecent_section_info().getSection_id())) {
                            intent.setClass(ChapterExercisesActivity.this, ChapterExercisesTiA.class);
                            intent.putExtra("new_subject_id", subjectId);
                            intent.putExtra("product_id", chapterBean.getEntity().getRecent_section_info().getSection_id());
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    } else if (Integer.parseInt(chapterBean.getEntity().getRecent_section_info().getSection_type()) == 2) {
                        intent.setClass(ChapterExercisesActivity.this, AnswerTiA.class);
                        intent.putExtra("new_subject_id", subjectId);
                        intent.putExtra("type", 1);
                        intent.putExtra("product_id", chapterBean.getEntity().getRecent_section_info().getSection_id());
                        startActivity(intent);
                    } else {
                        intent.setClass(ChapterExercisesActivity.this, ImageTiActivity.class);
                        intent.putExtra("new_subject_id", subjectId);
                        intent.putExtra("type", 1);
                        intent.putExtra("product_id", chapterBean.getEntity().getRecent_section_info().getSection_id());
                        startActivity(intent);
                    }
                }
            }
        });

        // Shows or hides the continue bar according to drag direction while the list is being
        // scrolled.
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();//ACTION_DOWN事件获取Y轴位置

                        break;
                    case MotionEvent.ACTION_MOVE:
                        mLastY = event.getY();//ACTION_MOVE事件获取Y轴位置

                        // Example with a slop of 16: down at y=100 and move to y=120 gives 20 >
                        // 16, a downward drag, so the bar shows if type is 2. Moving to y=80
                        // instead gives 20 the other way and sets the bar INVISIBLE, which keeps
                        // its layout space. Moves within 16 pixels change nothing.
                        if (mLastY - mFirstY > mTouchSlop) {//比较判断手势上拉还是下拉
                            // 下拉时执行
                            if (type == 2) {
                                lin_continue.setVisibility(View.VISIBLE);
                            } else {
                                lin_continue.setVisibility(View.GONE);
                            }

                        } else if (mFirstY - mLastY > mTouchSlop) {
                            //上拉时执行
                            lin_continue.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and child
                // clicks still fire.
                return false;
            }
        });

        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i1, int i2, long l) {
                // An unlock_status of 0 marks a locked section and opens the share dialog. Any
                // other value launches a screen by section type, with the same 1/2/other mapping
                // as the continue bar and the child's id as product_id.
                if (section_info.get(i1).getChild().get(i2).getUnlock_status() == 0) {
                    popupHeadWindowcll(i1, i2);
                } else {
                    {
                        if (Integer.parseInt(section_info.get(i1).getChild().get(i2).getSection_type()) == 1) {
                            intent.setClass(ChapterExercisesActivity.this, ChapterExercisesTiA.class);
                            intent.putExtra("new_subject_id", subjectId);
                            intent.putExtra("product_id", section_info.get(i1).getChild().get(i2).getId());
                            intent.putExtra("type", 1);
                            startActivity(intent);

                        } else if (Integer.parseInt(section_info.get(i1).getChild().get(i2).getSection_type()) == 2) {
                            intent.setClass(ChapterExercisesActivity.this, AnswerTiA.class);
                            intent.putExtra("new_subject_id", subjectId);
                            intent.putExtra("type", 1);
                            intent.putExtra("product_id", section_info.get(i1).getChild().get(i2).getId());
                            startActivity(intent);
                        } else {
                            intent.setClass(ChapterExercisesActivity.this, ImageTiActivity.class);
                            intent.putExtra("new_subject_id", subjectId);
                            intent.putExtra("type", 1);
                            intent.putExtra("product_id", section_info.get(i1).getChild().get(i2).getId());
                            startActivity(intent);
                        }

                    }
                }

                // Returning false reports the click as not handled by this listener.
                return false;
            }
        });

    }

    /**
     * The dialog cannot be cancelled by back or outside taps; its only dismissal path is the
     * textckxq button, which also starts the share.
     */
    private void popupHeadWindowcll(final int groupPosition, final int childPosition) {
        final Dialog wxDialog = new Dialog(this, R.style.loading_dialog);
        //找到dialog的布局文件
        View share_dialog = View.inflate(this, R.layout.share_dialog, null);
        //窗口不可取消
        wxDialog.setCancelable(false);
        //设置窗口高度和宽度
        wxDialog.setContentView(share_dialog, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textckxq = (TextView) share_dialog.findViewById(R.id.textckxq);
        wxDialog.show();
        //进入按钮
        textckxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxDialog.dismiss();
                // The tapped child's id and positions are carried through the share request so the
                // unlock callback can target that section.
                shareData(section_info.get(groupPosition).getChild().get(childPosition).getId(), groupPosition, childPosition);
            }
        });
    }

    /**
     * These three fields are written only in shareUnlock's success path, from the positions passed
     * on a successful unlock.
     */
    private int mGroupPosition;
    private int mChildPosition;
    private boolean isShare = false;
    /**
     * 获取分享信息
     */
    private void shareData(String id, int groupPosition, int childPosition) {
        RequestParams params = new RequestParams();
        // The share info request sends type 3; its response supplies the title, content, link and
        // image for the share.
        params.put("type", 3);
        HH.init(Address.SHAREINFO, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String res) {
                TiKuShareBean shareBean = JSON.parseObject(res, TiKuShareBean.class);
                if (shareBean.isSuccess()) {
                    SingLeShareUtil singLeShareUtil = new SingLeShareUtil(ChapterExercisesActivity.this);
                    // Only onComplete leads on to the unlock request; errors and cancellations are
                    // ignored, so the section stays locked.
                    singLeShareUtil.shareToWechat(WechatMoments.NAME, 4, shareBean.getEntity().getTitle(), shareBean.getEntity().getContent(), shareBean.getEntity().getUrl(), shareBean.getEntity().getImg_url(), null, null, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            //分享成功
                            shareUnlock(id, groupPosition, childPosition);


                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
                } else {
                    // A response that reports failure shows a long toast and shares nothing;
                    // network failures fall through to the base handler's onFailure.
                    ToastUtil.show(ChapterExercisesActivity.this, "分享失败", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);

            }
        }).post();
    }

    /**
     * 分享解锁--根据分享回调
     */
    private void shareUnlock(String id, int groupPosition, int childPosition) {
        RequestParams params = new RequestParams();
        // The unlock request sends the section id with type 4.
        params.put("id", id);
        params.put("type", 4);
        HH.init(Address.SHAREUNLOCK, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String res) {
                BaseEntity data = JSON.parseObject(res, BaseEntity.class);
                if (data.isSuccess()) {
                    // The local status change uses the positions saved by the previous successful
                    // unlock, not the ones just passed. For example, a first success for (0,1)
                    // only stores (0,1); a later success for (2,0) sets (0,1) to status 1, then
                    // stores (2,0). The reload in onResume also refreshes statuses from the
                    // server.
                    if (isShare) {
                        if (section_info.size() > 0 && adapter != null) {
                            section_info.get(mGroupPosition).getChild().get(mChildPosition).setUnlock_status(1);
                            adapter.notifyDataSetChanged();
                            isShare = false;
                        }
                    }
                    ToastUtil.show(ChapterExercisesActivity.this, "分享成功", 0);
                    isShare = true;
                    mGroupPosition = groupPosition;
                    mChildPosition = childPosition;
                }

            }
        }).post();
    }

    /**
     * Y positions of the last ACTION_DOWN and ACTION_MOVE in the list's touch stream, compared
     * against mTouchSlop.
     */
    private float mFirstY;
    private float mLastY;
    private int mTouchSlop;
    /**
     * 2 when the server reports a recent section, so the bar may reappear on downward drags; 1
     * keeps it hidden.
     */
    private int type = 1;


    /**
     * 刷新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the unlock statuses, totals and recent section after
        // returning from a practice screen or a share.
        initData();
    }


}
