/*
 * Saves one sticker paper off the UI thread through StickerManager, then reports the result to an
 * optional Handler as one of two message codes: 5137 when saveStickerPaper returns true, 5138 when
 * it returns false. The string to save comes from the first execute argument.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.StickerManager;

public class DownStickerManagerAsyncTask extends AsyncTask {

    private Handler handler;
    private StickerManager stickerManager;

    public DownStickerManagerAsyncTask(Context context, Handler handler) {
        super();
        this.handler = handler;
        // The manager is looked up here, at construction, so the background thread only calls
        // saveStickerPaper.
        stickerManager = StickerManager.getStickerManager(context);

    }

    @Override
    protected Object doInBackground(Object... objects) {
        // Calls toString on the first argument, so execute must be given at least one non-null
        // argument or this throws on the worker thread.
        boolean ret = stickerManager.saveStickerPaper(objects[0].toString());
        // With a null handler the paper is still saved and the result is just not reported.
        if (handler != null) {
            if (ret) {
                // sendEmptyMessage may be called from this worker thread; the message is handled
                // on the handler's own looper.
                handler.sendEmptyMessage(5137);
            } else {
                handler.sendEmptyMessage(5138);
            }


        }
        // Returns null because the result is delivered through the handler, not through
        // onPostExecute.
        return null;
    }
}
