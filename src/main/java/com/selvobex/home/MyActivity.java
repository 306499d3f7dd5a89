/*
 * Runs the user's profile screen: it shows the avatar and study stats, sends taps on its rows to
 * other screens, saves an exam date and replaces the avatar. initView finds the views and calls
 * init, which loads the cached avatar; onResume then fetches user info every time the screen comes
 * back, refilling the stats, the gold-coin value and the banner. Changing the avatar runs through
 * the OKiDialog explanation, a PermissionX camera request, headPortrait's picker, takePhoto or
 * choosePhoto, onActivityResult, Tiny compression, saveImageToServer and upLoad. The fields
 * getUserInfoBean and jintiku_gold_coin are filled only by the asynchronous user-info response,
 * and click handlers read them later.
 */
package com.selvobex.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.DateBean;
import com.selvobex.entity.GetUserInfoBean;
import com.selvobex.entity.StringEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.CDKActivity;
import com.selvobex.jintiku.CardActivity;
import com.selvobex.jintiku.CouponActivity;
import com.selvobex.jintiku.EnragoldActivity;
import com.selvobex.jintiku.MyAddress;
import com.selvobex.jintiku.MyInformationActivity;
import com.selvobex.jintiku.MyOrder;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.SetActivity;
import com.selvobex.utils.AdJumpUtils;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.IDialog;
import com.selvobex.utils.LoginUtils;
import com.selvobex.utils.SelectPhoto;
import com.selvobex.utils.ShareUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.utils.WebViewCurrency;
import com.loopj.android.http.RequestParams;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的页面
 */
public class MyActivity extends BaseActivity {
    /**
     * image_back is a TextView, not an image; tapping it closes the screen. The stat views get
     * their text from initData's response, and tv_testday also gets it from showDate.
     */
    private TextView textView_nickName, tv_learn_days, tv_do_total_number, tv_total_duration, tv_testresult, tv_jinbi, tv_testday, image_back;
    private ImageView imageView_setHeadImage, iv_shezhi, my_banner, iv_card;
    /**
     * Shared Intent. Some click branches replace it with a new instance. The lin_meiqia,
     * lin_ActivationCode, lin_order, lin_address, lin_curriculum and iv_card branches reuse
     * whatever instance is current and only change its target class.
     */
    private Intent intent;
    private LinearLayout ll_myinformation, ll_testday, ll_textobjectives, ll_jinbi, lin_recommend, lin_ActivationCode, lin_order, lin_address, lin_meiqia, lin_curriculum;
    /**
     * getHead and getName are read from SPManager in init. jintiku_gold_coin is set from a
     * successful user-info response and passed to EnragoldActivity as "jinbi"; it stays null until
     * such a response arrives.
     */
    private String getHead, getName, jintiku_gold_coin;
    /**
     * Created in initView. headPortrait shows it and attaches the camera and gallery listeners.
     */
    private SelectPhoto selectPhoto;
    /**
     * Holds the last parsed user-info response, whether it succeeded or not. The banner click
     * reads the ad url, type and title from it.
     */
    private GetUserInfoBean getUserInfoBean;
    /**
     * Taken from the launching Intent's "subjectId" extra, so it is null if the caller did not
     * supply one. It is sent as new_subject_id when an exam date is saved and forwarded to
     * EnragoldActivity.
     */
    private String subjectId;
    /**
     * showChangeTargetDialog builds a new dialog into this field on each call; the button
     * listeners dismiss whatever it holds.
     */
    private Dialog mCheckClassDialog;

    /**
     * Inflates the layout and looks up every view before calling init. init must run last because
     * it loads the avatar into imageView_setHeadImage, which has to be found first.
     */
    @Override
    public void initView() {
        selectPhoto = new SelectPhoto();
        setContentView(R.layout.my_activity);
        imageView_setHeadImage = (ImageView) findViewById(R.id.imageView_setHeadImage);
        textView_nickName = (TextView) findViewById(R.id.textView_nickName);
        my_banner = (ImageView) findViewById(R.id.my_banner);
        iv_shezhi = (ImageView) findViewById(R.id.iv_shezhi);
        ll_myinformation = (LinearLayout) findViewById(R.id.ll_myinformation);
        ll_textobjectives = (LinearLayout) findViewById(R.id.ll_textobjectives);
        ll_testday = (LinearLayout) findViewById(R.id.ll_testday);
        tv_testday = (TextView) findViewById(R.id.tv_testday);
        ll_jinbi = (LinearLayout) findViewById(R.id.ll_jinbi);
        lin_meiqia = (LinearLayout) findViewById(R.id.lin_meiqia);
        image_back = (TextView) findViewById(R.id.image_back);
        tv_learn_days = (TextView) findViewById(R.id.tv_learn_days);
        tv_do_total_number = (TextView) findViewById(R.id.tv_do_total_number);
        tv_total_duration = (TextView) findViewById(R.id.tv_total_duration);
        tv_testresult = (TextView) findViewById(R.id.tv_testresult);
        tv_jinbi = (TextView) findViewById(R.id.tv_jinbi);
        iv_card = (ImageView) findViewById(R.id.iv_card);
        lin_recommend = (LinearLayout) findViewById(R.id.lin_recommend);
        lin_ActivationCode = (LinearLayout) findViewById(R.id.lin_ActivationCode);
        lin_order = (LinearLayout) findViewById(R.id.lin_order);
        lin_address = (LinearLayout) findViewById(R.id.lin_address);
        lin_curriculum = (LinearLayout) findViewById(R.id.lin_curriculum);
        init();
    }

    /**
     * User info is re-requested on every resume, so values changed in screens opened from here,
     * such as the exam countdown or the coin balance, appear when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Reads the cached avatar address and user name from SPManager and the subject id from the
     * launching Intent; only the avatar is drawn here.
     */
    public void init() {
        intent = new Intent();
        getHead = SPManager.getSImage(this);
        intent = new Intent();
        getName = SPManager.getUserName(this);
        subjectId = getIntent().getStringExtra("subjectId");

        // A null avatar address becomes an empty string, so Glide's error() placeholder
        // my_head_image is shown instead. CircleCrop crops whichever image is shown into a circle.
        Glide.with(this).load(getHead == null ? "" : getHead).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.my_head_image)).into(imageView_setHeadImage);

    }

    /**
     * Posts an empty-parameter request to GETUSERINFO and fills the screen from the JSON reply,
     * which fastjson parses into GetUserInfoBean.
     */
    private void initData() {
        RequestParams requestParams = new RequestParams();
        HH.init(Address.GETUSERINFO, requestParams)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void callBack(String result) {
                        // Stored in the field, not in a local variable, because the banner click
                        // later needs the ad url, type and title from this response.
                        getUserInfoBean = JSON.parseObject(result, GetUserInfoBean.class);
                        if (getUserInfoBean.isSuccess()) {
                            textView_nickName.setText(getUserInfoBean.getEntity().getUser_info().getNickname());
                            // The server numbers get unit suffixes appended: days, questions and
                            // hours. For example, learn_days 12 shows as "12天".
                            tv_learn_days.setText(getUserInfoBean.getEntity().getUser_info().getLearn_days() + "天");
                            tv_do_total_number.setText(getUserInfoBean.getEntity().getUser_info().getDo_total_number() + "道");
                            tv_total_duration.setText(getUserInfoBean.getEntity().getUser_info().getTotal_duration() + "小时");
                            // The target profession comes from local SPManager storage, not from
                            // this response, so it reflects the last choice saved on the device.
                            tv_testresult.setText(SPManager.getProfessionName(MyActivity.this));
                            tv_testday.setText(getUserInfoBean.getEntity().getUser_info().getCountdown() + "天");
                            // Kept in the field so the ll_jinbi click can pass the balance on
                            // without another request.
                            jintiku_gold_coin = getUserInfoBean.getEntity().getUser_info().getJintiku_gold_coin();
                            tv_jinbi.setText(jintiku_gold_coin);
                            // The banner is shown only when the ad image address is non-empty;
                            // otherwise it is GONE and cannot be tapped.
                            if (!TextUtils.isEmpty(getUserInfoBean.getEntity().getAdInfo().getImage())) {
                                my_banner.setVisibility(View.VISIBLE);
                                Glide.with(MyActivity.this).load(getUserInfoBean.getEntity().getAdInfo().getImage()).into(my_banner);
                            } else {
                                my_banner.setVisibility(View.GONE);
                            }
                        } else {
                            // On an unsuccessful reply the server's message is shown and every
                            // stat view keeps its previous text.
                            ToastUtil.show(MyActivity.this, getUserInfoBean.getMessage(), 2);
                        }
                    }
                }).post();
    }

    @Override
    public void addOnClick() {
        // A batch of views is registered through ClickUtils and the rest directly; both routes end
        // in this activity's onClick.
        ClickUtils.setClickListener(this, lin_meiqia, image_back, imageView_setHeadImage, lin_recommend, lin_ActivationCode, lin_order, lin_address, lin_curriculum, iv_card, my_banner);
        iv_shezhi.setOnClickListener(this);
        ll_myinformation.setOnClickListener(this);
        ll_textobjectives.setOnClickListener(this);
        ll_testday.setOnClickListener(this);
        ll_jinbi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below then acts on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_banner:
                // Most branches return on a fast repeated tap so that one double tap cannot open
                // the same screen twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // The first argument is an empty string; the url, type and title all come from the
                // last user-info response.
                AdJumpUtils.goToAd(this, "", getUserInfoBean.getEntity().getAdInfo().getUrl(), getUserInfoBean.getEntity().getAdInfo().getType(), getUserInfoBean.getEntity().getAdInfo().getTitle());
                break;
            case R.id.image_back:
                finish();
                break;

            case R.id.iv_shezhi:
                //判断登录
                if (!LoginUtils.showLoginDialogToLogin(this, "")) {
                    return;
                }
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent = new Intent();
                intent.setClass(MyActivity.this, SetActivity.class);
                startActivity(intent);

                break;
            case R.id.ll_myinformation:
                //判断登录
                if (!LoginUtils.showLoginDialogToLogin(this, "")) {
                    return;
                }
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent = new Intent();
                intent.setClass(MyActivity.this, MyInformationActivity.class);
                startActivity(intent);

                break;
            case R.id.imageView_setHeadImage:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Only shows an explanation dialog. The camera permission request starts in
                // OKiDialog.rightButton, and leftButton does nothing.
                OKiDialog.showokdialog(this, "相机权限使用说明", "用于拍照、录制视频等场景", "好的", "取消");

                break;


            // Unlike the other login-gated rows, this one has no fast-tap guard and opens the date
            // picker directly.
            case R.id.ll_testday:
                //判断登录
                if (!LoginUtils.showLoginDialogToLogin(this, "")) {
                    return;
                }
                showDate();
                break;
            case R.id.ll_textobjectives:
                //判断登录
                if (!LoginUtils.showLoginDialogToLogin(this, "")) {
                    return;
                }
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                showChangeTargetDialog();

                break;
            case R.id.ll_jinbi:
                //判断登录
                if (!LoginUtils.showLoginDialogToLogin(this, "")) {
                    return;
                }
                if (Utils.isFastDoubleClick()) {
                    return;
                }

                intent = new Intent();
                intent.setClass(MyActivity.this, EnragoldActivity.class);
                // Passes the coin balance as a string; it is still null if no successful user-info
                // response has arrived.
                intent.putExtra("jinbi", jintiku_gold_coin);
                intent.putExtra("subjectId", subjectId);
                startActivity(intent);

                break;
            case R.id.lin_meiqia:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // WebViewCurrency receives a type of 1 and the chat page address to load.
                intent.setClass(MyActivity.this, WebViewCurrency.class);
                intent.putExtra("type", 1);
                intent.putExtra("url", "https://glive.easyliao.com/live/chat.do?c=YOUR_COMPANY_ID&g=YOUR_GROUP_ID&config=YOUR_CONFIG_ID");
                startActivity(intent);
                break;
            case R.id.lin_recommend:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                ShareUtils shareUtils = new ShareUtils(MyActivity.this);
                // The arguments are the share link, the title line and the description, with null
                // for the last parameter.
                shareUtils.show("http://m.share-portal.example/Zhuanti/2020dy_zhuce.html?channel=225", "推荐一个超好用的医师备考APP——金题库", "刷金题，听讲解；记口诀，过医考！", null);

                break;

            case R.id.lin_ActivationCode:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.setClass(MyActivity.this, CDKActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_order:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.setClass(MyActivity.this, MyOrder.class);
                startActivity(intent);
                break;
            case R.id.lin_address:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.setClass(MyActivity.this, MyAddress.class);
                startActivity(intent);
                break;

            case R.id.lin_curriculum:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.setClass(MyActivity.this, CouponActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_card:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.setClass(MyActivity.this, CardActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 需要跳转 时的自定义dialog
     */
    private void showChangeTargetDialog() {
        mCheckClassDialog = new Dialog(this, R.style.loading_dialog); // 创建自定义样式
        View view = View.inflate(this, R.layout.dialog_copy_ios, null);
        mCheckClassDialog.setCancelable(true);
        mCheckClassDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_subjecttile = (TextView) view.findViewById(R.id.tv_subjecttile);
        TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) view.findViewById(R.id.tv_two);

        tv_title.setText("是否更换目标");
        // Html.fromHtml colours only the stored profession name inside the sentence.
        tv_subjecttile.setText(Html.fromHtml("您当前的目标是<font color=#387dfc>" + SPManager.getProfessionName(this) + "</font>"));
        tv_one.setText("确认更换");
        tv_two.setText("我再想想");

        // Cancelling only dismisses the dialog and leaves the target unchanged.
        tv_two.setOnClickListener(v -> {
            if (mCheckClassDialog != null) {
                mCheckClassDialog.dismiss();
            }
        });
        // Confirming dismisses the dialog and opens FirstClassMajorActivity for result code 9999.
        // onActivityResult has no branch for 9999, so only super handles that result.
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCheckClassDialog != null) {
                    mCheckClassDialog.dismiss();
                }
                Intent intentTi = new Intent(MyActivity.this, FirstClassMajorActivity.class);
                intentTi.putExtra("from", "TiKuFragment");
                startActivityForResult(intentTi, 9999);
            }
        });
        mCheckClassDialog.show();
    }

    /**
     * Shows a year-month-day picker. A date at or after the current moment is saved to the server;
     * an earlier one only shows a toast.
     */
    private void showDate() {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Both sides are compared in milliseconds, so the picked date must not lie before
                // the exact current instant.
                if (date.getTime() >= new Date().getTime()) {
                    // Formats the date as four-digit year, month and day joined by dashes, which
                    // is the form sent as exam_date.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String time = format.format(date);

                    RequestParams requestParams = new RequestParams();
                    requestParams.put("new_subject_id", subjectId);
                    requestParams.put("exam_date", time);
                    HH.init(Address.SAVEUSEREXAMTIME, requestParams).call(new EntityHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                        }

                        @Override
                        public void callBack(String result) {

                            DateBean dateBean = JSON.parseObject(result, DateBean.class);
                            if (dateBean.isSuccess()) {
                                // On success the countdown is shown without the "天" suffix that
                                // initData adds, turned blue, and cached in SPManager as a string.
                                tv_testday.setText(dateBean.getEntity().getCountdown() + "");
                                tv_testday.setTextColor(Color.BLUE);
                                SPManager.setTime(MyActivity.this, dateBean.getEntity().getCountdown() + "");
                            } else {
                                ToastUtil.show(MyActivity.this, dateBean.getMessage(), 2);
                            }

                        }
                    }).post();

                } else {
                    Toast.makeText(MyActivity.this, "不能超过当前日期", Toast.LENGTH_SHORT).show();
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒，默认全部显示
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .setTitleText("选择考试时间")
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.GRAY)
                .isCenterLabel(false) //是否显示为对齐样式
                .isDialog(false)//是否显示为对话框样式
                .build();
        pvTime.show();

    }


    /**
     * Checks CAMERA again before offering the picker. The PermissionX callback calls this only
     * when the permission is granted, but the check also covers a later revocation.
     */
    private void headPortrait() {
        if (ActivityCompat.checkSelfPermission(MyActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.show(MyActivity.this, "未获取相机权限,请手动开启！", 2);
        } else {
            selectPhoto.show(this);
            // The listeners are attached after show(); they are read only when the user taps an
            // option, so they are in place by then.
            selectPhoto.setOnTakePhotoListener(new SelectPhoto.OnTakePhotoListener() {
                @Override
                public void onTakePhoto() {
                    try {
                        // An IOException from creating the target file is only logged, and the
                        // camera is not launched.
                        takePhoto();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            selectPhoto.setOnSelectPhotoListener(new SelectPhoto.OnSelectPhotoListener() {
                @Override
                public void onSelectPhoto() {
                    choosePhoto();
                }
            });
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() throws IOException {
        // Asks a camera app to write the full-size photo into a fixed file. Each capture therefore
        // overwrites the same UserIcon.png, and onActivityResult reads it back through readpic.
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        File pictureFile = createFileIfNeed("UserIcon.png");

        Uri uri = null;
        // At API 23 and below a raw file Uri is passed. Newer versions reject file URIs handed to
        // other apps, so the path goes through this app's FileProvider authority instead.
        if (Build.VERSION.SDK_INT <= 23) {//判断版本是否在6.0及以下
            uri = Uri.fromFile(pictureFile);
        } else {
            uri = FileProvider.getUriForFile(this, "com.selvobex.jintiku.fileProvider", pictureFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Request code 1 is matched by the camera branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * 创建文件
     */
    private File createFileIfNeed(String pictureName) throws IOException {

        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/nbinpic";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path, pictureName);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * 相册选择图片
     */
    private void choosePhoto() {
        // Opens the system image picker on external media; request code 2 routes the result to the
        // gallery branch.
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(openAlbumIntent, 2);
    }

    /**
     * 处理返回的图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the camera, any result except a cancel is accepted. The photo is read from the fixed
        // file path, not from data, which can be null when EXTRA_OUTPUT was given.
        if (requestCode == 1 && resultCode != Activity.RESULT_CANCELED) {
            String state = Environment.getExternalStorageState();
            // If external storage is not mounted, the file that takePhoto wrote cannot be read, so
            // the branch stops.
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                return;
            }

            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            // Tiny writes a compressed copy to a new file and passes back that path along with the
            // bitmap. When it fails there is no file, and nothing is uploaded.
            Tiny.getInstance().source(readpic()).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
                @Override
                public void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t) {
                    if (isSuccess) {
                        saveImageToServer(bitmap, outfile);
                    }
                }
            });

        } else if (requestCode == 2 && resultCode == -1 && data != null) {
            try {
                Uri uri = data.getData();
                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                Tiny.getInstance().source(uri).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
                    @Override
                    public void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t) {
                        if (isSuccess) {
                            saveImageToServer(bitmap, outfile);
                        }
                    }
                });

            } catch (Exception e) {

            }
        }
    }


    /**
     * 获得图片的路径
     */
    private String readpic() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/nbinpic/UserIcon.png";
        return path;
    }


    /**
     * 获得图片 并显示在view中  上传相应的服务器
     */
    private void saveImageToServer(Bitmap bitmap, String path) {

        File file = new File(path);
        try {
            // If the compressed file is missing, RequestParams throws FileNotFoundException; it is
            // only logged, and the local bitmap is still shown.
            upLoad(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        imageView_setHeadImage.setImageBitmap(bitmap);
    }

    /**
     * Posts the image as the multipart field userIcon together with the cached user id. This
     * handler is given the activity as a context, unlike the other handlers here.
     */
    private void upLoad(File file) throws FileNotFoundException {
        RequestParams requestParams = new RequestParams();
        File file1 = file;
        requestParams.put("userIcon", file1);
        requestParams.put("uid", SPManager.getUserId(this));
        HH.init(Address.UPLOADIMAGE, requestParams)
                .call(new EntityHttpResponseHandler(this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void callBack(String result) {
                        StringEntity stringEntity = JSON.parseObject(result, StringEntity.class);
                        // Success arrives as the string "true". The returned entity is the new
                        // avatar address; it is drawn as a circle and cached so that init shows it
                        // on the next launch.
                        if (stringEntity.getSuccess().equals("true")) {
                            Glide.with(MyActivity.this).load(stringEntity.getEntity() == null ? "" : stringEntity.getEntity()).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.my_head_image)).into(imageView_setHeadImage);
                            SPManager.setSImage(MyActivity.this, stringEntity.getEntity());
                            ToastUtil.show(MyActivity.this, "上传成功", 0);
                        } else {
                            ToastUtil.show(MyActivity.this, "上传失败", 1);
                        }
                    }
                }).post();
    }

    /**
     * Handles the camera explanation dialog. rightButton asks for CAMERA through PermissionX: it
     * explains the reason on denial, sends the user to the app settings when the request can no
     * longer be shown, and calls headPortrait only when every requested permission is granted.
     */
    public IDialog OKiDialog = new IDialog() {
        @Override
        public void rightButton() {

            PermissionX.init(MyActivity.this)
                    .permissions(Manifest.permission.CAMERA)
                    .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                        @Override
                        public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                            scope.showRequestReasonDialog(deniedList, "更换头像需允许金题库app拍摄照片和录制视频！", "我已明白");
                        }
                    }).onForwardToSettings(new ForwardToSettingsCallback() {
                @Override
                public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                    scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                }
            }).request(new RequestCallback() {
                @Override
                public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                    if (allGranted) {
                        headPortrait();
                    }
                }
            });

        }

        @Override
        public void leftButton() {
        }
    };


}
