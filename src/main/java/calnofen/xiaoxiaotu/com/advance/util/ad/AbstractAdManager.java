/*
 * Base for ad managers. Subclasses fetch ads through getAd. The shared methods report impressions
 * and clicks once per ad id and route a click by advertiser type and click action to a web page, a
 * fullscreen video or an APK download, then carry a download through to install reports.
 * displayReport and clickReport fill the per-instance dedup maps; clickAd checks its input,
 * connectivity and context, then dispatches; downloadApk and registerInstallListener follow a
 * download from start to install. Downloads in progress are held in dowloadUrlList, so a repeated
 * click on the same ad is refused.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AdBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.PinkSSPAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.XunFeiAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.weex.PinkWXAdVideoView;

/**
 * 自定义的广告管理者
 */
public abstract class AbstractAdManager {

    /**
     * Advertiser of this manager: clickAd switches on it, it is passed with the show and click
     * events, and downloadApk uses its name for the fallback file name. It must be non-null when
     * clickAd reaches the switch, since switching on a null enum throws NullPointerException.
     */
    public EnumConst.AdvertiserType advertiserType;
    /**
     * Ad ids already reported as shown; nothing in this class removes entries, so each id reports
     * its display once per instance.
     */
    protected Map<Long,Boolean> displayHashMap = new HashMap<>();
    /**
     * Ad ids already click-reported; entries are never removed here, so each id reports its click
     * once per instance.
     */
    protected Map<Long,Boolean> clickHashMap = new HashMap<>();
    /**
     * Click URLs whose APK download is running; downloadApk adds them and removes them on success
     * or failure, and clickAd checks the list to refuse a second download.
     */
    protected List<String> dowloadUrlList = new ArrayList<>();
    /**
     * Used for dialogs, connectivity checks, Activity navigation and AdManager lookups; when it is
     * null, clickAd reports false before any dispatch.
     */
    public Context context;


    /**
     * Subclasses load an ad for the given position and deliver it through callback.
     */
    public abstract void getAd(String ip,String position,NetCallbacks.LoadResultCallback<AdStdNode> callback);

    public void displayReport(AdStdNode adStdNode){

        // Both guards are needed: the helper decides eligibility, and the map stops a second
        // impression report for the same id.
        if (CustomerAdUtils.canDisplayReportAd(adStdNode)&&!displayHashMap.containsKey(adStdNode.getId())){

            displayHashMap.put(adStdNode.getId(),true);
            List<String> adUrls = adStdNode.getDisplayReportUrls();


            // A null list is replaced so the prepend below and the report call both get a list.
            if (adUrls == null){
                adUrls = new ArrayList<>();
            }
            // For kedaxunfei and adinall, an extra report URL built from the node's params is put
            // at index 0, ahead of the node's own URLs.
            if (adStdNode.getAdvertiserType() != null
                    && (adStdNode.getAdvertiserType() == EnumConst.AdvertiserType.kedaxunfei || adStdNode.getAdvertiserType() == EnumConst.AdvertiserType.adinall)){
                String reportUrl = (adStdNode.getAdvertiserType() == EnumConst.AdvertiserType.adinall)
                        ? "http://ad-report.example/an/show_report"
                        : "http://ad-report.example/an/show_report";
                adUrls.add(0,reportUrl + CustomerAdUtils.createAdReportParams(adStdNode));
            }

            CustomerAdUtils.customerAdReport(FApplication.appContext, adUrls);
            // Marking and events happen only inside the guard, so a repeated call for the same id
            // does nothing.
            adStdNode.setHasDisplay(true);
            AdManager.getInstance(context).adShowEvent(advertiserType, adStdNode.getPosition());
            // The per-user show limit is recorded only for a logged-in user, since it needs the
            // uid.
            if (FApplication.checkLoginAndToken()){
                AdShowLimitUtils.showAdOnce(context, adStdNode.getPosition(), MyPeopleNode.getPeopleNode().getUid());
            }
        }
    }

    /**
     * Mirrors displayReport for clicks, with the URL list chosen by checkClickReportUrls from the
     * touch details.
     */
    public void clickReport(AdStdNode adStdNode, AdStdTouch adStdTouch){
        if (CustomerAdUtils.canClickReportAd(adStdNode)){

            // A repeat click on the same id returns here, before the hasClick flag and the click
            // event below.
            if (clickHashMap.containsKey(adStdNode.getId())){
                return;
            }
            clickHashMap.put(adStdNode.getId(),true);
            List<String> adUrls = adStdNode.checkClickReportUrls(adStdTouch);
            if (adUrls == null){
                adUrls = new ArrayList<>();
            }
            if (adStdNode.getAdvertiserType() != null
                    && (adStdNode.getAdvertiserType() == EnumConst.AdvertiserType.kedaxunfei || adStdNode.getAdvertiserType() == EnumConst.AdvertiserType.adinall)){
                String reportUrl = (adStdNode.getAdvertiserType() == EnumConst.AdvertiserType.adinall)
                        ? "http://ad-report.example/an/click_report"
                        : "http://ad-report.example/an/click_report";
                adUrls.add(0,reportUrl + CustomerAdUtils.createAdReportParams(adStdNode));
            }

            // fenfenriji URLs are sent one by one through AdBuild with the ad position, skipping
            // any the helper disallows; every other advertiser sends the whole list through
            // customerAdReport.
            if (adStdNode.getAdvertiserType()== EnumConst.AdvertiserType.fenfenriji){
                for (String converUrl:adUrls){
                    if(CustomerAdUtils.isAllowableOfReportUrl(converUrl)){
                        HttpClient.getInstance().enqueue(AdBuild.getPinkClickUpAd(converUrl,adStdNode.getPosition()));
                    }
                }
            }else{
                CustomerAdUtils.customerAdReport(FApplication.appContext, adUrls);
            }
        }
        // These lines sit outside the eligibility check, so an ad that may not be click-reported
        // is still marked clicked and counted in the click event.
        adStdNode.setHasClick(true);
        AdManager.getInstance(context).adClickEvent(advertiserType, adStdNode.getPosition());
    }

    /**
     * 点击广告
     * @param node 广告数据结点
     * @param position 广告热区位置
     * @param adStdTouch 触摸详细点
     */
    public void clickAd(AdStdNode node, String position, final AdStdTouch adStdTouch){
        // The shorter overloads default forVideo to false and result to null.
        clickAd(node, position, adStdTouch , false);
    }

    /**
     * @param node 广告结点信息
     * @param position 广告热区位置
     * @param adStdTouch 广告点击详细位置
     * @param forVideo 广告为视频聚合
     */
    public void clickAd(final AdStdNode node, final String position, final AdStdTouch adStdTouch, final boolean forVideo) {
        clickAd(node, position, adStdTouch , forVideo , null);
    }

    /**
     * @param node 广告结点信息
     * @param position 广告热区位置
     * @param adStdTouch 广告点击详细位置
     * @param forVideo 广告为视频聚合
     * @param result 结果回调
     */
    public void clickAd(final AdStdNode node, final String position, final AdStdTouch adStdTouch, final boolean forVideo,
                        final NetCallbacks.LoadCallback result) {

        // Each early exit reports false to result when one is given, so a caller waiting on it
        // learns of the failure.
        if (node == null || position == null) {
            if (result != null) {
                result.report(false);
            }
            return;
        }
        String clickUrl = node.checkClickUrl(adStdTouch);

        if (TextUtils.isEmpty(clickUrl)) {
            if (result != null) {
                result.report(false);
            }
            return;
        }
        // With no context or no connection, the click ends here with no report and no navigation.
        if (context == null || !NetUtils.isConnected(context)) {
            if (result != null) {
                result.report(false);
            }
            return;
        }
        AdEnumConst.AdClickActionType clickType = node.getAdClickActionType();
        // Inside a video aggregation, a PinkSSP node's award-video action type, when set,
        // overrides the normal click action.
        if (forVideo && node instanceof PinkSSPAdStdNode) {
            PinkSSPAdStdNode pinkSSPAdStdNode = (PinkSSPAdStdNode) node;
            if (pinkSSPAdStdNode.getAwardVideoClickActionType() != null) {
                clickType = pinkSSPAdStdNode.getAwardVideoClickActionType();
            }
        }
        final String clickUrl2 = clickUrl;
        boolean handled = false;
        // Only fenfenssp gets special handling; every other advertiser opens the click URL in the
        // ad web page when context is an Activity.
        switch (advertiserType) {
            case fenfenssp:
                if (clickType == AdEnumConst.AdClickActionType.DOWNLOAD) {
                    if (node instanceof XunFeiAdStdNode) {
                        // If the same click URL is already downloading, the user gets a toast and
                        // false, with no second report or download.
                        if (dowloadUrlList.contains(clickUrl2)) {
                            ToastUtil.makeToast(context, "下载中...");
                            if (result != null) {
                                result.report(false);
                            }
                            return;
                        }
                        final XunFeiAdStdNode xFNode = (XunFeiAdStdNode) node;
                        // The click is reported through the AdManager instance for this context,
                        // not through this object's clickReport.
                        AdManager.getInstance(context).clickReport(node, adStdTouch);
                        handled = true;
                        // Off Wi-Fi, or when the node's own action type is AWARD_VIDEO, the user
                        // confirms first, and the download starts only on the positive button.
                        // Result is reported true when the dialog is dismissed by either button,
                        // and the return skips the fallback below.
                        if (!NetUtils.isWifi(context) || node.getAdClickActionType() == AdEnumConst.AdClickActionType.AWARD_VIDEO) {
                            NewCustomDialog dialog = NewCustomDialog.showDialog(context,
                                    "提示", "这里有个应用可供下载",
                                    "去下载", "取消", true, NewCustomDialog.DIALOG_TYPE.TIP,
                                    new DialogListener.DialogInterfaceListener() {
                                        @Override
                                        public void onPositiveListener() {
                                            downloadApk(context, xFNode, clickUrl2);
                                        }

                                        @Override
                                        public void onNegativeListener() {
                                        }
                                    });
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (result != null) {
                                        result.report(true);
                                    }
                                }
                            });
                            return;
                        } else {
                            // On Wi-Fi the download starts at once, and handled being true keeps
                            // the web page from also opening.
                            downloadApk(context, xFNode, clickUrl2);
                        }
                    }
                } else if (clickType == AdEnumConst.AdClickActionType.AWARD_VIDEO && node instanceof PinkSSPAdStdNode && !forVideo) {
                    PinkSSPAdStdNode pinkSSPAdStdNode = (PinkSSPAdStdNode) node;
                    if (pinkSSPAdStdNode.getVideoObject() != null && !TextUtils.isEmpty(pinkSSPAdStdNode.getVideoObject().getSrc())) {
                        PinkWXAdVideoView.startFullscreen(context, pinkSSPAdStdNode, null, false, false, "");
                        handled = true;
                    } else {
                        handled = false;
                    }
                }
                // The fallback is also reached for DOWNLOAD clicks on nodes that are not
                // XunFeiAdStdNode, and for any other action type.
                if (!handled && context != null && context instanceof Activity) {
                    ActionUtil.stepToAdWebActivityForAd((Activity) context, clickUrl2, node, adStdTouch);
                }
                if (result != null) {
                    result.report(true);
                }
                return;

            default:
                // 其他的广告联盟 直接跳转
                if (context != null && context instanceof Activity) {
                    ActionUtil.stepToAdWebActivityForAd((Activity) context, clickUrl2, node, adStdTouch);
                }
                if (result != null) {
                    result.report(true);
                }
                break;

        }
    }
    /**
     * Sends the start report, downloads clickUrl to a file under the app root, then opens install
     * and watches for it. Example: package "com.demo" gives "com.demo.apk", "com.demo.apk" is kept
     * as is, and an empty name or one containing '/' gives e.g. "fenfenssp_download.apk".
     */
    public void downloadApk(Context context, final XunFeiAdStdNode adStdNode, final String clickUrl) {
        final boolean hasPackageName = isPlainFileName(adStdNode.getPackageName());
        final String filePath = SystemUtil.getAppRoot()
                + (hasPackageName?
                ((adStdNode.getPackageName().endsWith(".apk"))
                    ? (adStdNode.getPackageName())
                        : (adStdNode.getPackageName()+".apk"))
                :(advertiserType.name() + "_download.apk"));
        // The start URL is cleared only when connected, so offline it is kept and sent again on a
        // later download.
        if (!TextUtils.isEmpty(adStdNode.getDownStartUrl())) {
            HttpClient.getInstance().enqueue(CommonBuild.getHttpRequest(adStdNode.getDownStartUrl()));
            if (context != null && NetUtils.isConnected(context)) {
                adStdNode.setDownStartUrl("");
            }
        }
        if (FApplication.appContext != null) {
            ToastUtil.makeToast(FApplication.appContext, "下载中...");
        }
        // The URL is registered before the request starts, so a click during the download is
        // refused by clickAd.
        dowloadUrlList.add(clickUrl);
        CustomerAdUtils.checkAdReward(adStdNode, "DOWNLOADSTART=200");
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(clickUrl))
                .ex_object(filePath)
                .build();
        // The handler and the success callback use the context parameter, not the field.
        HttpClient.getInstance().download(httpRequest, new BaseResponseHandler<String>(context, String.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(adStdNode.getDownSuccessUrl())) {
                    HttpClient.getInstance().enqueue(CommonBuild.getHttpRequest(adStdNode.getDownSuccessUrl()));
                    if (context != null && NetUtils.isConnected(context)) {
                        adStdNode.setDownSuccessUrl("");
                    }
                }
                CustomerAdUtils.checkAdReward(adStdNode, "DOWNLOADEND=200");
                // The install prompt opens on the saved file, and the listener is registered so
                // the install reports follow.
                AppUtils.installApk(context, filePath);
                registerInstallListener(adStdNode);
                // Removing the URL after success lets the same ad be downloaded again later.
                dowloadUrlList.remove(clickUrl);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode errorResponse) {
                super.onFailure(statusCode, errorResponse);
                // The URL is also removed on failure, so the user can retry.
                dowloadUrlList.remove(clickUrl);
            }
        });
    }

    /**
     * True only for a non-empty name with no slash, backslash or NUL that is not "..", so it stays
     * a single name under the app root; ".." alone is rejected, while "a..b" is accepted.
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name)
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && name.indexOf('\0') < 0
                && !name.equals("..");
    }

    // 监听应用安装结果，安装完成后上报
    private void registerInstallListener(final XunFeiAdStdNode adStdNode) {
        // Without a package name the install event cannot be matched, so no listener is
        // registered.
        if (TextUtils.isEmpty(adStdNode.getPackageName())) {
            return;
        }
        ListenerNode.getListenerNode().registerListener(41000, new OnListener() {
            @Override
            public void refresh(int position) {

            }

            @Override
            public void finishListener(int position) {

            }

            @Override
            public void refresh(RefreshNode node) {
                // Only a String equal to the package name counts; any other event is ignored and
                // the listener stays registered.
                if (node == null || node.getObj() == null
                        || !(node.getObj() instanceof  String)
                        || !adStdNode.getPackageName().equals((String)node.getObj())) {
                    return;
                }
                // The install start and success reports are both sent here, after the install is
                // seen.
                if (!TextUtils.isEmpty(adStdNode.getInstallStartUrl())) {
                    HttpClient.getInstance().enqueue(CommonBuild.getHttpRequest(adStdNode.getInstallStartUrl()));
                }

                CustomerAdUtils.checkAdReward(adStdNode, "INSTALLEND=200");
                if (!TextUtils.isEmpty(adStdNode.getInstallSuccessUrl())) {
                    HttpClient.getInstance().enqueue(CommonBuild.getHttpRequest(adStdNode.getInstallSuccessUrl()));
                }
                // As with the download URLs, these are cleared only when connected, so offline
                // they can be sent again.
                if (context != null && NetUtils.isConnected(context)) {
                    adStdNode.setInstallStartUrl("");
                    adStdNode.setInstallSuccessUrl("");
                }
                // The listener unregisters after the first matching install, so the install
                // reports go out once.
                ListenerNode.getListenerNode().unRegisterListener(41000);
            }
        });

    }
}
