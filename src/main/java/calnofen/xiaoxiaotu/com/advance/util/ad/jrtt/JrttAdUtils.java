/*
 * Loads and shows ads through the openadsdk SDK and wraps each loaded ad in an AdStdNode subclass
 * for the rest of the app. loadTTAd gets the shared TTAdNative from getTTAdNativeInstance, builds
 * the request with createTTAdSlot, and registers a type-specific SDK listener that later reports
 * either a filled node or a failure to the caller's callback. For full-screen and rewarded videos
 * it also attaches interaction and download listeners. These record events in a TTAdCallbackInfo
 * and move the node's integer state, and clickTTAd afterwards shows a loaded video node. One
 * static TTAdNative is shared by every call.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.jrtt;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.MainThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.ffrj.PinkAdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.config.TTAdManagerHolder;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class JrttAdUtils {
    /**
     * Created lazily on the first getTTAdNativeInstance call and reused by every later call,
     * whichever Activity is passed then.
     */
    private static TTAdNative ttAdNative;
    /**
     * Passed to loadSplashAd as the wait in milliseconds; if no splash ad arrives within 2000 ms
     * the listener's onTimeout reports failure.
     */
    private static final int splashTimeoutMs = 2000;

    /**
     * 获取TTAdNative实例
     *
     * @param activity activity
     * @return TTAdNative
     */
    public static TTAdNative getTTAdNativeInstance(Activity activity) {
        // Only the first call builds the instance, so the permission step below runs at most once
        // per process while the field stays set.
        if (ttAdNative == null) {
            TTAdManager ttAdManager = TTAdManagerHolder.get();
            // The SDK permission request runs only when the activity is active and
            // ACCESS_FINE_LOCATION already reads as granted; in every case the code still goes on
            // to create the instance from the application context.
            if (Util.activityIsActive(activity)) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
                }
            }
            //创建TTAdNative对象，用于调用广告请求接口，使用全局Context来构造
            ttAdNative = ttAdManager.createAdNative(FApplication.mApplication);
        }
        return ttAdNative;
    }

    /**
     * 加载头条广告
     *
     * @param activity
     * @param position
     * @param adType
     * @param codeId
     * @param callback
     */
    public static void loadTTAd(Activity activity, String position, AdEnumConst.JrttAdType adType, String codeId, final NetCallbacks.LoadResultCallback<AdStdNode> callback) {
        // Null type, null callback or empty position ends the call at once with report(false,
        // null) when a callback exists; an empty codeId is allowed because createTTAdSlot then
        // falls back to a built-in id.
        if (adType == null || callback == null || TextUtils.isEmpty(position)) {
            if (callback != null) {
                callback.report(false, null);
            }
            return;
        }

        TTAdNative ttAdNative = getTTAdNativeInstance(activity);
        AdSlot adSlot = createTTAdSlot(adType, codeId);
        // Each case only starts an asynchronous SDK load, so the callback is invoked later from
        // the listener, never from this method's own body.
        switch (adType) {
            case splash: {
                ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    @Override
                    @MainThread
                    public void onError(int code, String message) {
                        // Load errors and the timeout below both reduce to report(false, null);
                        // the SDK code and message are not passed on.
                        callback.report(false, null);
                    }

                    @Override
                    @MainThread
                    public void onTimeout() {
                        callback.report(false, null);
                    }

                    @Override
                    @MainThread
                    public void onSplashAdLoad(TTSplashAd ad) {
                        TTSplashAdStdNode ttAdStdNode = new TTSplashAdStdNode();
                        ttAdStdNode.setPosition(position);
                        ttAdStdNode.setAdvertiserType(EnumConst.AdvertiserType.toutiao);
                        ttAdStdNode.setSplashAd(ad);

                        // Every node gets a CONDITION reward rule whose AND list holds the single
                        // entry "VIDEOEND=200", the same string the video listeners pass to
                        // CustomerAdUtils.checkAdReward on completion.
                        List<String> clkFinishRuleList = new ArrayList<>();
                        clkFinishRuleList.add("VIDEOEND=200");
                        PinkAdNode.ClkRes clkRes = new PinkAdNode.ClkRes();
                        clkRes.setRewardRuleType(AdEnumConst.AdRewardRuleType.CONDITION);
                        clkRes.setAnd(clkFinishRuleList);
                        ttAdStdNode.setClkRes(clkRes);

                        // Splash nodes carry no TTAdCallbackInfo, so getAdCallbackInfo returns
                        // null for them.
                        ttAdStdNode.setAdCallbackInfo(null);

                        callback.report(true, ttAdStdNode);
                    }
                }, splashTimeoutMs);
                break;
            }
            case fullscreen: {
                ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        callback.report(false, null);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        //初始化广告回调
                        final TTAdCallbackInfo ttAdCallbackInfo = new TTAdCallbackInfo();
                        // The node and the callback info are final so the listeners below can
                        // capture them; those listeners keep writing into these same objects after
                        // the node has been handed to the caller.
                        final TTFullScreeenVideoAdStdNode ttAdStdNode = new TTFullScreeenVideoAdStdNode();
                        ttAdStdNode.setPosition(position);
                        ttAdStdNode.setAdvertiserType(EnumConst.AdvertiserType.toutiao);
                        ttAdStdNode.setVideoAd(ad);

                        List<String> clkFinishRuleList = new ArrayList<>();
                        clkFinishRuleList.add("VIDEOEND=200");
                        PinkAdNode.ClkRes clkRes = new PinkAdNode.ClkRes();
                        clkRes.setRewardRuleType(AdEnumConst.AdRewardRuleType.CONDITION);
                        clkRes.setAnd(clkFinishRuleList);
                        ttAdStdNode.setClkRes(clkRes);

                        // The caller reads event flags later through getAdCallbackInfo, since the
                        // node and this listener share one instance.
                        ttAdStdNode.setAdCallbackInfo(ttAdCallbackInfo);

                        // State moves to 1 on show or completion and to 2 on skip; on close an
                        // untouched -1 becomes 2 and the final value goes to the stateCallback.
                        // Example: shown (1) then closed reports 1; shown (1), skipped (2), then
                        // closed reports 2.
                        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                ttAdCallbackInfo.setOnAdShow(true);

                                if (ttAdStdNode != null) {
                                    ttAdStdNode.setState(1);
                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                ttAdCallbackInfo.setOnAdVideoBarClick(true);
                            }

                            @Override
                            public void onAdClose() {
                                ttAdCallbackInfo.setOnAdClose(true);

                                if (ttAdStdNode != null) {
                                    // Only the initial -1 is replaced, so a state set by an
                                    // earlier event survives the close.
                                    if (ttAdStdNode.getState() == -1) {
                                        ttAdStdNode.setState(2);
                                    }

                                    // The stateCallback is optional; the caller sets it with
                                    // setStateCallback before showing to learn the outcome when
                                    // the ad closes.
                                    if (ttAdStdNode.getStateCallback() != null) {
                                        ttAdStdNode.getStateCallback().report(ttAdStdNode.getState());
                                    }
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                ttAdCallbackInfo.setOnVideoComplete(true);

                                // Checks the reward rule with the same string that loadTTAd put in
                                // the node's ClkRes, before the state is updated.
                                CustomerAdUtils.checkAdReward(ttAdStdNode, "VIDEOEND=200");

                                if (ttAdStdNode != null) {
                                    ttAdStdNode.setState(1);
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                ttAdCallbackInfo.setOnSkippedVideo(true);

                                if (ttAdStdNode != null) {
                                    // Skipping sets 2 even after onAdShow set 1, so a later close
                                    // reports 2.
                                    ttAdStdNode.setState(2);
                                }
                            }
                        });
                        // Download events only raise flags; onIdle records nothing.
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                ttAdCallbackInfo.setOnDownloadActive(true);
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                ttAdCallbackInfo.setOnDownloadPaused(true);
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                ttAdCallbackInfo.setOnDownloadFailed(true);
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                ttAdCallbackInfo.setOnDownloadFinished(true);
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                ttAdCallbackInfo.setOnInstalled(true);
                            }
                        });

                        // Reported as soon as the listeners are attached, without waiting for
                        // onFullScreenVideoCached, which does nothing here.
                        callback.report(true, ttAdStdNode);

                    }

                    @Override
                    public void onFullScreenVideoCached() {

                    }
                });
                break;
            }
            case rewarded: {
                // Follows the full-screen case, with onVideoError and onRewardVerify added and no
                // onSkippedVideo handler.
                ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        callback.report(false, null);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        final TTAdCallbackInfo ttAdCallbackInfo = new TTAdCallbackInfo();
                        final TTRewardVideoAdStdNode ttAdStdNode = new TTRewardVideoAdStdNode();
                        ttAdStdNode.setPosition(position);
                        ttAdStdNode.setAdvertiserType(EnumConst.AdvertiserType.toutiao);
                        ttAdStdNode.setVideoAd(ad);

                        List<String> clkFinishRuleList = new ArrayList<>();
                        clkFinishRuleList.add("VIDEOEND=200");
                        PinkAdNode.ClkRes clkRes = new PinkAdNode.ClkRes();
                        clkRes.setRewardRuleType(AdEnumConst.AdRewardRuleType.CONDITION);
                        clkRes.setAnd(clkFinishRuleList);
                        ttAdStdNode.setClkRes(clkRes);

                        ttAdStdNode.setAdCallbackInfo(ttAdCallbackInfo);

                        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                ttAdCallbackInfo.setOnAdShow(true);

                                if (ttAdStdNode != null) {
                                    ttAdStdNode.setState(1);
                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                ttAdCallbackInfo.setOnAdVideoBarClick(true);
                            }

                            @Override
                            public void onAdClose() {
                                ttAdCallbackInfo.setOnAdClose(true);

                                if (ttAdStdNode != null) {
                                    if (ttAdStdNode.getState() == -1) {
                                        ttAdStdNode.setState(2);
                                    }

                                    if (ttAdStdNode.getStateCallback() != null) {
                                        ttAdStdNode.getStateCallback().report(ttAdStdNode.getState());
                                    }
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                ttAdCallbackInfo.setOnVideoComplete(true);

                                CustomerAdUtils.checkAdReward(ttAdStdNode, "VIDEOEND=200");

                                if (ttAdStdNode != null) {
                                    ttAdStdNode.setState(1);
                                }
                            }

                            @Override
                            public void onVideoError() {
                                ttAdCallbackInfo.setOnVideoError(true);

                                if (ttAdStdNode != null) {
                                    // A video error sets 0; a later close keeps the 0 because only
                                    // -1 is replaced there.
                                    ttAdStdNode.setState(0);
                                }
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                // Stores the SDK's verify flag as given, so a false overwrites an
                                // earlier true; the reward amount and name are not kept.
                                ttAdCallbackInfo.setOnRewardVerify(rewardVerify);
                            }
                        });
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                ttAdCallbackInfo.setOnDownloadActive(true);
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                ttAdCallbackInfo.setOnDownloadPaused(true);
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                ttAdCallbackInfo.setOnDownloadFailed(true);
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                ttAdCallbackInfo.setOnDownloadFinished(true);
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                ttAdCallbackInfo.setOnInstalled(true);
                            }
                        });

                        callback.report(true, ttAdStdNode);

                    }

                    @Override
                    public void onRewardVideoCached() {

                    }
                });
                break;
            }
            // Any other enum value fails at once; createTTAdSlot also returns null for such
            // values.
            default: {
                callback.report(false, null);
                break;
            }
        }
    }

    /**
     * 展示头条广告
     *
     * @param activity
     * @param ttAdStdNode
     * @param callback
     */
    public static void clickTTAd(Activity activity, TTAdStdNode ttAdStdNode, NetCallbacks.LoadCallback callback) {
        // The callback is called here without a null check, so callers must pass one; an inactive
        // activity or missing node reports false.
        if (ttAdStdNode == null || !Util.activityIsActive(activity)) {
            callback.report(false);
            return;
        }

        // On both video paths the callback is not invoked; the outcome comes through the node's
        // state, its stateCallback and its TTAdCallbackInfo. Splash nodes and other types fall to
        // the else branch and report false.
        if (ttAdStdNode instanceof TTRewardVideoAdStdNode) {
            TTRewardVideoAd videoAd = ((TTRewardVideoAdStdNode) ttAdStdNode).getVideoAd();
            videoAd.showRewardVideoAd(activity);

            // Checks the "CLICKFINISH=200" rule right after asking the SDK to show the ad.
            CustomerAdUtils.checkAdReward(ttAdStdNode, "CLICKFINISH=200");
        } else if (ttAdStdNode instanceof TTFullScreeenVideoAdStdNode) {
            TTFullScreenVideoAd videoAd = ((TTFullScreeenVideoAdStdNode) ttAdStdNode).getVideoAd();
            videoAd.showFullScreenVideoAd(activity);

            CustomerAdUtils.checkAdReward(ttAdStdNode, "CLICKFINISH=200");
        } else {
            callback.report(false);
        }

    }

    /**
     * 创建广告请求参数AdSlot
     *
     * @param adType
     * @param codeId
     * @return
     */
    public static AdSlot createTTAdSlot(AdEnumConst.JrttAdType adType, String codeId) {
        // Stays null for a null adType or an unhandled enum value.
        AdSlot adSlot = null;

        if (adType != null) {
            // Empty when the user is not logged in; only the rewarded slot uses it.
            String userID = "";
            if(FApplication.checkLoginAndToken()) {
                userID =  String.valueOf(MyPeopleNode.getPeopleNode().getUid());
            }

            switch (adType) {
                case splash: {
                    // Built-in id used when codeId is null or empty; a non-empty codeId always
                    // takes precedence.
                    String splashCodeId = String.valueOf(814872591);
                    if (!TextUtils.isEmpty(codeId)) {
                        splashCodeId = codeId;
                    }
                    // Splash and full-screen slots are built with identical settings: deep links
                    // on, accepted image size 1080×1920 and orientation 1.
                    adSlot = new AdSlot.Builder()
                            .setCodeId(splashCodeId)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .setOrientation(1)
                            .build();
                    break;
                }
                case fullscreen: {
                    String fullscreenCodeId = String.valueOf(914872844);
                    if (!TextUtils.isEmpty(codeId)) {
                        fullscreenCodeId = codeId;
                    }
                    adSlot = new AdSlot.Builder()
                            .setCodeId(fullscreenCodeId)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .setOrientation(1)
                            .build();
                    break;
                }
                case rewarded: {
                    String rewardedCodeId = String.valueOf(914872572);
                    if (!TextUtils.isEmpty(codeId)) {
                        rewardedCodeId = codeId;
                    }
                    // Only the rewarded slot adds the user id and the fixed media extra
                    // "media_extra".
                    adSlot = new AdSlot.Builder()
                            .setCodeId(rewardedCodeId)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .setUserID(userID)//用户id
                            .setMediaExtra("media_extra")//附加参数
                            .setOrientation(1)//期望视频的播放方向
                            .build();
                    break;
                }
                default: {
                    break;
                }
            }
        }

        return adSlot;
    }

}
