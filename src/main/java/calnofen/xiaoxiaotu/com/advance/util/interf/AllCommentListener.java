/*
 * Single no-argument callback; implementers supply the onAllCommentListener reaction.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface AllCommentListener {

	void onAllCommentListener();
	
}
