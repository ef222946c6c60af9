/*
 * Fetches one ad from the XunFei service for an ad position and turns the reply into the app's
 * common ad node. A shared singleton keeps the latest Context. getAd sends a request built by
 * AdBuild through HttpClient, and its handler parses the reply into a XunFeiNode, checks the
 * result code and the first batch entry, and reports either a node or failure to the caller.
 * getXunFeiInfos gathers device, network, position and app details into the JSON body of that
 * request.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.xunfei;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.DeviceUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AdBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.ad.AbstractAdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class XunFeiManager extends AbstractAdManager {

    /**
     * Single shared instance, created lazily by the first getInstance call.
     */
    private static XunFeiManager instance = null;

    private XunFeiManager(Context context) {
        this.context = context;
        this.advertiserType = EnumConst.AdvertiserType.kedaxunfei;
    }

    /**
     * Every call replaces the stored Context with the one passed in, so the response handler built
     * by the next getAd uses the latest caller's context. The advertiser type is set only once, in
     * the constructor.
     */
    public static XunFeiManager getInstance(Context context) {
        if (null == instance) {
            instance = new XunFeiManager(context);
        } else {
            instance.context = context;
        }
        return instance;
    }


    /**
     * Every outcome ends in one callback.report call. It reports false with null on HTTP failure,
     * on a wrong result code, on an empty batch list or null first entry, or when conversion gives
     * null. Otherwise it reports true with the node.
     */
    @Override
    public void getAd(String localIp, final String position, final NetCallbacks.LoadResultCallback<AdStdNode> callback) {
        HttpClient.getInstance().enqueue(AdBuild.getXunFeiAd(localIp, position),
                new BaseResponseHandler<XunFeiNode>(context, XunFeiNode.class) {
                    @Override
                    public void onFailure(int statusCode, ResponseNode errorNode) {
                        super.onFailure(statusCode, errorNode);
                        callback.report(false, null);
                    }

                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        XunFeiNode xunFeiNode = (XunFeiNode) response.getObject();
                        // Success needs result code 70200 and a non-null first batch entry,
                        // because createAdStdNode reads only that first entry.
                        if (null != xunFeiNode && xunFeiNode.getRc() == 70200 && Util.listIsValid(xunFeiNode.getBatch_ma()) && xunFeiNode.getBatch_ma().get(0) != null) {
                            AdStdNode node = xunFeiNode.createAdStdNode(position);
                            if (node == null) {
                                callback.report(false, null);
                            } else {
                                // The position is set on the node here as well, so the reported
                                // node carries the position the request was made for.
                                node.setPosition(position);
                                callback.report(true, node);
                            }
                        } else {
                            callback.report(false, null);
                        }
                    }
                });
    }

    /**
     * Builds the JSON request body. If a JSONException occurs while fields are being filled, it is
     * printed, and the body is still sent with whatever fields were put before the failure.
     */
    public static RequestBody getXunFeiInfos(String localIp, String position) {
        long startTimestamp = System.currentTimeMillis();

        JSONObject mediaInfo = new JSONObject();
        boolean isTablet = DeviceUtils.isTablet(FApplication.appContext);


        try {
            // isFlowinfos returns a nullable Boolean, so there are three cases: null, true and
            // false each select their own ad unit id.
            Boolean isbig = CustomerAdUtils.isFlowinfos(CustomerAdUtils.getAdPosition(position));

            if (isbig == null) {
                mediaInfo.put("adunitid", "YOUR_ADUNIT_ID_DEFAULT");
            } else if (isbig == true) {
                mediaInfo.put("adunitid", "YOUR_ADUNIT_ID_FLOW");
            } else if (isbig == false) {
                mediaInfo.put("adunitid", "YOUR_ADUNIT_ID_OTHER");
            }
            if (isTablet) {
                mediaInfo.put("devicetype", 1);
            } else {
                mediaInfo.put("devicetype", 0);
            }
            mediaInfo.put("os", "Android");
            mediaInfo.put("osv", Build.VERSION.RELEASE);
            mediaInfo.put("adid", HardwareUtil.getAndroidId(FApplication.appContext));
            mediaInfo.put("imei", HardwareUtil.getIMEI(FApplication.appContext));
            mediaInfo.put("mac", HardwareUtil.getMACAddress(FApplication.appContext));
            mediaInfo.put("density", FApplication.appContext.getResources().getDisplayMetrics().density);

            // An empty operator falls back to 46000. Any value other than the three accepted codes
            // is also sent as 46000, so the field always holds one of those three.
            String operator = HardwareUtil.getSnmiIMSI(FApplication.appContext);
            if (TextUtils.isEmpty(operator)) {
                operator = "46000";
            }
            if ("46000".equals(operator) || "46001".equals(operator) || "46003".equals(operator)) {
                mediaInfo.put("operator", operator);
            } else {
                mediaInfo.put("operator", "46000");
            }

            // Network type names map to fixed numeric codes: for example, wifi gives 2, lte gives
            // 6, and any name not listed gives 0.
            String net = NetUtils.getNetworkType(FApplication.appContext);
            if (net.equals("wifi")) {
                mediaInfo.put("net", 2);
            } else if (net.equals("iden")) {
                mediaInfo.put("net", 4);
            } else if (net.equals("hspa+")) {
                mediaInfo.put("net", 5);
            } else if (net.equals("lte")) {
                mediaInfo.put("net", 6);
            } else {
                mediaInfo.put("net", 0);
            }
            mediaInfo.put("ip", localIp);
            mediaInfo.put("ua", ApiUtil.getUA(FApplication.appContext));
            mediaInfo.put("ts", startTimestamp);
            // Every request uses the same ad size of 640 by 280 and orientation 0, while the
            // screen width and height come from the device.
            mediaInfo.put("adw", 640);
            mediaInfo.put("adh", 280);
            mediaInfo.put("dvw", DeviceUtils.getScreenWidth(FApplication.appContext));
            mediaInfo.put("dvh", DeviceUtils.getScreenHeight(FApplication.appContext));
            mediaInfo.put("orientation", 0);
            mediaInfo.put("vendor", Build.MANUFACTURER);
            mediaInfo.put("model", Build.MODEL);
            mediaInfo.put("lan", "zh-CN");
            // isboot is 1 only for the WELCOME and WELCOME_RESUME positions; every other position
            // sends 0.
            if (EnumConst.AdPosition.WELCOME.getCode().equals(position) || EnumConst.AdPosition.WELCOME_RESUME.getCode().equals(position)) {
                mediaInfo.put("isboot", 1);
            } else {
                mediaInfo.put("isboot", 0);
            }
            // One ad is requested per call, which matches the manager reading only the first batch
            // entry.
            mediaInfo.put("batch_cnt", 1);

            // csinfo is sent as an empty JSON object.
            JSONObject mediaJsonObj = new JSONObject();
            mediaInfo.put("csinfo", mediaJsonObj);
            mediaInfo.put("appid", "YOUR_XUNFEI_APP_ID");
            mediaInfo.put("appname", "粉粉日记");
            mediaInfo.put("pkgname", "pink.fenfenriji.com");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(ApiUtil.JSON_2, mediaInfo.toString());
    }

}
