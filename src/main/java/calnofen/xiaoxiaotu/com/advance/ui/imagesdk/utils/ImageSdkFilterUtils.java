/*
 * Builds GPUImage filters from the name and config arrays in CgeFilterUtils, which match by index.
 * An empty config means the image stays unchanged, and any other config names a lookup-table image
 * in assets. Filter jobs go to filterPool, a single worker thread, so they run one at a time in
 * submission order and call back on that worker. The class also derives save paths for filtered
 * images and clears an edited image path whose file is gone.
 */
package calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.CgeFilterUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * 图片滤镜工具：按滤镜名取得 GPUImage 滤镜(颜色查找表在 assets 中)，生成滤镜图片的保存路径，
 * 以及滤镜和其他后台任务共用的线程池
 */
public class ImageSdkFilterUtils {

    /** 滤镜、图片保存等任务依次执行 */
    public static final ExecutorService filterPool = Executors.newSingleThreadExecutor();
    /** 其他后台任务 */
    public static final ExecutorService threadPool = Executors.newCachedThreadPool();

    public interface FilterBitmapCallback {
        void get(Bitmap bitmap);
    }

    /**
     * 按滤镜名创建滤镜："原图"等没有查找表的滤镜不改变图片，其余用 assets 中的颜色查找表
     *
     * @throws IllegalArgumentException 没有这个滤镜
     * @throws IOException              查找表图片读取失败
     */
    public static GPUImageFilter getGPUImageFilter(Context context, String name) throws IOException {
        // This is an exact-name linear search, and the index it finds selects the config at the
        // same position.
        int index = -1;
        for (int i = 0; i < CgeFilterUtils.FILTER_EFFECT_NAMES.length; i++) {
            if (CgeFilterUtils.FILTER_EFFECT_NAMES[i].equals(name)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            throw new IllegalArgumentException("no filter named " + name);
        }
        String config = CgeFilterUtils.FILTER_EFFECT_CONFIGS[index];
        // An empty or null config gives the plain GPUImageFilter, which leaves the image as it is.
        if (TextUtils.isEmpty(config)) {
            return new GPUImageFilter();
        }
        // 配置形如 "@adjust lut icon_filter_yuv_fengmi.png"，最后一段为查找表图片
        String lutName = config.substring(config.lastIndexOf(' ') + 1);
        InputStream is = context.getAssets().open(lutName);
        try {
            Bitmap lut = BitmapFactory.decodeStream(is);
            // decodeStream returns null for data it cannot decode, and that case is reported as an
            // IOException, the same as a read failure.
            if (lut == null) {
                throw new IOException("bad lut " + lutName);
            }
            GPUImageLookupFilter filter = new GPUImageLookupFilter();
            filter.setBitmap(lut);
            return filter;
        } finally {
            // The stream is closed on success and when either exception is thrown.
            is.close();
        }
    }

    /**
     * 所有能创建的滤镜，按滤镜名
     */
    public static Map<String, GPUImageFilter> getGPUImageFilterInstances(Context context) {
        Map<String, GPUImageFilter> filters = new HashMap<>();
        for (String name : CgeFilterUtils.FILTER_EFFECT_NAMES) {
            try {
                // A name whose filter fails is printed and left out, so the map can hold fewer
                // entries than there are names.
                filters.put(name, getGPUImageFilter(context, name));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filters;
    }

    /**
     * 在滤镜线程中对 gpuImage 的图片应用滤镜，结果(失败为 null)交给 callback
     */
    public static void createBitmapWithFilterApplied(final GPUImage gpuImage, final GPUImageFilter filter,
                                                     final FilterBitmapCallback callback) {
        filterPool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    gpuImage.setFilter(filter);
                    bitmap = gpuImage.getBitmapWithFilterApplied();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The callback runs on the filterPool thread and receives null if rendering threw.
                if (callback != null) {
                    callback.get(bitmap);
                }
            }
        });
    }

    /**
     * 编辑中间图片已被删除时，不再使用它
     */
    public static void checkReplacePathExisted(Context context, SelectedImage selectedImage) {
        // Only a non-empty replaced path that points to a missing file is cleared. The context
        // argument is not read.
        if (selectedImage != null && !TextUtils.isEmpty(selectedImage.getReplacedPath())
                && !FileUtil.doesExisted(selectedImage.getReplacedPath())) {
            selectedImage.setReplacedPath(null);
        }
    }

    public static String createFilterImagePath(Context context, String path) {
        return createFilterImagePath(context, path, false);
    }

    /**
     * 滤镜图片的保存路径：图片目录下 "filter_" 加原图文件名；
     * newName 为 true 时再加时间戳，用于原图本身就是编辑生成的图片
     */
    public static String createFilterImagePath(Context context, String path, boolean newName) {
        String name = new File(path).getName();
        // For /a/b/IMG_1.png the result is the image folder plus filter_IMG_1.jpg, or, with
        // newName, filter_IMG_1_ followed by the current milliseconds. A name with no dot, or one
        // that starts with a dot, keeps its full name, and the extension is always .jpg.
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        if (newName) {
            name = name + "_" + System.currentTimeMillis();
        }
        return SystemUtil.getImageFolder() + "filter_" + name + ".jpg";
    }

    /**
     * 读取本地图片，失败为 null
     */
    public static Bitmap getLoacalBitmap(String path) {
        try {
            // Returns null both when decodeFile cannot decode the file and when it throws.
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
