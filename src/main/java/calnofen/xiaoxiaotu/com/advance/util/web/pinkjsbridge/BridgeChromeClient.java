/*
 * Handles a web view's chrome events for the bridge. It injects the pink.js asset once each page
 * load passes 90% progress, and it hands JavaScript prompt() calls to the PinkJSBridge for a
 * return value. It also answers page file inputs with images. For a file request it stores the
 * page's callback, shows a two-item dialog, and starts a camera or gallery activity for result.
 * The host activity must forward its onActivityResult here so the stored callback gets the chosen
 * Uri or null. Single-Uri and Uri-array callbacks live in separate fields, and each is cleared
 * after one answer.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.InputStream;

import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;

public class BridgeChromeClient extends WebChromeClient {
    private final String tag = "BridgeChromeClient";

    private PinkWebView webView;
    private PinkJSBridge bridge;
    private BaseActivity activity;

    private String pinkJsSource;

    /**
     * Reset whenever progress is 90 or below, so each new load, which starts at low progress
     * again, injects the script once more.
     */
    private boolean jsInjected;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 2;
    /**
     * Callback from the single-file openFileChooser path, held until a result or a cancel answers
     * it.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Callback from onShowFileChooser, held until onActivityResult or the cancel listener answers
     * it.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Target of the camera capture; reported as the result when the camera returns OK, since the
     * capture intent writes to this Uri instead of returning data.
     */
    private Uri cameraImageUri;

    /**
     * The context must be a BaseActivity, because it is cast for dialogs and
     * startActivityForResult; the cast runs after the script is read.
     */
    public BridgeChromeClient(PinkWebView webView, Context activity) {
        this.webView = webView;
        this.bridge = webView.bridge;
        this.pinkJsSource = readPinkJs(activity);

        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // For progress updates 10, 80, 95, 100 the script loads once, at 95; a later reload
        // reporting 30 clears the flag, so the next value above 90 injects again.
        if (progress <= 90) {
            jsInjected = false;
        } else if (!jsInjected) {
            view.loadUrl("javascript:" + pinkJsSource);
            jsInjected = true;
            Log.i(tag, "loadUrl:pink.js");
        }
        super.onProgressChanged(view, progress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {

        // Returning false leaves alerts, and confirms below, to the web view's default handling.
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               JsResult result) {

        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String origin, String message,
                              String defaultValue, JsPromptResult result) {

        Log.i(tag, "onJsPrompt:origin=" + origin + "||message=" + message
                + "||defaultValue=" + defaultValue + "||result="
                + result.toString());

        // The bridge works out an answer from the prompt; a non-null answer confirms the prompt
        // with that text.
        String returnValue = webView.bridge.promptOnJsPrompt(origin, message, defaultValue);
        if (returnValue != null)
            result.confirm(returnValue);

        return true;
    }

    private String readPinkJs(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("pink.js");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decoded with the platform default charset; any exception while opening or reading
            // the asset makes the method return null.
            json = new String(buffer);
        } catch (Exception ex) {
            return null;
        }
        return json;
    }

    public void openFileChooser(ValueCallback<Uri> callback, String title) {
        Log.d(tag, "openFileChooser");

        // An earlier pending callback is answered with null first, so it is not left waiting when
        // this request replaces it.
        if (this.filePathCallback != null) this.filePathCallback.onReceiveValue(null);
        this.filePathCallback = callback;
        showChooserDialog();
    }

    public void openFileChooser(ValueCallback<Uri> callback) {
        openFileChooser(callback, "");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // acceptType is passed on as the title argument, and capture is not used.
        openFileChooser(callback, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (this.filePathCallbacks != null) {
            this.filePathCallbacks.onReceiveValue(null);
        }
        this.filePathCallbacks = callback;
        showChooserDialog();

        // Returning true tells the web view the callback will be answered here, through
        // onActivityResult or the cancel listener.
        return true;
    }

    private void showChooserDialog() {
        String[] items = {"拍照", "图库"};
        // Cancelling the dialog answers both pending callbacks with null; picking an item answers
        // nothing until the started activity returns.
        new AlertDialog.Builder(activity)
                .setOnCancelListener(new CancelListener())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item index: 0 starts the camera and 1 the gallery.
                        switch (which) {
                            case 0:
                                openCamera();
                                break;
                            case 1:
                                openGallery();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(intent, null);
        activity.startActivityForResult(wrapperIntent, GALLERY_REQUEST_CODE);
    }

    private Uri parseGalleryResult(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            String dataPath = uri == null ? null : uri.getPath();
            String type = uri == null ? null : activity.getContentResolver().getType(uri);
            // Accepts the Uri if its path ends in .png or .jpg in all-lower or all-upper case, or
            // if the resolver reports image/png or image/jpeg. A content Uri with no extension but
            // typed image/jpeg passes, while a .gif typed image/gif shows a toast and yields null.
            if ((dataPath != null && (dataPath.endsWith(".png") || dataPath.endsWith(".PNG")
                    || dataPath.endsWith(".jpg") || dataPath.endsWith(".JPG")))
                    || "image/png".equals(type) || "image/jpeg".equals(type)) {
                return uri;
            } else {
                Toast.makeText(activity, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
            }
        }

        return null;
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is the current time in milliseconds, so each capture gets a fresh path under
        // the external storage directory.
        File imageFile = new File(Environment.getExternalStorageDirectory().getPath() + "/BigMoney/Images/" + System.currentTimeMillis() + ".jpg");
        if (!imageFile.exists()) {
            imageFile.getParentFile().mkdirs();
        } else if (imageFile.exists()) {
            imageFile.delete();
        }
        // Stored so onActivityResult can report the same Uri the camera was told to write to.
        cameraImageUri = FileUtil.getUriForFile(activity, imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each callback kind is checked on its own; a non-OK result or any other request code
        // still answers the pending callback with null.
        if (filePathCallbacks != null) {
            handleFileChooserResult(requestCode, resultCode, data);
        }
        if (filePathCallback != null) {
            Uri result = null;
            if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                result = cameraImageUri;
            }
            if (requestCode == GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                result = parseGalleryResult(data);
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        Uri[] results = null;
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            results = new Uri[]{cameraImageUri};
        }
        // Unlike parseGalleryResult, this path runs no png or jpg check and passes the returned
        // data string through as a parsed Uri.
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getDataString();
            if (result != null) {
                results = new Uri[]{Uri.parse(result)};
            }
        }
        filePathCallbacks.onReceiveValue(results);
        filePathCallbacks = null;
    }

    /**
     * Inner class so it can clear the enclosing client's pending callbacks.
     */
    class CancelListener implements DialogInterface.OnCancelListener {
        private CancelListener() {
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
        }
    }

}
