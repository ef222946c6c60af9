/*
 * Finishes the activity on the main thread after 300000 ms (five minutes) with no call to
 * onActivity or onResume. Only one finish task is pending at a time; pausing or shutting down
 * cancels it, and the constructor starts the first countdown.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面5分钟没有扫到东西就关闭，免得一直开着相机耗电
 */
public class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * 有动作（扫到结果），重新计时
     */
    public synchronized void onActivity() {
        // The task is removed before reposting, so each call restarts the full five minutes
        // instead of adding a second task.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public synchronized void onPause() {
        handler.removeCallbacks(finishTask);
    }

    public synchronized void onResume() {
        onActivity();
    }

    public synchronized void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
