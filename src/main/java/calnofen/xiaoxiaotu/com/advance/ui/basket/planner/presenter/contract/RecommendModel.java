/*
 * Declares the callbacks for recommended models: paged listing, buying by model id and unlock
 * mode, downloading one resource by position, and fetching a shop's resource download list. Each
 * presenter call has a matching view callback. Only listing and buying declare failure callbacks;
 * the two download paths declare success callbacks only.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

public class RecommendModel {
    public interface IView {
        void getRecommendModelListSuccess(List<ScrapShopNode> data);

        void getRecommendModelListFail();

        void buyRecommendModelSuccess(boolean isSuccess);

        void buyRecommendModelFail();

        void downloadResourceSuccess(HttpResponse response);

        void getResourceDownloadListSuccess(ArrayList<PlannerResourceNode> nodes);
    }

    public interface IPresenter {
        void getRecommendModelList(int page);

        void buyRecommendModel(int modelId, String unlockMode);

        /**
         * position indexes into resourceNodes, so callers that download one resource at a time can
         * advance it across the same list.
         */
        void downloadResource(ArrayList<PlannerResourceNode> resourceNodes, int position);

        /**
         * Context and progress dialog are passed in, so the presenter can drive the dialog while
         * it fetches the shop's resources.
         */
        void getResourceDownloadList(Context context, CustomProgressDialog progressDialog, ScrapShopNode shop);
    }
}
