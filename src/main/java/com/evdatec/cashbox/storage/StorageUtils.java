/*
 * Static helpers for the external-storage mount check and directory path normalisation; neither
 * helper keeps state.
 */
package com.evdatec.cashbox.storage;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        // Calling equals on the returned state compares it against the mounted constant, and any
        // other state gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String ensureTrailingSeparator(String dirPath) {
        // Null or empty input becomes the bare separator, for example "/" where the separator is a
        // slash.
        if (TextUtils.isEmpty(dirPath)) {
            dirPath = File.separator;
        } else if (dirPath.charAt(dirPath.length() - 1) != File.separatorChar) {
            dirPath += File.separatorChar;
        }
        return dirPath;
    }
}
