/*
 * Subclasses implement only onEvent; completion is ignored and stream errors are just logged.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus;

import android.util.Log;

import rx.Subscriber;

/**
 * RxBus 的订阅者：事件交给 onEvent 处理。处理中抛出的异常只记日志，不会结束订阅，后面的事件照常收到。
 */
public abstract class RxBusSubscriber<T> extends Subscriber<T> {

    private static final String TAG = "RxBusSubscriber";

    @Override
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e(TAG, "onEvent", e);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // After onError, the RxJava stream has terminated, so this subscriber receives no further
        // events.
        Log.e(TAG, "onError", e);
    }

    protected abstract void onEvent(T t);
}
