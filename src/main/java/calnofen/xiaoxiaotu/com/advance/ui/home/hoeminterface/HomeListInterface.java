/*
 * Contract for loading home-list data. Each call reports its result asynchronously through a
 * NetCallbacks.LoadResultCallback typed to what it returns: feed pages, news lists and details, ad
 * models, diary notices or an updated play count.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.hoeminterface;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.HomeFeedNode;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.AdDetailModel;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsInfoModel;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.ZMAdModel;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * 首页列表数据：feed 流、粉粉头条、众盟广告、日记微刊和视频播放量
 */
public interface HomeListInterface {

    /**
     * Takes the same page, pageIndex, type and cityCode values that HomeFeedBuild.getHomeFeedList
     * puts into its request body.
     */
    void getHomeFeedList(int page, int pageIndex, String type, String cityCode, NetCallbacks.LoadResultCallback<List<HomeFeedNode>> callback);

    void getToutiaoNewsList(String from, String type, String mediaid, NetCallbacks.LoadResultCallback<NewsInfoModel> callback);

    void getToutiaoDetialList(String id_flag, String cid, NetCallbacks.LoadResultCallback<NewsInfoModel> callback);

    void getZMAd(NewsModel newsModel, int adCount, NetCallbacks.LoadResultCallback<ZMAdModel> callback);

    void getToutiaoDetial(String id_flag, NetCallbacks.LoadResultCallback<AdDetailModel> callback);

    /**
     * The start and end dates are ints; a range returns a list of notices, while
     * getDiaryWordOfCurrDate returns a single notice for one date.
     */
    void getDiaryWordByDate(int startDate, int endDate, NetCallbacks.LoadResultCallback<List<NoticeNode>> callback);

    void getDiaryWordOfCurrDate(int currDate, NetCallbacks.LoadResultCallback<NoticeNode> callback);

    void addVideoPlayCount(int id, NetCallbacks.LoadResultCallback<Integer> callback);
}
