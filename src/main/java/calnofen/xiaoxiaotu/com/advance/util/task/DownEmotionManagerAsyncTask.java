/*
 * Saves an emotion package in the background through EmotionManager, using the first execute
 * argument. It reports the outcome to an optional Handler as an empty message: 5137 on success and
 * 5138 on failure.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import calnofen.xiaoxiaotu.com.advance.util.manager.EmotionManager;

/**
 * Saves a downloaded emotion package in the background
 */

public class DownEmotionManagerAsyncTask extends AsyncTask {
    private Handler handler;
    private String tag = "AsyncTaskUnzip";
    private EmotionManager emotionManager;

    public DownEmotionManagerAsyncTask(Context context, Handler handler) {
        this.handler = handler;
        emotionManager = EmotionManager.getEmotionManager(context);
    }

    @Override
    protected Object doInBackground(Object... params) {

        // params must hold at least one non-null element, since its toString value is what gets
        // saved.
        boolean isComplete = emotionManager.saveEmotion(params[0].toString());
        // The message is sent from the worker thread and is handled on the Handler's own thread;
        // without a Handler the outcome is not reported.
        if (null != handler) {
            if (isComplete) {
                handler.sendEmptyMessage(5137);
            } else {
                handler.sendEmptyMessage(5138);
            }
        }

        return null;
    }

}
