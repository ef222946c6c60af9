/*
 * Writes a bitmap to storage on a background thread and reports to an optional callback on the
 * main thread whether the write worked. The bitmap and file name are fixed in the constructor, and
 * any execute arguments are ignored.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.tool;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class SaveImgAsyncTask extends AsyncTask<String, Object, Boolean> {
    private NetCallbacks.LoadResultCallback<Boolean> callback;
    private Bitmap bitmap;
    private String plannerFileName;

    public SaveImgAsyncTask(NetCallbacks.LoadResultCallback<Boolean> callback, Bitmap bitmap, String plannerFileName) {
        this.callback = callback;
        this.bitmap = bitmap;
        this.plannerFileName = plannerFileName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // A return code of 1 from saveBitmapToSD becomes true; any other code, for example 0 or
        // -1, becomes false.
        return 1 == XxtBitmapUtil.saveBitmapToSD(bitmap, plannerFileName) ? true : false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (null != callback) {
            // The first flag is always true; the save result is carried only in the second value.
            callback.report(true, aBoolean);
        }
    }
}
