package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.contract;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNodes;

/**
 * MVP contract for the FM radio comments (barrage).
 */
public class FMCommentContract {

    /**
     * The comment view gets either the page or the failure status.
     */
    public interface IView {
        /**
         * isRefresh is passed back as given, so the view can replace or append.
         */
        void getFMCommentListSucceed(boolean isRefresh, FMCommentNodes commentNodes);

        /**
         * Both the HTTP-level status and the parsed response are handed over for the view to
         * judge.
         */
        void getFMCommentListFailure(int statusCode, ResponseNode responseNode);
    }

    public interface IPresenter {
        /**
         * isRefresh is not part of the query itself; it returns unchanged in
         * getFMCommentListSucceed.
         */
        void getFMCommentList(boolean isRefresh, int type, int body_id, String last_id,
                              String last_time, int page, int num);
    }
}
