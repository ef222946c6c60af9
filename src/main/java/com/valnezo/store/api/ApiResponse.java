/*
 * Parses a JSON reply and reads the error_code, message and expires_in fields that every reply
 * shares. Subclasses read getJson after this constructor runs and use it to fill data.
 */
package com.valnezo.store.api;

import org.json.JSONObject;

public abstract class ApiResponse<T> {
    private int errorCode = -1;
    private String message;
    private final JSONObject json;
    /**
     * Stays 0 when expires_in is absent, and becomes -1 when it is present but not a number.
     */
    private long expiresIn;
    T data;

    ApiResponse(String response) {
        JSONObject tmpJson;
        try {
            tmpJson = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            tmpJson = null;
        }

        // Any parse failure leaves json null, so the fields keep their defaults (errorCode -1,
        // message null, expiresIn 0) and subclasses leave data null.
        json = tmpJson;
        if (json != null) {
            try {
                if (json.has("error_code") && !json.isNull("error_code")) {
                    // A non-numeric error_code falls back to -1, the same value an absent one
                    // gives.
                    errorCode = json.optInt("error_code", -1);
                }
                if (json.has("message") && !json.isNull("message")) {
                    message = json.optString("message", null);
                }
                if (json.has("expires_in") && !json.isNull("expires_in")) {
                    expiresIn = json.optLong("expires_in", -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getMessage() {
        return message;
    }

    final JSONObject getJson() {
        return json;
    }

    public final T getData() {
        return data;
    }

    public final long getExpiresIn() {
        return expiresIn;
    }
}
