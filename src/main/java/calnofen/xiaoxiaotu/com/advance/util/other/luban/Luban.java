/*
 * Scales an image file down to a longest side set by the gear, turns it upright from its EXIF
 * orientation, re-encodes it as JPEG into a private cache folder and reports the new file. The
 * builder-style setters fill the shared fields file, gear and listener. launch then reads those
 * fields on a new thread, where compress does the decoding and encoding. Results come back through
 * a Handler on the main looper. Call load, and set any listener, before launch, because the worker
 * reads the fields only when it runs.
 */
package calnofen.xiaoxiaotu.com.advance.util.other.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按档位缩小尺寸并以 JPEG 重新编码，结果写进缓存目录，回调在主线程。
 * 一档（FIRST_GEAR）长边不超过 1600、质量 80；三档（THIRD_GEAR）长边不超过 1280、质量 60。
 */
public class Luban {

    public static final int FIRST_GEAR = 1;
    public static final int THIRD_GEAR = 3;

    private static final String CACHE_DIR = "luban_disk_cache";

    private File cacheDir;
    private File file;
    /**
     * Any value other than FIRST_GEAR falls into the 1280 / 60 setting in compress, so THIRD_GEAR
     * is also what every unknown gear gets.
     */
    private int gear = THIRD_GEAR;
    private OnCompressListener compressListener;
    /**
     * Bound to the main looper, so onSuccess and onError run on the UI thread whichever thread
     * launch was called from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Luban(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR);
        // Runs on every get; a folder that already exists is left as it is.
        cacheDir.mkdirs();
        return new Luban(cacheDir);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.compressListener = listener;
        return this;
    }

    /**
     * 在子线程里压缩：先回调 onStart，完成后回调 onSuccess 或 onError
     */
    public void launch() {
        // onStart runs synchronously on the caller's thread, before the worker starts, unlike the
        // two result callbacks.
        if (compressListener != null) {
            compressListener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress(file);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (compressListener != null) {
                                compressListener.onSuccess(result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Any exception from compress reaches onError on the main thread. This
                    // includes a NullPointerException when load was never called.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (compressListener != null) {
                                compressListener.onError(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private File compress(File source) throws IOException {
        // The gear picks both the size limit and the JPEG quality here.
        int maxSide = gear == FIRST_GEAR ? 1600 : 1280;
        int quality = gear == FIRST_GEAR ? 80 : 60;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("不能解码的图片：" + source.getAbsolutePath());
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving would still leave the long side at or
        // above maxSide, so the decoded image never drops below maxSide. Example, a 4000x3000
        // photo on the third gear: 4000/2 = 2000 still reaches 1280, so the size becomes 2; 4000/4
        // = 1000 falls below it, so the loop stops. The decode comes out at about 2000x1500.
        while (longSide / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("不能解码的图片：" + source.getAbsolutePath());
        }

        Matrix matrix = new Matrix();
        // Exact scale to fit maxSide, capped at 1 so small images are never enlarged. The
        // 2000x1500 decode gets 1280/2000 = 0.64, about 1280x960; a 1000-pixel image keeps scale
        // 1.
        float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        // Rotation goes after scaling on the same matrix, so the single createBitmap pass both
        // resizes and turns the image upright.
        matrix.postRotate(getRotation(source));
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // The timestamp prefix keeps repeated compressions of one source from overwriting each
        // other; "a.png" becomes "<millis>_a.png.jpg".
        File target = new File(cacheDir, System.currentTimeMillis() + "_" + source.getName() + ".jpg");
        FileOutputStream out = new FileOutputStream(target);
        try {
            result.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            // Closed in finally, so the stream is released even when encoding throws.
            out.close();
        }
        return target;
    }

    /** 照片 EXIF 里记下的旋转角度 */
    private static int getRotation(File file) {
        try {
            // Unreadable EXIF or a missing tag yields 0, and mirrored orientations also fall to
            // the default 0.
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
