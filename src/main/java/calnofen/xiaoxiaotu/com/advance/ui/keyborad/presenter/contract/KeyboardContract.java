/*
 * Pairs the keyboard view with its presenter: for the emotion type, getRecommendList ends in one
 * view callback, fresh recommendations or the cached fallback list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.presenter.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;

public class KeyboardContract {
    public interface IView {
        void getRecommendSucceed(List<LocalUsableEmotionNodes> nodes);
        void getRecommendFailure(List<LocalUsableEmotionNodes> localLists);
    }

    public interface IPresenter {
        void getRecommendList();
    }
}
