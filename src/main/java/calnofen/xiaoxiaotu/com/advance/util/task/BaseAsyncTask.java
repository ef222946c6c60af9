/*
 * Generic AsyncTask base for work that takes one kind of parameter and produces one result.
 * Subclasses implement doInChildThread, which runs on the worker thread. onPostExecute then hands
 * the result to the optional ResultCallback on the UI thread.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import android.os.AsyncTask;

import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * Single Parameter asynchronous tasks
 */
public abstract  class BaseAsyncTask<Params,Result> extends AsyncTask<Params,Void,Result> {

    /**
     * Stays null with the no-argument constructor, and in that case the result is simply not
     * reported.
     */
    private NetCallbacks.ResultCallback<Result> callback;

    public BaseAsyncTask() {

    }

    public BaseAsyncTask(NetCallbacks.ResultCallback<Result> callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (callback!=null)
            callback.report(result);
    }

    @Override
    protected Result doInBackground(Params[] params) {
        return doInChildThread(params);
    }

    protected abstract Result doInChildThread(Params... params);
}
