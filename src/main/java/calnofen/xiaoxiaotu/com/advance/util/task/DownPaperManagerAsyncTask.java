/*
 * Saves a paper in the background through PaperManager, using the first execute argument. It
 * reports to an optional Handler with an empty message: 5137 on success and 5138 on failure.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import calnofen.xiaoxiaotu.com.advance.util.manager.PaperManager;

/**
 * Saves a downloaded paper in the background
 */
@Deprecated
public class DownPaperManagerAsyncTask extends AsyncTask {
    private Handler handler;
    private String tag = "AsyncTaskUnzip";
    private PaperManager paperManager;

    public DownPaperManagerAsyncTask(Context context, Handler handler) {
        this.handler = handler;
        paperManager = PaperManager.getPaperManager(context);
    }

    @Override
    protected Object doInBackground(Object... params) {

        // params must hold at least one non-null element; the Handler gets its message from the
        // worker thread.
        boolean isComplete = paperManager.savePaper(params[0].toString());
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
