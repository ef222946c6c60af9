package com.ixdetec.bqmmsdk.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.widget.Toast;

import com.ixdetec.baseframe.util.NetworkUtil;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.io.File;

/**
 * Network rules of the emoji downloads and the folders they write to. Packages are downloaded
 * over Wi-Fi only: on a mobile connection a download is refused with a toast.
 */
public final class ConnectionUtil {
    /**
     * Shared by every caller, so a click on one view counts against a click on another.
     */
    private static long lastClickTime;

    /**
     * True when the active network is a mobile one, where downloads are refused.
     */
    public static boolean isMobileNetworkOnly() {
        ConnectivityManager manager = (ConnectivityManager) BqmmManager.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False with no active or no connected network; only a mobile type counts, so Wi-Fi and
        // other types pass.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isNetworkUnavailable() {
        return !NetworkUtil.isNetworkAvailable(BqmmManager.getInstance().getContext());
    }

    /**
     * True for a second click within half a second of the one before.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Elapsed realtime ignores wall-clock changes. The time is stored even for a rejected
        // click, so clicks kept under 500 ms apart stay rejected.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The folder at path under the app's files directory, created when missing.
     */
    public static File getCacheDir(Context context, String path) {
        // Under getFilesDir rather than the cache folder, so the system does not clear it when
        // storage runs low.
        File dir = new File(context.getFilesDir(), path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static long getFolderSize(File dir) {
        long size = 0;
        // listFiles gives null for a missing or unreadable folder, which counts as 0 here.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += child.isDirectory() ? getFolderSize(child) : child.length();
            }
        }
        return size;
    }

    /**
     * The number of files in dir and its subfolders; folders themselves are not counted.
     */
    public static int getFileCount(File dir) {
        int count = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                count += child.isDirectory() ? getFileCount(child) : 1;
            }
        }
        return count;
    }

    /**
     * Deletes what dir holds, and dir itself when deleteSelf is true.
     */
    public static void deleteFolder(File dir, boolean deleteSelf) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Subfolders are emptied before they are deleted, since File.delete fails on a
                    // folder that is not empty.
                    deleteFolder(child, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }
}
