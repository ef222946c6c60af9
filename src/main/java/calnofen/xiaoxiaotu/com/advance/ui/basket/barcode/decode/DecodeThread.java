/*
 * Starts a thread with its own looper and a DecodeHandler on it, using decode hints picked by a
 * mode bit mask. The constructor turns the mask into a list of accepted formats and sets a UTF-8
 * character set. run creates the handler, and getHandler blocks its callers until that has
 * happened, so the thread must be started before getHandler is called.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity.RichScanActivity;

/**
 * 解码线程：带自己的 Looper，帧和图片交给它上面的 {@link DecodeHandler} 解码
 */
public class DecodeThread extends Thread {

    /** 条形码 */
    public static final int BARCODE_MODE = 0x100;
    /** 二维码 */
    public static final int QRCODE_MODE = 0x200;
    /**
     * Equals 0x300, so both format groups are added.
     */
    public static final int ALL_MODE = BARCODE_MODE | QRCODE_MODE;

    private final RichScanActivity activity;
    private final Map<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(RichScanActivity activity, int decodeMode) {
        this.activity = activity;
        Collection<BarcodeFormat> formats = new ArrayList<>();
        // Each bit is tested on its own; a mask with neither bit leaves the format list empty.
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODABAR);
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    /**
     * 线程启动后才有，等它建好
     */
    public Handler getHandler() {
        // Waits forever if the thread was never started. If the wait is interrupted, the interrupt
        // flag is restored and the handler may still be null.
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // The looper must exist before DecodeHandler is built, because that handler binds to the
        // current thread's looper.
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // The latch is counted down only after the field is set, so a waiting getHandler sees the
        // handler.
        handlerInitLatch.countDown();
        // Blocks until the handler quits this looper.
        Looper.loop();
    }
}
