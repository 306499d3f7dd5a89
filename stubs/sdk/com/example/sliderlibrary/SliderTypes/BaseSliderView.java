package com.example.sliderlibrary.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Stand-in for one slide of the image slider: an ImageView loaded with Glide from image(url). */
public abstract class BaseSliderView {
    public enum ScaleType {
        Fit
    }

    private final Context context;
    private String url;
    private ScaleType scaleType = ScaleType.Fit;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** Stand-in helper: the slide's view (used by SliderLayout). */
    public View getView() {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(url).into(iv);
        return iv;
    }
}
