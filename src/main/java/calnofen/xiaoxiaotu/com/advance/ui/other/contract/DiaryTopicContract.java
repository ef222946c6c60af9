/*
 * Diary topic contract: one presenter fetches followed and hot topics and follows or unfollows
 * them, and reports to either a list view, whose results carry item positions, or a follow view,
 * whose results carry none.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DiaryTopicBean;

public class DiaryTopicContract {

    public interface IView {
        void getTopicsSuccess(List<DiaryTopicBean> bean);

        void getTopicsFail();

        void followSuccess(int position);

        void removeFollowSuccess(int positon);
    }

    public interface IFollowView {
        void followSuccess();

        void followFail();

        void removeFollowSuccess();
    }

    public interface IPresenter {
        void getFollowTopics();

        void followTopic(int topicId);

        void getHotDiaryTopicList(boolean isRefresh, int page);

        /**
         * final on an interface parameter does not bind implementers.
         */
        void showFollowDialog(final int followTopicId);

        void removeFollowTopic(int followTopicId);

        void removeFollowDialog(int followTopicId);
    }
}
