/*
 * Callback carrying a category code and an operate code as ints.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface FireUserRequestListener {
	void handleRequest(int category,int operate);
}
