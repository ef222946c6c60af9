/*
 * Single no-argument callback; implementers supply the onNewestCommentListener reaction.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface NewestCommentListener {

	void onNewestCommentListener();
	
}
