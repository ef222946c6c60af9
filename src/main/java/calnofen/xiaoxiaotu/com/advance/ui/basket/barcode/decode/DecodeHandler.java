/*
 * Runs on the decode thread and turns camera frames or picture files into barcode results. A
 * preview frame is rotated to portrait, cropped to the activity's scan rectangle and decoded with
 * the shared reader; the answer is decode_succeeded (the result plus a JPEG thumbnail) or
 * decode_failed, sent to the activity's handler. A picture path is downsampled and decoded with a
 * separate try-harder reader, and the outcome is posted to the main thread as handleDecode or
 * showNullDialog. A quit message stops the looper, and messages that arrive later are ignored.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity.RichScanActivity;

/**
 * 在解码线程上解码：
 * what 为 R.id.decode 时，obj 是预览帧（byte[]，arg1/arg2 为宽高）或图片路径（String）；
 * R.id.quit 结束解码线程。
 */
public class DecodeHandler extends Handler {

    /** 解码图片前把长边缩到这个尺寸以内 */
    private static final int MAX_PICTURE_SIZE = 1024;

    private final RichScanActivity activity;
    private final MultiFormatReader multiFormatReader;
    private final Map<DecodeHintType, Object> hints;
    /**
     * Picture results go through this main-looper handler rather than through the activity's
     * handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared on quit so that messages already queued behind the quit are dropped.
     */
    private boolean running = true;

    public DecodeHandler(RichScanActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        this.hints = hints;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        // A String payload is taken as a file path; any other payload is cast to a frame byte
        // array.
        if (message.what == R.id.decode) {
            if (message.obj instanceof String) {
                decodePicture((String) message.obj);
            } else {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            }
        } else if (message.what == R.id.quit) {
            running = false;
            // This handler belongs to the decode thread's looper, so this call ends that thread's
            // loop.
            Looper.myLooper().quit();
        }
    }

    /**
     * 解码一帧横向的预览：先转成竖屏，再只取扫描框里的部分
     */
    private void decode(byte[] data, int width, int height) {
        // Only the luminance plane (width*height bytes) is copied, since the luminance source
        // reads nothing more.
        byte[] rotatedData = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates 90 degrees clockwise: source pixel (x, y) moves to row x, column
                // height-1-y. For a 4x2 frame, pixel (0,0) lands at index 1, the end of row 0 in
                // the 2-wide result.
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int rotatedWidth = height;
        int rotatedHeight = width;

        Rect rect = activity.getCropRect();
        // The crop rectangle is in rotated portrait coordinates. If it is missing, empty or
        // reaches outside the frame (for example right > 720 for a 1280x720 preview), the whole
        // frame is decoded.
        if (rect == null || rect.width() <= 0 || rect.height() <= 0
                || rect.right > rotatedWidth || rect.bottom > rotatedHeight || rect.left < 0 || rect.top < 0) {
            rect = new Rect(0, 0, rotatedWidth, rotatedHeight);
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotatedData, rotatedWidth, rotatedHeight,
                rect.left, rect.top, rect.width(), rect.height(), false);
        Result rawResult = decode(source, multiFormatReader);

        Handler handler = activity.getHandler();
        // With no activity handler the outcome is dropped, and no decode_failed goes out to ask
        // for another frame.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            bundleThumbnail(source, bundle);
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(handler, R.id.decode_failed).sendToTarget();
        }
    }

    /**
     * 解码相册里的一张图片，结果在主线程交给界面
     */
    private void decodePicture(String path) {
        Result result = null;
        Bitmap bitmap = loadPicture(path);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The pixels are already copied out, so the bitmap's memory is freed before the slower
            // decode.
            bitmap.recycle();
            // The hints are copied so that TRY_HARDER applies only to this picture; the shared
            // reader used for frames keeps its own hints.
            Map<DecodeHintType, Object> pictureHints = new EnumMap<>(hints);
            pictureHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(pictureHints);
            result = decode(new RGBLuminanceSource(width, height, pixels), reader);
        }
        final Result pictureResult = result;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pictureResult != null) {
                    activity.handleDecode(pictureResult, 1);
                } else {
                    activity.showNullDialog();
                }
            }
        });
    }

    /**
     * Returns null when nothing is found. The reader is reset in finally, so each call starts
     * fresh whether it succeeded or threw.
     */
    private static Result decode(LuminanceSource source, MultiFormatReader reader) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static Bitmap loadPicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the longer side fits. A 4000x3000 picture gives 2000 and
        // then 1000, so the sample size is 4 and the bitmap is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_PICTURE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // A null bitmap here leads decodePicture to show the empty-result dialog.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把扫描到的画面缩略图放进 bundle（"barcode_bitmap"），结果页显示它
     */
    private static void bundleThumbnail(PlanarYUVLuminanceSource source, Bundle bundle) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed as JPEG at quality 50; only the bytes go into the bundle, not the bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray("barcode_bitmap", out.toByteArray());
        // This is the ratio of thumbnail width to crop width. For example, a 200-pixel thumbnail
        // of a 400-pixel crop gives 0.5.
        bundle.putFloat("barcode_scaled_factor", (float) width / source.getWidth());
    }
}
