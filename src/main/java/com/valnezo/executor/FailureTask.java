/*
 * Delivers a failure code and message to a callback's onFailure; ResultCallback posts it to the
 * main thread.
 */
package com.valnezo.executor;

final class FailureTask implements Runnable {

    private ResultCallback callback;
    private int code;
    private String message;

    FailureTask(ResultCallback ca, int code, String message) {
        callback = ca;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        callback.onFailure(code, message);
    }
}
