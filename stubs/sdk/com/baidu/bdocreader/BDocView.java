package com.baidu.bdocreader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu document view. The document renderer is absent from this build: the
 * view stays blank and loadDoc reports onDocLoadFailed("DOC_READER_UNAVAILABLE: ...") to the
 * listener, posted on the main looper.
 */
public class BDocView extends View {
    private OnDocLoadStateListener listener;
    private float fontSize = 1.0f;

    public BDocView(Context context) {
        super(context);
    }

    public BDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setOnDocLoadStateListener(OnDocLoadStateListener listener) {
        this.listener = listener;
    }

    public void loadDoc(BDocInfo docInfo) {
        final OnDocLoadStateListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onDocLoadFailed(
                    "DOC_READER_UNAVAILABLE: the document reader is not available in this build"));
        }
    }

    /** Load progress of a document. */
    public interface OnDocLoadStateListener {
        void onDocLoadComplete();

        void onDocLoadFailed(String errorDesc);

        void onCurrentPageChanged(int currentPage);
    }
}
