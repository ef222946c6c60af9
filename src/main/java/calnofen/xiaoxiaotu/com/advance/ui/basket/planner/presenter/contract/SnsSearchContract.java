/*
 * Declares presenter calls for recommended and searched users, diaries, topics and groups. In the
 * recommend calls, isMore tells a first load from loading more. Only the diary result has a view
 * callback, and it arrives as a Message whose what code names the case.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract;

import android.os.Message;

public class SnsSearchContract {
    public interface IView {
        /**
         * msg.what: 5168 首次加载, 5167 加载更多, 5170 无数据
         */
        void getRecDiarySuccess(Message msg);
    }

    public interface IPresenter {
        void getRecUser(boolean isMore);

        void getRecDiary(boolean isMore);

        void getRecTopic(boolean isMore);

        void getRecoGroup(boolean isMore);

        void getSearchUser(int userId);

        void getSearchDiary(String keyword);

        void getSearchTopic(String keyword);

        void getSearchGroup(int groupId, String keyword);
    }
}
