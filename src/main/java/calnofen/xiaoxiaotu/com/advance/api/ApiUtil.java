package calnofen.xiaoxiaotu.com.advance.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;

/**
 * api网络接口
 */
@SuppressLint("DefaultLocale")
public class ApiUtil {

    private static final String LOG_TAG = "ApiUtil";
    public static final boolean DEBUG = false;

    public static String HOST_WWWFFRJ = "www.diary-app.example";
    public static String HOST_APIFFRJ = "api.diary-app.example";

    public static final String USERAPI = "userApi";

    public static void loadURL(Context context) {
    }

    public static final String PINK_DIARY_IMG = "http://img.diary-app.example/";

    public final static String GUEST = "guest"; // 游客接口
    public final static String USER_LOGIN = "userLogin";
    public final static String USER_USERCOIN = "coin";
    public final static String THIRD_LOGIN_SUCCESS_REQUEST = "openUidLogin";
    public final static String REGISTER_USER = "registerUser";
    public final static String GET_TIME_LINE = "getTimeline";
    public final static String GET_SQUARE_CATEGORY = "getSquareCategory";
    public final static String GET_DIARYCOMMENTS = "getDiaryComments";
    public final static String GET_ANNOUNCELIST = "getAnnounceList";
    public final static String GET_CHOOSEN_DIARY = "getChosenDiary";
    public final static String GET_HOTRECOMMEND_DIARY = "getHotRecommendDiary";
    public final static String GET_CHOOSEN_COMMENT = "getChosenCommentDiary";
    public final static String GET_CHOOSEN_LIKE = "getChosenLikeDiary";
    public final static String GET_HOT_DIARY = "getHotDiary";
    public final static String GET_SEARCH_DIARY = "getSearchDiary";

    public final static String EDIT_DIARY = "editDiary";

    public final static String GET_IMAGE_CODE = "getCaptcha"; // 获取图片验证码
    public final static String VERIFY_IMAGE_CODE = "verifyCaptcha"; // 验证图片验证码
    public final static String GET_EMAILCODE = "getEmailCode"; // 获取邮箱验证码
    public final static String CHECK_EMAILCODE = "checkEmailCode"; // 验证邮箱验证码
    public final static String GET_MOBILE_CODE = "getMobileCode"; // 获取手机验证码
    public final static String CHECK_MOBILE_CODE = "checkMobileCode"; // 验证手机验证码
    public final static String SNS_EDIT_PASSWD = "updateLoginPasswd"; // 修改登录密码
    public final static String SNS_MESSAGEINFO_LIST = "getMessageInfo";

    public final static String SNS_RESET_PASSWD = "resetPasswd"; // 忘记密码
    public final static String MODIFY_MOBILE_LOGINPASSWD = "modifyMobileLoginPasswd";
    public final static String MODIFY_EMAIL_LOGINPASSWD = "modifyEmailLoginPasswd";
    public final static String GET_USER = "user";
    public final static String DIARY = "diary";
    public final static String SNS_EDIT_USERINFO = "editUserInfo";
    public final static String GET_GROUP = "group";
    public final static String COMMON = "common";
    public final static String PUSH = "push";
    public final static String FM = "FM";
    public final static String CHATROOM = "chatRoom";
    public final static String ARTICLE = "article";
    public final static String COMMENT = "comment";
    public final static String GET_GROUP_CHAT = "groupChat";
    public final static String GET_MOBILE_REGISTER_CODE = "getMobileRegisterCode";// mobile register get code
    public final static String MOBILE_LOGIN_BY_CODE = "mobileLoginByCode";

    /** 获取注册邮箱验证码 */
    public final static String GET_USERACCOUNT_BYEMAIL = "getUserAccountByEmail";
    /** 用户连续签到的动作 */
    public final static String CHECK_IN = "checkin";

    public final static String POST_INFORM = "postReport";

    public final static String VERIFY_JS = "verifyJSAPI";
    public final static String VOTEDIARY = "voteDiary" ;

    public final static String GUEST_DIARYDETAIL_SCREEN = "guest&action=getDiaryDetailByGuest";
    public final static String GUEST_GET_HOT_DIARY = "guest&action=getHotDiaryByGuest";
    public final static String GUEST_GET_HOT_DIARY_HOME = "guest&action=getHotRecommendDiary";
    public final static String GUEST_GET_LATEST_DIARY = "guest&action=getSquareListByGuest";

    public final static String QQ_WEIBO_ADD_FRIENDS = "https://graph.qq.com/relation/add_idol";
    public final static String QQ_WEIBO_ADD_LOG = "https://graph.qq.com/blog/add_one_blog";
    public final static String QQ_WEIBO_NEW_WEIBO = "https://graph.qq.com/t/add_t";
    public final static String QQ_WEIBO_NEW_WEIBO_AND_PIC = "https://graph.qq.com/t/add_pic_t";

    public final static String SNS_ABILITY_ADD = "addAbility";
    public final static String SNS_ABILITY_CONDITION = "checkAbilityCondition";
    public final static String SNS_BLACK_LIST = "getBlacklist";
    public final static String SNS_BOARD_LIST = "getBoardList";
    public final static String SNS_CHAT_GET_BOARD = "getRealtimeBoard";
    public final static String SNS_CHAT_LIST = "getChatList";
    public final static String SNS_COMMENTME_LIST = "getMeCommentList";
    public final static String SNS_DIARY_INFO = "getDiaryInfo";
    public final static String SNS_DIARY_LIST = "getDiaryList";
    public final static String SNS_FETCH_DIARY_INFO = "fetchDiaryInfo";
    public final static String SNS_FETCH_EXPERT_INFO = "getExpertList";
    public final static String SNS_FETCH_USER_INFO = "fetchUserInfo";
    public final static String SNS_FOLLOW_ME_LIST = "getFollowMeList";
    public final static String SNS_GETSQUARELIST = "getSquareList";
    public final static String SNS_INBOX_LIST = "getMessageInbox";
    public final static String SNS_INTERESTED_USER_BY_TAG = "searchUserByTag";
    public final static String SNS_LIST_FEED = "getUserFeedList";
    public final static String SNS_MESSAGE_LIST = "getMessageList";
    public final static String SNS_ME_FOLLOW = "meFollow";
    public final static String SNS_ME_FOLLOW_LIST = "getMeFollowList";
    public final static String SNS_ME_FOLLOW_MANY = "meFollowmany";
    public final static String SNS_ME_LIKES = "getMeLikeList";
    public final static String SNS_ME_LIKE_DIARY_LIST = "getMeLikeDiaryList";
    public final static String SNS_OUTBOX_LIST = "getMessageOutboxList";
    public final static String SNS_POSTCOMMENT = "postComment";
    public final static String SNS_POSTLIKE = "postLike";
    public final static String SNS_POST_CHAT = "postChat";
    public final static String SNS_POST_MANAGE = "postManage";
    public final static String SNS_PUT_BLACK = "blacklistFollow";
    public final static String SNS_RECOMMENT_USER_LIST = "getRecommentUsers";
    public final static String SNS_RELIEVE_BLACK = "relieveBlacklist";
    public final static String SNS_REMOVE_COMMENT = "removeComment";
    public final static String SNS_REMOVE_DIARY = "removeDiary";
    public final static String SNS_REMOVE_FEED = "removeFeed";
    public final static String SNS_REMOVE_FOLLOW = "removeFollow";
    public final static String SNS_REMOVE_LIKE = "removeLike";
    public final static String SNS_REMOVE_MESSAGE = "removeMessage";
    public final static String SNS_SEND_MESSAGE = "sendMessage";
    public final static String SNS_SQUARE_LATEST_USER = "getSquareLatestUserList";
    public final static String SNS_TAGS = "getAllTags";
    public final static String SNS_USER_DIARY_LIST = "getUserDiaryList";
    public final static String SNS_USER_INFO = "getUserInfo";
    public final static String SNS_WRITE_DIARY = "writeDiary";

    public final static String WEATHER_CITYID = "weather/cityidbyip?";
    public final static String WEATHER_DETAIL = "weather/detail?";

    // [ 积分商城
    public final static String GIFT = "gift";
    public final static String VIP = "vip";
    public final static String SHOP = "shop";
    public final static String RECORD = "record";
    public final static String DEFAULT_MODE_LIST = "down";
    public final static String DO_TASK = "doTask";
    public static final String DEVICEINFO = "deviceInfo";
    public static final String ANONYMOUS = "anonymous";
    public static final String IM_SUPPORT = "imSupport&action=resetUnReadNum";
    public final static String GUEST_DUIBA = "guest&action=getDuiBaAutoLoginUrl";// 游客登录状态下兑吧积分兑换
    public final static String USER_DUIBA = "user&action=getDuiBaAutoLoginUrl";// 用户登录状态下兑吧积分兑换
    public final static String SUBMITDEVICE = "submitDevice"; //提交设备信息
    public final static String GETAPPLETS = "getApplets"; //获取小程序
    public final static String GUEST_GET_STICKERS_EMOTION = "guest&action=getStickersEmotion";// 游客获取贴纸
    public final static String GET_STICKERS_EMOTION = "getStickersEmotion";// 登陆用户获取贴纸

    /**
     * 公共接口
     */
    public static String SNS_API_URL = "http://www.diary-app.example/snsApi.php?do=";
    public static String POWDER_HEADLINE_NEWS = "https://bt.zsapp.info/news/index/Getnews/";
    public static String GET_NEWS_LIST = "getNewsList";
    public static String PUSH_URL = "http://api.diary-app.example/polling";
    public static String FILE_SIZE_URL = "http://api.diary-net.example/client/filesize.json";
    public static String BANNER_URL="http://api.diary-app.example/ad?";
    public static String WEATHER_URL="http://api.diary-app.example/v3/";
    public static String STATISTIC_DAU="http://www.diary-app.example/localDau.php";
    public static String SNS_DISCOVER_URL="http://api.diary-app.example/v1/discover/lists?";//发现接口
    public static String DTOPIC_BANNER_BACK = "http://d.diary-app.example/web/static/diary-topic/dtopic_back.png";//日记详情banner
    public static String METRO_URL="http://d.diary-app.example/metro/metro.json";//地铁线路图
    public static String EXCHANGE_URL="http://api.diary-app.example/v1/exchangerate?";//汇率
    public static String ACTION_URL="http://d.diary-app.example/web/act/weather/show.html?cityid=";
    public static String IMAGE_share_URL="http://img.diary-app.example/00/00/00/weather/icon/";
    public static String SNMI_URL="http://api.snmi.cn/v10/getad";
    public static String AMAP_LBS ="lbs";//高德定位的LBS服务
    public static String GET_DIARYS_BY_CITY="getDiarysByCity";//  获取当前地址的日记
    public static String DA_REN_FULI_URL = "http://shop-app.mall.diary-app.example/router_task.php?signature=1";
    public static String SHARE_SCHEDULE = "/pinks_share_22";
    public static String ABILITY_APPLY_IMG = "http://d.diary-app.example/web/static/ability-apply/android/";
    public static String GIRL_IDENTIFY_IMG = "http://d.diary-app.example/web/static/female-auth/";// 女用户认证banner

    public static String GIF_API_URL = "https://open-api.valnezo.com:1443/open-api/";
    public static String TRENDING = "trending";
    public static String GIF_SEARCH = "emojis/net/search";

    /** 网络请求统一处理 接口 以下请求不需要token **/
    private final static String[] TOKEN_FREE_APIS = {REGISTER_USER, SNS_RESET_PASSWD, USER_LOGIN, THIRD_LOGIN_SUCCESS_REQUEST,
            "getExchangelist", GUEST, GET_MOBILE_CODE, CHECK_MOBILE_CODE, MODIFY_MOBILE_LOGINPASSWD, GET_IMAGE_CODE,
            VERIFY_IMAGE_CODE, GET_EMAILCODE, CHECK_EMAILCODE, GET_USERACCOUNT_BYEMAIL, MODIFY_EMAIL_LOGINPASSWD,
            GETAPPLETS, VERIFY_JS, GET_MOBILE_REGISTER_CODE, MOBILE_LOGIN_BY_CODE};

    /** 登录token 存储键 */
    private static final String selfFfTokenKey = "self_ff_token";
    private static String selfToken = null;
    public static long tokenTime = 0;
    private static boolean hasValidToken;
    private static long serverTime;
    private static final String SERVER_TIME_KEY = "self_server_time";
    public static String GET_DAILY_WORLD="http://api.diary-app.example/activity/wisdoms?"; //每日一文日一句、世界各地问候语
    public static String FEED_SLOTID="YOUR_FEED_SLOT_ID";//信息流的广告ID
    public static String PINK_URL="http://ad.diary-app.example/v1/getad";//获取品牌广告的信息
    public static String XUNFEI_URL="http://ws.voiceads.cn/ad/request";
    public static String JCX_URL="http://x.fastapi.net/s2s";
    public static String ZCJH_URL="http://sdk.99shiji.com/api/v2/ad/ads?p=";
    public static String OPEN_VIP_URL="pinkwx://membership/app.weex.js#/Home";//打开vip页面
    public static String HTTPDNS="http://httpdns.diary-app.example/home/multi_dns_resolve/";//获取DNS的IP
    public static String HTTPDNS_WWWFFRJ="";
    public static String HTTPDNS_APIFFRJ="";
    public static String URL_USER_BEHAVIOR="http://alog.diary-app.example/v1/andorid/events?stm=";//用户日志行为上报
    public static String URL_DEVICE_INFO="http://api.diary-app.example/ua?";//设备信息统计
    public static String ROLE_RECOMMEND_URL="http://api.diary-app.example/activity/recommend?role=";//角色推荐接口
    public static String WXAPP_FFRJ_URL="http://wxapp.diary-app.example/";
    public static String BMI_COIN="http://www.diary-app.example/snsApi.php?do=doTask";
    public static String ADINALL_URL="http://app.adinall.com/api.m?";
    public static String PAY_JEWEL_URL="http://v2subscribego.coin.diary-app.example/Gift/rechargeJewel?signature=1";//分分币充值接口
    public static String SMALL_COFFERS_URL="pinkwx://giftprofit/app.weex.js";//粉贝小金库
    public static String GIFTWALL_URL="pinkwx://giftwall/app.weex.js?uid=";//礼物墙
    public static String ARTICLE_CREATE_URL ="snsApi.php?do=article"; // 女用户文章接口
    public static String DOMAIN = "http://restapi.diary-app.example";

    public final static String CLOUDTRAFFIC = "/cloud/traffic";
    public final static String SYCH_ADD = "/cloud/sync"; // 云笔记新增日记
    public final static String SYCH_DELETE = "/cloud/remove"; // 云笔记删除日记
    public final static String SYCH_DOWNLOAD = "/cloud/download"; // 下载云笔记信息
    public final static String SYCH_UPDATE = "/cloud/update"; // 更新云笔记信息
    public static String HOMEFEED = "homeFeed";// 信息流广告接口

    // token 字符重排顺序表，按 token 第 2~4 位十六进制值 % 8 选取
    private static final int[] TOKEN_ORDER_0 = {0, 1, 3, 7, 15, 31};
    private static final int[] TOKEN_ORDER_1 = {7, 15, 31, 0, 1, 3};
    private static final int[] TOKEN_ORDER_2 = {4, 5, 7, 11, 19, 3};
    private static final int[] TOKEN_ORDER_3 = {19, 3, 4, 5, 7, 11};
    private static final int[] TOKEN_ORDER_4 = {18, 19, 21, 25, 1, 17};
    private static final int[] TOKEN_ORDER_5 = {25, 1, 17, 18, 19, 21};
    private static final int[] TOKEN_ORDER_6 = {27, 28, 30, 2, 10, 26};
    private static final int[] TOKEN_ORDER_7 = {2, 10, 26, 27, 28, 30};
    private static final int[][] TOKEN_ORDERS = {TOKEN_ORDER_0, TOKEN_ORDER_1,
            TOKEN_ORDER_2, TOKEN_ORDER_3, TOKEN_ORDER_4, TOKEN_ORDER_5,
            TOKEN_ORDER_6, TOKEN_ORDER_7};

    /** 判断是否有token */
    public static boolean hasSelfToken() {
        selfToken = SPTool.getString(OldSPUtil.getSp(FApplication.mApplication), "tempa", selfFfTokenKey);
        hasValidToken = null != selfToken && selfToken.length() == 32;
        return hasValidToken;
    }

    public static String getSelfToken(final String strCmd) {
        String userGameUid = "";
        boolean isFree = true;

        for (int x = 0; x < TOKEN_FREE_APIS.length; ++x) {
            if (TOKEN_FREE_APIS[x].equals(strCmd)) {
                isFree = false;
                break;
            }
        }

        if (isFree) {
            if (null == selfToken || selfToken.trim().length() < 32) {
                selfToken = SPTool.getString(OldSPUtil.getSp(FApplication.mApplication), "tempa", selfFfTokenKey);
            }

            if (null != selfToken && selfToken.length() == 32) {
                userGameUid = buildSelfToken();
            }
        } else {
            userGameUid = "<SNS_TOKEN>";
        }
        return userGameUid;
    }

    public static String getSelfToken() {
        return SPTool.getString(OldSPUtil.getSp(FApplication.mApplication), "tempa", selfFfTokenKey);
    }

    private static String buildSelfToken() {
        StringBuffer buf = new StringBuffer();
        int order = Integer.valueOf(selfToken.substring(2, 5), 16) % 8;
        int[] orderList = TOKEN_ORDERS[order];

        for (int x = 0; x < orderList.length; ++x) {
            int i = orderList[x];
            buf.append(selfToken.substring(i, i + 1));
        }

        return buf.toString();
    }

    public static void setSelfToken(String str) {
        if (null == str) {
            str = "";
        }
        SPTool.saveString(OldSPUtil.getSp(FApplication.mApplication), "tempa", selfFfTokenKey, str);
        selfToken = str;
    }

    public static void setServerTime(long time_second) {
        serverTime = time_second;
        if (serverTime > 0) {
            SPTool.saveLong(OldSPUtil.getSp(FApplication.mApplication), "tempa", SERVER_TIME_KEY, serverTime);
            LogUtil.d(LOG_TAG, "serverTime = " + time_second);
        }
    }

    /**
     * 封装需要登录的接口
     */
    public static ArrayList<RequestParameter> requestParam(String strCmd, int uidTemp, String param) {
        LogUtil.d(LOG_TAG, "strJsonParam==" + param);
        if (uidTemp == 0) {
            uidTemp = MyPeopleNode.getPeopleNode().getUid();
        }
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();

        String now = "" + Calendar.getInstance().getTimeInMillis() / 1000;
        String checkStr = strCmd + uidTemp + param + now + ApiUtil.getSelfToken(strCmd);
        String signature = SecurityLib.EncryptToMD5(checkStr);

        params.add(new RequestParameter("time", now));
        params.add(new RequestParameter("hostUid", uidTemp + ""));
        params.add(new RequestParameter("signature", signature));
        params.add(new RequestParameter("param", param));
        params.add(new RequestParameter("appInfo", getAppInfo()));

        return params;
    }

    public static RequestBody requestParam1(String cmd, JSONObject params) {
        String now = "" + Calendar.getInstance().getTimeInMillis() / 1000;
        String checkStr = cmd + params + now + ApiUtil.getSelfToken(cmd);
        String signature = SecurityLib.EncryptToMD5(checkStr);
        FormEncodingBuilder builder = new FormEncodingBuilder().add("time", now);
        builder.add("signature", signature);
        builder.add("param", params.toString());
        builder.add("appInfo", getAppInfo());
        RequestBody formBody = builder.build();
        return formBody;
    }

    public static RequestBody requestParam1(String cmd, int uidTemp, JSONObject params) {
        LogUtil.d(LOG_TAG, "strJsonParam==" + params);

        if (uidTemp == 0) {
            uidTemp = MyPeopleNode.getPeopleNode().getUid();
        }
        String signature = null;
        String now = "" + Calendar.getInstance().getTimeInMillis() / 1000;

        if (NEW_API_LIST.containsKey(cmd)) {
            signature = getSignature(cmd, uidTemp, params);
        } else {
            String checkStr = cmd + uidTemp + params + now + ApiUtil.getSelfToken(cmd);
            signature = SecurityLib.EncryptToMD5(checkStr);
        }
        FormEncodingBuilder builder = new FormEncodingBuilder().add("time", now);
        builder.add("hostUid", uidTemp + "");
        builder.add("signature", signature);
        builder.add("param", params.toString());
        builder.add("appInfo", getAppInfo());
        RequestBody formBody = builder.build();
        return formBody;
    }

    public static final MediaType JSON_2 = MediaType.parse("application/json;charset=utf-8");

    @SuppressWarnings("unused")
    private static final String QQ_GRAPH_HOST = "https://graph.qq.com/";

    public static Map<String, String> NEW_API_LIST = new HashMap<>();

    static {
        NEW_API_LIST.put(CLOUDTRAFFIC, "");
        NEW_API_LIST.put(SYCH_DOWNLOAD, "");
        NEW_API_LIST.put(SYCH_ADD, "");
        NEW_API_LIST.put(SYCH_UPDATE, "");
        NEW_API_LIST.put(SYCH_DELETE, "");
    }

    public static String getSignature(String uri, int hostUid, JSONObject param) {
        StringBuilder sb = new StringBuilder();
        String now = "" + Calendar.getInstance().getTimeInMillis() / 1000;
        Map<String, Object> tempParams = new HashMap<>();
        tempParams.put("hostUid", hostUid);
        tempParams.put("uri", uri);
        tempParams.put("token", getSelfToken());
        tempParams.put("time", now);
        tempParams.put("uri", uri);
        tempParams.put("appInfo", getAppInfo());
        tempParams.put("param", param.toString());
        Object keys[] = tempParams.keySet().toArray();
        Arrays.sort(keys);
        // 按键名倒序拼接 key=value，以 & 分隔
        for (int i = keys.length - 1; i > -1; i--) {
            Object value = tempParams.get(keys[i]);
            sb.append(keys[i]).append('=').append(value).append(i == 0 ? "" : '&');
        }
        return SecurityLib.EncryptToMD5(sb.toString());
    }

    public static RequestBody requestLoginedParams(String strCmd, int uidTemp, String param) {
        LogUtil.d(LOG_TAG, "strJsonParam==" + param);

        if (uidTemp == 0) {
            uidTemp = MyPeopleNode.getPeopleNode().getUid();
        }

        String now = "" + Calendar.getInstance().getTimeInMillis() / 1000;
        String checkStr = strCmd + uidTemp + param + now + ApiUtil.getSelfToken(strCmd);

        FormEncodingBuilder builder = new FormEncodingBuilder().add("time", now);

        String signature = SecurityLib.EncryptToMD5(checkStr);
        builder.add("hostUid", uidTemp + "");
        builder.add("signature", signature);
        builder.add("param", param);
        builder.add("appInfo", getAppInfo());

        RequestBody formBody = builder.build();
        return formBody;
    }

    @SuppressWarnings("deprecation")
    public static String getAppInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("CalnoFen").append(',');
        sb.append(AppUtils.getVersionName(FApplication.appContext)).append(',');
        sb.append("Android").append(',');
        sb.append(Build.VERSION.RELEASE).append(',');
        sb.append(Build.MODEL).append(',');
        sb.append(HardwareUtil.getSoleClientUUID(FApplication.appContext)).append(',');
        sb.append("bdpush").append(',');

        sb.append(HardwareUtil.getUmengChannel(FApplication.appContext));

        LogUtil.d(LOG_TAG, "SB========" + sb.toString());
        return sb.toString();
    }

    public static JSONObject getAppInfos() {
        JSONObject info = new JSONObject();
        JSONObject details;

        try {
            details = new JSONObject();
            details.put("platform", "CalnoFen");
            details.put("product", "calnofen");
            details.put("product_version", AppUtils.getVersionName(FApplication.appContext));
            details.put("os", "android");
            details.put("os_version", Build.VERSION.RELEASE);
            details.put("screen", ScreenUtils.getScreenWidthAndHeight(FApplication.appContext));
            details.put("device", HardwareUtil.getSoleClientUUID(FApplication.appContext));
            details.put("channel", HardwareUtil.getUmengChannel(FApplication.appContext));
            info.put("info", details);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

}
