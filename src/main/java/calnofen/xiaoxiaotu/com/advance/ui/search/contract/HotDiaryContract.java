/*
 * Pairs a presenter call that fetches hot diaries by id, page size and page number with view
 * callbacks for the result or a failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.search.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;

public interface HotDiaryContract {

    interface IPresenter{
        void getHotDiaryList(int uid, int PageSize, int pagenum);

    }


    interface IVew{
        void getHotDiaryListSucess(List<SnsNode> hotDiaryNodes);
        void getHotDiaryListFail();

    }

}
