/*
 * Saves a font in the background through FontManager, using the first execute argument. It reports
 * to an optional Handler with message 5137 on success and 5138 on failure. The success message
 * carries the constructor's payload in obj.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;

/**
 * Saves a downloaded font in the background
 */
@Deprecated
public class DownFontManagerAsyncTask extends AsyncTask {
    private Handler handler;
    private String tag = "DownFontManagerAsyncTask";
    private FontManager fontManager;

    /**
     * Echoed back in the success message so the receiver can tell which request finished; it stays
     * 0 with the two-argument constructor.
     */
    private int payload;

    public DownFontManagerAsyncTask(Context context, Handler handler) {
        this.handler = handler;
        fontManager = FontManager.getFontManager(context);
    }


    public DownFontManagerAsyncTask(Context context, Handler handler, int payload) {
        this.handler = handler;
        this.payload = payload;
        fontManager = FontManager.getFontManager(context);
    }

    @Override
    protected Object doInBackground(Object... params) {

        // The first execute argument must be non-null, since its toString value is what gets
        // saved.
        boolean isComplete = fontManager.saveFont(params[0].toString());
        if (null != handler) {
            if (isComplete) {
                Message message = new Message();
                message.obj = payload;
                message.what = 5137;
                handler.sendMessage(message);
            } else {
                // The failure message is empty and does not carry the payload.
                handler.sendEmptyMessage(5138);
            }
        }

        return null;
    }

}
