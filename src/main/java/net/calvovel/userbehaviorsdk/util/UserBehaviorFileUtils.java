/*
 * Works out the log folder once and keeps it in a static field. writeToSDCard appends records
 * under a class lock, and getFileHeader reads back the first line of a log. The public
 * getUserBehaviorCacheDir only reports the folder after a write has worked it out, so a caller
 * that asks before any write gets "".
 */
package net.calvovel.userbehaviorsdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import net.calvovel.userbehaviorsdk.bean.UserBehaviorBean;

/**
 * 行为日志文件: 每条记录一行 json, 追加到缓存目录下的临时日志, 由 UserBehaviorUploader 改名、合并后上传
 */
public class UserBehaviorFileUtils {
    private static final String TEMP_LOG_NAME = "user_log_temp_620.log";
    /**
     * 第一次写日志时由 context 得到, 之前为 null
     */
    private static String cacheDir;

    /**
     * @return 以分隔符结尾的缓存目录, 还没有写过日志时为 ""
     */
    public static String getUserBehaviorCacheDir() {
        return cacheDir == null ? "" : cacheDir;
    }

    private static String getUserBehaviorCacheDir(Context context) {
        // Only a successful lookup is cached; if mkdirs fails, "" is returned without caching, so
        // the next write tries again.
        if (cacheDir == null) {
            // getExternalCacheDir gives null when external storage is not available, hence the
            // fallback to internal cache.
            File root = context.getExternalCacheDir();
            if (root == null) {
                root = context.getCacheDir();
            }
            File dir = new File(root, "user_behavior");
            if (!dir.exists() && !dir.mkdirs()) {
                return "";
            }
            // The trailing separator lets callers append a file name directly, as writeToSDCard
            // does.
            cacheDir = dir.getAbsolutePath() + File.separator;
        }
        return cacheDir;
    }

    public static boolean fileIsExisted(String path) {
        return new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False both when the file is missing and when delete fails.
        return file.exists() && file.delete();
    }

    /**
     * @return 文件的第一行, 读不到时为 ""
     */
    public static String getFileHeader(File file) {
        BufferedReader reader = null;
        try {
            // Reads as UTF-8, the same charset writeToSDCard uses.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8")));
            String line = reader.readLine();
            // An empty file gives "", the same as a read error.
            return line == null ? "" : line;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 把一条记录追加到临时日志
     */
    public static synchronized void writeToSDCard(Context context, UserBehaviorBean bean) {
        // The static lock stops concurrent callers in this process from interleaving parts of
        // lines in the file.
        String dir = getUserBehaviorCacheDir(context);
        // With no usable folder, the record is dropped without notice.
        if (dir.length() == 0) {
            return;
        }
        FileOutputStream out = null;
        try {
            // Append mode keeps earlier records; the file is created on the first write.
            out = new FileOutputStream(new File(dir + TEMP_LOG_NAME), true);
            // Relies on bean.toString() giving the record's JSON without line breaks, because each
            // line must hold exactly one record.
            out.write((bean.toString() + "\n").getBytes(Charset.forName("UTF-8")));
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
