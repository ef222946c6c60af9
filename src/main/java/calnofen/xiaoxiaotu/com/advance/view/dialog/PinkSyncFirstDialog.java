/*
 * Shows the first cloud-sync prompt with four click targets: close, save locally, open cloud sync,
 * and a "remind later" check row. onCreate inflates the layout and then calls initViews, which
 * finds the views and sets listeners; applyTheme runs last and styles three of those views for day
 * or night. Tapping the check row marks the check image as selected, waits 200 ms, opens a
 * PinkSyncConfirmDialog on the same context, and dismisses this dialog. Every tap logs a
 * PinkClickEvent first. Opening sync while logged out goes to login but leaves this dialog
 * showing.
 */
package calnofen.xiaoxiaotu.com.advance.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class PinkSyncFirstDialog extends ProgressDialog implements View.OnClickListener {

    /**
     * Captured in the constructor and used later by the delayed runnable to build the confirm
     * dialog.
     */
    private Context context;
    private ImageView closeImage;
    /**
     * Kept as fields, unlike openSyncButton, because applyTheme changes their backgrounds after
     * initViews.
     */
    private Button saveButton;
    /**
     * Kept as a field because onClick later sets it selected.
     */
    private ImageView checkImage;

    public PinkSyncFirstDialog(Context context) {
        super(context, R.style.progress_dialog_pink);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sycn_first_dialog_pink);
        setCancelable(true);
        initViews();
        applyTheme();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        closeImage = (ImageView) findViewById(R.id.ivCloseDialog);
        saveButton = (Button) findViewById(R.id.btnSavePhoto);
        Button openSyncButton = (Button) findViewById(R.id.btnOpenCloud);
        LinearLayout selectLay = (LinearLayout) findViewById(R.id.llCheck);
        checkImage = (ImageView) findViewById(R.id.ivCheck);
        closeImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        openSyncButton.setOnClickListener(this);
        selectLay.setOnClickListener(this);
        TextView cloudSyncTitle = (TextView) findViewById(R.id.tvCloudSync);
        // The HTML fragment becomes the title's format argument; Html.fromHtml turns its bold,
        // colour and line-break tags into styled text.
        String str = context.getString(R.string.sync_vip_dialog_title, "<b><font color=\"#FFD300\"> \u4e91\u5907\u4efd<br> </font></b> \u53ef\u4ee5\u9632\u2f4c\u56e0\u66f4\u6362\u2f3f\u673a\u6216\u5378\u8f7d\u2f7d<br>");
        cloudSyncTitle.setText(Html.fromHtml(str));
    }

    /**
     * Swaps the backgrounds of three views as one set; the check image gets a selector drawable,
     * so its look follows the selected state set in onClick.
     */
    private void applyTheme() {
        if (PinkNightThemeTool.isNight(context)) {
            saveButton.setBackgroundResource(R.drawable.sync_dialog_btn_night_bg);
            checkImage.setBackgroundResource(R.drawable.sync_dialog_check_night_selector);
            closeImage.setBackgroundResource(R.drawable.sycn_dialog_cancel_night);
        } else {
            saveButton.setBackgroundResource(R.drawable.sync_dialog_btn_bg);
            checkImage.setBackgroundResource(R.drawable.sync_dialog_check_selector);
            closeImage.setBackgroundResource(R.drawable.sycn_dialog_cancel);
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.ivCloseDialog://关闭
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.sync_close_click));
                dismiss();
                break;
            case R.id.btnOpenCloud://开通云同步
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.sync_dredge_vip_click));
                boolean isLogin = FApplication.checkLoginAndToken();
                // Unlike the confirm dialog, this branch does not dismiss, so the prompt is still
                // open when the login screen is left.
                if (!isLogin) {//没有登录
                    ActionUtil.goLogin("", context);
                } else {
                    CloudSyncUIUtil.INSTANCE.jumpToVip(context);
                    dismiss();
                }
                break;
            case R.id.btnSavePhoto:
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.sync_save_local_click));
                dismiss();
                break;
            case R.id.llCheck://显示确定框
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.sync_choose_tow_month_remind_click));
                // Selecting the view switches the selector drawable to its checked state before
                // the dialog is replaced.
                checkImage.setSelected(true);
                // A Handler created here binds to the click thread's looper, which is the UI
                // thread, so the runnable may show and dismiss dialogs; the 200 ms delay keeps the
                // checked state visible briefly.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The context field is assigned once in the constructor, so this check
                        // only catches a null Context passed in there.
                        if (context != null) {
                            PinkSyncConfirmDialog confirmDialog = new PinkSyncConfirmDialog(context);
                            // The confirm dialog is shown before this one is dismissed, so one of
                            // the two is always on screen.
                            confirmDialog.show();
                            dismiss();
                        }
                    }
                }, 200);
                break;
            default:
                break;

        }
    }
}
