package com.example.sliderlibrary.SliderTypes;

import android.content.Context;

/** Stand-in for the image slide (shown as just its image). */
public class TextSliderView extends BaseSliderView {
    public TextSliderView(Context context) {
        super(context);
    }
}
