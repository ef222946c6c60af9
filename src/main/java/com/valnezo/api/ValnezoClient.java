/*
 * Per-app API client. Instances are shared per app id with a reference count, and the open id
 * obtained from /user/auth is kept in its AppIdentity. getClientCode returns 0 once an open id is
 * set, and otherwise runs user auth. buildParams adds common fields and a signature computed over
 * the sorted params. requestOpenId and logEvent queue work on the handler, so the callback sees
 * the config's open id at that moment, which may still be null.
 */
package com.valnezo.api;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.valnezo.core.AppIdentity;
import com.valnezo.core.UserInfo2;
import com.valnezo.core.api.request.ApiClient;
import com.valnezo.core.api.request.RequestExecutor;
import com.valnezo.core.eventlog.EventUploader;
import com.valnezo.core.gender.Gender;
import com.valnezo.sdk.DensityUtil;

import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ValnezoClient extends ApiClient {

    /**
     * Maps each app id to its shared client and the number of getInstance calls not yet matched by
     * shutdown; it is touched only under the class lock.
     */
    private static final HashMap<String, Pair<ValnezoClient, Integer>> instances =
            new HashMap<String, Pair<ValnezoClient, Integer>>();

    final AppIdentity config;

    private ValnezoClient(String appId, String appKey) {
        config = new AppIdentity(appId, appKey);
    }

    /**
     * A later call with the same app id returns the first client and raises the count, ignoring
     * its appKey; for example, two calls leave the count at 2.
     */
    public static synchronized ValnezoClient getInstance(String appId, String appKey) {
        ValnezoClient client;
        if (instances.containsKey(appId)) {
            Pair<ValnezoClient, Integer> pair = instances.get(appId);
            client = pair.first;
            instances.put(appId, new Pair<ValnezoClient, Integer>(client, pair.second + 1));
        } else {
            client = new ValnezoClient(appId, appKey);
            instances.put(appId, new Pair<ValnezoClient, Integer>(client, 1));
        }
        return client;
    }

    @Override
    public final synchronized void shutdown() {
        String appId = config.getAppId();
        synchronized (ValnezoClient.class) {
            Pair<ValnezoClient, Integer> ref = instances.get(appId);
            if (ref != null) {
                int refCount = ref.second - 1;
                if (refCount == 0) {
                    instances.remove(appId);
                    super.shutdown();
                } else {
                    instances.put(appId, new Pair<ValnezoClient, Integer>(this, refCount));
                }
            }
        }
    }

    public final void setUser(UserInfo2 user) {
        // wakeUp is called only while no open id is known, so a pending auth can pick up the new
        // user fields.
        config.setUserInfo(user);
        if (config.getOpenId() == null)
            wakeUp();
    }

    public final void requestOpenId(OpenIdCallback callback) {
        // Queued as message 1001 with the callback as obj; handleResponse later passes it the
        // config's open id, which may be null.
        handler.obtainMessage(1001, callback).sendToTarget();
    }

    /**
     * Changes the given map in place; the timestamp makes each result differ, so a signature must
     * be computed after this call.
     */
    public static void addCommonParams(Map<String, String> params, String appId, String openId) {
        params.put("os", "Android" + Build.VERSION.RELEASE);
        params.put("sdk_version", "1.2.6");
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("app_id", appId);
        params.put("ssl_res", "true");

        String appName = AppIdentity.getAppLabel();
        if (appName != null) params.put("app_name", appName);
        params.put("package_name", AppIdentity.getPackageName());
        params.put("device_no", AppIdentity.getDeviceId());

        if (openId != null)
            params.put("openid", openId);
        // Any old signature entry is removed so that signing never hashes a previous signature.
        params.remove("signature");
    }

    /**
     * Sorts the keys, joins them as key=value with &, puts url and appKey in front, and returns
     * DensityUtil.digest of that string in upper case. Example: url /a, key K and params {b=2,
     * a=1} hash "/aKa=1&b=2". A null map gives an empty string. Values are not URL-encoded here.
     */
    public static String signParams(String url, String appKey, Map<String, String> params) throws NoSuchAlgorithmException {
        if (params != null) {
            List<String> keys = new ArrayList<String>(params.keySet());
            Collections.sort(keys);

            List<Object> conds = new ArrayList<Object>();
            for (String key : keys) {
                conds.add(new StringBuilder(key).append('=').append(params.get(key)));
            }
            String orderedParams = TextUtils.join("&", conds);

            String src = url + appKey + orderedParams;
            return DensityUtil.digest(src).toUpperCase();
        }
        return "";
    }

    @Override
    protected final Map<String, String> buildParams(String url, Map<String, String> params) throws NoSuchAlgorithmException {
        Map<String, String> prevParams = buildParams(params);
        prevParams.put("signature", sign(url, prevParams));
        return prevParams;
    }

    public final void logEvent(String event, JSONObject params) {
        // The event is built only after the handler delivers the open id, through EventLogger.
        requestOpenId(new EventLogger(this, event, params));
    }

    /** The API address, a setting that may point at another server. */
    public static String BASE_URL = "https://api.stickers.example/private/v2";

    @Override
    protected final String getBaseUrl() {
        // Read on each call, so changing BASE_URL affects every later caller, including
        // doUserAuth.
        return BASE_URL;
    }

    /**
     * Posts /user/auth as a form and returns 0 only if an open id is set once postForm returns.
     * Otherwise it returns 40001, or 500 after any exception. User fields form the body, while the
     * common params and the signature go in postForm's parameter map.
     */
    private int doUserAuth() {
        int errCode = 40001;

        try {
            Map<String, String> userParams = new HashMap<String, String>();

            String userId = config.getUserId();
            if (userId != null)
                userParams.put("third_key", userId);
            String userName = config.getUserName();
            if (userName != null)
                userParams.put("name", userName);
            Gender userGender = config.getUserCredential();
            if (userGender != null)
                userParams.put("gender", String.valueOf(userGender.getValue()));
            UserInfo2 userInfo = config.getUserInfo();
            // Address, email and phone are added to UserInfo2's raw JSON, or to a new object when
            // there is none, and sent as one info string.
            if (userInfo != null) {
                JSONObject attachedInfo = userInfo.getRawJson();
                if (attachedInfo == null)
                    attachedInfo = new JSONObject();

                String address = config.getAvatarUrl();
                if (address != null)
                    attachedInfo.put("user_address", address);
                String userEmail = config.getEmail();
                if (userEmail != null)
                    attachedInfo.put("user_email", userEmail);
                String phoneNumber = config.getPhone();
                if (phoneNumber != null)
                    attachedInfo.put("user_phone", phoneNumber);

                userParams.put("info", attachedInfo.toString());
            }

            // Passing null selects the private one-argument overload, which gives a new map of
            // common params with no signature.
            Map<String, String> sysParams = this.buildParams(null);
            HashMap<String, String> signedParams =
                    new HashMap<String, String>(userParams.size() + sysParams.size());
            signedParams.putAll(userParams);
            signedParams.putAll(sysParams);

            // The signature covers user and system params together, but only sysParams carries it.
            String signature = this.sign("/user/auth", signedParams);
            sysParams.put("signature", signature);

            List<Object> formData = new ArrayList<Object>();
            for (String key : userParams.keySet()) {
                // Values are form-encoded in UTF-8 with + turned into %20, so "a b" becomes a%20b;
                // keys are sent as they are, and order does not matter because signing sorts keys.
                formData.add(new StringBuilder().append(key).append("=").append(URLEncoder.encode(userParams.get(key), "UTF-8")
                        .replace("+", "%20")));
            }
            String params = TextUtils.join("&", formData);

            RequestExecutor.postForm(getBaseUrl() + "/user/auth", sysParams, params.getBytes(), new UserAuthHandler(this));

            // UserAuthHandler has set or cleared the open id by now; on success, pending events
            // are scheduled for upload with this app's id and key.
            if (config.getOpenId() != null) {
                errCode = 0;
                EventUploader.instance.scheduleUpload(new EventUploader.UploadConfig(config.getAppId(), config.getAppKey()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            errCode = 500;
        }
        return errCode;
    }

    private Map<String, String> buildParams(Map<String, String> params) {
        if (params == null)
            params = new HashMap<String, String>();
        addCommonParams(params, config.getAppId(), config.getOpenId());
        return params;
    }

    private String sign(String url, Map<String, String> params) throws NoSuchAlgorithmException {
        return signParams(url, config.getAppKey(), params);
    }

    @Override
    public final synchronized int getClientCode() {
        return config.getOpenId() == null ?
                doUserAuth() : 0;
    }

    @Override
    protected final String getErrorMessage(int errCode) {
        // The same text is returned for every code.
        return "User auth failure.";
    }

    @Override
    protected final void handleResponse(int what, Message msg) {
        // The switch uses msg.what, not the what argument. Only 1001 from requestOpenId is handled
        // here; other messages go to the base class.
        switch (msg.what) {
            case 1001:
                OpenIdCallback callback = (OpenIdCallback) msg.obj;
                callback.onOpenIdReceived(config.getOpenId());
                break;
            default:
                super.handleResponse(what, msg);
        }
    }
}
