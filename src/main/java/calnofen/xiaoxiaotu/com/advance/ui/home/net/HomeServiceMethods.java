/*
 * Each request method passes a fixed HomeService action constant and the user id to the matching
 * HomeService call, then hands that call and the caller's PinkSubscriber to the inherited
 * toSubscribe. getInstance creates one shared instance on first use and reuses it after that.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.net;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.home.model.home_feed.HomeFeedColumn;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.new_user_reward.NewUserRewards;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.base.RetrofitMethods;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.subscribers.PinkSubscriber;

/**
 * 首页接口调用
 */
public class HomeServiceMethods extends RetrofitMethods<HomeService> {

    private static HomeServiceMethods instance;

    /**
     * The instance is created on the first call, and every later call returns the same object.
     */
    public static HomeServiceMethods getInstance() {
        if (instance == null) {
            instance = new HomeServiceMethods();
        }
        return instance;
    }

    //首页 feed 流栏目
    public void getHomeFeedTabColumns(int uid, PinkSubscriber<List<HomeFeedColumn>> subscriber) {
        toSubscribe(service.getHomeFeedTabColumns(HomeService.ACTION_GET_FEED_COLUMNS, uid), subscriber);
    }

    //新会员七日奖励
    public void getNewUserRewards(int uid, PinkSubscriber<NewUserRewards> subscriber) {
        toSubscribe(service.getNewUserRewards(HomeService.ACTION_GET_REWARD_LIST, uid), subscriber);
    }

    //领取今天的新会员奖励
    public void getReward(int uid, PinkSubscriber<Boolean> subscriber) {
        toSubscribe(service.getReward(HomeService.ACTION_GET_REWARD, uid), subscriber);
    }
}
