/*
 * Gathers device and app identity values: device model, OS version, manifest meta-data, telephony
 * IDs, the Wi-Fi MAC address, the Android ID, random UUID strings and the Wi-Fi IP address. Some
 * results are kept in static fields after they are first read, so later calls reuse them: the
 * client id in soleClientUUID and meta-data values in per-key string fields. getSoleClientUUID
 * combines getClientIMEI and getMACAddress into one id, which saveClientUUID stores. The telephony
 * getters check READ_PHONE_STATE at run time, and getMACAddress falls back through the wlan0
 * interface and a file read.
 */
package calnofen.xiaoxiaotu.com.advance.util.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtSecurity;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class HardwareUtil {
    /**
     * The Wi-Fi MAC value that triggers the fallbacks in getMACAddress; it is also their result
     * when they throw or Wi-Fi is off.
     */
    private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
    private static final String WLAN_ADDRESS_PATH = "/sys/class/net/wlan0/address";
    private static String TAG = "HardwareUtil";
    /**
     * Cache for getSoleClientUUID: null until a call with READ_PHONE_STATE granted fills it, then
     * returned on every later call while the class stays loaded.
     */
    private static String soleClientUUID;
    private static String umengChannel;
    /**
     * These five fields, together with umengChannel, cache values in getMetaDataValue; an empty
     * string means the value is not yet read, so an empty meta-data value is read again on each
     * call.
     */
    private static String aliFeedbackAppKey = "";
    private static String aliFeedbackAppSecret = "";
    private static String buglyAppId = "";
    private static String getuiAppId = "";
    private static String getuiAppKey = "";
    private static String getuiAppSecret = "";

    /**
     * Returns Build.MODEL with each space turned into a hyphen, so "A B C" becomes "A-B-C"; a null
     * model gives a fixed placeholder.
     */
    public static String GetDeviceName() {
        String str = Build.MODEL;
        if (str == null) {
            return "unkownAndroid";
        }
        return str.replaceAll(" ", "-");
    }

    /**
     * 从 meta-data 读取 PINK_CHANNEL, 读取失败时返回 2
     */
    public static int GetPinkChannel(Context context) {
        int num = 2;
        try {
            PackageItemInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the key is absent or not an int, so 2 comes back only
            // when the lookup throws, for example when metaData is null.
            return applicationInfo.metaData.getInt("PINK_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * 返回客户端操作系统的版本
     *
     * @return 返回客户端操作系统的版本
     */
    public static String getClientOsVer() {
        // No separator is added: a release of 9 gives Android9.
        return "Android" + android.os.Build.VERSION.RELEASE;
    }


    public static String getClientUUID(Context context) {
        // Reads the id stored under device_mark511, the key name saveClientUUID writes through
        // OldSPUtil.
        return SPUtil.getString(context, "device_mark511");
    }

    /**
     * Writes and returns whatever getSoleClientUUID gives, which is null when the permission is
     * missing and no id was cached.
     */
    public static String saveClientUUID(Context context) {
        String id = getSoleClientUUID(context);
        OldSPUtil.saveString2(OldSPUtil.getSp(context), "device_mark511", id);
        return id;
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @SuppressLint("HardwareIds")
    public static String getSoleClientUUID(Context context) {
        // A non-empty cached id wins, so once an id has been computed the IMEI and MAC are not
        // read again.
        if (!TextUtils.isEmpty(soleClientUUID)) {
            return soleClientUUID;
        }
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String clientImei = getClientIMEI(context);
            String macAddress = getMACAddress(context);

            // The id is the XxtSecurity.EncryptToMD5 result for the IMEI text followed directly by
            // the MAC text, so it changes if either source value changes.
            soleClientUUID = XxtSecurity.EncryptToMD5(clientImei + macAddress);
            return soleClientUUID;
        } else {
            // Without the permission nothing is computed and the field is returned as it is, which
            // at this point is null or empty.
            return soleClientUUID;
        }
    }

    /**
     * 获取友盟渠道
     *
     * @param context 获取渠道
     * @return String 渠道名
     */
    public static String getUmengChannel(Context context) {
        return getMetaDataValue(context, "UMENG_CHANNEL");
    }

    /**
     * 读取MetaData的数据(从AndroidManifest.xml的application中读取)
     *
     * @param metaDataName 上文中手写配置的metaData中的name
     */
    public static String getMetaDataValue(Context context, String metaDataName) {
        // A blank name, a null bundle, a missing key or an exception from the package lookup all
        // yield an empty string.
        String metaDataValue = "";
        try {
            if (TextUtils.isEmpty(metaDataName)) {
                return metaDataValue;
            }
            ApplicationInfo pi = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle mBundle = pi.metaData;
            // The bundle is fetched on every call. The static fields only keep the first non-empty
            // value for their key, and it is not replaced by later bundle contents.
            if (mBundle != null && mBundle.containsKey(metaDataName)) {
                switch (metaDataName) {
                    case "UMENG_CHANNEL": {
                        if (TextUtils.isEmpty(umengChannel)) {
                            // Meta-data written as a number is held in the bundle as a number, and
                            // toString turns it into text.
                            umengChannel = mBundle.get(metaDataName).toString();
                        }
                        // Only this key has a fallback: an empty value becomes default.
                        if (TextUtils.isEmpty(umengChannel)) {
                            umengChannel = "default";
                        }
                        metaDataValue = umengChannel;
                        break;
                    }
                    case "ALI_FEEDBACK_APPKEY": {
                        if (TextUtils.isEmpty(aliFeedbackAppKey)) {
                            aliFeedbackAppKey = mBundle.get(metaDataName).toString();
                        }
                        metaDataValue = aliFeedbackAppKey;
                        break;
                    }
                    case "ALI_FEEDBACK_APP_SECRET": {
                        if (TextUtils.isEmpty(aliFeedbackAppSecret)) {
                            aliFeedbackAppSecret = mBundle.get(metaDataName).toString();
                        }
                        metaDataValue = aliFeedbackAppSecret;
                        break;
                    }
                    case "BUGLY_APPID": {
                        if (TextUtils.isEmpty(buglyAppId)) {
                            buglyAppId = mBundle.get(metaDataName).toString();
                        }
                        metaDataValue = buglyAppId;
                        break;
                    }
                    case "GETUI_APP_ID": {
                        if (TextUtils.isEmpty(getuiAppId)) {
                            getuiAppId = mBundle.get(metaDataName).toString();
                        }
                        metaDataValue = getuiAppId;
                        break;
                    }
                    case "GETUI_APP_KEY": {
                        if (TextUtils.isEmpty(getuiAppKey)) {
                            getuiAppKey = mBundle.get(metaDataName).toString();
                        }
                        metaDataValue = getuiAppKey;
                        break;
                    }
                    case "GETUI_APP_SECRET": {
                        if (TextUtils.isEmpty(getuiAppSecret)) {
                            getuiAppSecret = mBundle.get(metaDataName).toString();
                        }
                        metaDataValue = getuiAppSecret;
                        break;
                    }
                    default: {
                        // Names other than the seven cached ones are converted on each call and
                        // not stored.
                        metaDataValue = mBundle.get(metaDataName).toString();

                        break;
                    }
                }
                // only the name is logged, values may be keys or secrets
                Log.d("metaDataName", "metaDataName:" + metaDataName);
            }


        } catch (Exception e) {
            e.printStackTrace();
            metaDataValue = "";
        }
        return metaDataValue;
    }


    /**
     * 取得客户端设备的IMEI码
     * 要求权限:<uses-permission android:name="android.permission.READ_PHONE_STATE" />
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @SuppressLint("HardwareIds")
    @SuppressWarnings("deprecation")
    public static String getClientIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony != null) {
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // imei starts empty, so getDeviceId is always tried first. The subscriber id
                    // is used only when the device id is an empty string. The SIM serial is used
                    // when the value so far is empty or fifteen zeros. A null result is not equal
                    // to "", so it stops the chain and is returned.
                    if (Objects.equals(imei, "")) {
                        imei = mTelephony.getDeviceId();
                    }
                    if (Objects.equals(imei, "")) {
                        imei = mTelephony.getSubscriberId();
                    }
                    if (Objects.equals(imei, "") || Objects.equals(imei, "000000000000000")) {
                        imei = mTelephony.getSimSerialNumber();
                    }
                }
            }
        } catch (Exception e) {
            // A SecurityException or other failure keeps the value read before it, starting from
            // the empty string.
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 获得设备的MAC地址
     * 要求权限:<uses-permission android:name="android.permission.ACCESS_WIFI_STATE" />
     *
     * @return localMac 本地mac地址
     */
    @SuppressLint("HardwareIds")
    public static String getMACAddress(Context context) {
        // wifi mac地址
        WifiManager wifi = (WifiManager) FApplication.appContext.getSystemService(Context.WIFI_SERVICE);
        // The WifiManager comes from FApplication.appContext; the context argument is not used.
        WifiInfo info = wifi.getConnectionInfo();
        String localMac;
        // Only a reported DEFAULT_MAC_ADDRESS starts the fallbacks: first the wlan0 interface,
        // then the file read. Any exception in them yields DEFAULT_MAC_ADDRESS.
        if (info != null && DEFAULT_MAC_ADDRESS.equals(info.getMacAddress())) {
            try {
                localMac = readWlan0MacAddress();
                // readWlan0MacAddress gives null when there is no wlan0 or enumeration fails. It
                // gives an empty string when wlan0 has no hardware address, and that empty string
                // does not reach the file fallback.
                if (localMac == null) {
                    localMac = readMacViaWifiToggle(wifi);
                }
            } catch (IOException e) {
                Log.e("MobileAccess", "Erreur lecture propriete Adresse MAC");
                localMac = DEFAULT_MAC_ADDRESS;
            } catch (Exception e2) {
                Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
                localMac = DEFAULT_MAC_ADDRESS;
            }
        } else {
            // A null WifiInfo or a null MAC gives an empty string; any other reported value is
            // returned unchanged.
            localMac = info != null && null != info.getMacAddress() ? info.getMacAddress() : "";
        }
        return localMac;
    }

    /**
     * Scans the network interfaces for the first one named wlan0, ignoring case, and formats its
     * bytes as uppercase hex pairs separated by colons.
     */
    private static String readWlan0MacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            String localMac;
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        localMac = "";
                        return localMac;
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // For a Byte argument, %02X prints the unsigned value, so bytes 0x1A and
                        // (byte) 0xAA give 1A:AA:, and removing the trailing colon next leaves
                        // 1A:AA.
                        res1.append(String.format("%02X:", new Object[]{Byte.valueOf(b)}));
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    localMac = res1.toString();
                    return localMac;
                }
            }
        } catch (SocketException se) {
            Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
        } catch (Exception e) {
            Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
        }
        return null;
    }

    /**
     * Reads only when Wi-Fi is enabled, and otherwise returns DEFAULT_MAC_ADDRESS. It saves the
     * Wi-Fi state, enables Wi-Fi and reads WLAN_ADDRESS_PATH as text. It then enables Wi-Fi again
     * only if the saved state equals 3, WifiManager.WIFI_STATE_ENABLED. File errors propagate to
     * getMACAddress.
     */
    private static String readMacViaWifiToggle(WifiManager wifi) throws Exception {
        String localMac;
        if (wifi.isWifiEnabled()) {
            int wifiState = wifi.getWifiState();
            wifi.setWifiEnabled(true);
            FileInputStream fin = new FileInputStream(new File(WLAN_ADDRESS_PATH));
            localMac = readStreamAsString(fin);
            fin.close();
            wifi.setWifiEnabled(3 == wifiState);
        } else {
            localMac = DEFAULT_MAC_ADDRESS;
        }
        return localMac;
    }

    /**
     * Reads the whole stream as UTF-8 in chunks of 2048 chars and closes it in finally, even when
     * reading throws. A null stream gives the text No Contents instead of an exception.
     */
    private static String readStreamAsString(InputStream stream) throws IOException {
        if (stream != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[2048];
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                while (true) {
                    int n = reader.read(buffer);
                    if (n == -1) {
                        break;
                    }
                    writer.write(buffer, 0, n);
                }
            } finally {
                stream.close();
            }
            return writer.toString();
        } else {
            return "No Contents";
        }
    }

    /**
     * 获取IMSI码, 格式为 MCC MNC MSIN
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @SuppressLint("HardwareIds")
    public static String getPhoneIMSI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // The subscriber id can be null, and it is passed through unchanged.
                return tm.getSubscriberId();
            }
        }
        return "";
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, so {5, -1} gives
     * 05ff; an empty array gives an empty string.
     */
    public static String byte2hex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length);
        for (byte b2 : b) {
            String temp = Integer.toHexString(b2 & 255);
            if (temp.length() == 1) {
                sb = sb.append("0").append(temp);
            } else {
                sb = sb.append(temp);
            }
        }
        return String.valueOf(sb);
    }

    private static String execCommandFindLine(String execCommand, String s) {
        String result = "";
        try {
            InputStreamReader fr = new InputStreamReader(Runtime.getRuntime().exec(execCommand).getInputStream());
            BufferedReader bf = new BufferedReader(fr);
            while (true) {
                String str = bf.readLine();
                if (str == null) {
                    result = null;
                    break;
                } else if (str.contains(s)) {
                    result = str;
                    break;
                } else {
                    Log.i("test", "line: " + str);
                }
            }
            Log.i("test", "result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回IMSI码的前5位, 即 MCC + MNC
     * IMSI码的格式为 MCC MNC MSIN
     * MCC 特定地理区域中的中国的460
     * MNC 运营商移动网络代码
     *
     * @return String
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @SuppressLint("HardwareIds")
    @SuppressWarnings("deprecation")
    public static String getSnmiIMSI(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        if (mTelephonyManager != null) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imsi = mTelephonyManager.getSubscriberId();
                // Keeps the first five characters, so 123456789012345 becomes 12345. A shorter
                // value, an empty value or a null from getSubscriberId is returned as it is.
                if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                    imsi = imsi.substring(0, 5);
                }
            }
        }
        return imsi;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @SuppressLint("HardwareIds")
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                return mTelephonyManager.getDeviceId();
            }
        }
        return "";
    }


    public static String getUUID() {
        String s = UUID.randomUUID().toString();
        // Drops the four hyphens of the 36-character UUID text, at indexes 8, 13, 18 and 23,
        // leaving 32 hex characters.
        return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24);

    }


    public static String[] getUUID(int number) {
        // A count below 1 returns null rather than an empty array; otherwise each entry comes from
        // its own getUUID call.
        if (number < 1) {
            return null;
        }
        String[] ss = new String[number];
        for (int i = 0; i < number; i++) {
            ss[i] = getUUID();
        }
        return ss;
    }

    /**
     * 获取本地IP
     */
    public static String getLocalIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) FApplication.appContext.getSystemService(Context.WIFI_SERVICE);
        assert wifiManager != null;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // WifiInfo.getIpAddress packs the first octet into the lowest byte, which is the order
        // int2ip reads.
        int i = wifiInfo.getIpAddress();
        return int2ip(i);
    }

    public static String int2ip(int i) {
        StringBuilder sb = new StringBuilder();
        // Bytes are read lowest first, so 0x0100A8C0 gives 192.168.0.1. Masking with 0xFF keeps
        // each octet in 0..255 even though the shifts carry the sign bit.
        sb.append(String.valueOf((i & 0xFF))).append(".");
        sb.append(String.valueOf((i >> 8) & 0xFF)).append(".");
        sb.append(String.valueOf((i >> 16) & 0xFF)).append(".");
        sb.append(String.valueOf((i >> 24) & 0xFF));
        return sb.toString();
    }


    /**
     * 返回运营商的类型
     *
     * @param context context
     * @return 返回的编号
     */
    public static int getSimOperatorInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        assert telephonyManager != null;
        String simOperatorInfo = telephonyManager.getSimOperator();
        if (simOperatorInfo == null) {
            return 4;
        }
        // Returns 1 for 46000 or 46002, 2 for 46001 and 3 for 46003. A null, empty or any other
        // operator code gives 4.
        if (simOperatorInfo.equals("46000") || simOperatorInfo.equals("46002")) {
            return 1;
        } else if (simOperatorInfo.equals("46001")) {
            return 2;
        } else if (simOperatorInfo.equals("46003")) {
            return 3;
        }
        return 4;
    }

}
