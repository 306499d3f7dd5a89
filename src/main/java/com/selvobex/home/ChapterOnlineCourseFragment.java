/*
 * Shows a subject's live-course list with watch progress, reloading it from the server on every
 * resume using the "id" argument. The list object is shared with the adapter, so it is only
 * cleared and refilled, each time followed by notifyDataSetChanged. Item clicks need a login and
 * pass a double-click guard. A locked item fetches share text and shows a countdown dialog that
 * copies the text, marks the item unlocked and tries to open WeChat. An unlocked item opens
 * PlayActivity. initData relies on initView having created the list and adapter.
 */
package com.selvobex.home;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.HomeMianFeiKeAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.cclive.PlayActivity;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.ChapterOnlineCiurseBean;
import com.selvobex.entity.SharePopupBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.teacherclass.ChapterClassActivity;
import com.selvobex.utils.LoginUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ChapterOnlineCourseFragment extends BaseFragment {

    private View view;
    private RecyclerView recyclerView;
    /**
     * The same instance is given to the adapter in initView and is never reassigned, so the
     * adapter always sees changes made to it.
     */
    private List<ChapterOnlineCiurseBean.EntityBean.SectionLiveCourseBean> section_live_course;
    private TextView tv_Progress;
    private HomeMianFeiKeAdapter chapterOnlineCourseAdapter;
    /**
     * Latest parsed list response; the item click handler reads lock status and ids from this, not
     * from section_live_course.
     */
    private ChapterOnlineCiurseBean mChapterOnlineCiurseBean;
    /**
     * Subject id taken from the arguments in onResume; sent as new_subject_id and passed on to
     * PlayActivity and ChapterClassActivity.
     */
    private String id;
    private Bundle bundle;
    private LinearLayout lin_data;
    private TextView number;
    private TextView sunshinenumber;//总时长
    /**
     * Holds only the countdown of the most recent unlock dialog; null until one is shown.
     */
    private CountDownTimer timer;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; kept in a field because initView looks up its children
        // later.
        view = inflater.inflate(R.layout.tipassthecustoms_fragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        // Kept so that onResume can read "id" again on every resume.
        bundle = getArguments();
        lin_data = view.findViewById(R.id.lin_data);
        number = view.findViewById(R.id.number);
        tv_Progress = view.findViewById(R.id.tv_Progress);
        sunshinenumber = view.findViewById(R.id.sunshinenumber);
        recyclerView = view.findViewById(R.id.recyclerView);
        section_live_course = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        // The adapter takes the list object itself, which is why later updates mutate it in place.
        chapterOnlineCourseAdapter = new HomeMianFeiKeAdapter(section_live_course);
        recyclerView.setAdapter(chapterOnlineCourseAdapter);
    }

    private void initData() {
        // Empties the list before the request so rows from an earlier load disappear while the new
        // one is pending; if the response is unsuccessful, the list stays empty.
        section_live_course.clear();
        chapterOnlineCourseAdapter.notifyDataSetChanged();
        RequestParams params = new RequestParams();
        params.put("new_subject_id", id);
        HH.init(Address.GETINDEXSECTIONLIVECOURSE, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String responseInfo) {
                mChapterOnlineCiurseBean = JSON.parseObject(responseInfo, ChapterOnlineCiurseBean.class);
                if (mChapterOnlineCiurseBean.isSuccess()) {
                    int progress_rate = mChapterOnlineCiurseBean.getEntity().getProgress_rate();

                    String total_time = mChapterOnlineCiurseBean.getEntity().getTotal_time();
                    String watch_duration = mChapterOnlineCiurseBean.getEntity().getWatch_duration();
                    // A progress_rate of 45, for example, is shown as "45%".
                    tv_Progress.setText(progress_rate + "%");
                    number.setText(watch_duration);
                    sunshinenumber.setText(total_time);
                    // Cleared again just before refilling so the list holds only this response's
                    // items.
                    section_live_course.clear();
                    section_live_course.addAll(mChapterOnlineCiurseBean.getEntity().getSection_live_course());
                    chapterOnlineCourseAdapter.notifyDataSetChanged();
                }
            }
        }).post();

    }

    @Override
    public void addOnClick() {
        chapterOnlineCourseAdapter.setOnItemClickListener(new HomeMianFeiKeAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                // Proceeds only when the login helper returns true.
                if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    } else {
                        // A status of 0 takes the share-unlock path; any other value goes straight
                        // to playback.
                        if (mChapterOnlineCiurseBean.getEntity().getSection_live_course().get(position).getUnlock_status() == 0) {
                            sharePopUpInfo(mChapterOnlineCiurseBean.getEntity().getSection_live_course().get(position).getId(), position);

                        } else {
                            String cc_vedioid = mChapterOnlineCiurseBean.getEntity().getSection_live_course().get(position).getId();
                            Intent intent = new Intent(mActivity, PlayActivity.class);
                            // The item's id is passed as LiveId, together with the subject id.
                            intent.putExtra("LiveId", cc_vedioid);
                            intent.putExtra("SubjectId", id);
                            startActivity(intent);
                        }
                    }

                }


            }
        });

        // Opens the chapter class screen for the same subject, behind the same login and
        // double-click checks.
        lin_data.setOnClickListener(view -> {
            if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                if (Utils.isFastDoubleClick()) {
                    return;
                } else {
                    Intent intent = new Intent(mActivity, ChapterClassActivity.class);
                    intent.putExtra("subjectId", id);
                    startActivity(intent);
                }
            }

        });
    }
    /*获取分享信息*/
    private void sharePopUpInfo(String id, int Postinstion) {
        RequestParams params = new RequestParams();
        // Requests share text with type 4; only the title and content of the reply are used.
        params.put("type", 4);
        HH.init(Address.GETSHAREPOPUPINFO, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String responseInfo) {
                SharePopupBean sharePopuBean = JSON.parseObject(responseInfo, SharePopupBean.class);
                if (sharePopuBean.isSuccess()) {
                    String title = sharePopuBean.getEntity().getTitle();
                    String content = sharePopuBean.getEntity().getContent();
                    // The dialog opens only on a successful reply, so a failed request leaves the
                    // click without visible effect.
                    popupHeadWindowcll(id, title, content, Postinstion);
                }
            }
        }).post();
    }

    private void popupHeadWindowcll(String id, String title, String content, int Postinstion) {
        // Not cancelable, so only the countdown finishing or a tap on textckxq closes it.
        final Dialog wxDialog = new Dialog(getContext(), R.style.loading_dialog);
        View view = View.inflate(getContext(), R.layout.shareunlock, null);
        wxDialog.setCancelable(false);
        wxDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        /*老师微信号*/
        TextView tv_wx = view.findViewById(R.id.tv_wx);
        tv_wx.setText(content);
        /*倒计时*/
        TextView tv_time = view.findViewById(R.id.tv_time);

        /*去查看详情的点击*/
        TextView textckxq = view.findViewById(R.id.textckxq);

        /*分享标题*/
        TextView textview = view.findViewById(R.id.textdz);
        textview.setText(title);


        wxDialog.show();
        // The content is copied to the clipboard under the label "wx" as soon as the dialog shows,
        // before any WeChat launch.
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("wx", content));

        // Six seconds with one-second ticks; integer division truncates, so 5400 ms remaining
        // shows as "5秒".
        timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // The timeout path calls wxInfo directly, without the shareUnlock request, so the
                // unlock is applied only to the local list.
                wxDialog.dismiss();
                ToastUtil.showCollect(mActivity, "老师微信号已复制,正在打开微信...", 2);
                wxInfo(Postinstion);
            }
        };
        timer.start();

        // The manual path goes through the server unlock request, and wxInfo runs only if that
        // request succeeds.
        textckxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops onFinish from also firing and calling wxInfo a second
                // time.
                timer.cancel();
                wxDialog.dismiss();
                ToastUtil.showCollect(getContext(), "老师微信号已复制,正在打开微信...", 2);
                shareUnlock(id, Postinstion);
            }
        });
    }

    //分享解锁
    private void shareUnlock(String id, int postinstion) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        // Sends the item id with type 1; on a failed reply the dialog is already gone and the item
        // stays locked.
        params.put("type", 1);
        HH.init(Address.SHAREUNLOCK, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String responseInfo) {
                BaseEntity baseEntity = JSON.parseObject(responseInfo, BaseEntity.class);
                if (baseEntity.isSuccess()) {
                    wxInfo(postinstion);
                }

            }
        }).post();
    }

    //打开微信
    private void wxInfo(int postinstion) {
        // Marking the item unlocked, when it is still in the list, mutates the shared object, so
        // later clicks on this position go straight to playback. This happens before launching
        // WeChat, so it holds even when WeChat is missing.
        if (postinstion < section_live_course.size()) {
            section_live_course.get(postinstion).setUnlock_status(1);
            chapterOnlineCourseAdapter.notifyDataSetChanged();
        }
        //这里需要注意的是前面是主包名后面是启动名
        try {
            // An explicit component starts WeChat's launcher activity in a new task; if WeChat is
            // absent, startActivity throws ActivityNotFoundException, which the catch turns into a
            // toast.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the id and reloading on each resume refreshes progress and lock states after
        // returning from playback or WeChat.
        id = bundle.getString("id");
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only after a dialog has been shown; cancelling it stops a pending
        // onFinish from dismissing the dialog or launching WeChat after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
