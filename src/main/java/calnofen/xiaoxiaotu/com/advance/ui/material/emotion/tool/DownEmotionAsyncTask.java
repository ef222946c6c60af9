/*
 * Saves a downloaded emotion on a background thread and hands the Boolean result of
 * EmotionManager.saveEmotion to the callback passed to BaseAsyncTask.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.emotion.tool;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.manager.EmotionManager;
import calnofen.xiaoxiaotu.com.advance.util.task.BaseAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class DownEmotionAsyncTask extends BaseAsyncTask<String, Boolean> {

    private EmotionManager emotionManager;

    public DownEmotionAsyncTask(Context context, NetCallbacks.ResultCallback<Boolean> resultCallback) {
        super(resultCallback);
        this.emotionManager = EmotionManager.getEmotionManager(context);
    }

    @Override
    protected Boolean doInChildThread(String... strings) {
        // Only the first argument is used. Calling execute with no arguments would throw
        // ArrayIndexOutOfBoundsException here.
        return emotionManager.saveEmotion(strings[0].toString());
    }
}
