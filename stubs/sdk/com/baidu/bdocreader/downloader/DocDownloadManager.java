package com.baidu.bdocreader.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu doc download manager (one per user name). Document downloads are absent
 * from this build: starting one records it in state ERROR (code UNAVAILABLE, with a reason) and
 * tells the observer, posted on the main looper. So no download ever reaches COMPLETED; delete
 * forgets the recorded item.
 */
public class DocDownloadManager {
    public static final int UNAVAILABLE = -1;
    private static final Map<String, DocDownloadManager> MANAGERS = new HashMap<>();
    private final Map<String, DocDownloadableItem> items = new HashMap<>();

    private DocDownloadManager() {
    }

    public static synchronized DocDownloadManager getInstance(Context context, String userName) {
        DocDownloadManager m = MANAGERS.get(userName);
        if (m == null) {
            m = new DocDownloadManager();
            MANAGERS.put(userName, m);
        }
        return m;
    }

    public void startOrResumeDownloader(String docId, String token, String host, final DocDownloadObserver observer) {
        final DocDownloadableItem item = new DocDownloadableItem(docId);
        item.status = DocDownloadableItem.DownloadStatus.ERROR;
        item.errorCode = UNAVAILABLE;
        item.failReason = "document downloads are not available in this build";
        items.put(docId, item);
        if (observer != null) {
            new Handler(Looper.getMainLooper()).post(() -> observer.update(item));
        }
    }

    /** No download ever runs: nothing to pause. */
    public void pauseDownloader(String docId) {
    }

    public void deleteDownloader(String docId) {
        items.remove(docId);
    }

    public DocDownloadableItem getDocDownloadableItemByDocId(String docId) {
        return items.get(docId);
    }
}
