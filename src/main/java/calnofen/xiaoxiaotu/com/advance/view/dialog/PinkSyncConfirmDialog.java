/*
 * Shows a cancelable, pink-styled prompt with three choices: close, open cloud sync, or stop the
 * reminder. onCreate inflates the layout, then initViews wires the three click targets and fills
 * the HTML title, then applyTheme picks the close icon. applyTheme must follow initViews because
 * it uses the closeImage field that initViews sets. onClick logs a PinkClickEvent for the tapped
 * view, runs that view's action, and then dismisses the dialog in every handled case.
 * PinkSyncFirstDialog opens this dialog when its check row is tapped.
 */
package calnofen.xiaoxiaotu.com.advance.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * Reuses ProgressDialog only as a styled window; all content comes from the custom layout set in
 * onCreate.
 */
public class PinkSyncConfirmDialog extends ProgressDialog implements View.OnClickListener {

    /**
     * Kept from the constructor for string lookup, the night-theme check, and the context passed
     * to navigation.
     */
    private Context context;
    /**
     * Held as a field because applyTheme sets its background after initViews has found it.
     */
    private ImageView closeImage;

    public PinkSyncConfirmDialog(Context context) {
        super(context, R.style.progress_dialog_pink);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sycn_confirm_dialog_pink);
        // Back-key cancellation closes the dialog without going through onClick, so no click event
        // is logged for it.
        setCancelable(true);
        initViews();
        applyTheme();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        closeImage = (ImageView) findViewById(R.id.ivCloseDialog);
        Button saveToLocalButton = (Button) findViewById(R.id.btnSavePhoto);
        Button openSyncButton = (Button) findViewById(R.id.btnOpenCloud);
        closeImage.setOnClickListener(this);
        saveToLocalButton.setOnClickListener(this);
        openSyncButton.setOnClickListener(this);
        TextView cloudSyncTitle = (TextView) findViewById(R.id.tvCloudSync);
        // The HTML fragment is the format argument of the title resource; its <br> and <font> tags
        // only take effect because the result goes through Html.fromHtml.
        String str = context.getString(R.string.sync_vip_confirm_dialog_title, "<br>\u6b65\u4fdd\u5b58<b><font color=\"#FFD300\"> 90\u5929\u5185\u7684\u5386\u53f2\u8bb0\u5f55 </font></b>\u2f84<br>");
        cloudSyncTitle.setText(Html.fromHtml(str));
    }

    private void applyTheme() {
        if (PinkNightThemeTool.isNight(context)) {
            closeImage.setBackgroundResource(R.drawable.sycn_dialog_cancel_night);
        } else {
            closeImage.setBackgroundResource(R.drawable.sycn_dialog_cancel);
        }

    }

    /**
     * Only forwards to ProgressDialog, so cancel behaviour is unchanged.
     */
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
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.sync_unremind_dredge_vip_click));
                // The login check picks the target: the login screen when not logged in, otherwise
                // the VIP page; the dialog closes either way.
                boolean isLogin = FApplication.checkLoginAndToken();
                if (!isLogin) {//没有登录
                    ActionUtil.goLogin("", context);
                    dismiss();
                } else {
                    CloudSyncUIUtil.INSTANCE.jumpToVip(context);
                    dismiss();
                }
                break;
            case R.id.btnSavePhoto: //确定：不再提醒，关闭窗口
                PinkClickEvent.onEvent(context, context.getResources().getString(R.string.confirm_tow_month_remind_click));
                MyPeopleNode.getPeopleNode().getUid();
                long nowDateTime = System.currentTimeMillis();
                // Stores the click time in epoch milliseconds, replacing any earlier value under
                // the same file and key.
                SpUtils.saveToSP("content_form", "cloud_sync_twomonth_remind", nowDateTime);
                dismiss();
                break;
            default:
                break;

        }
    }
}
