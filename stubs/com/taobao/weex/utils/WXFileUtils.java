// Stand-in for the Weex SDK (com.taobao.weex), which no package registry serves.
// Reads a page bundle: from the file at the path, or else from the app's assets under that path.
package com.taobao.weex.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WXFileUtils {

    /** The text of the file or asset, or "" when neither can be read. */
    public static String loadFileOrAsset(String path, Context context) {
        if (path == null) {
            return "";
        }
        InputStream in = null;
        try {
            File file = new File(path);
            in = file.exists() ? new FileInputStream(file) : context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
