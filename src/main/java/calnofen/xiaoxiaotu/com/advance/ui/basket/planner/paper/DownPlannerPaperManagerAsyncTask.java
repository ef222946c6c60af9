/*
 * Saves one planner paper, named by the first execute argument, through the PlannerPaperManager
 * obtained in the constructor. It then reports the outcome to the handler as an empty message:
 * 5137 on success, 5138 on failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.PlannerPaperManager;

public class DownPlannerPaperManagerAsyncTask extends AsyncTask<Object, String, Object>
{
	private Handler handler;
	private PlannerPaperManager plannerPaperManager;
	
	public DownPlannerPaperManagerAsyncTask(Context context, Handler handler)
	{
		this.handler = handler;
		plannerPaperManager = PlannerPaperManager.getPlannerPaperManager(context);
	}
	
	@Override
	protected Object doInBackground(Object... params) 
	{
		// execute must be given at least one argument; its toString() is used as the paper name.
		String plannerPaperName = params[0].toString();
		boolean isSuccess = plannerPaperManager.savePlannerPaper(plannerPaperName);
		// The messages are sent from the background thread; the Handler delivers them on its own
		// looper. With no handler the result is only discarded.
		if(null != handler)
		{
			if(isSuccess)
			{
				handler.sendEmptyMessage(5137);
			}
			else
			{
				handler.sendEmptyMessage(5138);
			}
		}
		return null;
	}

}
