/*
 * Turns a Uri the user picked into a file path that can be opened directly. getPath tries the file
 * scheme first, then maps a document id from one of three known providers, then queries the _data
 * column of any other content Uri through getDataColumn. A path found this way is used only if a
 * file exists there; otherwise copyToCache streams the content into the app's cache folder and
 * returns that copy. No state is shared between calls.
 */
package com.selvobex.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked content Uri into a local file path.
 */
public class FileUtils {

    /**
     * The file path behind uri: file:// paths as they are; media, download and external-storage
     * documents and other content Uris through their _data column; when no path is exposed, the
     * content is copied into the app's cache and that copy's path returned. Returns null if
     * nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path, so no provider is asked.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try {
            // Document Uris from the system picker hide the path behind an id of the form
            // "kind:rest", which each known authority maps back in its own way.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String authority = uri.getAuthority();
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.externalstorage.documents".equals(authority)) {
                    String[] split = docId.split(":");
                    // E.g. docId "primary:Download/a.jpg" gives the external storage folder +
                    // "/Download/a.jpg"; any other volume leaves path null and falls through to
                    // the copy.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // "raw:" ids already hold the absolute path after the four-character prefix.
                    if (docId.startsWith("raw:")) {
                        path = docId.substring(4);
                    } else {
                        try {
                            // Numeric ids are looked up in the public downloads table; a
                            // non-numeric id throws NumberFormatException and leaves path null.
                            Uri contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                            path = getDataColumn(context, contentUri, null, null);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    String[] split = docId.split(":");
                    Uri contentUri = null;
                    // E.g. "image:42" queries the images table for the row with _id 42; an unknown
                    // kind leaves contentUri null and skips the query.
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri != null && split.length > 1) {
                        path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    }
                }
            } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
                path = getDataColumn(context, uri, null, null);
            }
        } catch (Exception ignored) {
        }
        // A reported path counts only if a file exists there; otherwise the bytes are copied.
        if (path != null && new File(path).exists()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Returns the _data column of the first matching row, or null when there is no row, no such
     * column or the query throws; the cursor is closed on every path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "upload";
        }
        // Any character other than a letter, digit, dot, underscore or dash becomes "_", e.g.
        // "image:42" gives "image_42", so the name stays a single file name inside the cache
        // folder.
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        // A later pick with the same last segment overwrites this copy.
        File out = new File(context.getCacheDir(), "picked_" + name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB blocks until read returns -1 at end of stream.
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            // Any failure to open, read or write returns null, as if nothing could be read.
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
