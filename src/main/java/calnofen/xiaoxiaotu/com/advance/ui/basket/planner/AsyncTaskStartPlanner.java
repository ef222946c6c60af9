/*
 * Runs PlannerModelUtil.startAddPlanner for one ScrapShopNode off the UI thread. The given dialog
 * is shown first when it is a CustomProgressDialog and dismissed once the work returns. Unless
 * silent is set, a success toast follows.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

public class AsyncTaskStartPlanner extends AsyncTask{
    private String tag="AsyncTaskStartPlanner";
    private Context context;
    private Dialog progressDialog;
    /**
     * Stays false with the two-argument constructor, so that form always shows the toast.
     */
    private boolean silent;

    public AsyncTaskStartPlanner(Context context, Dialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;

    }

    public AsyncTaskStartPlanner(Context context, Dialog progressDialog,Boolean silent) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.silent=silent;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only a CustomProgressDialog is shown here, while any non-null dialog is dismissed in
        // onPostExecute.
        if(progressDialog!=null&& progressDialog instanceof CustomProgressDialog)
            progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        // The caller must pass a ScrapShopNode as the first execute argument; the result is always
        // null and ignored.
        ScrapShopNode scrapShopNode=(ScrapShopNode)params[0];
        PlannerModelUtil.startAddPlanner(context,scrapShopNode);
        return null;
    }

    @Override
    protected void onPostExecute(Object aBoolean) {

        if(!silent){
            ToastUtil.makeToast(context,context.getString(R.string.pink_download_success));
        }

        if(progressDialog!=null){
            progressDialog.dismiss();

        }else{

        }

    }
}
