/*
 * Shows a subject's chapter courses as groups in an expandable list, loaded by a POST that sends
 * the subject id passed in the launching intent. Tapping an open group header collapses it.
 * Tapping a closed group expands it, unless its unlock status is 0: then a share-popup request
 * fills a non-cancelable dialog, copies its content to the clipboard and starts a six-second
 * countdown. Either the timeout or a tap on the dialog's check view marks the group unlocked and
 * launches an external app. The check-view path first posts an unlock request and continues only
 * if it succeeds. Tapping a child row opens PlayActivity for that group, and onResume redraws the
 * list so in-place unlock changes show.
 */
package com.selvobex.tiku.teacherclass;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.ChapterOnlineCourseAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.cclive.PlayActivity;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.ChapterClassBean;
import com.selvobex.entity.SharePopupBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.teacherclass.onclick.OnClickListener;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ChapterClassActivity extends BaseActivity {


    private ExpandableListView mElv;
    private String mSubjectId;
    /**
     * The same list object is given to the adapter when it is built, and is only cleared, refilled
     * or edited in place, never reassigned.
     */
    private List<ChapterClassBean.EntityBean.ListBean> section_live_course;
    private ChapterOnlineCourseAdapter chapterOnlineCourseAdapter;
    /**
     * Last parsed class-list response; child clicks read group ids from it, so it stays null until
     * the first request returns.
     */
    private ChapterClassBean mMChapterOnlineCiurseBean;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_chapter_class, "章节网课");
        mElv = (ExpandableListView) findViewById(R.id.elv);
        // The subject id is sent as new_subject_id when loading, and is forwarded to the play
        // screen.
        mSubjectId = getIntent().getStringExtra("subjectId");
        section_live_course = new ArrayList<>();
        chapterOnlineCourseAdapter = new ChapterOnlineCourseAdapter(this, section_live_course);
        mElv.setAdapter(chapterOnlineCourseAdapter);
        chapterOnlineCourseAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position, boolean isExpanded) {
                if (isExpanded) {
                    mElv.collapseGroup(position);
                } else {
                    // An unlock status of 0 routes to the share popup; any other value expands the
                    // group at once.
                    if (section_live_course.get(position).getUnlock_status() == 0) {
                        sharePopUpInfo(section_live_course.get(position).getId(), position);
                    } else {
                        mElv.expandGroup(position);
                    }

                }
            }
        });
        initData();


    }

    private void initData() {
        // The list is cleared before the request, and refilled only when the response reports
        // success, so a failed load leaves it empty.
        section_live_course.clear();
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        HH.init(Address.GET_CLASSLIST, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String responseBody) {
                mMChapterOnlineCiurseBean = JSON.parseObject(responseBody, ChapterClassBean.class);
                if (mMChapterOnlineCiurseBean.isSuccess()) {
                    section_live_course.addAll(mMChapterOnlineCiurseBean.getEntity().getList());
                    chapterOnlineCourseAdapter.notifyDataSetChanged();
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        mElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only the group position picks the id sent as LiveId; the child position is
                // ignored, so every child of a group opens the same item.
                String id1 = mMChapterOnlineCiurseBean.getEntity().getList().get(groupPosition).getId();

                Intent intent = new Intent(ChapterClassActivity.this, PlayActivity.class);
                intent.putExtra("LiveId", id1);
                intent.putExtra("SubjectId", mSubjectId);
                startActivity(intent);

                // Returning false reports the click as unhandled, so the list's default
                // child-click handling still runs.
                return false;
            }

        });


    }

    // 获取分享弹窗的标题和内容
    private void sharePopUpInfo(String id, int position) {

        RequestParams params = new RequestParams();
        params.put("type", 4);

        HH.init(Address.GETSHAREPOPUPINFO, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String responseBody) {

                SharePopupBean bean = JSON.parseObject(responseBody, SharePopupBean.class);
                if (bean.isSuccess()) {
                    String title = bean.getEntity().getTitle();
                    String content = bean.getEntity().getContent();
                    // The group id and position are carried through to the dialog, so the later
                    // unlock and launch act on the group that was tapped.
                    popupHeadWindowcll(id, title, content, position);
                }

            }
        }).post();

    }

    /**
     * 展示对话框
     */
    private void popupHeadWindowcll(String id, String title, String content, int position) {
        //创建dialog对话框
        final Dialog wxDialog = new Dialog(this, R.style.loading_dialog);
        final View view = View.inflate(this, R.layout.shareunlock, null);

        // Because the dialog cannot be cancelled, it closes only through the countdown finishing
        // or the check view.
        wxDialog.setCancelable(false);

        wxDialog.setContentView(view, new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));

        TextView textwx = view.findViewById(R.id.tv_wx);
        final TextView tv_time = view.findViewById(R.id.tv_time);
        final TextView tvCheck = view.findViewById(R.id.textckxq);

        TextView textdz = view.findViewById(R.id.textdz);
        textdz.setText(title);
        textwx.setText(content);
        wxDialog.show();

        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
// 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("wx", content));


        // The timer runs for 6000 ms with 1000 ms ticks, and each tick shows whole seconds left by
        // integer division; for example, a tick at 4990 ms shows "4秒".
        final CountDownTimer timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long l) {
                tv_time.setText((l / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                wxDialog.dismiss();
                ToastUtil.showCollect(ChapterClassActivity.this, "老师微信号已复制,正在打开微信...", 2);
                // The timeout path goes straight to wxInfo, without sending the SHAREUNLOCK
                // request.
                wxInfo(position);
            }
        };
        timer.start();
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer is cancelled first so that its onFinish cannot later dismiss the
                // dialog again and run wxInfo a second time.
                timer.cancel();
                wxDialog.dismiss();
                ToastUtil.showCollect(ChapterClassActivity.this, "老师微信号已复制,正在打开微信...", 2);
                shareUnlock(id, position);
            }
        });

    }

    //解锁网课
    private void shareUnlock(String id, int position) {

        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("type", 1);

        HH.init(Address.SHAREUNLOCK, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String responseBody) {

                BaseEntity baseEntity = JSON.parseObject(responseBody, BaseEntity.class);
                if (baseEntity.isSuccess()) {
                    // The local unlock and launch happen only when the server reports success.
                    wxInfo(position);
                }
            }
        }).post();

    }

    private void wxInfo(int position) {
        // Marks the cached group as unlocked, so the next tap on its header expands it instead of
        // showing the popup; the adapter is refreshed later in onResume.
        section_live_course.get(position).setUnlock_status(1);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // An explicit component pointing at another app's launcher activity, started in a new
            // task because it belongs to a separate app.
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null guard is needed because onResume also runs after initView has built the adapter
        // on first start; later, returning from the external app redraws the unlock changes.
        if (chapterOnlineCourseAdapter != null) {
            chapterOnlineCourseAdapter.notifyDataSetChanged();
        }
    }
}
