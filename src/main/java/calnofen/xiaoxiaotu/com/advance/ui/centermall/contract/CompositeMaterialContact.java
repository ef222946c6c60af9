/*
 * Pairs the presenter request for a page of composite material (type, sort, first-page flag, id)
 * with the view callbacks that report a loaded model, a failure, or completion without a model.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.contract;

import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.CompositeMaterialModel;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;

public class CompositeMaterialContact {
    public interface IPresenter {
        void getCompositeMaterial(String type, String sort, boolean isHead, int id);
    }

    public interface IView {
        void getCompositeMaterialSuccess(CompositeMaterialModel materialModel);

        void getCompositeMaterialFailure(int responseID, ResponseNode response);

        void getCompositeMaterialSuccess();
    }
}
