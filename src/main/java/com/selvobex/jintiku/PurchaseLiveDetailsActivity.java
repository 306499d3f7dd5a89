/*
 * Shows the detail page of a purchased live course. initView sends two requests: one fills the
 * header, teacher slots, progress, contract row and an expandable list of sessions, and the other
 * loads three lists of filter options. Tapping a session calls getPlayLive, which asks the server
 * for access and then either joins a live room or opens a replay through one of two SDKs, or
 * offers device binding when the server answers with code 11 or 13. The filter dialog stores
 * picked ids in fields that initData reads, and its confirm button clears the session list and
 * reloads it with those ids. Row clicks go through onClick, which reuses one shared Intent for all
 * its navigation.
 */
package com.selvobex.jintiku;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.videoplayer.bean.LPHorseLamp;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.playback.PBRoomUI;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.adapter.LiveExpandListViewAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.cclive.LivePlayActivity;
import com.selvobex.cclive.ReplayPlayActivity;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.Begin_CategoryBean;
import com.selvobex.entity.CheckLiveEntity;
import com.selvobex.entity.SeriesBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.DeviceInfoUtils;
import com.selvobex.utils.IDialog;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.utils.WebViewCurrency;
import com.selvobex.view.NoScrollGridView;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买直播课详情
 */
public class PurchaseLiveDetailsActivity extends BaseActivity {
    private ImageView course_imageview1, course_imageview2, course_imageview3;
    private TextView course_imagetext1, course_imagetext2, course_imagetext3;
    private LinearLayout course_image1, course_image2, course_image3;
    private ProgressBar progressbar2;
    private TextView tv_time, tv_num, iv_teacher;
    private TextView tv_qianshu;
    private LinearLayout ll_Terms_of_agreement;
    private LinearLayout ll_officalAccound;
    private LinearLayout ll_buy_class_of_agreement;
    private Button btn_go_jyj;
    private String id;
    private ExpandableListView mElList;
    /**
     * Backing list shared with mAdapter and with the group and child click handlers, whose
     * positions index straight into it.
     */
    private List<SeriesBean.EntityBean.ListBean> list;
    private LiveExpandListViewAdapter mAdapter;
    /**
     * One Intent reused by every onClick case; setClass changes the target, but extras put by
     * earlier clicks stay on it.
     */
    private Intent intent;
    private String agreement;
    /**
     * Contract values captured by initData only when the contract row is made visible, and read
     * when that row is clicked.
     */
    private String order_id, is_protocol, is_live_protocol, protocol_pdf;
    private TextView tv_title;
    // 筛选框部分
    private LinearLayout ll_screen;
    /**
     * Filter options for the three dialog sections; each starts as an empty list and
     * LiveScreenDialogData swaps in the server's lists.
     */
    private List<Begin_CategoryBean.EntityBean.CategoryListBean> category_list;
    private List<Begin_CategoryBean.EntityBean.CategoryListBean> subjiet_info;
    private List<Begin_CategoryBean.EntityBean.CategoryListBean> state_list;
    /**
     * Last parsed filter response; it stays null until that request answers.
     */
    private Begin_CategoryBean begin_categoryBean;
    private ScreenAdapterAs screenAdapterA;
    private SubjectAdapterAs subjectAdapterA;
    private StateAdapterAs stateAdapterAs;
    /**
     * Built on the first opening that finds filter data, then reused and shown again on later
     * openings.
     */
    private Dialog dialog;
    // 标记点击时的位置
    private int stageposition = -1,
            subjietposition = -1,
            stateposition = -1;
    // 记录点击时的id 方便之后传值请求时使用
    private String stageid, subject, stateid;

    /**
     * Binds the views and starts both requests, whose responses arrive asynchronously and in no
     * fixed order, so LiveScreenDialog has to check that filter data exists. The list fields start
     * empty so size checks and addAll work before any response.
     */
    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.purchaselivedetails_activity, "课程详情");
        // The course id from the launching intent goes into the detail and filter requests and
        // into the join-class intent.
        id = getIntent().getStringExtra("id");
        tv_title = (TextView) findViewById(R.id.tv_title);
        course_image1 = (LinearLayout) findViewById(R.id.course_image1);
        course_image2 = (LinearLayout) findViewById(R.id.course_image2);
        course_image3 = (LinearLayout) findViewById(R.id.course_image3);
        course_imageview1 = (ImageView) findViewById(R.id.course_imageview1);
        course_imageview2 = (ImageView) findViewById(R.id.course_imageview2);
        course_imageview3 = (ImageView) findViewById(R.id.course_imageview3);
        course_imagetext1 = (TextView) findViewById(R.id.course_imagetext1);
        course_imagetext2 = (TextView) findViewById(R.id.course_imagetext2);
        course_imagetext3 = (TextView) findViewById(R.id.course_imagetext3);
        tv_time = (TextView) findViewById(R.id.tv_time);
        progressbar2 = (ProgressBar) findViewById(R.id.progressbar2);
        tv_num = (TextView) findViewById(R.id.tv_num);
        iv_teacher = (TextView) findViewById(R.id.iv_teacher);
        tv_qianshu = (TextView) findViewById(R.id.tv_qianshu);
        ll_Terms_of_agreement = (LinearLayout) findViewById(R.id.ll_Terms_of_agreement);
        ll_officalAccound = (LinearLayout) findViewById(R.id.ll_officalAccound);
        ll_buy_class_of_agreement = (LinearLayout) findViewById(R.id.ll_buy_class_of_agreement);
        btn_go_jyj = (Button) findViewById(R.id.btn_go_jyj);
        ll_screen = (LinearLayout) findViewById(R.id.ll_screen);

        mElList = (ExpandableListView) findViewById(R.id.el_list);
        list = new ArrayList<>();
        category_list = new ArrayList<>();
        subjiet_info = new ArrayList<>();
        state_list = new ArrayList<>();

        intent = new Intent();

        // Type 0 selects the first-load path; the three filter ids are still unset on this call.
        initData(0);
        LiveScreenDialogData();
    }

    //课程详情
    private void initData(int get_type) {
        // The params are filled synchronously when initData is called, so later changes to
        // stageid, subject or stateid do not touch a request already issued; the confirm handler
        // relies on this when it blanks them right after calling initData(1).
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("category_list", stageid);
        params.put("subject_info", subject);
        params.put("learn_status", stateid);
        HH.init(Address.SERIES, params).call(new EntityHttpResponseHandler(PurchaseLiveDetailsActivity.this, true) {
            @Override
            public void callBack(String result) {
                // Only a successful response changes the page; any other result is dropped without
                // feedback here.
                SeriesBean entity = JSON.parseObject(result, SeriesBean.class);
                if (entity.isSuccess()) {
                    // Type 0 is the first load: it fills the header, teachers, progress and
                    // contract row, and creates the adapter. Any other type only appends to the
                    // list and refreshes the adapter once one exists; until then it takes the
                    // first-load path.
                    if (get_type == 0 || mAdapter == null) {
                        tv_title.setText(entity.getEntity().getLive_name());
                        tv_time.setText(entity.getEntity().getLive_date());
                        // The teacher row has three fixed slots and reads indices 0 to 2, so the
                        // response must carry at least three teachers or get(2) throws
                        // IndexOutOfBoundsException. A slot with neither image nor name becomes
                        // INVISIBLE rather than GONE, so the other slots keep their places.
                        List<SeriesBean.EntityBean.TeacherBean> teacher_time = entity.getEntity().getTeacher();
                        if (TextUtils.isEmpty(teacher_time.get(0).getImg()) && TextUtils.isEmpty(teacher_time.get(0).getName())) {
                            course_image1.setVisibility(View.INVISIBLE);
                        } else {
                            course_image1.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(teacher_time.get(1).getImg()) && TextUtils.isEmpty(teacher_time.get(1).getName())) {
                            course_image2.setVisibility(View.INVISIBLE);
                        } else {
                            course_image2.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(teacher_time.get(2).getImg()) && TextUtils.isEmpty(teacher_time.get(2).getName())) {
                            course_image3.setVisibility(View.INVISIBLE);
                        } else {
                            course_image3.setVisibility(View.VISIBLE);
                        }
                        // With an image URL, Glide loads it cropped to a circle; without one, the
                        // default head drawable is set as the view's background instead of its
                        // image.
                        if (!TextUtils.isEmpty(teacher_time.get(0).getImg())) {
                            Glide.with(PurchaseLiveDetailsActivity.this).load(teacher_time.get(0).getImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(course_imageview1);

                        } else {
                            course_imageview1.setBackgroundResource(R.drawable.defualthead);
                        }
                        if (!TextUtils.isEmpty(teacher_time.get(1).getImg())) {
                            Glide.with(PurchaseLiveDetailsActivity.this).load(teacher_time.get(1).getImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(course_imageview2);
                        } else {
                            course_imageview2.setBackgroundResource(R.drawable.defualthead);
                        }
                        if (!TextUtils.isEmpty(teacher_time.get(2).getImg())) {
                            Glide.with(PurchaseLiveDetailsActivity.this).load(teacher_time.get(2).getImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(course_imageview3);
                        } else {
                            course_imageview3.setBackgroundResource(R.drawable.defualthead);
                        }
                        // An empty name falls back to a fixed placeholder label, so a slot that
                        // has an image but no name still shows a caption.
                        if (!TextUtils.isEmpty(teacher_time.get(0).getName())) {
                            course_imagetext1.setText(teacher_time.get(0).getName());
                        } else {
                            course_imagetext1.setText("星辰教辅");
                        }
                        if (!TextUtils.isEmpty(teacher_time.get(1).getName())) {
                            course_imagetext2.setText(teacher_time.get(1).getName());
                        } else {
                            course_imagetext2.setText("星辰教辅");
                        }
                        if (!TextUtils.isEmpty(teacher_time.get(2).getName())) {
                            course_imagetext3.setText(teacher_time.get(2).getName());
                        } else {
                            course_imagetext3.setText("星辰教辅");
                        }
                        // The same length value drives both the bar and the percent label; the int
                        // cast drops any fractional part before it is shown.
                        progressbar2.setProgress((int) entity.getEntity().getLength());
                        tv_num.setText((int) entity.getEntity().getLength() + "%");
                        // The contract row appears only when is_live_protocol equals "1". These
                        // flags are compared by calling equals on the response value, so a null
                        // flag throws. The three contract fields are saved only here, which is
                        // also the only state in which the row can be clicked.
                        if (entity.getEntity().getLive_protocol().getIs_live_protocol().equals("1")) {
                            ll_Terms_of_agreement.setVisibility(View.VISIBLE);
                            is_protocol = entity.getEntity().getLive_protocol().getIs_protocol();
                            order_id = entity.getEntity().getLive_protocol().getOrder_id();
                            protocol_pdf = entity.getEntity().getLive_protocol().getProtocol_pdf();
                            // A signed contract ("1") gets the view label in blue; otherwise the
                            // row reads unsigned in grey, and if is_show_protocol is "1" the
                            // signing prompt from initHetong pops up at once.
                            if (entity.getEntity().getLive_protocol().getIs_protocol().equals("1")) {
                                tv_qianshu.setText("查看合同");
                                tv_qianshu.setTextColor(getResources().getColor(R.color.color_387dfc));
                            } else {
                                tv_qianshu.setText("未签署");
                                tv_qianshu.setTextColor(getResources().getColor(R.color.color_66666));
                                if (entity.getEntity().getLive_protocol().getIs_show_protocol().equals("1")) {
                                    initHetong(order_id);
                                }
                            }
                        } else {
                            ll_Terms_of_agreement.setVisibility(View.GONE);
                        }
                        // The agreement URL is kept for the purchase-agreement row in onClick.
                        agreement = entity.getEntity().getAgreement();
                        //加载课程列表视图、绑定数据
                        list.addAll(entity.getEntity().getList());
                        // The adapter is built over the list field itself, so a later addAll on
                        // that list plus notifyDataSetChanged is enough to refresh it.
                        mAdapter = new LiveExpandListViewAdapter(PurchaseLiveDetailsActivity.this, list, PurchaseLiveDetailsActivity.this);
                        //不显示分组指示图标
                        mElList.setGroupIndicator(null);
                        mElList.setAdapter(mAdapter);
                    } else {
                        // The confirm handler clears list before it calls initData(1), so this
                        // append replaces the shown sessions with the filtered result instead of
                        // adding to them.
                        list.addAll(entity.getEntity().getList());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).post();
    }

    /**
     * 初始化合同弹窗
     *
     * @param order_id 订单id
     */
    private void initHetong(String order_id) {
        // The dialog is not cancelable, so back presses and outside taps leave it open. Only the
        // sign button, which opens ContractActivity for this order with type "1", or the close
        // icon dismiss it. The order_id parameter hides the field of the same name.
        final Dialog wxDialog = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.hetong_dialog, null);
        wxDialog.setCancelable(false);
        wxDialog.setContentView(view,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button bt_go = (Button) view.findViewById(R.id.bt_go);
        ImageView popup_report_iv = (ImageView) view.findViewById(R.id.popup_report_iv);
        wxDialog.show();
        bt_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PurchaseLiveDetailsActivity.this, ContractActivity.class);
                intent.putExtra("guId", order_id);
                intent.putExtra("type", "1");
                startActivity(intent);
                wxDialog.dismiss();
            }
        });
        popup_report_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxDialog.dismiss();
            }
        });
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, ll_officalAccound, ll_Terms_of_agreement, ll_buy_class_of_agreement, btn_go_jyj, ll_screen);
        //课程未上传时不展开分组
        mElList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes the group click, so a group whose getSectionInfo is null
                // shows a toast and never expands; returning false lets ExpandableListView expand
                // or collapse it as usual.
                boolean isgroup = false;
                if (list.get(i).getSectionInfo() == null) {
                    ToastUtil.showText("莫急！课程还未上传");
                    isgroup = true;
                }
                return isgroup;
            }
        });
        mElList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Group i and child i1 pick the section. Its category id, id and live id are
                // passed in that order as category_id, j_id and live_id. Returning true marks the
                // click as handled.
                getPlayLive(list.get(i).getSectionInfo().get(i1).getCategory_id(), list.get(i).getSectionInfo().get(i1).getId(), list.get(i).getSectionInfo().get(i1).getLive_id());
                return true;
            }
        });
    }

    /**
     * 点击直播时的直播验证
     */
    public void getPlayLive(String category_id, String j_id, String live_id) {
        // The request carries the device's ANDROID_ID and the three ids; j_id goes out under
        // "liveid" and live_id under "id".
        RequestParams params = new RequestParams();
        params.put("uuid", Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("categoryId", category_id);
        params.put("liveid", j_id);
        params.put("id", live_id);
        params.put("type", "jinyingLive");
        HH.init(Address.LOOKONLIVE, params).call(new EntityHttpResponseHandler(PurchaseLiveDetailsActivity.this, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String result) {
                // message is read before branching because both device dialogs and the final toast
                // show it.
                CheckLiveEntity entity = JSON.parseObject(result, CheckLiveEntity.class);
                String message = entity.getMessage();
                // On success, the status picks the path: "1" joins a live room and "2" opens a
                // replay, and any other status does nothing. Within each path, live_plat 1 uses
                // DWLive or DWLiveReplay and 2 uses LiveSDKWithUI or PBRoomUI; other platform
                // values do nothing.
                if (entity.isSuccess()) {
                    if (entity.getEntity().getLiveInfo().getStatus().equals("1")) {
                        if (entity.getEntity().getLiveInfo().getLive_plat() == 1) {
                            // The DWLive login is asynchronous: LivePlayActivity opens only from
                            // onLogin, and a failure only shows the exception text in a toast.
                            final LoginInfo loginInfo = new LoginInfo();
                            loginInfo.setRoomId(entity.getEntity().getLiveInfo().getCc_room_id());
                            loginInfo.setUserId(entity.getEntity().getLiveInfo().getCc_user_id());
                            loginInfo.setGroupId(entity.getEntity().getLiveInfo().getGroupid());
                            loginInfo.setViewerName(entity.getEntity().getLiveInfo().getNickname());
                            loginInfo.setViewerToken("123456");
                            DWLive.getInstance().startLogin(loginInfo, new DWLiveLoginListener() {
                                @Override
                                public void onLogin(TemplateInfo templateInfo, Viewer login, RoomInfo roomInfo, PublishInfo publishInfo) {
                                    LivePlayActivity.openActivity(PurchaseLiveDetailsActivity.this, false, j_id);
                                }

                                @Override
                                public void onException(DWLiveException e) {
                                    ToastUtil.showText("进入失败：" + e);
                                }
                            });
                        } else if (entity.getEntity().getLiveInfo().getLive_plat() == 2) {
                            // The room number must be numeric text, since Long.parseLong throws
                            // NumberFormatException otherwise. The viewer enters as a student,
                            // numbered by the stored user id, with the sign from the response.
                            long liveNum = Long.parseLong(entity.getEntity().getLiveInfo().getBjy_room_id());
                            LPUserModel userModel = new LPUserModel();
                            userModel.name = entity.getEntity().getLiveInfo().getNickname();
                            userModel.number = SPManager.getUId(PurchaseLiveDetailsActivity.this);
                            userModel.type = LPConstants.LPUserType.Student;
                            LPSignEnterRoomModel roomModel = new LPSignEnterRoomModel(liveNum, userModel, entity.getEntity().getLiveInfo().getSign());
                            LiveSDKWithUI.enterRoom(PurchaseLiveDetailsActivity.this, roomModel);
                        }
                    } else if (entity.getEntity().getLiveInfo().getStatus().equals("2")) {
                        if (entity.getEntity().getLiveInfo().getLive_plat() == 1) {
                            final ReplayLoginInfo replayLoginInfo = new ReplayLoginInfo();
                            // The replay login uses cc_user rather than cc_user_id and takes the
                            // live_id argument as its live id. ReplayPlayActivity opens with the
                            // record id only after onLogin.
                            replayLoginInfo.setUserId(entity.getEntity().getLiveInfo().getCc_user());
                            replayLoginInfo.setRoomId(entity.getEntity().getLiveInfo().getCc_room_id());
                            replayLoginInfo.setLiveId(live_id);
                            replayLoginInfo.setRecordId(entity.getEntity().getLiveInfo().getCc_record_id());
                            replayLoginInfo.setViewerName(entity.getEntity().getLiveInfo().getNickname());
                            replayLoginInfo.setViewerToken("123456");
                            DWLiveReplay.getInstance().startLogin(replayLoginInfo, new DWLiveReplayLoginListener() {
                                @Override
                                public void onLogin(TemplateInfo templateInfo, Marquee marquee) {
                                    ReplayPlayActivity.openActivity(PurchaseLiveDetailsActivity.this, false, replayLoginInfo.getRecordId());
                                }

                                @Override
                                public void onException(DWLiveException e) {
                                    ToastUtil.showText("进入失败：" + e);
                                }
                            });
                        } else if (entity.getEntity().getLiveInfo().getLive_plat() == 2) {
                            // The marquee settings come from this activity's own launch extras,
                            // defaulting to 11 for size, 1.0 for opacity and false for background
                            // audio. Its text value is then overwritten with the nickname and its
                            // color is fixed.
                            LPHorseLamp lpHorseLamp = new LPHorseLamp(getIntent().getStringExtra("content"));
                            lpHorseLamp.value = entity.getEntity().getLiveInfo().getNickname();
                            lpHorseLamp.color = "#1795FF";
                            lpHorseLamp.fontSize = getIntent().getIntExtra("size", 11);
                            lpHorseLamp.opacity = getIntent().getFloatExtra("opacity", 1.0f);
                            VideoPlayerConfig config = new VideoPlayerConfig(entity.getEntity().getLiveInfo().getNickname(),
                                    SPManager.getUId(PurchaseLiveDetailsActivity.this));
                            config.setHorseLamp(lpHorseLamp);
                            config.supportBackgroundAudio = getIntent().getBooleanExtra("background_audio", false);
                            PBRoomUI.enterPBRoom(PurchaseLiveDetailsActivity.this, entity.getEntity().getLiveInfo().getBjy_record_id(), entity.getEntity().getLiveInfo().getBjy_record_token(), "-1", config, null);
                        }
                    }
                } else if (entity.getEntity().getCode() == 11) {
                    // A failed response must still carry an entity, because its code picks the
                    // follow-up: 11 offers to bind this device through initBinddeviceLive, 13
                    // offers to open DeviceBindingActivity, and any other code shows the server
                    // message as a toast. The left button of either dialog does nothing.
                    new IDialog() {
                        @Override
                        public void rightButton() {
                            initBinddeviceLive();
                        }

                        @Override
                        public void leftButton() {

                        }

                    }.showDialog(PurchaseLiveDetailsActivity.this, "设备绑定", message, "确定", "取消");
                } else if (entity.getEntity().getCode() == 13) {
                    new IDialog() {
                        @Override
                        public void rightButton() {
                            startActivity(new Intent(PurchaseLiveDetailsActivity.this, DeviceBindingActivity.class));
                        }

                        @Override
                        public void leftButton() {

                        }

                    }.showDialog(PurchaseLiveDetailsActivity.this, "设备绑定", message, "解绑", "取消");
                } else {
                    ToastUtil.showText(message);
                }
            }
        }).post();
    }

    //设备绑定
    private void initBinddeviceLive() {
        // Sends this device's description, built as brand and model joined by a slash (brand X and
        // model Y give "X/Y"), together with its ANDROID_ID. The server's message is then shown as
        // a toast, passing 0 as the last argument on success and 1 on failure.
        String android_id = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String name = DeviceInfoUtils.getDeviceBrand() + "/" + DeviceInfoUtils.getSystemModel();
        RequestParams params = new RequestParams();
        params.put("device", name);
        params.put("uuid", android_id);
        HH.init(Address.BINDDEVICE, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String string) {
                BaseEntity entity = JSON.parseObject(string, BaseEntity.class);
                if (entity.isSuccess()) {
                    ToastUtil.show(PurchaseLiveDetailsActivity.this, entity.getMessage(), 0);
                } else {
                    ToastUtil.show(PurchaseLiveDetailsActivity.this, entity.getMessage(), 1);
                }
            }
        }).post();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case returns early when Utils.isFastDoubleClick reports true, so a quick second tap
        // does not start the target activity twice.
        switch (v.getId()) {
            case R.id.ll_officalAccound:
                //加入班级
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Because the Intent is shared, extras from earlier clicks ride along; after the
                // agreement row, for example, this intent still carries url, title and type.
                intent.setClass(this, AddTeacherActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.ll_Terms_of_agreement:
                //合同
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // A signed contract opens LookContractActivity with protocol_pdf; otherwise
                // ContractActivity opens with order_id for signing. Both values come from the
                // initData branch that made this row visible.
                if (is_protocol.equals("1")) {
                    intent.setClass(this, LookContractActivity.class);
                    intent.putExtra("pdf", protocol_pdf);
                    intent.putExtra("title", "查看合同");
                    startActivity(intent);
                } else {
                    intent.setClass(this, ContractActivity.class);
                    intent.putExtra("guId", order_id);
                    startActivity(intent);
                }

                break;
            case R.id.ll_buy_class_of_agreement:
                //购课协议
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.setClass(this, WebViewCurrency.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "购课协议");
                intent.putExtra("url", agreement);
                startActivity(intent);
                break;
            case R.id.btn_go_jyj:
                //跳转app
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // The boolean result is ignored here, because the method itself either launches
                // the app or opens its market page.
                isApplicationAvilible(this, "com.selvobex.jinyingjie");
                break;
            case R.id.ll_screen:
                //点击筛选
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                LiveScreenDialog();
                break;
        }
    }

    /**
     * Each opening blanks the three ids, so a filter applies only if it is picked and confirmed in
     * the same opening. The dialog and its adapters are built on the first opening after the
     * filter data arrives, and only then. Section
     * visibility, headings and adapter lists therefore come from whatever filter data is present
     * at that moment. Later openings just show the same dialog again.
     */
    private void LiveScreenDialog() {
        // While the filter data is missing and no dialog exists yet, a tap does nothing; once the
        // dialog exists, this check no longer applies.
        if (dialog == null && (begin_categoryBean == null || begin_categoryBean.getEntity() == null)) {
            return;
        }
        stageid = "";
        subject = "";
        stateid = "";
        if (dialog == null) {
            dialog = new Dialog(this, R.style.loading_dialog);
            View viewdialog = LayoutInflater.from(this).inflate(R.layout.livescreen_dialog, null);
            // The window sits at the bottom, at full width and wrap-content height, with zero
            // decor padding so it reaches both screen edges.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle); // 添加动画
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.setContentView(viewdialog);
            dialog.setCancelable(true);
            TextView tv_reset = viewdialog.findViewById(R.id.tv_reset);
            TextView tv_confirm = viewdialog.findViewById(R.id.tv_confirm);
            LinearLayout lin_stage = viewdialog.findViewById(R.id.lin_stage);
            LinearLayout lin_subject = viewdialog.findViewById(R.id.lin_subject);
            LinearLayout lin_state = viewdialog.findViewById(R.id.lin_state);
            TextView type_name1 = viewdialog.findViewById(R.id.type_name1);
            TextView type_name2 = viewdialog.findViewById(R.id.type_name2);
            TextView type_name3 = viewdialog.findViewById(R.id.type_name3);
            NoScrollGridView gridView1 = viewdialog.findViewById(R.id.gridView1);
            NoScrollGridView gridView2 = viewdialog.findViewById(R.id.gridView2);
            NoScrollGridView gridView3 = viewdialog.findViewById(R.id.gridView3);

            // A section is hidden when its list is empty. This is decided only while building, so
            // later openings keep the same visibility.
            if (category_list.size() != 0) {
                lin_stage.setVisibility(View.VISIBLE);
            } else {
                lin_stage.setVisibility(View.GONE);
            }
            if (subjiet_info.size() != 0) {
                lin_subject.setVisibility(View.VISIBLE);
            } else {
                lin_subject.setVisibility(View.GONE);
            }
            if (state_list.size() != 0) {
                lin_state.setVisibility(View.VISIBLE);
            } else {
                lin_state.setVisibility(View.GONE);
            }
            // The headings read groups 0, 1 and 2 of the filter response, so it must hold at least
            // three groups, indexed the same way as the three lists in LiveScreenDialogData.
            type_name1.setText(begin_categoryBean.getEntity().get(0).getName());
            type_name2.setText(begin_categoryBean.getEntity().get(1).getName());
            type_name3.setText(begin_categoryBean.getEntity().get(2).getName());
            // Each adapter wraps the current list object and starts from the stored position.
            gridView1.setAdapter(screenAdapterA = new ScreenAdapterAs(category_list, this, stageposition));
            gridView2.setAdapter(subjectAdapterA = new SubjectAdapterAs(this, subjiet_info, subjietposition));
            gridView3.setAdapter(stateAdapterAs = new StateAdapterAs(state_list, this, stateposition));
            dialog.show();
            //重置点击事件
            tv_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset clears positions, ids and highlights but leaves the dialog open and
                    // sends no request.
                    stageposition = -1;
                    subjietposition = -1;
                    stateposition = -1;
                    stageid = "";
                    subject = "";
                    stateid = "";
                    screenAdapterA.changeState(-1);
                    subjectAdapterA.changeState(-1);
                    stateAdapterAs.changeState(-1);
                }
            });
            //确认点击事件
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // initData(1) copies the ids into its params before they are blanked below, so
                    // the request still carries the picks. For example, picking the second stage
                    // sets stageid to that entry's id; confirm sends it as category_list and then
                    // returns every section to no selection.
                    dialog.dismiss();
                    list.clear();
                    initData(1);
                    stageposition = -1;
                    subjietposition = -1;
                    stateposition = -1;
                    stageid = "";
                    subject = "";
                    stateid = "";
                    screenAdapterA.changeState(-1);
                    subjectAdapterA.changeState(-1);
                    stateAdapterAs.changeState(-1);
                }
            });

            gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // The position indexes the same list the adapter shows, so the stored id
                    // matches the highlighted cell; a new pick in a section replaces the earlier
                    // one.
                    stageposition = position;
                    stageid = category_list.get(position).getId();
                    screenAdapterA.changeState(stageposition);
                }
            });
            gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    subjietposition = position;
                    subject = subjiet_info.get(position).getId();
                    subjectAdapterA.changeState(subjietposition);
                }
            });
            gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    stateposition = position;
                    stateid = state_list.get(position).getId();
                    stateAdapterAs.changeState(stateposition);
                }
            });
        } else {
            // Later openings reuse the built dialog and reset only positions and highlights,
            // because the ids were already blanked at the top.
            stageposition = -1;
            subjietposition = -1;
            stateposition = -1;
            screenAdapterA.changeState(-1);
            subjectAdapterA.changeState(-1);
            stateAdapterAs.changeState(-1);
            dialog.show();
        }
    }

    /**
     * 直播筛选数据拉取
     */
    private void LiveScreenDialogData() {
        // begin_categoryBean is stored even when its entity is null, and LiveScreenDialog checks
        // that case. The three lists are replaced rather than filled, so only adapters built
        // afterwards see the new objects. A failure only runs the base handler.
        RequestParams params = new RequestParams();
        params.put("id", id);
        HH.init(Address.CATEGORY, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String string) {
                begin_categoryBean = JSON.parseObject(string, Begin_CategoryBean.class);
                if (begin_categoryBean.getEntity() == null) {
                    return;
                }
                category_list = begin_categoryBean.getEntity().get(0).getCategory_list();
                subjiet_info = begin_categoryBean.getEntity().get(1).getCategory_list();
                state_list = begin_categoryBean.getEntity().get(2).getCategory_list();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    /**
     * 判断app是否安装
     *
     * @param context
     * @param packageName
     * @return 是否安装
     */
    public static boolean isApplicationAvilible(Context context, String packageName) {
        // Scans the installed packages for an exact name match. On a match it starts the launch
        // intent looked up for the literal package name, which is the same name onClick passes,
        // and returns true. With no match it opens a market details page through ACTION_VIEW and
        // returns false. Both paths call startActivity on the given context.
        PackageManager peckManager = context.getPackageManager();
        List<PackageInfo> pakageinfo = peckManager.getInstalledPackages(0);
        if (pakageinfo != null) {
            for (int i = 0; i < pakageinfo.size(); i++) {
                String pn = pakageinfo.get(i).packageName;
                if (packageName.equals(pn)) {
                    Intent resolveIntent = context.getPackageManager().getLaunchIntentForPackage("com.selvobex.jinyingjie");
                    context.startActivity(resolveIntent);
                    return true;
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String xlurl = "market://details?id=com.selvobex.jinyingjie";
        Uri uri = Uri.parse(xlurl);
        intent.setData(uri);
        context.startActivity(intent);
        return false;
    }

    /**
     * 筛选dailog 基础适配器
     */
    class ScreenAdapterAs extends BaseAdapter {
        /**
         * The list passed in is held directly, so getCount and getView follow that same object.
         */
        List<Begin_CategoryBean.EntityBean.CategoryListBean> category_list;
        private Context mContext;
        /**
         * The highlighted cell; -1 matches no position, so no cell is highlighted.
         */
        private int selectorPosition;

        public ScreenAdapterAs(List<Begin_CategoryBean.EntityBean.CategoryListBean> category_list, Context mContext, int selectorPosition) {
            this.category_list = category_list;
            this.mContext = mContext;
            this.selectorPosition = selectorPosition;
        }

        /**
         * Stores the new highlight and calls notifyDataSetChanged so the visible cells redraw with
         * the right colors.
         */
        public void changeState(int pos) {
            selectorPosition = pos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // An empty list gives an empty grid; LiveScreenDialog also hides that section.
            return category_list.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders, because the click listeners work from the
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder listViewHolder;
            // Recycled cells take their ViewHolder back from the tag. Both branches of the color
            // test set the background and the text color, so a recycled cell never keeps an old
            // highlight.
            if (convertView == null) {
                listViewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.livelistfilt_adapter, null);
                listViewHolder.live_linlayout = (LinearLayout) convertView.findViewById(R.id.live_linlayout);
                listViewHolder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                convertView.setTag(listViewHolder);
            } else {
                listViewHolder = (ViewHolder) convertView.getTag();
            }
            listViewHolder.text_name.setText(category_list.get(position).getName());
            // With selectorPosition 1, cell 1 gets the selected background and white text, while
            // cells 0 and 2 get the plain background and dark text.
            if (selectorPosition == position) {
                listViewHolder.live_linlayout.setBackgroundResource(R.drawable.backtextcolor096);
                listViewHolder.text_name.setTextColor(Color.parseColor("#ffffff"));
            } else {
                listViewHolder.live_linlayout.setBackgroundResource(R.drawable.backtextcolor041);
                listViewHolder.text_name.setTextColor(Color.parseColor("#FF333333"));
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout live_linlayout;
            TextView text_name;
        }
    }

    /**
     * 科目筛选dailog 基础适配器
     */
    class SubjectAdapterAs extends BaseAdapter {
        /**
         * Works the same way as ScreenAdapterAs over the subject list; only the constructor's
         * argument order differs, with the context first.
         */
        List<Begin_CategoryBean.EntityBean.CategoryListBean> subjiet_info;
        private Context context;
        private int selectorPosition;

        public SubjectAdapterAs(Context context, List<Begin_CategoryBean.EntityBean.CategoryListBean> subjiet_info, int selectorPosition) {
            this.context = context;
            this.subjiet_info = subjiet_info;
            this.selectorPosition = selectorPosition;
        }

        /**
         * Used by reset, confirm and item clicks alike; passing -1 clears the highlight.
         */
        public void changeState(int pos) {
            selectorPosition = pos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return subjiet_info.size();
        }

        @Override
        public Object getItem(int position) {
            // Placeholder like the other adapters; the subject id is read from the list by
            // position in the click listener.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder listViewHolder;
            // The same cell layout and holder pattern as the stage grid, so all three grids look
            // alike.
            if (convertView == null) {
                listViewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.livelistfilt_adapter, null);
                listViewHolder.live_linlayout = (LinearLayout) convertView.findViewById(R.id.live_linlayout);
                listViewHolder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                convertView.setTag(listViewHolder);
            } else {
                listViewHolder = (ViewHolder) convertView.getTag();
            }
            listViewHolder.text_name.setText(subjiet_info.get(position).getName());
            if (selectorPosition == position) {
                listViewHolder.live_linlayout.setBackgroundResource(R.drawable.backtextcolor096);
                listViewHolder.text_name.setTextColor(Color.parseColor("#ffffff"));
            } else {
                listViewHolder.live_linlayout.setBackgroundResource(R.drawable.backtextcolor041);
                listViewHolder.text_name.setTextColor(Color.parseColor("#FF333333"));
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout live_linlayout;
            TextView text_name;
        }
    }

    /**
     * 状态筛选 筛选dailog 基础适配器
     */
    class StateAdapterAs extends BaseAdapter {
        /**
         * Works the same way as ScreenAdapterAs over the learning-state list, with the list first
         * and the context second in the constructor.
         */
        List<Begin_CategoryBean.EntityBean.CategoryListBean> state_list;
        private Context mContext;
        private int selectorPosition;

        public StateAdapterAs(List<Begin_CategoryBean.EntityBean.CategoryListBean> state_list, Context mContext, int selectorPosition) {
            this.state_list = state_list;
            this.mContext = mContext;
            this.selectorPosition = selectorPosition;
        }

        /**
         * Passing -1 clears the highlight, as reset and confirm do.
         */
        public void changeState(int pos) {
            selectorPosition = pos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return state_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StateAdapterAs.ViewHolder listViewHolder;
            // Recycled cells reuse their holder; both color branches below restyle the cell fully.
            if (convertView == null) {
                listViewHolder = new StateAdapterAs.ViewHolder();
                convertView = View.inflate(mContext, R.layout.livelistfilt_adapter, null);
                listViewHolder.live_linlayout = (LinearLayout) convertView.findViewById(R.id.live_linlayout);
                listViewHolder.text_name = (TextView) convertView.findViewById(R.id.text_name);
                convertView.setTag(listViewHolder);
            } else {
                listViewHolder = (StateAdapterAs.ViewHolder) convertView.getTag();
            }
            listViewHolder.text_name.setText(state_list.get(position).getName());
            if (selectorPosition == position) {
                listViewHolder.live_linlayout.setBackgroundResource(R.drawable.backtextcolor096);
                listViewHolder.text_name.setTextColor(Color.parseColor("#ffffff"));
            } else {
                listViewHolder.live_linlayout.setBackgroundResource(R.drawable.backtextcolor041);
                listViewHolder.text_name.setTextColor(Color.parseColor("#FF333333"));
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout live_linlayout;
            TextView text_name;
        }
    }


}
