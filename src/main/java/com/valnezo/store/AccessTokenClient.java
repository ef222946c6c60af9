/*
 * Obtains and caches the access token that store API calls need, and signs each call's parameters.
 * getClientCode first waits for OpenIdHandler to deliver the open id. It then loads or creates a
 * persisted device number, and uses the held token if it is still valid, else a stored unexpired
 * one, else a fresh one fetched synchronously through TokenResponseParser, which writes its result
 * into this object's package-private fields. It returns 0 when a token is held and 500 otherwise.
 * buildParams then adds the common fields, the token and a signature over the sorted parameters.
 */
package com.valnezo.store;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valnezo.core.AppIdentity;
import com.valnezo.core.api.request.ApiClient;
import com.valnezo.core.api.request.RequestExecutor;
import com.valnezo.preference.LocalStore;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.ValnezoSdk;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AccessTokenClient extends ApiClient {

    /**
     * Shared client, created and registered by the ValnezoStore constructor; destroy does not
     * clear it, so its open id, device number and token carry over to a later load.
     */
    private static AccessTokenClient instance;

    /**
     * Written by OpenIdHandler under this object's monitor, and sent as openid in every signed
     * request.
     */
    String openId;
    /**
     * name holds the token value. Right after TokenResponseParser sets it, timestamp holds the
     * server value that getClientCode reads as a lifetime in seconds; once getClientCode rewraps
     * it, timestamp is the absolute expiry in epoch milliseconds.
     */
    ResourceHelper accessToken;
    /**
     * Loaded once per client from preferences, or generated and saved there, so later clients
     * reuse the stored value.
     */
    private String deviceNo;
    String errorMessage;
    /**
     * Error code from the last token response; -1 means no response was parsed during the current
     * getClientCode call.
     */
    int statusCode;

    public static AccessTokenClient getInstance() {
        return AccessTokenClient.instance;
    }

    static void setInstance(AccessTokenClient client) {
        AccessTokenClient.instance = client;
    }

    /** The store API address, a setting that may point at another server. */
    public static String BASE_URL = "https://api.valnezo.com:1443/api/v1";

    @Override
    protected final String getBaseUrl() {
        return BASE_URL;
    }

    @Override
    protected final int getClientCode() {
        // Wait up to 15 seconds for the open id before requesting a token.
        AtomicBoolean ready = new AtomicBoolean(false);
        // The handler may run on another thread; it sets ready and calls notifyAll while holding
        // this object's lock.
        ValnezoSdk.forwardRequest(new OpenIdHandler(this, ready));
        synchronized (this) {
            // Checking the flag first covers a callback that already ran, whose notify would
            // otherwise be missed and cost the full 15 seconds.
            if (!ready.get()) {
                try {
                    wait(15000L);
                } catch (InterruptedException exception) {
                    // An interrupt ends the wait early; the flag check below still decides the
                    // outcome.
                    exception.printStackTrace();
                }
            }
            if (!ready.get()) {
                return 500;
            }
        }
        Context context = ValnezoStore.getAppContext();
        if (this.deviceNo == null) {
            LocalStore preferences = new LocalStore(context.getPackageName() + "_preferences", context);
            this.deviceNo = preferences.getString(IdentityStorageKey.IDENTITY, null);
            if (this.deviceNo == null) {
                this.deviceNo = AppIdentity.getDeviceId();
                preferences.putString(IdentityStorageKey.IDENTITY, this.deviceNo);
            }
        }
        // Resetting to -1 keeps a 0 left by an earlier call from making a failed refresh look
        // successful at the check below.
        this.statusCode = -1;
        long currentTime = System.currentTimeMillis();
        String accessTokenValue = null;
        long expiresAt = -1L;
        if (this.accessToken != null) {
            accessTokenValue = this.accessToken.name;
            expiresAt = this.accessToken.timestamp;
        }
        // A held token that has expired or has no value is dropped, so the stored copy or a
        // refresh replaces it. A valid one skips straight to the final return with statusCode
        // still -1.
        if ((expiresAt < currentTime || accessTokenValue == null)
                && this.accessToken != null) {
            this.accessToken = null;
        }
        if (this.accessToken == null) {
            LocalStore tokenStore = new LocalStore("accessToken", context);
            accessTokenValue = tokenStore.getString(TokenStorageKey.TOKEN, null);
            // A missing expiry defaults to ten seconds in the past, so a token stored without one
            // counts as expired.
            expiresAt = tokenStore.getLong(TokenStorageKey.EXPIRE_TIME, currentTime - 10000L);
            if (currentTime <= expiresAt && accessTokenValue != null) {
                this.statusCode = 0;
            } else {
                expiresAt = -1L;
                accessTokenValue = null;
                String url = this.getBaseUrl() + "/token";
                Map<String, String> params = new HashMap<>();
                params.put("op", "refresh");
                params.put("appid", ValnezoSdk.appId);
                params.put("secret", ValnezoSdk.appSecret);
                // Blocks until TokenResponseParser has set statusCode and either accessToken or
                // errorMessage.
                RequestExecutor.executeSync(url, params, new TokenResponseParser(this));

                if (this.accessToken != null) {
                    accessTokenValue = this.accessToken.name;
                    long expirationTimestamp = this.accessToken.timestamp;
                    // Lifetimes of a week or more fall back to one day; a minute of margin is kept.
                    long expirationDelta = (expirationTimestamp * 1000L < 604800000L ?
                            expirationTimestamp * 1000L : 86400000L);
                    // For a lifetime of 7200, the delta is 7200000 ms and the expiry lands at now
                    // plus 7140000 ms. For 604800, the delta falls back to 86400000 ms, giving now
                    // plus 86340000 ms.
                    expiresAt = currentTime - 60000L + expirationDelta;
                    tokenStore.putString(TokenStorageKey.TOKEN, accessTokenValue);
                    tokenStore.putLong(TokenStorageKey.EXPIRE_TIME, expiresAt);
                }
            }
            if (this.statusCode == 0) {
                // Rewrapping stores the absolute expiry in place of the lifetime the parser left,
                // which the expiry check at the top relies on next time.
                this.accessToken = new ResourceHelper(accessTokenValue, expiresAt);
            }
        }
        return this.accessToken != null ? 0 : 500;
    }

    @Override
    protected final String getErrorMessage(int errorCode) {
        // 500 is what getClientCode returns on its own failures; other codes report the last
        // server status and message.
        if (errorCode == 500) {
            return "Grant AccessToken failed. Error was in the library.";
        } else {
            return "Grant AccessToken failed. Status code was " + this.statusCode +
                    " and message was " + this.errorMessage;
        }
    }

    @Override
    protected final Map<String, String> buildParams(String url, Map<String, String> params) throws NoSuchAlgorithmException {
        // A null map is replaced; a given map is filled in place and returned. accessToken must be
        // set, as it is after getClientCode returns 0.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("ssl_res", "true");
        params.put("device_no", this.deviceNo);
        params.put("os", "Android" + Build.VERSION.RELEASE);
        params.put("app_id", ValnezoSdk.appId);
        params.put("sdk_version", "1.2.6");
        String appName = AppIdentity.getAppLabel();

        if (appName != null) {
            params.put("app_name", appName);
        }

        params.put("package_name", AppIdentity.getPackageName());
        params.put("provider", "sdk");
        params.put("openid", this.openId);
        params.put("access_token", this.accessToken.name);
        // Putting timestamp again replaces the earlier entry, so the signed value is this later
        // one.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The signature is computed before it is put, so it covers every other parameter but not
        // itself.
        params.put("signature", this.computeSignature(url, params));
        return params;
    }

    /**
     * Sorting the keys makes the result independent of HashMap order. The pairs are joined as
     * key=value with &, for example a=1&b=2 for b=2 and a=1. That text is appended, with no
     * separator, to the base address with https: changed to http: followed by the url argument.
     * The whole string is then digested and uppercased.
     */
    private String computeSignature(String extraUrl, Map<String, String> params) throws NoSuchAlgorithmException {
        String builtUrl;
        if (params != null) {
            List<String> parameterNames = new ArrayList<>(params.keySet());
            Collections.sort(parameterNames);
            List<StringBuilder> queryParams = new ArrayList<>();
            for (String key : parameterNames) {
                queryParams.add(new StringBuilder().append(key).append("=").append(params.get(key)));
            }
            builtUrl = new StringBuilder().append(this.getBaseUrl().replaceAll("^https:", "http:")).append(extraUrl).append(TextUtils.join("&", queryParams)).toString();
            String signature = DensityUtil.digest(builtUrl);
            builtUrl = signature.toUpperCase();
        } else {
            // Without parameters the signature is empty.
            builtUrl = "";
        }
        return builtUrl;
    }

    /**
     * Keys for the token and its absolute expiry in the accessToken store.
     */
    enum TokenStorageKey implements LocalStore.StorageKey {
        TOKEN("token"),
        EXPIRE_TIME("expiretime");

        private final String key;

        TokenStorageKey(String key) {
            this.key = key;
        }

        @Override
        public final String getKey() {
            return this.key;
        }
    }

    /**
     * Key for the device number in the store named after the package with _preferences appended.
     */
    enum IdentityStorageKey implements LocalStore.StorageKey {
        IDENTITY("identity");

        private final String key;

        IdentityStorageKey(String key) {
            this.key = key;
        }

        @Override
        public final String getKey() {
            return this.key;
        }
    }
}
