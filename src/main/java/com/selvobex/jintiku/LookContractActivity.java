/*
 * Shows a PDF whose URL comes in the "pdf" intent extra, under a title from the "title" extra.
 * initView shows a loading dialog and starts a download to a fixed cache file. Success renders the
 * file on the UI thread; failure shows the error in a toast. The single dialog field is shared by
 * both paths. showDialog creates a dialog only when none exists, and dismissDialog clears it so a
 * later call can make a new one.
 */
package com.selvobex.jintiku;

import android.app.Dialog;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.selvobex.application.BaseActivity;
import com.selvobex.http.DownloadUtil;
import com.selvobex.utils.CustomDialog;

import java.io.File;

//查看合同详情
public class LookContractActivity extends BaseActivity {

    private String pdf;
    private PDFView pdfView;
    private String title;
    private Dialog dialog;

    @Override
    public void initView() {
        pdf = getIntent().getStringExtra("pdf");

        title = getIntent().getStringExtra("title");
        setContentViewWhileBar(R.layout.lookcontract_activity, title);

        pdfView = findViewById(R.id.pdfView);

        showDialog("正在加载，请耐心等待");
        download(pdf);
    }

    /**
     * Every download writes to the same cache path, so each contract replaces the last one saved.
     */
    private void download(String url) {
        //将下载的文件存放在手机内部存储的缓存文件夹中
        DownloadUtil.download(url, getCacheDir() + "/jintiku.pdf", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                // Rendering and dialog handling go through runOnUiThread because they touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //下载成功后在主线程中显示pdf文件
                        preView(path);
                    }
                });
            }

            // Progress is ignored; the loading dialog stays until success or failure.
            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(String msg) {
                // A failed download removes the loading dialog and shows the error message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        Toast.makeText(LookContractActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    //预览pdf文件
    private void preView(String path) {
        File file = new File(path);
        // Renders pages vertically from page 0 with no password, no scroll handle and no page
        // spacing.
        pdfView.fromFile(file)
                .enableSwipe(true) // 页面上下滑动
                .swipeHorizontal(false) // 页面不水平滚动
                .enableDoubletap(true)
                .defaultPage(0) // 指定加载的页面，默认为0
                .enableAnnotationRendering(true)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true) // 提升部分手机上的渲染
                .spacing(0) // 页面间距
                .load();

        // Called right after load(), so the loading dialog closes once rendering has been started.
        dismissDialog();
    }

    @Override
    public void addOnClick() {

    }

    @Override
    public void showDialog(String title) {
        try {
            // Only one dialog at a time; a second call while one is showing neither replaces it
            // nor changes its text. Exceptions are swallowed.
            if (dialog == null) {
                dialog = CustomDialog.createLoadingDialog(this, title);
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                // Clearing the field lets the next showDialog create a fresh dialog.
                dialog = null;
            }
        } catch (Exception e) {
        }
    }
}
