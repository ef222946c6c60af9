/*
 * Retrofit interface for two home endpoints. Each method posts a form with an action and a uid to
 * snsApi.php, picks the endpoint through the do query value, and returns an rx Observable of
 * HttpResult. The action constants are the values meant for the action field.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.net;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.home.model.home_feed.HomeFeedColumn;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.new_user_reward.NewUserRewards;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model.HttpResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 首页接口：feed 流栏目、新会员奖励
 */
public interface HomeService {

    //====== api =========
    String API_HOME_FEED = "homeFeed";
    /**
     * getNewUserRewards and getReward share this endpoint and differ only in the action sent, so
     * passing the wrong action constant calls the other operation.
     */
    String API_NEW_USER_REWARD = "newUserReward";

    //==== action ==========
    String ACTION_GET_FEED_COLUMNS = "getFeedColumns";
    String ACTION_GET_REWARD_LIST = "getRewardList";
    /**
     * Sent as the action on API_NEW_USER_REWARD to claim today's reward, while
     * ACTION_GET_REWARD_LIST reads the list.
     */
    String ACTION_GET_REWARD = "getReward";

    /**
     * 首页 feed 流栏目
     *
     * @param uid 用户id
     */
    @FormUrlEncoded
    @POST("snsApi.php?do=" + API_HOME_FEED)
    Observable<HttpResult<List<HomeFeedColumn>>> getHomeFeedTabColumns(@Field("action") String action,
                                                                      @Field("uid") int uid);

    /**
     * 新会员七日奖励
     *
     * @param uid 用户id
     */
    @FormUrlEncoded
    @POST("snsApi.php?do=" + API_NEW_USER_REWARD)
    Observable<HttpResult<NewUserRewards>> getNewUserRewards(@Field("action") String action,
                                                             @Field("uid") int uid);

    /**
     * 领取今天的新会员奖励
     *
     * @param uid 用户id
     */
    @FormUrlEncoded
    @POST("snsApi.php?do=" + API_NEW_USER_REWARD)
    Observable<HttpResult<Boolean>> getReward(@Field("action") String action,
                                              @Field("uid") int uid);
}
