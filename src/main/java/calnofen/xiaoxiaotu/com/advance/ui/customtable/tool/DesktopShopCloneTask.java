/*
 * Runs TableDataTool.deepCopy on each list in an array of table-data lists on a background thread.
 * It returns the results in a new array of the same length and order to an optional callback on
 * the main thread.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.tool;

import android.os.AsyncTask;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class DesktopShopCloneTask extends AsyncTask<List<TableDataBean>, Object, List<TableDataBean>[]> {
    private NetCallbacks.LoadResultCallback<List<TableDataBean>[]> callback;

    public DesktopShopCloneTask(NetCallbacks.LoadResultCallback<List<TableDataBean>[]> callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<TableDataBean>[] doInBackground(List<TableDataBean>[] params) {
        // A null argument array gives an empty result array instead of failing; for example, two
        // input lists give a result array of length two.
        List<TableDataBean>[] listClone = new List[null == params ? 0 : params.length];
        if (null != params) {
            int cloneIndex = 0;
            // cloneIndex always equals arrIndex, so result i comes from input list i.
            for (int arrIndex = 0, length = params.length; arrIndex < length; arrIndex++) {
                List<TableDataBean> list = params[arrIndex];
                listClone[cloneIndex] = TableDataTool.deepCopy(list);
                cloneIndex++;
            }
        }
        return listClone;
    }

    @Override
    protected void onPostExecute(List<TableDataBean>[] result) {
        super.onPostExecute(result);
        if (null != callback) {
            // The first flag is always true; the callback gets the result array, which may be
            // empty.
            callback.report(true, result);
        }
    }
}
