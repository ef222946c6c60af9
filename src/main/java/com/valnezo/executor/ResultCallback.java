/*
 * Lets asynchronous work report results: callSuccess delivers onSuccess on the thread chosen at
 * construction, while callFailure always posts onFailure to the main thread.
 */
package com.valnezo.executor;

public abstract class ResultCallback {

    public enum CallbackOptions {
        UI, Heavy, Current, Background;

        public static CallbackOptions[] copyValues() {
            return values().clone();
        }
    }

    private final CallbackOptions mExecType;

    public ResultCallback(CallbackOptions execOptions) {
        mExecType = execOptions;
    }

    public void callSuccess() {
        // Current runs onSuccess before callSuccess returns, on the caller's thread; the other
        // three only post or queue it, so it runs later on another thread.
        switch (mExecType) {
            case UI:
                BackgroundThreads.mainHandler.post(new UiSuccessTask(this));
                break;
            case Heavy:
                CommonExecutor.runTask(new HeavySuccessTask(this));
                break;
            case Background:
                BackgroundThreads.backgroundHandler.post(new BackgroundSuccessTask(this));
                break;
            case Current:
                onSuccess();
                break;
        }
    }

    public void callFailure(int msgCode, String msgBody) {
        BackgroundThreads.mainHandler.post(new FailureTask(this, msgCode, msgBody));
    }

    protected abstract void onSuccess();

    protected abstract void onFailure(int msgCode, String msgBody);
}
