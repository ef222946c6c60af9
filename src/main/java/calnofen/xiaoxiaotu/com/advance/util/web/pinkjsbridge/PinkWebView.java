/*
 * Web view that enables JavaScript and storage, installs a JS bridge with its web and chrome
 * clients, and ties page actions to a host PinkWebInterface. Every constructor runs initSettings,
 * which picks the cache mode from connectivity and calls setBridge. init must then be called with
 * the host before loadUrlIntoView uses it. onActivityResult routes payment, child-page and login
 * results to the one stored resultCallback, and loadUrlIntoView starts a 20-second watchdog that
 * reports a timeout unless loadToken changes first.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.ad.ffrj.PinkAdNode;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.pay.PayUtils;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

@SuppressLint({"SetJavaScriptEnabled"})
public class PinkWebView extends WebView {
    private final String logTag = "PinkWebView";
    public PinkJSBridge bridge;
    BridgeWebViewClient webViewClient;
    BridgeChromeClient chromeClient;
    PinkWebInterface webInterface;
    Context context;//everage context
    //-----------------添加 onActivityResult----------------------
    JsResponseCallback resultCallback;
    public static final int PINK_LOGIN_SUCCESS = 2020;//登录成功，返回成功信息
    public static  int REQUEST_CODE_PAYMENT = 1010;//Request Code

    public PinkWebView(Context context) {
        super(context);
        this.context = context;
        initSettings();
    }

    public PinkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSettings();
    }

    public PinkWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initSettings();
    }

    private void initSettings() {
        // implement some common setting, see sdk document
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        // The cache mode is chosen once at construction; a later change in connectivity does not
        // switch it.
        if (NetUtils.isConnected(context)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);//网络连接时使用默认缓存策略。
        }else{
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//网络断开的时候只加载缓存数据。
        }

        setBridge(new PinkJSBridge(this, JsCallHandlers.class));
    }

    public void setBridge(PinkJSBridge bridge) {
        this.bridge = bridge;

        // implement client of web
        webViewClient = new BridgeWebViewClient(this, context);
        chromeClient = new BridgeChromeClient(this, context);
        setWebChromeClient(chromeClient);
        setWebViewClient(webViewClient);
    }

    public void init(PinkWebInterface webInterface) {
        this.webInterface = webInterface;
    }

    public HashMap<String, Object> getJsModel() {
        return jsModel;
    }

    public void setJsModel(HashMap<String, Object> jsModel) {
        this.jsModel = jsModel;
    }

    // Starts empty; setJsModel replaces the whole map rather than merging into it.
    private HashMap<String, Object> jsModel = new HashMap<String, Object>();

    // The watchdog fires its timeout only if this still equals the value captured when loading
    // started.
    int loadToken = 0;


    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(logTag, "onActivityResult:->requestCode=" + requestCode);
        Log.d(logTag, "onActivityResult:->resultCode=" + resultCode);
        // The chrome client receives every result before the switch below, whatever code it
        // carries.
        chromeClient.onActivityResult(requestCode, resultCode, intent);
        // Dispatches on resultCode, not requestCode: RESULT_OK carries payment data, 100 carries a
        // JSON string from a child web screen's finish, and PINK_LOGIN_SUCCESS asks for the
        // logged-in user.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                if (intent != null && intent.getExtras() != null) {
                    // 支付页面返回处理
                    String result = intent.getExtras().getString("pay_result", "");
                    String errorMsg = intent.getExtras().getString("error_msg", ""); // 错误信息
                    String extraMsg = intent.getExtras().getString("extra_msg", ""); // 额外信息
                    PayUtils.payResultMsg(context, logTag, result, errorMsg, extraMsg);
                    if (requestCode == REQUEST_CODE_PAYMENT) {
                        JSONObject jsonObject = new JSONObject();
                        // Replies only when a callback is waiting and ActivityLib.isEmpty(result)
                        // is false; payStatusResult is 1 for "success", -1 for "cancel" and stays
                        // 0 otherwise, so "fail" sends {"payStatusResult":0}.
                        if (resultCallback != null && !ActivityLib.isEmpty(result)) {
                            JsResponseCallback callback = resultCallback;
                            int payStatusResult=0;
                            if ("success".equals(result)) {
                                // 支付成功
                                payStatusResult = 1;
                                LogUtil.d(logTag, "ping++ success");
                                SPUtil.put(context, "pingpp_message", "");
                                // On success the user profile is fetched again, and RxBus event
                                // 20131 is sent only after that request succeeds.
                                HttpClient.getInstance()
                                        .enqueue(UserBuild.getUserInfo(
                                        		MyPeopleNode.getPeopleNode().getUid(),
                                        		MyPeopleNode.getPeopleNode().getUid(),
                                                2), new GetUserInfoResponseHandler(
                                                context) {
                                            public void onSuccess(HttpResponse responseInfo) {
                                                super.onSuccess(responseInfo);
                                                RxBus.getDefault().send(
                                                        new RxBusEvent(
                                                                20131));
                                            }
                                        });

                            } else if ("cancel".equals(result)) {
                                // 支付取消
                                payStatusResult=-1;
                                LogUtil.d(logTag, "ping++ cancel");
                            } else {
                                // 支付失败
                                RxBus.getDefault().send(
                                        new RxBusEvent(
                                                20144));
                                SPUtil.put(context, "pingpp_message", "");
                                LogUtil.d(logTag, "ping++ failure");
                            }
                            
                            // The callback is answered for all three outcomes but kept, so a later
                            // payment result reuses it.
                            try {
                            	jsonObject.put("payStatusResult", payStatusResult);
								callback.apply(jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
                        }
                    }
                }
            }
            break;
            case 100: {
                if (intent != null) {
                    String json = intent.getStringExtra("result");
                    LogUtil.d(logTag, "json->=" + json);
                    JSONObject result = new JSONObject();
                    try {
                        // A malformed result string throws JSONException, which is swallowed, so
                        // the callback stays set.
                        result = new JSONObject(json);
                        if (resultCallback != null) {
                            resultCallback.apply(result);
                            // Cleared after one reply so that a second case 100 result is not
                            // delivered to the same callback.
                            setOnActivityResultCallback(null);
                        }
                    } catch (JSONException e) {
                    }
                }

            }
            break;
            case PINK_LOGIN_SUCCESS: {
                //返回登录成功参数
                if (resultCallback != null) {
                    JsResponseCallback callback = resultCallback;
                    try {
						// Round-trips the user JSON through a string to pass a fresh JSONObject;
						// the callback is kept afterwards.
						callback.apply(new JSONObject(MyPeopleNode.getPeopleNode().toJson().toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
            }
            break;
            default:
                break;
        }
    }

    // Replaces any earlier pending callback; passing null clears it without logging.
    public void setOnActivityResultCallback(JsResponseCallback callback) {
        if (callback != null) {
            Log.d(logTag, "setOnActivityResultCallback:" + callback.toString());
        }
        resultCallback = callback;
    }

    public JsResponseCallback getJsResponseCallback() {
        return resultCallback;
    }

    public void loadUrlIntoView(final String url) {

        // Captured now so the watchdog can tell whether loadToken changed while it waited.
        final int token = loadToken;
        final PinkWebView webView = this;
        final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Stops the load and reports -6, the WebViewClient connect-error code, through the
                // web view client as if the connection failed.
                webView.stopLoading();
                Log.e(logTag, "CordovaWebView: TIMEOUT ERROR!");

                if (webViewClient != null) {
                    webViewClient.onReceivedError(
                            webView, -6, "The connection to the server was unsuccessful.", url);
                }
            }
        };
        // waits 20 seconds and reports a timeout if the load token is unchanged
        final Runnable waitTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt ends the wait early and still runs the token check below.
                    synchronized (this) {
                        wait(20 * 1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (webView.loadToken == token) {
                    // The timeout work touches the web view, so it is posted back to the UI
                    // thread.
                    webInterface.getWebActivity().runOnUiThread(timeoutTask);
                }
            }
        };
        // Starts the watchdog and the load from the UI thread; the host must supply a non-null
        // thread pool here.
        webInterface.getWebActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webInterface.getThreadPool().execute(waitTask);
                webView.loadSafeUrl(url);
            }
        });
    }

    void loadSafeUrl(String url) {
        if (url.startsWith("file://") || url.startsWith("javascript:") || url.startsWith("http://")
                || url.startsWith("https://")) {
            super.loadUrl(url);
        }
    }

    public void postMessage(String key, Object data) {
        if (webInterface != null) {
            // The return value of onMessage is ignored, and with no host set the message is
            // dropped.
            webInterface.onMessage(key, data);
        }
    }

    public void setClkRes(PinkAdNode.ClkRes res, String clk) {
        if (webViewClient != null) {
            webViewClient.setClkRes(res, clk);
        }
    }
}
