/*
 * Loads the url from the "image" extra into the picture as the screen opens; the save button loads
 * that same url again as a Bitmap through Glide and writes it to the device gallery with
 * MediaStore, and each outcome ends in a toast. addOnClick needs the views that initView looks up.
 */
package com.selvobex.tiku.image_ti;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selvobex.application.BaseActivity;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ToastUtil;

/**
 * Shows a question image (extra "image", its url) full screen; "保存" stores it in the gallery and
 * a tap on the picture closes the screen.
 */
public class DownloadImageA extends BaseActivity {

    private ImageView iv_image;
    private TextView tv_save;
    private String image;

    @Override
    public void initView() {
        setContentView(R.layout.activity_download_image);
        image = getIntent().getStringExtra("image");
        iv_image = findViewById(R.id.iv_image);
        tv_save = findViewById(R.id.tv_save);
        Glide.with(this).load(image).into(iv_image);
    }

    @Override
    public void addOnClick() {
        iv_image.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_image:
                finish();
                break;
            case R.id.tv_save:
                saveImage();
                break;
        }
    }

    private void saveImage() {
        // A missing or empty extra stops here, so no load is started for it.
        if (TextUtils.isEmpty(image)) {
            ToastUtil.show(this, "没有可保存的图片", 2);
            return;
        }
        // The bitmap comes from a second load of the url, not from the view on screen, and arrives
        // asynchronously in the callbacks below.
        Glide.with(this).asBitmap().load(image).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // insertImage returns the new entry's uri string, or null when the insert fails;
                // the millisecond timestamp makes each title distinct.
                String uri = MediaStore.Images.Media.insertImage(getContentResolver(), resource,
                        "question_" + System.currentTimeMillis(), null);
                // Success uses toast type 0 and failure type 2.
                ToastUtil.show(DownloadImageA.this, uri != null ? "已保存到相册" : "保存失败", uri != null ? 0 : 2);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ToastUtil.show(DownloadImageA.this, "图片下载失败", 2);
            }

            // The bitmap is not kept after saving, so there is nothing to release.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
