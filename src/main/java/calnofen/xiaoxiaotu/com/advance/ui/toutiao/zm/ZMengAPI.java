/*
 * Builds the JSON body of an ad request from an access token and slot id, plus device, network and
 * location details gathered through ZMApiUtils and NetUtils. getZMengAd fills five sub-objects
 * (reqInfo, adSlotInfo, mobileInfo, networkInfo, coordinateInfo) and nests them under one
 * top-level object. It only builds and returns that object, and it returns null if any put throws
 * JSONException.
 */
package calnofen.xiaoxiaotu.com.advance.ui.toutiao.zm;

import android.location.Location;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.toutiao.ZMApiUtils;

public class ZMengAPI {

    public static final String ZMeng_URL = "https://adalliance.zmeng123.com/zmtmobads/v4/getAd.do";

    /**
     * Callers must check for null, which is returned when any JSON put fails.
     */
    public JSONObject getZMengAd(String access,String  adSlotId,int multiDownload){
        JSONObject jso = null;

        try {

            JSONObject reqInfo = new JSONObject();
            reqInfo.put("accessToken",access);
            reqInfo.put("adSlotId",adSlotId);

            JSONObject adSlotInfo = new JSONObject();
            adSlotInfo.put("mimes","jpg,icon");
            // The slot is as wide as the screen and a quarter as tall, and both sizes are sent as
            // strings here, while mobileInfo below sends the screen sizes without conversion.
            adSlotInfo.put("slotWidth",ZMApiUtils.getScreenWidth()+"");//宽高
            adSlotInfo.put("slotHeight",ZMApiUtils.getScreenHeight()/4+"");//宽高

            JSONObject mobileInfo = new JSONObject();
            mobileInfo.put("osVersion",ZMApiUtils.getDeviceOsVersion());//系统版本
            mobileInfo.put("appVersion",ZMApiUtils.getVersionName());//app版本号
            // Identifiers that can come back null are replaced by an empty string so the key is
            // still present, because org.json's put drops a key whose value is null.
            mobileInfo.put("mobileModel",ZMApiUtils.getDeviceName()== null?"":ZMApiUtils.getDeviceName());//设备型号
            mobileInfo.put("vendor",ZMApiUtils.getManufacturer());//厂商
            mobileInfo.put("connectionType",ZMApiUtils.getNetworkType());//网络类型
            mobileInfo.put("operatorType",ZMApiUtils.getOperatorType());//运营商类型
            mobileInfo.put("imei",ZMApiUtils.getIMEI()==null?"":ZMApiUtils.getIMEI());//IMEI
            mobileInfo.put("imsi",ZMApiUtils.getIMSI()==null?"":ZMApiUtils.getIMSI());//IMSI
            mobileInfo.put("androidId", ZMApiUtils.getAndroidID()==null?"":ZMApiUtils.getAndroidID());//android id
            mobileInfo.put("mac",ZMApiUtils.getMacAddress()==null?"":ZMApiUtils.getMacAddress());//mac地址
            mobileInfo.put("deviceType",ZMApiUtils.getDeviceType());//设备类型
            mobileInfo.put("osType","0");//系统类型
            mobileInfo.put("screenWidth",ZMApiUtils.getScreenWidth());//设备宽
            mobileInfo.put("screenHeight",ZMApiUtils.getScreenHeight());//设备高
            mobileInfo.put("mcc",ZMApiUtils.getMCC());//mcc
            mobileInfo.put("mnc",ZMApiUtils.getMNC());//mnc

             JSONObject networkInfo = new JSONObject();
             // System.getProperty returns null when http.agent is unset, and put then leaves the
             // ua key out.
             networkInfo.put("ua",System.getProperty("http.agent"));//http-header-user-agent
             networkInfo.put("ip",NetUtils.getIPAddress(true));//客户端ip

            JSONObject coordinateInfo = new JSONObject();
            coordinateInfo.put("coordinateType","0");//坐标系类型
            Location location =  ZMApiUtils.getLocation();
            // With no known location, lng and lat are sent as empty strings instead of numbers.
            coordinateInfo.put("lng",location != null? location.getLongitude():"");//经度
            coordinateInfo.put("lat",location != null? location.getLatitude() :"");//纬度
            // Milliseconds since the epoch, taken when the body is built.
            coordinateInfo.put("timestamp",new Date().getTime());//时间戳

            jso = new JSONObject();
            jso.put("reqInfo",reqInfo);
            jso.put("adSlotInfo",adSlotInfo);
            jso.put("mobileInfo",mobileInfo);
            jso.put("networkInfo",networkInfo);
            jso.put("coordinateInfo",coordinateInfo);

        } catch (JSONException e) {
            // A partly built body is discarded, so callers get either a complete object or null.
            jso = null;
        }
        return jso;
    }
    
}
