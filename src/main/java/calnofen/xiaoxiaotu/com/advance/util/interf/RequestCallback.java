/*
 * Result callback: onSuccess receives an untyped Object, onFail receives nothing.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface RequestCallback {

	void onSuccess(Object data);

	void onFail();

}
