/*
 * Turns an API path into a signed request. post joins the path onto the fixed base URL, has
 * signParams build a fresh parameter map, and passes the URL, map, body and callback to
 * HttpDispatcher. signParams fills in the timestamp and the app and device identifiers, then
 * hashes a string built from the URL and the sorted pairs through md5Hex.
 */
package com.ixdetec.sop.api.http;

import android.text.TextUtils;

import com.valnezo.core.AppIdentity;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignedApi {

    public static void post(String path, Map<String, String> params, byte[] body, HttpDispatcher.HttpCallback callback) {
        try {
            String url = "https://open-api.sdk.example:1443/open-api/" + path;
            // Signing runs on the caller's thread, so the timestamp records when post was called,
            // not when the pool thread sends the request; the full URL, not only the path, enters
            // the signed string.
            Map<String, String> signedParams = signParams(url, null);
            RequestData requestData = new RequestData(url, signedParams, body, callback);
            HttpDispatcher.execute(requestData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    // Adds the common query parameters and an upper-case MD5 signature over the URL and the sorted parameters.
    private static Map<String, String> signParams(String path, Map<String, String> params) throws NoSuchAlgorithmException {
        if (params == null) {
            params = new HashMap<>();
        }
        // Each put replaces a same-named key, so these common values take precedence over any
        // entries already in the map.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("app_id", BqmmManager.getPkgName());
        params.put("ssl_res", "true");
        String appName = AppIdentity.getAppLabel();
        if (appName != null) {
            params.put("app_name", appName);
        }
        params.put("package_name", BqmmManager.getInstance().getContext().getPackageName());
        String appIdentifier = BqmmManager.getAppIdentifier();
        params.put("device_no", appIdentifier);
        // Removing any existing signature keeps it out of the signed string, so the hash covers
        // only the other parameters.
        params.remove("signature");
        List<String> keys = new ArrayList<>();
        keys.addAll(params.keySet());
        // Sorting makes the signed string independent of HashMap order, giving for example app_id,
        // app_name, device_no, package_name, ssl_res, timestamp.
        Collections.sort(keys);
        List<String> kvPairs = new ArrayList<>();
        for (String k : keys) {
            kvPairs.add(k + "=" + params.get(k));
        }
        // The URL and the first pair are joined with no separator, as in ".../codes" +
        // "app_id=...&app_name=..."; the values are signed unencoded, while HttpTask
        // percent-encodes them when it builds the query string.
        String mark = path + TextUtils.join("&", kvPairs);
        String signature = md5Hex(mark).toUpperCase();
        params.put("signature", signature);
        return params;
    }

    private static String md5Hex(String data) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(data.getBytes());
        byte[] digest = md5.digest();
        int outLength = 2 * digest.length;
        StringBuilder b = new StringBuilder(outLength);
        // Each byte becomes two lowercase hex digits, high nibble first, so a 16-byte digest gives
        // 32 characters. Masking after int promotion handles negative bytes: -1 (0xFF) gives "ff"
        // and 0x3A gives "3a".
        for (byte D : digest) {
            b.append(Character.forDigit((D & 0xF0) >> 4, 16))
                    .append(Character.forDigit(D & 0x0F, 16));
        }
        return b.toString();
    }

}
