/*
 * Saves a downloaded brush through BrushManager on a background thread and reports the outcome to
 * a Handler: message 5137 when saveBrush returns true and 5138 otherwise.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.BrushManager;

/**
 * 保存下载的笔刷数据，并通过Handler通知结果
 */
public class DownBrushManagerAsyncTask extends AsyncTask<Object, Object, Object> {
    private Handler handler;
    private BrushManager brushManager;

    public DownBrushManagerAsyncTask(Context context, Handler handler) {
        this.handler = handler;
        brushManager = BrushManager.getBrushManager(context);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Only the first parameter is used, as a string; with a null handler the brush is still
        // saved but no message is sent.
        boolean success = brushManager.saveBrush(params[0].toString());
        if (handler != null) {
            if (success) {
                handler.sendEmptyMessage(5137);
            } else {
                handler.sendEmptyMessage(5138);
            }
        }
        return null;
    }
}
