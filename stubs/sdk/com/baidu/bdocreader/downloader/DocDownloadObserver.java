package com.baidu.bdocreader.downloader;

/** Stand-in for the Baidu doc download observer: told about each change of a download. */
public abstract class DocDownloadObserver {
    public abstract void update(DocDownloadableItem item);
}
