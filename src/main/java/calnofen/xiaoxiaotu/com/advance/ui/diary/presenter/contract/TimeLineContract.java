/*
 * Declares the interfaces for a user's timeline of SnsNode items. Entries are loaded by page or by
 * city IP, and the view gets either the list or a failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;

/**
 * 时间轴
 */
public class TimeLineContract {
    public interface IView {

        void getTimeLineFail();

        void getTimeLineSuccess(ArrayList<SnsNode> snsNodes);
    }

    public interface IPresenter {

        void getDiaryByCityIP(boolean isMine, int uid, String ip);

        /**
         * page and addMore are passed together, so a further page can be told apart from a first
         * load.
         */
        void getTimeLineList(boolean addMore, int uid, int page);
    }
}
