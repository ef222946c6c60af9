/*
 * Groups small callback interfaces that async operations use to report success, a result, or both.
 */
package calnofen.xiaoxiaotu.com.advance.util.web;

/**
 * 异步操作的回调
 */
public class NetCallbacks {

    /** 只报告成功与否 */
    public interface LoadCallback {
        void report(boolean success);
    }

    /** 报告成功与否和结果 */
    public interface LoadResultCallback<T> {
        void report(boolean success, T result);
    }

    /** 只报告结果 */
    public interface ResultCallback<T> {
        void report(T result);
    }

    /** 报告成功与否和结果 */
    public interface Callback<T> {
        /**
         * Unlike LoadResultCallback, success is a boxed Boolean here.
         */
        void report(Boolean success, T result);
    }
}
