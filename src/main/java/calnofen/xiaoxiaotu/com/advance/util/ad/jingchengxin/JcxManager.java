/*
 * Requests one ad from the service and reports it to a callback. getAd builds a GET URL from
 * ApiUtil.JCX_URL plus the query from getJcxAdInfos, runs the request on
 * UserBehaviorUtils.userBehaviorPool, and parses the body into a JcxAdNode. The background task
 * then converts that node into an AdStdNode and posts the result to the shared handler. Each getAd
 * call reports exactly once, either true with a node or false with null, always through the
 * handler. A single instance is kept; every getInstance call replaces its context.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.jingchengxin;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.URLEncoder;

import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.AbstractAdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * 京成信的广告类
 * 管理类
 */
public class JcxManager extends AbstractAdManager {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static JcxManager instance = null;
    /**
     * Bound to the Looper of the thread that first calls getInstance. Every result, success or
     * failure, is reported through it.
     */
    private Handler handler = new Handler();

    /**
     * 京成信管理类 构造函数
     */
    private JcxManager(Context context) {

        // context and advertiserType are fields of AbstractAdManager.
        this.context = context;
        advertiserType = EnumConst.AdvertiserType.jcx;
    }

    /**
     * 优先使用单例
     */
    public static JcxManager getInstance(Context context) {
        if (instance == null) {
            instance = new JcxManager(context);
        } else {
            // Later calls only swap the context; the handler stays bound to the thread of the
            // first call.
            instance.context = context;
        }
        return instance;
    }

    @Override
    public void getAd(final String ip, final String position, final NetCallbacks.LoadResultCallback<AdStdNode> callback) {

        // The query is built on the caller's thread, before the background task starts.
        final String url = ApiUtil.JCX_URL + "?" + getJcxAdInfos(ip, position);

        // Network I/O runs on the pool thread; the callback is never called directly from it.
        UserBehaviorUtils.userBehaviorPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new client is made for every request.
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(url)
                            .get()
                            .build();
                    Response response = client.newCall(request).execute();
                    // Any status other than 200 is reported as a plain failure, with no detail
                    // passed on.
                    if (response.code() == 200) {
                        final String responseStr = response.body().string();
                        // Success is possible only for status 200 with a body fastjson can map.
                        JcxAdNode repObject = JSON.parseObject(responseStr, JcxAdNode.class);
                        // A null parse result is reported as failure instead of being converted.
                        if (repObject == null) {
                            reportFailure(callback);
                        } else {
                            // Runs on the pool thread; a null here means the reply had no usable
                            // first ad.
                            final AdStdNode node1 = repObject.createAdStdNode(position);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (node1 == null) {
                                        callback.report(false, null);
                                    } else {
                                        // createAdStdNode has already set this position; it is set
                                        // again before reporting.
                                        node1.setPosition(position);
                                        callback.report(true, node1);

                                    }
                                }
                            });
                        }
                    } else {
                        reportFailure(callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network errors, body reading errors and parse errors all end here as a
                    // failure report.
                    reportFailure(callback);
                }
            }
        });
    }

    /**
     * Posting keeps failures on the same thread as successes, so callers need not switch threads.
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
     * Builds the URL-encoded query: ip, ua, si chosen by position, app_version, mimes, v, and a
     * device JSON object. On an exception it returns whatever was appended so far; a null ip, for
     * example, makes URLEncoder.encode throw at once and gives an empty query.
     */
    public static String getJcxAdInfos(String ip, String channel) {
        StringBuffer buffer = new StringBuffer();
        Context context = FApplication.appContext;
        try {
            buffer.append("ip=" + URLEncoder.encode(ip));
            buffer.append("&ua=" + URLEncoder.encode(ApiUtil.getUA(context)));
            // These three positions share one si value; every other position, including an unknown
            // one, gets the other value.
            if (EnumConst.AdPosition.TL_BAN.getCode().equals(channel) || EnumConst.AdPosition.DIARY.getCode().equals(channel) || EnumConst.AdPosition.TL_COMMENT.getCode().equals(channel)) {
                buffer.append("&si=" + URLEncoder.encode("1029059"));
            } else {
                buffer.append("&si=" + URLEncoder.encode("1029060"));
            }
            buffer.append("&app_version=" + URLEncoder.encode(AppUtils.getVersionName(context)));
            buffer.append("&mimes=" + URLEncoder.encode("img,c,icon,mp4,flv,swf,txt"));
            buffer.append("&v=1");
            // Index 0 is used as the width and index 1 as the height.
            int[] screenWidthHeight = ScreenUtils.getScreenWidthHeight(context);
            int wAPP = screenWidthHeight[0];
            int hAPP = screenWidthHeight[1];
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("android_id", HardwareUtil.getAndroidId(context));
            jsonObject.put("height", hAPP);
            jsonObject.put("identify_type", "imei");
            jsonObject.put("model", Build.MODEL);

            // The MAC address goes only to the debug log, not into the request.
            Log.d("jcx", "mac:" + HardwareUtil.getMACAddress(FApplication.appContext));
            String networkType = NetUtils.getNetworkType(FApplication.appContext);
            // wifi gives 1, iden 2, hspa+ 3, lte 4, and any other type gives 0. A null type throws
            // here and is caught, so the device parameter is left out.
            if (networkType.equals("wifi")) {
                jsonObject.put("network", 1);
            } else if (networkType.equals("iden")) {
                jsonObject.put("network", 2);
            } else if (networkType.equals("hspa+")) {
                jsonObject.put("network", 3);
            } else if (networkType.equals("lte")) {
                jsonObject.put("network", 4);
            } else {
                jsonObject.put("network", 0);
            }
            //0  – 其他（默认）
            //1  – 中国移动
            //2  – 中国联通
            //3  – 中国电信
            String operator = HardwareUtil.getSnmiIMSI(FApplication.appContext);
            int oper = 0;
            if (operator == null || "".equals(operator)) {
                oper = 0;
            } else {
                // Matched by prefix: an IMSI starting with 46001 gives 2, and an unmatched prefix
                // keeps 0.
                if (operator.startsWith("46000") || operator.startsWith("46002")) {
                    oper = 1;
                } else if (operator.startsWith("46001")) {
                    oper = 2;
                } else if (operator.startsWith("46003")) {
                    oper = 3;
                }
            }
            jsonObject.put("operator", oper);
            jsonObject.put("os", 1);
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            // The value under udid comes from getIMEI, which matches the identify_type set above.
            jsonObject.put("udid", HardwareUtil.getIMEI(context));

            jsonObject.put("vendor", Build.MANUFACTURER);
            jsonObject.put("width", wAPP);
            Log.d("jcx", "device:" + jsonObject.toString());
            // The device object is appended last, so a failure anywhere above drops it from the
            // query.
            buffer.append("&device=" + URLEncoder.encode(jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String xmlmsg = buffer.toString();
        // Clearing the buffer does not change the string already taken from it.
        buffer.setLength(0);
        return xmlmsg;
    }
}
