/*
 * Download observer bound to one BDocInfo. Each progress callback copies the item's local file
 * path into that shared document info when the doc ids match, so code that later reads the
 * BDocInfo finds the downloaded file. getStatusForUI turns download states into short labels.
 */
package com.selvobex.utils;

import android.text.TextUtils;

import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.downloader.DocDownloadObserver;
import com.baidu.bdocreader.downloader.DocDownloadableItem;

public class SampleObserver extends DocDownloadObserver {
    BDocInfo externDocInfo;

    public SampleObserver(BDocInfo externDocInfo){
        this.externDocInfo = externDocInfo;
    }

    @Override
    public void update(DocDownloadableItem item) {
        float percentage = item.getProgress();
        String statusDescForUI = getStatusForUI(item.getStatus());
        String failReason = item.getFailReason();
        int errorCode = item.getErrorCode();
        String savedPath = item.getLocalAbsolutePath();

        // Updates for other documents are ignored, and a null or empty path leaves the stored
        // directory unchanged.
        if (externDocInfo.getDocId().equals(item.getDocId())) {
            // 更新 docInfo 中的属性
            if (!TextUtils.isEmpty(savedPath)) {
                externDocInfo.setLocalFileDir(savedPath);
            }
        }

        StringBuilder showProgressSb = new StringBuilder();
        showProgressSb.append("progress:").append(percentage).append("%\t").
                append("state:").append(statusDescForUI).append("\n")
                .append("errorCode:").append(errorCode).append("\n")
                .append("failReson:").append(failReason).append("\n")
                .append("savedPath:").append(savedPath);
    }

    /**
     * PENDING and DOWNLOADING read "downloading", PAUSED and ERROR read "paused", and other states
     * fall back to the enum constant's name; a null status throws.
     */
    public static String getStatusForUI(DocDownloadableItem.DownloadStatus status) {
        switch (status) {
            case PAUSED:
                return "paused";
            case ERROR:
                return "paused";
            case PENDING:
                return "downloading";
            case DOWNLOADING:
                return "downloading";
            default:
                return status.name();
        }
    }
}
