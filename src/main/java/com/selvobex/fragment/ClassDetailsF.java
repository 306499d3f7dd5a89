/*
 * Shows one image, or a placeholder text when there is no URL. showImage is called both from
 * initView and from getImageUrl. It does nothing until the views exist and the fragment is
 * attached, so those two calls may come in either order.
 */
package com.selvobex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvobex.application.BaseFragment;
import com.selvobex.jintiku.R;

/**
 * 课程介绍: the course's description image. The host passes the image URL through getImageUrl once
 * the details have loaded; a URL that arrives before the view exists is shown when it is made.
 */
public class ClassDetailsF extends BaseFragment {
    private View view;
    private ImageView iv_class_details;
    private TextView tv_class_details_null;
    private String imageUrl;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.classdetailsf, container, false);
        return view;
    }

    @Override
    public void initView() {
        iv_class_details = view.findViewById(R.id.iv_class_details);
        tv_class_details_null = view.findViewById(R.id.tv_class_details_null);
        // Displays a URL that getImageUrl stored before the layout was inflated.
        showImage();
    }

    @Override
    public void addOnClick() {

    }

    public void getImageUrl(String url) {
        imageUrl = url;
        showImage();
    }

    private void showImage() {
        // Skips the update while the views are unbound or the fragment is detached, so
        // Glide.with(this) is never given a detached fragment.
        if (iv_class_details == null || getActivity() == null) {
            return;
        }
        // Both null and an empty string count as no image and show the placeholder.
        if (TextUtils.isEmpty(imageUrl)) {
            iv_class_details.setVisibility(View.GONE);
            tv_class_details_null.setVisibility(View.VISIBLE);
        } else {
            tv_class_details_null.setVisibility(View.GONE);
            iv_class_details.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).into(iv_class_details);
        }
    }
}
