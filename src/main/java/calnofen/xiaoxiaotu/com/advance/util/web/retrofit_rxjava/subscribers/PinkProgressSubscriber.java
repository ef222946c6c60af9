/*
 * Extends the response subscriber with a loading dialog tied to the request lifecycle. onStart
 * shows the dialog, onCompleted hides it, and onError hides it and then falls through to the
 * parent's toast handling. Every show and dismiss first calls refreshDialog, which checks the
 * context again. That check builds the dialog lazily for a live Activity and drops it otherwise,
 * so show and dismiss only act on a dialog whose Activity was just found active.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.subscribers;

import android.app.Activity;
import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;

/**
 * Adds a progress dialog that is shown when the request starts and dismissed on completion or error, only
 * while the context is a live Activity.
 */
public abstract class PinkProgressSubscriber<T> extends PinkSubscriber<T> {

    public static final String TAG = "PinkProgressSubscriber";

    private PinkProgressDialog progressDialog;

    /**
     * 活动是否活着
     */
    private boolean activityActive;

    /**
     * 是否显示默认的提示文字
     */
    private boolean showTextTip;

    public PinkProgressSubscriber(Context context) {
        this(context, false);
    }

    /**
     * @param context      Activity或者Fragment创建时，参数activity
     * @param showTextTip  是否显示默认的提示文字 true 显示默认消息，false 不显示
     */

    public PinkProgressSubscriber(Context context, boolean showTextTip) {
        super(context);
        this.showTextTip = showTextTip;

        // Builds the dialog right away when the context is already a live Activity, so it exists
        // before onStart.
        refreshDialog();
    }

    /**
     * Recomputes activityActive on each call. When the Activity is gone, any existing dialog is
     * dismissed and released, and a later call with an active Activity builds a fresh one that
     * keeps the same showTextTip setting.
     */
    private void refreshDialog() {
        if (null != getContext() && getContext() instanceof Activity) {
            activityActive = Util.activityIsActive((Activity) getContext());
        } else {
            activityActive = false;
        }
        if (activityActive) {
            if (null == progressDialog) {
                progressDialog = new PinkProgressDialog(getContext());
                progressDialog.setShowTextTip(showTextTip);
            }
        } else {
            if (null != progressDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            progressDialog = null;
        }
    }

    private void showDialog() {
        refreshDialog();

        if (activityActive && null != progressDialog) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void dismissDialog() {
        refreshDialog();

        if (activityActive && null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Deprecated
    @Override
    public void onStart() {
        super.onStart();
        showDialog();
    }

    @Override
    public void onCompleted() {
        // Does not call super, whose onCompleted is empty, so this only dismisses the dialog.
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Dismisses first so the dialog is gone before the parent shows its error toast.
        dismissDialog();
        super.onError(e);
    }
}
