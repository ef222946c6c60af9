/*
 * Hosts a PinkWebView screen that returns a JSON result to its caller on finish, downloads a file
 * the page offers through the system DownloadManager, and opens the package installer when that
 * download completes. onCreate registers InstallReceiver for download-complete broadcasts, and
 * onDestroy unregisters it. onDownloadStart stores the enqueued id in downloadId, and the receiver
 * compares against it so that only this activity's download triggers an install. goBack stores a
 * result and calls finish, which wraps callbackResult into the activity result and may post it on
 * RxBus. Activity results and some RxBus events are forwarded to the web view's pending JS
 * callback.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tencent.smtt.sdk.DownloadListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class PinkWebBaseActivity extends BaseActivity implements
        DownloadListener, PinkWebInterface {

    /**
     * Directory under external public storage used as the download destination; InstallReceiver
     * rebuilds the same path from the external storage root, so the two must agree.
     */
    public static final String DOWNLOAD_FOLDER_NAME = "xiaoxiaotu";
    public static final String DOWNLOAD_FILE_NAME = "pink.apk";
    /**
     * Set by goBack or setCallbackResult and read in finish; null means no result is returned to
     * the caller.
     */
    private JSONObject callbackResult = null;
    /**
     * call dereferences it without a null check, so it must be assigned before RxBus events 20117
     * or 20118 arrive.
     */
    public PinkWebView mWebView;

    private InstallReceiver downloadReceiver;

    /**
     * Id returned by DownloadManager.enqueue; -1 means no download is pending, and InstallReceiver
     * resets it to -1 after the first matching completion so a repeated broadcast does not install
     * twice.
     */
    private long downloadId = -1;

    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        downloadReceiver=new InstallReceiver();
        // Registered here and unregistered in onDestroy; the pair must stay balanced because
        // unregistering a receiver that was never registered throws.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The web view sees the result first, so its chrome client and pending JS callback can
        // handle it, for example result code 100 from a child web screen.
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public Activity getWebActivity() {
        return this;
    }

    @Override
    public Object onMessage(String key, Object data) {
        return null;
    }

    @Override
    public void setWebActivityTitle(String title) {

    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    @Override
    public void goBack(JSONObject result) {
        // An empty object {} is ignored, leaving any earlier callbackResult in place.
        if (result != null && result.length() > 0) {
            setCallbackResult(result);
        }
        finish();
    }

    @Override
    public void finish() {
        // Builds the reply for the caller; with callbackResult {"type":"payment"} it sets the
        // "result" extra, posts RxBus event 20153 with the object and returns result code 100,
        // which PinkWebView.onActivityResult parses back into JSON under its case 100.
        Intent intent = new Intent();
        if (callbackResult != null) {
            intent.putExtra("result", callbackResult.toString());
            try {
                if (callbackResult.has("type")
                        && "payment".equals(callbackResult.optString("type"))) {
                    RxBus.getDefault().send(
                            new RxBusEvent(20153,
                                    callbackResult));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A result is set only when callbackResult existed; otherwise the caller keeps the default
        // cancelled result.
        if (intent.hasExtra("result")) {
            setResult(100, intent);
        }
        super.finish();
        // Runs after super.finish; the base version is an empty hook that subclasses may override.
        clearAdCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    protected void clearAdCache() {}

    @Override
    public void setCallbackResult(JSONObject callbackResult) {
        this.callbackResult = callbackResult;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Skips the confirmation dialog when the activity is already closing.
        if (!isFinishing()) {
            NewCustomDialog.showDialog(PinkWebBaseActivity.this, R.string.down_sure, NewCustomDialog.DIALOG_TYPE.NORMAL,
                    new DialogListener.DialogInterfaceListener() {
                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                        @Override
                        public void onPositiveListener() {

                            String download_report = null;
                            try {
                                // A stored report URL, if present, is requested and then cleared,
                                // so the same report is not sent again on the next confirmed
                                // download.
                                download_report = SPUtil.getString(PinkWebBaseActivity.this, "download_report");
                                if (!TextUtils
                                        .isEmpty(download_report)) {
                                    HttpClient.getInstance()
                                            .enqueue(CommonBuild.getHttpRequest(download_report));
                                    SPUtil.put(PinkWebBaseActivity.this, "download_report", "");
                                }

                                File f = new File(DOWNLOAD_FOLDER_NAME);
                                if (!f.exists() || !f.isDirectory()) {
                                    f.mkdirs();
                                }

                                // Removes a stale file of the same name under the app root before
                                // a new download starts.
                                File apk = new File(SystemUtil.getAppRoot(), DOWNLOAD_FILE_NAME);

                                if (apk.exists()) {
                                    FileUtil.deleteFile(apk.getAbsolutePath());
                                }
                                Uri uri = Uri.parse(url);
                                DownloadManager.Request request = new DownloadManager.Request(uri);
                                request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, DOWNLOAD_FILE_NAME);
                                String descriptionStr = url.substring(url.lastIndexOf("/"), url.length());
                                request.setTitle(descriptionStr);
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request.setVisibleInDownloadsUi(false);
                                // InstallReceiver matches completion broadcasts against this id.
                                downloadId = ((DownloadManager) getSystemService(
                                        Context.DOWNLOAD_SERVICE)).enqueue(request);

                            } catch (Exception e) {
                                // Any failure on the download path, such as a non-HTTP URL that
                                // DownloadManager.Request rejects, falls back to opening the URL
                                // in another app.
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }


                        }

                        @Override
                        public void onNegativeListener() {

                        }
                    });

        }
    }

    /**
     * Ignores broadcasts whose id is missing (-1) or belongs to any download other than
     * downloadId.
     */
    class InstallReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent)
        {
            long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completedId == -1 || completedId != downloadId) {
                return;
            }
            downloadId = -1;
            // Rebuilds the path the request wrote to: external storage root, then xiaoxiaotu, then
            // pink.apk.
            String str = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + DOWNLOAD_FOLDER_NAME + File.separator+DOWNLOAD_FILE_NAME;
            install(context, str);
        }
    }

    /**
     * Returns false without starting anything when the file is missing, empty or not a regular
     * file; otherwise it opens the file with the package-archive MIME type. NEW_TASK is added
     * because this static method may be given a context that is not an activity.
     */
    public static boolean install(Context context, String apkPath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File f=new File(apkPath);
        if (f.length()>0 && f.exists() && f.isFile()) {
            intent.setDataAndType(Uri.parse("file://" + apkPath),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void call(RxBusEvent data) {
        super.call(data);

        // super.call keeps the base handling; the JS callback is not cleared afterwards, so a
        // later matching event answers it again.
        switch (data.getWhat()) {
            case 20117:
            case 20118:
                // pass the current user's info to the pending JS callback
                JsResponseCallback jsResp = mWebView
                        .getJsResponseCallback();
                if (jsResp != null) {
                    jsResp.apply(MyPeopleNode.getPeopleNode()
                            .toJson());
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a video player that is open; normal back handling runs only when
        // backPress returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && JCVideoPlayer.backPress()){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
