/*
 * Displays a document described by a BDocInfo extra in a BDocView, and can copy a server-provided
 * download link for it. initView reads the extra, binds the views, starts the load through
 * getword, and wires the buttons. The load listener runs the visibility changes through mHandler:
 * the progress bar is hidden on either outcome, and the document view is revealed only on success.
 * The font buttons share currentSize as one scale value. ShareData makes an independent POST keyed
 * by the document id and reports through toasts.
 */
package com.selvobex.jintiku;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.BDocView;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.LiveDocDow;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class NewsWrodActivity extends BaseActivity {

    private BDocView mDocView;
    private Handler mHandler;
    private ProgressBar mProgress;
    private TextView tvBigger;

    private TextView tvSmaller,livedetails_title,livedetails_share;

    private ImageView livedetails_back;
    private String docTitle;
    private String docId;
    private BDocInfo docInfo;

    /**
     * Scale factor passed to BDocView.setFontSize. It starts at 1.0, moves in 0.5 steps and is
     * clamped to [0.5, 2.0], so only 0.5, 1.0, 1.5 and 2.0 can occur.
     */
    float currentSize = 1.0f;

    @Override
    public void initView() {
        // Must run before anything else, because the title, docId and the later loadDoc call all
        // depend on it. The starting Intent is expected to carry a Parcelable BDocInfo under
        // "ONE_DOC".
        docInfo=getIntent().getParcelableExtra("ONE_DOC");
        docTitle=docInfo.getDocTitle();
        docId=docInfo.getDocId();

        // The layout has to be set before any findViewById below, or those lookups find nothing.
        setContentView(R.layout.newsword);
        livedetails_title= (TextView) findViewById(R.id.livedetails_title);
        livedetails_title.setText(docTitle);
        livedetails_back= (ImageView) findViewById(R.id.livedetails_back);
        livedetails_share=(TextView) findViewById(R.id.livedetails_share);
        // The Handler is created here, so it is bound to the looper of the thread running
        // initView; the load callbacks post their view changes through it.
        mHandler = new Handler();
        mProgress = (ProgressBar) findViewById(R.id.progressBar);
        mDocView = (BDocView) findViewById(R.id.dv_doc);
        tvBigger = (TextView) findViewById(R.id.tv_bigger);
        tvSmaller = (TextView) findViewById(R.id.tv_smaller);
        // Called only after mDocView and mProgress are assigned, since getword registers a
        // listener on the one and its callbacks touch both.
        getword();
        tvBigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, 1.5 + 0.5 gives 2.0, and a further tap gives min(2.0, 2.5) = 2.0,
                // so the size stops growing.
                currentSize = Math.min(2.0f, currentSize + 0.5f);
                mDocView.setFontSize(currentSize);
            }
        });
        tvSmaller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the starting 1.0, one tap gives 0.5, and another gives max(0.5, 0.0) = 0.5.
                currentSize = Math.max(0.5f, currentSize - 0.5f);
                mDocView.setFontSize(currentSize);
            }
        });
        livedetails_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        livedetails_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareData();
            }
        });
    }

    /**
     * Left empty because every listener is attached at the end of initView.
     */
    @Override
    public void addOnClick() {
    }

    /**
     * POSTs docId as "document_id" to the download-link endpoint. A successful reply with a
     * non-empty link puts that link on the clipboard; any other reply shows the server's message.
     */
    private void ShareData() {
        RequestParams requestParams=new RequestParams();
        requestParams.put("document_id",docId);
        HH.init(Address.LIVEDOCDOWNLOADLINK,requestParams)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String response) {
                        LiveDocDow liveDocDow= JSON.parseObject(response,LiveDocDow.class);
                        if (liveDocDow.isSuccess()){
                            String download_link=liveDocDow.getEntity().getDownload_link();
                            // A null or empty link counts the same as a failed reply, so the user
                            // sees the server's message instead of an empty clip.
                            if (TextUtils.isEmpty(download_link)){
                                ToastUtil.show(NewsWrodActivity.this,liveDocDow.getMessage(),1);
                            }else{
                                ClipboardManager copy= (ClipboardManager)
                                        getSystemService(CLIPBOARD_SERVICE);
                                // setPrimaryClip replaces whatever the clipboard held before with
                                // this plain-text clip labelled "text".
                                ClipData clip= ClipData.newPlainText("text",download_link);
                                copy.setPrimaryClip(clip);
                                ToastUtil.show(NewsWrodActivity.this,"复制链接成功，请在浏览器中下载打印",
                                        Toast.LENGTH_SHORT);
                            }
                        }else{
                            ToastUtil.show(NewsWrodActivity.this,liveDocDow.getMessage(),1);
                        }     }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                        super.onFailure(statusCode, headers, s, throwable);
                    }
                }).post();
    }

    private void getword() {
        try {
            // The listener is registered before loadDoc is called, so it is already in place for
            // every callback the load produces.
            mDocView.setOnDocLoadStateListener(new BDocView.OnDocLoadStateListener() {
                @Override
                public void onDocLoadComplete() {
                    Log.d("test", "onDocLoadComplete");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Swaps the spinner for the document view once rendering is complete.
                            mProgress.setVisibility(View.GONE);
                            mDocView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onDocLoadFailed(String errorDesc) {
                    Log.d("test", "onDocLoadFailed errorDesc=" + errorDesc);
                    // The prefixes only pick which log line is written. Every failure ends the
                    // same way, with the spinner hidden.
                    if (errorDesc.startsWith("BDOCINFO_CHECK_FAILED")) {
                        Log.d("test", "bdocInfo is invalid");
                    } else if (errorDesc.startsWith("LOAD_RENDER_FALED")) {
                        Log.d("test", "load render failed, please connect to Baidu Cloud");
                    } else if (errorDesc.startsWith("RENDER_INTERNAL_ERROR")) {
                        Log.d("test", "render error, may be the token is expired");
                        // Takes the text after the first "=" and strips ")". For example,
                        // "RENDER_INTERNAL_ERROR(code=5)" yields "5)" and then "5".
                        Log.d("test", "render error, code=" + errorDesc.split("=")[1].replace(")", ""));
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the spinner is hidden here; the document view's visibility is
                            // left unchanged on failure.
                            mProgress.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onCurrentPageChanged(int i) {
                    Log.i("test", "currentPage = " + i);
                }
            });
            mDocView.loadDoc(docInfo);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
