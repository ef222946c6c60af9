/*
 * Pairs a presenter that loads one radio episode by audio id with a view that receives either the
 * parsed FMAudioInfo or a bare failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.contract;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMAudioInfo;

/**
 * MVP contract for the FM radio detail.
 */
public class FMContract {

    public interface IView {
        void getAudioDetailSucceed(FMAudioInfo audioInfo);

        void getAudioDetailFailure();
    }

    public interface IPresenter {
        void getAudioDetail(int audioId);
    }
}
