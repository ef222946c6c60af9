/*
 * Declares the view and presenter interfaces for one diary's detail screen. The presenter loads
 * the diary, likes it, comments on it, opens the more menu, shares it and reports it. The view
 * receives the outcome of each action, including a jump to a floor, a diary that is deleted or
 * private, and removal from a group. isMine is passed to both getDetail and diaryMore, so the
 * caller decides ownership.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract;

import android.app.Activity;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.view.likeview.LikeButtonView;

/**
 * 日记详情
 */
public class SnsDiaryDetailContract {
    public interface IView {

        void getDiaryDetailSuccess(DiaryNode diaryNode);

        void getDiaryDetailFail();

        void favoriteSuccess();

        void removeFavoriteSuccess();

        void deleteDiarySuccess();

        void cancelDiarySuccess();

        void diaryTopSuccess();

        void floorJump(int floor);

        void diaryIsDeleteOrPrivate();

        void stickSuccess(DiaryNode diaryNode);

        void removeDiaryFromGroup();
    }

    public interface IPresenter {

        void getDetail(boolean isMine, int diaryId);

        /**
         * Takes the like button widget along with the diary, so the presenter can update the
         * button directly.
         */
        void favoriteDiary(DiaryNode diaryNode, LikeButtonView ivLove);

        void commentDiary(Activity context, final SnsNode snsNode, DiaryNode diaryNode);

        void diaryMore(boolean isMine, int diaryId, int diaryQuality);

        void shareDiary();

        void reportDiary(SnsNode snsNode);
    }
}
