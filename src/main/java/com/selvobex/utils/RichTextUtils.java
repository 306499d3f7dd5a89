package com.selvobex.utils;

import android.text.Html;
import android.widget.TextView;

/**
 * Shows question HTML (font colours, images) in a TextView.
 */
public class RichTextUtils {

    /**
     * Sets html as the text of textView, loading its &lt;img&gt; images in the background.
     */
    public static void showRichHtmlWithImageContent(TextView textView, String html) {
        if (textView == null) {
            return;
        }
        textView.setText(Html.fromHtml(html == null ? "" : html,
                new ImageGetterUtils.MyImageGetter(textView.getContext(), textView), null));
    }
}
