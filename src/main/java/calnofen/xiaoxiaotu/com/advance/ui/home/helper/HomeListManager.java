/*
 * Fetches the home feed, several news and ad lists, ad details, daily words by date and video play
 * counts, and hands each result to a `LoadResultCallback` as a success flag plus data. The
 * constructor reads a saved ad configuration once, and its `toutiaoAdLimit` decides the `has_ad`
 * parameter of the two news-list requests. Most methods build an `HttpRequest`, enqueue it on the
 * shared `HttpClient` and adapt a `BaseResponseHandler` subclass's `onSuccess`/`onFailure` into a
 * report. `getZMAd` instead passes its request to `CustomerAdUtils`, and `getDiaryWordOfCurrDate`
 * builds on `getDiaryWordByDate`. On failure, every callback gets `false` and `null`.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.ToutiaoAdLimit;
import calnofen.xiaoxiaotu.com.advance.ui.home.hoeminterface.HomeListInterface;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.HomeFeedNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.net.HomeFeedBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DailyWorldBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DailyWorldResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.VideoPlayCountResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.AdDetailModel;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsInfoModel;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.ZMAdModel;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.zm.ZMengAPI;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.toutiao.TouTiaoUtils;
import calnofen.xiaoxiaotu.com.advance.util.toutiao.ToutiaoApi;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model.HttpResult;

/**
 * 主页关注页(主页）数据辅助类
 */
public class HomeListManager implements HomeListInterface {
    public static final int REQUEST_LENGTH = 20;
    public static final String RECOMMEND_TAB_TYPE = "recommend";
    public static final String FOLLOW_TAB_TYPE = "follow";

    /**以下是头条参数的定义，为了获取不同位置的广告*/
    /** 头条首页广告标识*/
    public static final String home_feed_news = "home";
    /** 头条频道页广告标识*/
    public static final String toutiao_tab_news = "tt";
    /** 投放的频道ID*/
    public static final String NEWS_CID = "1";
    /** 头条列表详情广告标识*/
    public static final String toutiao_detail_news = "td";
    /** 头条话题流广告标识*/
    public static final String toutiao_feed_news = "tf";
    /** 秘密日记动态流广告标识*/
    public static final String secret_news = "secret";
    /** 打卡动态流广告标识*/
    public static final String punch_news = "punch";
    /**
     * Both fields are filled only by `loadAdConfig`. They stay null when nothing is saved under
     * "ad_json" or the JSON does not parse, and then the news-list requests send `has_ad` as "1".
     */
    private AdNode adNode;
    private ToutiaoAdLimit toutiaoAdLimit;
    private Context context;

    /**
     * The saved config is read once, here, so a later change to "ad_json" is not seen by an
     * instance that already exists.
     */
    public HomeListManager(Context context) {
        this.context = context;
        loadAdConfig();
    }

    private void loadAdConfig(){
        String saveJson = SPUtil.getString(context,"ad_json");
        if(!ActivityLib.isEmpty(saveJson)){
            try {
                JSONObject jsonObject = new JSONObject(saveJson);
                adNode = new AdNode(jsonObject);
                if(adNode!=null){
                    toutiaoAdLimit = adNode.getToutiao_ad_limit();
                }
            } catch (JSONException e) {
                // On malformed JSON the exception is only printed, and `adNode` and
                // `toutiaoAdLimit` keep their null defaults.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getHomeFeedList(int page, int pageIndex, String type, String cityCode, final NetCallbacks.LoadResultCallback<List<HomeFeedNode>> callback) {
        // `HomeFeedBuild` builds the request from the paging values, tab type and city code.
        HttpRequest homeFeedList = HomeFeedBuild.getHomeFeedList(page,pageIndex,type,cityCode);
        HttpClient.getInstance().enqueue(homeFeedList, new BaseResponseHandler<HomeFeedNode>(context,HomeFeedNode.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                List<HomeFeedNode> list = null;
                // A null response or an empty result string leaves `list` null, and the check
                // below turns it into an empty list. A parse exception also yields an empty list,
                // so `onSuccess` always reports `true` with a non-null list.
                if(null != httpResponse && !TextUtils.isEmpty(httpResponse.getResult())){
                    try{
                        list = PinkJSON.parseArray(httpResponse.getResult(),HomeFeedNode.class);
                    } catch (Exception e) {
                        list = new ArrayList<>();
                    }
                }

                if (null == list) {
                    list = new ArrayList<>();
                }

                if (null != callback) {
                    callback.report(true, list);
                }
            }

            @Override
            public void onFailure(int failureType, ResponseNode node) {
                super.onFailure(failureType, node);
                if (null != callback) {
                    // Transport or server failures report `false` with no list, so callers must
                    // tell this case apart from an empty successful page.
                    callback.report(false, null);
                }
            }
        });
    }

    @Override
    public void getToutiaoNewsList(final String from, final String type, String mediaid, final NetCallbacks.LoadResultCallback<NewsInfoModel> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("media_id", TouTiaoUtils.getMediaID());
        param.put("cid", type);
        param.put("id_flag", mediaid);
        // When no "city_code" is stored, this fixed default is sent.
        param.put("city_code", SPUtil.getString(context, "city_code","110000"));
        // Concatenating with "" turns the uid field into a string for the parameter map.
        param.put("uid", "" + MyPeopleNode.getPeopleNode().uid);
        param.put("from", "android");//ios/android
        param.put("version", AppUtils.getVersionNameiOS(FApplication.appContext));//apk版本
        // `ppos` carries the caller's placement key unchanged, and the same key picks the `has_ad`
        // value below.
        param.put("ppos", from);
        param.put("sex", UserUtil.getSexForToutiao() + "");
        // The null check on `from` matters, because a switch on a null String throws a
        // NullPointerException. For example, `from` = "secret" sends
        // `String.valueOf(toutiaoAdLimit.getSecret())`. A key with no case, such as `NEWS_CID`'s
        // "1", falls to the default and sends "1".
        if(toutiaoAdLimit!=null && !TextUtils.isEmpty(from)){
            switch (from){
                case home_feed_news:
                    param.put("has_ad", String.valueOf(toutiaoAdLimit.getHome()));
                    break;

                case toutiao_tab_news:
                    param.put("has_ad", String.valueOf(toutiaoAdLimit.getTt()));
                    break;


                case toutiao_detail_news:
                    param.put("has_ad", String.valueOf(toutiaoAdLimit.getTd()));
                    break;

                case toutiao_feed_news:
                    param.put("has_ad", String.valueOf(toutiaoAdLimit.getTf()));
                    break;

                case secret_news:
                    param.put("has_ad", String.valueOf(toutiaoAdLimit.getSecret()));
                    break;
                case punch_news:
                    param.put("has_ad", String.valueOf(toutiaoAdLimit.getPunch()));
                    break;
                default:
                    param.put("has_ad", "1");
                    break;
            }
        }else {
            param.put("has_ad", "1");
        }


        // `ToutiaoApi.toutiaoRequestParam` turns the map into the request body, and `getRequestAd`
        // posts it to the list endpoint.
        RequestBody requestBody = ToutiaoApi.toutiaoRequestParam(param);
        final HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequestAd(ToutiaoApi.TOUTIAO_HOST + ToutiaoApi.TOUTIAO_LIST, requestBody))
                .cache(2)
                .build();

        HttpClient.getInstance().enqueue(httpRequest, new BaseResponseHandler<NewsInfoModel>(context,NewsInfoModel.class) {

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);

                NewsInfoModel newsInfoModel = null;
                if(null != httpResponse){
                    // The cast relies on the handler having been built with `NewsInfoModel.class`.
                    newsInfoModel = (NewsInfoModel)httpResponse.getObject();
                }
                // An HTTP success still counts as a failure unless the body's status string is
                // exactly "200".
                if (null != newsInfoModel && !TextUtils.isEmpty(newsInfoModel.getStatus()) &&
                        newsInfoModel.getStatus().equals("200")) {

                    // With no callback, the items are not post-processed, since no one receives
                    // them.
                    if (null != callback) {

                        if(newsInfoModel.getResult()!=null){
                            for(NewsModel newsModel:newsInfoModel.getResult()){
                                if(newsModel!=null){
                                    // Items with this `doc_type` have their title, images, source
                                    // and image blanked in place. `continue` then skips the
                                    // ad-type check for them.
                                    if("baidu".equals(newsModel.getDoc_type())){
                                        newsModel.setTitle("");
                                        newsModel.setImages(null);
                                        newsModel.setSource("");
                                        newsModel.setImg("");
                                        continue;
                                    }

                                    // Ad items with an empty type or the type "single" are changed
                                    // in place to "bigpic", and any other type is kept. For
                                    // example, type "single" becomes "bigpic".
                                    if("ad".equals(newsModel.getDoc_type())){
                                        if(TextUtils.isEmpty(newsModel.getType())||"single".equals(newsModel.getType())){
                                            newsModel.setType("bigpic");//如果没有返回显示样式或者样式为single将其样式修改为bigpic
                                        }
                                    }

                                }
                            }
                        }

                        // The model reported is the same instance that was mutated above.
                        callback.report(true, newsInfoModel);
                    }
                } else {
                    if (null != callback) {
                        callback.report(false, null);
                    }
                }
            }

            @Override
            public void onFailure(int failureType, ResponseNode node) {
                super.onFailure(failureType, node);
                if (null != callback) {
                    callback.report(false, null);
                }
            }

        });
    }

    @Override
    public void getToutiaoDetialList( String id_flag, String cid, final NetCallbacks.LoadResultCallback<NewsInfoModel> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("media_id", TouTiaoUtils.getMediaID());
        param.put("id", id_flag);
        param.put("tag", cid);
        param.put("city_code", SPUtil.getString(context, "city_code","110000"));
        param.put("from", "android");//ios/android
        param.put("version", AppUtils.getVersionNameiOS(FApplication.appContext));//apk版本
        param.put("ppos", toutiao_detail_news);//资讯频道的位置
        param.put("sex", UserUtil.getSexForToutiao() + "");
        param.put("has_ad",toutiaoAdLimit==null?"1":String.valueOf(toutiaoAdLimit.getTd()));

        RequestBody requestBody = ToutiaoApi.toutiaoRequestParam(param);
        final HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequestAd(ToutiaoApi.TOUTIAO_HOST + ToutiaoApi.TOUTIAO_DETIAL_LIST, requestBody))
                .cache(2)
                .build();

        // The response handling is the same as in `getToutiaoNewsList`, including the in-place
        // item rewrites. A change to one usually belongs in both.
        HttpClient.getInstance().enqueue(httpRequest, new BaseResponseHandler<NewsInfoModel>(context,NewsInfoModel.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);


                NewsInfoModel newsInfoModel = null;
                if(null != httpResponse){
                    newsInfoModel = (NewsInfoModel)httpResponse.getObject();
                }
                if (null != newsInfoModel && !TextUtils.isEmpty(newsInfoModel.getStatus()) &&
                        newsInfoModel.getStatus().equals("200")) {

                    if (null != callback) {

                        if(newsInfoModel.getResult()!=null){
                            for(NewsModel newsModel:newsInfoModel.getResult()){
                                if(newsModel!=null){
                                    if("baidu".equals(newsModel.getDoc_type())){
                                        newsModel.setTitle("");
                                        newsModel.setImages(null);
                                        newsModel.setSource("");
                                        newsModel.setImg("");
                                        continue;
                                    }

                                    if("ad".equals(newsModel.getDoc_type())){
                                        if(TextUtils.isEmpty(newsModel.getType())||"single".equals(newsModel.getType())){
                                            newsModel.setType("bigpic");//如果没有返回显示样式或者样式为single将其样式修改为bigpic
                                        }
                                    }
                                }
                            }
                        }

                        callback.report(true, newsInfoModel);
                    }
                } else {
                    if (null != callback) {
                        callback.report(false, null);
                    }
                }
            }

            @Override
            public void onFailure(int failureType, ResponseNode node) {
                super.onFailure(failureType, node);
                if (null != callback) {
                    callback.report(false, null);
                }
            }
        });
    }

    @Override
    public void getZMAd(NewsModel newsModel, int adCount, final NetCallbacks.LoadResultCallback<ZMAdModel> callback) {
        ZMengAPI api = new ZMengAPI();
        JSONObject requeType = api.getZMengAd(newsModel.getAccess_token(), newsModel.getAd_slot_id(), adCount);
        RequestBody requestBody = ToutiaoApi.zmRequestParam(requeType);
        // `adCount` is appended as decimal text to the endpoint, so a count of 3 adds "3" to the
        // URL.
        final String url = ToutiaoApi.ZM_AD_DETIAL + adCount;

        // The `HttpRequest` is used only to build the underlying request. That request goes to
        // `CustomerAdUtils.customerAdLoad`, not to the `HttpClient` queue.
        final HttpRequest httpRequest = new HttpRequest.Builder().request(HttpClient.getRequestAd(url, requestBody)).cache(2).build();

        NetCallbacks.ResultCallback<ZMAdModel> resultCallback = new NetCallbacks.ResultCallback<ZMAdModel>() {

            @Override
            public void report(ZMAdModel result) {
                onAdLoaded(result);
            }

            public void onAdLoaded(ZMAdModel zmAdModel) {
                if (null != callback) {
                    // A success needs a non-null model whose ad list passes `Util.listIsValid` and
                    // whose first ad is non-null. Every other case reports `false` with `null`.
                    if (null == zmAdModel) {
                        callback.report(false, null);
                    } else if (null != zmAdModel && Util.listIsValid(zmAdModel
                            .getAds()) && null != zmAdModel
                            .getAds().get(0)) {
                        callback.report(true, zmAdModel);
                    } else {
                        callback.report(false, null);
                    }
                }
            }
        };

        CustomerAdUtils.customerAdLoad(context,httpRequest.getRequest(), resultCallback);
    }

    @Override
    public void getToutiaoDetial(String id_flag, final NetCallbacks.LoadResultCallback<AdDetailModel> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("media_id", TouTiaoUtils.getMediaID());
        param.put("id", id_flag);
        param.put("from", "android");//ios/android
        param.put("version", AppUtils.getVersionNameiOS(FApplication.appContext));//apk版本
        param.put("sex",  UserUtil.getSexForToutiao()+"");

        RequestBody requestBody = ToutiaoApi.toutiaoRequestParam(param);
        final HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequestAd(ToutiaoApi.TOUTIAO_HOST + ToutiaoApi.TOUTIAO_DETIAL, requestBody))
                .cache(2)
                .build();

        HttpClient.getInstance().enqueue(httpRequest, new BaseResponseHandler<AdDetailModel>(context,AdDetailModel.class) {

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);

                AdDetailModel detailModel = null;
                if(null != httpResponse){
                    detailModel = (AdDetailModel)httpResponse.getObject();
                }

                if (null != detailModel && !TextUtils.isEmpty(detailModel.getStatus()) && detailModel.getStatus().equals("200") ) {
                    if (null != callback) {
                        callback.report(true, detailModel);
                    }
                } else {
                    if (null != callback) {
                        callback.report(false, null);
                    }
                }
            }

            @Override
            public void onFailure(int failureType, ResponseNode node) {
                super.onFailure(failureType, node);
                if (null != callback) {
                    callback.report(false, null);
                }
            }
        });
    }



    // 日期加载所有日期word
    @Override
    public void getDiaryWordByDate(int startDate, int endDate,final NetCallbacks.LoadResultCallback<List<NoticeNode>> callback){
        // Both bounds are sent as their decimal strings.
        final HttpRequest httpRequest = DailyWorldBuild.getDailyWorldBuild(String.valueOf(startDate),String.valueOf(endDate));
        HttpClient.getInstance().enqueue(httpRequest,new DailyWorldResponseHandler(context){

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                // The cast relies on `DailyWorldResponseHandler` having stored a
                // `List<NoticeNode>` as the response object.
                List<NoticeNode> list = (List<NoticeNode>) httpResponse.getObject();
                if(null != callback){
                    // The list goes to the callback in either case, but the flag is `true` only
                    // when it passes `Util.listIsValid`.
                    callback.report(Util.listIsValid(list),list);
                }
            }

            @Override
            public void onFailure(int failureType, ResponseNode node) {
                super.onFailure(failureType, node);
                if(null != callback){
                    callback.report(false,null);
                }
            }
        });
    }

    //加载当前日期
    @Override
    public void getDiaryWordOfCurrDate(final int currDate, final NetCallbacks.LoadResultCallback<NoticeNode> callback){
        // Queries a range whose start and end are both `currDate`, then keeps the first non-null
        // node whose `getDate()` equals `String.valueOf(currDate)`. If no node matches, or the
        // range query fails, it reports `false` with `null`.
        getDiaryWordByDate(currDate, currDate, new NetCallbacks.LoadResultCallback<List<NoticeNode>>() {

            @Override
            public void report(boolean success, List<NoticeNode> result) {
                onWordsLoaded(success,result);
            }

            public void onWordsLoaded(boolean success, List<NoticeNode> words) {
                NoticeNode targetResult = null;

                if (success && Util.listIsValid(words)) {

                    for (NoticeNode result : words) {
                        if (null != result) {
                            String strDate = String.valueOf(currDate);
                            if (strDate.equals(result.getDate())) {
                                targetResult = result;
                                break;
                            }
                        }
                    }

                    if (null != callback) {
                        callback.report(null != targetResult,targetResult);
                    }
                }else{
                    if(null != callback){
                        callback.report(false,null);
                    }
                }
            }
        });
    }


    //发向后台 视频的播放量
    @Override
    public void addVideoPlayCount(final int id, final NetCallbacks.LoadResultCallback<Integer> callback){
        // The response is expected to hold an `HttpResult` whose result data is an `Integer`
        // count.
        final HttpRequest httpRequest = HomeFeedBuild.addVideoPlayCount(id);
        HttpClient.getInstance().enqueue(httpRequest,new VideoPlayCountResponseHandler(context){

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);

                // If the cast or the null dereference throws, the exception is printed and no
                // report is made for this response.
                try{
                    if(null != callback){
                        HttpResult httpResult = (HttpResult) httpResponse.getObject();
                        Integer playCount = (Integer) httpResult.getResultData();
                        callback.report(true,playCount);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int failureType, ResponseNode node) {
                super.onFailure(failureType, node);
                // Failure reports `false` with a null count.
                if(null != callback){
                    callback.report(false,null);
                }
            }
        });
    }

}
