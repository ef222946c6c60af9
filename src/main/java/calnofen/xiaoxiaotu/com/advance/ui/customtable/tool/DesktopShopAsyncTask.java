/*
 * Saves a desktop shop string on a background thread through DesktopShopManager, then hands the
 * result to an optional callback on the main thread. The manager is fetched once in the
 * constructor, so the context is needed only there.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.tool;

import android.content.Context;
import android.os.AsyncTask;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.manager.DesktopShopManager;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class DesktopShopAsyncTask extends AsyncTask<String, Object, Boolean> {
    private NetCallbacks.LoadResultCallback<Boolean> callback;
    private DesktopShopManager desktopShopManager;

    public DesktopShopAsyncTask(Context context, NetCallbacks.LoadResultCallback<Boolean> callback) {
        this.callback = callback;
        desktopShopManager = DesktopShopManager.getDesktopShopManager(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Only the first argument passed to execute is used; at least one argument must be given
        // and it must be non-null, or this throws.
        return desktopShopManager.saveDesktopShop(params[0].toString());
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (null != callback) {
            // The first flag is always true, so the caller must read the second value to learn
            // whether the save worked.
            callback.report(true, aBoolean);
        }
    }
}
