/*
 * Uploads behaviour logs from the cache directory on a repeating timer, through a caller-supplied
 * UserBehaviorApiInterface. start and restart post uploadTask on a Handler with a delay taken from
 * intervalLevels. Each tick hands the work to UserBehaviorUtils.userBehaviorPool. There
 * uploadCycle promotes a temp log to a history log, merges the history lines into a JSON-array
 * upload file when no upload file is pending, and then uploads it. The uploading flag is shared by
 * the handler thread and the pool thread; it is set when a tick dispatches and cleared only by the
 * final upload callback. Failed uploads are counted in shared preferences so that a file which
 * keeps failing is eventually dropped.
 */
package net.calvovel.userbehaviorsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;

import net.calvovel.userbehaviorsdk.bean.DeviceInfoModel;
import net.calvovel.userbehaviorsdk.tool.SharePreferencesHelper;

public class UserBehaviorUploader {
    private UserBehaviorApiInterface uploaderApi;
    private Context context;
    private SharedPreferences preferences;
    /**
     * 上传间隔毫秒
     */
    private long uploadIntervalMs = 2 * 60 * 1000;
    /**
     * 上传间隔档位(s) 1s -> 2s -> 7s -> 20s -> 30s -> 60s -> 120s(默认值)
     */
    private final long[] intervalLevels = new long[]{1, 2, 7, 20, 30, 60, 120};
    private final int intervalLevelCount = intervalLevels.length;
    /**
     * Index of the delay used for the next tick; it is advanced after every scheduling. The delays
     * run 1s, 2s, 7s, 20s, 30s, 60s, 120s, and once the index passes the table updateInterval
     * stays at 2 minutes.
     */
    private int intervalLevelIndex = 0;
    /**
     * Written on the handler thread in scheduleUpload and on whatever thread runs the upload
     * callbacks; while it is true, ticks repost themselves instead of starting another cycle.
     */
    private boolean uploading = false;
    private final String spName = "user_behavior_sp";
    private final String currCountKey = "user_behavior_curr_count";
    private final String countLevelKey = "user_behavior_count_level";
    public boolean isBackGround = false;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this class must
     * be created on a thread that has a Looper, and every tick runs there.
     */
    private Handler handler = new Handler();
    /**
     * One shared Runnable instance, so removeCallbacks(uploadTask) can cancel whichever tick is
     * queued.
     */
    private Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            scheduleUpload();
        }
    };
    /**
     * 日志文件大小限制(KB)
     */
    public static final float thresholdKB = 5017.6F;
    public static final float minThresholdKB = 10.0F;
    public static final float thresholdBeanNum = 100.0F;
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSSS");
    /**
     * After a failed upload, the stored failure count is checked against this value. From 0 the
     * count goes fail → 1, fail → 2, and on the third failure 2 >= 2 deletes the file, so a file
     * gets three attempts.
     */
    public static final int maxUploadCountForSingFile = 2;
    /**
     * Preference file name and key that hold the consecutive upload failure count used in
     * uploadLogFile.
     */
    public static final String maxUploadCountSpForm = "maxUploadCountSpForm";
    public static final String maxUploadCountSpKey = "maxUploadCountSpKey";

    /**
     * Nothing is scheduled here; start must be called to begin the upload loop.
     */
    public UserBehaviorUploader(Context context, UserBehaviorApiInterface uploaderApi) {
        this.context = context;
        this.uploaderApi = uploaderApi;
    }

    /**
     * The first tick fires after 1s, at index 0; the index is then bumped so that the first cycle
     * computes its follow-up delay from level 1 (2s).
     */
    public void start() {
        intervalLevelIndex = 0;//从第一档开始
        updateInterval();//更新循环时间
        handler.postDelayed(uploadTask, uploadIntervalMs);
        intervalLevelIndex++;
        //生成唯一session_id
        UserBehaviorIdsUtils.createSessionId(context);
    }

    /**
     * 重新开始
     */
    public void restart() {
        // Any queued tick is cancelled first so that only one tick is pending; unlike start, the
        // session id is left as it is.
        handler.removeCallbacks(uploadTask);
        intervalLevelIndex = 0;
        updateInterval();//更新循环时间
        handler.postDelayed(uploadTask, uploadIntervalMs);
        intervalLevelIndex++;
    }

    public void stop() {
        handler.removeCallbacks(uploadTask);
        UserBehaviorIdsUtils.removeSessionId(context);
    }

    /**
     * Runs on the handler thread; uploading is set before handing off to the pool so that a tick
     * arriving during the cycle takes the else branch.
     */
    private void scheduleUpload() {
        if (UserBehaviorUtils.userBehaviorPool != null && !uploading) {
            uploading = true;
            Log.d("uploading", uploading ? "开始上传" : "上传结束或返回");
            UserBehaviorUtils.userBehaviorPool.execute(new Runnable() {
                @Override
                public void run() {
                    // The interval is refreshed before uploadCycle because uploadCycle posts the
                    // next tick with uploadIntervalMs; the index is bumped afterwards so the
                    // following cycle moves one level further.
                    updateInterval();
                    //上传日志文件
                    uploadCycle();
                    intervalLevelIndex++;
                }
            });
        } else if (uploading) {
            // A cycle is still in flight, so the tick is posted again at the current interval
            // without advancing the level.
            handler.postDelayed(uploadTask, uploadIntervalMs);
        }
    }

    /**
     * Maps intervalLevelIndex to milliseconds, for example index 3 gives 20 × 1000 = 20000 ms; a
     * negative index is clamped to 0, and an index past the last level gives the 2-minute default.
     */
    private void updateInterval() {
        if (intervalLevelIndex < 0) {
            intervalLevelIndex = 0;
        }
        if (intervalLevelIndex > intervalLevelCount - 1) {
            this.uploadIntervalMs = 2 * 60 * 1000;//默认设置2分钟
        } else {
            this.uploadIntervalMs = intervalLevels[intervalLevelIndex] * 1000;
        }
    }

    /**
     * 上传周期
     */
    private synchronized void uploadCycle() {
        if (uploaderApi == null) {
            uploading = false;
            return;
        }
        //如果获取不到缓存目录直接返回
        if (TextUtils.isEmpty(UserBehaviorFileUtils.getUserBehaviorCacheDir())) {
            uploading = false;
            return;
        }
        //将临时日志重命名为历史日志
        renameTempLog();
        // Path of the pending upload file; it is left over only when an earlier upload failed and
        // the file was not yet deleted.
        String filePath = createNewPath(context, "user_log_upload_620.log");
        //待上传的文件
        File uploadFile = new File(filePath);
        // An upload file that already exists is sent as it is, without merging; merging would
        // overwrite it, because mergeHistoryLog opens it with a truncating FileOutputStream.
        if (uploadFile != null && !uploadFile.isDirectory() && uploadFile.exists()) {
            uploadLogFile(new UserBehaviorLogCallback() {
                @Override
                public void report(boolean isSuccess) {
                    uploading = false;
                    if (isSuccess) {
                        Log.d("uploading", "上传成功");
                    } else {
                        Log.d("uploading", "上传失败");
                    }
                }
            });
        } else {
            //合并未上传成功的历史文件
            mergeHistoryLog(new UserBehaviorLogCallback() {
                @Override
                public void report(boolean isSuccess) {
                    if (isSuccess) {
                        Log.d("uploading", "创建历史log文件成功");
                    } else {
                        Log.d("uploading", "创建历史log文件失败");
                    }
                    //只管上传日志,拿不拿得到都上传
                    uploadLogFile(new UserBehaviorLogCallback() {
                        @Override
                        public void report(boolean isSuccess) {
                            uploading = false;
                            if (isSuccess) {
                                Log.d("uploading", "上传成功");
                            } else {
                                Log.d("uploading", "上传失败");
                            }
                        }
                    });
                }
            });
        }
        // Rescheduling happens before the asynchronous upload reports back, so the next tick may
        // arrive while uploading is still true; that tick then skips the cycle and posts the next
        // tick after the current interval.
        handler.removeCallbacks(uploadTask);
        handler.postDelayed(uploadTask, uploadIntervalMs);
    }

    /**
     * 如果存在临时日志，且不存在历史日志，重命名为历史日志名字
     */
    private void renameTempLog() {
        //获取临时文件
        File logTempFile = new File(UserBehaviorFileUtils.getUserBehaviorCacheDir() + "user_log_temp_620.log");
        // A missing or empty temp log leaves nothing to promote.
        if (!UserBehaviorFileUtils.fileIsExisted(logTempFile.getPath()) || FileSizeUtils.getFileOrFilesSize(logTempFile.getPath(), 2) <= 0) {
            return;
        }
        String headerString = UserBehaviorFileUtils.getFileHeader(logTempFile);
        // A temp log whose header is empty or starts with a comma is discarded, so it never
        // reaches the merge step.
        if (TextUtils.isEmpty(headerString) || headerString.startsWith(",")) {
            logTempFile.delete();
            return;
        }
        //这个文件待上传
        File historyFile = new File(createNewPath(context, "user_log_histroy_620.log"));
        // The rename happens only when there is no history file yet, so an unmerged history file
        // is never overwritten; the temp log then waits for a later cycle.
        if (!UserBehaviorFileUtils.fileIsExisted(historyFile.getAbsolutePath())) {
            if (logTempFile.renameTo(historyFile)) {//重命名成功

            }
        }
    }

    /**
     * 合并上传失败的文件
     * 拿到历史文件用文件字符流读写，生成上传文件
     */
    private void mergeHistoryLog(UserBehaviorLogCallback callback) {
        File histroyLog = new File(createNewPath(context, "user_log_histroy_620.log"));
        if (histroyLog == null || !histroyLog.exists() || histroyLog.isDirectory()) {
            callback.report(false);
            return;
        }
        Log.d("上传的json文件路径", histroyLog.getPath());
        double fileSize = FileSizeUtils.getFileOrFilesSize(histroyLog.getPath(), 2);
        //历史文件过大或为空则删除
        if (fileSize > thresholdKB || fileSize <= 0) {
            UserBehaviorFileUtils.deleteFile(histroyLog.getAbsolutePath());
            callback.report(false);
            return;
        }
        //生产上传文件
        File uploadFile = new File(createNewPath(context, "user_log_upload_620.log"));
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        FileOutputStream outputStream = null;
        try {
            is = new FileInputStream(histroyLog);
            isr = new InputStreamReader(is);
            bufferedReader = new BufferedReader(isr);
            // The output is "[", then the non-empty lines joined by commas, then "]". For example,
            // lines a, empty, b give [a,b].
            final String[] header = {"["};
            byteArrayOutputStream = new ByteArrayOutputStream();
            outputStream = new FileOutputStream(uploadFile);
            //头
            byteArrayOutputStream.write(header[0].getBytes(Charset.forName("UTF-8")), 0, header[0].getBytes(Charset.forName("UTF-8")).length);
            //分割
            boolean isFirstLine = true;
            String lineTxt;
            long startTime = System.currentTimeMillis();
            Log.d("UserBehaviorUploader", "startTime:" + startTime);
            while ((lineTxt = bufferedReader.readLine()) != null) {
                Log.d("UserBehaviorUploader", lineTxt + "");
                // Empty lines are skipped without clearing isFirstLine, so no stray leading comma
                // appears.
                if (TextUtils.isEmpty(lineTxt)) {//如果日志为空
                    continue;
                }
                if (!isFirstLine) {
                    lineTxt = "," + lineTxt;
                }
                byteArrayOutputStream.write(lineTxt.getBytes(Charset.forName("UTF-8")), 0, lineTxt.getBytes(Charset.forName("UTF-8")).length);
                isFirstLine = false;
            }
            //尾
            String end = "]";
            byteArrayOutputStream.write(end.getBytes(Charset.forName("UTF-8")), 0, end.getBytes(Charset.forName("UTF-8")).length);
            // The whole array is built in memory first and written to the upload file in one call.
            byteArrayOutputStream.writeTo(outputStream);
            // Each stream is closed and nulled here so the finally block skips it; on an exception
            // the finally block closes whatever was opened.
            if (is != null) {
                is.close();
                is = null;
            }
            if (isr != null) {
                isr.close();
                isr = null;
            }
            if (bufferedReader != null) {
                bufferedReader.close();
                bufferedReader = null;
            }
            if (byteArrayOutputStream != null) {
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                byteArrayOutputStream = null;
            }
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
                outputStream = null;
            }
            // The history file is removed only after the upload file has been written; if an
            // exception occurs, the history file stays for the next cycle.
            UserBehaviorFileUtils.deleteFile(histroyLog.getAbsolutePath());
            long endTime = System.currentTimeMillis();
            Log.d("UserBehaviorUploader", "useTime:" + (endTime - startTime));
            callback.report(true);
        } catch (Exception e) {
            e.printStackTrace();
            if (uploadFile != null) {
                // deleteOnExit only schedules removal for when the VM exits; it does not delete
                // the file now.
                uploadFile.deleteOnExit();
            }
            callback.report(false);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传文件文件
     * @param callback
     */
    private void uploadLogFile(UserBehaviorLogCallback callback) {
        // Without a network connection this reports false and leaves the failure counter
        // unchanged.
        if (UserBehaviorUtils.networkIsConnected(context)) {
            //拿到这个文件，上传成功后删除
            final File logFile = new File(createNewPath(context, "user_log_upload_620.log"));
            if (uploaderApi == null || logFile == null || !logFile.exists() || logFile.isDirectory()) {
                callback.report(false);
                return;
            }
            // The file is deleted only inside this callback, and only on success.
            uploaderApi.uploadLog(logFile, new UserBehaviorUploadCallback() {
                @Override
                public void report(boolean isSuccess) {
                    if (isSuccess) {//上传成功后删除
                        UserBehaviorFileUtils.deleteFile(logFile.getAbsolutePath());
                        Log.d(logFile.toString(), "上传" + (isSuccess ? "成功" : "失败"));
                    }
                    try {
                        if (context != null) {
                            SharePreferencesHelper helper = new SharePreferencesHelper(context, maxUploadCountSpForm);
                            if (isSuccess) {
                                helper.setPrefInt(maxUploadCountSpKey, 0);
                                Log.d("UserBehaviorUploader", "清空失败次数");
                            } else {
                                // For a failure below the limit, the counter is incremented. At
                                // the limit, the file is deleted and the counter is reset; if the
                                // delete fails, the counter keeps growing so the next failure
                                // tries the delete again.
                                int maxUploadCount = helper.getPrefInt(maxUploadCountSpKey, 0);
                                Log.d("UserBehaviorUploader", "失败次数：" + maxUploadCount);
                                if (maxUploadCount >= maxUploadCountForSingFile) {
                                    boolean isDeleted = UserBehaviorFileUtils.deleteFile(logFile.getAbsolutePath());
                                    if (isDeleted) {//删除成功则清空失败次数
                                        helper.setPrefInt(maxUploadCountSpKey, 0);
                                    } else {
                                        maxUploadCount++;
                                        helper.setPrefInt(maxUploadCountSpKey, maxUploadCount);
                                    }
                                } else {
                                    maxUploadCount++;
                                    helper.setPrefInt(maxUploadCountSpKey, maxUploadCount);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached even when the preference update throws, so the caller's callback,
                    // which clears uploading, still runs.
                    callback.report(isSuccess);
                }
            });
        } else {
            callback.report(false);
        }
    }

    /**
     * The cache directory string and the file name are concatenated with no separator inserted, so
     * the directory string has to end with one for the file to land inside it.
     */
    public static String createNewPath(Context context, String fileName) {
        return UserBehaviorFileUtils.getUserBehaviorCacheDir() + fileName;
    }

    /**
     * 上传log日志回调接口
     */
    public interface UserBehaviorLogCallback {
        /**
         * Internal completion signal; only the final callback in uploadCycle's chain clears
         * uploading.
         */
        void report(boolean isSuccess);
    }

    /**
     * 上传类接口
     */
    public interface UserBehaviorApiInterface {
        /**
         * 获取用户id和是否会员
         *
         * @return UserId ，IsVip String数组
         */
        String[] getUidAndVip();

        /**
         * 上传文件接口
         *
         * @param logFile
         * @param uploadCallback
         */
        void uploadLog(File logFile, UserBehaviorUploadCallback uploadCallback);

        /**
         * 上传设备信息接口
         *
         * @param deviceInfo
         * @param uploadCallback
         */
        void uploadDeviceInfo(DeviceInfoModel deviceInfo, UserBehaviorUploadCallback uploadCallback);
    }

    /**
     * 上传回调接口
     */
    public interface UserBehaviorUploadCallback {
        /**
         * uploading is cleared only after this report reaches uploadCycle's chain. Until an
         * uploadLog implementation calls it, later ticks skip their cycle and just repost.
         */
        void report(boolean isSuccess);
    }

    public UserBehaviorApiInterface getUploaderApi() {
        return uploaderApi;
    }
}
