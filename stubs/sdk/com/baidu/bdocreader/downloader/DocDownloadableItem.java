package com.baidu.bdocreader.downloader;

/** Stand-in for one document download and its state. */
public class DocDownloadableItem {
    public enum DownloadStatus {
        PENDING, DOWNLOADING, PAUSED, COMPLETED, ERROR
    }

    private final String docId;
    DownloadStatus status;
    String failReason;
    int errorCode;

    DocDownloadableItem(String docId) {
        this.docId = docId;
    }

    public String getDocId() {
        return docId;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public String getFailReason() {
        return failReason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Nothing is ever saved. */
    public String getLocalAbsolutePath() {
        return null;
    }

    /**
     * Always 0 in this stub, while the SDK's item reports how far its download has got.
     */
    public float getProgress() {
        return 0f;
    }
}
