/*
 * Single callback that receives untyped data, so implementers must cast it themselves.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface GroupChatCallback {
    /**
     * callback data
     */
    void callback(Object data);
}
