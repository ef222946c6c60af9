/*
 * Declares one presenter for subscription and diary features and four view interfaces for its
 * results: a subscription list, one diary's detail, another user's profile with diaries, and the
 * user's own profile with diaries. List requests take a boolean action, and the list success and
 * failure callbacks also take a boolean action. Position arguments such as the one given to
 * followSubscription reappear in callbacks such as followSubscriptionSuccess. One presenter type
 * can thus serve several screens, each implementing only the view interface it needs.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorUsers;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.SubscriptionRewardUserBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;

public class SubscriptionContract {

    public interface IView{
        void followSubscriptionSuccess(int pos);

        void getSubscriptionListFail(boolean action);

        void getSubscriptionListSuccess(boolean action, List<AuthorUsers> authorUsers);
    }

    public interface IPresenter{


        void diaryMore(boolean isMine, String uuid, int id);

        void getSubscriptionList(boolean action, int type);

        void favoriteSubscription(DiaryNode node);

        void followSubscription(int pos);

        void commentSubscription(Activity activity, SnsNode node, DiaryNode dialog);

        void reportDiary(SnsNode node);

        void getHotSubscriptionList(boolean action, int type);

        void shareDiary();

        void infoFollowSubscription();

        void infoRemoveFollowSubscription();

        void getDiaryList(boolean action, int uid, int type);

        void getUserInfo(int uid);

        void verifiedMore(boolean uid);

        void getMyInfo();

        void getSubscriptionDetail(int id);

        void getSubscriptionReward(int id, int type);

        void changeMineDiaryState(int state);
    }

    /**
     * Callbacks for a single diary. Its follow, top and cancel callbacks have the same signatures
     * as those in IVerifiedView and SnsDiaryContract.IView, so a class implementing several of
     * these interfaces writes each such method once.
     */
    public interface IDetailView {


        void changeMineDiaryStateSuccess(int state);

        void getSubscriptionDetailSuccess(DiaryNode node);

        void getSubscriptionDetailFail();

        void removeMyCommentSuccess(int pos);

        void deleteDiarySuccess();

        void followSuccess();

        void removeFollowSuccess();

        void getSubscriptionRewardSuccess(SubscriptionRewardUserBeans rewardUserBeans);

        void getSubscriptionRewardFail();

        void favoriteSubscriptionSuccess();

        void removeFavoriteSubscriptionSuccess();

        void favoriteCommentSuccess(int pos);

        void removeFavoriteCommentSuccess(int pos);

        void diaryIsDeleteOrPrivate();

        void diaryTopSuccess();

        void cancelDiarySuccess();

        void jumpFloor(int floor);
    }

    public interface IVerifiedView {
        void getUserInfoSuccess(HerPeopleNode node);

        void getUserInfoFail();

        void getDiaryListSuccess(boolean action, ArrayList<SnsNode> snsList);

        void getDiaryListFail(boolean action);

        void followSuccess();

        void removeFollowSuccess();

        void pullHerBlackSuccess();
    }

    public interface IMyInfoView {

        void getMyInfoSuccess(MyPeopleNode node);

        void getMyInfoFail();

        /**
         * Same signatures as in IVerifiedView, so a class implementing both interfaces writes
         * these two methods once.
         */
        void getDiaryListSuccess(boolean action, ArrayList<SnsNode> snsList);

        void getDiaryListFail(boolean action);
    }
}
