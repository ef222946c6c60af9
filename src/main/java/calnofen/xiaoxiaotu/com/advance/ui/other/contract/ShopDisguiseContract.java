/*
 * Lets a view ask its presenter for one shop's data by int id. The view then receives either a
 * MallOptimumModel or an error code together with a ResponseNode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.MallOptimumModel;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;

public class ShopDisguiseContract {
    public interface IView{
             void getShopDisguiseSuccess(MallOptimumModel model);

             void getShopDisguiseFailure(int error_code, ResponseNode msg);
    }
    public interface IPresenter{

              void getShopDisguise(int shop_id);
    }
}
