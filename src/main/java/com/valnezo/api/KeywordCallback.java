package com.valnezo.api;

import java.util.List;

/**
 * Delivers the hot keyword list, or an error code and message.
 */
public interface KeywordCallback {
    void onLoaded(List<String> keywords);
    void onError(int errCode, String err);
}
