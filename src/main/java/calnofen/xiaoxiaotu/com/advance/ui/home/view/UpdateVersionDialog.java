/*
 * Shows a themed dialog that announces a newer app version and, when asked, downloads and installs
 * its package. The constructor stores the version info, the force flag and a caller-supplied
 * Handler, creates a separate progress dialog, and logs a "show" analytics event. onCreate then
 * binds the views and fills in the version text. Tapping update checks network and storage, shows
 * the progress dialog fed by the Handler, and starts an HTTP download whose callbacks close that
 * dialog and, on success, install the APK. In force mode the close control is hidden, and this
 * dialog stays open after a download ends.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.LatestVersionInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.version.VersionUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

/**
 * 版本更新弹窗
 *
 */
public class UpdateVersionDialog extends ProgressDialog implements View.OnClickListener {

    private TextView newVersionText;
    private TextView updateContentText;
    private TextView updateButton;
    private ImageView cancelButton;
    private RelativeLayout cancelLayout;
    private LatestVersionInfoNode versionInfo;
    private boolean forceUpdate;  //是否为强制更新
    /**
     * Passed to the progress dialog's startDown each time a download begins; this class never
     * posts to it itself.
     */
    private Handler downloadHandler;
    /**
     * Created once in the constructor and reused, so repeated update taps show the same progress
     * dialog instance.
     */
    private CustomProgressDialog downloadDialog;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long lastBackPressTime;
    private Context hostContext;
    /**
     * Caller tag sent as the "source" attribute with every analytics event, so show, download,
     * success and close events can be grouped by entry point.
     */
    private String source;

    public UpdateVersionDialog(Context context, String source, boolean forceUpdate, LatestVersionInfoNode versionInfo, Handler downloadHandler) {
        super(context, R.style.progress_dialog_pink);
        hostContext=context;
        this.source=source;
        this.versionInfo=versionInfo;
        this.forceUpdate=forceUpdate;
        this.downloadHandler=downloadHandler;
        downloadDialog=new CustomProgressDialog(context);
        // Logged in the constructor rather than on show, so one "show" event is recorded per
        // instance however often it is displayed.
        PinkClickEvent.onEvent(hostContext, FApplication.appContext.getString(R.string.check_update_app_version),
                new AttributeKeyValue("source",source),new AttributeKeyValue("action","show"),
                new AttributeKeyValue("network", VersionUtils.INSTANCE.getNetworkTypeForCheckNewVersion()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_update_version);
        bindViews();
        showVersionInfo();
    }

    private void bindViews() {
        newVersionText=(TextView)findViewById(R.id.tvNewVewsion);
        updateContentText=(TextView)findViewById(R.id.tvUpdateContent);
        updateButton=(TextView)findViewById(R.id.tvUpdate);
        cancelButton=(ImageView)findViewById(R.id.ivCancel);
        cancelLayout=(RelativeLayout)findViewById(R.id.layoutCancel);
        // Hiding the whole cancel layout in force mode removes the only dismiss path wired in
        // onClick.
        cancelLayout.setVisibility(forceUpdate ?View.GONE:View.VISIBLE);
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void showVersionInfo() {
        // Prefixes the raw version string, e.g. "5.2.0" is shown as "V5.2.0".
        newVersionText.setText("V"+versionInfo.getVersion_new());
        // TextUtils.isEmpty covers both null and "", so either falls back to the fixed notice.
        updateContentText.setText(TextUtils.isEmpty(versionInfo.getUpdated_log()) ? "版本较低，部分新功能无法使用，请升级后使用" : versionInfo.getUpdated_log());
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvUpdate:
                PinkClickEvent.onEvent(hostContext, FApplication.appContext.getString(R.string.check_update_app_version),
                        new AttributeKeyValue("source",source),new AttributeKeyValue("action","click_to_download"),
                        new AttributeKeyValue("network", VersionUtils.INSTANCE.getNetworkTypeForCheckNewVersion()));
                // The click event above is logged before these checks, so it is recorded even when
                // no download starts.
                if(versionInfo!=null){
                    if (!NetUtils.isConnected(hostContext)) {
                        ToastUtil.makeToast(hostContext,hostContext.getString(R.string.net_error));
                        return ;
                    }
                    Log.e("onClick", "onClick: " + versionInfo.getDownload_url());
                    startDownload(versionInfo.getDownload_url());
                }
                break;
            case R.id.ivCancel:   //取消更新
                dismiss();
                PinkClickEvent.onEvent(hostContext, FApplication.appContext.getString(R.string.check_update_app_version),
                        new AttributeKeyValue("source",source),new AttributeKeyValue("action","close"),
                        new AttributeKeyValue("network", VersionUtils.INSTANCE.getNetworkTypeForCheckNewVersion()));
                break;
        }
    }

    private void startDownload(String downloadUrl) {
        String path = SystemUtil.getSDCardRoot();
        // Both an empty path and the literal text "null" are treated as no usable storage, and the
        // method stops before any progress dialog or request appears.
        if (TextUtils.isEmpty(path) || "null".equals(path)) {
            ToastUtil.makeToast(FApplication.appContext,"下载升级包失败，请在手机设置-应用权限管理中，打开粉粉日记的存储权限");
            return;
        }
        if(downloadDialog!=null){
            downloadDialog.show();
            downloadDialog.startDown(downloadHandler);
        }

        // The request URL goes through AppUtils.downloadPinkApk. The success path derives the
        // local file name from the unmodified downloadUrl captured here.
        HttpClient.getInstance().download(AppUtils.downloadPinkApk(downloadUrl), new DownResponseHandler(hostContext) {

            @Override
            public void handleSuccessMessage(HttpResponse httpResponse) {
                super.handleSuccessMessage(httpResponse);
            }

            @Override
            public void handleFailureMessage(int what, ResponseNode o) {
                super.handleFailureMessage(what, o);
            }

            @Override
            public void onFailure(int what, ResponseNode o) {
                // The base handler's failure handling runs first; this dialog's cleanup follows.
                super.onFailure(what, o);
                if(downloadDialog!=null){
                    downloadDialog.dismiss();
                }
                // Only an optional update closes the prompt on failure. A forced one keeps it open
                // so the user can tap update again.
                if(!forceUpdate){
                    UpdateVersionDialog.this.dismiss();
                }
                ToastUtil.makeToast(context,"咦，下载失败了~");

            }

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if(downloadDialog!=null){
                    downloadDialog.downloadSuccess();
                    downloadDialog.dismiss();
                }
                PinkClickEvent.onEvent(hostContext, FApplication.appContext.getString(R.string.check_update_app_version),
                        new AttributeKeyValue("source",source),new AttributeKeyValue("action","success_download"),
                        new AttributeKeyValue("network", VersionUtils.INSTANCE.getNetworkTypeForCheckNewVersion()));
                // The app root string is joined directly to the name AppUtils derives from the
                // URL, with no separator added here.
                String apkPath = SystemUtil.getAppRoot() + AppUtils.getPinkApkName(downloadUrl);
                AppUtils.installApk(hostContext, apkPath);
                // In force mode the prompt stays up after install is launched, so the user is
                // still facing it on return.
                if(!forceUpdate){
                    UpdateVersionDialog.this.dismiss();
                }

            }

        });
    }

    /**
     * 用户点两次才退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Example: a first press at time t finds lastBackPressTime 0, shows the hint and
                // stores t. A press at t+1500 gives 1500 ≤ 2000 and calls clearTrack. A press at
                // t+2500 shows the hint again and restarts the window.
                if (System.currentTimeMillis() - lastBackPressTime > 2000){
                    ToastUtil.makeToast(hostContext, R.string.ui_exit_press);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // Requires that the dialog was built with a MainActivity as its context; any
                    // other context throws ClassCastException at this cast.
                    Util.clearTrack((MainActivity) hostContext);
                }
        }
        return false;
    }
}
