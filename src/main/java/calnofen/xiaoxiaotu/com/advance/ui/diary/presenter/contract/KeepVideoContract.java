/*
 * Declares presenter calls that write a video's time and the diary's privacy state into the given
 * TextViews; the view interface is empty.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract;

import android.widget.TextView;

/**
 * 保存视频内容
 */
public class KeepVideoContract {
    public interface IView {

    }

    public interface IPresenter {

        void settingVideoTime(String videoTime, TextView tvTime);

        void settingDiaryState(boolean isPrivate, TextView tvState);
    }
}
