/*
 * Two-way bridge between a web page and static Java handlers. The constructor indexes the public
 * static methods of a handler class by name. promptOnJsPrompt receives batches of Base64-encoded
 * JSON messages through the prompt default value and passes each one to call. call looks up the
 * handler named in the message and invokes it with the web view, the message data and, when a
 * callbackId is present, a JsResponseCallback. Replies reach the page through queueMessage, which
 * runs a javascript: URL at once while messageQueue is null.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class PinkJSBridge {
    public static final int REQUEST_CODE_PAYMENT = 101;
    public static final int RESULT_CODE_JSDATA = 100;
    public static final String RESULT_CODE_JSDATA_INTENT = "result";
    /**
     * The message JSON is substituted for %s, so the page's _handleMessageFromPink receives it as
     * an object literal.
     */
    private static final String HANDLE_MESSAGE_FORMAT = "javascript:PinkJSBridge._handleMessageFromPink(%s);";
    private final String tag = "PinkJSBridge";
    private WebView webView;
    private HashMap<String, Method> methodMap;
    /**
     * While this stays null, queueMessage skips queuing and dispatches each message straight away.
     */
    private List<JSONObject> messageQueue = null;

    public PinkJSBridge(WebView webView, Class<?> bridgeClass) {
        this.webView = webView;
        try {
            this.methodMap = new HashMap<String, Method>();

            Method[] methods = bridgeClass.getDeclaredMethods();

            for (Method method : methods) {
                // The modifiers must equal exactly public plus static, so a handler that is also
                // final or synchronized is not registered. Overloads share one key, so only one of
                // them is kept.
                if (method.getModifiers() == (Modifier.STATIC | Modifier.PUBLIC)) {
                    String methodKey = getMethodKey(method);
                    if (methodKey != null)
                        methodMap.put(methodKey, method);
                }
            }

        } catch (Exception ex) {
            Log.e(tag, "init js error:" + ex.getMessage());
        }
    }

    private String getMethodKey(Method method) {
        return method.getName();
    }

    public String promptOnJsPrompt(String origin, String message, String defaultValue) {
        // Values of four characters or fewer are ignored. Either way the method returns "", so the
        // page's prompt always gets an empty string.
        if (defaultValue != null && defaultValue.length() > 4) {
            if (defaultValue.startsWith("pink://private/setresult/")) {
                String messageQueueString = defaultValue.replace("pink://private/setresult/", "");

                String messageQueueObject = null;

                Log.d(tag, "shouldOverrideUrlLoading2222:url=" + defaultValue);

                // 原生：拦截页面在实现桥接功能过程中标准的桥接URL，并调用桥接方法。
                String[] messageQueueParams = messageQueueString.split("&");
                // The payload after the prefix must be "<callback>&<base64>", split into exactly
                // two parts; any other count drops the whole batch silently.
                if (messageQueueParams.length == 2) {
                    String messageQueueCallback = messageQueueParams[0];
                    String messageQueueString64 = messageQueueParams[1];

                    // 将BASE64转换成字符串
                    byte[] decodeString = Base64.decode(messageQueueString64, Base64.DEFAULT);
                    // The decoded bytes are read with the platform default charset and must form a
                    // JSON array of message objects.
                    messageQueueObject = new String(decodeString);

                    Log.d(tag, "messageQueueString,name=" + messageQueueCallback);
                    Log.d(tag, "messageQueueString=" + messageQueueObject);

                    try {
                        JSONArray messageQueue;
                        messageQueue = new JSONArray(messageQueueObject);
                        JSONObject jsonMessage;
                        if (messageQueue != null && messageQueue.length() > 0) {
                            // 原生：将JSON对象转换成JAVA对象，并调用桥接方法。
                            for (int i = 0; i < messageQueue.length(); i++) {
                                // A non-object element throws, and the shared catch then abandons
                                // the rest of the batch, although earlier messages have already
                                // run.
                                jsonMessage = (JSONObject) messageQueue.get(i);
                                Log.d(tag, "mPinkJSBridge.call:" + jsonMessage.toString());
                                call(this.webView, jsonMessage);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(tag, e.toString());
                    }
                }
            } else if (defaultValue.startsWith("pink://dispatch_message/")) {
                // Asks the page's bridge to run _fetchQueue, with any page-side exception logged
                // in the page console.
                flushMessageQueue();
            }
        }
        return "";
    }

    public void call(WebView view, JSONObject userData) {
        if (userData != null) {
            Object[] params = new Object[3];

            Method method = null;
            try {
                JsResponseCallback jsResponseCallback = null;
                // A message with a responseId is a reply from the page and gets no callback, even
                // if it also carries a callbackId.
                if (userData.has("responseId")) {
                    String responseId = userData.getString("responseId");
                    if (!TextUtils.isEmpty(responseId)) {
                        // responses coming back from JS get no callback
                    }
                } else if (userData.has("callbackId")) {
                    String callbackId = userData.getString("callbackId");
                    if (!TextUtils.isEmpty(callbackId)) {
                        //封装了回调路径
                        jsResponseCallback = new JsResponseCallback(
                                this, callbackId);
                    }
                }

                // A missing handlerName or data field throws before the handler lookup, so method
                // stays null and nothing is invoked.
                String methodName = userData.getString("handlerName");
                JSONObject data = userData.getJSONObject("data");

                LogUtil.d(tag, "methodName--" + methodName);
                LogUtil.d(tag, "data--" + data.toString());

                method = methodMap.get(methodName);

                params[0] = view;
                params[1] = data;
                params[2] = jsResponseCallback;

                LogUtil.d(tag, "call->callback=" + jsResponseCallback);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            Object data = null;
            if (method != null) {
                //执行响应的函数
                try {
                    // The handler is invoked as static with exactly (view, data, callback), so it
                    // must accept those three parameters; a mismatched signature ends in the
                    // printed IllegalArgumentException.
                    data = method.invoke(null, params);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                // The handler's return value is only logged; handlers reply to the page through
                // the callback instead.
                if (data != null)
                    Log.d(tag, "callback:data=" + data.toString());
            }
        }
    }

    public void queueMessage(JSONObject message) {
        if (messageQueue != null) {
            messageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    public void dispatchMessage(JSONObject message) {
        String messageJSON = message.toString();
        String javascriptCommand = String.format(HANDLE_MESSAGE_FORMAT,
                messageJSON);
        Log.d("dispatchMessage", javascriptCommand);
        // The message is delivered by loading a javascript: URL on the web view.
        webView.loadUrl(javascriptCommand);
    }

    public void flushMessageQueue() {
        Log.d(tag, "flushMessageQueue");

        webView
                .loadUrl("javascript:try{PinkJSBridge._fetchQueue();}catch(e){console.log('exception _fetchQueue from native');}");
    }

    /**
     * Only logs; the message is not used.
     */
    public void onActivityResult(JSONObject message) {
        Log.d(tag, "onActivityResult");
    }

}
