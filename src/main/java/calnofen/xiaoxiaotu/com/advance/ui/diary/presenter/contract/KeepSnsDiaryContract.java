/*
 * Declares presenter calls that show a diary's emotion and private or public state on the given
 * widgets; the view interface is empty.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 保存日记内容
 */
public class KeepSnsDiaryContract {
    public interface IView {

    }

    public interface IPresenter {

        void settingEmotion(int emotion,ImageView emotionView);

        void settingDiaryState(boolean isPrivate, TextView tvState);
    }
}
