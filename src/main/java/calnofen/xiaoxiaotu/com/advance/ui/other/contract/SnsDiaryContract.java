/*
 * Pins or unpins a diary by id through the presenter; the view's success and failure callbacks
 * carry no id.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

public class SnsDiaryContract  {

    public interface IView{
        void diaryTopSuccess();

        void diaryTopFail();

        void cancelDiarySuccess();

        void cancelDiaryFail();
    }

    public interface IPresenter{

        void diaryTop(int diaryId);

        void cancelDiaryTop(int diaryId);

    }
}
