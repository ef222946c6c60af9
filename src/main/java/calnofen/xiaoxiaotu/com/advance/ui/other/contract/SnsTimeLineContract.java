/*
 * Connects a timeline view to a presenter that records votes, adds likes and removes likes. Both
 * like calls take the node, a list position and the LikeButtonView. The view's like callbacks take
 * only a position int, so the row can be named again when the result comes back.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNode;
import calnofen.xiaoxiaotu.com.advance.view.likeview.LikeButtonView;

public class SnsTimeLineContract {

    public interface IView{
        /**
         * Boxed Integer elements can be null, unlike the four int counts passed to snsVote.
         */
        void voteSuccess(Integer[] voteCount);
        void diaryLikeSuccess(int pos);
        void diaryRemoveLikeSuccess(int pos);
    }

    public interface IPresenter{
        void snsVote(VoteNode voteNode, int diaryId, int checkOneCount, int checkTwoCount,
                     int checkThreeCount, int checkFourCount);

        void diaryLike(SnsNode node,  int pos, LikeButtonView likeButtonView);

        void diaryRemoveLike(SnsNode node, int pos, LikeButtonView likeButtonView);

    }
}
