/*
 * Runs a chapter practice session: it fetches the question list for a subject and product from the
 * server, builds one ChapterExercisesTiF page per question in a pager, and opens on the first
 * question that has no stored user option. Per-question state lives in section_info (collect
 * status, is_answer, user option) and in map, which keys answer status by 1-based question number
 * as a string. The answer sheet popup and its grid adapter read map to count and colour the
 * questions. The toolbar actions (collect, share, redo or view analysis, error correction,
 * wrong-question review) work on the current pager item, either through a server request or by
 * starting another activity. A first-run guide dialog must be tapped through before the first
 * fetch, and leaving a type 1 session first asks the server whether the chapter is finished.
 */
package com.selvobex.tiku.chapter_exercises;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.ChapterExercisesBean;
import com.selvobex.entity.FinishDiglogBean;
import com.selvobex.entity.TiKuShareBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.IDialog;
import com.selvobex.utils.ImageUtils;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoScrollViewPager;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 章节练习
 */

public class ChapterExercisesTiA extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ImageView ti_back;
    private TextView ti_name,ti_lookerr,ti_share,ti_Seetheanswer,ti_Answersheet,ti_Collection,ti_ErrorCcorrection;
    /**
     * Its current item is the index that every toolbar action and answer-sheet jump applies to.
     */
    public NoScrollViewPager viewPager;
    private List<BaseFragment> fragmentList;
    private String new_subject_id,product_id,section_id;
    private TiViewPageAdpt adpt;
    /**
     * One entry per question in pager order; index i matches fragment i in fragmentList and key
     * i+1 in map.
     */
    public List<ChapterExercisesBean.EntityBean.SectionInfoBean> section_info;
    /**
     * type selects request parameters: 7 switches several calls to the fee product id and request
     * types 8 or 10, and 1 makes leaving go through the finish-status check. isPicnum tracks the
     * guide image step and takes the values 1 then 3.
     */
    private int type,isPicnum=1;
    private LinearLayout lin;
    private PopupWindow popupWindow;
    /**
     * Set when a back press dismisses the answer sheet, so that the matching key-up is consumed
     * instead of leaving the screen.
     */
    private boolean sheetBackDown;
    /**
     * Answer status by question number as a string key, "1" to "n". The answer sheet counts the
     * values 0, 1 and 2 as unanswered, correct and wrong. This class fills it in initData and
     * resets it to 0 in the sheet's clear action.
     */
    public  HashMap<String, Integer> map =new HashMap<>();
    /**
     * Index to open on after loading. It stays -1 until initData picks the first question without
     * a user option, or the last question when every question has one.
     */
    private int vpNum=-1;
    /**
     * Used for the not-finished prompt: the right button only closes it so practice continues, and
     * the left button closes it and leaves the screen.
     */
    private IDialog dialog =new IDialog() {
        @Override
        public void rightButton() {
        dialog.cancleDialog();
        }

        @Override
        public void leftButton() {
      dialog.cancleDialog();
      finish();
        }
    };
    /**
     * Used for the all-finished prompt: the right button stores the completed flag as 1 and
     * leaves; the left button does nothing.
     */
    public IDialog OKiDialog =new IDialog() {
        @Override
        public void rightButton() {
        SPManager.setCompletedDialog(ChapterExercisesTiA.this,1);
        OKiDialog.cancleDialog();
        finish();
        }

        @Override
        public void leftButton() {

        }
    };
    /**
     * Read from the fee_product_id extra; type 7 requests send it in place of product_id.
     */
    private String mFeeProductId;
    /**
     * When 1, initData sends both section_id and product_id whatever the type.
     */
    private int is_guipei;

    /**
     * Reads the launch extras, binds the views and resets the completed-dialog flag to 0, so the
     * all-finished prompt can appear in this launch. The question fetch waits for the guide dialog
     * while its stored flag is still 0; otherwise it starts at once.
     */
    @Override
    public void initView() {
        new_subject_id=getIntent().getStringExtra("new_subject_id");
        product_id = getIntent().getStringExtra("product_id");
        mFeeProductId=getIntent().getStringExtra("fee_product_id");
        section_id=getIntent().getStringExtra("section_id");
        // type defaults to 1 and is_guipei to 0 when the extras are absent.
        type=getIntent().getIntExtra("type",1);
        is_guipei=getIntent().getIntExtra("is_guipei",0);
        setContentView(R.layout.chapterexercisestia);
        lin=findViewById(R.id.lin);
        ti_back=findViewById(R.id.ti_back);
        ti_name=findViewById(R.id.ti_name);
        ti_lookerr=findViewById(R.id.ti_lookerr);
        ti_share=findViewById(R.id.ti_share);
        viewPager=findViewById(R.id.ti_vp);
        ti_Seetheanswer=findViewById(R.id.ti_Seetheanswer);
        ti_Answersheet=findViewById(R.id.ti_Answersheet);
        ti_Collection=findViewById(R.id.ti_Collection);
        ti_ErrorCcorrection=findViewById(R.id.ti_ErrorCcorrection);
        SPManager.setCompletedDialog(this,0);
        fragmentList=new ArrayList<>();
        section_info=new ArrayList<>();
        if (SPManager.getChapterExercisesId(this,0)==0){
            showPopWindow();
        }else{
            initData();
        }

    }

    /**
     * Requests the question list. is_guipei 1 sends section_id and product_id; otherwise type 7
     * sends the fee product id as product_id, and every other type sends product_id.
     */
    private void initData() {
        RequestParams params=new RequestParams();
        params.put("new_subject_id", new_subject_id);
        params.put("type", type);
        if (is_guipei==1){
            params.put("section_id", section_id);
            params.put("product_id", product_id);
        }else {
            if(type==7){
                params.put("product_id", mFeeProductId);
            }else {
                params.put("product_id", product_id);
            }
        }


        HH.init(Address.GETQUESTION, params).call(new EntityHttpResponseHandler(this,true) {
            @Override
            public void callBack(String data) {
                // On success the questions are appended to section_info. An empty list shows a
                // notice and closes the screen, so showData never runs with zero questions.
                ChapterExercisesBean chapterExercisesBean= JSON.parseObject(data,ChapterExercisesBean.class);
                if (chapterExercisesBean.isSuccess()){
                 section_info.addAll(chapterExercisesBean.getEntity().getSection_info());
                  if (section_info.size()==0){
                      ToastUtil.show(ChapterExercisesTiA.this,"该章节下暂无题",2);
                      finish();
                  }else{

                      // i runs from 1 so that it is the map key and i-1 is the list index. Example
                      // with 4 questions whose user options are "A", "", "B", "": map gets keys
                      // "1" to "4", and vpNum becomes 1, the first empty option, not 3.
                      for (int i = 1; i <= section_info.size(); i++) {
                          map.put(""+i,section_info.get(i-1).getAnswer_status());
                          if (TextUtils.isEmpty(section_info.get(i-1).getUser_option())){
                              if (vpNum==-1){
                                  vpNum=i-1;
                              }
                          }
                      }
                      // If every question already has a user option, the screen opens on the last
                      // one; with 4 answered questions vpNum is 3.
                      if (section_info!=null&&vpNum==-1){
                          vpNum=section_info.size()-1;
                      }
                  showData();
                  }
                }else{
                    // A failed response only shows its message; the screen stays open with an
                    // empty pager.
                    ToastUtil.show(ChapterExercisesTiA.this,chapterExercisesBean.getMessage(),2);
                }
            }
        }).post();
    }

    /**
     * Builds one fragment per question. Each fragment receives its position and the same ids and
     * type as this activity, then all of them go into a new adapter.
     */
    private void showData() {
        for (int i = 0; i < section_info.size(); i++) {
            ChapterExercisesTiF fra=new ChapterExercisesTiF();
            Bundle bundle=new Bundle();
            bundle.putInt("position",i);
            bundle.putString("new_subject_id", new_subject_id);
            bundle.putString("product_id", product_id);
            bundle.putInt("type",type);
            bundle.putString("fee_product_id",mFeeProductId);
            fra.setArguments(bundle);
            fragmentList.add(fra);
        }
        adpt=new TiViewPageAdpt(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(adpt);
        viewPager.setOnPageChangeListener(this);
        // The page listener is attached before this jump, so when vpNum is not 0 the move also
        // passes through onPageSelected. The collect icon is still set here directly.
        if (vpNum!=-1){
            viewPager.setCurrentItem(vpNum);
            if (section_info.get(vpNum).getCollect_status()==1){
                Drawable img =  getResources().getDrawable(R.drawable.login_sch);
                img.setBounds(0, 0,img.getMinimumWidth(), img.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null,img,null,null);
            }
        }else {
            if (section_info.size()!=0){
                if (section_info.get(0).getCollect_status()==1){
                    Drawable img =  getResources().getDrawable(R.drawable.login_sch);
                    img.setBounds(0, 0,img.getMinimumWidth(), img.getMinimumHeight());
                    ti_Collection.setCompoundDrawables(null,img,null,null);
                }
            }
        }
        // The title reads current position over total, for example "2/4" when opening on index 1
        // of 4 questions.
        ti_name.setText((viewPager.getCurrentItem()+1)+"/"+section_info.size());
    }

    /**
     * Shows a full-screen, non-cancelable guide dialog that slides in from the bottom; the local
     * dialog hides the dialog field inside this method. The first tap swaps in the second picture
     * and sets isPicnum to 3. The second tap hides the image, stores the guide flag as 1 so later
     * launches skip the guide, closes the dialog and only then starts initData.
     */
    private void showPopWindow() {
        final Dialog dialog = new Dialog(this,R.style.loading_dialog);
        //填充对话框的布局
        View view = View.inflate(this, R.layout.home_guide,null);
        dialog.setCancelable(false);
        //设置Dialog从窗体底部弹出
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogStyle);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT );
        dialog.setContentView(view,layoutParams);
        ImageView iv=view.findViewById(R.id.yindao);
        iv.setImageBitmap(ImageUtils.readBitMap(this,R.drawable.chapter_2));
        //显示对话框
        dialog.show();
        iv.setOnClickListener(view1 -> {
            switch (isPicnum) {
                case 1:
                    iv.setImageBitmap(ImageUtils.readBitMap(this,R.drawable.chapter_3));
                    isPicnum=3;
                    break;
                case 3:
                    iv.setVisibility(View.GONE);
                    SPManager.setChapterExercisesId(this,1);
                    dialog.setCancelable(true);
                    dialog.dismiss();
                    initData();
                    break;
            }
        });
    }


    /**
     * Routes taps on the seven toolbar views to onClick below.
     */
    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this,
                ti_back,ti_lookerr,ti_share,ti_Seetheanswer,ti_Answersheet,ti_Collection,ti_ErrorCcorrection);
    }

    /**
     * Each action uses viewPager's current item, and the actions that index section_info first
     * check that it is not empty.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ti_back://返回
                // Only type 1 sessions check finish status with the server before leaving; other
                // types close at once.
                if (type==1){
                    finishDiglog();
                }else{
                    finish();
                }
                break;
            case R.id.ti_lookerr://错题查看
                Intent intent=new Intent(this,ErrorTiAnalysisA.class);
                intent.putExtra("new_subject_id", new_subject_id);
                // For type 7 the review screen also gets the fee product id, and its type is
                // passed as 8.
                if(type==7){
                    intent.putExtra("product_id", product_id);
                    intent.putExtra("fee_product_id", mFeeProductId);
                    intent.putExtra("type", 8);
                }else {
                    intent.putExtra("product_id", product_id);
                }
                startActivity(intent);
                break;
            case R.id.ti_share://分享
                if (section_info.size()!=0){
                    ChapterExercisesTiF frag = (ChapterExercisesTiF) fragmentList.get(viewPager.getCurrentItem());
                    shareData(section_info.get(viewPager.getCurrentItem()).getQuestion());
                }
                break;
            case R.id.ti_Seetheanswer://查看解析
                if (section_info.size()!=0){
                    // is_answer acts as a toggle: 1 means the analysis is open and the button
                    // reads redo; 0 means the button reads view analysis.
                    if (section_info.get(viewPager.getCurrentItem()).getIs_answer()==1){
                        //重做本题
                        againPractice();
                        // The button is reset to the analysis state right away, before the redo
                        // request answers; the question's boo flag is reset only when that request
                        // succeeds.
                        development(0);
                    }else{   //查看解析
                        development(1);
                        // boo is set to true for the viewed question; againPractice sets it back
                        // to false.
                        section_info.get(viewPager.getCurrentItem()).setBoo(true);
                        ChapterExercisesTiF frag = (ChapterExercisesTiF) fragmentList.get(viewPager.getCurrentItem());
                        frag.setOnClickListener(new OnClickListener() {
                            @Override
                            public void OnClick(int position) {
                            }
                        });
                    }
                }

                break;
            case R.id.ti_Answersheet://答题卡
                showAnswersheet();
                break;
            case R.id.ti_Collection://收藏

                if (section_info.size()!=0){
                    // Only a collect status of 1 counts as collected. Any other value, including
                    // the 2 written on cancel, sends a collect request.
                    if (1==section_info.get(viewPager.getCurrentItem()).getCollect_status()){
                        collectTi(2);
                    }else {
                        collectTi(1);
                    }
                }
                break;
            case R.id.ti_ErrorCcorrection://纠错
                if (section_info.size()!=0){
                    // Error correction receives the subject and the current question's id.
                    Intent intent2=new Intent(this,TikuErroCorrection.class);
                    intent2.putExtra("new_subject_id", new_subject_id);
                    intent2.putExtra("question_id",section_info.get(viewPager.getCurrentItem()).getId());
                    startActivity(intent2);
                }
                break;

        }
    }
    /**
     * Asks the server, with product_id sent under the section_id key, whether the chapter is
     * finished. Status 1 shows the keep-going prompt from the dialog field. Any other status shows
     * the completed prompt while the completed flag is 0, and otherwise leaves. A response that is
     * not a success does nothing, so the screen stays open.
     */
    private void finishDiglog() {
        RequestParams params=new RequestParams();
        params.put("section_id", product_id);
        HH.init(Address.GETSECTIONDOQUESTIONSTATUS, params).call(new
                EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String data) {
                        FinishDiglogBean bean= JSON.parseObject(data,FinishDiglogBean.class);
                        if (bean.isSuccess()){
                            int status=bean.getEntity().getStatus();
                            if (status==1){
//                                没有做完
                                dialog.showMessageDialog(ChapterExercisesTiA.this,"学贵有恒，不要轻言放弃","继续做题","放弃");
                            }else{
//                                做完了
                                if (SPManager.getCompletedDialog(ChapterExercisesTiA.this)==0){
                                    OKiDialog.showokdialog(ChapterExercisesTiA.this,"恭喜已全部完成","退出后系统将自动保存本次答题内容","好的","取消");
                                }else {
                                    finish();
                                }

                            }

                        }
                    }
                }).post();
    }
    /**
     * Asks the server to clear the current question's answer. Type 7 sends the fee product id as
     * section_id, type 8, and product_id as fee_product_id. The question id comes from the current
     * item at call time, while the callback reads the current item again when it runs.
     */
    private void againPractice() {
        RequestParams params=new RequestParams();
        if(type==7){
            params.put("section_id", mFeeProductId);
            params.put("type", 8);
            params.put("fee_product_id", product_id);
        }else {
            params.put("section_id", product_id);
        }
        params.put("question_id", section_info.get(viewPager.getCurrentItem()).getId());
        HH.init(Address.SECTIONAGAINANSWER, params).call(new
                EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String data) {
                        BaseEntity baseEntity= JSON.parseObject(data,BaseEntity.class);
                        if (baseEntity.isSuccess()){
//                           重做当前题
                            section_info.get(viewPager.getCurrentItem()).setBoo(false);
                            ChapterExercisesTiF frag = (ChapterExercisesTiF) fragmentList.get(viewPager.getCurrentItem());
                            frag.redoErrorTi();

                        }
                    }
                }).post();

    }

    /**
     * A back release right after the answer sheet was dismissed is swallowed once. Any other back
     * release leaves the same way as the toolbar back button, through finishDiglog for type 1.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (sheetBackDown){
                sheetBackDown=false;
                return true;
            }
            if (type==1){
                finishDiglog();
            }else{
                finish();
            }
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A back press while the answer sheet is showing closes only the sheet and sets sheetBackDown
     * for onKeyUp.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (popupWindow!=null&&popupWindow.isShowing()){
                popupWindow.dismiss();
                sheetBackDown=true;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the answer sheet as a full-screen popup anchored to lin, with counts and a numbered
     * grid built from map. Each call creates a new PopupWindow and stores it in the field that the
     * key handlers check.
     */
    private void showAnswersheet() {
        final View view = LayoutInflater.from(this).inflate(R.layout.answersheet, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(lin, Gravity.BOTTOM, 0, 0);

        GridView gv =  view.findViewById(R.id.grid_pop_card);
        final TextView tv_ok =  view.findViewById(R.id.tv_ok);
        final TextView tv_err =  view.findViewById(R.id.tv_err);
        final TextView tv_null =  view.findViewById(R.id.tv_null);
        TextView eliminate =  view.findViewById(R.id.tv_eliminate);
        TextView ti_back =  view.findViewById(R.id.ti_back);

        // Counts by status: 0 unanswered, 1 correct, 2 wrong; any other value is counted in none.
        // With map {1:1, 2:2, 3:0, 4:0} the sheet shows 1 correct, 1 wrong and 2 unanswered.
        int ok=0,err=0,Null=0;

        // Keys are read as "1" to map.size(), which relies on initData having filled them from 1
        // without gaps.
        for (int i = 1; i <= map.size(); i++) {
            int j=map.get(""+i);
            switch (j) {
                case 0:
                    Null++;
                    break;
                case 1:
                    ok++;
                    break;
                case 2:
                    err++;
                    break;
            }
        }

        // Html.fromHtml renders each count in its own colour.
        tv_ok.setText(Html.fromHtml("答对"+"  <font color=#387EFC>"+ok+"</font>"));
        tv_err.setText(Html.fromHtml("答错"+"  <font color=#F04F54>"+err+"</font>"));
        tv_null.setText(Html.fromHtml("未答"+"  <font color=#999999>"+Null+"</font>"));
        final GridCardAdpt adapter = new GridCardAdpt(map, this);
        gv.setAdapter(adapter);
        ti_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

        });

        // Clear-record action: asks the server to wipe this chapter's answers, choosing the
        // section id as againPractice does, and on success resets all local state.
        eliminate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                RequestParams params=new RequestParams();
                if(type==7){
                    params.put("section_id", mFeeProductId);
                    params.put("type", 8);
                    params.put("fee_product_id", product_id);
                }else {
                    params.put("section_id", product_id);
                }

                HH.init(Address.SECTIONCLEARANSWERRECORD, params).call(new
                        EntityHttpResponseHandler() {
                            @Override
                            public void callBack(String data) {
                                BaseEntity baseEntity= JSON.parseObject(data,BaseEntity.class);
                                if (baseEntity.isSuccess()){
//                                    刷新答题卡

                                    for (int i = 1; i <= map.size(); i++) {
                                        map.put(""+i,0);
                                    }
                                    int ok2=0,err2=0,Null2=0;

                                    for (int i = 1; i <= map.size(); i++) {
                                        int j=map.get(""+i);
                                        switch (j) {
                                            case 0:
                                                Null2++;
                                                break;
                                            case 1:
                                                ok2++;
                                                break;
                                            case 2:
                                                err2++;
                                                break;
                                        }
                                    }
                                    tv_ok.setText(Html.fromHtml("答对"+"  <font color=#387EFC>"+ok2+"</font>"));
                                    tv_err.setText(Html.fromHtml("答错"+"  <font color=#F04F54>"+err2+"</font>"));
                                    tv_null.setText(Html.fromHtml("未答"+"  <font color=#999999>"+Null2+"</font>"));

                                    // The grid adapter holds the same map, so notifying it is
                                    // enough to recolour every cell.
                                    adapter.notifyDataSetChanged();

//                                重置答题结果
                                    for (int i = 0; i < section_info.size(); i++) {
                                        // Clears each question's stored option and analysis flag
                                        // so the rebuilt pages start unanswered.
                                        section_info.get(i).setUser_option("");
                                        section_info.get(i).setIs_answer(0);
                                    }


//                                   重新设置VP数据
                                    viewPager.setCurrentItem(0);
                                    // The fragments are rebuilt from scratch with the same
                                    // arguments as showData, and a new adapter is set on the
                                    // pager.
                                    fragmentList.clear();
                                    viewPager.removeAllViews();
                                    adpt=null;
                                    for (int i = 0; i < section_info.size(); i++) {
                                        ChapterExercisesTiF fra=new ChapterExercisesTiF();
                                        Bundle bundle=new Bundle();
                                        bundle.putInt("position",i);
                                        bundle.putString("new_subject_id", new_subject_id);
                                        bundle.putString("product_id", product_id);
                                        bundle.putInt("type",type);
                                        bundle.putString("fee_product_id",mFeeProductId);
                                        fra.setArguments(bundle);
                                        fragmentList.add(fra);
                                    }
                                    adpt=new TiViewPageAdpt(getSupportFragmentManager(),fragmentList);
                                    viewPager.setAdapter(adpt);
                                    adpt.notifyDataSetChanged();

                                }
                            }
                        }).post();
            }
        });

        // Grid position p is question p+1, so tapping a cell jumps the pager to index p and closes
        // the sheet.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewPager.setCurrentItem(position);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the title and both toggle buttons in step with the selected question: the collect icon
     * follows collect status, and the redo or view-analysis label follows is_answer.
     */
    @Override
    public void onPageSelected(int position) {
        ti_name.setText((position+1)+"/"+section_info.size());
        if (section_info!=null&&section_info.size()>position){
            if (section_info.get(position).getCollect_status()==1){
                Drawable img =  getResources().getDrawable(R.drawable.login_sch);
                img.setBounds(0, 0,img.getMinimumWidth(), img.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null,img,null,null);
            }else{
                Drawable img2 =  getResources().getDrawable(R.drawable.login_scw);
                img2.setBounds(0, 0,img2.getMinimumWidth(), img2.getMinimumHeight());
                ti_Collection.setCompoundDrawables(null,img2,null,null);
            }
            if (section_info.get(position).getIs_answer()==1){
                Drawable img =  getResources().getDrawable(R.drawable.login_czbt);
                img.setBounds(0, 0,img.getMinimumWidth(), img.getMinimumHeight());
                ti_Seetheanswer.setCompoundDrawables(null,img,null,null);
                ti_Seetheanswer.setText("重做本题");
            }else{
                Drawable img =  getResources().getDrawable(R.drawable.login_zkjx);
                img.setBounds(0, 0,img.getMinimumWidth(), img.getMinimumHeight());
                ti_Seetheanswer.setCompoundDrawables(null,img,null,null);
                ti_Seetheanswer.setText("查看解析");
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Fetches share details for the current question with request type 17. On success the share
     * dialog shows the returned url, title and image, with the question text as its body; a
     * failure response shows a toast.
     */
    private void shareData(final String questionText) {

        RequestParams params=new RequestParams();
        params.put("new_subject_id", new_subject_id);
        params.put("type", 17);
        params.put("question_id", section_info.get(viewPager.getCurrentItem()).getId());

        HH.init(Address.SHAREINFO, params).call(new
                EntityHttpResponseHandler(this,false) {
                    @Override
                    public void callBack(String data) {
                        TiKuShareBean baseEntity= JSON.parseObject(data,TiKuShareBean.class);
                        if (baseEntity.isSuccess()){
                            new ShareUtils(ChapterExercisesTiA.this).show(baseEntity.getEntity().getUrl(),baseEntity.getEntity().getTitle(),questionText,baseEntity.getEntity().getImg_url());
                        }else{
                            ToastUtil.show(ChapterExercisesTiA.this,"分享失败",1);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                        super.onFailure(statusCode, headers, responseString, error);

                    }
                }).post();
    }
    /**
     * status is 1 to collect and 2 to cancel. The position is captured before the request, so the
     * result updates that question's collect status even if the user swipes away, and the icon
     * changes only if that question is still showing. Type 7 sends request type 10 with
     * product_id; other types send their own type.
     */
    public void collectTi(final int status){
        RequestParams params=new RequestParams();
        params.put("new_subject_id", new_subject_id);
        final int position=viewPager.getCurrentItem();
        params.put("question_id",""+section_info.get(position).getId());
        if (type==7){
            params.put("type",10);
            params.put("product_id", product_id);
        }else {
            params.put("type", type);
        }

        params.put("status", status);

        HH.init(Address.QUESTIONCOLLECT, params).call(new
                EntityHttpResponseHandler(this,false) {
                    @Override
                    public void callBack(String data) {
                        BaseEntity baseEntity= JSON.parseObject(data,BaseEntity.class);
                        if (baseEntity.isSuccess()){
//                           更新收藏状态
                            if (status==1){
                                ToastUtil.show(ChapterExercisesTiA.this,"收藏成功",0);
                                section_info.get(position).setCollect_status(1);
                                if (position==viewPager.getCurrentItem()){
                                    Drawable img =  getResources().getDrawable(R.drawable.login_sch);
                                    img.setBounds(0, 0,img.getMinimumWidth(), img.getMinimumHeight());
                                    ti_Collection.setCompoundDrawables(null,img,null,null);
                                }
                            }else{
                                ToastUtil.show(ChapterExercisesTiA.this,"收藏取消",1);
                                section_info.get(position).setCollect_status(2);
                                if (position==viewPager.getCurrentItem()){
                                    Drawable img =  getResources().getDrawable(R.drawable.login_scw);
                                    img.setBounds(0, 0,img.getMinimumWidth(), img.getMinimumHeight());
                                    ti_Collection.setCompoundDrawables(null,img,null,null);
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                        super.onFailure(statusCode, headers, responseString, error);
                    }
                }).post();
    }

    /**
     * Sets the current question's is_answer to the given flag and switches the answer button's
     * icon and label to match: 1 shows redo, 0 shows view analysis. No server call is made.
     */
    public void development(int analysisShown){
        if (analysisShown==1){
            section_info.get(viewPager.getCurrentItem()).setIs_answer(1);
            Drawable img =  getResources().getDrawable(R.drawable.login_czbt);
            img.setBounds(0, 0,img.getMinimumWidth(), img.getMinimumHeight());
            ti_Seetheanswer.setCompoundDrawables(null,img,null,null);
            ti_Seetheanswer.setText("重做本题");
        }else{
            section_info.get(viewPager.getCurrentItem()).setIs_answer(0);
            Drawable img =  getResources().getDrawable(R.drawable.login_zkjx);
            img.setBounds(0, 0,img.getMinimumWidth(), img.getMinimumHeight());
            ti_Seetheanswer.setCompoundDrawables(null,img,null,null);
            ti_Seetheanswer.setText("查看解析");
        }

    }

    /**
     * Grid adapter for the answer sheet. It shares the activity's map, so the cell count is
     * map.size() and cell p shows number p+1 with a background for its status.
     */
    class GridCardAdpt extends BaseAdapter {

        HashMap<String, Integer> map;
        Context context;

        public GridCardAdpt(HashMap<String, Integer> map, Context context) {
            this.map = map;
            this.context = context;
        }


        public int getCount() {
            return map.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Status 0, 1 and 2 select the unanswered, correct and wrong backgrounds, all with white
         * text; any other value keeps the layout's default look.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, R.layout.popup_answersheet, null);
            TextView tv = view.findViewById(R.id.tv_item_doti_abc);
            tv.setText((position + 1) + "");
            int i = map.get(""+(position+1));
            switch (i){
                case 0:
                    tv.setBackgroundResource( R.drawable.popup_answersheet);
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 1:
                    tv.setBackgroundResource( R.drawable.popup_answersheet_ok);
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 2:
                    tv.setBackgroundResource( R.drawable.popup_answersheet_no);
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }
            return view;
        }
    }
}
