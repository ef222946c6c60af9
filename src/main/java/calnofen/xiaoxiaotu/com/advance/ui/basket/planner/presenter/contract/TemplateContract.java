/*
 * Declares the callbacks for templates: getTemplateList and getMyTemplateList(templateIds) both
 * answer through getTemplateSuccess or getTemplateFail.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;

public class TemplateContract {
    public interface IView {
        /**
         * existId: 本地已有模板的id
         */
        void getTemplateSuccess(List<ScrapShopNode> shopNodes, List<Integer> existId);

        void getTemplateFail();
    }

    public interface IPresenter {
        void getTemplateList();

        void getMyTemplateList(List<Integer> templateIds);
    }
}
