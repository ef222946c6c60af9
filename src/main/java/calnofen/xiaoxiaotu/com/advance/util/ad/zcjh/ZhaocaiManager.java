/*
 * Fetches one ad from the ad network for an app position and hands it back as an AdStdNode. getAd
 * picks the feed or banner code id and runs loadAdInfos on a shared background pool. It then
 * rejects empty or error-shaped responses, parses either a feed list or a banner object with
 * fastjson, converts the first ad, and posts the outcome to the handler. loadAdInfos gathers
 * device, network and app parameters into a sorted map, encodes them into the request URL and
 * calls ZCSDKApiRequest.sendGet. The single instance shares its handler across calls, so
 * asynchronous reports land on the thread that created it.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.zcjh;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.AbstractAdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class ZhaocaiManager extends AbstractAdManager {

    /**
     * The Handler is bound to the thread that first calls getInstance, and result callbacks are
     * posted to that thread. The first call therefore has to come from the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Created on the first getInstance call and then kept; later calls only swap its context.
     */
    private static ZhaocaiManager instance = null;


    public static final String ZCJH_APP_ID = "YOUR_ZCJH_APP_ID";
    //banner
    public static final String ZCJH_BANNER_CODE_ID = "YOUR_ZCJH_BANNER_CODE_ID";
    //flowinfo
    public static final String ZCJH_FLOWINFO_CODE_ID = "YOUR_ZCJH_FLOWINFO_CODE_ID";

    /**
     * context and advertiserType are fields inherited from AbstractAdManager.
     */
    private ZhaocaiManager(Context context) {
        this.context = context;
        this.advertiserType = EnumConst.AdvertiserType.zhaocai;
    }

    /**
     * The last context passed is used by later requests. The handler is not rebuilt, so it stays
     * bound to the first caller's thread.
     */
    public static ZhaocaiManager getInstance(Context context) {
        if (instance == null) {
            instance = new ZhaocaiManager(context);
        } else {
            instance.context = context;
        }
        return instance;
    }


    /**
     * 获取广告
     *
     * @param ip
     * @param position
     * @param callback
     */
    @Override
    public void getAd(final String ip, final String position, final NetCallbacks.LoadResultCallback<AdStdNode> callback) {

        // A null answer means the position is neither feed nor banner. The failure is then
        // reported at once on the calling thread, not through the handler.
        Boolean isFlow = CustomerAdUtils.isFlowinfos(CustomerAdUtils.getAdPosition(position));
        if(isFlow == null){
              callback.report(false,null);
            return;
        }
        // Only the code id depends on isFlow. The parse branch below picks its shape by comparing
        // the position string with the three feed codes.
        final String codeId = isFlow? ZCJH_FLOWINFO_CODE_ID:ZCJH_BANNER_CODE_ID;

        // The network request runs on a background pool. Both success and failure reports are
        // posted back through the handler.
        UserBehaviorUtils.userBehaviorPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the pool thread. An empty string stands for any network or build
                    // failure inside loadAdInfos.
                    String info = loadAdInfos(ip, codeId,ZCJH_APP_ID);
                    if (TextUtils.isEmpty(info)) {
                        reportFailure(callback);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(info);
                    // Error bodies are recognised by keys: errorMsg alone (the ZhaocaiError1
                    // shape), or code together with message (the ZhaocaiError2 shape). A body with
                    // only code, or only message, goes on to parsing.
                    if (jsonObject.has("errorMsg") || (jsonObject.has("code") && jsonObject.has("message"))) {
                        reportFailure(callback);
                        return;
                    }

                    ZhaocaiAdNode zhaocaiAdNode = null;
                    if (EnumConst.AdPosition.TL_FO.getCode().equals(position) || EnumConst.AdPosition.TL_HOT.getCode().equals(position) ||
                            EnumConst.AdPosition.TL_NEW.getCode().equals(position)) {

                        // A feed body without flowinfo makes getFlowinfo() return null. The
                        // NullPointerException that follows is caught below and reported as
                        // failure.
                        ZhaocaiAdInfoNode zhaocaiAdInfoNode = JSON.parseObject(info, ZhaocaiAdInfoNode.class);
                        if(zhaocaiAdInfoNode == null) {
                            reportFailure(callback);
                            return;
                        }

                        List<ZhaocaiAdNode> itemList = zhaocaiAdInfoNode.getFlowinfo().getAds();
                        if(!(itemList !=null&&itemList.size()>0)){
                            reportFailure(callback);
                            return;
                        }
                        // Only the first ad is used; the rest of the list is dropped.
                        zhaocaiAdNode = itemList.get(0);
                    } else {
                        ZhaocaiAdBannerNode zhaocaiBannerAdNode = JSON.parseObject(info, ZhaocaiAdBannerNode.class);
                        if(zhaocaiBannerAdNode == null) {
                            reportFailure(callback);
                            return;
                        }
                        // A banner body without a banner key yields null here and fails at the
                        // check below.
                        zhaocaiAdNode = zhaocaiBannerAdNode.getBanner();
                    }

                    if (zhaocaiAdNode == null) {
                        reportFailure(callback);
                        return;
                    }

                    // createAdStdNode receives the raw position string, so its image choice
                    // follows the same three-code rule.
                    final AdStdNode node = zhaocaiAdNode.createAdStdNode(position);
                    if (node == null) {
                        reportFailure(callback);
                        return;
                    }

                    // Success is posted so the callback runs on the handler's thread, matching
                    // reportFailure.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.report(true, node);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    reportFailure(callback);
                }
            }
        });

    }

    /**
     * Used by every failure path inside the pool task, so failures and successes arrive on the
     * same thread.
     */
    private void reportFailure(final NetCallbacks.LoadResultCallback<AdStdNode> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.report(false, null);
            }
        });
    }

    /**
     * Blocking; returns the raw response body, or "" on any exception. Reads device data through
     * FApplication.appContext, not the instance's context. The TreeMap iterates keys in ascending
     * order: android_id, app_ver, code_id, ct, device_type, imei, ip, mac, model, os_type, os_ver,
     * ot, sh, sw, vendor. That fixes the order ParamCodec.toQueryString sees.
     */
    public static String loadAdInfos(final String ip, final String codeId,final String app_id) {
        String result = "";
        try {
            Context appContext = FApplication.appContext;
            SortedMap<String, String> map = new TreeMap<>();


            map.put("code_id", codeId);
            String android_id = HardwareUtil.getAndroidId(appContext);
            map.put("android_id", android_id);
            String macAddress = HardwareUtil.getMACAddress(FApplication.appContext);
            map.put("mac", macAddress);
            // Index 0 is sent as sw and index 1 as sh.
            int[] screenWidthHeight = ScreenUtils.getScreenWidthHeight(appContext);
            map.put("sw", String.valueOf(screenWidthHeight[0]));
            map.put("sh", String.valueOf(screenWidthHeight[1]));

            String snmiIMSI = HardwareUtil.getSnmiIMSI(FApplication.appContext);
            // ot starts at 99 and is set by IMSI prefix: 46000 or 46002 give 1, 46001 gives 2 and
            // 46003 gives 3. Any other prefix keeps 99, and a null or empty IMSI gives 0. For
            // example, an IMSI beginning 46003 is sent as ot=3.
            int target = 99;
            if (snmiIMSI != null && !"".equals(snmiIMSI)) {
                // 判断移动商，中国移动
                if (snmiIMSI.startsWith("46000") || snmiIMSI.startsWith("46002")
                ) {
                    target = 1;
                    // 判断联通卡
                } else if (snmiIMSI.startsWith("46001")) {
                    target = 2;
                    // 判断电信卡
                } else if (snmiIMSI.startsWith("46003")) {
                    target = 3;
                }
                // 若非上述卡号, 则为未知运营商
                else {
                    target = 99;
                }
            } else {
                // 未安装卡
                target = 0;
            }
            map.put("ot",String.valueOf(target));
            String netType = NetUtils.getNetworkType(FApplication.appContext);

            // ct comes from exact, case-sensitive matches on the network type: wifi gives 100,
            // iden 2, hspa+ 3 and lte 4. Any other non-empty value gives 1, and null or empty
            // gives 0. So "LTE" in upper case is sent as 1.
            int netTarget;
            if(!TextUtils.isEmpty(netType)) {
                if (netType.equals("wifi")) {
                    netTarget = 100;//无线
                } else if (netType.equals(("iden"))) {
                    netTarget = 2;//2g
                } else if (netType.equals(("hspa+"))) {
                    netTarget = 3;//3g
                } else if (netType.equals(("lte"))) {
                    netTarget = 4;//4g
                } else {
                    netTarget = 1;
                }
            }else{
                netTarget = 0;
            }
            map.put("ct",String.valueOf(netTarget));
            map.put("os_ver", Build.VERSION.RELEASE);
            map.put("ip", ip);

            String imei = HardwareUtil.getIMEI(appContext);
            map.put("imei", imei);

            // vendor and model are URL-encoded here, before ParamCodec handles the whole query.
            // Every Java platform must support UTF-8, so the catch is not expected to run; if it
            // did, both keys would be missing.
            try {
                map.put("vendor", URLEncoder.encode(Build.MANUFACTURER, "utf-8"));
                map.put("model", URLEncoder.encode(Build.MODEL, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            map.put("app_ver", AppUtils.getVersionName(appContext));
            // Sent as fixed values on every request.
            map.put("device_type", "1");
            map.put("os_type", "1");
            LogUtil.d("ZhaocaiManager", "result : " + map.toString());

            // The sorted parameters become a query string, pass through ParamCodec.encode, and are
            // appended directly to ApiUtil.ZCJH_URL with no separator added here.
            String requestUrl = ApiUtil.ZCJH_URL + ParamCodec.encode(ParamCodec.toQueryString(map));
            String ua = ApiUtil.getUA(appContext);
            Map<String, String> headers = new HashMap<>();
            // The app id and the version 2.0 travel as headers rather than as query parameters.
            headers.put("Content-Type","application/json");
            headers.put("User-Agent",ua);
            headers.put("appid",app_id);
            headers.put("version","2.0");


            LogUtil.d("ZhaocaiManager", "result : " + headers.toString());
            // sendGet already swallows network errors and returns "", which getAd treats as
            // failure.
            result = ZCSDKApiRequest.sendGet(requestUrl, headers);
           
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
