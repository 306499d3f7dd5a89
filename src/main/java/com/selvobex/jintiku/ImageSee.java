/*
 * Downloads a PDF from the URL passed in the intent and displays it under the passed product name
 * as title. initView starts the download. The success and failure callbacks each move to the main
 * thread, where success renders the saved file and failure shows the error message as a toast.
 */
package com.selvobex.jintiku;

import com.github.barteksc.pdfviewer.PDFView;
import com.selvobex.application.BaseActivity;
import com.selvobex.http.DownloadUtil;

import android.widget.Toast;

import java.io.File;

public class ImageSee extends BaseActivity {
    private PDFView pdfView;
    private String pdf;
    private String mProduct_name;
    @Override
    public void initView() {
        pdf = getIntent().getStringExtra("pdf");
        mProduct_name=getIntent().getStringExtra("mProduct_name");

        setContentViewWhileBar(R.layout.image_see,mProduct_name);
        pdfView = findViewById(R.id.pdfView);
        download(pdf);
    }

    private void download(String url) {
        // The file is always saved to the same cache path, so each download overwrites the
        // previous file.
        DownloadUtil.download(url, getCacheDir() + "/jintiku.pdf", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                // Rendering touches the view, so it is posted to the main thread whatever thread
                // the listener calls from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        preView(path);
                    }
                });
            }

            // Progress is ignored, so nothing shows until the download succeeds or fails.
            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImageSee.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Loads page 0 with vertical swiping, double-tap zoom, annotation rendering and antialiasing
     * on, with no password, no scroll handle and no gap between pages.
     */
    private void preView(String path) {
        File file = new File(path);
        pdfView.fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .load();
    }


    @Override
    public void addOnClick() {


    }
}
