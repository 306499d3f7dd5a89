/*
 * Shows the signed-in user's profile fields, lets the user edit them, and posts them back to the
 * server. initView binds the views and then calls initData, which posts GETUSERDETAILINFO and
 * fills the TextViews; only a successful load sets profileLoaded. Edits are written straight into
 * those TextViews, from bottom picker dialogs, date pickers, or two child screens that answer
 * through onActivityResult. On the return icon or the back key the seven TextView texts are posted
 * to SAVEUSERINFO, and both paths skip the save while profileLoaded is false, so a failed load
 * never sends the texts the screen started with.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.GetUserDetailInfoBean;
import com.selvobex.entity.SaveUserInfoBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.view.MyDialog;
import com.selvobex.view.PickView;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

//我的--》我的信息
public class MyInformationActivity extends BaseActivity {
    private LinearLayout ll_nickname,ll_birthday,ll_sex,ll_study,ll_ischool,ll_year;
    private TextView tv_birthday,tv_sex,tv_study,tv_ischool,tv_nickname,tv_year,tv_profession;
    private ImageView iv_return;
    /**
     * Year-only picker for the graduation year; initTime rebuilds it on every tap of ll_year,
     * while showDate builds its own local picker for the birthday instead of using this field.
     */
    private TimePickerView pvTime;
    /**
     * Holds whichever bottom picker dialog was opened last; initSex, initStudy and isSchool each
     * replace it, and pickView below, and their confirm and cancel buttons dismiss whatever this
     * field holds at that moment.
     */
    private MyDialog myDialog;
    PickView pickView;
    private LinearLayout ll_zhuanye;
    private LinearLayout ll_jinbi;
    /**
     * Set only inside the GETUSERDETAILINFO success branch; until that callback runs, both the
     * return icon and onBackPressed skip posting a save.
     */
    private boolean profileLoaded;

    @Override
    public void initView() {
        // The lookups below need setContentView first, and initData is called last so every
        // TextView its callback fills is already bound.
        setContentView(R.layout.activity_my_information);
        ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
        ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);//生日
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);//性别
        tv_sex= (TextView) findViewById(R.id.tv_sex);
        ll_study = (LinearLayout) findViewById(R.id.ll_study);//学历
        tv_study = (TextView) findViewById(R.id.tv_study);
        ll_ischool = (LinearLayout) findViewById(R.id.ll_ischool);//在校或则在职
        tv_ischool = (TextView) findViewById(R.id.tv_isschool);
        tv_profession= (TextView) findViewById(R.id.tv_profession);
        tv_year= (TextView) findViewById(R.id.tv_year);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        ll_year=(LinearLayout)findViewById(R.id.ll_year);
        ll_zhuanye=(LinearLayout)findViewById(R.id.ll_zhuanye);
        ll_jinbi=(LinearLayout)findViewById(R.id.ll_jinbi);
        initData();
    }

    private void initData() {
        RequestParams param = new RequestParams();
        // Posts an empty parameter set; the response is parsed into GetUserDetailInfoBean and, on
        // success, copied field by field from getUser_info into the matching TextViews.
        HH.init(Address.GETUSERDETAILINFO, param).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                GetUserDetailInfoBean getUserDetailInfoBean = JSON.parseObject(response, GetUserDetailInfoBean.class);
                if (getUserDetailInfoBean.isSuccess()) {
                    profileLoaded = true;

                    // equals(1) compares against the boxed Integer 1, so only a status of 1 held
                    // as an Integer hides ll_jinbi; any other value or type shows it.
                    if (getUserDetailInfoBean.getEntity().getInfo_status().equals(1)){
                        ll_jinbi.setVisibility(View.GONE);
                    } else {
                        ll_jinbi.setVisibility(View.VISIBLE);
                    }

                    //昵称
                    tv_nickname.setText(getUserDetailInfoBean.getEntity().getUser_info().getNickname());
                    //性别
                    tv_sex.setText(getUserDetailInfoBean.getEntity().getUser_info().getGender());
                    //生日
                    tv_birthday.setText(getUserDetailInfoBean.getEntity().getUser_info().getBirth_date());
                    //在校在职
                   tv_ischool.setText(getUserDetailInfoBean.getEntity().getUser_info().getOccupation());
                    //学历
                   tv_study.setText(getUserDetailInfoBean.getEntity().getUser_info().getEducation());
                    //专业
                  tv_profession.setText(getUserDetailInfoBean.getEntity().getUser_info().getProfession());
                   //毕业年份
                    tv_year.setText(getUserDetailInfoBean.getEntity().getUser_info().getGraduation_year());
                }else {
                    // On failure the fields keep their layout texts and profileLoaded stays false,
                    // so leaving the screen later posts nothing.
                    ToastUtil.show(MyInformationActivity.this,getUserDetailInfoBean.getMessage(),2);
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // Every row and the return icon route to this activity's onClick; ll_jinbi is not
        // registered here.
        iv_return.setOnClickListener(this);
        ll_nickname.setOnClickListener(this);//昵称
        ll_birthday.setOnClickListener(this);
        ll_sex.setOnClickListener(this);//性别
        ll_study.setOnClickListener(this);//学历
        ll_ischool.setOnClickListener(this);//在校在职
        ll_year.setOnClickListener(this);
        ll_zhuanye.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view; each case below then asks
        // Utils.isFastDoubleClick and returns without acting when it reports true.
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_return:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // All seven fields are read back from the on-screen TextViews rather than from the
                // loaded bean. If initData never succeeded, nothing is sent and the screen just
                // closes.
                if (!profileLoaded) {
                    finish();
                    break;
                }
                // Each value is prefixed with "" to turn the CharSequence from getText into a
                // String before it goes into RequestParams.
                RequestParams params=new RequestParams();
                  params.put("nickname",""+tv_nickname.getText());//昵称
                  params.put("gender",""+tv_sex.getText());//性别
                  params.put("birth_date",""+tv_birthday.getText());//生日
                  params.put("occupation",""+tv_ischool.getText());//在校在职
                  params.put("education",""+tv_study.getText());//学历
                  params.put("profession",""+tv_profession.getText());//专业
                  params.put("graduation_year",""+tv_year.getText());//毕业年份
                // Unlike onBackPressed, this path closes the screen only after the server reports
                // success; on failure the server's message is shown and the screen stays open, so
                // the user can tap return again.
                HH.init(Address.SAVEUSERINFO,params).call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String response) {
                        SaveUserInfoBean saveUserInfoBean=JSON.parseObject(response,SaveUserInfoBean.class);
                        if (saveUserInfoBean.isSuccess()){
                         finish();
                        }else {
                            ToastUtil.show(MyInformationActivity.this,saveUserInfoBean.getMessage(),2);
                        }
                    }
                }).post();
                break;
            case R.id.ll_nickname://修改昵称
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // The current nickname goes along as "textname"; request code 1 is matched in
                // onActivityResult together with result code 3.
                Intent intent1=new Intent();
                intent1.setClass(this,ChangeNameActivity.class);
                intent1.putExtra("textname",tv_nickname.getText());
                startActivityForResult(intent1,1);
                break;
            case R.id.ll_birthday://修改生日
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                showDate();
                break;
            case R.id.ll_sex://修改性别
                if (Utils.isFastDoubleClick()) {
                    return;
                }
               initSex();
                break;
            case R.id.ll_study://修改学历
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                initStudy();
                break;
            case R.id.ll_ischool://修改在校在职
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                isSchool();
                break;
            case R.id.ll_year:
                if (Utils.isFastDoubleClick()) {
                   return;
                }
                 // initTime must run first to build pvTime; show(tv_year) hands tv_year to the
                 // picker, and it is that view which comes back in onTimeSelect and receives the
                 // chosen year.
                 initTime();
                 pvTime.show(tv_year);
                break;
            case R.id.ll_zhuanye:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Same pattern as the nickname row: the current profession goes as "textname", and
                // request code 2 is matched in onActivityResult with result code 4.
                Intent intent=new Intent();
                intent.setClass(this,ChangeZhuanyeActivity.class);
                intent.putExtra("textname",tv_profession.getText());
                startActivityForResult(intent,2);
          break;

        }
    }
    //时间弹出框
    private void showDate() {

        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(MyInformationActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Dates after now are rejected: picking tomorrow shows the toast and leaves
                // tv_birthday as it was, while today or any earlier day is written as yyyy-MM-dd,
                // for example 1995-03-07.
                long time=date.getTime();//选中的日期
                if(time<=new Date().getTime()){//选中日期不能大于当前时间
                    String string= new SimpleDateFormat("yyyy-MM-dd").format(date);
                    tv_birthday.setText(string);
                    //更改*文字颜色为黑色
                    tv_birthday.setTextColor(Color.BLACK);
                }else{
                    //选中日期晚于当前时间，弹框提示不能超过当前时间
                    Toast.makeText(MyInformationActivity.this,"不能超过当前日期",Toast.LENGTH_SHORT).show();
                }
                }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.GRAY)//取消按钮文字颜色
                .isCenterLabel(false)//是否只显示中间的label
                .build();
        // This picker is a local variable, separate from the pvTime field; setType with only the
        // first three flags true shows year, month and day wheels and hides hour, minute and
        // second.
        pvTime.show();
    }
    //性别弹出
    public void initSex(){
        // sexpick_layout is inflated fresh on each call, so every open builds a new MyDialog and
        // PickView and overwrites the myDialog and pickView fields.
        View v = View.inflate(MyInformationActivity.this, R.layout.sexpick_layout, null);
        TextView tv_sexdialog_sure= (TextView) v.findViewById(R.id.tv_sexdialog_sure);
        TextView tv_sexdialog_cancel= (TextView) v.findViewById(R.id.tv_sexdialog_cancel);
        myDialog = new MyDialog(MyInformationActivity.this,v);
        myDialog.getWindow().setGravity(Gravity.BOTTOM);
        pickView= (PickView) v.findViewById(R.id.pvPickView);
        ArrayList<String> data=new ArrayList<>();
        data.add("女");
        data.add("男");
        pickView.setData(data);

        // The chosen text is written to tv_sex as soon as the wheel reports a selection, not when
        // confirm is tapped.
        pickView.setOnSelectListener(new PickView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                tv_sex.setText(text);
                //黑色
                tv_sex.setTextColor(Color.BLACK);
            }
        });

        tv_sexdialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // Cancel only dismisses, exactly like confirm; a value onSelect already wrote to tv_sex
        // stays.
        tv_sexdialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }
    //学历弹出框
    public void initStudy(){
        // Same dialog pattern as initSex, reusing sexpick_layout with five options; each selection
        // lands in tv_study immediately and cancel does not undo it.
        View v = View.inflate(MyInformationActivity.this, R.layout.sexpick_layout, null);
        TextView tv_sexdialog_sure= (TextView) v.findViewById(R.id.tv_sexdialog_sure);
        TextView tv_sexdialog_cancel= (TextView) v.findViewById(R.id.tv_sexdialog_cancel);
        myDialog = new MyDialog(MyInformationActivity.this,v);
        myDialog.getWindow().setGravity(Gravity.BOTTOM);
        pickView= (PickView) v.findViewById(R.id.pvPickView);
        ArrayList<String> data=new ArrayList<>();
        data.add("博士");
        data.add("硕士");
        data.add("本科");
        data.add("专科");
        data.add("其他");
        pickView.setData(data);

        pickView.setOnSelectListener(new PickView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                tv_study.setText(text);
                //黑
                tv_study.setTextColor(Color.BLACK);
            }
        });
        tv_sexdialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        tv_sexdialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }
    //是否在校在职
    public void isSchool(){
        // Same dialog pattern as initSex with three options; each selection lands in tv_ischool
        // immediately and cancel does not undo it.
        View v = View.inflate(MyInformationActivity.this, R.layout.sexpick_layout, null);
        TextView tv_sexdialog_sure= (TextView) v.findViewById(R.id.tv_sexdialog_sure);
        TextView tv_sexdialog_cancel= (TextView) v.findViewById(R.id.tv_sexdialog_cancel);
        myDialog = new MyDialog(MyInformationActivity.this,v);
        myDialog.getWindow().setGravity(Gravity.BOTTOM);
        pickView= (PickView) v.findViewById(R.id.pvPickView);
        ArrayList<String> data=new ArrayList<>();
        data.add("在校");
        data.add("在职");
        data.add("其他");
        pickView.setData(data);

        pickView.setOnSelectListener(new PickView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                tv_ischool.setText(text);
                //黑
                tv_ischool.setTextColor(Color.BLACK);
            }
        });
        tv_sexdialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        tv_sexdialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs before the save, so the screen starts closing while the request
        // is still being posted; skipped entirely when the profile never loaded.
        super.onBackPressed();
        if (!profileLoaded) {
            return;
        }
        RequestParams params=new RequestParams();
       params.put("nickname",""+tv_nickname.getText());//昵称
        params.put("gender",""+tv_sex.getText());//性别
        params.put("birth_date",""+tv_birthday.getText());//生日
        params.put("occupation",""+tv_ischool.getText());//在校在职
        params.put("education",""+tv_study.getText());//学历
        params.put("profession",""+tv_profession.getText());//专业
        params.put("graduation_year",""+tv_year.getText());//年份
        HH.init(Address.SAVEUSERINFO,params).call(new EntityHttpResponseHandler() {
                @Override
                public void callBack(String response) {
                    SaveUserInfoBean saveUserInfoBean=JSON.parseObject(response,SaveUserInfoBean.class);

                    // Unlike the return icon, neither outcome keeps the screen open: the server's
                    // message is shown with 0 on success and 2 on failure, and nothing is retried.
                    if (saveUserInfoBean.isSuccess()){
                        ToastUtil.show(MyInformationActivity.this,saveUserInfoBean.getMessage(),0);
                    }else {
                        ToastUtil.show(MyInformationActivity.this,saveUserInfoBean.getMessage(),2);
                    }
                }
            }).post();
    }
    //毕业年份弹出框
    public void initTime(){
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months are zero-based, so the range runs from 1 January 1900 to 28 December
        // 2029, and selectedDate starts the wheel at the current date.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900,0,1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2029,11,28);
        //时间选择器
        pvTime = new TimePickerView.Builder(MyInformationActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // v is the view passed to pvTime.show, which is tv_year from the ll_year case; a
                // date anywhere in 2016 becomes the text "2016".
                TextView txt= (TextView) v;
                SimpleDateFormat format=new SimpleDateFormat("yyyy");
                String time=format.format(date);
                txt.setText(time);
                txt.setTextColor(Color.BLACK);
            }
        }).setType(new boolean[]{true, false, false, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 3 is the nickname screen, request 2 with result 4 the profession
        // screen; any other pair, such as a child closed by back with the standard cancelled
        // result, leaves the fields unchanged.
        if (requestCode==1&&resultCode==3)
        {
            String name=data.getStringExtra("result");
            tv_nickname.setText(name);
            tv_nickname.setTextColor(Color.BLACK);
        }else  if (requestCode==2&&resultCode==4){
            String  zy=data.getStringExtra("result");
               tv_profession.setText(zy);
            tv_profession.setTextColor(Color.BLACK);
        }

    }
}
