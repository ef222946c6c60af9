// Stand-in for the night skin loader (cn.feng.skin.manager), which no package registry serves.
// A plain stand-in: there is no skin engine here, so no skin resources are loaded; a skin package is
// copied out of the app's assets (none ships with the app, so that copy fails and is reported as
// such); the app's own night-mode code (colours, events) runs as it is.
package cn.feng.skin.manager.loader;

import android.app.ActivityThread;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.feng.skin.manager.listener.ICopySkinListener;

public class NightSkinManager {

    private static final String TAG = "NightSkinManager";

    private static NightSkinManager instance;

    public static synchronized NightSkinManager getInstance() {
        if (instance == null) {
            instance = new NightSkinManager();
        }
        return instance;
    }

    /**
     * Copies the skin package that the app carries in its assets under the file's name into the
     * file, then tells the listener. When there is no such asset or the copy fails, the listener
     * is not called, the failure is logged and no partial file is left behind.
     */
    public void copySkinToSDCard(File file, ICopySkinListener listener) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = ActivityThread.currentApplication().getAssets().open(file.getName());
            File folder = file.getParentFile();
            if (folder != null) {
                folder.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
        } catch (IOException e) {
            Log.w(TAG, "copy of skin " + file.getName() + " failed", e);
            if (out != null) {
                close(out);
                file.delete();
            }
            return;
        } finally {
            close(in);
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** No skin engine: nothing is loaded, the listener (may be null) is not called back. */
    public void load(String path, Object listener) {
    }

    /** The default theme is the only one this stand-in has, so it is already in use. */
    public void restoreDefaultTheme() {
    }
}
