package com.zxy.tiny;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Tiny image compressor, without its native code: decodes the source image (a
 * file path or a content Uri) scaled down so neither side exceeds FileCompressOptions.maxSide,
 * writes it as JPEG (FileCompressOptions.quality) to a new file in the app's cache dir, and calls
 * back on the main looper with (success, bitmap, file path, error). The app does not call init,
 * so the Application is looked up when needed.
 */
public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public Job source(String path) {
        return new Job(path, null);
    }

    public Job source(Uri uri) {
        return new Job(null, uri);
    }

    /** Output settings. */
    public static class FileCompressOptions {
        public int quality = 76;
        public int maxSide = 1280;
    }

    /** One compression request (source().asFile().withOptions().compress()). */
    public static class Job {
        private final String path;
        private final Uri uri;
        private FileCompressOptions options = new FileCompressOptions();

        Job(String path, Uri uri) {
            this.path = path;
            this.uri = uri;
        }

        public Job asFile() {
            return this;
        }

        public Job withOptions(FileCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void compress(final FileWithBitmapCallback callback) {
            Bitmap bitmap = null;
            String outfile = null;
            Throwable error = null;
            try {
                Context context = application();
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                decode(context, bounds);
                int sample = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= options.maxSide) {
                    sample *= 2;
                }
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = sample;
                bitmap = decode(context, opts);
                if (bitmap == null) {
                    throw new IllegalArgumentException("cannot decode image " + (path != null ? path : uri));
                }
                File dir = new File(context.getCacheDir(), "tiny");
                dir.mkdirs();
                File out = new File(dir, "tiny-" + System.currentTimeMillis() + ".jpg");
                try (OutputStream os = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, os);
                }
                outfile = out.getAbsolutePath();
            } catch (Throwable t) {
                error = t;
            }
            final boolean ok = error == null;
            final Bitmap b = bitmap;
            final String f = outfile;
            final Throwable e = error;
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.callback(ok, b, f, e));
            }
        }

        private Bitmap decode(Context context, BitmapFactory.Options opts) throws Exception {
            if (path != null) {
                return BitmapFactory.decodeFile(path, opts);
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        }
    }

    /** The running Application (Tiny is used without init). */
    private static Context application() throws Exception {
        Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        if (app == null) {
            throw new IllegalStateException("no application");
        }
        return (Application) app;
    }
}
