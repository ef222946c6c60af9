/*
 * Callback passing an untyped Object; implementers must cast it themselves.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface RemoveFileListener {

	void removeFile(Object object);
}
