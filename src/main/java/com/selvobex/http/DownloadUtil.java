/*
 * Streams the HTTP body into destPath in 8 KB chunks, on a new thread for each call. Progress is
 * reported as whole percentages, and the download ends with a success call or a failure call. A
 * non-2xx status fails without opening the file. An exception deletes destPath before reporting
 * the failure.
 */
package com.selvobex.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file on a background thread. The listener is called on that thread, so
 * callers post UI work themselves.
 */
public class DownloadUtil {

    public static void download(final String url, final String destPath, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                File dest = new File(destPath);
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Allows 30 s to connect and 60 s between reads; a timeout ends in the catch
                    // block below.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(60000);
                    int code = conn.getResponseCode();
                    // Any status outside 200-299 fails before the file is opened, so nothing is
                    // written to destPath.
                    if (code < 200 || code >= 300) {
                        listener.onDownloadFailed("HTTP " + code);
                        return;
                    }
                    // This is -1 when the server sends no length, and then progress is never
                    // reported.
                    long total = conn.getContentLength();
                    File parent = dest.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(dest);
                    try {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int lastProgress = -1;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // Computed in long so that done * 100 cannot overflow for large
                                // files; for example, 4096 of 8192 bytes gives 50.
                                int progress = (int) (done * 100 / total);
                                // Only a change in the whole percentage is reported, so
                                // onDownloading runs at most once for each value from 0 to 100.
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    listener.onDownloading(progress);
                                }
                            }
                        }
                        out.flush();
                    } finally {
                        out.close();
                        in.close();
                    }
                    listener.onDownloadSuccess(dest.getAbsolutePath());
                } catch (Exception e) {
                    // Deletes whatever is at destPath, including a partly written file.
                    dest.delete();
                    // String.valueOf turns a null message into the text "null" instead of passing
                    // null.
                    listener.onDownloadFailed(String.valueOf(e.getMessage()));
                } finally {
                    // Releases the connection on every path, including an early non-2xx return.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    public interface OnDownloadListener {
        /**
         * @param path absolute path of the downloaded file
         */
        void onDownloadSuccess(String path);

        /**
         * @param progress 0-100, only when the server sends a length
         */
        void onDownloading(int progress);

        void onDownloadFailed(String message);
    }
}
