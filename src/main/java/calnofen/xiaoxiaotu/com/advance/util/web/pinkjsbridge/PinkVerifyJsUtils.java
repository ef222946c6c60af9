/*
 * Decides which bridge methods a web page may call. Pages whose host is in, or under, a listed
 * domain are trusted outright. Other pages send their requested API list, with the page host
 * added, to the server through requestVerify. verifyJsFromWebView runs that check and reports the
 * outcome through a VerifyJsCallback. Afterwards, verifyMethodIsExist answers for single method
 * names using the stored VerifyJsResult.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;

import java.util.List;
import java.util.Locale;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class PinkVerifyJsUtils {
    private static final String TAG = "JsCallHandlers";

    /**
     * Entries are compared in lower case against the host and its parent domains; see
     * isTrustedHost.
     */
    private static final String[] TRUSTED_DOMAINS = {"fenfenriji.com", "calvovel.net"};

    /**
     * 判断当前当传入method是否可信
     */
    public static boolean verifyMethodIsExist(WebView webView, VerifyJsResult verifyJsResult, String method) {
        boolean isExist = false;

        // With no web view the host stays null, which isTrustedHost rejects, so only the
        // VerifyJsResult can grant access.
        String host = null;
        if (webView != null) {
            Uri uri = Uri.parse(webView.getUrl());
            host = uri.getHost();
        }
        // A trusted host always passes. Otherwise a whitelist flag passes. Failing both, the
        // method passes only if verification succeeded and its list names it, so "share" with a
        // successful result listing ["share"] is true, and with isSuccess false it is false.
        if (isTrustedHost(host)) {
            isExist = true;
        } else if (verifyJsResult != null) {
            if (verifyJsResult.isInWhiteList()) {
                isExist = true;
            } else if (!TextUtils.isEmpty(method) && (verifyJsResult.isSuccess() && verifyJsResult.getVerifyMethods() != null)) {
                isExist = verifyJsResult.getVerifyMethods().contains(method);
            }
        }
        Log.d(TAG, "method:" + method + ",verified:" + isExist + "\nverifyJsResult:" + verifyJsResult);
        return isExist;
    }

    /**
     * webView must be non-null whenever jsApiListStr is non-null, because its URL is read without
     * a check. A trusted host reports (true, false, null) with no network call.
     */
    public static void verifyJsFromWebView(final WebView webView, String jsApiListStr, final VerifyJsCallback callback) {
        VerifyJsResult result = new VerifyJsResult();

        if (jsApiListStr != null) {
            Uri uri = Uri.parse(webView.getUrl());
            final String host = uri.getHost();
            if (isTrustedHost(host)) {
                callback.report(true, false, null);
            } else {
                if (TextUtils.isEmpty(jsApiListStr)) {
                    callback.report(false, false, null);
                } else {
                    // The JSON is parsed here without a catch, so malformed input throws to the
                    // caller and the callback is never reached.
                    VerifyJsRequest request = new VerifyJsRequest(JSON.parseObject(jsApiListStr, VerifyJsRequestFromServer.class));
                    final List<String> jsApiList = request.getJsApiList();
                    request.setHost(host);
                    requestVerify(webView.getContext(), request, new NetCallbacks.LoadCallback() {
                        @Override
                        public void report(boolean isSuccess) {
                            // The whitelist flag is always false on this path; success comes from
                            // the server, and the requested list is passed along so it can be
                            // stored.
                            callback.report(false, isSuccess, jsApiList);
                        }
                    });
                }
            }
        } else
            callback.report(false, false, null);
    }

    /**
     * Sends the request asynchronously and reports once per response. The body must read "true",
     * in any case, to count as success; an empty body, any other text or a failed request reports
     * false.
     */
    private static void requestVerify(final Context context, VerifyJsCommonRequest request, final NetCallbacks.LoadCallback callback) {
        HttpClient.getInstance().enqueue(PinkVerifyJsBuild.getVerifyJsApi(request), new BaseResponseHandler<String>(context, String.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                String result = response.getResult();
                if (TextUtils.isEmpty(result)) {
                    callback.report(false);
                } else {
                    try {
                        callback.report(Boolean.parseBoolean(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.report(false);
                    }
                }
            }

            @Override
            public void onFailure(int code, ResponseNode responseNode) {
                super.onFailure(code, responseNode);
                callback.report(false);
            }
        });
    }

    /**
     * Matches the host exactly or as a subdomain: for a listed domain d, both "d" and "a.d" pass,
     * but "xd" does not, because of the leading dot.
     */
    private static boolean isTrustedHost(String host) {
        if (host == null) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.US);
        for (String domain : TRUSTED_DOMAINS) {
            if (lowerHost.equals(domain) || lowerHost.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * isWhiteList is true only for a trusted host; isSuccess and a non-null jsApiList come only
     * from the server check.
     */
    public interface VerifyJsCallback {
        void report(boolean isWhiteList, boolean isSuccess, List<String> jsApiList);
    }
}
