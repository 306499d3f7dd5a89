package com.selvobex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image loading for Html.fromHtml text.
 */
public class ImageGetterUtils {

    /**
     * Returns an empty drawable for each &lt;img&gt; at once, loads the image with Glide and, when
     * it arrives, fills the drawable (scaled down to the TextView's width if wider) and sets the
     * text again so the TextView lays it out.
     */
    public static class MyImageGetter implements Html.ImageGetter {
        private final Context context;
        private final TextView textView;

        public MyImageGetter(Context context, TextView textView) {
            this.context = context;
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            final UrlDrawable urlDrawable = new UrlDrawable();
            urlDrawable.setBounds(0, 0, 0, 0);
            if (source == null || source.trim().isEmpty() || context == null) {
                return urlDrawable;
            }
            try {
                Glide.with(context).asBitmap().load(source.trim()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        if (maxWidth <= 0) {
                            maxWidth = context.getResources().getDisplayMetrics().widthPixels;
                        }
                        if (width > maxWidth && width > 0) {
                            height = (int) ((long) height * maxWidth / width);
                            width = maxWidth;
                        }
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
                        drawable.setBounds(0, 0, width, height);
                        urlDrawable.drawable = drawable;
                        urlDrawable.setBounds(0, 0, width, height);
                        textView.setText(textView.getText());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            } catch (IllegalArgumentException e) {
                // the screen is already destroyed: nothing to show the image in
            }
            return urlDrawable;
        }
    }

    /**
     * Placeholder that draws the loaded image once it is set.
     */
    static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
