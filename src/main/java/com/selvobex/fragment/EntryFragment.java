/*
 * Shows the test-point list for the stored major with counters for remembered and collected
 * entries, reloading it every time the fragment resumes. initView creates the list and adapter
 * that onResume, the request callback and all click handlers share, so it must run before any of
 * them. Tapping a row opens its detail screen; tapping a row's share control starts a chain in
 * which sharePopUpInfo fetches popup text, popupHeadWindowcll shows it, copies it to the clipboard
 * and counts down, and then either the countdown end or the button (through shareUnlock) reaches
 * wxInfo. The text of the remembered counter also decides which dialog its row opens.
 */
package com.selvobex.fragment;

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
import com.selvobex.adapter.TestFormulaRecycAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.GetTestPointKnackBean;
import com.selvobex.entity.SharePopupBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.test_formula.activity.ProfessionRememberActivity;
import com.selvobex.tiku.test_formula.activity.ProfessionalDoctorActivity;
import com.selvobex.tiku.test_formula.activity.ShoucangActivity;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class EntryFragment extends BaseFragment {

    private View view;
    private RecyclerView recyclerView;

    private LinearLayout ll_remember;
    private LinearLayout ll_collection;
    private TextView tv_collection_num;
    private TextView tv_remember_num;
    private TestFormulaRecycAdapter adapter;
    private List<GetTestPointKnackBean.EntityBean.Exam_Site> list;
    /**
     * Holds the countdown of the latest share popup so onDestroy can cancel it; each new popup
     * overwrites it.
     */
    private CountDownTimer countDownTimer;


    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.entry_f, container, false);
        return view;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) view. findViewById(R.id.tf_recyclerview);

        ll_remember = view.findViewById(R.id.ll_remember);
        ll_collection = view.findViewById(R.id.ll_collection);
        tv_collection_num = view.findViewById(R.id.tv_collection_num);
        tv_remember_num = view.findViewById(R.id.tv_remember_num);
        list = new ArrayList<>();

        // The adapter keeps this same list object, which is only changed in place and never
        // reassigned, so notifyDataSetChanged calls reach it.
        adapter = new TestFormulaRecycAdapter(getContext(), list);

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Emptying before the request blanks the list while waiting; the callback clears again, so
        // only the last response to arrive is shown.
        list.clear();
        adapter.notifyDataSetChanged();
        initData();

    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", SPManager.getMajorId(getContext()));
        HH
                .init(Address.GETTESTPOINKNACK, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String result) {
                        GetTestPointKnackBean getTestPointKnackBean = JSON.parseObject(result, GetTestPointKnackBean.class);
                        if (getTestPointKnackBean.isSuccess()) {
                            // The "条" suffix matters: onClick compares the remembered label
                            // against "0条", so this format and that check must change together.
                            tv_remember_num.setText(getTestPointKnackBean.getEntity().getLearn_number()+"条");
                            tv_collection_num.setText(getTestPointKnackBean.getEntity().getCollect_number()+"条");
                            // Clearing before addAll keeps repeated resumes from stacking the same
                            // rows twice.
                            list.clear();
                            list.addAll(getTestPointKnackBean.getEntity().getExam_site());
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .post();
    }

    @Override
    public void addOnClick() {
        ll_remember.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        adapter.setOnItemClick(new TestFormulaRecycAdapter.OnItemClick() {
            @Override
            public void onItemClick(int i) {
                // With an empty list a tap does nothing, so no index is read.
                if (list.size()!=0){
                    String id = list.get(i).getId();
                    //跳转考点详情
                    Intent intent = new Intent(getContext(), ProfessionalDoctorActivity.class);
                    intent.putExtra("exam_site_id", id);
                    intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                    intent.putExtra("title", list.get(i).getName());
                    startActivity(intent);
                }
            }
        });

        adapter.setOnItemClicks(new TestFormulaRecycAdapter.OnItemClicks() {
            @Override
            public void onItemClicks(int i) {
                if (list.size()!=0){
                    //分享
                    int id = Integer.valueOf(list.get(i).getId());
                    // Type "2" selects the popup text, while the later unlock request sends type
                    // 3; the row index i is carried along so wxInfo can mark that row.
                    sharePopUpInfo(id,"2",i);
                } }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_remember:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                //已记住的词条
                if (tv_remember_num.getText().equals("0条")){
                    Remember();
                }else {
                    NoRemember();
                }


                break;
            case R.id.ll_collection:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                //收藏
                Intent intent = new Intent();
                intent.setClass(getContext(), ShoucangActivity.class);
                intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                startActivity(intent);

                break;
        }
    }

    /**
     * Shows remember_dialog with its layout's own title; the button only dismisses it.
     */
    private void Remember() {
        //无已记住词条时的提示
        Dialog re_Dialog = new Dialog(getContext(), R.style.loading_dialog);
        View inflate = View.inflate(getContext(), R.layout.remember_dialog, null);
        // Not cancellable by back or an outside tap, so the button is the only way to close it.
        re_Dialog.setCancelable(false);

        //dialog 大小包裹内容
        re_Dialog.setContentView(inflate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView btn = inflate.findViewById(R.id.tv_btn);
        TextView title = inflate.findViewById(R.id.tv_title);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                re_Dialog.dismiss();
            }
        });
        re_Dialog.show();
    }

    /**
     * Same layout as Remember but with its title replaced; the button closes the dialog and opens
     * ProfessionRememberActivity with the major id and a name extra.
     */
    private void NoRemember() {
        //提示是否进入词条复习
        Dialog noRe_Dialog = new Dialog(getContext(), R.style.loading_dialog);
        View inflate = View.inflate(getContext(), R.layout.remember_dialog, null);
        noRe_Dialog.setCancelable(false);

        //dialog 大小包裹内容
        noRe_Dialog.setContentView(inflate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView btn = inflate.findViewById(R.id.tv_btn);
        TextView title = inflate.findViewById(R.id.tv_title);
        title.setText("词条复习，是否随机抽查我已记住的词条？");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noRe_Dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(getContext(), ProfessionRememberActivity.class);
                intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                intent.putExtra("name", "随机抽查");
                startActivity(intent);
            }
        });
        noRe_Dialog.show();
    }



    /**
     * Posts the item id with type 3; only a success response reaches wxInfo(i), and a failure
     * leaves the row locked with nothing shown.
     */
    private void shareUnlock(int id,int i) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("type", 3);

        HH
                .init(Address.SHAREUNLOCK, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String result) {
                        BaseEntity baseEntity = JSON.parseObject(result, BaseEntity.class);
                        if (baseEntity.isSuccess()) {
                            wxInfo(i);
                        }
                    }
                })
                .post();
    }

    /**
     * title goes into textdz and content into tv_wx, and content is also what gets copied to the
     * clipboard below.
     */
    private void popupHeadWindowcll(int id, String title, String content,int i) {
        Dialog wx_Dialog = new Dialog(getContext(), R.style.loading_dialog);
        View inflate = View.inflate(getContext(), R.layout.shareunlock, null);
        wx_Dialog.setCancelable(false);
        wx_Dialog.setContentView(inflate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titles = inflate.findViewById(R.id.tv_wx);
        titles.setText(content);
        TextView tv_time = inflate.findViewById(R.id.tv_time);
        TextView btn = inflate.findViewById(R.id.textckxq);
        TextView wxh = inflate.findViewById(R.id.textdz);
        wxh.setText(title);
        wx_Dialog.show();

        //获取系统剪贴板
        ClipboardManager  clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText("wx", content);
        //把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData);

        // Runs 6000 ms with 1000 ms ticks; the label shows whole seconds by integer division, so
        // 4300 ms left reads "4秒".
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // When the time runs out, wxInfo runs directly without the unlock request; only
                // the button path below calls shareUnlock.
                wx_Dialog.dismiss();
                wxInfo(i);

            }
        };
        countDownTimer.start();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling first stops onFinish from firing later and calling wxInfo a second
                // time after the unlock path.
                countDownTimer.cancel();
                wx_Dialog.dismiss();
                shareUnlock(id,i);


            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only after a share popup has been shown, hence the null check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only type is sent to the server; id and i just pass through to the popup so its button can
     * unlock the right item.
     */
    private void sharePopUpInfo(int id, String  type,int i) {
        RequestParams params = new RequestParams();
        params.put("type", type);

        HH
                .init(Address.GETSHAREPOPUPINFO, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String result) {
                        SharePopupBean sharePopupBean = JSON.parseObject(result, SharePopupBean.class);
                        if (sharePopupBean.isSuccess()) {
                            // The toast announces the copy before popupHeadWindowcll actually puts
                            // the content on the clipboard.
                            ToastUtil.showCollect(getContext(), "老师微信号已复制,正在打开微信...",2);
                            String title = sharePopupBean.getEntity().getTitle();
                            String content = sharePopupBean.getEntity().getContent();
                            popupHeadWindowcll(id,title,content,i);
                        }
                    }
                })
                .post();
    }

    /**
     * Marks item i as unlocked in the local list only, when it is still in the list, then opens
     * the target app's launcher component. If that app is missing, a toast is shown instead.
     */
    private void wxInfo(int i) {
        // onResume can clear and reload the list between the tap and this call, which is why the
        // index is checked against the current size.
        if (i < list.size()) {
            list.get(i).setIs_lock("0");
            adapter.notifyDataSetChanged();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
//利用ComponentName去启动一个应用
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The other app is started in its own task, so it does not stack on this app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        try {
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }
}
