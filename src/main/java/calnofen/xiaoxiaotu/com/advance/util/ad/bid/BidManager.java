/*
 * Requests one ad from a remote bidding endpoint and turns the reply into the app's standard ad
 * node. getInstance keeps one shared manager and replaces its context on every later call. getAd
 * builds a JSON request through buildRequest and buildBody, then queues it on the shared
 * HttpClient. Its response handler parses the reply into a BidNode, asks that node for an
 * AdStdNode, and reports success or failure through the callback. The request body describes the
 * app, one impression slot chosen by position, and the device with its identifiers.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.bid;

import android.content.Context;

import com.squareup.okhttp.RequestBody;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.DeviceUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.ad.AbstractAdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.bid.node.BidNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class BidManager extends AbstractAdManager {
  private static final String adUrl = "https://a.adxyun.net/dsp/ffrj";
  /**
   * Slot ids sent as imp.tagid: the banner id is used for the TL_BAN position and the native id
   * for every other position.
   */
  private static final String bannerTagId = "500201";
  private static final String nativeTagId = "500202";
  private static BidManager instance = null;

  private BidManager(Context context) {
    this.context = context;
    this.advertiserType = EnumConst.AdvertiserType.bid;
  }

  /**
   * Lazy singleton with no synchronization; each call after the first swaps in the given context,
   * so later requests use the latest caller's context.
   */
  public static BidManager getInstance(Context context) {
    if (instance == null) {
      instance = new BidManager(context);
    } else {
      instance.context = context;
    }
    return instance;
  }

  @Override
  public void getAd(final String ip, final String position, final NetCallbacks.LoadResultCallback<AdStdNode> callback) {
    // The handler is given BidNode.class, and onSuccess casts resp.getObject() to BidNode; a null
    // parse result and a null AdStdNode both end as report(false, null).
    HttpClient.getInstance().enqueue(buildRequest(ip, position), new BaseResponseHandler<BidNode>(context, BidNode.class) {
      @Override
      public void onSuccess(HttpResponse resp) {
        super.onSuccess(resp);
        BidNode node = (BidNode) resp.getObject();
        if (node == null) {
          callback.report(false, null);
        } else {
          AdStdNode adStdNode = node.createAdStdNode(position);
          if (adStdNode == null) {
            callback.report(false, null);
          } else {
            adStdNode.setPosition(position);
            callback.report(true, adStdNode);
          }
        }
      }

      @Override
      public void onFailure(int error, ResponseNode errorResult) {
        // Any failure reaches the caller in the same shape as an empty bid, report(false, null),
        // so callers cannot tell the two apart.
        super.onFailure(error, errorResult);
        callback.report(false, null);
      }
    });
  }

  private HttpRequest buildRequest(String ip, String position) {
    RequestBody body = buildBody(ip, position);
    return new HttpRequest.Builder().request(HttpClient.getRequest(adUrl, body)).hint_error(false).build();
  }

  private RequestBody buildBody(String ip, String position) {
    JSONObject obj = new JSONObject();
    try {
      // Each request gets a fresh 32-character hex id: a UUID string has 36 characters, and
      // removing its four hyphens leaves 32.
      obj.put("id", UUID.randomUUID().toString().replace("-", ""));

      JSONObject app = new JSONObject();
      app.put("name", "粉粉日记");
      app.put("bundle", "pink.fenfenriji.com");
      obj.put("app", app);

      JSONObject imp = new JSONObject();
      JSONArray array = new JSONArray();
      // Only TL_BAN gets a 750x328 banner impression; any other position, including an unknown
      // one, falls to the native branch.
      if (EnumConst.AdPosition.TL_BAN.getCode().equals(position)) {
        imp.put("id", "1");
        imp.put("tagid", bannerTagId);
        JSONObject banner = new JSONObject();
        banner.put("w", 750);
        banner.put("h", 328);
        banner.put("pos", 3);
        imp.put("banner", banner);
        array.put(imp);
      } else {
        imp.put("id", "1");
        imp.put("tagid", nativeTagId);
        JSONObject nativeObj = new JSONObject();
        // The native request goes out as a JSON string rather than a nested object and asks for
        // one required 648x288 image asset, which matches BidNode reading only the first returned
        // asset.
        nativeObj.put("request", "{\"ver\":\"1.1\",\"assets\":[{\"id\":1,\"required\":1,\"img\":{\"type\":3,\"w\":648,\"h\":288}}]}");
        nativeObj.put("ver", "1.1");
        imp.put("native", nativeObj);
        array.put(imp);
      }
      obj.put("imp", array);

      JSONObject device = new JSONObject();
      device.put("ua", ApiUtil.getUA(context));
      device.put("ip", ip);
      device.put("make", android.os.Build.BRAND);
      device.put("model", android.os.Build.MODEL);
      device.put("os", "android");
      device.put("osv", android.os.Build.VERSION.RELEASE);
      device.put("h", DeviceUtils.getScreenHeight(context));
      device.put("w", DeviceUtils.getScreenWidth(context));
      // The network type is read through the application context, not the manager's context.
      // Mapping: "wifi" gives 2, "iden" 4, "hspa+" 5, "lte" 6, and anything else 0; for example
      // "lte" sends connectiontype 6.
      String netType = NetUtils.getNetworkType(FApplication.appContext);
      int connectionType;
      if (netType.equals("wifi")) connectionType = 2;
      else
        connectionType = netType.equals("iden") ? 4 : netType.equals("hspa+") ? 5
            : netType.equals("lte") ? 6 : 0;
      device.put("connectiontype", connectionType);
      // The IMEI is sent plain as ifa and again as an MD5 in didmd5; the Android id and MAC are
      // sent hashed here and plain again under ext.
      device.put("ifa", HardwareUtil.getIMEI(context));
      device.put("devicetype", 4);
      device.put("didmd5", SecurityLib.EncryptToMD5(HardwareUtil.getIMEI(context)));
      device.put("dpidmd5", SecurityLib.EncryptToMD5(HardwareUtil.getAndroidId(context)));
      device.put("macmd5", SecurityLib.EncryptToMD5(HardwareUtil.getMACAddress(context)));
      JSONObject ext = new JSONObject();
      ext.put("anid", HardwareUtil.getAndroidId(context));
      ext.put("imei", HardwareUtil.getIMEI(context));
      ext.put("mac", HardwareUtil.getMACAddress(context));
      device.put("ext", ext);
      obj.put("device", device);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return RequestBody.create(ApiUtil.JSON_2, obj.toString());
  }
}
