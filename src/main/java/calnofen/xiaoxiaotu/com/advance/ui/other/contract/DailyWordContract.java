/*
 * Daily-word contract in which download takes a View and share takes a NoticeNode, and the view
 * declares only success callbacks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import android.view.View;

import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;

public class DailyWordContract {

    public interface IView {

        void downLoadDailyWordSuccess();

        void shareDailyWordSuccess();

    }

    public interface IPrenster {

        void downLoadDailyWord (View view);

        void shareDailyWord (NoticeNode node);

    }
}
