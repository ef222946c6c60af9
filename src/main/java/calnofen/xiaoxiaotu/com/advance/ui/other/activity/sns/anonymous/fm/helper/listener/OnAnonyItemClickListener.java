/*
 * Callbacks for a tap on an anonymous-post item or its like button, given node and position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;

public interface OnAnonyItemClickListener {

	void onItemClick(AnonymousNode node, int position);

	void onLikeClick(AnonymousNode node, int position);
}
