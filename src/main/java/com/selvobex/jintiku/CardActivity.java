/*
 * Shows a study card with user stats from the server, and lets the user share a snapshot of the
 * card or save it to the gallery. initView binds the views, creates one Platform.ShareParams
 * reused by every share, and calls initData to fill in the text and images. Each share button
 * first checks that the client for Wechat.NAME is installed. It then renders the scroll view with
 * getScrollViewBitmap and passes the image to ShareSDK. The save button passes the same kind of
 * snapshot to saveBmp2Gallery. The snapshot is taken at click time, so it contains only what
 * initData's callback has filled in by then.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.CardBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 学习卡片
 */
public class CardActivity extends BaseActivity{

    /**
     * 返回
     */
    private TextView tv_back;

    /**
     * 姓名
     */
    private TextView tv_card_name;

    /**
     * 学习天数
     */
    private TextView tv_learn_days;

    /**
     * 做题总数
     */
    private TextView tv_do_total_number;

    /**
     * 学习总时长
     */
    private TextView tv_total_duration;

    /**
     * 头像
     */
    private ImageView card_head_iv;

    /**
     * 二维码
     */
    private ImageView card_code_iv;

    /**
     * 微信
     */
    private LinearLayout ll_card_wx;
    /**
     * 朋友圈
     */
    private LinearLayout ll_card_pyq;

    /**
     * 微信分享
     */
    private LinearLayout ll_card_yxq;
    /**
     * 保存到相册
     */
    private LinearLayout ll_card_bd;

    /**
     * This view is rendered into every shared or saved image.
     */
    private ScrollView scrollview;
    /**
     * One instance is shared by all share buttons. Each share sets the share type and image again
     * before sending, replacing the previous image.
     */
    private Platform.ShareParams shareParams;

    @Override
    public void initView() {
        setContentView(R.layout.card_activity);
        tv_back = findViewById(R.id.tv_back);

        tv_card_name = findViewById(R.id.tv_card_name);
        tv_learn_days = findViewById(R.id.tv_learn_days);
        tv_do_total_number = findViewById(R.id.tv_do_total_number);
        tv_total_duration = findViewById(R.id.tv_total_duration);

        card_head_iv = findViewById(R.id.card_head_iv);
        card_code_iv = findViewById(R.id.card_code_iv);
        ll_card_wx = findViewById(R.id.ll_card_wx);
        ll_card_pyq = findViewById(R.id.ll_card_pyq);
        ll_card_yxq = findViewById(R.id.ll_card_yxq);
        ll_card_bd = findViewById(R.id.ll_card_bd);
        scrollview = findViewById(R.id.scrollview);
        shareParams = new Platform.ShareParams();
        initData();
    }


    private void initData(){
            // Views are filled only when isSuccess is true. Otherwise the layout keeps its default
            // text and images.
            HH.init(Address.GETUSERAPPPOSTERINFO).call(new EntityHttpResponseHandler() {
                @Override
                public void callBack(String data) {

                    CardBean cardBean = JSON.parseObject(data, CardBean.class);
                    if (cardBean.isSuccess()){

                        tv_card_name.setText(cardBean.getEntity().getUserInfo().getNickname());
                        tv_learn_days.setText(cardBean.getEntity().getUserInfo().getLearn_days() );
                        tv_do_total_number.setText(cardBean.getEntity().getUserInfo().getDo_total_number());
                        tv_total_duration.setText(cardBean.getEntity().getUserInfo().getTotal_duration());
                        Glide.with(CardActivity.this).load(cardBean.getEntity().getUserInfo().getQrcode()).into(card_code_iv);
                        // The avatar is circle-cropped and falls back to my_head_image when
                        // loading fails. The QR code has no fallback image.
                        Glide.with(CardActivity.this).load(cardBean.getEntity().getUserInfo().getImage()).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.my_head_image)).into(card_head_iv);
                    }
                }
            }).post();
    }


    @Override
    public void addOnClick() {
        // Registers the back view and the four share and save buttons with this activity's
        // onClick.
        ClickUtils.setClickListener(this,tv_back,
                ll_card_wx,ll_card_pyq,ll_card_yxq,ll_card_bd);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_card_wx://微信分享
                {
                    // A fast repeated tap breaks out of the switch, so no availability check or
                    // share starts.
                    if (Utils.isFastDoubleClick()) {
                        break;
                    }
                    // The client check answers asynchronously. The snapshot and share happen
                    // inside the callback, only when it reports true.
                    ShareSDK.getPlatform(Wechat.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
                        @Override
                        public void onCallback(Boolean a) {
                            if (a){//支持微信分享
                                shareParams.setShareType(Platform.SHARE_IMAGE);
                                shareParams.setImageData(getScrollViewBitmap(scrollview));
                                // Sends to the platform named by Wechat.NAME.
                                Platform qq = ShareSDK.getPlatform(Wechat.NAME);
                                // All three listener callbacks are empty, so completing, failing
                                // or cancelling a share gives the user no feedback.
                                qq.setPlatformActionListener(new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                                    }

                                    @Override
                                    public void onError(Platform platform, int i, Throwable throwable) {

                                    }

                                    @Override
                                    public void onCancel(Platform platform, int i) {

                                    }
                                });
                                qq.share(shareParams);
                            }else {
                                ToastUtil.show(CardActivity.this,"请安装微信客户端",1);
                            }
                        }
                    });
                }
                break;
            case R.id.ll_card_pyq: {
                if (Utils.isFastDoubleClick()) {
                    break;
                }
                ShareSDK.getPlatform(Wechat.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean a) {
                        if (a){//支持微信分享
                            shareParams.setShareType(Platform.SHARE_IMAGE);
                            shareParams.setImageData(getScrollViewBitmap(scrollview));
                            // The target here is WechatMoments.NAME, while availability is still
                            // checked with Wechat.NAME.
                            Platform qq = ShareSDK.getPlatform(WechatMoments.NAME);
                            qq.setPlatformActionListener(new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(Platform platform, int i) {

                                }
                            });
                            qq.share(shareParams);
                        }else {
                            ToastUtil.show(CardActivity.this,"请安装微信客户端",1);
                        }
                    }
                });
            }
            break;
            case R.id.ll_card_yxq://微信分享
                {
                    if (Utils.isFastDoubleClick()) {
                        break;
                    }
                    ShareSDK.getPlatform(Wechat.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
                        @Override
                        public void onCallback(Boolean a) {
                            if (a){//支持微信分享
                                shareParams.setShareType(Platform.SHARE_IMAGE);
                                shareParams.setImageData(getScrollViewBitmap(scrollview));
                                // Same steps and same Wechat.NAME target as ll_card_wx.
                                Platform qq = ShareSDK.getPlatform(Wechat.NAME);
                                qq.setPlatformActionListener(new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                                    }

                                    @Override
                                    public void onError(Platform platform, int i, Throwable throwable) {

                                    }

                                    @Override
                                    public void onCancel(Platform platform, int i) {

                                    }
                                });
                                qq.share(shareParams);
                            }else {
                                ToastUtil.show(CardActivity.this,"请安装微信客户端",1);
                            }
                        }
                    });
                }
                break;

            case R.id.ll_card_bd://保存到相册
                if (Utils.isFastDoubleClick()) {
                    break;
                }

                // The name is always "jintiku", so every save writes to the same jpg path.
                saveBmp2Gallery(getScrollViewBitmap(scrollview),"jintiku");
                break;
        }
    }

/**
         * 获得ScrollView的截图
         *
         * @param scrollView
         * @return
         */
        public static Bitmap getScrollViewBitmap(ScrollView scrollView) {

            // Adds up the children's heights so the bitmap covers the whole scrollable content.
            // For example, one 3000px child in a 1200px-tall ScrollView gives a 3000px-high image.
            int h = 0;
            Bitmap bitmap = null;

            for (int i = 0; i < scrollView.getChildCount(); i++) {
                h += scrollView.getChildAt(i).getHeight();
            }

            // 创建对应大小的bitmap
            bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Fills white first, so areas the views leave undrawn come out white in the image.
            canvas.drawColor(Color.WHITE);
            scrollView.draw(canvas);
            // The returned bitmap is decoded from a JPEG copy, not the one just drawn.
            return compressBitmap(bitmap);
        }
        /**
         * 压缩bitmap，解决显示OOM
         */
        public static Bitmap compressBitmap(Bitmap bitmap) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 60 JPEG, then decoded back. The result has the same size but carries the
            // JPEG loss.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            byte[] bbb = baos.toByteArray();
            return BitmapFactory.decodeStream(new ByteArrayInputStream(bbb));
        }

    /**
     * Tries a direct file write first. If that throws, it falls back to MediaStore.insertImage and
     * returns early. The gallery scan and success toast at the end run only after the direct
     * write.
     */
    public void saveBmp2Gallery(Bitmap bmp, String picName) {
        String fileName = null;
        File file = null;
        FileOutputStream fos = null;
        // 系统相册目录
        String galleryPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

        try {
            // The target is DCIM/Camera under external storage. For example, "jintiku" gives
            // ".../DCIM/Camera/jintiku.jpg".
            file = new File(galleryPath, picName + ".jpg");
            fileName = file.toString();
            fos = new FileOutputStream(fileName);
            // Quality 90, higher than the 60 used for the snapshot itself.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
            // The file could not be written, so the media store keeps the one copy instead.
            if (MediaStore.Images.Media.insertImage(getContentResolver(), bmp, fileName, null) == null) {
                // insertImage returns null when it fails. fileName is passed as the title.
                ToastUtil.show(this,"图片保存失败" ,0);
            } else {
                ToastUtil.show(this,"图片保存成功" ,0);
            }
            return;
        } finally {
            // The stream is closed on both paths. A failure to close is only logged.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 保存图片后发送广播通知更新数据库
        // The scan broadcast points at the file path, so the gallery indexes the file written
        // above.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
        // Reached only when the file was written; a failed write is handled above.
        ToastUtil.show(this,"图片保存成功" ,0);

    }
}
