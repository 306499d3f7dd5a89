/*
 * Thin wrappers over the Baidu document reader's DocDownloadManager, each keyed by the document id
 * from a BDocInfo. They start or resume, pause and delete a download, and open a document in
 * NewsWrodActivity. loadViewLocal opens a document only once its download has completed. webShow
 * opens it without checking download state.
 */
package com.selvobex.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.downloader.DocDownloadManager;
import com.baidu.bdocreader.downloader.DocDownloadableItem;
import com.selvobex.jintiku.NewsWrodActivity;

public class WrodUtils {
    public void loadStart(DocDownloadManager docDownloadManager, BDocInfo info, SampleObserver sampleObserver) {
        // Token and host come from the same BDocInfo, and sampleObserver is handed to the manager
        // with them.
        docDownloadManager.startOrResumeDownloader(info.getDocId(), info.getToken(),info.getHost(), sampleObserver);
    }

    /**
     * The context argument is not used.
     */
    public void loadPause(DocDownloadManager docDownloadManager,Context context,BDocInfo info) {
        docDownloadManager.pauseDownloader(info.getDocId());
    }

    public void loadDelete(DocDownloadManager docDownloadManager, BDocInfo info) {
        docDownloadManager.deleteDownloader(info.getDocId());
    }

    public void loadViewLocal(DocDownloadManager docDownloadManager, BDocInfo info, Context context) {
        DocDownloadableItem docDownloadableItem = docDownloadManager.getDocDownloadableItemByDocId(info.getDocId());
        // A missing download item and any status other than COMPLETED both show the not-completed
        // toast instead of opening the reader.
        if(docDownloadableItem != null &&
                docDownloadableItem.getStatus() == DocDownloadableItem.DownloadStatus.COMPLETED) {
            Intent intent = new Intent(context, NewsWrodActivity.class);
            // The whole BDocInfo travels under the ONE_DOC key, which NewsWrodActivity reads from
            // the intent.
            intent.putExtra("ONE_DOC", info);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "Downloading Task is not Completed", Toast.LENGTH_SHORT).show();
        }
    }

    public void webShow(Context context, BDocInfo info) {
        Intent intent = new Intent(context, NewsWrodActivity.class);
        intent.putExtra("ONE_DOC", info);
        context.startActivity(intent);
    }

}
