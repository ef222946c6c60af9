/*
 * The same item and like callbacks as for anonymous posts, but carrying FM comment nodes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNode;

public interface OnFmRadioItemClickListener {

	void onItemClick(FMCommentNode node, int position);

	void onLikeClick(FMCommentNode node, int position);
}
