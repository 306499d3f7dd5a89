package com.selvobex.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * Sizes and clearing of the cache folders.
 */
public class CacheUtil {

    /**
     * Total size in bytes of the files under file (0 if it does not exist).
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Deletes everything under filePath; the folder itself too when deleteThisPath is true.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * Size with two decimals and a one-letter unit, as the settings screen shows it (its cleared
     * state reads "0.00M"): e.g. 512 gives "512.00B", 1536 gives "1.50K", 3145728 gives "3.00M".
     */
    public static String FormetFileSize(long size) {
        String[] units = {"B", "K", "M", "G"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
