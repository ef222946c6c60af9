/*
 * Callback passing an untyped Object that implementers cast as needed.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface UseFileListener {

	void useFile(Object object);
	
}
