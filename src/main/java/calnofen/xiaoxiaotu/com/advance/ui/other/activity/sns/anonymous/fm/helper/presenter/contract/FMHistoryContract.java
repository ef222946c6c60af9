package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.contract;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMHistoryList;

/**
 * MVP contract for the FM radio history list.
 */
public class FMHistoryContract {

    /**
     * The success list is cumulative, not just the latest page.
     */
    public interface IView {
        /**
         * The whole list held so far, banners first on a refresh.
         */
        void getFMListSucceed(ArrayList<FMEntranceNode> list);

        /**
         * The raw page, for the banners and the radio now on air.
         */
        void getFMAdListSucceed(FMHistoryList list);

        /**
         * Failure carries no detail.
         */
        void getFMListFailure();
    }

    public interface IPresenter {
        /**
         * lastId and num select the page; a refresh rebuilds the list with banners first.
         */
        void getFMList(boolean isRefresh, int lastId, int num);
    }
}
