/*
 * Receives named calls from web pages running in a PinkWebView, carries each one out natively and
 * answers through a JsResponseCallback. Every handler taking (WebView, JSONObject, callback),
 * except verifyJSAPI and getInstalledApps, first asks PinkVerifyJsUtils.verifyMethodIsExist
 * whether its name is allowed by the shared static verifyResult; if not, it replies null and
 * stops. verifyJSAPI is the only code that replaces verifyResult, so one verification governs
 * every later gated call from any page. Handlers that open another screen hand their callback to
 * the PinkWebView, and the activity result answers later. The share-menu handlers pass a ShareNode
 * from call to call as a JSON string kept in the view's jsModel map. The ad handlers pass
 * AdStdNode objects from call to call through StaticValues.weexH5AdStdNodeMap, keyed by position.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.calvovel.libpinkpay.PaymentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.StaticValues;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.upyun.UpyUpLoadAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.location.SelectLocationActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsFansActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsFollowActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsSettingScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsWebBrowserActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.JSDialogNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RefreshWebViewCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.TableBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.WeatherBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunNode;
import calnofen.xiaoxiaotu.com.advance.ui.weex.manager.VAudioManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdRewardResult;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.PinkSSPAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.JrttAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTFullScreeenVideoAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTRewardVideoAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.weex_h5.WeexH5AdUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomJSDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomJSLoadingDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTopicShareDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;
import calnofen.xiaoxiaotu.com.advance.view.weex.PinkWXAdVideoView;

/**
 * js调用java的 方法集
 */

public class JsCallHandlers {
    private static final String TAG = "JsCallHandlers";
    /**
     * Names that checkJsApi reports as available. It is static, so it is shared by all pages.
     * checkJsApi fills it on every call, and nothing ever removes an entry.
     */
    private static HashMap<String, Boolean> jsApiMap;
    /**
     * The last result built by verifyJSAPI and read by every gated handler. It is set to null as
     * soon as a new verification starts and replaced when PinkVerifyJsUtils reports back, so for
     * that interval the gates see null.
     */
    private static VerifyJsResult verifyResult;

    static {
        // The map is created once, when the class loads. Its entries are only written in
        // checkJsApi, so it stays empty until the first checkJsApi call gets past its gate.
        jsApiMap = new HashMap<String, Boolean>();
    }

    /**
     * Holds no state; every handler is static and is called without an instance.
     */
    public JsCallHandlers() {

    }

    /**
     * 判断页面的某个api是否可用
     *
     * @param message
     * @param callback
     */
    public static void checkJsApi(WebView webView, JSONObject message, JsResponseCallback callback) {
        // Same gate as in every other handler: if verifyResult does not list this method name, the
        // page gets a null reply and nothing else runs.
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "checkJsApi")) {
            callback.apply(null);
            return;
        }
        LogUtil.d(TAG, "checkJsApi-->message=" + message.toString());
        // These puts are repeated on every call and are idempotent. Only names put here answer
        // true. A handler in this class that is missing from the list, for example screenshot or
        // showLoading, is reported false like any unknown name.
        jsApiMap.put("testLossTime", true);
        jsApiMap.put("getIMSI", true);
        jsApiMap.put("goBack", true);
        jsApiMap.put("setCallbackResult", true);
        jsApiMap.put("appJump", true);
        jsApiMap.put("share", true);
        jsApiMap.put("onMenuSharePink", true);
        jsApiMap.put("chooseCity", true);
        jsApiMap.put("updateWeather", true);
        jsApiMap.put("checkJsApi", true);
        jsApiMap.put("getUserInfo", true);
        jsApiMap.put("signatureUrl", true);
        jsApiMap.put("setWebviewTitle", true);
        jsApiMap.put("openWindow", true);
        jsApiMap.put("log", true);
        jsApiMap.put("passJson2Java", true);
        jsApiMap.put("alert", true);
        jsApiMap.put("getAppInfo", true);
        jsApiMap.put("startPingxxPay", true);
        jsApiMap.put("getPaymentChannels", true);
        jsApiMap.put("getNetworkType", true);
        jsApiMap.put("chooseUser", true);
        jsApiMap.put("presentLogin", true);
        jsApiMap.put("WXSubscribeAuthroize", true);
        jsApiMap.put("getInstalledApps", true);
        jsApiMap.put("uploadLogs", true);
        jsApiMap.put("verifyJSAPI", true);
        jsApiMap.put("hasAd", true);
        jsApiMap.put("showRewardedVideoAd", true);
        jsApiMap.put("onDisplayedAd", true);
        jsApiMap.put("clickAd", true);
        try {
            // org.json's getJSONArray throws when "jsApiList" is missing or is not an array. The
            // catch below then replies the plain string "fail" instead of an object.
            JSONArray jsArray = message.getJSONArray("jsApiList");
            JSONObject entity = new JSONObject();
            if (jsArray == null || jsArray.length() == 0) {
                // An empty list gets checkResult set to the string "[]", not to a JSONArray, so
                // the page receives a different type here than on the normal path.
                entity.put("checkResult", "[]");
                callback.apply(entity);
                return;
            }
            JSONArray entityMap = new JSONArray();
            // Each requested name becomes its own one-key object, in request order. For example,
            // jsApiList ["share","foo","share"] gives checkResult
            // [{"share":true},{"foo":false},{"share":true}]; duplicates are answered each time
            // they appear.
            for (int i = 0; i < jsArray.length(); i++) {
                String key = jsArray.getString(i);
                JSONObject nEntity = new JSONObject();
                if (jsApiMap.containsKey(key)) {
                    nEntity.put(key, jsApiMap.get(key));
                } else {
                    nEntity.put(key, false);
                }
                entityMap.put(nEntity);
            }
            entity.put("checkResult", entityMap);
            callback.apply(entity);
        } catch (Exception e) {
            // Any failure while building the reply, including a JSONException from put, is
            // reported as the bare string "fail".
            callback.apply("fail");
        }
    }

    /**
     * 计算js调用到达的耗时
     *
     * @param message
     * @param callback
     */
    public static void testLossTime(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "testLossTime")) {
            callback.apply(null);
            return;
        }
        try {
            // timeStamp must be in epoch milliseconds. The reply is the current device time minus
            // that value, as a decimal string: timeStamp 1000 read when now is 1250 gives "250". A
            // missing or non-numeric timeStamp makes getLong throw, and the reply is null.
            long timeStamp = message.getLong("timeStamp");
            long lossTime = System.currentTimeMillis() - timeStamp;
            // The reply is sent before the message is logged, so a failure in logging cannot hold
            // it back.
            callback.apply(lossTime + "");
            LogUtil.d(TAG, "message=" + message.toString());
        } catch (Exception e) {
            e.printStackTrace();
            callback.apply(null);
        }


    }

    /**
     * 获取imsi
     *
     * @param message
     * @param callback
     */
    public static void getIMSI(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "getIMSI")) {
            callback.apply(null);
            return;
        }
        // HardwareUtil is tried first. Only when it returns null is the secure ANDROID_ID setting
        // used instead. Whichever value comes out, null included, is passed to the page unchanged.
        String imsi = HardwareUtil.getPhoneIMSI(webView.getContext());

        if (imsi == null)
            imsi = Settings.Secure.getString(webView.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        Log.i(TAG, "getIMSI:" + imsi);
        callback.apply(imsi);
    }

    /**
     * 返回到上一界面
     *
     * @param message
     * @param callback
     */
    public static void goBack(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "goBack")) {
            callback.apply(null);
            return;
        }
        // Only a PinkWebBaseActivity host acts on the message, and this handler never applies the
        // callback after the gate. Any reply must come from the activity's own goBack.
        if (webView.getContext() instanceof PinkWebBaseActivity) {
            ((PinkWebBaseActivity) webView.getContext()).goBack(message);
        }
    }

    /**
     * 设置返回的json数据到上一个webview界面
     *
     * @param message
     * @param callback
     */
    public static void setCallbackResult(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "setCallbackResult")) {
            callback.apply(null);
            return;
        }
        // The whole message object is passed on to the hosting PinkWebBaseActivity. Other hosts
        // ignore the call, and in both cases this handler sends no reply of its own.
        if (webView.getContext() instanceof PinkWebBaseActivity) {
            ((PinkWebBaseActivity) webView.getContext()).setCallbackResult(message);
        }
    }

    /**
     * 应用内跳转
     *
     * @param message
     * @param callback
     */
    public static void appJump(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "appJump")) {
            callback.apply(null);
            return;
        }

        try {
            // Nothing happens, and no reply is sent, unless the host is an Activity and the
            // message has an "action" key.
            if (webView.getContext() instanceof Activity) {
                if (message.has("action")) {
                    String action = message.getString("action");
                    // 跳转到这些频道页时通知刷新主界面
                    if (action.contains("pinksns://channel/diaryhot") || action.contains("pinksns://channel/tab?pos=2")) {
                        // Event 20121 goes out on RxBus before the jump and only for these two
                        // action substrings, so subscribers hear about it even if the later jump
                        // throws.
                        RxBus.getDefault().send(new RxBusEvent(20121));
                    }
                    // The action is rewritten by ActionUtil.resetAction before dispatch. The cast
                    // to BaseActivity throws for any other Activity; the catch only prints it, so
                    // the page never receives "confirm" in that case.
                    action = ActionUtil.resetAction(action);
                    ActionUtil.stepToWhere((BaseActivity) webView.getContext(), action, "");
                    callback.apply("confirm");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 调起分享 功能
     *
     * @param message
     * @param callback
     */
    public static void share(final WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "share")) {
            callback.apply(null);
            return;
        }
        LogUtil.d(TAG, "share-->=" + message.toString());
        try {
            // The ShareNode is built from the page's fields, then its type is fixed to "web" and
            // the refresh, copy-URL and open-in-browser options are switched off, whatever the
            // message said.
            ShareNode shareNode = new ShareNode(message);
            shareNode.setType("web");
            shareNode.setRefresh(false);
            shareNode.setCopyUrl(false);
            shareNode.setOpenWithSafari(false);
            // The callback is handed to ShareWay, so the reply after the user picks a target comes
            // from there and not from this method. The cast requires an Activity host; any other
            // host ends in the "fail" reply.
            ShareWay shareWay = new ShareWay((Activity) webView.getContext(), shareNode, callback);
            // When ShareWay asks for a refresh, the page cache is cleared and the page reloaded;
            // the refreshCurrent flag is not consulted.
            shareWay.setRefreshWebViewCallBack(new RefreshWebViewCallBack() {

                @Override
                public void refreshView(boolean refreshCurrent) {
                    if (webView != null) {
                        webView.clearCache(true);
                        webView.reload();
                    }
                }
            });
            // Shows the share sheet with code 30002 and false. The values are passed to ShareWay
            // as they are, and their handling lies there.
            shareWay.showNetAlert(webView.getContext(), 30002, false);
        } catch (Exception e) {
            callback.apply("fail");
        }
    }

    /**
     * 调用系统分享 功能
     *
     * @param message
     * @param callback
     */
    public static void shareWithPlatform(final WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "shareWithPlatform")) {
            callback.apply(null);
            return;
        }
        try {
            // All three conditions must hold. If one is missing, the method returns without ever
            // applying the callback, so the page waits with no answer.
            if (webView.getContext() instanceof Activity && message.has("text") && message.has("image_path")) {
                String text = message.getString("text");
                String path = message.getString("image_path");
                // An empty image_path means a plain-text share: text goes out as EXTRA_TEXT
                // through a system chooser, and the page gets {"msg":"confirm"} once the chooser
                // is started, not after the user picks a target.
                if (TextUtils.isEmpty(path)) {
                    android.content.Intent shareIntent = new android.content.Intent();
                    shareIntent.setAction(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                    shareIntent = android.content.Intent.createChooser(shareIntent, "分享到");
                    webView.getContext().startActivity(shareIntent);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("msg", "confirm");
                        callback.apply(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The image path is sorted by prefix. Anything starting with "http" (so also
                    // "https") is downloaded first. A "file" URI is turned into a file-system
                    // path. Anything else is taken to be a plain file path already.
                    if (path.startsWith("http")) {
                        // The download is asynchronous. The reply is deferred to onSuccess or
                        // onFailure, and this method returns right away without replying.
                        HttpClient.getInstance().download(TableBuild.downloadImageViewFile(path), new DownResponseHandler(webView.getContext()) {
                            @Override
                            public void onSuccess(HttpResponse response) {
                                super.onSuccess(response);
                                // The downloaded file's local path is the toString of the response
                                // object. FileUtil.getUriForFile turns it into the Uri sent as
                                // EXTRA_STREAM.
                                String pathUrl = response.getObject().toString();
                                Uri imageUri = FileUtil.getUriForFile(webView.getContext(), new File(pathUrl));
                                android.content.Intent shareIntent = new android.content.Intent();
                                shareIntent.setAction(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                                shareIntent = android.content.Intent.createChooser(shareIntent, "分享到");
                                webView.getContext().startActivity(shareIntent);

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("msg", "confirm");
                                    callback.apply(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, ResponseNode response) {
                                super.onFailure(statusCode, response);

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // A failed download is the only branch here that replies
                                    // {"msg":"fail"}.
                                    jsonObject.put("msg", "fail");
                                    callback.apply(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (path.startsWith("file")) {
                        android.content.Intent shareIntent2 = new android.content.Intent();
                        shareIntent2.setAction(android.content.Intent.ACTION_SEND);
                        shareIntent2.setType("image/*");
                        shareIntent2.putExtra(android.content.Intent.EXTRA_STREAM, FileUtil.getUriForFile(webView.getContext(), new File(Uri.parse(path).getPath())));
                        shareIntent2 = android.content.Intent.createChooser(shareIntent2, "分享到");
                        webView.getContext().startActivity(shareIntent2);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("msg", "confirm");
                            callback.apply(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No prefix matched, so the string is used directly as a file path, e.g.
                        // "/sdcard/a.png".
                        Uri imageUri = FileUtil.getUriForFile(webView.getContext(), new File(path));
                        android.content.Intent shareIntent2 = new android.content.Intent();
                        shareIntent2.setAction(android.content.Intent.ACTION_SEND);
                        shareIntent2.setType("image/*");
                        shareIntent2.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                        shareIntent2 = android.content.Intent.createChooser(shareIntent2, "分享到");
                        webView.getContext().startActivity(shareIntent2);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("msg", "confirm");
                            callback.apply(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown before the chooser starts ends here, and the reply is the same
            // {"msg":"confirm"} object the success paths send.
            e.printStackTrace();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "confirm");
                callback.apply(jsonObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * screenshot 截屏 功能
     *
     * @param message
     * @param callback
     */
    public static void screenshot(final WebView webView, JSONObject message, JsResponseCallback callback) {
        // Same gate as the other handlers. It reads the static field through the class name, which
        // refers to the same verifyResult.
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, JsCallHandlers.verifyResult, "screenshot")) {
            callback.apply(null);
            return;
        }
        try {
            if (webView.getContext() instanceof Activity) {
                final String save_cdn;
                String save_album, area;
                // save_cdn, save_album and area must all be present. Otherwise the method returns
                // without a reply. Both flags count as set only when their string is exactly "1".
                if (message.has("save_cdn") && message.has("save_album") && message.has("area")) {
                    save_cdn = message.getString("save_cdn");
                    area = message.getString("area");
                    save_album = message.getString("save_album");
                } else {
                    return;
                }
                Bitmap bitmap = null;
                // The screenshot is taken from the host Activity's window. The null bitmap passed
                // in is only the starting value of the variable that receives the result.
                bitmap = XxtBitmapUtil.takeScreenShot((Activity) webView.getContext(), bitmap);
                // The shot is cut to the page-supplied area. If cropping fails even on its retry,
                // the exception reaches the outer catch and the reply is the "fail" payload.
                bitmap = cropScreenshot(bitmap, area, webView.getContext());
                // Each shot gets a fresh UUID-named PNG in the SNS photo folder, so repeated calls
                // never overwrite one another.
                final String path = SystemUtil.getSnsPhotoFolder() + IOLib.UUID() + ".png";
                // The crop must be on disk before the next steps, because both the upload and the
                // album copy read it from this path.
                XxtBitmapUtil.saveBitmapToSD(bitmap, path);
                // With save_cdn "1" the reply waits for the upload to finish. Any other value
                // answers at once with an empty cdn_url.
                if ("1".equals(save_cdn)) {
                    SnsAttachment snsAttachment = new SnsAttachment();
                    snsAttachment.setSourcePath(path);
                    snsAttachment.setAttachmentPath(path);
                    snsAttachment.setAttachmentType(1);
                    UpyUpLoadAsyncTask upyUpLoadAsyncTask = new UpyUpLoadAsyncTask(webView.getContext(), snsAttachment, new NetCallbacks.LoadResultCallback() {
                        @Override
                        public void report(boolean isSuccess, Object obj) {
                            UpYunNode upYunNode = (UpYunNode) obj;

                            // The upload task reports a result object, cast here to UpYunNode. A
                            // missing node counts as a failure below even when isSuccess is true.
                            onUploadResult(isSuccess, upYunNode);
                        }

                        public void onUploadResult(boolean isSuccess, UpYunNode upYunNode) {
                            if (isSuccess && upYunNode != null) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("result", "success");
                                    // In this branch the album copy is made only after a
                                    // successful upload; a failed upload never saves to the album.
                                    if ("1".equals(save_album)) {
                                        String album_path = XxtBitmapUtil.saveToPhoto(path, webView.getContext());
                                        jsonObject.put("album_path", album_path);
                                    } else {
                                        jsonObject.put("album_path", "");
                                    }

                                    jsonObject.put("tmp_path", path);
                                    // cdn_url is a fixed host prefix joined to the path returned
                                    // by upYunNode.getUrl().
                                    jsonObject.put("cdn_url", "https://img.photo-cdn.example" + upYunNode.getUrl());
                                    callback.apply(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // On a failed upload every path field is an empty string, so
                                    // the page can rely on all four keys being present.
                                    jsonObject.put("result", "fail");
                                    jsonObject.put("tmp_path", "");
                                    jsonObject.put("cdn_url", "");
                                    jsonObject.put("album_path", "");
                                    callback.apply(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    });
                    // The upload runs asynchronously. This method returns, and the reply comes
                    // later from report.
                    upyUpLoadAsyncTask.execute();
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("result", "success");
                        // Without the upload the album copy is still made when save_album is "1",
                        // and tmp_path points to the local PNG written above.
                        if ("1".equals(save_album)) {
                            String album_path = XxtBitmapUtil.saveToPhoto(path, webView.getContext());
                            jsonObject.put("album_path", album_path);
                        } else {
                            jsonObject.put("album_path", "");
                        }
                        jsonObject.put("tmp_path", path);
                        jsonObject.put("cdn_url", "");
                        callback.apply(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception up to this point, including a failed crop retry or a non-Activity
            // cast, is reported with the same four-key "fail" shape as a failed upload.
            e.printStackTrace();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", "fail");
                jsonObject.put("tmp_path", "");
                jsonObject.put("cdn_url", "");
                jsonObject.put("album_path", "");
                callback.apply(jsonObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * 按750宽的坐标裁剪截图，area为 "x,y,宽,高"
     */
    private static Bitmap cropScreenshot(Bitmap bitmap, String areaStr, Context context) {
        // Converts "x,y,w,h" in page coordinates, where the page is 750 units wide, into pixels on
        // this screen and cuts that rectangle out of the screenshot.
        Bitmap bitmap2 = null;
        int offsetXint = 0;
        int offsetYint = 144;
        int widthint = 1080;
        int heightint = 1920;
        try {

            int screenW = SystemUtil.getScreenSize(context)[0];
            // Scale from page units to device pixels. On a 1080-pixel-wide screen the ratio is
            // 1080 / 750 = 1.44.
            float ratio = (float) screenW / (float) 750;
            // Fewer than four comma-separated parts make the indexing below throw, which goes
            // straight to the fallback crop with the defaults. For example, "10,20" crops at 0,144
            // with size 1080x1920.
            String[] areaSplStr = areaStr.split(",");
            String offsetX = areaSplStr[0];
            String offsetY = areaSplStr[1];
            String width = areaSplStr[2];
            String height = areaSplStr[3];

            Float offsetXfloat = Float.parseFloat(offsetX.trim());
            Float offsetYfloat = Float.parseFloat(offsetY.trim());
            Float widthfloat = Float.parseFloat(width.trim());
            Float heightfloat = Float.parseFloat(height.trim());

            // intValue drops the fraction before scaling, and the cast drops it again afterwards.
            // At ratio 1.44, "0,100,750,500" becomes x 0, y 144, w 1080, h 720, and "10.9" becomes
            // 10 → 14.4 → 14.
            offsetXint = (int) (offsetXfloat.intValue() * ratio);
            offsetYint = (int) (offsetYfloat.intValue() * ratio);
            widthint = (int) (widthfloat.intValue() * ratio);
            heightint = (int) (heightfloat.intValue() * ratio);


            // Bitmap.createBitmap throws IllegalArgumentException if the rectangle does not fit
            // inside the source bitmap.
            bitmap2 = Bitmap.createBitmap(bitmap, offsetXint, offsetYint, widthint, heightint, null, false);

        } catch (Exception e) {
            // The catch asks for garbage collection and finalization, then tries the same crop
            // once more. It uses the scaled values if they were computed, and the defaults
            // otherwise. A second failure is not caught here and goes back to screenshot.
            System.gc();
            System.runFinalization();
            bitmap2 = Bitmap.createBitmap(bitmap, offsetXint, offsetYint, widthint, heightint, null, false);
        }
        return bitmap2;
    }

    /**
     * 分享给人 功能
     *
     * @param message
     * @param callback
     */
    public static void onMenuSharePink(final WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "onMenuSharePink")) {
            callback.apply(null);
            return;
        }
        // A null message ends the call without any reply.
        if (message == null)
            return;
        LogUtil.d(TAG, "onMenuSharePink-->message=" + message.toString());
        ShareNode shareNode = new ShareNode();
        try {
            // The ShareNode from the previous call is kept as a JSON string under "jsModel" on the
            // PinkWebView. That stored node is the starting point, and this message only adds its
            // action_url to it.
            String shareNodeStr = (String) ((PinkWebView) webView).getJsModel().get("jsModel");
            LogUtil.d(TAG, "onMenuShareSocial->=" + ((PinkWebView) webView).getJsModel().get("jsModel"));
            JSONObject jsonObject = new JSONObject(shareNodeStr);
            // A stored node is reused only if it has a non-empty title. If the JSON parses but has
            // no title, an empty ShareNode is kept, not one built from the message.
            if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("title"))) {
                shareNode = PinkJSON.parseObject(shareNodeStr, ShareNode.class);
            }
        } catch (Exception e) {
            // Reaching here means there was no stored string (new JSONObject(null) throws), the
            // JSON was bad, or the view is not a PinkWebView. In each case the node is built from
            // this message instead.
            e.printStackTrace();
            shareNode = new ShareNode(message);
        }
        try {
            // action_url from the page overrides whatever the stored or parsed node held.
            if (message.has("action_url")) {
                shareNode.setAction_url(message.getString("action_url"));
            }
            LogUtil.d(TAG, "jsMessage==" + message);
            if (shareNode != null) {
                // Listeners are told with code 31005, and then the updated node is written back as
                // a JSON string. The next share-menu call starts from it. No reply is sent on
                // success.
                ListenerNode.getListenerNode().refreshListener(31005);
                HashMap<String, Object> jsModel = new HashMap<>();
                jsModel.put("jsModel", PinkJSON.toJSONString(shareNode));
                ((PinkWebView) webView).setJsModel(jsModel);
            } else {
                LogUtil.d(TAG, "服务器又传空数据");
            }

        } catch (Exception e) {
            e.printStackTrace();
            callback.apply("fail");
        }
    }

    /**
     * 分享朋友圈 功能
     *
     * @param message
     * @param callback
     */
    public static void onMenuShareSocial(final WebView webView, JSONObject message, JsResponseCallback callback) {
        // Same gate as the other handlers.
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "onMenuShareSocial")) {
            callback.apply(null);
            return;
        }
        if (message == null)
            return;
        ShareNode shareNode = new ShareNode();
        try {
            // Same stored-node lookup as onMenuSharePink. A reused node needs a non-empty title;
            // on a parse failure or cast failure the node is built from the message.
            String shareNodeStr = (String) ((PinkWebView) webView).getJsModel().get("jsModel");
            LogUtil.d(TAG, "onMenuShareSocial->=" + ((PinkWebView) webView).getJsModel().get("jsModel"));
            JSONObject jsonObject = new JSONObject(shareNodeStr);
            if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("title"))) {
                shareNode = PinkJSON.parseObject(shareNodeStr, ShareNode.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            shareNode = new ShareNode(message);
        }
        LogUtil.d(TAG, "onMenuShareSocial-->message=" + message.toString());
        try {
            // target_url from the page replaces the stored node's target URL when present.
            if (message.has("target_url")) {
                shareNode.setTargetUrl(message.getString("target_url"));
            }
            LogUtil.d(TAG, "jsMessage==" + message);
            if (shareNode != null) {
                // Code 31006 is posted, and the node is written back to jsModel. Only a failure at
                // this stage sends the "fail" reply.
                ListenerNode.getListenerNode().refreshListener(31006);
                HashMap<String, Object> jsModel = new HashMap<>();
                jsModel.put("jsModel", PinkJSON.toJSONString(shareNode));
                LogUtil.d(TAG, "onMenuShareSocial->PinkJSON.toJSONString(shareNode)=" + PinkJSON.toJSONString(shareNode));
                ((PinkWebView) webView).setJsModel(jsModel);
            } else {
                LogUtil.d(TAG, "服务器又传 空数据");
            }
        } catch (Exception e) {
            callback.apply("fail");
            e.printStackTrace();
        }
    }

    /**
     * hideOptionMenu 隐藏选项菜单
     *
     * @param message
     * @param callback
     */
    public static void hideOptionMenu(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "hideOptionMenu")) {
            callback.apply(null);
            return;
        }
        LogUtil.d(TAG, "hideOptionMenu-->被调用 message=" + message);
        // Posts code 31001 to the ListenerNode listeners. The message content is not used, and no
        // reply is sent.
        ListenerNode.getListenerNode().refreshListener(31001);
    }

    /**
     * showOptionMenu 显示特有选项内容
     *
     * @param message
     * @param callback
     */
    public static void showOptionMenu(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "showOptionMenu")) {
            callback.apply(null);
            return;
        }
        LogUtil.d(TAG, "showOptionMenu-->message=" + message.toString());
        ShareNode shareNode = new ShareNode();
        try {
            // Unlike the other menu handlers, this one rebuilds the node with the
            // ShareNode(JSONObject) constructor. If the lookup fails, it keeps the empty ShareNode
            // and does not fall back to the message.
            String shareNodeStr = (String) ((PinkWebView) webView).getJsModel().get("jsModel");
            LogUtil.d(TAG, "showOptionMenu->=" + ((PinkWebView) webView).getJsModel().get("jsModel"));
            JSONObject jsonObject = new JSONObject(shareNodeStr);
            if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("title"))) {
                shareNode = new ShareNode(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shareNode != null) {
            // The node goes out first as a RefreshNode with code 31004, then bare code 31000 is
            // posted. jsModel is not written back here.
            RefreshNode refreshNode = new RefreshNode(31004, shareNode);
            ListenerNode.getListenerNode().refreshListener(refreshNode);
            ListenerNode.getListenerNode().refreshListener(31000);
        } else {
            ListenerNode.getListenerNode().refreshListener(31001);
        }

    }

    /**
     * showMenuItems 显示指定的功能选项按钮
     *
     * @param message
     * @param callback
     */
    public static void showMenuItems(final WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "showMenuItems")) {
            callback.apply(null);
            return;
        }
        if (message == null)
            return;
        Log.i(TAG, "showMenuItems-->message=" + message.toString());
        try {
            // "menuList" is required. If it is missing or not an array, the JSONException is
            // caught below and the reply is "fail".
            JSONArray jsonArray = message.getJSONArray("menuList");
            if (jsonArray.length() == 0) {
                // An empty list only posts 31001 and leaves jsModel as it was.
                ListenerNode.getListenerNode().refreshListener(31001);
            } else {
                String shareNodeStr = "";
                ShareNode shareNode = null;
                try {
                    shareNodeStr = (String) ((PinkWebView) webView).getJsModel().get("jsModel");
                    LogUtil.d(TAG, "showMenuItems->=" + ((PinkWebView) webView).getJsModel().get("jsModel"));
                    JSONObject jsonObject = new JSONObject(shareNodeStr);
                    if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("title"))) {
                        shareNode = PinkJSON.parseObject(shareNodeStr, ShareNode.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    shareNode = new ShareNode(message);
                }

                if (shareNode != null) {
                    int shareToType = 0;
                    // Pink and social entries add 1 and 2 to shareToType; the other items set
                    // flags on the node. For example,
                    // ["menuItem:share:pink","menuItem:share:social"] gives 3, which is "all". A
                    // repeated entry counts again, so two pink entries give 2, which is "social".
                    // Unknown items are skipped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LogUtil.d(TAG, "jsonArray[" + i + "]=" + jsonArray.get(i));
                        if ("menuItem:notifyAll".equals(jsonArray.get(i))) {
                            shareNode.setRefresh(true);
                        } else if ("menuItem:share:pink".equals(jsonArray.get(i))) {
                            shareToType += 1;
                        } else if ("menuItem:share:social".equals(jsonArray.get(i))) {
                            shareToType += 2;
                        } else if ("menuItem:copyUrl".equals(jsonArray.get(i))) {
                            shareNode.setCopyUrl(true);
                        } else if ("menuItem:openWithSafari".equals(jsonArray.get(i))) {
                            shareNode.setOpenWithSafari(true);
                        }
                    }
                    switch (shareToType) {
                        case 3:
                            shareNode.setShareTypeNet("all");
                            break;
                        case 2:
                            shareNode.setShareTypeNet("social");
                            break;
                        case 1:
                            shareNode.setShareTypeNet("pink");
                            break;
                        // When neither share item is listed, the node keeps whatever share type it
                        // already had.
                        case 0:
                            break;
                        default:
                            break;
                    }
                    // With no stored model string (empty, null, or never read because the cast
                    // failed), the share type becomes "other", whatever the items above chose.
                    if (TextUtils.isEmpty(shareNodeStr)) {
                        shareNode.setShareTypeNet("other");
                    }
                    if (shareNode != null) {
                        LogUtil.d(TAG, "showMenuItems-->shareNode=" + shareNode.toString());
                        // The same 31004 then 31000 sequence as showOptionMenu. The updated node
                        // is then stored back in jsModel for the next menu call.
                        RefreshNode refreshNode = new RefreshNode(31004, shareNode);
                        ListenerNode.getListenerNode().refreshListener(refreshNode);
                        ListenerNode.getListenerNode().refreshListener(31000);
                        HashMap<String, Object> jsModel = new HashMap<>();
                        jsModel.put("jsModel", PinkJSON.toJSONString(shareNode));
                        ((PinkWebView) webView).setJsModel(jsModel);
                    }

                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            callback.apply("fail");
        }

    }

    /**
     * hideMenuItems 隐藏指定的功能选项按钮
     *
     * @param message
     * @param callback
     */
    public static void hideMenuItems(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "hideMenuItems")) {
            callback.apply(null);
            return;
        }
        if (message == null)
            return;
        LogUtil.d(TAG, "hideMenuItems-->message=" + message.toString());
        try {
            // "menuList" is required. If it is missing or not an array, the reply is "fail".
            JSONArray jsonArray = message.getJSONArray("menuList");
            if (jsonArray.length() == 0) {
                // An empty hide list posts 31000, the opposite of showMenuItems' empty case.
                ListenerNode.getListenerNode().refreshListener(31000);
            } else {
                String shareNodeStr = "";
                ShareNode shareNode = null;
                try {
                    shareNodeStr = (String) ((PinkWebView) webView).getJsModel().get("jsModel");
                    LogUtil.d(TAG, "hideMenuItems->=" + ((PinkWebView) webView).getJsModel().get("jsModel"));
                    JSONObject jsonObject = new JSONObject(shareNodeStr);
                    if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("title"))) {
                        shareNode = PinkJSON.parseObject(shareNodeStr, ShareNode.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    shareNode = new ShareNode(message);
                }
                if (shareNode != null) {
                    int hideType = 0;
                    int shareValue = 0;
                    // Every recognised item clears its flag and adds 1 to hideType. Pink adds 1
                    // and social adds 2 to shareValue. ["menuItem:share:pink"] gives hideType 1
                    // and shareValue 1. Repeats count again, so the same item five times also
                    // gives hideType 5.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LogUtil.d(TAG, "jsonArray[" + i + "]=" + jsonArray.get(i));
                        if ("menuItem:notifyAll".equals(jsonArray.get(i))) {
                            shareNode.setRefresh(false);
                            hideType += 1;
                        } else if ("menuItem:share:pink".equals(jsonArray.get(i))) {
                            shareNode.setShareToPink(false);
                            shareValue += 1;
                            hideType += 1;
                        } else if ("menuItem:share:social".equals(jsonArray.get(i))) {
                            shareNode.setShareToSocial(false);
                            shareValue += 2;
                            hideType += 1;
                        } else if ("menuItem:copyUrl".equals(jsonArray.get(i))) {
                            shareNode.setCopyUrl(false);
                            hideType += 1;
                        } else if ("menuItem:openWithSafari".equals(jsonArray.get(i))) {
                            shareNode.setOpenWithSafari(false);
                            hideType += 1;
                        }
                    }

                    // shareValue says which share targets are hidden: 0 hides none, so "all"; 1
                    // hides pink, leaving "social"; 2 hides social, leaving "pink"; 3 hides both,
                    // so "other". Repeats can push it past 3, and then the type is left as it was.
                    switch (shareValue) {
                        case 0:
                            shareNode.setShareTypeNet("all");
                            break;
                        case 1:
                            shareNode.setShareTypeNet("social");
                            break;
                        case 2:
                            shareNode.setShareTypeNet("pink");
                            break;
                        case 3:
                            shareNode.setShareTypeNet("other");
                            break;
                        default:
                            break;
                    }
                    // Without a stored model string the type becomes "other", as in showMenuItems.
                    if (TextUtils.isEmpty(shareNodeStr)) {
                        shareNode.setShareTypeNet("other");
                    }
                    // With hideType 5, for example all five distinct items listed, only 31001 is
                    // posted and the updated node is not saved to jsModel.
                    if (hideType == 5) {
                        ListenerNode.getListenerNode().refreshListener(31001);
                    } else if (shareNode != null) {
                        LogUtil.d(TAG, "hideMenuItems-->shareNode=" + shareNode.toString());
                        RefreshNode refreshNode = new RefreshNode(31004, shareNode);
                        ListenerNode.getListenerNode().refreshListener(refreshNode);
                        ListenerNode.getListenerNode().refreshListener(31000);

                        HashMap<String, Object> jsModel = new HashMap<>();
                        jsModel.put("jsModel", PinkJSON.toJSONString(shareNode));
                        ((PinkWebView) webView).setJsModel(jsModel);
                    } else {
                        ListenerNode.getListenerNode().refreshListener(31001);
                    }

                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            callback.apply("fail");
        }
    }

    /**
     * getPaymentChannels 获取原生收银台的支付渠道，只返回支付宝
     *
     * @param message
     * @param callback
     */
    public static void getPaymentChannels(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "getPaymentChannels")) {
            callback.apply(null);
            return;
        }
        LogUtil.d(TAG, "getPaymentChannels");
        try {
            JSONObject result = new JSONObject();
            JSONObject entity = new JSONObject();
            // The reply is fixed as {"channels":[{"alipay":...}]}, with one channel whatever the
            // message asked for.
            entity.put("alipay", "支付宝");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(entity);
            result.put("channels", jsonArray);
            LogUtil.d(TAG, result.toString() + "");
            callback.apply(result);
        } catch (Exception e) {
            callback.apply("fail");
        }

    }

    /**
     * startPingxxPay 调起 原生收银台
     *
     * @param message
     * @param callback
     */
    public static void startPingxxPay(final WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "startPingxxPay")) {
            callback.apply(null);
            return;
        }
        LogUtil.d(TAG, "startPingxxPay");
        LogUtil.d(TAG, "message.toString(" + message.toString());
        // When PhoneUtils.isFastClick is true, the call is dropped silently with no reply.
        if (PhoneUtils.isFastClick()) {
            return;
        }
        String channel = message.optString("channel");
        // For "wx" and "qpay" the matching app must be installed. If it is not, an error dialog is
        // shown and the method returns with no reply. Other channels skip the check.
        if ("wx".equals(channel)) {
            boolean isInstalledWeChat = WXAPIFactory.createWXAPI(webView.getContext(), "").isWXAppInstalled();
            if (!isInstalledWeChat) {
                NewCustomDialog.showSingleDialog(webView.getContext(), webView.getContext().getString(R.string.wx_uninstalled), NewCustomDialog.DIALOG_TYPE.FAILIURE);
                return;
            }
        } else if ("qpay".equals(channel)) {
            boolean isMobileQQInstalled = OpenApiFactory.getInstance(webView.getContext(), "YOUR_QQ_WALLET_APP_ID").isMobileQQInstalled();
            if (!isMobileQQInstalled) {
                NewCustomDialog.showSingleDialog(webView.getContext(), webView.getContext().getString(R.string.qq_uninstalled), NewCustomDialog.DIALOG_TYPE.FAILIURE);
                return;
            }
        }

        try {
            // The full message is saved in SPUtil under "pingpp_message" before the payment screen
            // starts.
            SPUtil.put(webView.getContext(), "pingpp_message", message.toString());
            // The host must be an SnsWebBrowserActivity and the view a PinkWebView. If either cast
            // fails, the reply is "fail" and nothing is launched.
            SnsWebBrowserActivity activity = (SnsWebBrowserActivity) webView.getContext();
            ((PinkWebView) webView).setOnActivityResultCallback(callback);
            Intent payActivityIntent = new Intent(activity, PaymentActivity.class);
            String chargeUrl = message.toString();
            // The whole message JSON, not just a URL, goes to PaymentActivity as the CHARGE extra.
            // The result comes back with PinkWebView.REQUEST_CODE_PAYMENT through the callback
            // stored on the view.
            payActivityIntent.putExtra("net.calvovel.pinkpay.PaymentActivity.CHARGE", chargeUrl);
            activity.startActivityForResult(payActivityIntent, PinkWebView.REQUEST_CODE_PAYMENT);
        } catch (Exception e) {
            callback.apply("fail");
        }

    }

    /**
     * 微信订阅消息授权
     *
     * @param message
     * @param callback
     */
    public static void WXSubscribeAuthroize(WebView webView, final JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "WXSubscribeAuthroize")) {
            callback.apply(null);
            return;
        }
        Log.e(TAG, "WXSubscribeAuthroize==" + message.toString());
        // Same fast-click guard as startPingxxPay: a dropped call gets no reply.
        if (PhoneUtils.isFastClick()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message.toString());
            // 将json串转为请求，调用微信SDK
            SubscribeMessage.Req request = new SubscribeMessage.Req();
            // optInt and optString fall back to 0 and "" when scene, template_id or reserved are
            // missing, so a missing field never throws here.
            request.scene = json.optInt("scene");
            request.templateID = json.optString("template_id");
            request.reserved = json.optString("reserved");
            // A host other than SnsWebBrowserActivity makes this cast throw. The catch then
            // replies errorno 1 and the request is never sent.
            final SnsWebBrowserActivity activity = (SnsWebBrowserActivity) webView.getContext();
            WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID").sendReq(request);
            IntentFilter filter = new IntentFilter();
            filter.addAction("wxsmallroutine");
            // Listens on the local broadcast "wxsmallroutine" and expects a serializable map under
            // "resp". It forwards that map unchanged and unregisters itself after the first
            // delivery. It is registered only after sendReq has been called.
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Map<String, Object> result = (HashMap<String, Object>) intent.getSerializableExtra("resp");
                    callback.apply(result);
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            };
            LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, filter);
        } catch (Exception e) {
            // Any failure while building or sending the request is answered with
            // {"errorno":1,"errormsg":...}.
            Map<String, Object> param = new HashMap<>();
            param.put("errorno", 1);
            param.put("errormsg", "参数错误");
            callback.apply(param);
        }
        // After both the success and failure paths, the callback is also stored on the view as its
        // activity-result callback. This cast throws if the view is not a PinkWebView.
        Log.e(TAG, "JsResponseCallback");
        Log.e(TAG, "message.toString: " + message.toString());
        ((PinkWebView) webView).setOnActivityResultCallback(callback);

    }

    /**
     * chooseCity 城市选择
     *
     * @param message
     * @param callback
     */
    public static void chooseCity(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "chooseCity")) {
            callback.apply(null);
            return;
        }
        try {
            LogUtil.d(TAG, "chooseCity-> message=" + message.toString());
            if (webView.getContext() instanceof Activity) {

                // SelectLocationActivity receives the page's "type" string, and web_city set to 1.
                Intent intent = new Intent(webView.getContext(), SelectLocationActivity.class);
                intent.putExtra("type", message.optString("type"));
                intent.putExtra("web_city", 1);
                // getClass is compared exactly, so a subclass of PinkWebView, or a null callback,
                // only starts the screen with no result. Otherwise the callback is stored on the
                // view and the screen is started with request code 100.
                if (callback == null || webView.getClass() != PinkWebView.class) {
                    webView.getContext().startActivity(intent);
                } else {
                    ((PinkWebView) webView).setOnActivityResultCallback(callback);
                    ((Activity) webView.getContext()).startActivityForResult(intent, 100);
                }
            }
        } catch (Exception e) {
            callback.apply("fail");
        }

    }

    /**
     * 更新天气
     *
     * @param message
     * @param callback
     */
    public static void updateWeather(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "updateWeather")) {
            callback.apply(null);
            return;
        }
        try {
            // cityid defaults to "" when missing. The weather request is queued with no reply
            // handler, so the page is answered only if queueing throws.
            String cityId = message.optString("cityid");
            HttpClient.getInstance().enqueue(WeatherBuild.getWeatherDetail(cityId));
        } catch (Exception e) {
            callback.apply("fail");
        }
    }

    /**
     * getUserInfo 获取用户信息
     *
     * @param message
     * @param callback
     */
    public static void getUserInfo(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "getUserInfo")) {
            callback.apply(null);
            return;
        }
        LogUtil.d(TAG, "getUserInfo->callback=" + callback);
        // A logged-in user with a token gets MyPeopleNode's toJson. Otherwise the reply is an
        // empty JSONObject, not null.
        if (FApplication.checkLoginAndToken()) {
            callback.apply(MyPeopleNode.getPeopleNode().toJson());
        } else {
            callback.apply(new JSONObject());
        }
    }

    /**
     * getNetworkType 获取网络状态
     *
     * @param message
     * @param callback 返回 {"type": 网络类型}
     */
    public static void getNetworkType(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "getNetworkType")) {
            callback.apply(null);
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // The reply is {"type": ...} with whatever NetUtils reports. If put fails, the empty
            // result object is still sent, so the page always gets an object.
            result.put("type", NetUtils.getNetworkType(webView.getContext()));
            callback.apply(result);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.apply(result);
        }
    }

    /**
     * signatureUrl 获取签名后的url
     *
     * @param message {url:''}
     * @param callback {url:''}
     */
    public static void signatureUrl(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "signatureUrl")) {
            callback.apply(null);
            return;
        }
        LogUtil.d(TAG, "signatureUrl-->message=" + message.toString());
        JSONObject result = new JSONObject();
        try {
            // Only a logged-in user gets a signed URL. Not logged in, or a missing "url"
            // (getString throws into the empty catch), both end in the empty {} below.
            if (FApplication.checkLoginAndToken()) {
                result.put("url", ApiUtil.getSignParam(message.getString("url")));
                callback.apply(result);
                return;
            }
        } catch (Exception e) {
        }
        callback.apply(result);
    }

    /**
     * 设置界面标题
     *
     * @param message
     * @param callback
     */
    public static void setWebviewTitle(WebView webView, JSONObject message, JsResponseCallback callback) {
        // Logging happens before the gate, so even a refused call is logged.
        LogUtil.d(TAG, "setWebviewTitle-->message=" + message.toString());
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "setWebviewTitle")) {
            callback.apply(null);
            return;
        }
        try {
            // The host is checked as an Activity but cast to PinkWebBaseActivity. Any other
            // Activity throws into the empty catch, the title is not set and the page gets no
            // reply.
            if (webView.getContext() instanceof Activity) {
                if (message.has("title")) {
                    final String title = message.getString("title");
                    ((PinkWebBaseActivity) webView.getContext()).setWebActivityTitle(title);
                    callback.apply("confirm");
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 获取应用信息
     *
     * @param message
     * @param callback
     */
    public static void getAppInfo(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "getAppInfo")) {
            callback.apply(null);
            return;
        }
        LogUtil.d(TAG, "getAppInfo-->message=" + message.toString());
        // The reply is whatever ApiUtil.getAppInfos returns; the message is not read.
        JSONObject appInfo = ApiUtil.getAppInfos();
        callback.apply(appInfo);
    }

    /**
     * 打开新界面功能
     *
     * @param message
     * @param callback
     */
    public static void openWindow(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "openWindow")) {
            callback.apply(null);
            return;
        }
        LogUtil.d(TAG, "openWindow-->message=" + message.toString());
        try {
            if (webView.getContext() instanceof Activity) {
                String url = null;
                boolean isModal = false, newProcess = false;
                // "url" is required. Without it the method returns with no reply.
                if (message.has("url")) {
                    url = message.getString("url");
                } else
                    return;
                if (message.has("isModal")) {
                    // org.json's getBoolean accepts a JSON boolean or the strings "true" and
                    // "false". Any other value throws, is printed, and the window is not opened.
                    isModal = message.getBoolean("isModal");
                }
                if (message.has("newProcess")) {
                    newProcess = message.getBoolean("newProcess");
                }

                final Intent intent = new Intent(webView.getContext(), SnsWebBrowserActivity.class);
                // The URL is always passed through ApiUtil.getSignParam before opening, with no
                // login check, unlike signatureUrl.
                intent.putExtra("url", ApiUtil.getSignParam(url));

                // newProcess adds NEW_TASK and MULTIPLE_TASK, so the page opens as a separate
                // task, even when one is already running.
                if (newProcess) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                Log.d(TAG, url);
                // Same rule as chooseCity: only an exact PinkWebView with a callback waits for a
                // result, under request code 100.
                if (callback == null || webView.getClass() != PinkWebView.class) {
                    webView.getContext().startActivity(intent);
                } else {
                    ((PinkWebView) webView).setOnActivityResultCallback(callback);
                    ((Activity) webView.getContext()).startActivityForResult(intent, 100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打印日志
     *
     * @param message
     * @param callback
     */
    public static void log(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "log")) {
            callback.apply(null);
            return;
        }
        LogUtil.d(TAG, "log-->message=" + message.toString());
        try {
            // The page's "msg" is written to the Android log under the tag "JScallLog". A missing
            // msg is printed as an exception, and no reply is ever sent.
            Log.i("JScallLog", message.getString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a user list so the page can pick a person. The choice comes back through the activity
     * result when the caller is a PinkWebView with a callback.
     */
    public static void chooseUser(final WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "chooseUser")) {
            callback.apply(null);
            return;
        }
        try {
            LogUtil.d(TAG, "chooseUser-> message=" + message.toString());
            LogUtil.d(TAG, "chooseUser-> callback=" + callback);
            Intent intent = new Intent();
            String chooseUserType = message.optString("type");
            intent.putExtra("type", chooseUserType);
            // "followMe" opens SnsFansActivity and "meFollow" opens SnsFollowActivity. Any other
            // type leaves the intent without a target class.
            if ("followMe".equals(chooseUserType)) {//关注我的人
                intent.setClass(webView.getContext(), SnsFansActivity.class);
            } else if ("meFollow".equals(chooseUserType)) {//我关注的人
                intent.setClass(webView.getContext(), SnsFollowActivity.class);
            }
            // As in chooseCity, the exact-class check decides between a plain start and
            // startActivityForResult with code 100.
            if (callback == null || webView.getClass() != PinkWebView.class) {
                webView.getContext().startActivity(intent);
            } else {
                Activity activity = (Activity) webView.getContext();
                ((PinkWebView) webView).setOnActivityResultCallback(callback);
                activity.startActivityForResult(intent, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.apply("fail");
        }

    }

    /**
     * Has no gate and no callback; the result is the return value. It formats only the first key
     * in the message's key order: {"a":"1"} gives "a: 1". An empty message, or a failure reading
     * the value, returns null.
     */
    public static String passJson2Java(WebView webView, JSONObject message) {
        String str = null;
        @SuppressWarnings("unchecked")
        Iterator<String> iterator = message.keys();
        if (iterator.hasNext()) {
            try {
                String key = iterator.next();
                str = key + ": " + message.getString(key);
            } catch (Exception e) {
            }

        }

        return str;
    }

    /**
     * 弹出loading提示框
     */
    public static void showLoading(final WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "showLoading")) {
            callback.apply(null);
            return;
        }
        LogUtil.d(TAG, "showLoading->message=" + message);
        LogUtil.d(TAG, "showLoading->webView=" + webView);
        try {
            // Both "title" and "timeout" are required. If either is missing, the exception is only
            // printed and no dialog is shown. The page is never answered.
            String title = message.getString("title");
            int timeout = message.getInt("timeout");
            CustomJSLoadingDialog loadingDialog = new CustomJSLoadingDialog(webView.getContext());
            // The title and timeout are applied after show(). The dialog is opened first, and the
            // values are passed to it as they are.
            loadingDialog.show();
            loadingDialog.setJSTitle(title);
            loadingDialog.setVisibleTime(timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义弹窗
     */
    public static void alert(WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "alert")) {
            callback.apply(null);
            return;
        }
        try {
            // The whole message is parsed into a JSDialogNode with PinkJSON. Both dialog kinds are
            // drawn from it.
            JSDialogNode jsDialogNode = PinkJSON.parseObject(message.toString(), JSDialogNode.class);
            LogUtil.d(TAG, "pinkAlert->message=" + message.toString());
            LogUtil.d(TAG, "pinkAlert->jsDialogNode=" + jsDialogNode.toString());
            // An "icon" key selects the input dialog, which needs an Activity host. The positive
            // button replies {"btnIndex":0,"input":text} and the negative button replies
            // {"btnIndex":-1,"input":""}.
            if (message.has("icon")) {//带icon时弹出可输入内容的弹窗
                // One reply object is shared by both buttons. Each press overwrites btnIndex and
                // input before it is sent.
                JSONObject jsonObject = new JSONObject();
                CustomTopicShareDialog customTopicShareDialog = new CustomTopicShareDialog();
                customTopicShareDialog.showJsDialog((Activity) webView.getContext(), jsDialogNode, new DialogListener.DialogJSInputInterfaceListener() {
                    @Override
                    public void onPositiveListener(String input) {
                        LogUtil.d(TAG, "点击了 onPositiveListener");
                        try {
                            jsonObject.put("btnIndex", 0);
                            jsonObject.put("input", input);
                            LogUtil.d(TAG, "jsonObject->=" + jsonObject.toString());
                            callback.apply(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegativeListener() {
                        try {
                            jsonObject.put("btnIndex", -1);
                            jsonObject.put("input", "");
                            callback.apply(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Without a callback there is nobody to answer, so the message is shown through
                // the one-argument-string overload, which builds a single-button dialog from
                // "msg".
                if (callback == null) {
                    alert(webView, message.toString());
                } else {
                    JSONObject jsonObject = new JSONObject();
                    // Button presses map to btnIndex 0 for positive, -1 for negative and 1 for
                    // neutral, each with an empty input. As above, one object is reused for every
                    // press.
                    CustomJSDialog.showDialog(webView.getContext(), jsDialogNode, new DialogListener.DialogJSInterfaceListener() {
                        @Override
                        public void onPositiveListener() {
                            LogUtil.d(TAG, "点击了 onPositiveListener");
                            try {
                                jsonObject.put("btnIndex", 0);
                                jsonObject.put("input", "");
                                callback.apply(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNegativeListener() {
                            LogUtil.d(TAG, "点击了 onNegativeListener");
                            try {
                                jsonObject.put("btnIndex", -1);
                                jsonObject.put("input", "");
                                callback.apply(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNeutralListener() {
                            LogUtil.d(TAG, "点击了 onNeutralListener");

                            try {
                                jsonObject.put("btnIndex", 1);
                                jsonObject.put("input", "");
                                callback.apply(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 原生界面直接提示弹窗 (单按钮)
     */
    public static void alert(WebView webView, String message) {
        // The dialog node gets only its description, from the "msg" field. Any other field in the
        // string is ignored.
        JSDialogNode jsDialogNode = new JSDialogNode();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(message);
            jsDialogNode.setDesc(jsonObject.optString("msg"));
            // The listener is null, so a press on the button is not reported anywhere. Text that
            // is not valid JSON is printed, and no dialog appears.
            CustomJSDialog.showDialog(webView.getContext(), jsDialogNode, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * js 调起登录界面
     */
    public static void presentLogin(final WebView webView, JSONObject message, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "presentLogin")) {
            callback.apply(null);
            return;
        }
        // Only a user without login and token is sent to the login screen. A logged-in user gets
        // no reply at all.
        if (!FApplication.checkLoginAndToken()) {
            SnsWebBrowserActivity activity = (SnsWebBrowserActivity) webView.getContext();
            // The login screen starts with request code 2020, and the callback is then stored on
            // the PinkWebView for the result. The cast requires an SnsWebBrowserActivity host.
            activity.startActivityForResult(new Intent(webView.getContext(), LoginSreen.class), 2020);
            if (webView instanceof PinkWebView) {
                ((PinkWebView) webView).setOnActivityResultCallback(callback);
            }
        }
    }

    /**
     * 对传递过来的JS方法进行校验，并返回校验结果
     *
     * @param webView
     * @param jsonObject
     * @param callback
     */
    public static void verifyJSAPI(WebView webView, JSONObject jsonObject, final JsResponseCallback callback) {
        // Has no gate of its own. verifyResult is cleared first, so until PinkVerifyJsUtils
        // reports back, every gated handler checks against null.
        verifyResult = null;
        PinkVerifyJsUtils.verifyJsFromWebView(webView, jsonObject.toString(), new PinkVerifyJsUtils.VerifyJsCallback() {
            @Override
            public void report(boolean isInList, boolean verifyIsSuccess, List<String> successList) {
                // A fresh result records whether the page is on the whitelist, whether
                // verification succeeded and which methods passed. It replaces the shared field
                // that all gates read, then is sent to the page as a fastjson string.
                JsCallHandlers.verifyResult = new VerifyJsResult();
                verifyResult.setInWhiteList(isInList);
                verifyResult.setSuccess(verifyIsSuccess);
                verifyResult.setVerifyMethods(successList);
                callback.apply(JSON.toJSONString(verifyResult));
                Log.d(TAG, JSON.toJSONString(verifyResult));
            }
        });
    }

    /**
     * js 获取已安装的应用
     */
    public static void getInstalledApps(WebView webView, JSONObject jsonObject, JsResponseCallback callback) {
        // Has no verification gate, and the host must be an Activity. The reply is a plain Map,
        // not a JSONObject. With all three apps installed it is
        // {"qq":"qq","weibo":"weibo","weixi":"wx"}; apps that are missing are left out.
        Activity activity = (Activity) webView.getContext();
        Map<String, String> apps = new HashMap<>();
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        if (umShareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
            apps.put("qq", "qq");
        }
        if (umShareAPI.isInstall(activity, SHARE_MEDIA.SINA)) {
            apps.put("weibo", "weibo");
        }
        if (umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            apps.put("weixi", "wx");
        }
        callback.apply(apps);
    }

    /**
     * 上传日志接口
     */
    public static void uploadLogs(final WebView webView, JSONObject jsonObject, final JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "uploadLogs")) {
            callback.apply(null);
            return;
        }
        // The reply waits until SnsSettingScreen finishes uploading the logs. It is then
        // {"finish":1} on success or {"finish":0} on failure.
        SnsSettingScreen.upLoadLog(webView.getContext(), new NetCallbacks.LoadCallback() {
            @Override
            public void report(boolean isSuccess) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.putOpt("finish", isSuccess ? 1 : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.apply(jsonObject);
            }
        });
    }

//========================= 广告相关 ===================================================================================

    /**
     * 检查是否有广告
     * 有的话直接加入缓存中
     *
     * @param webView
     * @param jsonObject
     * @param callback
     */
    public static void hasAd(WebView webView, JSONObject jsonObject, final JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "hasAd")) {
            callback.apply(null);
            return;
        }
        // The ad position comes from "position". A null message or a missing or empty position
        // gets {"has":false} at once, without loading anything.
        String position = null;
        if (jsonObject != null && jsonObject.has("position")) {
            position = jsonObject.optString("position");
        }
        if (!TextUtils.isEmpty(position)) {
            try {
                Activity activity = (Activity) webView.getContext();
                // Any node cached for this position is dropped before loading. If the new load
                // fails, later showRewardedVideoAd, onDisplayedAd or clickAd calls find nothing
                // for it.
                if (StaticValues.weexH5AdStdNodeMap.containsKey(position)) {
                    StaticValues.weexH5AdStdNodeMap.remove(position);
                }
                // The result arrives asynchronously in report. The node is cast to AdStdNode, and
                // any exception thrown while starting the load is only printed, so the page gets
                // no reply.
                AdManager.getInstance(activity).loadAds(position, true, new NetCallbacks.LoadResultCallback() {
                    @Override
                    public void report(boolean isSuccess, Object obj) {
                        onAdLoaded(isSuccess, (AdStdNode) obj);
                    }

                    public void onAdLoaded(boolean isSuccess, AdStdNode adStdNode) {
                        boolean entityNotNull = false;
                        boolean isVideo = false;
                        String type = "link";
                        // A TT node is judged without looking at isSuccess. Only the reward-video
                        // and full-screen-video types are cached and answer true; any other TT
                        // node answers {"has":false} and is not cached.
                        if (adStdNode != null && adStdNode instanceof TTAdStdNode && adStdNode.getAdvertiserType() == EnumConst.AdvertiserType.toutiao) {//头条广告
                            JSONObject jsonObject = new JSONObject();
                            try {
                                if (adStdNode instanceof TTRewardVideoAdStdNode || adStdNode instanceof TTFullScreeenVideoAdStdNode) {
                                    StaticValues.weexH5AdStdNodeMap.put(adStdNode.getPosition(), adStdNode);//缓存广告
                                    jsonObject.put("has", true);
                                } else {
                                    jsonObject.put("has", false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            callback.apply(jsonObject);
                        } else {
                            // A PinkSSP node with a video object counts only if the video has a
                            // src. An empty src makes it count as missing and skips the image
                            // check. Any other node counts if it has an image URL.
                            if (isSuccess && adStdNode != null) {
                                if (adStdNode instanceof PinkSSPAdStdNode && ((PinkSSPAdStdNode) adStdNode).getVideoObject() != null) {
                                    if (!TextUtils.isEmpty(((PinkSSPAdStdNode) adStdNode).getVideoObject().getSrc())) {
                                        entityNotNull = true;//判断有广告对象的条件，视频广告
                                        type = "video";
                                        isVideo = true;
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(adStdNode.getAdImgUrl())) {
                                        entityNotNull = true;//判断有广告对象的条件，通用
                                    }
                                }
                            }
                            if (isSuccess && entityNotNull) {
                                // The node is cached under its own getPosition(). The later ad
                                // calls look it up by the position the page sends.
                                StaticValues.weexH5AdStdNodeMap.put(adStdNode.getPosition(), adStdNode);//缓存广告
                                // 存在广告位，返回数据是"has"为true，"icon"-string媒体图标，"img"-string图片
                                // "title"-string标题，"subtitle"-string副标题，"type"-string(link/video)
                                // 不存在广告位，返回数据是"has" 为 false
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.putOpt("has", true);
                                    // For a video ad the image URL is reported as "icon"; for a
                                    // link ad it is reported as "img". title, subtitle and type go
                                    // out either way.
                                    if (isVideo) {
                                        jsonObject.putOpt("icon", adStdNode.getAdImgUrl());
                                        jsonObject.putOpt("title", adStdNode.getTitle());
                                        jsonObject.putOpt("subtitle", adStdNode.getContent());
                                        jsonObject.putOpt("type", type);
                                    } else {
                                        jsonObject.putOpt("img", adStdNode.getAdImgUrl());
                                        jsonObject.putOpt("title", adStdNode.getTitle());
                                        jsonObject.putOpt("subtitle", adStdNode.getContent());
                                        jsonObject.putOpt("type", type);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                callback.apply(jsonObject);
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.putOpt("has", false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A failed load, or a node with neither a usable video nor an
                                // image, is answered with {"has":false} and nothing is cached.
                                callback.apply(jsonObject);
                            }
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("has", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.apply(jsonObject);
        }
    }

    /**
     * 展示激励视频
     *
     * @param webView
     * @param jsonObject
     * @param callback
     */
    public static void showRewardedVideoAd(final WebView webView, JSONObject jsonObject, final JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "showRewardedVideoAd")) {
            callback.apply(null);
            return;
        }
        // A missing position leaves the key as "", which is passed as-is to the lookup in
        // WeexH5AdUtils.
        String key = "";
        if (jsonObject != null && jsonObject.has("position")) {
            key = jsonObject.optString("position");
        }
        AdStdNode adStdNode = WeexH5AdUtils.getAdStdNodeByPosition(StaticValues.weexH5AdStdNodeMap, key);
        // The node must have been cached by hasAd as PinkSSP or TT, and the host must be an
        // Activity that Util.activityIsActive accepts. Anything else goes to the {"state":0} reply
        // at the end.
        if (adStdNode != null
                && (adStdNode instanceof PinkSSPAdStdNode || adStdNode instanceof TTAdStdNode)
                && webView.getContext() != null && (webView.getContext() instanceof Activity)
                && Util.activityIsActive((Activity) webView.getContext())) {
            if (adStdNode instanceof PinkSSPAdStdNode) {
                // Player states are translated for the page: -1 becomes state 2, 6 becomes 1 and 7
                // becomes 0. Other states send nothing, so the callback may be applied several
                // times or never.
                NetCallbacks.ResultCallback fullscreenCallback = new NetCallbacks.ResultCallback() {
                    @Override
                    public void report(Object obj) {
                        onFullScreenVideoState((Integer) obj);
                    }

                    public void onFullScreenVideoState(Integer state) {
                        switch (state) {
                            case -1:
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.putOpt("state", 2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                callback.apply(jsonObject);
                                break;
                            case 6:
                                JSONObject jsonObject2 = new JSONObject();
                                try {
                                    jsonObject2.putOpt("state", 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                callback.apply(jsonObject2);
                                break;
                            case 7:
                                JSONObject jsonObject3 = new JSONObject();
                                try {
                                    jsonObject3.putOpt("state", 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                callback.apply(jsonObject3);
                                break;
                        }
                    }
                };
                // The click is reported and app audio paused before the full-screen player starts.
                // The page's answer then comes only from fullscreenCallback.
                AdManager.getInstance(webView.getContext()).clickReport(adStdNode, null);
                VAudioManager.getVAudioManager(webView.getContext()).pause();
                PinkWXAdVideoView.startFullscreen(webView.getContext(), (PinkSSPAdStdNode) adStdNode, fullscreenCallback, false, false, "");
                return;
            } else if (adStdNode instanceof TTAdStdNode) {
                // A TT node is shown only if its loaded video ad is present. A TT node without one
                // falls through to the {"state":0} reply.
                if (adStdNode instanceof TTFullScreeenVideoAdStdNode
                        && ((TTFullScreeenVideoAdStdNode) adStdNode).getVideoAd() != null) {
                    final TTFullScreeenVideoAdStdNode videoAdStdNode = (TTFullScreeenVideoAdStdNode) adStdNode;
                    // Every state is sent on as an AdRewardResult carrying the ad's callback info,
                    // serialized with fastjson and reparsed into a JSONObject. If reparsing fails,
                    // the page gets an empty object.
                    videoAdStdNode.setStateCallback(new NetCallbacks.ResultCallback() {
                        @Override
                        public void report(Object obj) {
                            onFullScreenVideoState((Integer) obj);
                        }

                        public void onFullScreenVideoState(Integer state) {
                            AdRewardResult rewardResult = new AdRewardResult();
                            rewardResult.setState(state);
                            AdRewardResult.Extra extera = new AdRewardResult.Extra(videoAdStdNode.getAdCallbackInfo());
                            rewardResult.setExtra(extera);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(JSON.toJSONString(rewardResult));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                jsonObject = new JSONObject();
                            }
                            callback.apply(jsonObject);
                        }
                    });
                    videoAdStdNode.getVideoAd().showFullScreenVideoAd((Activity) webView.getContext());
                    return;
                } else if (adStdNode instanceof TTRewardVideoAdStdNode
                        && ((TTRewardVideoAdStdNode) adStdNode).getVideoAd() != null) {
                    final TTRewardVideoAdStdNode videoAdStdNode = (TTRewardVideoAdStdNode) adStdNode;
                    // Same state forwarding as the full-screen case, for the reward-video variant.
                    videoAdStdNode.setStateCallback(new NetCallbacks.ResultCallback() {
                        @Override
                        public void report(Object obj) {
                            onFullScreenVideoState((Integer) obj);
                        }

                        public void onFullScreenVideoState(Integer state) {
                            AdRewardResult rewardResult = new AdRewardResult();
                            rewardResult.setState(state);
                            AdRewardResult.Extra extera = new AdRewardResult.Extra(videoAdStdNode.getAdCallbackInfo());
                            rewardResult.setExtra(extera);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(JSON.toJSONString(rewardResult));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                jsonObject = new JSONObject();
                            }
                            callback.apply(jsonObject);
                        }
                    });
                    videoAdStdNode.getVideoAd().showRewardVideoAd((Activity) webView.getContext());
                    return;
                }
            }
        }
        // The single fallback reply {"state":0} covers a missing node, a wrong host or a TT node
        // with no video ad. It is the same value that player state 7 produces.
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.putOpt("state", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.apply(jsonObject2);
    }

    /**
     * 汇报展示
     *
     * @param webView
     * @param jsonObject
     * @param callback
     */
    public static void onDisplayedAd(WebView webView, JSONObject jsonObject, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, verifyResult, "onDisplayedAd")) {
            callback.apply(null);
            return;
        }
        // The position defaults to "". A key that is not cached, or whose entry is null, does
        // nothing. This handler never applies the callback after the gate.
        String key = "";
        if (jsonObject != null && jsonObject.has("position")) {
            key = jsonObject.optString("position");
        }
        if (key != null && StaticValues.weexH5AdStdNodeMap.containsKey(key)
                && StaticValues.weexH5AdStdNodeMap.get(key) != null) {
            AdStdNode adStdNode = StaticValues.weexH5AdStdNodeMap.get(key);
            // Reports the display to AdManager and passes "SHOWFINISH=200" to
            // CustomerAdUtils.checkAdReward for the cached node.
            AdManager.getInstance(webView.getContext()).displayReport(adStdNode);
            CustomerAdUtils.checkAdReward(adStdNode, "SHOWFINISH=200");
        }
    }

    /**
     * 汇报点击  然后打开链接
     *
     * @param webView
     * @param jsonObject
     * @param callback
     */
    public static void clickAd(WebView webView, JSONObject jsonObject, JsResponseCallback callback) {
        if (!PinkVerifyJsUtils.verifyMethodIsExist(webView, JsCallHandlers.verifyResult, "clickAd")) {
            callback.apply(null);
            return;
        }
        // The position defaults to "". Only a cached, non-null node is clicked; otherwise nothing
        // happens and no reply is sent.
        String key = "";
        if (jsonObject != null && jsonObject.has("position")) {
            key = jsonObject.optString("position");
        }
        if (key != null && StaticValues.weexH5AdStdNodeMap.containsKey(key)
                && StaticValues.weexH5AdStdNodeMap.get(key) != null) {
            AdStdNode adStdNode = StaticValues.weexH5AdStdNodeMap.get(key);
            // The reward callback is installed only when the view is a PinkWebView hosted by an
            // SnsWebBrowserActivity. Otherwise the click is still reported below, but the page is
            // never answered.
            if (adStdNode != null && webView != null && (webView instanceof PinkWebView)
                    && webView.getContext() != null && (webView.getContext() instanceof SnsWebBrowserActivity)) {
                SnsWebBrowserActivity activity = (SnsWebBrowserActivity) webView.getContext();
                // The click URL is captured now, with "" standing in for null, so the reward
                // callback can add it even after the cache has changed.
                final String clickUrl = adStdNode.getClickUrl() == null ? "" : adStdNode.getClickUrl();
                final String adPosition = key;
                activity.setAdRewardCallback(new NetCallbacks.ResultCallback() {

                    @Override
                    public void report(Object obj) {
                        onAdRewardResult((JSONObject) obj);
                    }

                    public void onAdRewardResult(JSONObject result) {
                        // When the reward result has no "url", the captured click URL is added.
                        // The reply is then sent, and the reward data of the node now cached under
                        // the same position is cleared.
                        if (callback != null && result != null) {//结果中没有url时补上点击链接
                            try {
                                if (!result.has("url")) {
                                    result.putOpt("url", clickUrl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            callback.apply(result);
                            Log.d("BridgeWebViewClient", "clickAd:" + result);
                            StaticValues.weexH5AdStdNodeMap.get(adPosition).setAdRewardResultMap(null);//清除激励数据
                        }
                    }


                });
            }
            // TT nodes are clicked through JrttAdUtils, whose completion is ignored. Other nodes
            // go through AdManager.clickAd and then CustomerAdUtils.checkAdReward with
            // "CLICKFINISH=200".
            if (adStdNode instanceof TTAdStdNode) {
                JrttAdUtils.clickTTAd((Activity) webView.getContext(), (TTAdStdNode) adStdNode, new NetCallbacks.LoadCallback() {
                    @Override
                    public void report(boolean isSuccess) {
                    }
                });
            } else {
                AdManager.getInstance(webView.getContext()).clickAd(adStdNode, null);
                CustomerAdUtils.checkAdReward(adStdNode, "CLICKFINISH=200");
            }
        }
    }

}
