/*
 * Single no-argument callback; implementers supply the onHotCommentListener reaction.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface HotCommentListener {

	void onHotCommentListener();
	
}
