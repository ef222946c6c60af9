package calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.base;

import java.lang.reflect.Type;

/**
 * 回调
 */

public abstract class ApiCallBack<T> {
	/**
	 * 请求成功时
	 *
	 * @param result
	 */
	public abstract void onSuccess(final T result);

	/**
	 * 请求流程结束时回调，不管成功还是失败都回被调用
	 */
	public void onCompleted() {

	}

	/**
	 * 请求失败时
	 *
	 * @param isNetError 是不是网络请求错误
	 * @param errorNo    错误日志
	 * @param strMsg     json错误码中的msg
	 */
	public abstract void onFail(final boolean isNetError, String errorNo, String strMsg);

	/**
	 * Returns the generic superclass of the concrete subclass, so an anonymous subclass like new
	 * ApiCallBack<Foo>(){} yields a parameterized type carrying Foo.
	 */
	public Type getGenericType() {
		return getClass().getGenericSuperclass();
	}
}
