/*
 * Caches response strings per request URL in three tiers: a SparseArray in memory, a per-user
 * folder in internal storage and a per-user folder in the external cache folder. The key is the
 * URL's hashCode, used both as the SparseArray key and as the file name. saveData writes all three
 * tiers, and getData reads them in that order, copying a hit back into the faster tiers.
 * getCacheManager recomputes the folders for the current uid on every call, so the paths follow
 * the uid seen at the last call.
 */
package calnofen.xiaoxiaotu.com.advance.util.manager;

import android.content.Context;
import android.util.SparseArray;

import java.io.File;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class CacheManager {

    private static CacheManager instance = null;
    private String externalCachePath;//外部sdcard数据文件路径
    private String internalCachePath;//内部应用程序数据文件路径
    /**
     * Keyed by generate(url); clearCache drops it.
     */
    private SparseArray<String> memoryCache;
    private String tag = "CacheManager";

    private CacheManager() {
        memoryCache = new SparseArray<>();
    }

    public static CacheManager getCacheManager() {
        if (null == instance) {
            instance = new CacheManager();
        }
        // Runs on every call, not only when the instance is created, so the folders follow the uid
        // current at that moment.
        instance.initDirectories(FApplication.appContext, MyPeopleNode.getPeopleNode().getUid());
        return instance;
    }

    /**
     * 保存数据到本地
     */
    public void saveData(String url, String data) {

        // Empty data is not written, so an earlier cached value survives a blank response.
        if (!ActivityLib.isEmpty(data)) { //数据为空不更新，保留原先数据
            int key = generate(url);
            memoryCache.put(key, data);

            // Example: if generate returns -12345, the file is named -12345 inside the internal
            // data folder.
            String path = internalCachePath + key;
            FileUtil.saveFileValue(new File(path), data);

            path = externalCachePath + key;
            FileUtil.saveFileValue(new File(path), data);
        }
    }

    /**
     * 从本地缓存获得数据
     */
    public String getData(String url) {

        // An empty URL returns an empty string without touching any tier.
        if (ActivityLib.isEmpty(url)) {
            return "";
        }

        int key = generate(url);

        String data = getMemoryValue(key);
        if (!ActivityLib.isEmpty(data)) { //内存中有数据
            return data; // 直接获得返回
        }

        String path = internalCachePath + key;
        data = FileUtil.getFileValue(new File(path));
        if (!ActivityLib.isEmpty(data)) {
            memoryCache.put(key, data); //同步到内存中
            return data; // 同步后并返回
        }

        //内存中、内部存储中，查找不到或为空数据，在外部sdcard查找
        path = externalCachePath + key;
        data = FileUtil.getFileValue(new File(path));
        if (!ActivityLib.isEmpty(data)) {
            FileUtil.saveFileValue(new File(internalCachePath + key), data); //同步到内部存储
            memoryCache.put(key, data); //同步内存中
            return data; // 同步后并返回
        }
        // Reaching this line means all three tiers missed, and the external lookup's result is
        // returned as it is.
        return data;
    }

    /**
     * 查看内存中是否有数据
     */
    private String getMemoryValue(int key) {
        return memoryCache.get(key);
    }

    /**
     * @param context
     * @param uid     与uid同一目录
     * @see CacheManager #getCacheManager()
     */
    private void initDirectories(Context context, int uid) {
        // Both paths end with a slash so that a key can be appended directly as the file name.
        internalCachePath = context.getFilesDir().getPath() + "/cache/" + uid + "/data/";   // 内部存储器缓存路径
        externalCachePath = SystemUtil.getCacheFolder() + uid + "/data/"; // 外部sdcard缓存路径

        FileUtil.makesureFileExist(internalCachePath);
        FileUtil.makesureFileExist(externalCachePath);
    }

    public void clearCache() {
        // Also drops the singleton, so the next getCacheManager builds a fresh manager with a new
        // memory map and recreates the deleted folders.
        memoryCache = null;
        instance = null;
        FileUtil.deleteFile(externalCachePath);
        FileUtil.deleteFile(internalCachePath);
    }

    /**
     * 获取缓存的唯一标识
     * 使用hashcode生成
     * 缺点只能保持4*10^9个数据
     * key=请求的url
     *
     * @param key 请求的url
     * @return 缓存的唯一标识
     */
    public int generate(String key) {
        // Different URLs with the same hashCode share one entry and overwrite each other; an empty
        // key maps to 0.
        if (ActivityLib.isEmpty(key)) return 0;
        return key.hashCode();
    }
}
