/*
 * Single no-argument callback; implementers supply the onFloorCommentListener reaction.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface FloorCommentListener {

	void onFloorCommentListener();
	
}
