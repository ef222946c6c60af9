/*
 * Declares the callbacks for diary search: a keyword search answered by getDiarySuccess or
 * getDiaryFailure, a lost-audio update answered by updateLostAudioSuccess, and the recent-search
 * history.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract;

import android.widget.LinearLayout;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.RecentSearchAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

public class SearchDiaryContract {
    public interface IView {
        void getDiarySuccess(ArrayList<LocalDiaryNode> localDiaryNodes);

        void getDiaryFailure();

        void updateLostAudioSuccess();
    }

    public interface IPresenter {
        void searchDiary(String content);

        void localAudioLost(MainNode lostAudioNode);

        /**
         * The presenter gets the layout and adapter directly, so it fills the recent-search list
         * itself without going back through a view callback.
         */
        void showRecentSearch(LinearLayout layoutSearch, RecentSearchAdapter recentSearchAdapter);

        /**
         * add chooses between adding name to the saved recent searches and removing it.
         */
        void saveDiaryRecentSearch(String name, boolean add);
    }
}
