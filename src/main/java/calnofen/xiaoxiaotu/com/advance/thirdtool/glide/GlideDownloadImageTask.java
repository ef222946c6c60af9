/*
 * Background task that downloads one image URL through a Glide download-only request and reports
 * the local File to a FileListener on the main thread. doInBackground blocks on the Glide future,
 * and onPostExecute chooses success or failure depending on whether a file came back.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.glide;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.FileListener;

public class GlideDownloadImageTask extends AsyncTask<String, Void, File> {

    private final Context context;
    private FileListener listener;

    public GlideDownloadImageTask(Context context, FileListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected File doInBackground(String... params) {
        // Only the first parameter is read, so execute must be given at least one URL; with none,
        // this line throws before the try block.
        String url = params[0];
        File file = null;
        try {
            FutureTarget<File> target =
                    Glide.with(FApplication.appContext)
                            .load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            // get() blocks until Glide finishes, which is acceptable because doInBackground runs
            // off the main thread; any exception leaves file null.
            file = target.get();
        } catch (Exception e) {
        }
        return file;
    }

    @Override
    protected void onPostExecute(File result) {
        // A null result, from any failed or interrupted download, becomes onFailure; listener must
        // be non-null.
        if (result == null) {
            listener.onFailure();
        } else {
            listener.onSuccess(result);
        }
    }
}
