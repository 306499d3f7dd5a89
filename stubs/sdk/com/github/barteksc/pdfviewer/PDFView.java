package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the pdfium-based PDF viewer: no renderer (the host, Robolectric, has no
 * PdfRenderer). load() reads the file and, for a PDF, shows one plain grey placeholder per page
 * of the file (the pages counted from its "/Type /Page" objects) with its page number, in a
 * vertical scrolling list, and scrolls to the default page. Of the options only defaultPage and
 * spacing (dp) are used. A file that is no PDF, or whose pages can't be counted, shows a message.
 */
public class PDFView extends ScrollView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private final LinearLayout pages;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void render(File file, int defaultPage, int spacingDp) {
        pages.removeAllViews();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int spacing = Math.round(spacingDp * getResources().getDisplayMetrics().density);
        int count = 0;
        try {
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            if (content.startsWith("%PDF-")) {
                for (Matcher m = PAGE.matcher(content); m.find(); ) {
                    count++;
                }
            }
        } catch (Exception e) {
            Log.w("PDFView", "cannot read " + file, e);
        }
        if (count == 0) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 48, 0, 48);
            tv.setText("无法打开文件");
            pages.addView(tv);
            return;
        }
        for (int i = 0; i < count; i++) {
            TextView page = new TextView(getContext());
            page.setGravity(Gravity.CENTER);
            page.setBackgroundColor(Color.LTGRAY);
            page.setTextColor(Color.BLACK);
            page.setText("第" + (i + 1) + "页");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, width * 842 / 595);
            lp.topMargin = i == 0 ? 0 : spacing;
            pages.addView(page, lp);
        }
        if (defaultPage > 0 && defaultPage < pages.getChildCount()) {
            post(() -> scrollTo(0, pages.getChildAt(defaultPage).getTop()));
        }
    }

    /** Options of one load (chain them, then call load()). */
    public class Configurator {
        private final File file;
        private int defaultPage;
        private int spacing;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public Configurator spacing(int dp) {
            spacing = dp;
            return this;
        }

        public void load() {
            render(file, defaultPage, spacing);
        }
    }

    /** A page scroll handle (not supported: pass null). */
    public interface ScrollHandle {
    }
}
