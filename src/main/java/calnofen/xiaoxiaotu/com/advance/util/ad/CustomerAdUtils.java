/*
 * Reads the ad configuration cached under the "ad_json" preference and turns each entry that
 * matches a position into AdStdParam candidates, after filtering by show type, VIP status, the
 * daily per-user limit and network type. Helpers map position strings to AdPosition, unit ids,
 * report positions and show rules. Show and click tracking goes through adReport, which enqueues a
 * request, or customerAdReport, which walks a URL list on ImageSdkFilterUtils.filterPool with
 * blocking OkHttp calls and follows at most one Location redirect per URL. Reward handling shares
 * StaticValues.weexH5AdStdNodeMap. initAdRewardRuleType has to classify a ClkRes first, because
 * checkAdReward, checkAdUrlCatchReward, checkAdRewardUrl and checkAdRewardActionFinished all
 * branch on the rule type it sets.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.AdConstant;
import calnofen.xiaoxiaotu.com.advance.constant.StaticValues;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst.AdClickActionType;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst.AdRewardRuleType;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst.AdShowType;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst.AdPosition;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst.AdvertiserType;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AdIpBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AdParams;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdParamShowArg;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdRewardResult;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdShowRule;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdParam;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdUrlMatchResult;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.PinkAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.ffrj.PinkAdNode.ClkRes;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTFullScreeenVideoAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTRewardVideoAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.HttpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class CustomerAdUtils {
    public static final String AD_CLICK_REPORT_HOST = "http://ad-report.diary.example/an/click_report";
    public static final String AD_SHOW_REPORT_HOST = "http://ad-report.diary.example/an/show_report";
    public static final int FORCED_AD_SHOWING_DURATION = 3;
    public static String[] ad_random_nicknames = null;
    /**
     * Sent as both the xybox and the sign values in the query built by createAdReportParams.
     */
    public final static String calnofen_ad_channel = "pink_diary_Android";
    /**
     * Sent as the mp value in the query built by createAdReportParams.
     */
    public final static String calnofen_ad_mapp = "pink";

    /**
     * True only when the node exists, carries a position, has not been marked as displayed, and
     * its display report URLs pass Util.listIsValid. Any null or missing part gives false, so a
     * show report is sent once per node.
     */
    public static boolean canDisplayReportAd(AdStdNode adStdNode) {
        return adStdNode != null && adStdNode.getPosition() != null && !adStdNode.isHasDisplay() && Util.listIsValid(adStdNode.getDisplayReportUrls());
    }

    /**
     * Click counterpart of canDisplayReportAd: it requires a position, no earlier click flag, and
     * a valid list of click report URLs.
     */
    public static boolean canClickReportAd(AdStdNode adStdNode) {
        return adStdNode != null && adStdNode.getPosition() != null && !adStdNode.isHasClick() && Util.listIsValid(adStdNode.getClickReportUrls());
    }

    /**
     * Returns every ad entry in the cached config, whatever its position. It returns null for a
     * null context or when any level of the options/adsNodes/adsNodes chain is missing or empty,
     * so callers must handle null rather than an empty list.
     */
    public static List<AdParams> getTotalAdSources(@NotNull Context context) {
        List<AdParams> results = null;
        if (context != null) {
            AdNode adNode = new AdNode(SPUtil.getString(context, "ad_json"));
            if (adNode == null || adNode.getOptions() == null || adNode.getOptions().getAdsNodes() == null
                    || adNode.getOptions().getAdsNodes().getAdsNodes() == null || adNode.getOptions().getAdsNodes().getAdsNodes().size() == 0) {
                return null;
            }

            List<AdParams> adParamses = adNode.getOptions().getAdsNodes().getAdsNodes();
            results = adParamses;
        }
        return results;
    }

    /**
     * Builds the candidate ad sources for one position. It returns null when the position is
     * empty, when a synced VIP looks at a FEED-unit position, or when the config has no entries.
     * Once those checks pass, the result is a list that may be empty. When adShowTypes is
     * non-empty, an entry is kept only if its parsed show type is one of them. A null or empty
     * array, as returned by getAllowedAdShowTypesByPosition for unlisted positions, disables that
     * filter.
     */
    public static List<AdStdParam> getValidAdSources(@NotNull Context context,
                                                     @NotNull String position, AdShowType... adShowTypes) {
        if (TextUtils.isEmpty(position)) {
            return null;
        }
        List<AdStdParam> results = null;
        EnumConst.AdPosition advertiserTypePosition = CustomerAdUtils.getAdPosition(position);
        // VIP users get no feed-unit ads at all. Other unit types still go through the normal
        // filtering below.
        if (UserUtil.isSyncVip() && advertiserTypePosition != null && advertiserTypePosition.getAdunitid() == EnumConst.AdUnitIdType.FEED) {
            return null;
        }

        AdNode adNode = new AdNode(SPUtil.getString(context, "ad_json"));
        if (context == null || position == null) {
            return null;
        }
        if (adNode == null || adNode.getOptions() == null || adNode.getOptions().getAdsNodes() == null
                || adNode.getOptions().getAdsNodes().getAdsNodes() == null || adNode.getOptions().getAdsNodes().getAdsNodes().size() == 0) {
            return null;
        }
        List<AdParams> sources = adNode.getOptions().getAdsNodes().getAdsNodes();
        int sourceSize = sources == null ? 0 : sources.size();
        if (sourceSize == 0) {
            return null;
        }

        results = new ArrayList<>();
        for (int i = 0; i < sourceSize; i++) {
            AdParams item = sources.get(i);
            if (item == null) {
                continue;
            }

            if (TextUtils.isEmpty(item.getSource())) {
                continue;
            }

            // Matching is an exact, case-sensitive comparison with the entry's position string,
            // while getAdPosition upper-cases before its enum lookup.
            if (!position.equals(item.getPosition())) {
                continue;
            }

            AdShowRule adShowRule = createAdShowRule(item.getShow_type());

            if (adShowTypes != null && adShowTypes.length > 0) {
                int finded = 0;
                if (adShowRule != null && adShowRule.getType() != null) {
                    for (AdShowType at : adShowTypes) {
                        if (at == adShowRule.getType()) {
                            finded++;
                        }
                    }
                }
                if (finded <= 0) {
                    continue;
                }
            }

            AdParamShowArg showArg = null;
            List<String> networkPairs = null;
            String[] sources_ = null;
            boolean supported = false;
            showArg = item.getShow_arg();

            // Only MO entries take their advertiser list and allowed networks from show_arg. For
            // every other show type, networkPairs stays null, so the network filter below never
            // applies, and the sources come from the comma-separated source field.
            if (adShowRule != null && adShowRule.getType() == AdShowType.MO) {
                supported = true;
                if (showArg != null) {
                    networkPairs = showArg.getNetwork();
                    sources_ = showArg.getSources();
                }
            }

            // The per-user daily cap applies only to logged-in users and only when
            // user_ad_day_limit is positive. AdShowLimitUtils decides per position and uid, and a
            // refusal drops the whole entry.
            if (FApplication.checkLoginAndToken() && showArg != null && showArg.getUser_ad_day_limit() > 0) {
                if (!AdShowLimitUtils.canShowAd(context, position, MyPeopleNode.getPeopleNode().getUid(), showArg.getUser_ad_day_limit())) {
                    continue;
                }
            }

            if (Util.listIsValid(networkPairs)) {
                // The current network description must appear exactly in the configured list. An
                // empty description skips the entry.
                String currentNetworkPair = ActionUtil.createDeviceInfoByTypeName(context, "network", "");
                if (TextUtils.isEmpty(currentNetworkPair) || !networkPairs.contains(currentNetworkPair)) {
                    continue;
                }
            }

            int jumpType = showArg == null ? 0 : showArg.getJump_type();

            if (!supported) {
                // For example, a source of "A,,B" splits into "A", "" and "B". The empty piece is
                // skipped below, and each remaining piece survives only if it is the exact name of
                // an AdvertiserType constant.
                sources_ = item.getSource().split(",");
            }

            if (sources_ != null) {
                for (String source : sources_) {
                    if (TextUtils.isEmpty(source)) {
                        continue;
                    }
                    AdvertiserType advertiserType = null;
                    try {
                        // valueOf throws on a name that is not a constant. The exception is
                        // caught, advertiserType stays null, and that source is dropped without
                        // stopping the loop.
                        advertiserType = AdvertiserType.valueOf(source);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (advertiserType != null) {
                        // The second argument is true when the position string does not map to a
                        // known AdPosition. One AdStdParam is added per valid advertiser, so a
                        // single config entry can yield several candidates. A missing show_arg
                        // gives a display time of 0.
                        AdStdParam adStdParam = new AdStdParam(advertiserType, advertiserTypePosition == null, position, item.getShow_type(),
                                jumpType, item.getShow_arg() == null ? 0 : item.getShow_arg().getDisplay_time(), item.getAd_postion_code(), item.getAd_type());
                        results.add(adStdParam);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Asks the status endpoint for the caller's address and passes REMOTE_ADDR to callback with
     * true. An empty parsed body or a failed request reports false with null. The callback is
     * invoked once, from the HttpClient response handler.
     */
    public static void requestAdIp(Context context, final NetCallbacks.LoadResultCallback<String> callback) {
        HttpRequest httpRequest = CommonBuild.getHttpRequest("http://app.mall.diary.example/status.php");
        HttpClient.getInstance().enqueue(httpRequest, new BaseResponseHandler<AdIpBean>(context, AdIpBean.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                AdIpBean bean = (AdIpBean) httpResponse.getObject();
                if (bean == null) {
                    callback.report(false, null);
                    return;
                }
                String remote_ip = bean.getREMOTE_ADDR();
                callback.report(true, remote_ip);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode result) {
                super.onFailure(statusCode, result);
                callback.report(false, null);
            }
        });
    }

    /**
     * 从广告的show_type中解析出相应的show_type
     */
    public static AdShowRule createAdShowRule(String show_type) {
        // An empty show type yields a default rule from the no-argument constructor, not an N
        // rule.
        if (TextUtils.isEmpty(show_type)) {
            return new AdShowRule();
        }

        if (show_type.startsWith("i-")) {
            show_type = show_type.substring("i-".length());
            int interval = 0;
            try {
                interval = Integer.parseInt(show_type);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return new AdShowRule(AdShowType.I, interval);
        }

        AdShowType showType = AdShowType.typeOf(show_type);
        if (showType == null) {
            // Any unrecognised code falls back to N, so callers always get a rule with a non-null
            // type, except in the empty case above.
            showType = AdShowType.N;
        }
        return new AdShowRule(showType);
    }

    /**
     * 判断某个广告是否为一页一图
     */
    public static boolean canShowPageAd(AdStdNode adStdNode) {
        // VIP status overrides the show rule, so a VIP user never gets a page ad.
        if (adStdNode == null || UserUtil.isSyncVip()) {
            return false;
        }

        AdShowRule adShowRule = adStdNode.getAdShowRule();
        if (adShowRule != null && adShowRule.getType() == AdShowType.P) {
            return true;
        }
        return false;
    }

    /**
     * 获取某个位置应该支持的广告展现类型
     *
     * @return null代表所有的广告展现类型都允许，否则就需要指定AdShowType允许展示
     */
    public static AdShowType[] getAllowedAdShowTypesByPosition(String position) {
        // Returns null for a null or unlisted position, which getValidAdSources treats as no
        // show-type restriction. Only TL_BAN allows I (interval) ads. P is allowed on the timeline
        // feed positions and the two home positions, but not on the welcome screens, the banner or
        // the diary.
        if (position == null) {
            return null;
        }
        AdShowType[] adShowTypes = null;
        if (EnumConst.AdPosition.WELCOME.getCode().equals(position) || EnumConst.AdPosition.WELCOME_RESUME.getCode().equals(position)) {
            adShowTypes = new AdShowType[] {AdShowType.N, AdShowType.H, AdShowType.MO};
        } else if (EnumConst.AdPosition.TL_BAN.getCode().equals(position)) {
            adShowTypes = new AdShowType[] {AdShowType.N, AdShowType.H, AdShowType.I, AdShowType.MO};
        } else if (EnumConst.AdPosition.DIARY.getCode().equals(position)) {
            adShowTypes = new AdShowType[] {AdShowType.N, AdShowType.H, AdShowType.MO};
        } else if (EnumConst.AdPosition.TL_COMMENT.getCode().equals(position)) {
            adShowTypes = new AdShowType[] {AdShowType.N, AdShowType.H, AdShowType.P, AdShowType.MO};
        } else if (EnumConst.AdPosition.TL_NEW.getCode().equals(position)) {
            adShowTypes = new AdShowType[] {AdShowType.N, AdShowType.H, AdShowType.P, AdShowType.MO};
        } else if (EnumConst.AdPosition.TL_HOT.getCode().equals(position)) {
            adShowTypes = new AdShowType[] {AdShowType.N, AdShowType.H, AdShowType.P, AdShowType.MO};
        } else if (EnumConst.AdPosition.TL_FO.getCode().equals(position)) {
            adShowTypes = new AdShowType[] {AdShowType.N, AdShowType.H, AdShowType.P, AdShowType.MO};
        } else if(EnumConst.AdPosition.HOME_REC.getCode().equals(position) || EnumConst.AdPosition.HOME_FEED.getCode().equals(position)){
            adShowTypes = new AdShowType[] {AdShowType.N, AdShowType.H, AdShowType.P, AdShowType.MO};
        }
        return adShowTypes;
    }

    /**
     * Builds the query string appended to report hosts. It returns "" when the node lacks an
     * advertiser type or a position. For a TL_BAN node, the output reads ?s=<advertiser
     * name>&mp=pink&xybox=pink_diary_Android&pos=BANNER&t=<epoch seconds>&sign=pink_diary_Android.
     */
    public static String createAdReportParams(AdStdNode adStdNode) {
        if (adStdNode == null || adStdNode.getAdvertiserType() == null || adStdNode.getPosition() == null) {
            return "";
        }

        EnumConst.AdPosition advertiserTypePosition = CustomerAdUtils.getAdPosition(adStdNode.getPosition());

        String pos = "";
        // A position with no AdPosition constant leaves pos empty, so the query carries "pos="
        // with no value.
        if (advertiserTypePosition != null) {
            switch (advertiserTypePosition) {
                case WELCOME:
                case WELCOME_RESUME:
                    pos = "SCREEN";
                    break;
                case TL_BAN:
                    pos = "BANNER";
                    break;
                case TL_COMMENT:
                case TL_NEW:
                case TL_HOT:
                case TL_FO:
                case HOME_REC:
                case HOME_FEED:
                    pos = "FEED";
                    break;
                case DIARY:
                    pos = "DIARY";
                    break;
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append("?s=");
        builder.append(adStdNode.getAdvertiserType().name());
        builder.append("&mp=");
        builder.append(calnofen_ad_mapp);
        builder.append("&xybox=");
        builder.append(calnofen_ad_channel);
        builder.append("&pos=");
        builder.append(pos);
        builder.append("&t=");
        // Epoch milliseconds divided by 1000 and cast to int give whole seconds.
        builder.append((int)(System.currentTimeMillis()/1000));
        builder.append("&sign=");
        builder.append(calnofen_ad_channel);
        return builder.toString();
    }

    /**
     * 根据广告位确定是否是信息流广告
     *
     * @return null代表开屏广告位，false代表横幅广告位，true代表信息流广告
     */
    public static Boolean isFlowinfos(EnumConst.AdPosition advertiserTypePosition) {
        // The result has three states. A null position counts as feed, as does any constant not
        // listed, through the default branch. Only WELCOME and WELCOME_RESUME give null, and only
        // TL_BAN gives false.
        Boolean isFlowinfos = null;
        if (advertiserTypePosition == null) {
            isFlowinfos = true;
        } else {
            switch (advertiserTypePosition) {
                case WELCOME:
                case WELCOME_RESUME:
                    isFlowinfos = null;
                    break;
                case TL_BAN:
                    isFlowinfos = false;
                    break;
                case TL_COMMENT:
                    isFlowinfos = true;
                    break;
                case TL_NEW:
                    isFlowinfos = true;
                    break;
                case TL_HOT:
                    isFlowinfos = true;
                    break;
                case TL_FO:
                    isFlowinfos = true;
                    break;
                case HOME_REC:
                case HOME_FEED:
                    isFlowinfos = true;
                    break;
                case DIARY:
                    isFlowinfos = true;
                    break;
                default:
                    isFlowinfos = true;
            }
        }
        return isFlowinfos;
    }

    public static AdPosition getAdPosition(String position) {
        AdPosition advertiserTypePosition = null;
        if (!TextUtils.isEmpty(position)) {
            try {
                // Upper-casing lets lowercase codes such as "tl_ban" resolve to TL_BAN. An unknown
                // name makes valueOf throw, and the method returns null.
                advertiserTypePosition = AdPosition.valueOf(position.toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return advertiserTypePosition;
    }

    public static String getAdUnitIdByPosition(String position) {
        // A null position yields "FEED". A known position yields its unit id's name, or the
        // position's own constant name when the unit is OTHER. An unknown string such as "foo"
        // yields "FOO".
        String adunitid = EnumConst.AdUnitIdType.FEED.name();
        AdPosition advertiserTypePosition = null;
        if (position != null) {
            advertiserTypePosition = CustomerAdUtils.getAdPosition(position);
            if (advertiserTypePosition != null) {
                adunitid = advertiserTypePosition.getAdunitid() == EnumConst.AdUnitIdType.OTHER ? advertiserTypePosition.name() :
                        advertiserTypePosition.getAdunitid().name();
            } else {
                adunitid = position.toUpperCase();
            }
        }
        return adunitid;
    }

    /**
     * Report URLs ending in these archive suffixes are refused by isAllowableOfReportUrl. Only the
     * all-lowercase and all-uppercase spellings listed here are matched.
     */
    public static final String[] UNALLOWED_REPORT_URL_SUFFIXS = new String[] {".apk", ".zip", ".rar", ".zipx", ".APK", ".ZIP", ".RAR", ".ZIPX"};


    /**
     * Fire-and-forget report through the shared HttpClient queue. The response is not inspected,
     * and the request is built with hint_error turned off.
     */
    public static void adReport(Context context, String reportPath) {
        if (context == null || !isAllowableOfReportUrl(reportPath)) {
            return;
        }
        Request request = HttpClient.getRequestAd(reportPath, context);

        HttpRequest httpRequest = new HttpRequest.Builder().request(request).hint_error(false).build();
        HttpClient.getInstance().enqueue(httpRequest);
    }

    /**
     * 向广告点击或展现上报地址上报，若有重定向Location地址则再向其上报一次
     */
    private static void reportAdWithRedirects(String reportUrl) {
        // Follows exactly one redirect hop. A Location returned by the second call is ignored.
        String reportUrlTemp = sendAdReportAndGetRedirect(reportUrl);
        if (!TextUtils.isEmpty(reportUrlTemp)) {
            sendAdReportAndGetRedirect(reportUrlTemp);
        }
    }

    /**
     * 向上报地址上报，并返回它的Location头中的地址
     */
    private static String sendAdReportAndGetRedirect(String reportPath) {
        // execute() blocks the calling thread. Within this code, sendAdReportAndGetRedirect is
        // reached only through customerAdReport, whose work runs on filterPool.
        OkHttpClient okHttpClient = HttpUtils.getOkHttpClientInstanceForAd();
        Response response = null;
        try {
            response = okHttpClient.newCall(HttpClient.getRequestAd(reportPath, FApplication.appContext))
                    .execute();
            Log.d("adReport", "url:" + reportPath + "\t" + (response.code() == 200 ? "上报成功" : "上报失败"));
        } catch (Exception e) {
            e.printStackTrace();
            // On an I/O failure, the URL is rebuilt from protocol, host, path and a
            // URLEncoder-encoded query through the five-argument URI constructor, then sent once
            // more. Any failure on the retry is only logged.
            if (e != null && e instanceof IOException) {
                try {
                    URL url = new URL(reportPath);
                    URI uri = new URI(url.getProtocol(), url.getHost(), url.getPath(), url.getQuery() == null ?
                            "" : URLEncoder.encode(url.getQuery()), null);
                    reportPath = uri.toString();
                    response = okHttpClient
                            .newCall(HttpClient.getRequestAd(reportPath, FApplication.appContext))
                            .execute();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // Whichever call succeeded last, its body is closed before the Location header is
            // read.
            if (response != null) {
                try {
                    response.body().close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // The redirect target is returned only for a redirect response whose Location passes
            // isAllowableOfReportUrl. Every other outcome returns null. Because this return sits
            // inside finally, it decides the result even after a caught exception.
            if (response != null && response.isRedirect() && response.headers() != null) {
                String url = response.headers().get("Location");
                if (isAllowableOfReportUrl(url)) {
                    return url;
                }
            }
        }
        return null;
    }

    /**
     * 判断结果是广告点击或曝光上报地址是否合法
     */
    public static boolean isAllowableOfReportUrl(String reportUrl) {
        // An empty or null URL is refused. Any other URL is allowed unless it ends with one of the
        // archive suffixes.
        if (!TextUtils.isEmpty(reportUrl)) {
            for (String urlSufStr : UNALLOWED_REPORT_URL_SUFFIXS) {
                if (reportUrl.endsWith(urlSufStr)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public static final String[] IMAGE_URL_SUFFIXS = new String[] {".jpg", ".png", ".jpeg", ".gif"
            , ".JPG", ".PNG", ".JPEG", ".GIF"};

    /**
     * 判断获取结果是广告图片地址是否合法
     */
    public static boolean isAllowableOfImageUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
            for (String urlSufStr : IMAGE_URL_SUFFIXS) {
                if (imageUrl.endsWith(urlSufStr)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * 据广告结果实体类型判断是否显示广告
     */
    public static boolean isShowingAd(AdStdNode adStdNode) {
        // The node must have an image URL. VIP users then see no ad, except for PinkAdStdNode
        // activity entries, which are shown regardless.
        boolean result = adStdNode != null && !TextUtils.isEmpty(adStdNode.getAdImgUrl());
        if (result) {
            result = !UserUtil.isSyncVip();
            if (adStdNode instanceof PinkAdStdNode && ((PinkAdStdNode) adStdNode).isActivity()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 根据广告结果实体类型判断是否为客户广告，活动类广告不算
     */
    public static boolean isCustomerAd(AdStdNode adStdNode) {
        // Null nodes and PinkAdStdNode activity entries return false. Every other non-null node
        // counts as a customer ad.
        if (adStdNode == null || (adStdNode instanceof PinkAdStdNode && ((PinkAdStdNode) adStdNode).isActivity())) {
            return false;
        }
        return true;
    }

    /**
     * With a null context or request, the callback receives null at once on the caller's thread,
     * if a callback is given. Otherwise a CustomerAdSyncTask runs the request and reports the
     * result through the callback.
     */
    public static <T> void customerAdLoad(Context context, Request okHttpRequest, NetCallbacks.ResultCallback<T> callback) {
        if (context == null || okHttpRequest == null) {
            if (callback != null) {
                callback.report(null);
            }
        } else {
            CustomerAdSyncTask<T> customerAdSyncTask = new CustomerAdSyncTask(context, callback);
            customerAdSyncTask.execute(okHttpRequest);
        }
    }

    public static void customerAdReport(Context context, final List<String> urls) {
        if (context == null || !Util.listIsValid(urls)) {
            return;
        }

        // All URLs are reported in order inside a single pool task, so a slow URL delays the ones
        // after it.
        ImageSdkFilterUtils.filterPool.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    reportAdWithRedirects(url);
                }
            }
        });
    }

    /**
     * Varargs twin of the List overload, checked with Util.arrayIsValid instead of listIsValid.
     */
    public static void customerAdReport(Context context, final String... urls) {
        if (context == null || !Util.arrayIsValid(urls)) {
            return;
        }

        ImageSdkFilterUtils.filterPool.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    reportAdWithRedirects(url);
                }
            }
        });
    }

    /**
     * 检查广告奖励情况，若奖励，通知页面
     */
    public static void checkAdReward(AdStdNode adStdNode, String condition) {
        // Acts only on CONDITION rules. The reward is recorded on the node stored in
        // weexH5AdStdNodeMap under this node's position, not on the node passed in. Without a
        // mapped node, nothing happens.
        if (adStdNode == null || TextUtils.isEmpty(adStdNode.getPosition())) {
            return;
        }

        ClkRes clkRes = adStdNode.getClkRes();
        String clickUrl = adStdNode.getClickUrl();

        if (clkRes != null && clkRes.getRewardRuleType() == AdRewardRuleType.CONDITION) {
            // State 1 marks a granted reward. The click URL comes from the node passed in.
            AdRewardResult adRewardResult = new AdRewardResult();
            adRewardResult.setState(1);// 奖励
            adRewardResult.setUrl(clickUrl);
            adRewardResult.setCondition(condition);

            AdStdNode adStdNode1 = null;
            if (StaticValues.weexH5AdStdNodeMap != null && StaticValues.weexH5AdStdNodeMap.containsKey(adStdNode.getPosition())) {
                adStdNode1 = StaticValues.weexH5AdStdNodeMap.get(adStdNode.getPosition());
                if (adStdNode1 != null) {
                    adStdNode1.addAdRewardResult(adRewardResult);

                    // The extra is set after the result is added to the node, so the stored entry
                    // carries the callback info only if addAdRewardResult keeps this object rather
                    // than a copy.
                    if (adStdNode1 instanceof TTAdStdNode) {
                        if (adStdNode1 instanceof TTFullScreeenVideoAdStdNode) {
                            adRewardResult.setExtra(new AdRewardResult.Extra(((TTFullScreeenVideoAdStdNode) adStdNode1).getAdCallbackInfo()));
                        } else if (adStdNode1 instanceof TTRewardVideoAdStdNode) {
                            adRewardResult.setExtra(new AdRewardResult.Extra(((TTRewardVideoAdStdNode) adStdNode1).getAdCallbackInfo()));
                        }

                        // 穿山甲广告只在VIDEOEND=200条件时通知
                        if ("VIDEOEND=200".equals(adRewardResult.getCondition())) {
                            RxBus.getDefault().send(new RxBusEvent(41002, adRewardResult));
                        }
                    } else {
                        // For other ad types, event 41002 goes out only for download-action ads
                        // that reach DOWNLOADSTART=200. Every other condition is recorded without
                        // notifying.
                        if (adStdNode1.getAdClickActionType() == AdClickActionType.DOWNLOAD) {
                            if ("DOWNLOADSTART=200".equals(adRewardResult.getCondition())) {// 直接奖励
                                RxBus.getDefault().send(new RxBusEvent(41002, adRewardResult));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * H5网页奖励检查
     */
    public static void checkAdUrlCatchReward(String clickUrl, AdUrlMatchResult adRewardResult) {
        // Unlike checkAdReward, the shared map is keyed here by click URL. The match result is
        // stored only when that node's rule type is URL_MATCH.
        if (TextUtils.isEmpty(clickUrl) || adRewardResult == null) {
            return;
        }

        AdStdNode adStdNode1 = null;
        if (StaticValues.weexH5AdStdNodeMap != null && StaticValues.weexH5AdStdNodeMap.containsKey(clickUrl)) {
            adStdNode1 = StaticValues.weexH5AdStdNodeMap.get(clickUrl);
            if (adStdNode1 != null) {
                ClkRes clkRes = adStdNode1.getClkRes();
                if (clkRes != null && clkRes.getRewardRuleType() == AdRewardRuleType.URL_MATCH) {
                    adStdNode1.addAdRewardResult(adRewardResult);
                }
            }
        }
    }

    /**
     * Returns false unless the rule is URL_MATCH. The url wins if it contains every non-empty
     * "and" fragment. Failing that, a non-empty "or" list decides on its own: any contained
     * fragment gives true, none gives false. For example, with and=["a","b"] and or=["c"], "x/a/b"
     * is true, "x/a" is false and "x/c" is true. With no "or" list, the result is false.
     */
    public static boolean checkAdRewardUrl(String url, ClkRes clkRes) {
        if (TextUtils.isEmpty(url) || clkRes == null || clkRes.getRewardRuleType() != AdRewardRuleType.URL_MATCH) {
            return false;
        }

        boolean reward = false;
        if (Util.listIsValid(clkRes.getAnd())) {
            boolean findedAllEnd = true;
            for (String end : clkRes.getAnd()) {
                if (TextUtils.isEmpty(end) || !url.contains(end)) {
                    findedAllEnd = false;
                    break;
                }
            }
            if (findedAllEnd) {
                return true;
            }
        }

        if (Util.listIsValid(clkRes.getOr())) {
            for (String end : clkRes.getOr()) {
                if (TextUtils.isEmpty(end) || !url.contains(end)) {
                    continue;
                }
                return true;
            }
            return false;
        }
        return reward;
    }

    /**
     * 检查奖励条件是否完成<br/>
     * true奖励完成<br/>
     * false奖励未完成<br/>
     * null不是奖励广告<br/>
     */
    public static Boolean checkAdRewardActionFinished(ClkRes clkRes, HashMap<String, AdRewardResult> rewardResults) {
        if (clkRes == null || clkRes.getRewardRuleType() == AdRewardRuleType.INVALID) {
            return null;
        }
        // Null means the ad is not a reward ad. An empty or null result map means rewards are not
        // yet finished.
        Boolean finished = false;
        if (rewardResults == null || rewardResults.size() <= 0) {
            return finished;
        }
        if (clkRes.getRewardRuleType() == AdRewardRuleType.URL_MATCH) {
            // URL_MATCH ads finish only when the "CLKRESFINISH=200" entry exists with state 1.
            if (rewardResults.containsKey("CLKRESFINISH=200")) {
                AdRewardResult rewardResult = rewardResults.get("CLKRESFINISH=200");
                if (rewardResult != null && rewardResult.getState() == 1) {
                    finished = true;
                }
            }
        } else if (clkRes.getRewardRuleType() == AdRewardRuleType.CONDITION) {
            boolean success = true;

            if (Util.listIsValid(clkRes.getAnd())) {
                // An "and" condition counts as met when it is non-empty and present as a key.
                // Otherwise it counts only if the value mapped to it has state 1. The first unmet
                // condition ends the "and" check.
                for (String condition : clkRes.getAnd()) {
                    if (!TextUtils.isEmpty(condition) && rewardResults.containsKey(condition)) {
                        continue;
                    }
                    AdRewardResult rewardResult = rewardResults.get(condition);
                    if (rewardResult != null && rewardResult.getState() == 1) {
                        continue;
                    }
                    success = false;
                    break;
                }
                if (success) {
                    return true;
                }
            }

            // If the "and" check did not succeed, a valid "or" list decides alone: any present
            // condition with state 1 gives true, otherwise false. Without an "or" list, the result
            // is false.
            if (Util.listIsValid(clkRes.getOr())) {
                for (String condition : clkRes.getOr()) {
                    if (TextUtils.isEmpty(condition) || !rewardResults.containsKey(condition)) {
                        continue;
                    }

                    if (rewardResults.get(condition) != null && rewardResults.get(condition).getState() == 1) {
                        return true;
                    }
                }
                return false;
            }
        }
        return finished;
    }

    public static void initAdRewardRuleType(ClkRes clkRes) {
        if (clkRes == null) {
            return;
        }
        // Classifies the rule, and must run before the check methods, which branch on the type set
        // here. With no valid lists the rule is INVALID. It becomes CONDITION as soon as any
        // non-empty entry is a known reward condition, scanning "and" first and then "or".
        // Otherwise the entries are treated as URL fragments, giving URL_MATCH.
        if (!Util.listIsValid(clkRes.getAnd()) && !Util.listIsValid(clkRes.getOr())) {
            clkRes.setRewardRuleType(AdRewardRuleType.INVALID);
        } else {
            // 含有任一已知奖励条件即按条件奖励处理
            if (clkRes.getAnd() != null) {
                for (String condition : clkRes.getAnd()) {
                    if (!TextUtils.isEmpty(condition) && AdConstant.AllAdRewradConditions.contains(condition)) {
                        clkRes.setRewardRuleType(AdRewardRuleType.CONDITION);
                        return;
                    }
                }
            }

            if (clkRes.getOr() != null) {
                for (String condition : clkRes.getOr()) {
                    if (!TextUtils.isEmpty(condition) && AdConstant.AllAdRewradConditions.contains(condition)) {
                        clkRes.setRewardRuleType(AdRewardRuleType.CONDITION);
                        return;
                    }
                }
            }

            // Reached only when neither list holds a condition from
            // AdConstant.AllAdRewradConditions. For example, and=["pay/success"] becomes
            // URL_MATCH.
            clkRes.setRewardRuleType(AdRewardRuleType.URL_MATCH);
        }
    }
}
