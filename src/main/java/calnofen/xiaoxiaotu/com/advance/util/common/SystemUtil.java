/*
 * Builds the app's folder paths on external storage, finds files in them, and answers questions
 * about the screen and the app's state. Most folder getters go through getFolder and folder, which
 * add the app root and a trailing separator and create the directory when it is missing. As a
 * result, each such call checks the file system and may create directories. The "…1" getters are
 * the exceptions: they only build a path and never create their own folder.
 */
package calnofen.xiaoxiaotu.com.advance.util.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.List;

/**
 * 存储目录、屏幕尺寸和应用运行状态
 */
public class SystemUtil {

    /** 应用在 SD 卡上的根目录名 */
    private static final String APP_FOLDER = "xiaoxiaotu";

    //================================== SD 卡 =====================================================

    public static boolean sdcardUsable() {
        // Only the fully mounted state counts. Read-only or removed media return false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDCardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /** 应用根目录，以 / 结尾 */
    public static String getAppRoot() {
        // Joins the storage root and the app folder name, for example "<storage>/xiaoxiaotu/".
        // folder creates the directory on first use.
        return folder(getSDCardRoot() + APP_FOLDER + File.separator);
    }

    /** 根目录下的子目录（不存在时创建），以 / 结尾 */
    private static String getFolder(String name) {
        // For example, getFolder("db") gives "<storage>/xiaoxiaotu/db/". mkdirs creates the app
        // root too, when needed.
        return folder(getAppRoot() + name + File.separator);
    }

    /**
     * Checks for the directory and creates it, with any missing parents, when absent. The path is
     * returned whether or not creation succeeded, so code that writes into it must handle a
     * missing directory.
     */
    private static String folder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    //================================== 各类目录 ====================================================

    public static String getTempFolder() {
        return getFolder("temp");
    }

    /** 旧版本的临时目录，只用于迁移，不创建 */
    public static String getTempFolder1() {
        // The path is built without folder, so "tmp/" itself is never created. getAppRoot still
        // creates the app root.
        return getAppRoot() + "tmp" + File.separator;
    }

    public static String getPaperFolder() {
        return getFolder("paper");
    }

    /** 旧版本的信纸目录，只用于迁移，不创建 */
    public static String getPaperFolder1() {
        // Same as getTempFolder1: "papers/" is only named, never created.
        return getAppRoot() + "papers" + File.separator;
    }

    public static String getDBFolder() {
        return getFolder("db");
    }

    public static String getCacheFolder() {
        return getFolder("cache");
    }

    public static String getImageFolder() {
        return getFolder("image");
    }

    public static String getPhotoFolder() {
        return getFolder("photo");
    }

    public static String getSnsPhotoFolder() {
        return getFolder("sns_photo");
    }

    public static String getCamera() {
        // Lives under the shared DCIM directory instead of the app root, as "<DCIM>/Camera/", and
        // is created when missing.
        return folder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath() + File.separator + "Camera" + File.separator);
    }

    public static String getAudioFolder() {
        return getFolder("audio");
    }

    public static String getVideoFolder() {
        return getFolder("video");
    }

    public static String getPaintPath() {
        return getFolder("paint");
    }

    public static String getDownloadPath() {
        return getFolder("download");
    }

    public static String getEmotionFolder() {
        return getFolder("emotion");
    }

    public static String getFontFolder() {
        return getFolder("font");
    }

    public static String getSkinFolder() {
        return getFolder("skin");
    }

    public static String getNightSkinFolder() {
        return getFolder("night_skin");
    }

    public static String getDeskSkinFolder() {
        return getFolder("desk_skin");
    }

    public static String getRoleFolder() {
        return getFolder("role");
    }

    public static String getAlarmFolder() {
        return getFolder("alarm");
    }

    public static String getNewAlarmFolder() {
        return getFolder("new_alarm");
    }

    public static String getDesktopFolder() {
        return getFolder("desktop");
    }

    public static String getDesktopDataFolder() {
        return getFolder("desktop_data");
    }

    public static String getDesktopZipFolder() {
        return getFolder("desktop_zip");
    }

    public static String getPlannerJsonFolder() {
        return getFolder("planner_json");
    }

    public static String getPlannerPreviewFolder() {
        return getFolder("planner_preview");
    }

    public static String getPlannerFrameFolder() {
        return getFolder("planner_frame");
    }

    public static String getPlannerPluginFolder() {
        return getFolder("planner_plugin");
    }

    public static String getNewPlannerPaperFolder() {
        return getFolder("planner_paper");
    }

    public static String getNewStickerFolder() {
        return getFolder("sticker");
    }

    public static String getNewTagStickerFolder() {
        return getFolder("tag_sticker");
    }

    public static String getNewBrushFolder() {
        return getFolder("brush");
    }

    public static String getSyncCourseFolder() {
        return getFolder("sync_course");
    }

    public static String getWeexFolder() {
        return getFolder("weex");
    }

    public static String getDuibaFolder() {
        return getFolder("duiba");
    }

    /** 用户主页背景图的缓存目录 */
    public static String getBackgroundFolder(int uid) {
        // Nested inside the cache folder per user. For example, uid 42 gives
        // "<storage>/xiaoxiaotu/cache/42/background/", and mkdirs creates the uid level too.
        return folder(getCacheFolder() + uid + File.separator + "background" + File.separator);
    }

    /** 目录里最近保存的背景图文件名，没有时为 "" */
    public static String getBackgroundFileName(String folderPath) {
        // listFiles returns null when the path is not a readable directory. In that case, as with
        // an empty folder, the result is "".
        File[] files = new File(folderPath).listFiles();
        File latest = null;
        if (files != null) {
            for (File file : files) {
                // Subdirectories are skipped. Because the comparison is strict, two files with the
                // same timestamp keep whichever came first in the listing.
                if (file.isFile() && (latest == null || file.lastModified() > latest.lastModified())) {
                    latest = file;
                }
            }
        }
        return latest == null ? "" : latest.getName();
    }

    /** 应用缓存目录下的文件路径，优先外部缓存 */
    public static String getDiskCacheDir(Context context, String fileName) {
        File cacheDir = null;
        // The external cache is used only when media is mounted. getExternalCacheDir can still
        // return null, which leads to the internal cache below.
        if (sdcardUsable()) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // For example, a fileName of "img" gives "<cacheDir>/img". The file itself is not created.
        return cacheDir.getPath() + File.separator + fileName;
    }

    //================================== 屏幕与运行状态 ================================================

    /** {宽, 高}，单位像素 */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Reflects the current orientation, so the width and height swap after a rotation.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1). On older devices only the
        // null and finishing checks decide, so the method returns false there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    /** 应用不在前台运行 */
    public static boolean offAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches only the process whose name equals the package name, so other processes of the
        // app are ignored. A null list or no match returns true.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    // Any importance other than foreground counts as not running in front. For
                    // example, IMPORTANCE_VISIBLE makes this return true.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    public static String getVersionName(Context context) {
        // Both version getters just pass through to AppUtils.
        return AppUtils.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }
}
