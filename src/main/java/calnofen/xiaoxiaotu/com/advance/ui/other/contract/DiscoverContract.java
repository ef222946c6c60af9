/*
 * Discover contract with a single fetch that takes no arguments, whose success delivers
 * DiscoverBean items as a list of lists.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DiscoverBean;

public class DiscoverContract {

    public interface IPresenter {

        void getDiscoverList();
    }

    public interface IView {
        void getDiscoverSuccess(List<List<DiscoverBean>> beans);

        void getDiscoverFail();
    }
}
