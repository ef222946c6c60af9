/*
 * Loads one ad for a screen position by trying a prioritised list of ad sources one at a time. It
 * first requests an ad IP, then builds the source list for the position and tries the head source
 * through the manager for its advertiser type. On failure it removes that source and recurses,
 * until one succeeds or the list is empty. The toutiao type has no manager and is loaded through
 * JrttAdUtils, which needs a live Activity. Click, display and analytics calls use the same
 * advertiser-type lookup and the context held by the shared singleton.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.adhub.AdhubManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.adinall.AdinManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.aiclk.AiclkManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.bid.BidManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdParam;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.ad.corpize.CorpizeManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.ffrj.FFAdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.jingchengxin.JcxManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.JrttAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.ssp.PinkSSPManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.vlion.VlionManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.xunfei.XunFeiManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.zcjh.ZhaocaiManager;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * 每个广告管理者是单例类（Jcx/ZhaoCai/Kedaxunfei/AdInAll）
 */
public class AdManager {
    /**
     * Held weakly so the shared singleton does not keep an Activity alive; getContext yields null
     * once the Activity has been collected.
     */
    private WeakReference<Context> contextRef;

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static AdManager instance = null;

    private static final String TAG = "AdManager";

    private AdManager() {
    }

    /**
     * Only an Activity replaces the stored context. A null or application context returns the same
     * instance and keeps the previous Activity, so loads use the most recently passed Activity.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        if (context != null && context instanceof Activity) {
            instance.contextRef = new WeakReference<Context>(context);
        }
        return instance;
    }

    private Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    /**
     * 加载 position 的广告
     *
     * @param position 位置
     * @param callback 广告加载结果
     */
    public void loadAds(@NotNull String position, @NotNull final NetCallbacks.LoadResultCallback<AdStdNode> callback) {
        loadAds(position, false, callback);
    }

    /**
     * The context is captured before the async IP request. If that request fails, the caller gets
     * a single failure report and no sources are tried. statusBarEmptyColor is passed through to
     * loadFromSources unchanged.
     */
    public void loadAds(@NotNull String position, boolean statusBarEmptyColor, @NotNull final NetCallbacks.LoadResultCallback<AdStdNode> callback) {
        final Context context = getContext();
        CustomerAdUtils.requestAdIp(context, new NetCallbacks.LoadResultCallback() {
            @Override
            public void report(boolean isSuccess, Object param) {
                // The parameter is cast before the success check, so a success report must carry a
                // String.
                String ip = (String) param;
                if (!isSuccess) {
                    callback.report(false, null);
                    return;
                }
                // The position's allowed show types filter the sources, and the order of the
                // returned list sets the order in which sources are tried.
                AdEnumConst.AdShowType[] showTypes = CustomerAdUtils.getAllowedAdShowTypesByPosition(position);
                List<AdStdParam> adStdParamList = CustomerAdUtils.getValidAdSources(context, position, showTypes);
                loadFromSources(ip, adStdParamList, statusBarEmptyColor, callback);
            }
        });
    }

    /**
     * 遍历顺序去加载广告
     *
     * @param ip                  广告请求ip
     * @param sources             加载广告参数列表
     * @param statusBarEmptyColor 透传参数
     * @param callback            广告加载结果
     */
    private void loadFromSources(final String ip, final List<AdStdParam> sources,
                                 final boolean statusBarEmptyColor,
                                 @NotNull final NetCallbacks.LoadResultCallback<AdStdNode> callback) {
        // Read again on each recursive attempt, so an Activity registered with getInstance in the
        // meantime is used by later sources.
        final Context context = getContext();
        // A null or empty list ends the chain with one failure report. This is also where
        // recursion stops once every source has been removed.
        int size = sources == null ? 0 : sources.size();
        if (size == 0) {
            callback.report(false, null);
            return;
        }
        // Only the head is tried. Failures call remove(0) on this same list, so the list returned
        // by getValidAdSources shrinks as sources fail.
        final AdStdParam adStdParam = sources.get(0);
        final EnumConst.AdvertiserType advertiserType = adStdParam.getAdvertiserType();
        final String position = adStdParam.getPosition();
        // A head with no advertiser type or position ends the whole chain instead of skipping to
        // the next source.
        if (advertiserType == null || position == null) {
            callback.report(false, null);
            return;
        }
        AbstractAdManager manager = getAdManager(context, advertiserType);
        final NetCallbacks.LoadResultCallback<AdStdNode> callback2 = new NetCallbacks.LoadResultCallback<AdStdNode>() {
            @Override
            public void report(boolean isSuccess, AdStdNode adStdNode) {
                // A loaded ad is rejected when the user is VIP, the ad is a customer ad, it is not
                // a Weex or H5 ad, and the position is neither welcome position. Example: a VIP
                // user getting a customer ad on any other position falls through to the next
                // source, while the same ad on WELCOME is kept.
                boolean hasLimitOrSystemFilted = isSuccess && adStdNode != null
                        && !adStdParam.isWeexOrH5Ad() && !EnumConst.AdPosition.WELCOME.getCode().equals(position)
                        && !EnumConst.AdPosition.WELCOME_RESUME.getCode().equals(position)
                        && UserUtil.isVip() && CustomerAdUtils.isCustomerAd(adStdNode);
                if (!isSuccess || adStdNode == null || hasLimitOrSystemFilted) {
                    try {
                        // The failure event is logged before moving on. Exceptions are caught so
                        // the chain still advances to the next source.
                        AdManager.getInstance(context).adQueryFail(advertiserType, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sources.remove(0);
                    loadFromSources(ip, sources, statusBarEmptyColor, callback);
                } else {
                    // The request position is used only if the network manager left the node's
                    // position unset.
                    if (adStdNode.getPosition() == null) {
                        adStdNode.setPosition(position);
                    }
                    // The show rule and jump type come from the source configuration, not from the
                    // network response.
                    adStdNode.setAdShowRule(CustomerAdUtils.createAdShowRule(adStdParam.getAdShowRule()));
                    try {
                        adStdNode.setJumpType(adStdParam.getJump_type());
                        AdManager.getInstance(context).adQuerySuccess(advertiserType, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every branch either reports once here or recurses, so each chain ends in a
                    // single report.
                    callback.report(true, adStdNode);
                }
            }
        };
        if (manager != null) {
            manager.getAd(ip, position, callback2);
        } else {
            // Any type without a manager, except toutiao, is skipped.
            if (advertiserType != EnumConst.AdvertiserType.toutiao) {
                sources.remove(0);
                loadFromSources(ip, sources, statusBarEmptyColor, callback);
                return;
            }

            final String ad_postion_code = adStdParam.getAd_postion_code();
            AdEnumConst.JrttAdType adType = AdEnumConst.JrttAdType.codeOf(adStdParam.getAd_type());
            // 头条广告需要一个仍处于活动状态的 activity
            if (context == null || !(context instanceof Activity) || !Util.activityIsActive((Activity) context)
                    || adType == null) {
                // An inactive or non-Activity context, or an ad type that maps to null, skips the
                // toutiao source.
                sources.remove(0);
                loadFromSources(ip, sources, statusBarEmptyColor, callback);
                return;
            }

            // 头条广告，进行调用封装的广告sdk进行广告数据的获取
            JrttAdUtils.loadTTAd((Activity) context, position, adType, ad_postion_code,
                    new NetCallbacks.LoadResultCallback() {
                        @Override
                        public void report(boolean isSuccess, Object param) {
                            // Any result that is not a TTAdStdNode counts as a failure. On success
                            // the node goes straight to the caller, without the VIP filter, show
                            // rule, jump type or query events used on the managed path.
                            AdStdNode adStdNode = (AdStdNode) param;
                            if (!isSuccess || adStdNode == null || !(adStdNode instanceof TTAdStdNode)) {
                                sources.remove(0);
                                loadFromSources(ip, sources, statusBarEmptyColor, callback);
                            } else {
                                callback.report(isSuccess, adStdNode);
                            }
                        }
                    });
        }
    }

    /**
     * Returns without doing anything for a null node, a null advertiser type, or a type with no
     * manager, such as toutiao.
     */
    public void clickReport(AdStdNode adStdNode, AdStdTouch adStdTouch) {
        Context context = getContext();
        if (adStdNode == null) {
            return;
        }
        EnumConst.AdvertiserType advertiserType = adStdNode.getAdvertiserType();
        if (advertiserType == null) {
            return;
        }
        AbstractAdManager manager = getAdManager(context, advertiserType);
        if (manager != null) {
            manager.clickReport(adStdNode, adStdTouch);
        }
    }

    /**
     * Uses the same dispatch as clickReport: unhandled nodes are ignored.
     */
    public void displayReport(AdStdNode adStdNode) {
        Context context = getContext();

        if (adStdNode == null) {
            return;
        }
        EnumConst.AdvertiserType advertiserType = adStdNode.getAdvertiserType();
        if (advertiserType == null) {
            return;
        }
        AbstractAdManager manager = getAdManager(context, advertiserType);
        if (manager != null) {
            manager.displayReport(adStdNode);
        }
    }

    /**
     * The node's own position is passed to the manager, not a position supplied by the caller.
     */
    public void clickAd(AdStdNode adStdNode, AdStdTouch adStdTouch) {
        Context context = getContext();
        if (adStdNode == null) {
            return;
        }
        EnumConst.AdvertiserType advertiserType = adStdNode.getAdvertiserType();
        if (advertiserType == null) {
            return;
        }
        AbstractAdManager manager = getAdManager(context, advertiserType);
        if (manager != null) {
            manager.clickAd(adStdNode, adStdNode.getPosition(), adStdTouch);
        }
    }

    /**
     * 根据广告联盟类型返回对应的广告管理类
     * @param context
     * @param advertiserType {@link EnumConst.AdvertiserType} 标识广告联盟类型
     * @return {@link AbstractAdManager}
     */
    public static AbstractAdManager  getAdManager(@NotNull Context context, @NotNull EnumConst.AdvertiserType advertiserType) {
        // Stays null for toutiao and any type not listed here. Callers treat null as having no
        // manager for that type. puma is served by VlionManager.
        AbstractAdManager manager = null;
        switch (advertiserType) {
            case fenfenriji:
                manager = FFAdManager.getInstance(context);
                break;
            case kedaxunfei:
                manager = XunFeiManager.getInstance(context);
                break;
            case jcx:
                manager = JcxManager.getInstance(context);
                break;
            case aiclk:
                manager = AiclkManager.getInstance(context);
                break;
            case adinall:
                manager = AdinManager.getInstance(context);
                break;
            case adhub:
                manager = AdhubManager.getInstance(context);
                break;
            case bid:
                manager = BidManager.getInstance(context);
                break;
            case zhaocai:
                manager = ZhaocaiManager.getInstance(context);
                break;
            case puma:
                manager = VlionManager.getInstance(context);
                break;
            case corpize:
                manager = CorpizeManager.getInstance(context);
                break;
            case fenfenssp:
                manager = PinkSSPManager.getInstance(context);
                break;

        }
        return manager;
    }

    /**
     * 获取广告成功事件
     *
     * @param advertiserType 广告联盟
     * @param position       广告位置
     */
    public void adQuerySuccess(EnumConst.AdvertiserType advertiserType, String position) {
        // Called by loadFromSources after an ad passes all checks.
        adEvent(EnumConst.AdAction.QUERY_SUC, advertiserType, position);
    }

    /**
     * 获取广告失败事件
     *
     * @param advertiserType 广告联盟
     * @param position       广告位置
     */
    public void adQueryFail(EnumConst.AdvertiserType advertiserType, String position) {
        // Called by loadFromSources for each source that fails or is filtered out.
        adEvent(EnumConst.AdAction.QUERY_FAIL, advertiserType, position);
    }

    /**
     * 展现广告事件
     *
     * @param advertiserType 广告联盟
     * @param position       广告位置
     */
    public void adShowEvent(EnumConst.AdvertiserType advertiserType, String position) {
        adEvent(EnumConst.AdAction.SHOW, advertiserType, position);
    }

    /**
     * 点击广告事件
     *
     * @param advertiserType 广告联盟
     * @param position       广告位置
     */
    public void adClickEvent(EnumConst.AdvertiserType advertiserType, String position) {
        adEvent(EnumConst.AdAction.CLICK, advertiserType, position);
    }

    /**
     * 广告事件
     *
     * @param adAction       广告动作
     * @param advertiserType 广告联盟
     * @param position       广告位置
     */
    public void adEvent(EnumConst.AdAction adAction, EnumConst.AdvertiserType advertiserType, String position) {
        // May be null if the Activity has been collected. It is passed on as it is.
        Context context = getContext();

        try {
            // Logged before the null check, so rejected calls still show up in the debug log.
            Log.d("ad_event", "position:" + position + "\tadvertiserType:" + advertiserType + "\tadAction:" + adAction);
            if (advertiserType == null || adAction == null) {
                return;
            }
            // Example: jcx with QUERY_SUC sends event "ad_jcx" with attribute key "query_suc" and
            // the position as its value.
            String event = "ad_" + advertiserType.name().toLowerCase();
            PinkClickEvent.onEvent(context, event, new AttributeKeyValue(adAction.name().toLowerCase(), position));
        } catch (Exception e) {
            // Exceptions are caught and printed, so analytics never breaks the ad flow that called
            // it.
            e.printStackTrace();
        }
    }

    /**
     * Takes a free-form advertiser name and a position enum instead of the advertiser-type enum. A
     * null adPosition throws inside the try and is caught there.
     */
    public void adEventForFFTouTiaoSdk(EnumConst.AdAction adAction, String advertiserName, EnumConst.AdPosition adPosition) {
        Context context = getContext();

        try {
            Log.d("ad_event", "position:" + adPosition + "\tadvertiserName:" + advertiserName + "\tadAction:" + adAction);
            if (TextUtils.isEmpty(advertiserName) || adAction == null) {
                return;
            }

            // Example: advertiserName "TouTiao" becomes event "ad_toutiao", and the attribute
            // value is the position's code.
            String event = "ad_" + advertiserName.toLowerCase();
            PinkClickEvent.onEvent(context, event, new AttributeKeyValue(adAction.name().toLowerCase(), adPosition.getCode()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
