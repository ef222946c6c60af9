/*
 * Pairs a presenter call that searches diaries by page and keyword with view callbacks that
 * receive the matching nodes or a failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.search.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;

public interface DiarySearchContract {

    interface IPresenter{
        void getDiaryList(int page, String searchKeyword);

    }


    interface IVew{
        void getDiaryListSucess(List<SnsNode> searchDiaryNodes);
        void getDiaryListFail();

    }

}
