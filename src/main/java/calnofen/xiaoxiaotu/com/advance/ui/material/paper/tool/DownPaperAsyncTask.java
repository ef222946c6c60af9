/*
 * Runs a paper save on a worker thread: the first string given to execute goes to
 * PaperManager.savePaper, and its Boolean becomes the task's result.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.paper.tool;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.manager.PaperManager;
import calnofen.xiaoxiaotu.com.advance.util.task.BaseAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class DownPaperAsyncTask extends BaseAsyncTask<String, Boolean> {

	private PaperManager paperMana;

	public DownPaperAsyncTask(Context context, NetCallbacks.ResultCallback<Boolean> callback) {
		super(callback);
		paperMana = PaperManager.getPaperManager(context);
	}

	@Override
	protected Boolean doInChildThread(String... downLoadUrls) {
		// Only the first argument is used; any further strings passed to execute are ignored.
		return paperMana.savePaper(downLoadUrls[0].toString());
	}
}
