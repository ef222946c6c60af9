/*
 * Saves a frame in the background through the FrameManager obtained at construction, keyed by the
 * first parameter's string form. It reports success as message 5137 and failure as 5138 to the
 * handler, if one was given.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.frame;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.FrameManager;

public class DownFrameManagerAsyncTask extends AsyncTask {
	private FrameManager frameManager;
	private Handler handler;
	
	public DownFrameManagerAsyncTask(Context context, Handler handler) {
		this.handler = handler;
		frameManager = FrameManager.getFrameManager(context);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// params[0] must be present and non-null, or this call throws.
		boolean result = frameManager.saveFrame(params[0].toString());
		if (handler != null)
		{
			if (result == true)
			{
				handler.sendEmptyMessage(5137);
			} else {
				handler.sendEmptyMessage(5138);
			}
		}
		return null;
	}

	
}
