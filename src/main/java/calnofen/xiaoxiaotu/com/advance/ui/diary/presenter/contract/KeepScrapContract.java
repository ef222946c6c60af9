/*
 * Declares the presenter call that publishes a scrap diary with a privacy value; the view
 * interface has no methods.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;

/**
 * 保存剪贴
 */
public class KeepScrapContract {
    public interface IView {
    }

    public interface IPresenter {
        void publishScrap(DiaryNode diaryNode, int privacy);
    }
}
