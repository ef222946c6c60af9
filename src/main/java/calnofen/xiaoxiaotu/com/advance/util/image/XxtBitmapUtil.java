/*
 * Decodes images from resources and local files with memory-saving sampling, resizes and crops
 * bitmaps, captures views and screens into bitmaps, and writes bitmaps to files or the system
 * album. The decoding paths share sampleSize, which picks a power-of-two inSampleSize from a
 * bounds-only pass, and several readers then scale again with zoomImg to reach an exact limit.
 * Capture methods go through loadBitmapFromView and the OutOfMemoryError-guarded createBitmap,
 * while file writes end in compress, which creates parent folders and reports success as a
 * boolean. Album helpers build on top of that: they write a JPEG first, then ask FileUtil to
 * refresh the album.
 */
package calnofen.xiaoxiaotu.com.advance.util.image;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.XxtPostMarkUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;

/**
 * 图片的读取、缩放、保存和 View 尺寸设置
 */
public class XxtBitmapUtil {

    //================================== 读取 ======================================================

    /** 以省内存的方式读取资源图片 */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel; the decoder
        // treats it as a preference, not a guarantee.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    public static Bitmap getBitmapFromSD(String path) {
        // Returns null for an empty path, a directory or a missing file before any decoding, and
        // also when a full-size decode runs out of memory.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 按不超过 maxWidth x maxHeight 的采样率读取 */
    public static Bitmap getBitmapFromSD(String path, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without allocating pixels. The flag
        // must be cleared before the second decode, or that decode would also return null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Doubles the sample while halving once more would still leave either side at or above its
     * limit. The result is therefore a power of two, and the decoded size can still be up to
     * nearly twice the limit. Example: 4000x3000 with a 1000x1000 limit moves to 2 (2000 is still
     * at least 1000), then to 4 (1000 still equals 1000), then stops because 500 and 375 are both
     * below, so it returns 4 and decodes 1000x750. Non-positive limits or an unreadable size give
     * 1.
     */
    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth <= 0 || maxHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * 读取图片，长边不超过 maxSize；rotate 为 true 时按 EXIF 方向转正
     */
    public static Bitmap getRevitionBitmap(String path, int maxSize, boolean rotate) {
        // Sampling alone may leave the long side up to about twice maxSize, so the exact scale
        // below finishes the job. Example: 3000x2000 with maxSize 1000 decodes at sample 2 as
        // 1500x1000, then scale 1000/1500 gives 1000x667.
        Bitmap bitmap = getBitmapFromSD(path, maxSize, maxSize);
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > maxSize) {
            float scale = (float) maxSize / longSide;
            bitmap = zoomImg(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
        }
        // Rotation runs after scaling, on the smaller bitmap. 90 or 270 degrees swaps width and
        // height, so the long side still stays within maxSize.
        if (rotate) {
            int degree = readPictureDegree(path);
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        return bitmap;
    }

    /** 同上，再以 JPEG quality 质量存到 newPath */
    public static Boolean getRevitionBitmap(String path, String newPath, int maxSize, int quality, boolean rotate) {
        // Returns false when the source cannot be read or the file cannot be written; the Boolean
        // is never null.
        Bitmap bitmap = getRevitionBitmap(path, maxSize, rotate);
        if (bitmap == null) {
            return false;
        }
        return compress(bitmap, newPath, Bitmap.CompressFormat.JPEG, quality);
    }

    /**
     * Maps only the three pure-rotation EXIF values to degrees. Mirrored orientations, a missing
     * tag and any read failure all give 0, so those images are left as stored.
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 表情未下载时显示的占位图 */
    public static Bitmap getEmotionDown(Context context) {
        return readBitMap(context, R.drawable.emotion_down);
    }

    //================================== 尺寸 ======================================================

    /** 本地图片的 "宽,高" */
    public static String getWH(String path) {
        // An unreadable file gives "0,0".
        int[] wh = getImageWH(path);
        return wh[0] + "," + wh[1];
    }

    /** 资源图片的 {宽, 高} */
    public static int[] getWH(Context context, int resId) {
        // The intrinsic size is in density-scaled pixels, and it is -1 for drawables that have no
        // intrinsic size, such as plain colors.
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        return new int[]{drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()};
    }

    /** 本地图片的 {宽, 高}，读不到时为 {0, 0} */
    public static int[] getImageWH(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // decodeFile sets outWidth and outHeight to -1 when it cannot decode, and Math.max turns
        // that into 0.
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    public static int getImageW(String path) {
        return getImageWH(path)[0];
    }

    public static int getImageH(String path) {
        return getImageWH(path)[1];
    }

    /** 底部栏的高度（底部栏背景图的高度） */
    public static int getBottomWH(Context context) {
        // Tracks the intrinsic height of the s3_btm_bg2 drawable at the current density, not the
        // height of any laid-out view.
        return getWH(context, R.drawable.s3_btm_bg2)[1];
    }

    /**
     * The argument order is height first, then width. Mutates the view's existing params in place
     * and sets them back so the view requests a new layout. The view must already have params,
     * either set explicitly or gained when it was added to a parent.
     */
    public static void setViewLay(View view, int height, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        params.width = width;
        view.setLayoutParams(params);
    }

    /** 宽高都设为 size */
    public static void setViewLay(View view, int size) {
        setViewLay(view, size, size);
    }

    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    //================================== 生成与缩放 =================================================

    /** 内存不足时为 null */
    public static Bitmap createBitmap(int width, int height) {
        // ARGB_8888 needs width*height*4 bytes, so 1080x1920 is about 8.3 MB. Catching
        // OutOfMemoryError lets capture callers fall back instead of crashing.
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 居中裁成 size x size 的方图 */
    public static Bitmap createBitmap(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        // Example: 400x300 with size 100 crops a 300x300 square starting at x 50, y 0, then scales
        // it to 100x100.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    /** 缩放到 newWidth x newHeight */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null || newWidth <= 0 || newHeight <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // The X and Y factors are computed separately, so the aspect ratio follows the requested
        // size, not the source.
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 读取本地图片并等比缩到 maxWidth x maxHeight 以内 */
    public static Bitmap zoomImg(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = getBitmapFromSD(path, maxWidth, maxHeight);
        // Example: 3000x2000 into 800x800 decodes at sample 2 as 1500x1000. Scale min(0.533, 0.8)
        // then gives 800x533, which keeps the aspect ratio.
        if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return zoomImg(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
    }

    /** 缩放到 width x height 像素 */
    public static Bitmap zoomRealImg(Context context, Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Uses createScaledBitmap with filtering. Like zoomImg it may change the aspect ratio, and
        // a null bitmap or a non-positive size returns the input as is.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned directly, so recycling the result also affects
        // that drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, so each side is clamped to at least 1 pixel.
        // setBounds changes the drawable's bounds as a side effect.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable getDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    public static Drawable getDrawable(String path) {
        // Decodes at full size, so a large file can give null through the OutOfMemoryError catch
        // in getBitmapFromSD.
        Bitmap bitmap = getBitmapFromSD(path);
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }

    //================================== 截图 ======================================================

    /** View 当前显示的内容 */
    public static Bitmap loadBitmapFromView(View view) {
        // Views that are not laid out yet have zero size and give null. An allocation failure in
        // createBitmap also gives null.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = createBitmap(view.getWidth(), view.getHeight());
        if (bitmap != null) {
            // draw renders the whole view tree as it is now, background included, at the view's
            // own size.
            view.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /** View 的内容；transparent 为 false 时铺白底 */
    public static Bitmap getViewCache(Context context, View view, boolean transparent) {
        Bitmap bitmap = loadBitmapFromView(view);
        if (bitmap == null || transparent) {
            return bitmap;
        }
        // Composites the capture over white in a second bitmap. If that bitmap cannot be
        // allocated, the transparent capture is returned instead of null.
        Bitmap result = createBitmap(bitmap.getWidth(), bitmap.getHeight());
        if (result == null) {
            return bitmap;
        }
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /** 整个界面的截图；传入上一次的截图时先回收 */
    public static Bitmap takeScreenShot(Activity activity, Bitmap last) {
        // The previous screenshot is recycled before the new capture, so callers must not touch it
        // after passing it in.
        if (last != null && !last.isRecycled()) {
            last.recycle();
        }
        return loadBitmapFromView(activity.getWindow().getDecorView());
    }

    /** 界面上 rect 区域的截图 */
    public static Bitmap takeScreenShotByRect(Activity activity, Rect rect) {
        Bitmap screen = takeScreenShot(activity, null);
        if (screen == null || rect == null) {
            return null;
        }
        // Works on a copy so the caller's rect is not changed. intersect clamps it to the capture,
        // so (-10, 50, 200, 5000) on a 1080x1920 capture becomes (0, 50, 200, 1920), and a rect
        // with no overlap gives null.
        Rect area = new Rect(rect);
        if (!area.intersect(0, 0, screen.getWidth(), screen.getHeight())) {
            return null;
        }
        return Bitmap.createBitmap(screen, area.left, area.top, area.width(), area.height());
    }

    /** 把 view 截图存到 file */
    public static void shoot(Activity activity, File file, View view) {
        Bitmap bitmap = loadBitmapFromView(view);
        if (bitmap != null) {
            // The file format follows the file's extension through saveBitmapToSD.
            saveBitmapToSD(bitmap, file.getAbsolutePath());
        }
    }

    /** 课程表分享图：截图四周留白 */
    public static Bitmap getSchedlueShare(Context context, Bitmap cache) {
        if (cache == null) {
            return null;
        }
        // Adds the padding on every side. For instance, if dp2px returns 45, a 1000x800 cache
        // becomes 1090x890 with the capture drawn at (45, 45) on white. On allocation failure the
        // unpadded cache is returned.
        int padding = DensityUtils.dp2px(context, 15);
        Bitmap result = createBitmap(cache.getWidth() + padding * 2, cache.getHeight() + padding * 2);
        if (result == null) {
            return cache;
        }
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(cache, padding, padding, null);
        return result;
    }

    /** 分享图；save 为 true 时同时存进相册 */
    public static Bitmap shareImage(Context context, Bitmap bitmap, boolean save) {
        if (save && bitmap != null) {
            // The result of the album save is not checked; the same bitmap comes back either way.
            saveBitmap(bitmap, context);
        }
        return bitmap;
    }

    //================================== 保存 ======================================================

    private static boolean compress(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        // Creates any missing parent folders, replaces an existing file, and closes the stream in
        // finally. The PNG format ignores quality. Returns what Bitmap.compress reported, or false
        // on any exception.
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, quality, out);
            out.flush();
            return ok;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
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

    /** 存到 path（.png 存 PNG，其他存 JPEG）；成功为 1，失败为 0 */
    public static int saveBitmapToSD(Bitmap bitmap, String path) {
        // The check is case-insensitive, so .PNG also saves as PNG. Any other or missing extension
        // gives JPEG at quality 100, and a null path ends in 0 through compress.
        Bitmap.CompressFormat format = path != null && path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return compress(bitmap, path, format, 100) ? 1 : 0;
    }

    /** 存到 path；成功为 1，失败为 0 */
    public static int saveToLocal(Bitmap bitmap, String path) {
        return saveBitmapToSD(bitmap, path);
    }

    /** 存进相册 */
    public static boolean saveBitmap(Bitmap bitmap, Context context) {
        // Requires usable external storage. The file name is the current time in milliseconds
        // followed by .jpg.
        if (bitmap == null || !SystemUtil.sdcardUsable()) {
            return false;
        }
        String path = SystemUtil.getCamera() + System.currentTimeMillis() + ".jpg";
        if (saveBitmapToSD(bitmap, path) != 1) {
            return false;
        }
        // The album refresh runs only after the file has been written.
        FileUtil.remindAlbumRefresh(context, path);
        return true;
    }

    /** 把本地图片按屏幕大小读出后存进相册 */
    public static boolean savePhoto(String path, Context context) {
        // The screen size bounds decoding for memory, but sampling can still leave sides up to
        // nearly twice the screen. An unreadable path gives null, and saveBitmap then returns
        // false.
        int[] wh = ScreenUtils.getScreenWidthHeight(context);
        return saveBitmap(getBitmapFromSD(path, wh[0], wh[1]), context);
    }

    /** 加上水印后存进相册；type 为 XxtPostMarkUtil.PLANNER 或 XxtPostMarkUtil.DAILY_WORD */
    public static boolean savePostBitmap(Bitmap bitmap, Context context, int type) {
        if (bitmap == null) {
            return false;
        }
        XxtPostMarkUtil markUtil = new XxtPostMarkUtil(context);
        // Any type other than DAILY_WORD uses the planner mark. A null marked path means marking
        // failed.
        String path = type == XxtPostMarkUtil.DAILY_WORD
                ? markUtil.postDailyWordMarkBitmap(bitmap) : markUtil.postMarkBitmap(bitmap);
        return path != null && FileUtil.savePhotoToAlbum(context, path);
    }

    /** 本地图片加上水印后存进相册 */
    public static boolean savePostPhoto(String path, Context context) {
        String markPath = new XxtPostMarkUtil(context).postMarkBitmap(path);
        return markPath != null && FileUtil.savePhotoToAlbum(context, markPath);
    }

    /** 把本地图片存进相册，返回相册里的路径，失败为 "" */
    public static String saveToPhoto(String path, Context context) {
        try {
            // insertImage copies the file into the media store and returns a content Uri string,
            // or null. That Uri is then mapped back to a file path through the DATA column.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), path, "", "");
            if (uri == null) {
                return "";
            }
            String albumPath = getFilePathByContentResolver(context, Uri.parse(uri));
            if (albumPath == null) {
                return "";
            }
            FileUtil.remindAlbumRefresh(context, albumPath);
            return albumPath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 媒体库 Uri 对应的文件路径 */
    public static String getFilePathByContentResolver(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Reads only the DATA column of the first row. The cursor is closed in finally even if
        // reading throws.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
