/*
 * Callback passing a single user id to onRelieveListener.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface RelieveListener {
		void onRelieveListener(int user_id);
}
