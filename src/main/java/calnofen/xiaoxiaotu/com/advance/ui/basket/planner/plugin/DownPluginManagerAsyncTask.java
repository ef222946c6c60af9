/*
 * Saves a plugin off the main thread through the shared PluginManager and reports the result to an
 * optional Handler as an empty message: 5137 on success, 5138 on failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.PluginManager;

public class DownPluginManagerAsyncTask extends AsyncTask {
    private Handler handler;
    private PluginManager pluginManager;

    public DownPluginManagerAsyncTask(Context context, Handler handler) {
        this.handler = handler;
        pluginManager = PluginManager.getPluginManager(context);
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // At least one non-null argument is needed; its toString value is what gets passed to
        // savePlugin.
        boolean result = pluginManager.savePlugin(objects[0].toString());
        if (handler != null) {
            if (result) {
                handler.sendEmptyMessage(5137);
            } else {
                handler.sendEmptyMessage(5138);
            }
        }
        return null;
    }
}
