/*
 * Builds the signed request payloads this app sends to its server API. Most builders put an action
 * and its fields into an org.json JSONObject and pass it to requestParam1. requestParam1 wraps the
 * JSON in an OkHttp form body together with time, hostUid, an MD5 signature and appInfo. Older
 * builders use requestParam and return a RequestParameter list instead. Each signature mixes in a
 * token part that getSelfToken derives from the 32-character login token, cached in selfToken and
 * stored in preferences. The cloud paths in NEW_API_LIST are signed by getSignature, getSignParam
 * signs web URLs, and the ad builders send plain JSON.
 */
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
import android.text.TextUtils;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import org.json.JSONArray;
import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBudgetNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PaintNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool.RegexUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;
import android.net.Uri;
import android.util.Log;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;
import net.calvovel.userbehaviorsdk.util.DeviceUuidFactory;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.DeviceUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.UriUtils;
import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;
import calnofen.xiaoxiaotu.com.advance.ui.article.model.ArticleCreateRequest;
import calnofen.xiaoxiaotu.com.advance.ui.common.model.StickersEmotionsRequest;
import calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge.VerifyJsCommonRequest;

/**
 * api网络接口
 */
@SuppressLint("DefaultLocale")
public class ApiUtil {

    /**
     * Tag passed to the LogUtil.d calls in this class; the debug lines it labels include full
     * parameter JSON.
     */
    private static final String LOG_TAG = "ApiUtil";
    public static final boolean DEBUG = false;

    /**
     * The host fields are plain statics rather than final ones, so any code holding the class can
     * reassign them at run time.
     */
    public static String HOST_WWWFFRJ = "www.diary-app.example";
    public static String HOST_APIFFRJ = "api.diary-app.example";

    /**
     * Command names follow from here. Each is passed as strCmd or cmd to requestParam or
     * requestParam1, and it is part of the signed text. Many builders below repeat the same name
     * as a string literal instead of using the constant, so renaming one side does not change the
     * other.
     */
    public static final String USERAPI = "userApi";

    public static void loadURL(Context context) {
    }

    public static final String PINK_DIARY_IMG = "http://img.diary-app.example/";

    /**
     * GUEST is also listed in TOKEN_FREE_APIS. Because of that, every request sent to the "guest"
     * module is signed with the fixed literal from getSelfToken(String) and not with token
     * characters.
     */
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

    /**
     * Used only as a command name; editDiary further down sends the same text as a literal.
     */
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

    /**
     * These constants join a module and an action with "&action=". getSelfToken compares whole
     * strings, so none of them matches the plain "guest" entry in TOKEN_FREE_APIS.
     */
    public final static String GUEST_DIARYDETAIL_SCREEN = "guest&action=getDiaryDetailByGuest";
    public final static String GUEST_GET_HOT_DIARY = "guest&action=getHotDiaryByGuest";
    public final static String GUEST_GET_HOT_DIARY_HOME = "guest&action=getHotRecommendDiary";
    public final static String GUEST_GET_LATEST_DIARY = "guest&action=getSquareListByGuest";

    public final static String QQ_WEIBO_ADD_FRIENDS = "https://graph.qq.com/relation/add_idol";
    public final static String QQ_WEIBO_ADD_LOG = "https://graph.qq.com/blog/add_one_blog";
    public final static String QQ_WEIBO_NEW_WEIBO = "https://graph.qq.com/t/add_t";
    public final static String QQ_WEIBO_NEW_WEIBO_AND_PIC = "https://graph.qq.com/t/add_pic_t";

    /**
     * The SNS_ names below are the command strings for the social endpoints. Several builders send
     * the matching literal directly to requestParam1.
     */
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

    /**
     * Both weather constants end with '?', so the caller appends the query directly after them.
     */
    public final static String WEATHER_CITYID = "weather/cityidbyip?";
    public final static String WEATHER_DETAIL = "weather/detail?";

    // [ 积分商城
    public final static String GIFT = "gift";
    /**
     * VIP, SHOP and RECORD are module names. The builders further down pass the same words as
     * literals to requestParam1.
     */
    public final static String VIP = "vip";
    public final static String SHOP = "shop";
    public final static String RECORD = "record";
    public final static String DEFAULT_MODE_LIST = "down";
    public final static String DO_TASK = "doTask";
    /**
     * DEVICEINFO and SUBMITDEVICE name modules whose bodies carry no "action" key. getDeviceInfo
     * and submitDevice use the same strings as literals.
     */
    public static final String DEVICEINFO = "deviceInfo";
    public static final String ANONYMOUS = "anonymous";
    /**
     * This holds the module plus the action, yet resetUnReadNum sends the module "imSupport" and
     * puts the action inside the JSON body.
     */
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
    /**
     * Unlike the final command names above, these URL and name fields are not final. A
     * reassignment is seen by every later reader of the field.
     */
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
    /**
     * TRENDING and GIF_SEARCH are path parts, joined to GIF_API_URL by code elsewhere.
     */
    public static String TRENDING = "trending";
    public static String GIF_SEARCH = "emojis/net/search";

    /** 网络请求统一处理 接口 以下请求不需要token **/
    private final static String[] TOKEN_FREE_APIS = {REGISTER_USER, SNS_RESET_PASSWD, USER_LOGIN, THIRD_LOGIN_SUCCESS_REQUEST,
            "getExchangelist", GUEST, GET_MOBILE_CODE, CHECK_MOBILE_CODE, MODIFY_MOBILE_LOGINPASSWD, GET_IMAGE_CODE,
            VERIFY_IMAGE_CODE, GET_EMAILCODE, CHECK_EMAILCODE, GET_USERACCOUNT_BYEMAIL, MODIFY_EMAIL_LOGINPASSWD,
            GETAPPLETS, VERIFY_JS, GET_MOBILE_REGISTER_CODE, MOBILE_LOGIN_BY_CODE};

    /** 登录token 存储键 */
    private static final String selfFfTokenKey = "self_ff_token";
    /**
     * Cache of the stored login token. hasSelfToken and getSelfToken(String) reload it from the
     * "tempa" preferences file, setSelfToken writes the file and this field together, and
     * buildSelfToken reads only this field.
     */
    private static String selfToken = null;
    public static long tokenTime = 0;
    private static boolean hasValidToken;
    /**
     * Last value given to setServerTime. It is kept even when it is not positive and so is not
     * persisted.
     */
    private static long serverTime;
    /**
     * Preferences key under which setServerTime persists a positive server time, inside the same
     * "tempa" file as the token.
     */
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

    /**
     * The /cloud/ paths begin with '/' and serve both as the cmd passed to requestParam1 and as
     * the keys of NEW_API_LIST. That match is what makes requestParam1 sign them with
     * getSignature.
     */
    public final static String CLOUDTRAFFIC = "/cloud/traffic";
    public final static String SYCH_ADD = "/cloud/sync"; // 云笔记新增日记
    public final static String SYCH_DELETE = "/cloud/remove"; // 云笔记删除日记
    public final static String SYCH_DOWNLOAD = "/cloud/download"; // 下载云笔记信息
    public final static String SYCH_UPDATE = "/cloud/update"; // 更新云笔记信息
    /**
     * Passed as a command name like the other constants; it is not a URL.
     */
    public static String HOMEFEED = "homeFeed";// 信息流广告接口

    // token 字符重排顺序表，按 token 第 2~4 位十六进制值 % 8 选取
    private static final int[] TOKEN_ORDER_0 = {0, 1, 3, 7, 15, 31};
    /**
     * Each row lists six character positions inside the 32-character token; buildSelfToken reads
     * the token at these positions in the order given.
     */
    private static final int[] TOKEN_ORDER_1 = {7, 15, 31, 0, 1, 3};
    private static final int[] TOKEN_ORDER_2 = {4, 5, 7, 11, 19, 3};
    private static final int[] TOKEN_ORDER_3 = {19, 3, 4, 5, 7, 11};
    private static final int[] TOKEN_ORDER_4 = {18, 19, 21, 25, 1, 17};
    private static final int[] TOKEN_ORDER_5 = {25, 1, 17, 18, 19, 21};
    private static final int[] TOKEN_ORDER_6 = {27, 28, 30, 2, 10, 26};
    private static final int[] TOKEN_ORDER_7 = {2, 10, 26, 27, 28, 30};
    /**
     * There are exactly eight rows, so any value % 8 is a valid index. Every position is between 0
     * and 31, so all of them fall inside a 32-character token.
     */
    private static final int[][] TOKEN_ORDERS = {TOKEN_ORDER_0, TOKEN_ORDER_1,
            TOKEN_ORDER_2, TOKEN_ORDER_3, TOKEN_ORDER_4, TOKEN_ORDER_5,
            TOKEN_ORDER_6, TOKEN_ORDER_7};

    /** 判断是否有token */
    public static boolean hasSelfToken() {
        // Each call rereads preferences and overwrites the cache, so a token saved by setSelfToken
        // is seen at once. Only a length of exactly 32 counts as valid; an empty or missing value
        // gives false.
        selfToken = SPTool.getString(OldSPUtil.getSp(FApplication.mApplication), "tempa", selfFfTokenKey);
        hasValidToken = null != selfToken && selfToken.length() == 32;
        return hasValidToken;
    }

    /**
     * Returns the token part that goes into a request signature. When strCmd equals a
     * TOKEN_FREE_APIS entry, the loop clears isFree and the fixed literal is returned. Any other
     * command gets the six characters from buildSelfToken, or an empty string when no 32-character
     * token is stored.
     */
    public static String getSelfToken(final String strCmd) {
        String userGameUid = "";
        boolean isFree = true;

        // A linear scan with an exact, case-sensitive equals. Commands such as "user", "shop",
        // "group" or the /cloud/ paths never match, so they take the token branch.
        for (int x = 0; x < TOKEN_FREE_APIS.length; ++x) {
            if (TOKEN_FREE_APIS[x].equals(strCmd)) {
                isFree = false;
                break;
            }
        }

        if (isFree) {
            // The cache is reloaded only when it is null or shorter than 32 after trimming, so
            // most requests signed with a valid token skip the preferences read.
            if (null == selfToken || selfToken.trim().length() < 32) {
                selfToken = SPTool.getString(OldSPUtil.getSp(FApplication.mApplication), "tempa", selfFfTokenKey);
            }

            // The length check keeps buildSelfToken safe from indexes beyond the string. With no
            // stored token the result stays an empty string, which still goes into the signed
            // text.
            if (null != selfToken && selfToken.length() == 32) {
                userGameUid = buildSelfToken();
            }
        } else {
            userGameUid = "<SNS_TOKEN>";
        }
        return userGameUid;
    }

    /**
     * Returns the raw stored token, not the six-character part. getSignature and getSignParam sign
     * with this full value. It neither reads nor updates the selfToken cache.
     */
    public static String getSelfToken() {
        return SPTool.getString(OldSPUtil.getSp(FApplication.mApplication), "tempa", selfFfTokenKey);
    }

    /**
     * Works only on the static cache, so getSelfToken(String) must already have confirmed a
     * 32-character token before calling it.
     */
    private static String buildSelfToken() {
        StringBuffer buf = new StringBuffer();
        // Characters 2 to 4 are read as one hexadecimal number. For a token starting "ab1f4" the
        // substring is "1f4", which is 500, and 500 % 8 is 4, so TOKEN_ORDER_4 is used. A non-hex
        // character there makes Integer.valueOf throw NumberFormatException, and nothing here
        // catches it.
        int order = Integer.valueOf(selfToken.substring(2, 5), 16) % 8;
        int[] orderList = TOKEN_ORDERS[order];

        // One character is appended per index, so the result always has six characters. With
        // TOKEN_ORDER_4 they are the characters at positions 18, 19, 21, 25, 1 and 17, in that
        // order.
        for (int x = 0; x < orderList.length; ++x) {
            int i = orderList[x];
            buf.append(selfToken.substring(i, i + 1));
        }

        return buf.toString();
    }

    /**
     * Null becomes an empty string, so the stored value is never null and hasSelfToken reports
     * false afterwards.
     */
    public static void setSelfToken(String str) {
        if (null == str) {
            str = "";
        }
        // The preferences file is written before the cache. Both hold the same value afterwards,
        // which lets getSelfToken(String) skip a reload while the cache has 32 characters.
        SPTool.saveString(OldSPUtil.getSp(FApplication.mApplication), "tempa", selfFfTokenKey, str);
        selfToken = str;
    }

    /**
     * The field is always updated, but only a positive time is written to preferences. A value of
     * 0 or below leaves the previously stored time in place.
     */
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
        // The full parameter string is logged before signing, so it appears in debug output as
        // sent.
        LogUtil.d(LOG_TAG, "strJsonParam==" + param);
        // A uid of 0 means the current user. It is replaced by MyPeopleNode's uid, and the
        // replaced value is used both in the signature and in hostUid.
        if (uidTemp == 0) {
            uidTemp = MyPeopleNode.getPeopleNode().getUid();
        }
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();

        // Seconds since the epoch as a decimal string. The same text is signed and sent as "time",
        // so both sides can rebuild the signed input.
        String now = "" + Calendar.getInstance().getTimeInMillis() / 1000;
        // The pieces are concatenated with no separators. With strCmd "getBoardList", uid 5, param
        // "{}", time "1000" and token part "abcdef", the signed text is
        // "getBoardList5{}1000abcdef".
        String checkStr = strCmd + uidTemp + param + now + ApiUtil.getSelfToken(strCmd);
        String signature = SecurityLib.EncryptToMD5(checkStr);

        // The five parameters are added in a fixed order: time, hostUid, signature, param and
        // appInfo. appInfo is sent but is not part of the signed text.
        params.add(new RequestParameter("time", now));
        params.add(new RequestParameter("hostUid", uidTemp + ""));
        params.add(new RequestParameter("signature", signature));
        params.add(new RequestParameter("param", param));
        params.add(new RequestParameter("appInfo", getAppInfo()));

        return params;
    }

    /**
     * Variant without a uid, used for calls made before login such as registration, login and code
     * checks. The signed text is cmd, then the JSON, then the time, then the token part, and no
     * hostUid field is sent.
     */
    public static RequestBody requestParam1(String cmd, JSONObject params) {
        String now = "" + Calendar.getInstance().getTimeInMillis() / 1000;
        // Concatenating params calls its toString, so the signed JSON is the same text that is
        // sent as "param" below.
        String checkStr = cmd + params + now + ApiUtil.getSelfToken(cmd);
        String signature = SecurityLib.EncryptToMD5(checkStr);
        // The form fields are added in the order time, signature, param, appInfo. This order does
        // not change the signed text.
        FormEncodingBuilder builder = new FormEncodingBuilder().add("time", now);
        builder.add("signature", signature);
        builder.add("param", params.toString());
        builder.add("appInfo", getAppInfo());
        RequestBody formBody = builder.build();
        return formBody;
    }

    /**
     * The builder used by nearly every method in this class. A uid of 0 becomes the logged-in
     * user's uid, the /cloud/ paths are signed by getSignature, and every other cmd is signed by
     * the same concatenation as requestParam.
     */
    public static RequestBody requestParam1(String cmd, int uidTemp, JSONObject params) {
        LogUtil.d(LOG_TAG, "strJsonParam==" + params);

        // The substituted uid goes into both the signature and hostUid, while the JSON body keeps
        // whatever uid the caller put there.
        if (uidTemp == 0) {
            uidTemp = MyPeopleNode.getPeopleNode().getUid();
        }
        String signature = null;
        String now = "" + Calendar.getInstance().getTimeInMillis() / 1000;

        // NEW_API_LIST holds only the five /cloud/ paths, so any other cmd takes the else branch.
        if (NEW_API_LIST.containsKey(cmd)) {
            // getSignature reads the clock itself and signs with the raw stored token, not with
            // the six-character part from getSelfToken(String).
            signature = getSignature(cmd, uidTemp, params);
        } else {
            // For cmd "getUserInfo", uid 7, params {"uid":7}, time "1000" and token part "abcdef",
            // the signed text is getUserInfo7{"uid":7}1000abcdef.
            String checkStr = cmd + uidTemp + params + now + ApiUtil.getSelfToken(cmd);
            signature = SecurityLib.EncryptToMD5(checkStr);
        }
        // The form carries the same time, uid and JSON text that were signed, plus appInfo, which
        // is signed only on the getSignature path.
        FormEncodingBuilder builder = new FormEncodingBuilder().add("time", now);
        builder.add("hostUid", uidTemp + "");
        builder.add("signature", signature);
        builder.add("param", params.toString());
        builder.add("appInfo", getAppInfo());
        RequestBody formBody = builder.build();
        return formBody;
    }

    /**
     * Media type for the ad request bodies built with RequestBody.create. Those bodies skip the
     * form wrapping and signing.
     */
    public static final MediaType JSON_2 = MediaType.parse("application/json;charset=utf-8");

    @SuppressWarnings("unused")
    private static final String QQ_GRAPH_HOST = "https://graph.qq.com/";

    /**
     * Used only as a set: every value is empty and only containsKey is called. The map is public
     * and mutable, so putting another path here switches that path to getSignature.
     */
    public static Map<String, String> NEW_API_LIST = new HashMap<>();

    static {
        NEW_API_LIST.put(CLOUDTRAFFIC, "");
        NEW_API_LIST.put(SYCH_DOWNLOAD, "");
        NEW_API_LIST.put(SYCH_ADD, "");
        NEW_API_LIST.put(SYCH_UPDATE, "");
        NEW_API_LIST.put(SYCH_DELETE, "");
    }

    /**
     * Signs the cloud requests over sorted key=value pairs instead of a plain concatenation. Its
     * inputs are the path, the uid, the raw token, the current time, appInfo and the JSON text.
     */
    public static String getSignature(String uri, int hostUid, JSONObject param) {
        StringBuilder sb = new StringBuilder();
        // The time is read again here and is not shared with the "time" form field that
        // requestParam1 sets.
        String now = "" + Calendar.getInstance().getTimeInMillis() / 1000;
        Map<String, Object> tempParams = new HashMap<>();
        tempParams.put("hostUid", hostUid);
        tempParams.put("uri", uri);
        // Uses the full stored token. If no token is stored, whatever the preferences read returns
        // goes into the pairs.
        tempParams.put("token", getSelfToken());
        tempParams.put("time", now);
        tempParams.put("uri", uri);
        tempParams.put("appInfo", getAppInfo());
        tempParams.put("param", param.toString());
        // Sorted ascending, the keys are appInfo, hostUid, param, time, token and uri. The loop
        // below walks them from the end, so the text starts with uri and ends with appInfo.
        Object keys[] = tempParams.keySet().toArray();
        Arrays.sort(keys);
        // 按键名倒序拼接 key=value，以 & 分隔
        for (int i = keys.length - 1; i > -1; i--) {
            Object value = tempParams.get(keys[i]);
            // The '&' is left out only after the last pair, where i is 0, so no separator trails.
            // Example: uri=/cloud/sync&token=T&time=1000&param={...}&hostUid=5&appInfo=A.
            sb.append(keys[i]).append('=').append(value).append(i == 0 ? "" : '&');
        }
        // The pairs are hashed as they stand, with no URL encoding, unlike the four-argument
        // getSignature further down.
        return SecurityLib.EncryptToMD5(sb.toString());
    }

    /**
     * Same signing as requestParam, but returns a form body. The param string the caller passes is
     * signed and sent unchanged, so it is not re-serialised.
     */
    public static RequestBody requestLoginedParams(String strCmd, int uidTemp, String param) {
        LogUtil.d(LOG_TAG, "strJsonParam==" + param);

        // A uid of 0 is swapped for the logged-in uid here as well, before it enters the signed
        // text.
        if (uidTemp == 0) {
            uidTemp = MyPeopleNode.getPeopleNode().getUid();
        }

        String now = "" + Calendar.getInstance().getTimeInMillis() / 1000;
        String checkStr = strCmd + uidTemp + param + now + ApiUtil.getSelfToken(strCmd);

        // time is added to the builder before the signature exists. Form field order has no effect
        // on the signed text.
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

        // The channel is the last field, so it has no trailing comma.
        sb.append(HardwareUtil.getUmengChannel(FApplication.appContext));

        LogUtil.d(LOG_TAG, "SB========" + sb.toString());
        return sb.toString();
    }

    /**
     * Returns the device details nested under a single "info" key. If a put fails, the outer
     * object can be returned without that key.
     */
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


    private static JSONObject createAdTypeParam(String adType) {
        JSONObject object = new JSONObject();
        try {
            object.put("adtype", "");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return object;
    }


    public static byte[] encrypt(String value) {
        byte[] buf = null;
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec("".getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
            buf = cipher.doFinal(value.getBytes("utf-8"));
        } catch (Exception e) {
        }

        return buf;
    }


    /**
     * Builds a query-string fragment that starts with "platform=" and has no leading '?'. Values
     * are appended exactly as the helpers return them, without URL encoding.
     */
    public static String getGetAppInfo() {
        return "platform=android" + "&product=calnofen" + "&product_version=" + AppUtils.getVersionName(FApplication.appContext) + "&os=android" + "&os_version=" + Build.VERSION.RELEASE
                + "&screen=" + ScreenUtils.getScreenWidthAndHeight(FApplication.appContext) + "&device=" + HardwareUtil.getSoleClientUUID(FApplication.appContext) + "&channel=" + HardwareUtil.getUmengChannel(FApplication.appContext) + "&vendor=" + android.os.Build.MANUFACTURER + "&model=" + android.os.Build.MODEL + getUA(FApplication.appContext) + "&imei="
                + HardwareUtil.getIMEI(FApplication.appContext) + "&adid=" + HardwareUtil.getAndroidId(FApplication.appContext) + "&mac=" + HardwareUtil.getMACAddress(FApplication.appContext) + "&density=" + FApplication.appContext.getResources().getDisplayMetrics().density + "&resolution=" + ScreenUtils.getDisplayRealSize(FApplication.appContext) + "&imsi=" + HardwareUtil.getPhoneIMSI(FApplication.appContext) + "" + FApplication.appContext.getResources().getDisplayMetrics().densityDpi;

    }


    /**
     * Signed with the two-argument requestParam1 because the user has no uid yet. A failure in any
     * put is swallowed, and the partly filled body is still returned.
     */
    public static RequestBody getRegistJson(String account, String passwd, String email, String nickname, String registerDevice, String registerChannel, String deviceSN, String code) {
        JSONObject object = new JSONObject();
        try {
            object.put("account", account);
            object.put("passwd", passwd);
            object.put("email", email);
            object.put("nickname", nickname);
            object.put("registerDevice", registerDevice);
            object.put("registerChannel", registerChannel);
            object.put("deviceSN", deviceSN);
            // The channel comes from the app itself, next to the registerChannel value the caller
            // passes.
            object.put("channel", HardwareUtil.getUmengChannel(FApplication.appContext));
            object.put("code", code);
        } catch (Exception e) {
        }
        // "registerUser" is in TOKEN_FREE_APIS, so the signature uses the fixed literal from
        // getSelfToken(String).
        return ApiUtil.requestParam1("registerUser", object);
    }


    /**
     * Requests a verification code for a mobile number. type is sent as passed; this method does
     * not check it.
     */
    public static RequestBody getMobileCode(String mobile, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("type", type);
        } catch (Exception e) {
        }
        // "getMobileCode" is token-free and is sent without a hostUid field.
        return ApiUtil.requestParam1("getMobileCode", object);
    }


    /**
     * The caller's action chooses the operation on the "user" module. Passing uid 0 signs the
     * request as the logged-in user, while the body still holds 0.
     */
    public static RequestBody mobileCheckBindStatus(String mobile, int uid, String action, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", action);
            object.put("mobile", mobile);
            object.put("uid", uid);
            object.put("type", type);
        } catch (Exception e) {
        }
        // uid is both a body field and the signing uid, so the two agree whenever it is non-zero.
        return ApiUtil.requestParam1("user", uid, object);
    }


    /**
     * Same "user" module as mobileCheckBindStatus, but with the action fixed to bindMobileAuth and
     * the code added.
     */
    public static RequestBody bindMobileAuth(String mobile, int uid, String code) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "bindMobileAuth");
            object.put("mobile", mobile);
            object.put("uid", uid);
            object.put("code", code);

        } catch (Exception e) {
        }
        // Signed with the same uid that is sent in the body, after requestParam1 replaces 0.
        return ApiUtil.requestParam1("user", uid, object);
    }


    /**
     * Asks the "user" module for the authentication state of the given uid.
     */
    public static RequestBody getFemaleAuth(int uid) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getFemaleAuth");
            json.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ApiUtil.requestParam1("user", uid, json);
    }


    /**
     * auth_url and type are passed through as given; nothing checks them here.
     */
    public static RequestBody applyForFemaleAuth(int uid, String auth_url, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "applyForFemaleAuth");
            json.put("uid", uid);
            json.put("auth_url", auth_url);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ApiUtil.requestParam1("user", uid, json);
    }


    /**
     * 验证短信验证码
     *
     * @param mobile
     * @param type
     * @param code
     */
    public static RequestBody getCheckMobileCode(String mobile, String type, String code) {
        // The mobile number, the code type and the code the user entered go out together, so the
        // server can match them.
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", mobile);
            obj.put("type", type);
            obj.put("code", code);
        } catch (Exception e) {
        }
        // "checkMobileCode" is in TOKEN_FREE_APIS, like the other verification calls made before
        // login.
        return requestParam1("checkMobileCode", obj);
    }


    /**
     * 获得图片验证码
     */
    public static RequestBody getImageCode() {
        // An empty object is still serialised as "{}", and that text is signed and sent.
        JSONObject object = new JSONObject();
        return requestParam1("getCaptcha", object);
    }


    /**
     * 校验图片验证码
     *
     * @param key  图片验证码key值
     * @param code 图片验证码内容
     */
    public static RequestBody verifyImageCode(String key, String code) {
        // The key identifies which captcha image the code belongs to, so it must come from the
        // getImageCode response.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "verify");
            object.put("key", key);
            object.put("code", code);
        } catch (Exception e) {
        }
        // "verifyCaptcha" is token-free and uses the two-argument requestParam1, so no hostUid is
        // sent.
        return requestParam1("verifyCaptcha", object);
    }


    /**
     * 机器人
     */
    public static RequestBody getRobotContent(){
        // The body holds only the action, so the module name and the action together pick the
        // operation.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "robotIndex");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The three-argument form with uid 0 puts the logged-in user's uid into hostUid, even
        // though the module is "guest".
        return ApiUtil
                .requestParam1("guest", 0, object);

    }



    /**
     * 第三方注册
     *
     * @param openUid
     * @param openToken
     * @param platform
     * @param nickName
     * @param registerDevice
     * @param registerChannel
     * @param deviceSN
     * @param statusDetail
     * @param country
     * @param platformName
     * @param headId
     * @param unionid
     * @return RequestBody
     */
    public static RequestBody getThirdRegistJson(String openUid, String openToken, String platform, String nickName, String registerDevice, String registerChannel, String deviceSN, String statusDetail, String country, String platformName, String headId, String unionid) {
        // Registers or logs in through a third-party account. Only some of the parameters map to
        // keys of the same name.
        JSONObject object = new JSONObject();
        try {
            object.put("openUid", openUid);
            object.put("openToken", openToken);
            object.put("platform", platform);
            object.put("nickname", nickName);
            object.put("registerDevice", registerDevice);
            object.put("registerChannel", registerChannel);
            object.put("deviceSN", deviceSN);
            object.put("", statusDetail);
            object.put("city", country);
            object.put("", platformName);
            // headId goes out under the body key "signature". This is a separate field from the
            // form-level signature that requestParam1 computes.
            if (headId != null) {
                object.put("signature", headId);
            }
            // unionid is sent only when it is neither null nor empty.
            if (!TextUtils.isEmpty(unionid)) {
                object.put("unionid", unionid);
            }
        } catch (Exception e) {
        }
        // "openUidLogin" is in TOKEN_FREE_APIS and is signed without a uid.
        return ApiUtil.requestParam1("openUidLogin", object);
    }


    /**
     * 密码登陆
     * @param account
     * @param passwd
     * @param deviceSN
     * @param loginDevice
     */
    public static RequestBody getLoginParam(String account, String passwd, String deviceSN, String loginDevice) {
        // The password is put into the JSON exactly as passed; this method does not hash it.
        JSONObject object = new JSONObject();
        try {
            object.put("account", account);
            object.put("passwd", passwd);
            object.put("deviceSN", deviceSN);
            object.put("loginDevice", loginDevice);
        } catch (Exception e2) {

        }
        // "userLogin" is token-free, so a login can be signed before any token is stored.
        return ApiUtil.requestParam1("userLogin", object);
    }


    /**
     * 云端删除
     * @param uid
     * @param syncid
     */
    public static RequestBody getSychDeleteParam(int uid, String syncid) {
        // Removes a cloud record. The literal "/cloud/remove" equals SYCH_DELETE, so requestParam1
        // finds it in NEW_API_LIST and signs with getSignature.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("", syncid);
        } catch (Exception e) {
        }
        // Because of the NEW_API_LIST lookup, this request is signed over sorted pairs rather than
        // by the plain concatenation.
        return ApiUtil.requestParam1("/cloud/remove", uid, object);
    }


    /**
     * 云端流量
     * @param uid
     * @param saveTime
     */
    public static RequestBody getCloudTrafficParam(int uid, int saveTime) {
        // saveTime is passed through unchecked. The path "/cloud/traffic" is in NEW_API_LIST and
        // is signed by getSignature.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("saveTime", saveTime);
        } catch (Exception e) {
        }
        return ApiUtil.requestParam1("/cloud/traffic", uid, object);
    }


    /**
     * 云同步写日记
     *
     * @param uid
     */
    public static RequestBody getCloudDiary(LocalDiaryNode note, int uid, ArrayList<Attachment> attachs, int traffic) {
        // Turns a local diary into a cloud sync body and picks the create or update path from the
        // node's state.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 1);
            if (note.getBody_id() != 0)
                object.put("", note.getBody_id());
            object.put("title", note.getTitle());
            object.put("content", note.getContent());
            // A date of 0 or an empty time falls back to the current date or time. A diary saved
            // without a timestamp is therefore synced with the upload moment.
            object.put("markDate", CalendarUtil.getMarkDate(note.getDate_ymd() == 0 ? CalendarUtil.getNowDate() : note.getDate_ymd(), ActivityLib.isEmpty(note.getTime_hms()) ? CalendarUtil.getNowTime() : note.getTime_hms()));
            object.put("weather", note.getWeather());
            object.put("emotion", note.getEmotion());
            object.put("textSize", note.getFont_size());
            // The font colour is sent in the form hex2RGB returns, not in the stored form.
            object.put("textColor", TypeCastUtil.hex2RGB(note.getFont_color()));
            object.put("theme", note.getTheme());
            object.put("paper", note.getPaper());
            object.put("traffic", traffic);
            object.put("label", note.getTagid());
            // attachmentsToJson runs twice, once for this log line and once for the body. Both
            // runs read the same list.
            LogUtil.d(LOG_TAG, "getSyncAttachment(attaches)->=" + attachmentsToJson(attachs));
            object.put("attachment", attachmentsToJson(attachs));
            // The numbered string slots carry different data in each cloud builder, so what a slot
            // means depends on the record's type value.
            object.put("string6", note.getSyncInfo());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // A record with no server body id, or one whose sync status is 0, is created through
        // /cloud/sync; every other record is updated. Example: body id 42 with sync status 1 goes
        // to /cloud/update.
        if (note.getBody_id() == 0 || note.getSync_status() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, object);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, object);
    }


    /**
     * 云同步附件
     */
    private static JSONArray attachmentsToJson(ArrayList<Attachment> attachs) throws JSONException {
        // Always returns an array, never null; a null or empty list gives [].
        JSONArray jsonArray = new JSONArray();
        if (attachs != null && attachs.size() > 0) {
            for (Attachment attachment : attachs) {
                JSONObject json = new JSONObject();
                // Only the server path and the attachment type are copied. Local-only fields of
                // the attachment are not sent.
                json.put("path", attachment.getServerPath());
                json.put("type", attachment.getAttachTyp());
                jsonArray.put(json);
            }
        }
        return jsonArray;
    }


    /**
     * 云同步画画
     *
     * @param uid
     */
    public static RequestBody getCloudPaint(PaintNode paint, int uid, ArrayList<Attachment> attaches, int traffic) {
        // Builds the cloud body for a drawing. A failed put is swallowed, and the partial body is
        // still signed.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 4);
            object.put("title", paint.getTitle());
            object.put("content", paint);
            // Unlike getCloudDiary, the date and time are used as stored, with no fallback to now.
            object.put("markDate", CalendarUtil.getMarkDate(paint.getDate_ymd(), paint.getTime_hms()));

            // body id 0 leaves this key out, the same rule the other cloud builders follow.
            if (paint.getBody_id() != 0) {
                object.put("", paint.getBody_id());
            }
            object.put("traffic", traffic);
            object.put("attachment", attachmentsToJson(attaches));
        } catch (Exception e) {
        }
        // Only the body id decides the path here: 0 goes to /cloud/sync, anything else to
        // /cloud/update. Sync status is not consulted.
        if (paint.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, object);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, object);
    }



    /**
     * 云同步记账实体
     */
    public static RequestBody getCloudMoney(AccountBookNode money, int uid, ArrayList<Attachment> attaches, int traffic) {
        // Builds the cloud body for one accounting entry. Amounts and kinds travel in the numbered
        // string slots.
        JSONObject j = new JSONObject();
        try {
            j.put("uid", uid);
            j.put("type", 8);
            if (money.getBody_id() != 0) {
                j.put("", money.getBody_id());
            }
            j.put("content", money.getContent());//备注
            // markDate uses the node's stored date and time with no fallback.
            j.put("markDate", CalendarUtil.getMarkDate(money.getDate_ymd(), money.getTime_hms()));
            // string1 to string4 hold price, number, kind and type, in that order. Moving a value
            // to another slot changes what is stored for it.
            j.put("string1", money.getPrice());
            j.put("string2", money.getNumber());
            j.put("string3", money.getMoney_type());//收入 支出
            j.put("string4", money.getType());
            j.put("attachment", attachmentsToJson(attaches));
            j.put("traffic", traffic);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same create-or-update rule as the other single-record builders: body id 0 means a new
        // record.
        if (money.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, j);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, j);
    }



    /**
     * 云同步账本类型
     * @param accountTypeNode
     * @param uid
     */
    public static RequestBody getCloudMoneyType(AccountTypeNode accountTypeNode, int uid) {

        // Syncs the account type data. The whole payload rides in string6, and the title is a
        // fixed resource string.
        JSONObject j = new JSONObject();
        try {
            j.put("uid", uid);
            j.put("type", 25);
            // The title comes from a string resource, so its text follows the device language.
            j.put("title", FApplication.appContext.getString(R.string.ui_title_money));
            if (accountTypeNode.getBody_id() != 0) {
                j.put("", accountTypeNode.getBody_id());
            }
            j.put("markDate", CalendarUtil.getMarkDate(accountTypeNode.getDate_ymd(), accountTypeNode.getTime_hms()));
            // string6 holds the node's sync info, which is the data actually being synced here.
            j.put("string6", accountTypeNode.getSyncInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // body id 0 creates the record; any other value updates it.
        if (accountTypeNode.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, j);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, j);
    }


    /**
     * 云同步记账预算
     *
     * @param accountBudgetNode
     * @param uid
     */
    public static RequestBody getCloudMoneyBudget(AccountBudgetNode accountBudgetNode, int uid) {
        // Same layout as getCloudMoneyType, but with a different type value and the budget node's
        // sync info.
        JSONObject j = new JSONObject();
        try {
            j.put("uid", uid);
            j.put("type", 27);
            // Reuses the same title resource as the account type builder.
            j.put("title", FApplication.appContext.getString(R.string.ui_title_money));
            if (accountBudgetNode.getBody_id() != 0) {
                j.put("", accountBudgetNode.getBody_id());
            }
            j.put("markDate", CalendarUtil.getMarkDate(accountBudgetNode.getDate_ymd(), accountBudgetNode.getTime_hms()));
            j.put("string6", accountBudgetNode.getSyncInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create or update chosen by body id, as in the other cloud builders.
        if (accountBudgetNode.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, j);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, j);

    }



    /**
     * 云同步纪念日
     *
     * @param uid
     */
    public static RequestBody getCloudRemenber(MemorialDayNode remenber, int uid, Attachments attaches) {
        // Syncs a memorial day. The attachments come from an Attachments wrapper rather than from
        // a list.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 12);
            if (remenber.getBody_id() != 0) {
                object.put("", remenber.getBody_id());
            }
            // content is the node's own text, not its sync info; the sync info goes in string6
            // below.
            object.put("content", remenber.getContent());
            object.put("markDate", CalendarUtil.getMarkDate(remenber.getDate_ymd(), remenber.getTime_hms()));
            object.put("string6", remenber.syncInfo());
            // attaches must not be null. getAttachments() is called on it, and a
            // NullPointerException would escape because only JSONException is caught.
            object.put("attachment", attachmentsToJson(attaches.getAttachments()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // body id 0 means the day has not been uploaded yet, so it is created through /cloud/sync.
        if (remenber.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, object);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, object);
    }


    /**
     * 云同步Bmi
     *
     * @param uid
     */
    public static RequestBody getCloudBmi(BmiNode bmi, int uid) {
        // Syncs one BMI entry. Height and weight travel in string1 and string2, and content is
        // always blank.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 14);
            if (bmi.getBody_id() != 0) {
                object.put("", bmi.getBody_id());
            }
            object.put("markDate", CalendarUtil.getMarkDate(bmi.getDate_ymd(), bmi.getTime_hms()));
            // saveTime receives the same time value that went into markDate.
            object.put("saveTime", bmi.getTime_hms());
            object.put("content", "");
            // Height goes in string1 and weight in string2; keep that order when changing either
            // one.
            object.put("string1", bmi.getHeight());
            object.put("string2", bmi.getWeight());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new entry, with body id 0, is created; an existing one is updated.
        if (bmi.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, object);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, object);
    }


    /**
     * 云同步Note
     *
     * @param uid
     */
    public static RequestBody getCloudNote(NoteNode note, int uid) {
        // Syncs a note. content carries the text and string6 the sync info.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 9);
            if (note.getBody_id() != 0) {
                object.put("", note.getBody_id());
            }
            object.put("markDate", CalendarUtil.getMarkDate(note.getDate_ymd(), note.getTime_hms()));
            // As in getCloudBmi, saveTime repeats the node's time value.
            object.put("saveTime", note.getTime_hms());
            object.put("content", note.getContent());
            // The same sync info is also written to the debug log on the next line.
            object.put("string6", note.getSyncInfo());
            LogUtil.d(LOG_TAG, "note.getSyncInfo()=" + note.getSyncInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create or update chosen by body id.
        if (note.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, object);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, object);
    }


    /**
     * 云同步Plan
     *
     * @param uid
     */
    public static RequestBody getCloudPlan(PlanNode plan, int uid) {
        // Syncs a plan entry, with its completion and reminder states in the numbered slots.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 10);
            if (plan.getBody_id() != 0) {
                object.put("", plan.getBody_id());
            }
            object.put("markDate", CalendarUtil.getMarkDate(plan.getDate_ymd(), plan.getTime_hms()));
            object.put("content", plan.getContent());
            // string3 holds the completion type and string4 the reminder status.
            object.put("string3", plan.getComplete_type());
            object.put("string4", plan.getRemind_status());
            object.put("string6", plan.getSyncInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // body id 0 creates the plan; any other value updates it.
        if (plan.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, object);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, object);
    }


    /**
     * 时间篮子(百宝箱)
     *
     * @param planner
     * @param uid
     * @param attaches
     * @param traffic
     */
    public static RequestBody getCloudPlanner(PlannerNode planner, int uid, ArrayList<Attachment> attaches, int traffic) {
        // Syncs a planner item. The traffic argument is accepted, but the body carries a fixed
        // value instead.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 16);
            if (planner.getBody_id() != 0) {
                object.put("", planner.getBody_id());
            }
            // content is a fixed localized title, not user data.
            object.put("content", FApplication.appContext.getString(R.string.ui_title_planner));
            object.put("markDate", CalendarUtil.getMarkDate(planner.getDate_ymd(), planner.getTime_hms()));
            // The title passes through StringUtil.getUnLawful before it is sent.
            object.put("title", StringUtil.getUnLawful(planner.getTitle()));
            object.put("string6", planner.getSyncInfo());
            // string2 and string6 come straight from the node's getters.
            object.put("string2", planner.getString2());
            object.put("traffic", 100);//传给服务器100固定值
            // Attachments are converted the same way as for diaries, with path and type only.
            object.put("attachment", attachmentsToJson(attaches));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create or update chosen by body id.
        if (planner.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, object);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, object);
    }


    /**
     * 日程的term
     *
     * @param term
     * @param uid
     * @param attaches
     * @param traffic
     */
    public static RequestBody getCloudTerm(ScheduleTermNode term, int uid, ArrayList<Attachment> attaches, int traffic) {
        // Syncs a schedule term. Its data travels in content rather than in string6.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 22);
            if (term.getBody_id() != 0) {
                object.put("", term.getBody_id());
            }
            object.put("markDate", CalendarUtil.getMarkDate(term.getDate_ymd(), term.getTime_hms()));
            // content holds the term's sync info, not readable text.
            object.put("content", term.getSyncInfo());
            object.put("traffic", traffic);
            // Attachments are sent as path and type pairs, and traffic is passed through from the
            // caller.
            object.put("attachment", attachmentsToJson(attaches));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // body id 0 means a new term.
        if (term.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, object);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, object);

    }



    /**
     * 生理期设置
     */
    public static RequestBody getCloudMensesSetting(MensesSettingNode mensesSetting, int uid) {
        // Syncs menses settings. content names the node's class, and the data sits in string1,
        // string2 and string6.
        JSONObject j = new JSONObject();
        try {
            j.put("uid", uid);
            j.put("type", 20);
            if (mensesSetting.getBody_id() != 0) {
                j.put("", mensesSetting.getBody_id());
            }
            // content is the fully qualified class name of the node, so renaming or moving the
            // class changes the value sent.
            j.put("content", mensesSetting.getClass().getName());
            j.put("markDate", CalendarUtil.getMarkDate(mensesSetting.getDate_ymd(), mensesSetting.getTime_hms()));
            // string1 carries the local id and string2 the node's full JSON form.
            j.put("string1", mensesSetting.get_id());
            j.put("string2", mensesSetting.toJson());
            // string6 receives getMensesItems directly, as passed to put.
            j.put("string6", mensesSetting.getMensesItems());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create or update chosen by body id.
        if (mensesSetting.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, j);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, j);
    }


    /**
     * 生理期
     */
    public static RequestBody getCloudMenses(MensesNode menses, int uid) {
        // Same layout as getCloudMensesSetting, with a different type value and the node's
        // syncInfo text in string6.
        JSONObject j = new JSONObject();
        try {
            j.put("uid", uid);
            j.put("type", 21);
            if (menses.getBody_id() != 0) {
                j.put("", menses.getBody_id());
            }
            j.put("content", menses.getClass().getName());
            j.put("markDate", CalendarUtil.getMarkDate(menses.getDate_ymd(), menses.getTime_hms()));
            j.put("string1", menses.get_id());
            j.put("string2", menses.toJson());
            // syncInfo() is turned into a string before it is stored, so string6 is sent as text.
            j.put("string6", menses.syncInfo().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // body id 0 creates the record; otherwise it is updated.
        if (menses.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, j);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, j);
    }


    /**
     * 云端下载
     *
     * @param uid
     */
    public static RequestBody getCloudDown(int uid, String syncid, int saveTime, int length) {
        // Asks for cloud records to download. Paging always starts at 0, and length and saveTime
        // shape the request.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            // start is always 0, so paging here depends only on length and saveTime.
            object.put("start", 0);
            // length is passed through unchecked, so 0 or a negative value reaches the server as
            // given.
            object.put("length", length);
            object.put("", syncid);
            object.put("saveTime", saveTime);
        } catch (Exception e) {
        }
        // "/cloud/download" is in NEW_API_LIST, so this request is signed by getSignature.
        return ApiUtil.requestParam1("/cloud/download", uid, object);
    }


    /**
     * 进广场读取全部
     *
     * @param lastId 最后一个主键
     * @param start  起始位置
     * @param length 长度
     */
    public static RequestBody getSquareList(int lastId, int start, int length, int uid) {
        // Square feed page. The cursor and offset fields appear only when they are positive.
        JSONObject json = new JSONObject();
        try {
            if (lastId > 0) {
                json.put("", lastId);
            }
            // start is sent only when positive, so the first page carries no start at all.
            if (start > 0) {
                json.put("start", start);
            }
            // length is always sent, whatever its value.
            json.put("length", length);
        } catch (Exception e) {
        }
        // The caller's uid signs the request; 0 is replaced by the logged-in uid.
        return requestParam1("getSquareList", uid, json);
    }


    /**
     * 详情接口
     *
     * @param lastId   最后id
     * @param category 分类
     */
    public static RequestBody getSquareList(int lastId, int category) {
        // Square list filtered by category. The request is always made as the logged-in user.
        JSONObject json = new JSONObject();
        try {
            json.put("", lastId);
            // category is always sent, including 0.
            json.put("category", category);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads the logged-in uid directly instead of passing 0 and relying on requestParam1's
        // substitution; the result is the same.
        return requestParam1("getSquareList", MyPeopleNode.getPeopleNode().getUid(), json);
    }




    /**
     * Diaries near a city, sent through the AMAP_LBS module with a fixed action.
     */
    public static RequestBody getDiarysByCityIP(int lastId,String cityCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getDiarysByCityIP");
            json.put("", lastId);
            // The body uid and the signing uid are both read from MyPeopleNode, so they match.
            json.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // The key here is "cityCode" in camel case, while getDiarysByCity sends "citycode".
            json.put("cityCode", cityCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getDiarysByCity uses the same module but lets the caller choose the action.
        return requestParam1(AMAP_LBS, MyPeopleNode.getPeopleNode().getUid(), json);
    }



    /**
     * 点赞接口
     *
     * @param id
     * @param uid
     * @param author_uid
     * @param bodyId
     * @param action
     * @return
     */
	public static RequestBody getLikePostParam(int id, int uid, int author_uid, String bodyId, String action, int type, String source) {

        // Like request. Keys do not follow the parameter names: id is "uid", uid is "lUid",
        // author_uid is "type" and type is "id". Callers must pass the arguments in that order.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", id);
            jsonObject.put("lUid", uid);
            jsonObject.put("type", author_uid);
            jsonObject.put("bodyId", bodyId);
            // The action argument is sent under "content".
            jsonObject.put("content", action);
            jsonObject.put("id", type);

            // source is sent only when it is neither null nor empty.
            if (!TextUtils.isEmpty(source))
                jsonObject.put("source", source); // 可选字段

		} catch (Exception e) {
		}

        // Signed with id, the same value that is sent as "uid".
        return requestParam1("postLike", id, jsonObject);
	}


    /**
     * Posts a comment. id is both the body "uid" and the signing uid, and author_uid goes out as
     * "cUid".
     */
    public static RequestBody postComment(int id, int author_uid, int type, String bodyId, String content, int rUid, int parentId, int repost) {

        JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("uid", id);
            // The type and bodyId together pick the item being commented on.
            jsonObject.put("cUid", author_uid);
            jsonObject.put("type", type);
            jsonObject.put("bodyId", bodyId);
            jsonObject.put("content", content);

            // rUid and parentId are sent only when they are positive, so a value of 0 means the
            // field is absent.
            if (rUid > 0) {
                jsonObject.put("rUid", rUid); // 这个字段不是必选的
            }
            if (parentId > 0) {
                jsonObject.put("parentId", parentId); // 这个字段不是必选的
            }

            // repost is always sent, including 0.
            jsonObject.put("repost", repost);

		} catch (JSONException e) {
		}

        // Goes to the "postComment" command directly, with no action key in the body.
        return requestParam1("postComment", id, jsonObject);
	}


	/**
	 * Comments on the user's items. requestUid signs the request and is separate from the uid in
	 * the body.
	 */
	public static RequestBody getMeCommentList(int uid, int id, String listMode, int start, int length, int requestUid) {

        JSONObject jsonObject = new JSONObject();

        try {
            // uid is always present, while the other fields depend on their guards below.
            jsonObject.put("uid", uid);
            // An id of 0 or below is left out.
            if (id > 0) {
                jsonObject.put("id", id);
            }

            // listMode is sent only when it is not null. An empty string is still sent.
            if (listMode != null) {
                jsonObject.put("listMode", listMode);
            }

            // start and length are sent only as a pair. If start is negative or length is 0 or
            // less, neither is sent.
            if (start >= 0 && length > 0) {
                jsonObject.put("start", start);
                jsonObject.put("length", length);
            }
        } catch (JSONException e) {
        }

        // requestUid of 0 signs as the logged-in user.
        return requestParam1("getMeCommentList", requestUid, jsonObject);
	}


    /**
     * 获取日记评论列表
     *
     * @param tid
     * @param author_uid
     * @param parentId
     * @param id
     * @param length
     * @param sort
     * @param start
     * @param position
     * @return
     */
    public static RequestBody getDiaryComments(int tid, int author_uid, int parentId, int id, int length, String sort, int start, int position) {
        // Loads diary comments or, with a parent id, the replies under one comment. Positioning
        // fields are always sent.
        JSONObject jsonObject = new JSONObject();
        try {
            // The "comment" module needs an action field to know which comment operation to run.
            jsonObject.put("action", "getDiaryComments");
            jsonObject.put("tid", tid);
            jsonObject.put("id", id);
            if (!ActivityLib.isEmpty(sort))
                jsonObject.put("sort", sort);
            // start is sent even when it is 0, unlike length.
            jsonObject.put("start", start);
            // author_uid is always sent, together with tid, for the diary whose comments are
            // listed.
            jsonObject.put("author_uid", author_uid);
            // parentId is added only when it is positive, and then the list holds the replies to
            // that comment.
            if (parentId > 0) {
                jsonObject.put("parentId", parentId); // 获取指定评论的回复(可选)
            }
            // length is sent only when it is positive. sort is sent only when it is not empty.
            if (length > 0) jsonObject.put("length", length);
            // position is always sent, including 0.
            jsonObject.put("position", position);
        } catch (JSONException e) {
        }
        // Diary comment actions all go through the "comment" module with requesting uid 0. The
        // action field selects the operation.
        return requestParam1("comment", 0, jsonObject);
    }


    /**
     * 评论日记
     *
     * @param uid
     * @param author_uid
     * @param tid
     * @param content
     * @return
     */
    public static RequestBody commentDiary(int uid, int author_uid, int tid, String content, int parent_id, int ruid, int repost, ArrayList<SnsAttachment> attachments) {
        // Posts a diary comment with images and other media split into two arrays.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "commentDiary");
            jsonObject.put("uid", uid);
            // author_uid is the diary's author; uid is the commenter, both passed by the caller.
            jsonObject.put("author_uid", author_uid);
            jsonObject.put("tid", tid);
            jsonObject.put("content", content);
            // parentId is always sent. A value of 0 means a direct comment on the diary, and a
            // value above 0 means a reply to that comment.
            jsonObject.put("parentId", parent_id); // 0未直接评论,>0回复评论
            // rUid is sent only when it is positive.
            if (ruid > 0)
                jsonObject.put("rUid", ruid); // 回复人
            // The type is fixed at 1 because this method only comments on diaries.
            jsonObject.put("type", 1); // 日记评论
            // repost is sent as given, including 0.
            jsonObject.put("repost", repost);

            JSONArray jsonArray = new JSONArray();
            JSONArray jsonVoiceArray = new JSONArray();
            // In a comment, only type 1 counts as an image. Every other type, including video,
            // goes into the voice array.
            if (attachments != null && attachments.size() > 0) {
                // An exception from one attachment stops the loop, but the arrays built so far are
                // still sent.
                try {
                    for (int i = 0; i < attachments.size(); i++) {
                        SnsAttachment snsAttachment = attachments.get(i);
                        // 类型1为图片，其余按语音处理
                        if (snsAttachment.getAttachmentType() == 1) {
                            jsonArray.put(snsAttachment.toServerJSONObject());
                        } else {
                            jsonVoiceArray.put(snsAttachment.toServerJSONObject());
                        }
                    }
                } catch (Exception e) {
                }
            }
            // "attachment" and "voice" are always present, and they are empty arrays when there
            // are no attachments.
            jsonObject.put("attachment", jsonArray);
            jsonObject.put("voice", jsonVoiceArray);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Signed with uid 0, which requestParam1 turns into the logged-in uid, while the body
        // carries the caller's uid.
        return requestParam1("comment", 0, jsonObject);
    }


    /**
     * 日记评论点赞
     *
     * @param uid
     * @param tid
     * @param author_uid
     * @return
     */
    public static RequestBody addFavorOfDiaryComment(int uid, int tid, int author_uid, int position) {
        // Likes a diary comment, which is identified by tid, author_uid and position.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "addFavorOfDiaryComment");
            jsonObject.put("uid", uid);
            jsonObject.put("tid", tid);
            jsonObject.put("author_uid", author_uid);
            // position is part of the identity of the comment, so it must match the value from the
            // comment list.
            jsonObject.put("position", position);

        } catch (JSONException e1) {
        }
        // Same "comment" module and signing as the other comment actions.
        return requestParam1("comment", 0, jsonObject);
    }


    /**
     * 日记评论取消点赞
     *
     * @param uid
     * @param tid
     * @param author_uid
     * @return
     */
    public static RequestBody removeFavorOfDiaryComment(int uid, int tid, int author_uid, int position) {
        // The mirror of addFavorOfDiaryComment; only the action string differs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "removeFavorOfDiaryComment");
            jsonObject.put("uid", uid);
            jsonObject.put("tid", tid);
            jsonObject.put("author_uid", author_uid);
            jsonObject.put("position", position);

        } catch (JSONException e1) {
        }
        // Signed as the logged-in user through uid 0.
        return requestParam1("comment", 0, jsonObject);
    }



    /**
     * Removes a comment by id. uid is both in the body and the signing uid.
     */
    public static RequestBody removeComment(int uid, int id) {

        JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			// id is the comment's id; no type or body id is sent with it.
			jsonObject.put("id", id);

		} catch (JSONException e) {
		}

        // Goes to the "removeComment" command, with no action field.
        return requestParam1("removeComment", uid, jsonObject);
	}


    /**
     * 创建话题
     *
     * @param uid
     * @param content
     * @return
     */
    public static RequestBody createDiaryTopic(int uid, String content) {
        // Creates a diary topic from the content text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "createDiaryTopic");
            jsonObject.put("uid", uid);
            // content is sent unfiltered and unchecked.
            jsonObject.put("content", content);

        } catch (JSONException e1) {
        }
        // The topic actions go through the "diary" module, and the action field selects the
        // operation.
        return requestParam1("diary", 0, jsonObject);
    }


    /**
     * 搜索话题
     *
     * @param uid
     * @param keyword
     * @return
     */
    public static RequestBody searchDiaryTopics(int uid, String keyword) {
        // Searches topics by keyword. A null keyword removes the key, since org.json's put with
        // null removes it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "searchDiaryTopics");
            jsonObject.put("uid", uid);
            jsonObject.put("keyword", keyword);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Signed as the logged-in user through uid 0.
        return requestParam1("diary", 0, jsonObject);
    }


    /**
     * 获取话题列表
     *
     * @param uid
     * @param type
     * @param rule
     * @return
     */
    public static RequestBody getDiaryTopicList(int uid, String type, String rule) {
        // Lists topics. type and rule are strings chosen by the caller.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getDiaryTopicList");
            jsonObject.put("uid", uid);
            // type and rule go out as given; a null for either removes that key.
            jsonObject.put("type", type);
            jsonObject.put("rule", rule);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Signed with uid 0, so as the logged-in user.
        return requestParam1("diary", 0, jsonObject);
    }


    /**
     * 获取热门话题列表
     *
     * @param uid
     * @param id
     * @return
     */
    public static RequestBody getHotDiaryTopicList(int uid, int id) {
        // Hot topic list, with the type fixed to "official".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getHotDiaryTopicList");
            jsonObject.put("uid", uid);
            jsonObject.put("type", "official");
            // id works as the paging cursor; it is sent even when 0.
            jsonObject.put("id", id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Unlike the other topic calls, this one passes the caller's uid as the requesting uid.
        return requestParam1("diary", uid, jsonObject);
    }


    /**
     * 获取当前用户关注的话题
     *
     * @return
     */
    public static RequestBody getFollowTopics() {
        // Topics the logged-in user follows; takes no arguments.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getFollowTopics");
            // The uid comes from the current user node rather than from a parameter.
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Signed as the logged-in user; the body holds the same uid.
        return requestParam1("diary", 0, jsonObject);
    }


    /**
     * 关注话题
     *
     * @param t_id
     * @return
     */
    public static RequestBody addFollowTopic(int t_id) {
        // Follows a topic for the logged-in user.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "addFollowTopic");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // The topic id goes under "topic_id", not "tid" as in the group calls.
            jsonObject.put("topic_id", t_id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Same "diary" module and signing as the other topic calls.
        return requestParam1("diary", 0, jsonObject);
    }


    /**
     * 取消关注话题
     *
     * @param t_id
     * @return
     */
    public static RequestBody removeFollowTopic(int t_id) {
        // Unfollows a topic. Unlike addFollowTopic, a failed put is not logged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "removeFollowTopic");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("topic_id", t_id);
        } catch (JSONException e1) {
        }
        // Signed as the logged-in user through uid 0.
        return requestParam1("diary", 0, jsonObject);
    }


    /**
     * 获取话题信息
     *
     * @param uid
     * @param t_id
     * @return
     */
    public static RequestBody getDiaryTopicInfo(int uid, int t_id) {
        // Topic details, routed by login state below.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getDiaryTopicInfo");
            jsonObject.put("uid", uid);
            // topic_id uses the same key as the follow calls.
            jsonObject.put("topic_id", t_id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Without a valid login and token, the same body is sent through the "guest" module
        // instead of "diary".
        if (FApplication.checkLoginAndToken()) {
            return requestParam1("diary", 0, jsonObject);
        } else {
            return requestParam1("guest", 0, jsonObject);
        }
    }



    /**
     * 获取话题下的日记列表
     *
     * @param uid
     * @param t_id
     * @param id
     * @param sort
     * @return
     */
    public static RequestBody getDiarysByTopic(int uid, int t_id, int id, String sort) {
        // Diaries under a topic, paged by id and sorted as the caller asks.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getDiarysByTopic");
            jsonObject.put("uid", uid);
            jsonObject.put("topic_id", t_id);
            // id is the paging cursor and is always sent.
            jsonObject.put("id", id);
            // A null sort removes the key rather than sending null.
            jsonObject.put("sort", sort);

            // The page size is fixed at 20 and cannot be set by the caller.
            int defaultValue = 20;
            jsonObject.put("length", defaultValue);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The module is chosen the same way as in getDiaryTopicInfo: "diary" when logged in,
        // "guest" otherwise.
        return FApplication.checkLoginAndToken() ? requestParam1("diary", 0, jsonObject) : requestParam1("guest", 0, jsonObject);
    }



	/**
	 * The methods returning a list let JSONException propagate to the caller. They pass the JSON
	 * as a string to requestParam.
	 */
	public static ArrayList<RequestParameter> getRemoveFeedParam(int uid, int id) throws JSONException {
        // Removes a feed item and returns the list form built by requestParam.
        JSONObject jsonObject = new JSONObject();

		// uid is also the signing uid when it is passed on below.
		jsonObject.put("uid", uid);
		jsonObject.put("id",  id);

		// The JSON is turned into text here, before requestParam signs it.
		return requestParam("removeFeed", uid, jsonObject.toString());
	}


    /**
     * Feed list in the older list form. id, start and length are always sent, and only listMode is
     * optional.
     */
    public static ArrayList<RequestParameter> getFeedListParam(int id, String listMode, int start, int length, int uid) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("uid", uid);
        // id is sent even when it is 0, unlike many of the RequestBody builders.
        jsonObject.put("id", id);

        if (listMode != null) {
            jsonObject.put("listMode", listMode);
        }
        // start and length are sent without any guard, so negative values go out as given.
        jsonObject.put("start", start);
        jsonObject.put("length", length);

        String string = jsonObject.toString();
        // The whole parameter JSON is written to the debug log.
        LogUtil.d("ApiUtil", "getFeedListParam&&strJsonParam==" + string);
        // Goes to the "getUserFeedList" command, the same one getUserFeedListParam uses.
        return requestParam("getUserFeedList", uid, string);
    }


	/**
	 * Each flag is sent only when it is true, so a false flag is absent rather than false.
	 */
	public static RequestBody getUserFeedListParam(int uid, boolean isFollow , boolean isMe, int id) {
        // Feed list with optional follow and self flags.
        JSONObject jsonObject = new JSONObject();

		try {
            // uid is always sent and also signs the request.
            jsonObject.put("uid", uid);
            // When set, followfeed is written as a JSON boolean.
            if (isFollow) jsonObject.put("followfeed",  isFollow);
            if (isMe)
                jsonObject.put("mefeed", isMe);
			// id is always sent, including 0.
			jsonObject.put("id", id);
		} catch (Exception e) {
		}

		// Same command as getFeedListParam, but as a form body.
		return requestParam1("getUserFeedList", uid, jsonObject);
	}


	/**
	 * Latest users on the square, in the list form.
	 */
	public static ArrayList<RequestParameter> getSquareLatestUserList(int uid ,int id, int length) throws JSONException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("uid",  uid);
        // The id argument is sent under "start".
        jsonObject.put("start", id);
		jsonObject.put("length", length);

		// The uid signs, and 0 is replaced by the logged-in uid.
		return requestParam("getSquareLatestUserList", uid, jsonObject.toString());
	}


	/**
	 * Recommended users. All four values are always sent.
	 */
	public static RequestBody getRecommentUsers(int uid, int length, int start, int rtype) {
        JSONObject jsonObject = new JSONObject();

		try {
            jsonObject.put("uid", uid);
            // rtype is passed through unchecked.
            jsonObject.put("rtype", rtype);
            jsonObject.put("start", start);
			jsonObject.put("length", length);
		} catch (JSONException e) {
		}

		// A JSONException is swallowed silently, and the partial body is still signed.
		return requestParam1("getRecommentUsers", uid, jsonObject);
	}


	/**
	 * Diary info in the list form. requestUid signs, while uid in the body can name a different
	 * user.
	 */
	public static ArrayList<RequestParameter> getDiaryInfoParam(int requestUid, int uid, int bodyId) throws JSONException {
        JSONObject jsonParams = new JSONObject();

		// bodyId selects the diary within that user's list.
		jsonParams.put("uid", uid);
		jsonParams.put("bodyId",  bodyId);

		// Passing requestUid 0 signs as the logged-in user.
		return requestParam("getDiaryInfo", requestUid, jsonParams.toString());
	}


    /**
     * Builds the body for posting a diary: filtered text, styling, attachments split by type, card
     * data, vote and per-user VIP extras.
     */
    public static RequestBody getWriteDiaryDiary(DiaryNode up, String dataImage, String dataAction, String dataTitle, String dataContent, int comment, String commentContent, int topicId) {

        JSONObject jsonObject = new JSONObject();

        // The uid is taken from the logged-in user, not from the DiaryNode. That uid goes both
        // into the body and into the request.
        int uid = MyPeopleNode.getPeopleNode().getUid();

        // Null or empty content becomes "" before filtering, so getFilterString never receives
        // null. The filtered text, not up.getContent(), is what gets uploaded.
        String content = RegexUtils.getFilterString(ActivityLib.isEmpty(up.getContent()) ? "" : up.getContent(), "");
        try {

            // The uid read above, not a field of the DiaryNode, is what goes into the body.
            jsonObject.put("uid", uid);
            jsonObject.put("type", 1);
            jsonObject.put("title", up.getTitle());
            jsonObject.put("content", content);
            // markDate is read from the node's public field rather than from a getter.
            jsonObject.put("markDate", up.markDate);
            // secret is sent exactly as the node holds it.
            jsonObject.put("secret", up.getSecret());
            jsonObject.put("weather", up.getWeather());
            jsonObject.put("emotion", up.getEmotion());
            jsonObject.put("textSize", up.getTextSize());
            jsonObject.put("font", up.getFont());
            // The text color is converted by hex2RGB before upload, so the server receives the
            // converted form, not the hex string.
            jsonObject.put("textColor", TypeCastUtil.hex2RGB(up.getTextColor()));
            jsonObject.put("theme", up.getTheme());
            // label comes from getLabel, while the cloud diary builder uses getTagid for the same
            // key.
            jsonObject.put("label", up.getLabel());
            // The paper value is the node's paper URL.
            jsonObject.put("paper",up.getPaper_url());
            // A value of 0 means the diary is not a repost, and then neither zfUid nor zfBodyId is
            // sent.
            if (up.getrUid()!=0){
                jsonObject.put("zfUid",up.getrUid()); //转发用户
            }
            if (up.getrBodyId()!=0){
                jsonObject.put("zfBodyId",up.getrBodyId()); //转发日记
            }

            // Images, voice and video go into separate arrays, and each array is always sent.
            JSONArray jsonArray = new JSONArray();
            JSONArray jsonVoiceArray = new JSONArray();
            JSONArray jsonVideoArray = new JSONArray();


            // A null container skips the loop, but the empty arrays are still sent below.
            SnsAttachments snsAttachments = up.getSnsAttachments();
            if (snsAttachments != null) {
                ArrayList<SnsAttachment> snsAttachmentList = snsAttachments.getSnsAttachments();
                if (snsAttachmentList != null && snsAttachmentList.size() > 0) {
                    // If one attachment throws while being serialised, the loop stops there. The
                    // attachments collected before it are still sent.
                    try {
                        // 附件类型：1图片，2语音，3视频
                        for (int i = 0; i < snsAttachmentList.size(); i++) {
                            SnsAttachment snsAttachment = snsAttachmentList.get(i);
                            if (snsAttachment.getAttachmentType() == 1) {
                                jsonArray.put(snsAttachment.toServerJSONObject());
                            } else if (snsAttachment.getAttachmentType() == 2) {
                                jsonVoiceArray.put(snsAttachment.toServerJSONObject());
                            } else if (snsAttachment.getAttachmentType() == 3) {
                                jsonVideoArray.put(snsAttachment.toServerJSONObject());
                            }
                        }
                    } catch (Exception e1) {
                    }

                }
            }


            // The three attachment arrays are always sent, even when empty. Attachment types other
            // than 1, 2 or 3 are dropped silently.
            jsonObject.put("attachment", jsonArray);
            jsonObject.put("voice", jsonVoiceArray);
            jsonObject.put("video", jsonVideoArray);

            // The four data_ fields are passed through from the caller, and a null removes the
            // key.
            jsonObject.put("data_image", dataImage);
            jsonObject.put("data_action", dataAction);
            jsonObject.put("data_title", dataTitle);
            jsonObject.put("data_content", dataContent);
            // comment and commentContent are always sent; comment is an int and is never left out.
            jsonObject.put("comment", comment);
            jsonObject.put("commentContent", commentContent);

            if (up.getGeo() != null)
                jsonObject.put("geo", up.getGeo().toJsonObject());

            // A topicId of 0 means no topic, and then topic_id is omitted.
            if (topicId != 0)
                jsonObject.put("topic_id", topicId);

            // The source ID and the card background are stored per user, so both keys end with the
            // current uid. For uid 123 the keys are "vip_source_id_123" and "vip_card_url_123".
            String deviceIDKey = "vip_source_id_" + MyPeopleNode.getPeopleNode().getUid();
            // The value defaults to "-2" when the key is absent, so a missing source id is treated
            // like -2 and is not sent. The stored text must be an integer, or Integer.parseInt
            // throws NumberFormatException, which the JSONException handler does not catch.
            String device_id = SPUtil.getString(FApplication.appContext, deviceIDKey , "-2");
            // 来源ID为-1或-2时不上传
            if (Integer.parseInt(device_id) != -1 && Integer.parseInt(device_id) != -2) {
                // The source id is sent as the stored text, not as the parsed number.
                jsonObject.put("device_id", device_id);
            }
            // VIP用户设置过名片背景时一并上传
            String cardKey = "vip_card_url_" + MyPeopleNode.getPeopleNode().getUid();
            String cardUrl = SPUtil.getString(FApplication.appContext, cardKey);
            // The card background is sent only when is_vip is exactly 1 and a URL was stored. If
            // either condition fails, the field is left out entirely rather than sent empty.
            if(MyPeopleNode.getPeopleNode().is_vip == 1 && !ActivityLib.isEmpty(cardUrl)){
                jsonObject.put("cardbg",cardUrl);
            }

            //==============投票=============
            JSONObject jsonObject_vote = new JSONObject();
            // A null vote container leaves the empty object built just above.
            VoteNodess voteNodess = up.getVoteNodess();
            if(voteNodess != null){
                try {
                    jsonObject_vote = voteNodess.toServerJSONObject();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // "vote" is always present, as an empty object when there is no vote or when
            // serialising it fails.
            jsonObject.put("vote",jsonObject_vote);
            //===============================

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Signed with the logged-in uid read at the start of the method.
        return requestParam1("writeDiary", uid, jsonObject);
    }


    /**
     * The uid in the body can differ from the requesting uid, which is always the logged-in user.
     */
    public static RequestBody getDiaryList(int uid, int id, int length, int secret) {
        // Lists a user's diaries. The body uid is the user to list.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uid", uid);
            if (id > 0)
                jsonObject.put("id", id);
            // secret is always sent and filters the list in whatever way the server applies it.
            jsonObject.put("secret", secret);
            // length is sent without a guard.
            jsonObject.put("length", length);
        } catch (Exception e) {
        }

        // The request is made as the logged-in user.
        return requestParam1("getUserDiaryList", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    /**
     * Deletes a diary. uid is both the body owner and the signing uid.
     */
    public static RequestBody getRemoveDiary(int uid, int bodyId, int secret) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("bodyId", bodyId);
            // secret is sent as passed; getAdminRemoveDiary always sends 0 instead.
            jsonObject.put("secret", secret);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Goes to the "removeDiary" command, with no action key.
        return requestParam1("removeDiary", uid, jsonObject);
    }


    // 日记置顶接口
    public static RequestBody diaryTop(int bodyId) {

        // Pins a diary by its body id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "diaryAddTop");
            // Only the body id is sent; the owner is the signing user.
            jsonObject.put("bodyId", bodyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Pinning and unpinning both go through "diary" as the logged-in user, with only the
        // action differing.
        return requestParam1("diary", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    // 取消日记置顶接口
    public static RequestBody cancelDiaryTop(int bodyId) {

        // The counterpart of diaryTop with the action "diaryRemoveTop".
        JSONObject jsonObject = new JSONObject();
        try {
            // The body shape is the same as in diaryTop.
            jsonObject.put("action", "diaryRemoveTop");
            jsonObject.put("bodyId", bodyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("diary", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    /**
     * City diary list where the caller chooses the action on the AMAP_LBS module.
     */
    public static RequestBody getDiarysByCity(String act, int uid, int id,int length,String cityCode){
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("uid",uid);
            // act is passed through as the action, so a wrong string reaches the server as it is.
            jsonObject.put("action",act);
            jsonObject.put("id",id);
            jsonObject.put("length",length);
            // This sends "citycode" in lower case, while getDiarysByCityIP sends "cityCode".
            jsonObject.put("citycode",cityCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The action is passed in by the caller, and the request goes to the module in AMAP_LBS.
        return requestParam1(AMAP_LBS, uid, jsonObject);
    }

    
    /**
     * Admin removal of another user's diary through the "postManage" module.
     */
    public static RequestBody getAdminRemoveDiary(int postManageUid, int bodyIdToHandle) {
		RequestBody param;
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("action", "removeDiary");
			// This is the uid of the user whose diary is removed. The request itself is made as
			// the logged-in user.
			jsonObject.put("uid", postManageUid); // 需要处理的对象
			jsonObject.put("bodyId", bodyIdToHandle);
			// An admin removal always sends secret 0.
			jsonObject.put("secret", 0);
			// The catch branch makes the same call, so a body is always returned even if a put
			// fails, possibly without some fields.
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		} catch (Exception e) {
			// This is the same request as in the try branch, built from whatever fields were added
			// before the failure.
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		}
		// param always holds a body, because both branches assign it.
		return param;
	}


	/**
	 * Square categories in the list form. No JSON object is built for this call.
	 */
	public static ArrayList<RequestParameter> getSquareCategory() {
		// This sends an empty string as the parameter JSON.
		return requestParam("getSquareCategory", MyPeopleNode.getPeopleNode().getUid(), "");
	}

	
	/**
	 * Admin action on a user through "postManage". handleType goes out as "status".
	 */
	public static RequestBody getAdmindHandle(int uid, int handleType, int forBidTime) {
		RequestBody param;
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("action", "chainUser");
			// This is the uid of the user being handled. The caller's own uid is passed separately
			// to requestParam1.
			jsonObject.put("uid", uid); // 需要处理的对象
			// handleType is passed as "status" without any check.
			jsonObject.put("status", handleType);
			// The forBidTime argument is sent under "forbidDevice".
			jsonObject.put("forbidDevice", forBidTime);
			// If a put fails, the request still goes to "postManage" with the fields added up to
			// that point.
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		} catch (Exception e) {
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		}
		// Both branches assign param, so the method never returns null.
		return param;
	}

	
	/**
	 * Admin list request; only the action is sent.
	 */
	public static RequestBody getAdminList() {
		RequestBody param;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("action", "getAdminList");
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		} catch (Exception e) {
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		}
		// The catch branch builds the same request, so a body is always returned.
		return param;
	}

	
	/**
	 * Lifts a device ban for the given uid through "postManage".
	 */
	public static RequestBody getUnForbidDevice(int uid) {
		RequestBody param;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("action", "unForbidDevice");
			jsonObject.put("uid", uid); // 需要处理的对象
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		} catch (Exception e) {
			param = requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
		}
		// Signed as the logged-in user in either branch.
		return param;
	}

	
	/**
	 * Diary with its comments. myUid signs, while diaryAuthorUid goes in the body.
	 */
	public static RequestBody getDiaryWithComments(int myUid, int diaryAuthorUid, int bodyId) {
		JSONObject json = new JSONObject();
		try {
			json.put("action","getDiaryWithComments");
			// The body uid names the diary's author, not the reader.
			json.put("uid", diaryAuthorUid);
			json.put("bodyId", bodyId);

		} catch (Exception e) {
		}
		// myUid 0 signs as the logged-in user.
		return requestParam1("diary", myUid, json);
	}

	
	/**
	 * This is the same body as getDiaryWithComments, sent through the "guest" module.
	 */
	public static RequestBody getDiaryWithCommentsByGuest(int myUid, int diaryAuthorUid, int bodyId) {
		// Same body as getDiaryWithComments, sent on the guest module.
		JSONObject json = new JSONObject();
		try {
			json.put("action", "getDiaryWithComments");
			json.put("uid", diaryAuthorUid);
			json.put("bodyId", bodyId);
		} catch (Exception e) {
		}
		// "guest" is in TOKEN_FREE_APIS, so the signature uses the fixed token literal whatever
		// myUid is.
		return requestParam1("guest", myUid, json);
	}


	/**
	 * 编辑日记
	 * 
	 * @param loginuid
	 * @param diaryUid
	 * @param bodyId
	 * @param up
	 * @return
	 */

	public static RequestBody editDiary(int loginuid, int diaryUid, int bodyId, DiaryNode up) {
		// Edits a diary's title, content and secret flag.
		JSONObject jsonObject = new JSONObject();
		try {

			// The body carries the diary author's uid, while the request is made as loginuid.
			jsonObject.put("uid", diaryUid);
			jsonObject.put("bodyId", bodyId);
			jsonObject.put("title", up.getTitle());
			// Content is sent as the node holds it, without the RegexUtils filtering that
			// getWriteDiaryDiary applies.
			jsonObject.put("content", up.getContent());
			// secret is sent as given; the other diary fields are not part of an edit.
			jsonObject.put("secret", up.getSecret());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Goes to the "editDiary" command, the same text as the EDIT_DIARY constant.
		return requestParam1("editDiary", loginuid, jsonObject);
	}


	/**
	 * 获取私聊列表
	 * @param id 大于0时才上传
	 * @param listMode 列表模式
	 * @param start 起始位置
	 * @param length 长度
	 * @param uid
	 */
	public static RequestBody getChatListParam(int id, String listMode, int start, int length, int uid) {
		// Private chat list, with optional id, listMode and length.
		JSONObject jsonObject = new JSONObject();
		try {
			// id is sent only when it is positive, as the doc comment states.
			if (id > 0) {
				jsonObject.put("id", id);
			}
			if (listMode != null) {
				// An empty listMode is still sent; only null skips it.
				jsonObject.put("listMode", listMode);
			}
			jsonObject.put("start", start);
			// length is sent only when it is positive. start is always sent, including 0.
			if (length > 0) {
				jsonObject.put("length", length);
			}
		} catch (JSONException e) {
		}
		// uid is used only for signing, since the body carries no uid.
		return requestParam1("getChatList", uid, jsonObject);
	}


	/**
	 * 私聊发聊天消息
	 * @param uid
	 * @param id chatId
	 * @param content
	 * @param device
	 * @return
	 */
	public static RequestBody getPostChatParam(int uid, int id, String content, String device) {
		// Sends one chat message. id is the chat id, and device is passed through as given.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);
			jsonObject.put("content", content);
			// device is a free string from the caller.
			jsonObject.put("device", device);
		} catch (JSONException e) {
		}
		// uid is both in the body and the signing uid.
		return requestParam1("postChat", uid, jsonObject);
	}


	/**
	 * 聊天实时榜
	 * @param uid
	 * @param module
	 * @param type
	 */
	public static ArrayList<RequestParameter> getChatBoardParam(int uid, String module, String type) throws JSONException {
		// Realtime board in the list form. module and type are passed through as given.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("uid", uid);
		// A null module or type removes that key.
		jsonObject.put("module", module);
		jsonObject.put("type", type);
		// The JSONException from put reaches the caller, because this method declares it.
		return requestParam("getRealtimeBoard", uid, jsonObject.toString());
	}

	/**
	 * Likes list with optional id and length.
	 */
	public static RequestBody getMeLikesParam(int uid, int id, int length) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			// id and length are each sent only when they are positive.
			if (id > 0) {
				jsonObject.put("id", id);
			}
			if (length > 0) {
				jsonObject.put("length", length);
			}
		} catch (Exception e) {
		}
		// Signed with 0, which requestParam1 turns into the logged-in uid.
		return requestParam1("getMeLikeDiaryList", 0, jsonObject);
	}

	/**
	 * Removes a like. myId is sent as "id" and likeId as "uid", and likeId also signs the request.
	 */
	public static RequestBody getRemoveLikeParam(int myId, int likeId,int bodyId) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The body uid is likeId, not myId.
			jsonObject.put("uid", likeId);
			jsonObject.put("id", myId);
			jsonObject.put("bodyId", bodyId);
		} catch (Exception e) {
		}
		// likeId 0 signs as the logged-in user.
		return requestParam1("removeLike", likeId, jsonObject);
	}

	/**
	 * Follows one user. myId is the follower and also the signing uid.
	 */
	public static RequestBody getMeFollowParam(int myId, int followId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", myId);//用户id
			jsonObject.put("fUid", followId);//被关注的人id
		} catch (Exception e) {
		}
		// Goes to "meFollow" with no action key.
		return requestParam1("meFollow", myId, jsonObject);
	}

	/**
	 * Here fUid is taken as a string, so several users can be followed in one call.
	 */
	public static ArrayList<RequestParameter> getMeFollowAllParam(int myId, String followId) throws JSONException {
		// The list form of following many users at once.
		JSONObject json = new JSONObject();
		json.put("uid", myId);
		json.put("fUid", followId);//被关注的人id
		// myId signs through requestParam.
		return requestParam("meFollowmany", myId, json.toString());
	}


	/**
	 * Unfollows a user, with an optional type.
	 */
	public static RequestBody getRemoveMeFollowParam(int myid, int followId, int type) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", myid);
			// type is sent only when it is positive.
			if (type > 0) {
				jsonObject.put("type", type);
			}
			// fUid is always sent, after the optional type.
			jsonObject.put("fUid", followId);//被关注的人id
		} catch (Exception e) {
		}
		// myid signs, and 0 becomes the logged-in uid.
		return requestParam1("removeFollow", myid, jsonObject);
	}



	public static RequestBody getMeFollowListParam(int uid, int id, int length) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("uid", uid);

			// id and length are sent only when positive, so 0 or a negative value leaves them to
			// the server default. Example: (5, 0, 20) sends uid 5 and length 20, with no id.
			if (id > 0) {
				requestParam.put("id", id);
			}
			if (length > 0) {
				requestParam.put("length", length);
			}
		} catch (Exception e) {
		}

		// A token uid of 0 is passed, unlike calls such as getBlacklistParam that pass the user's
		// uid.
		RequestBody body = requestParam1("getMeFollowList", 0, requestParam);
		// requestParam1 replaces the 0 with the logged-in uid before signing.
		return body;
	}


	/**
	 * Same body shape as getMeFollowListParam, but for followers of uid.
	 */
	public static RequestBody getFollowMeListParam(int uid, int id, int length) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("uid", uid);

			if (id > 0) {
				requestParam.put("id", id);
			}
			if (length > 0) {
				requestParam.put("length", length);
			}
		} catch (Exception e) {
		}

		// Signed with 0, so as the logged-in user.
		RequestBody body = requestParam1("getFollowMeList", 0, requestParam);
		return body;
	}



	/**
	 * Builds the same body as getUserInfo; both send "uid" with the given token uid.
	 */
	public static RequestBody getUserInfoParam(int tokenUid, int uid) {
		// tokenUid only signs the request. The body's "uid" comes from the second argument, so the
		// two can differ.
		RequestBody body = null;

		JSONObject requestParam = new JSONObject();
		try {

			requestParam.put("uid", uid);
		} catch (Exception e) {
		}

		// requestParam1 swaps a tokenUid of 0 for the logged-in uid.
		body = requestParam1("getUserInfo", tokenUid, requestParam);
		return body;
	}



	/**
	 * The same request as getUserInfoParam: tokenUid signs, and uid goes in the body.
	 */
	public static RequestBody getUserInfo(int tokenUid, int uid) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("uid", uid);

		} catch (Exception e) {
		}

		// The exception handler is empty, so a failed put still returns a signed body.
		RequestBody body = requestParam1("getUserInfo", tokenUid, requestParam);
		return body;
	}


	/**
	 * 编辑用户的信息
	 */
	public static RequestBody editUserInfo(int uid, String nickname, String signature, String email, int sex, String image, String background, int provinceCode,
										   int cityCode, int birth, ArrayList<SnsAttachment> snsAttachments) {

		// Edits the profile. Every optional field is sent only when it passes its own guard.
		JSONObject requestParam = new JSONObject();
		try {
			// uid is always sent, while the signing uid is the logged-in user.
			requestParam.put("uid", uid);

			// -1 is the "leave unchanged" sentinel for province, city and birthday. Any other
			// value, including 0, is sent.
			if (provinceCode != -1) {
				requestParam.put("province", provinceCode);
			}

			if (cityCode != -1) {
				requestParam.put("city", cityCode);
			}

			if (birth != -1) {
				requestParam.put("birthday", birth);
			}

			if (!ActivityLib.isEmpty(nickname)) {
				requestParam.put("nickname", nickname);
			}

			// Unlike nickname, image, email and background, signature is skipped only when null.
			// An empty string is still sent, so the user can clear it.
			if (signature != null) {
				requestParam.put("signature", signature);
			}

			if (!ActivityLib.isEmpty(image)) {
				requestParam.put("image", image);
			}

			if (!ActivityLib.isEmpty(email)) {
				requestParam.put("email", email);
			}

			// A negative sex means "leave unchanged"; 0 and up are sent as they are.
			if (sex >= 0) {
				requestParam.put("sex", sex);
			}

			if (!ActivityLib.isEmpty(background)) {
				requestParam.put("background", background);
			}

			JSONArray jsonArray = new JSONArray();
			// "photos" is omitted entirely when the list is null or empty, so an empty list does
			// not clear existing photos. Compare createChatGroup, which always sends "cover".
			if (snsAttachments != null && snsAttachments.size() > 0) {
				for (int i = 0; i < snsAttachments.size(); i++) {
					SnsAttachment snsAttachment = snsAttachments.get(i);
					// Only the server path of each photo is sent, one string per entry.
					jsonArray.put(snsAttachment.getServerPath());
				}
				requestParam.put("photos", jsonArray);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Signed with 0, so as the logged-in user, whatever uid is in the body.
		RequestBody body = requestParam1("editUserInfo", 0, requestParam);
		return body;
	}


	public static RequestBody resetPasswdParam(String account, String email) {
		// 请填上用户的邮箱地址
		JSONObject requestParam = new JSONObject();
		try {
			// A null account is left out. With org.json, putting a null email removes the key, so
			// a null email is not sent either.
			if (account != null) {
				requestParam.put("account", account);
			}
			requestParam.put("email", email);
		} catch (Exception e) {
		}

		// Uses the requestParam1 overload with no token uid, as do the other calls made before
		// login.
		RequestBody body = requestParam1("resetPasswd", requestParam);
		return body;
	}


	/**
	 * Resets the password with a mobile code. The new password is sent as passed.
	 */
	public static RequestBody resetMobilePasswdParam(String mobile, String code, String passwd) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("mobile", mobile);
			requestParam.put("passwd", passwd);
			requestParam.put("code", code);
		} catch (Exception e) {
		}

		// "modifyMobileLoginPasswd" is in TOKEN_FREE_APIS and uses the uid-less requestParam1.
		RequestBody body = requestParam1("modifyMobileLoginPasswd", requestParam);
		return body;
	}


	/**
	 * The email counterpart of resetMobilePasswdParam, with the same three fields.
	 */
	public static RequestBody modifyEmailLoginPasswd(String email, String code, String passwd) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("email", email);
			requestParam.put("passwd", passwd);
			requestParam.put("code", code);
		} catch (Exception e) {
		}

		// Also token-free and uid-less.
		RequestBody body = requestParam1("modifyEmailLoginPasswd", requestParam);
		return body;
	}


	/**
	 * Looks up the account bound to an email.
	 */
	public static RequestBody getUserAccountByEmail(String email) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("email", email);
		} catch (Exception e) {
		}

		// "getUserAccountByEmail" is token-free, so it works before login.
		RequestBody body = requestParam1("getUserAccountByEmail", requestParam);
		return body;
	}


	/**
	 * Changes the password while logged in. Both the old and the new password go out as passed.
	 */
	public static RequestBody updatePasswdParam(int uid, String oldPasswd, String newPasswd) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("uid", uid);
			// The old password is sent next to the new one so the server can check it.
			requestParam.put("oldPasswd", oldPasswd);
			requestParam.put("newPasswd", newPasswd);
		} catch (Exception e) {
		}

		// uid signs, and "updateLoginPasswd" is not token-free, so the token part is included.
		RequestBody body = requestParam1("updateLoginPasswd", uid, requestParam);
		return body;
	}


	/**
	 * Requests an email code. type is passed through as given.
	 */
	public static RequestBody getEmailCode(String email, String type) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("email", email);
			requestParam.put("type", type);
		} catch (Exception e) {
		}

		// "getEmailCode" is token-free.
		RequestBody body = requestParam1("getEmailCode", requestParam);
		return body;
	}


	/**
	 * Checks an email code against the email and type it was sent for.
	 */
	public static RequestBody checkEmailCode(String email, String code, String type) {
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("email", email);
			requestParam.put("code", code);
			requestParam.put("type", type);
		} catch (Exception e) {
		}

		// "checkEmailCode" is token-free and uid-less.
		RequestBody body = requestParam1("checkEmailCode", requestParam);
		return body;
	}


	/**
	 * 获取黑名单数据 接口
	 */
	public static RequestBody getBlacklistParam(int uid) {

		// Blacklist for uid, which also signs the request.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("uid", uid);
		} catch (Exception e) {
		}

		// Goes to "getBlacklist", with no action key.
		RequestBody body = requestParam1("getBlacklist", uid, requestParam);
		return body;
	}


	/**
	 * 获取推荐话题
	 */
	public static RequestBody getRecommendTopics(int uid, int start){
		// Recommended topics, with start as the offset.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getRecommendTopics");
			requestParam.put("uid", uid);
			requestParam.put("start", start);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed with 0, so as the logged-in user.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	/**
	 * 获取群组中与我相关的列表
	 */
	public static RequestBody getGroupMeList(int fuid, int start){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getGroupMeList");
			// "uid" is always the signed-in user from MyPeopleNode. The fuid argument is sent as
			// "id".
			requestParam.put("uid", MyPeopleNode.getPeopleNode().getUid());
			requestParam.put("id", fuid);
			requestParam.put("start", start);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	/**
	 * Recommended groups; only the action is sent.
	 */
	public static RequestBody getRecommentGroups(){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getRecommentGroups");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The "group" module is not token-free, so the token part is included when a token is
		// stored.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	public static RequestBody getGroupCategories(int tegid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getGroupCategories");
			// The argument goes into "uid", not a category field.
			requestParam.put("uid", tegid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed as the logged-in user through uid 0.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	/**
	 * Joins a group for the logged-in user.
	 */
	public static RequestBody addGroup(int gid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "addGroup");
			// The body uid always comes from MyPeopleNode.
			requestParam.put("uid", MyPeopleNode.getPeopleNode().getUid());
			requestParam.put("gid", gid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed as the logged-in user.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	/**
	 * Leaves a group, with a status value passed through.
	 */
	public static RequestBody quitGroup(int gid,int status){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "quitGroup");
			requestParam.put("uid", MyPeopleNode.getPeopleNode().getUid());
			requestParam.put("gid", gid);
			// status is sent unchecked.
			requestParam.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed through uid 0.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	/**
	 * Group details by gid only.
	 */
	public static RequestBody getGroupInfo(int gid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getGroupInfo");
			requestParam.put("gid", gid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body carries no uid; the request is signed as the logged-in user.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	/**
	 * Every argument is sent, including zeros, so 0 reaches the server as a real value.
	 */
	public static RequestBody getTopicList(int gid, int tid, int start, int show_digest, int new_topic){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getTopicList");
			requestParam.put("gid", gid);
			requestParam.put("id", tid);
			requestParam.put("start", start);
			requestParam.put("show_digest", show_digest);
			requestParam.put("new_topic", new_topic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed through uid 0 on the "group" module.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	/**
	 * 已登录时走group接口，否则走guest接口
	 */
	public static RequestBody getTopicInfo(int tid){
		// Same action and tid as getTopicInfoByGuest. Only the endpoint differs, so the server
		// must accept this payload on both "group" and "guest".
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getTopicInfo");
			requestParam.put("tid", tid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = null;
		// The login check runs when the body is built, not when it is sent. A body built while
		// logged out always goes to "guest", even if the user logs in before sending it.
		if (FApplication.checkLoginAndToken())
			body = requestParam1("group", 0, requestParam);
		else
			body = requestParam1("guest", 0, requestParam);
		return body;
	}




	/**
	 * 直接使用接口
	 */
	public static RequestBody getTopicInfoByGuest(int tid){
		// Always uses the guest module, whatever the login state, unlike getTopicInfo.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getTopicInfo");
			requestParam.put("tid", tid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = null;
		// "guest" is token-free, so the signature uses the fixed literal.
		body = requestParam1("guest", 0, requestParam);
		return body;
	}


	/**
	 * 点赞
	 */
	public static RequestBody getTopicLikePostParam(int tegid, int iPottedId, int authoruid, int posterPosition){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "addFavoriteTopic");
			// The first argument is sent as "uid"; compare removeFavoriteTopicParam, which always
			// uses the signed-in user.
			requestParam.put("uid", tegid);
			requestParam.put("tid", iPottedId);
			// author_uid and position identify which post is liked.
			requestParam.put("author_uid", authoruid);

			requestParam.put("position", posterPosition);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Signed through uid 0.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	/**
	 * Unlikes a topic post as the logged-in user.
	 */
	public static RequestBody removeFavoriteTopicParam(int iPottedId, int authoruid, int posterPosition){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "removeFavoriteTopic");
			// The uid comes from MyPeopleNode here, not from an argument.
			requestParam.put("uid", MyPeopleNode.getPeopleNode().getUid());
			requestParam.put("tid", iPottedId);
			requestParam.put("author_uid", authoruid);

			requestParam.put("position", posterPosition);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Signed as the logged-in user.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	public static RequestBody voteTopic(int tegid, int tid, int voteid){
		JSONObject requestParam = new JSONObject();
		JSONArray jsonArrayid;
		try {
			requestParam.put("action", "voteTopic");
			// Only one vote id is sent, wrapped in a one-element array, because the server expects
			// "voteids" as a list.
			requestParam.put("uid", tegid);
			requestParam.put("tid", tid);
			jsonArrayid = new JSONArray();
			jsonArrayid.put(voteid);
			requestParam.put("voteids", jsonArrayid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Signed through uid 0.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}



	/**
	 * 圈子的投票
	 */
	public static RequestBody voteSns(int uid, int sid, int vid){
		// Votes on a diary vote. sid goes out as "tid".
		JSONObject requestParam = new JSONObject();
		JSONArray jsonArrayid;
		try {
			requestParam.put("action", "voteDiary");
			// uid is sent as passed, while the signing uid is the logged-in user.
			requestParam.put("uid", uid);
			requestParam.put("tid", sid);
			jsonArrayid = new JSONArray();
			// The vote id goes as a string here, while voteTopic sends it as a number. Keep each
			// form as the endpoint expects.
			jsonArrayid.put(vid + "");
			requestParam.put("voteids", jsonArrayid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Unlike the topic calls, the action name is also the endpoint name here, not "group".
		RequestBody body = requestParam1("voteDiary", 0, requestParam);
		return body;
	}



	/**
	 * 圈子的备注名接口
	 */
	public static RequestBody setRmark(int uid, int whoId, String rName){
		// Sets a remark name for another user.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "setRmark");
			requestParam.put("uid", uid);
			// whoId is sent as "fUid".
			requestParam.put("fUid", whoId);
			// rName is sent under the key "nickname".
			requestParam.put("nickname", rName);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Signed through uid 0 on the "user" module.
		RequestBody body = requestParam1("user", 0, requestParam);
		return body;
	}



	/**
	 * Argument names do not match the keys: imagenum is "uid", baqurl is "id" and camrunus is
	 * "start".
	 */
	public static RequestBody getCommentMeList(int imagenum, int baqurl, int camrunus){

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getCommentMeList");
			// All three values are always sent, including 0.
			requestParam.put("uid", imagenum);
			requestParam.put("id", baqurl);
			requestParam.put("start", camrunus);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Signed through uid 0.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	/**
	 * Same argument mapping as getCommentMeList, with a different action.
	 */
	public static RequestBody getMyCommentsList(int imagenum, int baqurl, int camrunus){
		JSONObject requestParam = new JSONObject();

		try {
			// The action string is the only difference from getCommentMeList.
			requestParam.put("action", "getMyCommentsList");
			requestParam.put("uid", imagenum);
			requestParam.put("id", baqurl);
			requestParam.put("start", camrunus);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Signed through uid 0 on "group".
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	/**
	 * repyid为0时，评论的是主贴；否则评论的则是回复。 type 1群组 positionId 楼层id attachment图片集合 voice语音集合
	 */
	public static RequestBody postTopicComment(int cuid, int tid, int diaryid, String commentcon, int repyid, int ruid,
											   ArrayList<SnsAttachment> photoList, int factfloor) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "postTopicComment");
			requestParam.put("uid", cuid); // 要评论的人的id
			requestParam.put("author_uid", tid); // 主贴的人id
			requestParam.put("tid", diaryid); // 说说标识
			requestParam.put("content", commentcon);
			requestParam.put("parentId", repyid); // rid,默认为0
			requestParam.put("rUid", ruid); // ruid默认为0
			// type is fixed at 1 here, matching the group case in the doc comment above.
			requestParam.put("type", 1);
			requestParam.put("positionId", factfloor); // 楼层id
			JSONArray jsonArrayImg = new JSONArray();
			JSONArray jsonArrayMedia = new JSONArray();
			// Both arrays are always sent, even when empty. A null list gives "attachment":[] and
			// "voice":[].
			if (photoList != null) {
				try {
					if (photoList.size() > 0) {
						for (int j = 0; j < photoList.size(); j++) {
							SnsAttachment snsAttachment = photoList.get(j);
							// Attachment type 1 goes to "attachment"; every other type goes to
							// "voice". A new media type would land in "voice" unless this test
							// changes.
							if (snsAttachment.getAttachmentType() == 1) {
								jsonArrayImg.put(snsAttachment.toServerJSONObject());
							} else {
								jsonArrayMedia.put(snsAttachment.toServerJSONObject());
							}
						}
					}
				} catch (Exception e) {
				}
			}

			requestParam.put("attachment", jsonArrayImg);
			requestParam.put("voice", jsonArrayMedia);
			LogUtil.d("ApiUtil", "topicjsonArrayImg" + jsonArrayImg.toString());
			LogUtil.d("ApiUtil", "topicjsonArrayMedia" + jsonArrayMedia.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Signed through uid 0, while the body uid is cuid.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}




	/**
	 * The first argument is sent as "uid" and the last as "author_uid".
	 */
	public static RequestBody removeTopic(int tegid, int pottedId, int gid, int uid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "removeTopic");
			requestParam.put("uid", tegid);
			// author_uid takes the last argument, uid.
			requestParam.put("author_uid", uid);
			requestParam.put("tid", pottedId);
			requestParam.put("gid", gid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Signed through uid 0.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}




	public static RequestBody promoteTopic(int gid, int pottedid, int uid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "promoteTopic");
			// gid and tid identify the topic to promote.
			requestParam.put("gid", gid);
			requestParam.put("tid", pottedid);
			requestParam.put("author_uid", uid);

		} catch (Exception e) {
		}
		// The token uid is the signed-in user, while the uid argument is sent as "author_uid".
		return requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), requestParam);
	}


	/**
	 * Argument names do not match the keys: periodid is "uid", cuid is "id" and classifyid is
	 * "start".
	 */
	public static RequestBody getMyTopics(int periodid, int cuid, int classifyid) {
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getMyTopics");
			// All three are always sent.
			requestParam.put("uid", periodid);
			requestParam.put("id", cuid);
			requestParam.put("start", classifyid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Signed through uid 0.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	/**
	 * Creates a group topic from a TopicNode, with media and an optional vote.
	 */
	public static RequestBody addTopic(TopicNode topicNode){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "addTopic");
			requestParam.put("gid", topicNode.getGid());
			// The body uid comes from the node, not from MyPeopleNode.
			requestParam.put("uid", topicNode.getUid());
			requestParam.put("title", topicNode.getTitle());
			requestParam.put("content", topicNode.getContent());
			// category is read from the node and always sent.
			requestParam.put("category", topicNode.getCategory());

			// type is fixed at 1 for every topic created here.
			requestParam.put("type", 1);
			JSONArray jsonArrayImg = new JSONArray();
			JSONArray jsonArrayMedia = new JSONArray();
			SnsAttachments snsAttachments = topicNode.getSnsAttachments();
			// vote, attachment and voice are only added when the attachments container is
			// non-null. A topic with a vote but a null container is sent without its vote.
			if (snsAttachments != null) {
				ArrayList<SnsAttachment> snsAttachmentList = snsAttachments.getSnsAttachments();
				if (snsAttachmentList != null) {
					try {
						if (snsAttachmentList.size() > 0) {
							for (int i = 0; i < snsAttachmentList.size(); i++) {
								SnsAttachment snsAttachment = snsAttachmentList.get(i);
								if (snsAttachment.getAttachmentType() == 1) {
									jsonArrayImg.put(snsAttachment.toServerJSONObject());
								} else {
									jsonArrayMedia.put(snsAttachment.toServerJSONObject());
								}
							}
						}
					} catch (Exception e) {
					}
				}

				// With no vote, or if serialising it fails, an empty JSON object is sent as "vote"
				// rather than omitting the key.
				JSONObject jsonVoteNodess = new JSONObject();
				VoteNodess votenodess = topicNode.getVoteNodess();
				if (votenodess != null) {
					try {
						jsonVoteNodess = votenodess.toServerJSONObject();
					} catch (Exception e) {
					}
				}
				requestParam.put("vote", jsonVoteNodess);
				requestParam.put("attachment", jsonArrayImg);
				requestParam.put("voice", jsonArrayMedia);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// Signed through uid 0.
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	/**
	 *=========================================
	 * 以下是群聊的接口
	 =========================================
	 */

	/**
	 * 加入的聊天群
	 */
	public static RequestBody getMyJoinedGroups(int uid){
		// Groups the user joined. uid is both the body value and the signing uid.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getMyJoinedGroups");
			requestParam.put("uid", uid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// uid 0 would sign as the logged-in user while the body keeps 0.
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}



	/**
	 * 发现的聊天群
	 */
	public static RequestBody allChatGroups(int uid, int id, int gtype, int recommend){
		// Discover list of chat groups.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "allChatGroups");
			requestParam.put("uid", uid);
			// id is the paging cursor and is always sent.
			requestParam.put("id", id);
			// gtype is sent unchecked.
			requestParam.put("gtype", gtype);
			// A recommend of 0 means "not set" and is left out; any other value is sent.
			if (recommend != 0) {
				requestParam.put("recommend", recommend);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The same uid signs the request.
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}


	/**
	 * 创建聊天群
	 */
	public static RequestBody createChatGroup(int uid, String name, int category, String introduction, ArrayList<SnsAttachment> cover){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "createChatGroup");
			requestParam.put("uid", uid);
			requestParam.put("name", name);
			requestParam.put("category", category);
			// introduction is sent even when empty; only a null removes the key.
			requestParam.put("introduction", introduction);

			JSONArray jsonArray = new JSONArray();
			// "cover" is always present; a null or empty list sends an empty array.
			if (cover != null && cover.size() > 0) {
				for (int i = 0; i < cover.size(); i++) {
					SnsAttachment snsAttachment = cover.get(i);
					jsonArray.put(snsAttachment.getServerPath());
				}
			}
			requestParam.put("cover", jsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// uid signs the request.
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}


	/**
	 * 创建聊天群需要的判断条件
	 */
	public static RequestBody applyCreateCondition(int uid){
		JSONObject requestParam = new JSONObject();
		try {
			// The action name is "applyCreateConditionNew", not the method name; the server keys
			// on this string.
			requestParam.put("action", "applyCreateConditionNew");
			requestParam.put("uid", uid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// uid signs the request.
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}




	/**
	 * 申请群认证
	 */
	public static RequestBody applyForGroupCertification(int uid,int gid){
		// Applies for certification of group gid.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "applyForGroupCertification");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// uid signs the request.
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}


	/**
	 * 聊天群升级
	 */
	public static RequestBody upgradeMyChatGroup(int uid, int gid, int type){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "upgradeMyChatGroup");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);
			// The type argument is sent under the key "attribute".
			requestParam.put("attribute", type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// uid signs the request.
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}


	/**
	 * 设置群成员备注
	 */
	public static RequestBody setGroupUserRemark(int uid, int gid, String remark){
		// Sets the user's remark inside group gid.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "setGroupUserRemark");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);
			requestParam.put("remark", remark);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// uid signs the request.
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}


	/**
	 * 解散群聊
	 */
	public static RequestBody disbandGroup(int uid, int gid){
		// Disbands group gid. The same uid goes in the body and into the signature.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "disbandGroup");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// uid signs the request.
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}



	/**
	 * 退出群聊
	 */
	public static RequestBody quitChatGroup(int uid, int gid){
		// Leaves chat group gid.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "quitChatGroup");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// uid signs the request.
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}



	/**
	 * 获取成员的列表
	 */
	public static RequestBody getChatUsers(int uid, int gid, int start, int length){
		// Members of a group, paged by start and length.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getChatUsers");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);
			// start and length are sent unchecked.
			requestParam.put("start", start);
			requestParam.put("length", length);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// uid signs the request.
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}


	/**
	 * 加入群聊接口
	 */
	public static RequestBody joinChatGroup(int uid, int gid, int authorUid, String remark){
		// Asks to join a group, with an optional remark.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "joinChatGroup");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);
			// author_uid is always sent together with gid.
			requestParam.put("author_uid", authorUid);

			// An empty remark is left out rather than sent as empty content.
			if (!ActivityLib.isEmpty(remark)) {
				requestParam.put("content", remark);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// uid signs the request.
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}


	/**
	 * 处理入群的接口
	 */
	public static RequestBody handleRequest(int uid, int gid, int tuid, int status){
		// Handles a join request. tuid is the requesting user, and status is passed through.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "handleRequest");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);
			// tuid differs from uid, which is the user doing the handling.
			requestParam.put("tuid", tuid);
			// status is sent unchecked.
			requestParam.put("status", status);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// uid signs the request.
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}



	/**
	 * 获取入群成员.
	 */
	public static RequestBody getPendingRequests(int uid, int gid, int tid){
		// Pending join requests for a group.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getPendingRequests");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);
			// tid is sent under "id" as the paging cursor.
			requestParam.put("id", tid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// uid signs the request.
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}


	/**
	 * 群聊详情
	 */
	public static RequestBody getGroupChatList(int tid, int gid, String listModel){

		// Messages of a group chat, paged by id.
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getGroupChatList");
			requestParam.put("id", tid);
			requestParam.put("gid", gid);
			// The key is "listModel", with "Model", while other builders send "listMode".
			requestParam.put("listModel", listModel);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A token uid of 0 is passed here and in getChatUserInfo, unlike the other groupChat
		// calls, which pass uid.
		RequestBody body = requestParam1("groupChat", 0, requestParam);
		return body;
	}



	/**
	 * Info about one chat member. tid is sent as "uid".
	 */
	public static RequestBody getChatUserInfo(int tid, int gid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getChatUserInfo");
			// The member id goes under "uid", so the body carries no id of the requester.
			requestParam.put("uid", tid);
			requestParam.put("gid", gid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed through uid 0.
		RequestBody body = requestParam1("groupChat", 0, requestParam);
		return body;
	}


	/**
	 * This overload sends no "action" and goes to the "doTask" endpoint. The other overload adds
	 * an action and goes through "guest".
	 */
	public static RequestBody doTask(int tid, String first, String type){
		// Reports a task. first is the task name.
		JSONObject requestParam = new JSONObject();
		try {
			// tid is sent as "uid".
			requestParam.put("uid", tid);
			// The first argument goes under "task".
			requestParam.put("task", first);
			requestParam.put("type", type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed through uid 0 on the "doTask" command.
		RequestBody body = requestParam1("doTask", 0, requestParam);
		return body;
	}


	/**
	 * Overloads differ only by parameter types, so swapping the int and String arguments picks a
	 * different endpoint.
	 */
	public static RequestBody doTask(String param, int param_time_1, String invite){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "doTask");
			// The int argument is the uid; "task" comes from the third argument.
			requestParam.put("uid", param_time_1);
			requestParam.put("task", invite);
			// position is sent only when param is non-empty.
			if (!ActivityLib.isEmpty(param)) {
				requestParam.put("position", param);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// "guest" is token-free, so the fixed literal signs this request.
		RequestBody body = requestParam1("guest", 0, requestParam);
		return body;
	}


    private static final int[] codeTable = null;


    /**
     * 发表聊天
     * 
     * @param uid
     * @param gid
     * @param device
     * @param content
     * @param id
     * @param attachmentList
     * @param type
     * @param dataImage （图片）
     * @param dataAction （操作）
     * @param dataTitle （标题）
     * @param dataContent （内容）
     */
    public static RequestBody postGroupChat(int uid, int gid, String device,
            String content, int id,
            ArrayList<SnsAttachment> attachmentList,
            String type, String dataImage, String dataAction,
            String dataTitle, String dataContent) {
        // Whatever fields were set before a JSONException are still sent, because the request is
        // built after the catch.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "postGroupChat");
            object.put("uid", uid);
            object.put("gid", gid);
            // device is passed through as given.
            object.put("device", device);
            object.put("content", content);
            // id is always sent, including 0.
            object.put("id", id);

            JSONArray attArray = new JSONArray();
            JSONArray voiceArray = new JSONArray();
            // Any failure while reading attachments is swallowed, so the message still goes out
            // with whatever attachments were collected before the failure.
            try {
                if (attachmentList != null && attachmentList.size() > 0) {
                    for (int index = 0; index < attachmentList.size(); index++) {
                        SnsAttachment att = attachmentList.get(index);
                        // Type 1 goes to "attachment"; every other type, voice or not, ends up in
                        // "voice".
                        if (att.getAttachmentType() == 1) {
                            attArray.put(att.toServerJSONObject());
                        } else {
                            voiceArray.put(att.toServerJSONObject());
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Both arrays are always sent, even when empty, so the server always receives the
            // "attachment" and "voice" keys.
            object.put("attachment", attArray);
            object.put("voice", voiceArray);


            // type and the data_ fields are sent as given, and a null removes a key.
            object.put("type", type);
            object.put("data_image", dataImage);
            object.put("data_action", dataAction);
            object.put("data_title", dataTitle);
            object.put("data_content", dataContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike most group calls below, this one passes the real uid to requestParam1 rather than
        // 0.
        return requestParam1("groupChat", uid, object);
    }


    /**
     * 搜索群组
     */
    public static RequestBody searchChatGroups(String key_word, int id) {
        // Searches groups by keyword, with id as the paging cursor.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "searchChatGroups");
            // The keyword key is "key_word", with an underscore.
            object.put("key_word", key_word);
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No uid is sent for a search, so 0 is passed.
        return requestParam1("groupChat", 0, object);
    }


    /**
     * 编辑群资料
     */
    public static RequestBody editChatGroupInfo(int uid, int gid, String name, int category,
            String introduction, ArrayList<SnsAttachment> cover) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "editChatGroupInfo");
            // uid and gid are always sent, even when every editable field is skipped.
            object.put("uid", uid);
            object.put("gid", gid);
            // Only non-empty fields are sent, so a field left blank keeps its server value instead
            // of being cleared.
            if (!ActivityLib.isEmpty(name)) {
                object.put("name", name);
            }

            // -1 (or any negative value) means "leave the category unchanged"; 0 is still a valid
            // category and is sent.
            if (category > -1) {
                object.put("category", category);
            }

            if (!ActivityLib.isEmpty(introduction)) {
                object.put("introduction", introduction);
            }


            JSONArray array = new JSONArray();

            // The "cover" key is added only when the list is non-empty. If every entry lacks a
            // server path, an empty array is still sent.
            if (cover != null && cover.size() > 0) {
                for (int i = 0; i < cover.size(); ++i) {
                    SnsAttachment sa = cover.get(i);
                    // Only attachments that already have a server path are sent; local-only
                    // entries are skipped without notice.
                    if (!ActivityLib.isEmpty(sa.getServerPath())) {
                        array.put(sa.getServerPath());
                    }
                }
                object.put("cover", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("groupChat", 0, object);
    }


    /**
     * 获取群资料
     * 
     * @param uid
     * @param gid
     */
    public static RequestBody getChatGroupInfo(int uid, String gid) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getChatGroupInfo");
            // uid is sent in the body, while the signature uses the logged-in user.
            object.put("uid", uid);
            // The gid is a String here, unlike the int gid in the other group calls, so it is sent
            // as a JSON string.
            object.put("gid", gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("groupChat", 0, object);
    }


    /**
     * 设置群管理员
     * 
     * @param uid
     * @param gid
     * @param tuid
     * @param role
     */
    public static RequestBody setChatGroupAdmins(int uid, int gid, int tuid, int role) {
        // Sets a member's role in a group.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "setChatGroupAdmins");
            object.put("uid", uid);
            object.put("gid", gid);
            // tuid is the member whose role changes.
            object.put("tuid", tuid);
            // role is passed through unchecked.
            object.put("role", role);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("groupChat", 0, object);
    }


    /**
     * 邀请好友到群
     */
    public static RequestBody inviteFansToChatGroup(int uid, int gid, int tuid) {
        // Invites a user into a group.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "inviteFansToChatGroup");
            object.put("uid", uid);
            object.put("gid", gid);
            // tuid is the invited user.
            object.put("tuid", tuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("groupChat", 0, object);
    }


    /**
     * 获取信纸列表
     * 
     * @param uid
     * @param id
     * @return
     */
    public static RequestBody getLetterPaperList(int uid, int id, String brandid) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("action", "getLetterPaperList");
            // uid also signs the request in both branches below.
            mJsonObject.put("uid", uid);
            // The brand id goes under the key "type", not "brandid".
            mJsonObject.put("type", brandid);
            mJsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same action goes to the "shop" endpoint when logged in with a token, and otherwise
        // to the "guest" endpoint.
        if (FApplication.checkLoginAndToken()) {
            return requestParam1("shop", uid, mJsonObject);
        } else {
            return requestParam1("guest", uid, mJsonObject);
        }
    }


    /**
     * 获取推荐分类列表
     * 
     * @param uid
     * @return
     */
    public static RequestBody getCategoriesRecommandList(int uid) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("action", "getCategoriesRecommandList");
            // uid is always in the body, including 0.
            mJsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here a uid of 0 alone selects the guest endpoint; the login and token state is not
        // checked as it is in getLetterPaperList.
        if (uid == 0) {
            return requestParam1("guest", uid, mJsonObject);
        } else {
            return requestParam1("shop", uid, mJsonObject);
        }
    }


    /**
     * 
     * 自定义表情解析
     * 
     * @param uid
     * @param content
     * @param msgType
     * @return
     */
    public static RequestBody parseEmotion(int uid, String content, String msgType) {
        // Asks the server to parse custom emotions in a message.
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("action", "parseEmotion");
            mJsonObject.put("uid", uid);
            mJsonObject.put("content", content);
            // msgType is passed through as given.
            mJsonObject.put("msgType", msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // uid signs, and 0 becomes the logged-in uid.
        return requestParam1("shop", uid, mJsonObject);
    }


    /**
     * 
     * 购买信纸
     * 
     * @param uid
     * @param id
     * @return
     */
    public static RequestBody buyPaper(int uid, int id) {
        // Buys a letter paper.
        JSONObject mJsonObject = new JSONObject();
        try {
            // The action is "buyLetterPaper", not the method name.
            mJsonObject.put("action", "buyLetterPaper");
            mJsonObject.put("uid", uid);
            mJsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // uid signs the request.
        return requestParam1("shop", uid, mJsonObject);
    }


    /**
     * 
     * 获取用户已购买的信纸列表
     * 
     * @param uid
     * @param id
     * @return
     */
    public static RequestBody getMyPaperList(int uid, int id) {
        // Papers the user already owns, paged by id.
        JSONObject mJsonObject = new JSONObject();
        try {
            // The action is "getMyLetterPaperList".
            mJsonObject.put("action", "getMyLetterPaperList");
            mJsonObject.put("uid", uid);
            mJsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // uid signs the request.
        return requestParam1("shop", uid, mJsonObject);
    }


    /**
     * 
     * 信纸详情
     * 
     * @param uid
     * @param id
     * @return
     */
    public static RequestBody getPaperDetail(int uid, int id) {
        // Details of one paper.
        JSONObject mJsonObject = new JSONObject();
        try {
            // The action is "getLetterPaperDetail".
            mJsonObject.put("action", "getLetterPaperDetail");
            mJsonObject.put("uid", uid);
            mJsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // uid signs the request.
        return requestParam1("shop", uid, mJsonObject);
    }


    /**
     * 
     * 生成附件数组,每张图片附带其宽高信息
     * 
     * @param mlist1
     * @param mlist3
     * @return
     */
    public static JSONArray getAttachmentArray(ArrayList<String> mlist1,
            ArrayList<String> mlist3) {
        JSONArray attachment = new JSONArray();
        try {
            // Both lists must be non-empty. Otherwise the result is an empty array, not null.
            if (mlist1 != null && mlist1.size() > 0 && mlist3 != null && mlist3.size() > 0) {
                // Entries are paired by index: the i-th path takes its width and height from the
                // i-th entry of mlist3. If mlist3 is shorter, the exception is swallowed and the
                // array holds only the pairs built before that index.
                for (int i = 0; i < mlist1.size(); i++) {
                    JSONObject mJsonObject = new JSONObject();
                    // Both strings are trimmed before use. A null element throws, and the loop
                    // stops at that element.
                    mJsonObject.put("path", mlist1.get(i).trim());
                    // getWH is given the trimmed second string, and its result is stored as
                    // "info".
                    mJsonObject.put("info", XxtBitmapUtil.getWH(mlist3.get(i).trim()));
                    attachment.put(mJsonObject);
                }
            }
        } catch (Exception e) {
        }
        // The array is returned even after a failure, holding the pairs built before it.
        return attachment;
    }


    /**
     * 加入黑名单请求参数
     * 
     * @param uid
     * @param fUid
     */
    public static RequestBody getPutBlacklistParam(int uid, int fUid) {
        // There is no "action" key; the endpoint name "blacklistFollow" alone selects the
        // operation.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("fUid", fUid);
        } catch (Exception e) {
        }
        // uid signs the request.
        return ApiUtil.requestParam1("blacklistFollow", uid, json);
    }


    /**
     * 移除黑名单请求参数
     * 
     * @param uid
     * @param fUid
     */
    public static RequestBody getRelieveBlacklistParam(int uid, int fUid) {
        // Same body as getPutBlacklistParam; only the endpoint name differs.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("fUid", fUid);
        } catch (Exception e) {
        }
        // uid signs the request.
        return ApiUtil.requestParam1("relieveBlacklist", uid, json);
    }


    /**
     * 日记分享
     * 
     * @param uid
     * @param bodyId
     * @return
     */
    public static RequestBody diaryShare(int uid, String bodyId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("action", "diaryShare");
            mJsonObject.put("uid", uid);
            // bodyId is a string here, so it is sent as a JSON string.
            mJsonObject.put("bodyId", bodyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Share calls always pass 0 to requestParam1; the uid travels only inside the JSON body.
        return requestParam1("common", 0, mJsonObject);
    }


    /**
     * 话题分享
     * 
     * @param uid
     * @param tid
     * @param gid
     */
    public static RequestBody topicShare(int uid, int tid, int gid) {
        // Shares a group topic.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "topicShare");
            object.put("uid", uid);
            object.put("tid", tid);
            // gid and tid together identify the topic.
            object.put("gid", gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0 on "common".
        return requestParam1("common", 0, object);
    }


    /**
     * 图片分享
     * 
     * @param res （图片地址）
     * @param size （大小）
     * @param source （原图地址）
     */
    public static RequestBody photoShare(String res, String size, String source) {
        // Shares a picture by its address, size and source.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "photoShare");
            object.put("res", res);
            // size is a string and is sent as given.
            object.put("size", size);
            object.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "common" is not token-free, so the token part is included.
        return requestParam1("common", 0, object);
    }


    /**
     * 图片分享（未登录）
     * @param res
     * @param size
     * @param source
     * @return
     */
    public static RequestBody photoShareGuest(String res, String size, String source) {
        // Same body as photoShare; only the "guest" endpoint differs, for use when not logged in.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "photoShare");
            object.put("res", res);
            object.put("size", size);
            object.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("guest", 0, object);
    }


    /**
     * 获取个人看板列表请求参数
     * 
     * @param uid
     * @return
     * @throws JSONException
     */
    public static ArrayList<RequestParameter> getBoardlistParam(int uid) throws JSONException {
        // The body is an empty object. The uid reaches the request only through requestParam, and
        // the result is a parameter list rather than a RequestBody.
        JSONObject json = new JSONObject();
        // The empty object is serialised as "{}" and then signed.
        return requestParam("getBoardList", uid, json.toString());
    }


    /**
     * 发送消息
     * 
     * @param go_type
     * @param uid
     * @param mUid
     * @param id
     * @param content
     * @param list
     * @param dataImage （图片）
     * @param dataAction （操作）
     * @param dataTitle （标题）
     * @param dataContent （内容）
     * @return
     */
    public static RequestBody sendMessage(int go_type, int uid, int mUid, int id, String content,
            ArrayList<SnsAttachment> list, String dataImage, String dataAction,
            String dataTitle, String dataContent) {
        JSONObject json = new JSONObject();
        try {
            // go_type is sent unchecked.
            json.put("go_type", go_type);
            json.put("uid", uid);
            // mUid is the other party of the conversation, while uid is the sender.
            json.put("mUid", mUid);
            // id is sent only when positive, so 0 or a negative value omits it entirely.
            if (id > 0) {
                json.put("id", id);
            }
            // content is sent even when empty.
            json.put("content", content);

            JSONArray attArray = new JSONArray();
            JSONArray voiceArray = new JSONArray();
            try {
                if (list != null && list.size() > 0) {
                    for (int index = 0; index < list.size(); index++) {
                        SnsAttachment att = list.get(index);
                        // Same split as postGroupChat: type 1 goes to "attachment" and all other
                        // types go to "voice". Failures are swallowed and whatever was built so
                        // far is sent.
                        if (att.getAttachmentType() == 1) {
                            attArray.put(att.toServerJSONObject());
                        } else {
                            voiceArray.put(att.toServerJSONObject());
                        }
                    }
                }
            } catch (Exception e) {
            }
            json.put("attachment", attArray);
            json.put("voice", voiceArray);

            // The data_ fields are sent as given, and a null removes a key.
            json.put("data_image", dataImage);
            json.put("data_action", dataAction);
            json.put("data_title", dataTitle);
            json.put("data_content", dataContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // uid signs the request.
        return requestParam1("sendMessage", uid, json);
    }


    /**
     * 获取收件箱请求参数
     * 
     * @param uid
     * @param start
     * @param length
     * @return
     * @throws JSONException
     */
    public static ArrayList<RequestParameter> getInboxParam(int uid, int start, int length)
            throws JSONException {
        // JSONException propagates to the caller here, unlike the RequestBody builders, which
        // swallow it.
        JSONObject json = new JSONObject();
        // All three values are always sent, with no guards.
        json.put("uid", uid);
        json.put("start", start);
        json.put("length", length);
        // uid signs the request.
        return ApiUtil.requestParam("getMessageInbox", uid, json.toString());
    }


    /**
     * 获取发件箱请求参数
     * 
     * @param uid
     * @param start
     * @param length
     * @return
     * @throws JSONException
     */
    public static ArrayList<RequestParameter> getOutboxParam(int uid, int start, int length)
            throws JSONException {
        // Outbox list, with the same shape as getInboxParam.
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("start", start);
        json.put("length", length);
        // uid signs the request.
        return ApiUtil.requestParam("getMessageOutboxList", uid, json.toString());
    }


    /**
     * 移除消息
     * 
     * @param uid
     * @param mUid
     * @param id（消息id）
     */
    public static RequestBody removeMessage(int uid, int mUid, int id) {
        JSONObject json = new JSONObject();
        try {
            // uid is always sent and also signs the request.
            json.put("uid", uid);
            // mUid and id are each optional. Non-positive values are omitted, so the server
            // receives only the identifiers that were given.
            if (mUid > 0) {
                json.put("mUid", mUid);
            }
            if (id > 0) {
                json.put("id", id);
            }
        } catch (JSONException e) {

        }
        // Goes to "removeMessage", with no action key.
        return requestParam1("removeMessage", uid, json);
    }


    /**
     * 获取消息列表请求参数
     * 
     * @param uid
     * @return
     */
    public static RequestBody getMessageList(int uid) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            // updateTime is always the constant 1; callers cannot change it.
            json.put("updateTime", 1);
        } catch (JSONException e) {
        }
        // uid signs the request.
        return ApiUtil.requestParam1("getMessageList", uid, json);
    }


    /**
     * 获取消息详情
     * 
     * @param mUid
     * @param id
     * @param listMode
     * @param start
     * @param length
     * @param uid
     * @return
     */
    public static RequestBody getMessageInfoList(int mUid, int id, String listMode, int start,
            int length, int uid) {
        JSONObject json = new JSONObject();
        try {
            // uid is always sent.
            json.put("uid", uid);
            // mUid is always sent, including 0.
            json.put("mUid", mUid);
            if (id > 0) {
                json.put("id", id);
            }
            // listMode is omitted when null, but an empty string is still sent.
            if (listMode != null) {
                json.put("listMode", listMode);
            }
            // start and length are sent together or not at all. For example, start=0 with
            // length=20 sends both, while length=0 sends neither.
            if (start >= 0 && length > 0) {
                json.put("start", start);
                json.put("length", length);
            }
        } catch (JSONException e) {

        }
        // uid signs the request.
        return ApiUtil.requestParam1("getMessageInfo", uid, json);
    }


    /**
     * 投诉请求参数
     * 
     * @param uid
     * @param rUid
     * @param reasonType
     * @param reasonRemark
     * @param type
     * @param action
     * @param content
     */
    public static RequestBody postInformParam(int uid, int rUid, int reasonType,
            String reasonRemark, int type, String action, JSONObject content) {
        JSONObject json = new JSONObject();
        try {
            // uid is the reporter and rUid the reported user.
            json.put("uid", uid);
            // rUid is always sent.
            json.put("rUid", rUid);
            json.put("reasonType", reasonType);
            json.put("reasonRemark", reasonRemark);
            json.put("type", type);
            json.put("action", action);
            // content is put as a nested JSONObject, so it is serialized as an object, not as a
            // string. A null content removes the key.
            json.put("content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // uid signs the request.
        return ApiUtil.requestParam1("postReport", uid, json);
    }


    /**
     * 获取信息卡片的信息
     * 
     * @param uid
     * @return
     */
    public static RequestBody fetchUserInfo(long uid) {
        // The uid is a long here; non-positive values omit it. requestParam1 always receives 0.
        JSONObject json = new JSONObject();
        try {
            if (uid > 0) {
                json.put("uid", uid);
            }
        } catch (JSONException e) {

        }
        // Signed as the logged-in user.
        return ApiUtil.requestParam1("fetchUserInfo", 0, json);
    }


    /**
     * 获取自定义标签请求参数
     * 
     * @param uid
     * @return
     */
    public static RequestBody getCheckAbilityCondition(int uid) {
        // Checks whether the user meets the condition for adding an ability tag.
        JSONObject json = new JSONObject();
        try {
            if (uid > 0) {
                json.put("uid", uid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return ApiUtil.requestParam1("checkAbilityCondition", 0, json);
    }


    /**
     * 增加个人标签请求参数
     * 
     * @param uid
     * @param label
     * @param content
     * @return
     */
    public static RequestBody getAbilityAddResult(int uid, String label, String content) {
        JSONObject json = new JSONObject();
        try {
            if (uid > 0) {
                json.put("uid", uid);
            }
            // label and content are sent only as a pair. If either one is null, neither is sent.
            if (label != null && content != null) {
                json.put("label", label);
                json.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return ApiUtil.requestParam1("addAbility", 0, json);
    }


    /**
     * 获取聊天室分类
     */
    public static RequestBody getChatRoomCategories() {
        // Chat room categories; only the action is sent.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getChatRoomCategories");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0 on "chatRoom".
        return requestParam1("chatRoom", 0, object);
    }


    /**
     * 获取聊天室列表
     * 
     * @param uid
     * @param category
     * @param id
     * @param length
     */
    public static RequestBody getChatRooms(int uid, int category, int id, int length) {
        // Room list. All four values are always sent, unlike the guarded room calls below.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getChatRooms");
            object.put("uid", uid);
            object.put("category", category);
            // id is the paging cursor.
            object.put("id", id);
            object.put("length", length);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("chatRoom", 0, object);
    }


    /**
     * 获取用户聊天室
     * 
     * @param uid
     */
    public static RequestBody getUserChatRooms(int uid) {
        // Rooms of one user; uid is always sent.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getUserChatRooms");
            object.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("chatRoom", 0, object);
    }


    /**
     * 创建聊天室
     * 
     * @param uid
     * @param name
     * @param category
     * @param content
     * @param question
     * @param answer
     * @return
     */
    public static RequestBody createChatRoom(int uid, String name, int category, String content,
            String question, String answer) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "createChatRoom");
            // In the chat-room calls, non-positive uid or rid values are left out of the body
            // rather than sent as 0.
            if (uid > 0) {
                object.put("uid", uid);
            }
            // All four strings must be non-null for any room field, including category, to be
            // sent. Otherwise only the action and the uid go out.
            if (name != null && content != null && question != null && answer != null) {
                object.put("name", name);
                object.put("category", category);
                object.put("content", content);
                object.put("question", question);
                object.put("answer", answer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("chatRoom", 0, object);
    }


    /**
     * 获取聊天室详细信息
     * 
     * @param uid
     * @param rid
     * @return
     */
    public static RequestBody getChatRoomInfo(int uid, int rid) {
        // Room details. uid and rid are each optional, and only positive values are sent.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getChatRoomInfo");
            if (uid > 0) {
                object.put("uid", uid);
            }
            if (rid > 0) {
                object.put("rid", rid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("chatRoom", 0, object);
    }


    /**
     * 退出聊天室
     * 
     * @param uid
     * @param rid
     * @return
     */
    public static RequestBody quitChatRoom(int uid, int rid) {
        // Leaves a room; guarded the same way as getChatRoomInfo.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "quitChatRoom");
            if (uid > 0) {
                object.put("uid", uid);
            }
            if (rid > 0) {
                object.put("rid", rid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("chatRoom", 0, object);
    }


    /**
     * 加入聊天室
     * 
     * @param uid
     * @param rid
     * @return
     */
    public static RequestBody joinChatRoom(int uid, int rid) {
        // Joins a room; same guards as quitChatRoom.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "joinChatRoom");
            if (uid > 0) {
                object.put("uid", uid);
            }
            if (rid > 0) {
                object.put("rid", rid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("chatRoom", 0, object);
    }


    /**
     * 解散聊天室
     * 
     * @param uid
     * @param rid
     * @return
     */
    public static RequestBody disbandChatRoom(int uid, int rid) {
        // Disbands a room; same guards as the other room calls.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "disbandChatRoom");
            if (uid > 0) {
                object.put("uid", uid);
            }
            if (rid > 0) {
                object.put("rid", rid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("chatRoom", 0, object);
    }


    /**
     * 设置聊天室用户为活跃
     * 
     * @param uid
     * @param rid
     * @return
     */
    public static RequestBody setUserActive(int uid, int rid) {
        // Marks the user active in a room.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "setUserActive");
            if (uid > 0) {
                object.put("uid", uid);
            }
            if (rid > 0) {
                object.put("rid", rid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("chatRoom", 0, object);
    }


    /**
     * 将用户移出聊天室
     * 
     * @param uid
     * @param rid
     * @param ruid
     * @return
     */
    public static RequestBody fireUserFromChatRoom(int uid, int rid, int ruid) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "fireUserFromChatRoom");
            if (uid > 0) {
                object.put("uid", uid);
            }
            if (rid > 0) {
                object.put("rid", rid);
            }
            // ruid is the user being removed, distinct from the acting uid. A non-positive value
            // omits it.
            if (ruid > 0) {
                object.put("ruid", ruid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("chatRoom", 0, object);
    }


    /**
     * 修改聊天室
     * 
     * @param uid
     * @param rid
     * @param name
     * @param content
     * @return
     */
    public static RequestBody modifyChatRoom(int uid, int rid, String name, String content) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "modifyChatRoom");
            if (uid > 0) {
                object.put("uid", uid);
            }
            if (rid > 0) {
                object.put("rid", rid);
            }
            // Empty name or content is left out, so only the fields that were filled in are
            // changed.
            if (!ActivityLib.isEmpty(name)) {
                object.put("name", name);
            }
            if (!ActivityLib.isEmpty(content)) {
                object.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("chatRoom", 0, object);
    }


    /**
     * 查询创建聊天室的条件
     * 
     * @param uid
     */
    public static RequestBody applyCRCreateCondition(int uid) {
        JSONObject object = new JSONObject();
        try {
            // The action string is "applyCreateCondition", while the method name says
            // applyCRCreateCondition.
            object.put("action", "applyCreateCondition");
            object.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("chatRoom", 0, object);
    }


    /*************************************
     * 常规访问
     *************************************/

    /**
     * 社团专家首页信息
     * 
     * @param start
     * @param length
     * @return
     * @throws JSONException
     */
    public static ArrayList<RequestParameter> getExpertListInfo(int start, int length)
            throws JSONException {
        // start and length are always sent.
        JSONObject json = new JSONObject();
        json.put("start", start);
        json.put("length", length);
        // uid 0 signs as the logged-in user.
        return ApiUtil.requestParam("getExpertList", 0, json.toString());
    }


    /**
     * 搜索日记
     * 
     * @param start
     * @param title
     */
    public static RequestBody getSearchDiary(int start, String title) {
        JSONObject json = new JSONObject();
        try {
            json.put("start", start);
            // title is optional, and length is fixed at 20 per page.
            if (title != null) {
                json.put("title", title);
            }
            json.put("length", 20);
        } catch (JSONException e) {

        }
        // Signed through uid 0.
        return ApiUtil.requestParam1("getSearchDiary", 0, json);
    }


    /**
     * 搜索话题
     * 
     * @param start
     * @param keyword
     * @return
     */
    public static RequestBody getFetchTopicInfo(int start, String keyword) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("action", "searchTopic");
            mJsonObject.put("start", start);
            // The page length is fixed at 20, and the keyword is sent under "key_word".
            mJsonObject.put("length", 20);
            if (keyword != null) {
                mJsonObject.put("key_word", keyword);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0 on "group".
        return requestParam1("group", 0, mJsonObject);
    }


    /**
     * 获取精选日记列表
     * 
     * @param start
     * @param category
     * @return
     */
    public static RequestBody getChosenDiary(int start, int category) {
        JSONObject mJsonObject = new JSONObject();
        try {
            // category and start are always sent.
            mJsonObject.put("category", category);
            mJsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // There is no "action" key; the endpoint "getHotDiary" selects the operation.
        return requestParam1("getHotDiary", 0, mJsonObject);
    }


    /**
     * 未登录状态，获取热门日记列表
     * 
     * @param start
     * @param category
     * @return
     */
    public static RequestBody getHotDiaryDiary(int start, int category) {
        // Hot diaries for a logged-out user, through "guest".
        JSONObject mJsonObject = new JSONObject();
        try {
            // The action carries the "ByGuest" suffix because the "guest" module selects the
            // operation by action.
            mJsonObject.put("action", "getHotDiaryByGuest");
            mJsonObject.put("start", start);
            mJsonObject.put("category", category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "guest" is token-free, so the fixed literal signs this request.
        return requestParam1("guest", 0, mJsonObject);
    }


    /**
     * 未登录状态，获取最新日记列表
     * 
     * @param id
     */
    public static RequestBody getLatestDiary(int id) {
        // Latest square diaries for a logged-out user.
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getSquareListByGuest");
            // id is the paging cursor and is always sent.
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest request.
        return requestParam1("guest", 0, json);
    }


    /**
     * 
     * 获取时间线请求参数
     * 
     * @param id
     * @param uid
     * @param bodyId
     * @param length
     * @return
     */
    public static RequestBody getTimeLine(int id, int uid, int bodyId, int length) {
        JSONObject json = new JSONObject();
        try {
            if (id > 0) {
                json.put("id", id);
            }
            // uid is checked with != 0, not > 0, so a negative uid is still sent. The same uid is
            // also passed to requestParam1.
            if (uid != 0) {
                json.put("uid", uid);
            }
            json.put("length", length);
            // bodyId and length are always sent, even when they are 0.
            json.put("bodyId", bodyId);
        } catch (Exception e) {
        }
        return ApiUtil.requestParam1("getTimeline", uid, json);
    }


    /**
     * 
     * 获取热门推荐日记请求参数
     * 
     * @param id
     * @param length
     * @param more
     * @return
     */
    public static RequestBody getHotRecommendDiary(int id, int length, int more) {
        JSONObject json = new JSONObject();
        try {
            // A non-positive id is omitted; length and more are always sent.
            if (id > 0) {
                json.put("id", id);
            }
            json.put("length", length);
            json.put("more", more);
        } catch (Exception e) {
        }
        // Signed through uid 0.
        return ApiUtil.requestParam1("getHotRecommendDiary", 0, json);
    }


    /**
     * 
     * 未登录状态，获取热门推荐日记请求参数
     * 
     * @param id
     * @param length
     * @param more
     * @return
     */
    public static RequestBody getHotRecommendDiaryByGuest(int id, int length, int more) {
        JSONObject json = new JSONObject();
        try {
            if (id > 0) {
                json.put("id", id);
            }
            // The guest endpoint needs an explicit action, while getHotRecommendDiary selects the
            // operation by endpoint name.
            json.put("action", "getHotRecommendDiary");
            json.put("length", length);
            json.put("more", more);
        } catch (JSONException e) {

        }
        // Token-free guest request.
        return requestParam1("guest", 0, json);
    }


    /**
     * 兑吧兑换 链接获取
     * 
     * @param redirect
     * @return
     */
    public static RequestBody getDuiBaAutoLoginUrlByGuest(String redirect) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getDuiBaAutoLoginUrl");
            // The guest variant sends no uid.
            json.put("redirect", redirect);
        } catch (JSONException e) {

        }
        // Token-free guest request.
        return requestParam1("guest", 0, json);
    }


    /**
     * uid 兑吧兑换 链接获取
     * 
     * @param uid
     * @param redirect
     * @return
     */
    public static RequestBody getDuiBaAutoLoginUrl(int uid, String redirect) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getDuiBaAutoLoginUrl");
            // uid is always sent, including 0.
            json.put("uid", uid);
            json.put("redirect", redirect);
        } catch (JSONException e) {

        }
        // The "user" endpoint is given 0 even though the uid is in the body.
        return requestParam1("user", 0, json);
    }


    /**
     * Unlike the other builders, this one lets JSONException escape to the caller and returns a
     * RequestParameter list instead of a RequestBody, so callers must handle the checked
     * exception.
     */
    public static ArrayList<RequestParameter> getChoosenLikeList(int lastId, String listMode, int next_create_time, int loadMount, int uid) throws JSONException {
        JSONObject param = new JSONObject();
        // Optional fields are omitted rather than sent as zero or null: a lastId of 0 or less, a
        // null listMode, or a next_create_time of 0 or less leaves that key out entirely, so the
        // server sees a first-page request.
        if (lastId > 0)
            param.put("id", lastId);
        if (listMode != null)
            param.put("listMode", listMode);
        if (next_create_time > 0)
            param.put("start", next_create_time);
        // length is always sent, even when loadMount is zero or negative; no range check is
        // applied here.
        param.put("length", loadMount);
        // uid signs, and 0 becomes the logged-in uid.
        return requestParam("getChosenLikeDiary", uid, param.toString());

    }

    /**
     * The push builders pass uid 0 to requestParam1 and carry the user id inside the JSON as "uid"
     * instead.
     */
    public static RequestBody getPushInfo(int uid){
        JSONObject param = new JSONObject();
        // JSONException from put is only printed, so on failure the request is still built and
        // sent with whatever keys were added before the exception.
        try {
            // uid is put before the action; key order does not change the signed text's meaning.
            param.put("uid",uid);
            param.put("action","getPushInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0 on "push".
        return requestParam1("push", 0, param);

    }

    /**
     * Same "push" group as the other push calls, but returned as a RequestParameter list through
     * requestParam with the JSON serialised to a string first.
     */
    public static ArrayList<RequestParameter> setStop(int uid, int master_control){
        JSONObject param = new JSONObject();
        try {
            param.put("uid", uid);
            param.put("action", "setStop");
            param.put("master_control", master_control);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Signed through uid 0, in the list form.
        return requestParam("push", 0, param.toString());
    }

    /**
     * Push switches for messages, follows and comments, each sent as an int.
     */
    public static RequestBody setPushTag(int uid, int messagePush, int followPush, int commentPush){
        JSONObject param = new JSONObject();
        try {
            param.put("uid", uid);
            param.put("action", "setPushTag");
            // The three push values are sent unchecked.
            param.put("messagePush", messagePush);
            param.put("followPush", followPush);
            param.put("commentPush", commentPush);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Signed through uid 0.
        return requestParam1("push", 0, param);
    }

    /**
     * This overload and the two-argument one below share the action "setPush"; what distinguishes
     * them on the server is which keys are present, here deviceSN, the display flags and the
     * quiet-hours range, there "extra".
     */
    public static RequestBody setPush(int uid, String deviceToken, int dndPush, int contentPush, int soundPush, int startHour, int endHour, String pushChannel){
        JSONObject param = new JSONObject();
        try {
            param.put("uid", uid);
            param.put("action", "setPush");
            // deviceToken goes under "deviceSN".
            param.put("deviceSN", deviceToken);
            // dndPush is sent as "dnd_set".
            param.put("dnd_set", dndPush);
            param.put("content_show", contentPush);
            param.put("sound_show", soundPush);
            // startHour and endHour are passed through unchecked; no ordering between them or hour
            // range is enforced here.
            param.put("startHour", startHour);
            param.put("endHour", endHour);
            // pushChannel is passed through as given.
            param.put("push_channel_type", pushChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("push", 0, param);
    }

    /**
     * Sends the client id under "extra" with the push channel fixed to "getui", regardless of any
     * channel chosen elsewhere.
     */
    public static RequestBody setPush(int uid,String cid){
        JSONObject param = new JSONObject();
        try {
            param.put("uid", uid);
            param.put("action", "setPush");
            // cid is sent under "extra".
            param.put("extra", cid);
            param.put("push_channel_type", "getui");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("push", 0, param);

    }

    /**
     * Also uses action "setPush"; the tag list travels as the "getui_list" array.
     */
    public static RequestBody setGCTags(int uid, ArrayList<String> tags){
        JSONObject param = new JSONObject();
        try {
            param.put("uid", uid);
            param.put("action", "setPush");
            JSONArray array = new JSONArray();
            // A null or empty tag list still sends "getui_list" as an empty array, never omits the
            // key, so the server always receives the field.
            if(tags!=null&&tags.size()>0) {
                for (int i = 0; i < tags.size();i++) {
                    // Tags are copied one by one in list order.
                    array.put(tags.get(i));
                }


            }
            param.put("getui_list", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("push", 0, param);
    }


    /**
     * The uid is given to requestParam1 rather than placed in the JSON, unlike the push calls.
     */
    public static RequestBody signout(int uid) {

        JSONObject param = new JSONObject();
        try {
            param.put("action", "signout");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // uid signs, and 0 becomes the logged-in uid.
        return requestParam1("user", uid, param);
    }

    /**
     * The action and its "condit" value of "all" are both fixed.
     */
    public static RequestBody getConnent() {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getConnent");
            // condit is always "all"; callers cannot narrow it.
            param.put("condit", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0 on "user".
        return requestParam1("user", 0, param);
    }


    /**
     * The account credentials and the one-time code go into a single JSON object; "extra" carries
     * openID here, the same key that setPush uses for a different value.
     */
    public static RequestBody accountBind(String key, String password, String type, String openID, String code) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "accountBind");
            param.put("account", key);
            // The password is sent as passed.
            param.put("passwd", password);
            param.put("type", type);
            param.put("extra", openID);
            param.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0, so as the logged-in user.
        return requestParam1("user", 0, param);
    }


    /**
     * mKey is sent as "phone"; the uid is read from the current MyPeopleNode, not passed in by the
     * caller.
     */
    public static RequestBody reBindPhone(String mKey, String password, String type, String code) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "rebindPhone");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("passwd", password);
            param.put("phone", mKey);
            param.put("code", code);
            param.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("user", 0, param);
    }

    /**
     * The argument named key is sent as "type", so callers pass the binding type here, not an
     * account value.
     */
    public static RequestBody accountUnbind(String key) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "accountUnbind");
            param.put("type", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("user", 0, param);
    }


    /**
     * Routes to "shop" when FApplication.checkLoginAndToken() reports a logged-in user with a
     * token, otherwise to "guest"; in both branches the current node's uid is passed along.
     */
    public static RequestBody getEmotionList(int id, String type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getEmotionList");
            // The body uid is read from MyPeopleNode in both routes.
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
            param.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The login check is evaluated at build time, so a body built before login keeps the
        // "guest" route even if sent afterwards.
        return FApplication.checkLoginAndToken()
            ? requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param)
                : requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);

    }


    /**
     * Details of one emotion pack.
     */
    public static RequestBody getEmotionDetail(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getEmotionDetail");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always goes to "shop", with no guest route.
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }


    /**
     * Buys an emotion pack by id.
     */
    public static RequestBody getBuyEmotion(int id) {
        JSONObject param = new JSONObject();
        try {
            // The action is "buyEmotion".
            param.put("action", "buyEmotion");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * Emotion packs the user owns, paged by id.
     */
    public static RequestBody getMyEmotionList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMyEmotionList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always "shop", signed as the logged-in user.
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * Here the guest branch passes uid 0 to requestParam1 while the shop branch passes the real
     * uid, unlike getEmotionList which passes the uid in both.
     */
    public static RequestBody getRecommendGoodsList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getRecommendGoodsList");
            // The body uid is the stored one in both routes.
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return FApplication.checkLoginAndToken() ?
                requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param) :
                requestParam1("guest", 0, param);

    }


    /**
     * Both branches pass uid 0 to requestParam1; the user id travels only inside the JSON.
     */
    public static RequestBody getFontList(String type, int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getFontList");
            // The body uid is read from MyPeopleNode even on the guest route.
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("type", type);
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return FApplication.checkLoginAndToken() ?
                requestParam1("shop", 0, param) :
                requestParam1("guest", 0, param);
    }


    /**
     * Details of one font; always on "shop".
     */
    public static RequestBody getFontDetail(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getFontDetail");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("shop", 0, param);
    }


    /**
     * exchangeCode is accepted but not put into the JSON, so only the id and uid are sent.
     */
    public static RequestBody buyFont(int id,String exchangeCode) {
        // Buys a font by id.
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyFont");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("shop", 0, param);
    }

    /**
     * Fonts the user owns.
     */
    public static RequestBody getMyFontList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMyFontList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("shop", 0, param);
    }

    /**
     * Skin list on "shop", with type passed through.
     */
    public static RequestBody getSkinList(int id, String type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getSkinList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("type", type);
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("shop", 0, param);
    }

     /**
      * Same action and keys as getSkinList; only the "guest" group differs.
      */
     public static RequestBody getGuestSkinList(int id, String type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getSkinList");
            // The body uid still comes from MyPeopleNode.
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("type", type);
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest request.
        return requestParam1("guest", 0, param);
    }

    /**
     * Buys a skin by id.
     */
    public static RequestBody getBuySkin(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buySkin");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed with the logged-in uid read directly.
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * Skins the user owns.
     */
    public static RequestBody getMySkinList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMySkinList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("shop", 0, param);
    }

    /**
     * Does not go through requestParam1: the JSON is form-encoded directly as a single "param"
     * field with no action, group or uid added.
     */
    public static RequestBody getSmallRoutineAuthorize(String touser, String formid, String appid,String model, String page, String content){
        JSONObject param = new JSONObject();
        try {
            param.put("touser", touser);
            // The JSON keys differ from the argument names: formid goes out as template_id, appid
            // as scene, model as title and page as data.
            param.put("template_id", formid);
            param.put("scene", appid);
            param.put("title", model);
            param.put("data", page);
            // content is sent under its own name.
            param.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole object is serialised into one form value, so nested quoting is left to the
        // form encoder.
        FormEncodingBuilder builder = new FormEncodingBuilder().add("param", param.toString());
        // This body carries no time, signature or appInfo fields.
        RequestBody body = builder.build();
        return body;
    }

    /**
     * pageNumber is sent as "category", not as a page index; the shop and guest pairs below differ
     * only in the group passed to requestParam1.
     */
    public static RequestBody getGuestPlannerModelList(int id,int pageNumber) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerTempletsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // pageNumber goes under "category".
            param.put("category", pageNumber);
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route, with the stored uid as hostUid.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * The shop twin of getGuestPlannerModelList.
     */
    public static RequestBody getPlannerModelList(int id,int pageNumber) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerTempletsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("category", pageNumber);
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * The arguments are remapped: pageNumber becomes "kind" and id becomes "numberOfPhoto", and no
     * "id" key is sent at all.
     */
    public static RequestBody getPlannerSelectorList(int pageNumber,int id) {
        // Template list keyed by kind and photo count.
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerTempletsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("kind", pageNumber);
            param.put("numberOfPhoto", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * The guest twin of getPlannerSelectorList, with the same remapped keys.
     */
    public static RequestBody getGuestPlannerSelectorList(int pageNumber,int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerTempletsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("kind", pageNumber);
            param.put("numberOfPhoto", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }


    /**
     * Sent as guest with uid 0 and no "uid" key in the JSON, so the request carries no user
     * identity.
     */
    public static RequestBody getPlannerResList(int id, String type) {
        // Resources by id and type.
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getResourcesById");
            param.put("type", type);
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest request.
        return requestParam1("guest", 0, param);
    }

    /**
     * The list type is always "all"; callers cannot narrow it through this method.
     */
    public static RequestBody getGuestPlannerPaperList(int id) {
        // Planner paper list on the guest route.
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerPapersList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route, with the stored uid as hostUid.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * The shop twin of getGuestPlannerPaperList.
     */
    public static RequestBody getPlannerPaperList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerPapersList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }


    /**
     * The int named type is sent as "category", while the string key "type" is fixed to "all"; the
     * same pattern holds for the sticker and tag lists.
     */
    public static RequestBody getGuestPlannerBrushList(int id,int type) {
        // Brush list on the guest route.
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerNewBrushsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
            param.put("category", type);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * The shop twin of getGuestPlannerBrushList.
     */
    public static RequestBody getPlannerBrushList(int id, int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerNewBrushsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
            param.put("category", type);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }



    /**
     * Carries only the action; the uid reaches the server solely through requestParam1. The action
     * string is spelled "getHighligherList" and must stay matching the server.
     */
    public static RequestBody getHighLighterList() {
        // Highlighter list on "shop".
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getHighligherList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * The guest twin of getHighLighterList, with the same action spelling.
     */
    public static RequestBody getGuestHighLighterList() {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getHighligherList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }


    /**
     * Sticker list on the guest route.
     */
    public static RequestBody getGuestPlannerStickerList(int id,int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerNewStickersList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("category", type);
            param.put("id", id);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * The shop twin of getGuestPlannerStickerList.
     */
    public static RequestBody getPlannerStickerList(int id,int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerNewStickersList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("category", type);
            param.put("id", id);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }


    /**
     * Stickers the user owns.
     */
    public static RequestBody getMyPlannerStickerList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMyPlannerStickersList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }


    /**
     * Brushes the user owns.
     */
    public static RequestBody getMyBrushList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMyPlannerBrushsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * Templates the user owns.
     */
    public static RequestBody getMyModelList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMyPlannerTempletsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * Tag list on the guest route.
     */
    public static RequestBody getGuestPlannerTagList(int id,int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerNewTagsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("category", type);
            param.put("id", id);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * The shop twin of getGuestPlannerTagList.
     */
    public static RequestBody getPlannerTagList(int id,int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getPlannerNewTagsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("category", type);
            param.put("id", id);
            param.put("type", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * Tags the user owns.
     */
    public static RequestBody getMyPlannerTagList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMyPlannerTagsList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * Papers the user owns.
     */
    public static RequestBody getMyPlannerPaperList(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "getMyPlannerPapersList");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }


    /**
     * The buy calls come in shop/guest pairs with identical JSON; the group passed to
     * requestParam1 is the only difference, so the caller picks the pair member by login state.
     */
    public static RequestBody getBuySticker(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyPlannerStickers");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * The guest twin of getBuySticker.
     */
    public static RequestBody getBuyGuestSticker(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyPlannerStickers");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * Buys planner tags on "shop".
     */
    public static RequestBody getBuyTag(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyPlannerTags");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * The guest twin of getBuyTag.
     */
    public static RequestBody getBuyGuestTag(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyPlannerTags");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * Buys planner brushes on "shop".
     */
    public static RequestBody getBuyBrush(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyPlannerBrushs");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * The guest twin of getBuyBrush.
     */
    public static RequestBody getGuestBuyBrush(int id) {
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyPlannerBrushs");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), param);
    }

    /**
     * Only the shop variant exists for papers; there is no guest counterpart in this class.
     */
    public static RequestBody getBuyPaper(int id) {
        // Buys planner papers on "shop".
        JSONObject param = new JSONObject();
        try {
            param.put("action", "buyPlannerPapers");
            param.put("uid", MyPeopleNode.getPeopleNode().getUid());
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), param);
    }


    /**
     * 购买预备期表本参数
     * @param id
     * @return
     */
    public static RequestBody getBuyGuestPaper(int id) {
        // Purchases made before login go to the "guest" module; getBuyModel sends the same action
        // to "shop". The body is the same, and the module alone separates the two.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "buyPlannerPapers");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 购买系统模板接口
     * @param id
     * @return
     */
    public static RequestBody getBuyModel(int id) {
        // Buys a system template on "shop".
        JSONObject object = new JSONObject();
        try {
            object.put("action", "buyPlannerTemplets");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 预备期购买模板接口
     * @param id
     * @return
     */
    public static RequestBody getBuyGuestModel(int id) {
        // Same action and body as getBuyModel, but routed to "guest" instead of "shop".
        JSONObject object = new JSONObject();
        try {
            object.put("action", "buyPlannerTemplets");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 编辑单个手账
     *
     * @param id
     * @param data
     * @param coverS
     * @param cover
     * @return
     */
    public static RequestBody promoteBuildModel(int id, String data, String coverS, String cover, int category, int autoSave) {
        // If a put fails, the exception is swallowed with no log and the request still goes out
        // with whatever keys were already set. Keys are written in order, so an early failure
        // leaves later fields out.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "editPlannerTemplets");
            // id names the template being edited.
            object.put("id", id);
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("data", data);
            object.put("cover_s", coverS);
            object.put("cover", cover);
            object.put("category", category);
            // The autoSave argument is sent under the key "kind".
            object.put("kind", autoSave);
        } catch (Exception e) {
        }
        // Signed as the logged-in user on "postManage".
        return requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 编辑单个封面
     *
     * @param id
     * @param data
     * @return
     */
    public static RequestBody promoteBuildBootmgr(int id, String data, String coverS, int autoSave, int category) {
        // Argument order here is (autoSave, category), the reverse of promoteBuildModel's
        // (category, autoSave). Callers can swap the two ints without any compile error.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "editPlannerBootmgrs");
            object.put("id", id);
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("data", data);
            object.put("cover_s", coverS);
            // category is put before kind here, but the key names carry the meaning, not the
            // order.
            object.put("category", category);
            // As in promoteBuildModel, autoSave goes out as "kind".
            object.put("kind", autoSave);
        } catch (Exception e) {
        }
        // Signed as the logged-in user on "postManage".
        return requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取轮播图
     * @return
     */
    public static RequestBody getScrapBanner(){
        // Same body as getGuestScrapBanner. The module "shop" here versus "guest" there is the
        // only difference.
        JSONObject object = new JSONObject();
        try {
            object.put("action","getNewPlannerBanner");
            // type is fixed to "planner".
            object.put("type","planner");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
        } catch (Exception e) {
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取预备期轮播图
     * @return
     */
    public static RequestBody getGuestScrapBanner(){
        // The guest twin of getScrapBanner.
        JSONObject object = new JSONObject();
        try {
            object.put("action","getNewPlannerBanner");
            object.put("type","planner");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
        } catch (Exception e) {
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 预备期获取系统边框列表
     * @param id
     * @param category
     * @return
     */
    public static RequestBody getGuestPlannerFrameList(int id, int category){
        // The guest and shop frame lists build the same body, with type fixed at "all". Only the
        // module differs.
        JSONObject object = new JSONObject();
        try {
            object.put("action","getPlannerNewFramesList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("category",category);
            object.put("id",id);
            object.put("type","all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取系统边框列表
     * @param id
     * @return
     */
    public static RequestBody getPlannerFrameList(int id, int category){
        // The shop twin of getGuestPlannerFrameList.
        JSONObject object = new JSONObject();
        try {
            object.put("action","getPlannerNewFramesList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("category",category);
            object.put("id",id);
            object.put("type","all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取我的边框列表
     * @param id
     * @return
     */
    public static RequestBody getMyPlannerFrameList(int id){
        // There is no guest version of "my frames"; this always goes to "shop".
        JSONObject object = new JSONObject();
        try {
            object.put("action","getMyPlannerFramesList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 购买边框
     * @param id
     * @return
     */
    public static RequestBody getBuyFrame(int id){
        // getBuyGuestFrame is the same request sent to "guest".
        JSONObject object = new JSONObject();
        try {
            object.put("action","buyPlannerFrames");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 预备期购买边框
     * @param id
     * @return
     */
    public static RequestBody getBuyGuestFrame(int id){
        // The guest twin of getBuyFrame.
        JSONObject object = new JSONObject();
        try {
            object.put("action","buyPlannerFrames");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 预备期获取系统貼件列表
     * @param id
     * @param category
     * @return
     */
    public static RequestBody getGuestPlannerPluginList(int id, int category){
        // The plugin lists mirror the frame lists: same fields and "all" type, split by module
        // only.
        JSONObject object = new JSONObject();
        try {
            object.put("action","getPlannerNewPluginsList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("category",category);
            object.put("id",id);
            object.put("type","all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取系统貼件列表
     * @param id
     * @return
     */
    public static RequestBody getPlannerPluginList(int id, int category){
        // The shop twin of getGuestPlannerPluginList.
        JSONObject object = new JSONObject();
        try {
            object.put("action","getPlannerNewPluginsList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("category",category);
            object.put("id",id);
            object.put("type","all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取我的貼件列表
     * @param id
     * @return
     */
    public static RequestBody getMyPlannerPluginList(int id){
        // Plugins the user owns; always "shop".
        JSONObject object = new JSONObject();
        try {
            object.put("action","getMyPlannerPluginsList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 购买貼件
     * @param id
     * @return
     */
    public static RequestBody getBuyPlugin(int id){
        // getBuyGuestPlugin sends this same body to "guest".
        JSONObject object = new JSONObject();
        try {
            object.put("action","buyPlannerPlugins");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 预备期购买貼件
     * @param id
     * @return
     */
    public static RequestBody getBuyGuestPlugin(int id){
        // The guest twin of getBuyPlugin.
        JSONObject object = new JSONObject();
        try {
            object.put("action","buyPlannerPlugins");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Token-free guest route.
        return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    // 获取匿名列表，未登录时走预备期接口
    public static RequestBody getAnonymousList(int id, String type) {
        JSONObject object = new JSONObject();
        try {
            // Login state picks both the action name here and the module further down. The two
            // checks must stay in step, since "anonymousList" belongs to "anonymous" and
            // "getAnonymousList" belongs to "guest".
            if (FApplication.checkLoginAndToken()) {
                object.put("action", "anonymousList");
            } else {
                object.put("action", "getAnonymousList");
            }

            // type is passed through as given.
            object.put("type", type);
            // The body uid is the stored one in both routes.
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is the second call to checkLoginAndToken, separate from the one above. If login
        // state changed between the two calls, the action and the module could disagree.
        if (!FApplication.checkLoginAndToken()) {
            return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
        } else {
            return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
        }
    }


    public static RequestBody getLikeAnonymous(AnonymousNode anonymous) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "like");
            // bodyId comes from the node as it is.
            object.put("bodyId", anonymous.getBodyId());
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // This sends the opposite of the current state: a card already liked sends "dislike",
            // otherwise "like". The caller should update isMelike only after the server replies,
            // or the next tap will send the same value again.
            object.put("type", anonymous.isMelike() ? "dislike" : "like");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "anonymous".
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    // 匿名评论列表获取
    public static RequestBody getAnonymousCommentList(int id, int bodyId, String type, String sort, int length) {
        // The id is the paging marker and length is the page size. Both are passed through
        // unchecked, so a zero or negative length goes to the server as given.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "commentNew");
            object.put("bodyId", bodyId);
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("sort", sort);
            object.put("id", id);
            object.put("type", type);
            // 每次显示个数
            object.put("length", length);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * The parameter is spelled postionId, but the key sent is "positionId", the same key
     * deleteComment and getAnonymousChildCommentList use.
     */
    public static RequestBody getPostComment(String content, int bodyId, int pos, int postionId) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "postComment");
            // content is sent as given, with no filtering.
            object.put("content", content);
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
            // 位置
            object.put("pos", pos);
            // 底层回复的ID
            object.put("positionId", postionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "anonymous".
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }



    public static RequestBody getPostCard(String content, String bgType,
                                          String bgValue, int avatar, int nickname, int category) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "postCard");
            object.put("content", content);
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // bg_type and bg_value are passed through as given.
            object.put("bg_type", bgType);
            object.put("bg_value", bgValue);
            // Avatar and nickname are sent only when avatar is non-zero, so a zero avatar drops
            // both keys even if nickname is set.
            if (avatar != 0) {
                object.put("avatar", avatar);
                object.put("nickname", nickname);
            }
            // category is always sent.
            object.put("category", category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取消息列表
     *
     * @param id
     * @return
     */
    public static RequestBody getAnonymousMessageList(int id) {
        // Anonymous messages, paged by id.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "message");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // id is always sent, including 0.
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 删除消息列表
     *
     * @param id
     * @return
     */
    public static RequestBody removeMessageList(String id, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "removeMessage");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("type", type);
            // The one id string goes under the key that type names. Any type other than "id" or
            // "ids" sends no id at all, and only the uid and type are posted.
            if ("id".equals(type)) {
                object.put("id", id);
            } else if ("ids".equals(type)) {
                object.put("ids", id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 删除自己的卡片
     *
     * @param bodyId
     * @return
     */
    public static RequestBody deleteCard(int bodyId) {
        // Deletes the user's own card by body id.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "deleteCard");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取单个卡片详情
     *
     * @param bodyId
     * @return
     */
    public static RequestBody getCardDetail(int bodyId) {
        // Details of one card.
        JSONObject object = new JSONObject();
        try {
            // The action is "card".
            object.put("action", "card");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     *
     * 删除匿名评论
     * @param bodyid
     * @param pos
     * @param positionId
     * @return
     */
    public static RequestBody deleteComment(int bodyid, int pos, int positionId) {
        // Deletes an anonymous comment located by body id, pos and positionId.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "deleteComment");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyid);
            // pos and positionId together locate the comment.
            object.put("pos", pos);
            object.put("positionId", positionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取用户昵称和头像
     *
     * @return
     */
    public static RequestBody getNameAndAvatar() {
        // Only the action is sent. The user is identified by the uid passed to requestParam1, not
        // by a body field.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getNameAndAvatar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "anonymous".
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    // 获取匿名最新卡片
    public static RequestBody getNewCard() {
        JSONObject object = new JSONObject();
        try {
            // Like the anonymous list, a logged-out user gets a different action name and the
            // "guest" module. The check is repeated below and both branches must match.
            if (!FApplication.checkLoginAndToken()) {
                // 没登录用getAnonymousRecentCard
                object.put("action", "getAnonymousRecentCard");
            } else {
                object.put("action", "recentCard");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!FApplication.checkLoginAndToken()) {
            return requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), object);
        } else {
            return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
        }
    }


    /**
     * This uses the same "like" action as getLikeAnonymous, but carries a position and a
     * caller-chosen type. Here the caller decides between like and dislike.
     */
    public static RequestBody favorComment(int bodyId, int position, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "like");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
            object.put("position", position);
            // type is passed through, so the caller chooses between like and dislike.
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 底层评论交互
     *
     * @param bodyId
     * @param position
     * @param positionId
     * @return
     */
    public static RequestBody getAnonymousChildCommentList(int bodyId, int position, int positionId) {
        // Unlike the other anonymous calls, this body has no "uid". The only uid is the one in the
        // envelope.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getChildComments");
            object.put("bodyId", bodyId);
            object.put("position", position);
            object.put("positionId", positionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    //获取分类列表
    public static RequestBody getAnonymousCategoryList() {
        JSONObject object = new JSONObject();
        try {
            // Only the action is sent; the route depends on the login state.
            object.put("action", "getAnonymousCategoryList");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (FApplication.checkLoginAndToken()) {
            return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
        } else {
            // Logged-out category requests go to the "guest" module with uid 0 rather than the
            // stored uid. The listing by category below does the same, so a guest request never
            // carries a user id in its envelope.
            return requestParam1("guest", 0, object);
        }
    }


    //根据分类获取分类列表
    public static RequestBody getAnonymousListByCategory(int cid, int id) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getAnonymousListByCategory");
            // The body uid is the stored one even on the guest route.
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("category", cid);
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (FApplication.checkLoginAndToken()) {
            return requestParam1("anonymous", MyPeopleNode.getPeopleNode().getUid(), object);
        } else {
            // Same split as the category list: only a logged-in user with a token reaches
            // "anonymous"; otherwise "guest" gets uid 0, though the body still holds the stored
            // uid.
            return requestParam1("guest", 0, object);
        }
    }



    /**
     * The FM detail call sends the card id as "body_id" with an underscore. The other FM calls use
     * "bodyId".
     */
    public static RequestBody getAudioDetail(int bodyId) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "audioDetail");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("body_id", bodyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "FM".
        return requestParam1("FM", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取FM的用户列表
     * @param type 类型
     * @param start 分页标识
     * @return
     */
    public static RequestBody getFMList(int type, int start) {
        // FM list by type, with start as the paging marker.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "FMList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // type is an int here and is sent unchecked.
            object.put("type", type);
            object.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "FM".
        return requestParam1("FM", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 购买FM
     */
    public static RequestBody buyFM(int bodyId, int userCouponId) {
        // user_coupon_id is always sent, so a caller with no coupon must pass whatever value the
        // server takes as "none".
        JSONObject object = new JSONObject();
        try {
            object.put("action", "buyFM");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
            object.put("user_coupon_id", userCouponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("FM", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    public static RequestBody FMSendComment(int bodyId, int pos, int userCouponId, String content) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "FMSendComment");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
            // The pos argument goes out under the key "type", not "pos".
            object.put("type", pos);
            // content is sent as given.
            object.put("content", content);
            object.put("user_coupon_id", userCouponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("FM", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * @param bodyId
     * @param sort
     * @return
     */
    public static RequestBody listenFM(int bodyId, int sort) {
        // Records listening to an FM item with a sort value.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "listenFM");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
            // sort is an int here and is sent as given.
            object.put("sort", sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("FM", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取FM评论
     * @return
     */
    public static RequestBody getFMCommentList(int id, int bodyId, String type, String sort, int length, int lastUidTime) {
        // lastUidTime is an int, so it goes out as a 32-bit number.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "FMCommentList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("bodyId", bodyId);
            object.put("sort", sort);
            object.put("id", id);
            // length is sent unchecked.
            object.put("length", length);
            object.put("type", type);
            object.put("lastUidTime", lastUidTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("FM", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 设置粉签是否可以被别人关注
     *
     * @return
     */
    public static RequestBody setFollowRule(int rule) {
        // The rule value is passed straight to the "vip" module, and no range is checked here.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "followRule");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("rule", rule);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "vip".
        return requestParam1("vip", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取输入码的设备
     *
     * @return
     */
    public static RequestBody getDeviceInfo() {
        // This body has no "action" or "uid" key. The module name "deviceInfo" alone tells the
        // request apart, and the uid travels only in the envelope.
        JSONObject object = new JSONObject();
        try {
            object.put("manufacturer", Build.MANUFACTURER);
            object.put("model", Build.MODEL);
            object.put("device", Build.DEVICE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("deviceInfo", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 提交输入码
     *
     * @return
     */
    public static RequestBody submitDevice(String code){
        // Same device fields as getDeviceInfo plus the entered code under "diy", and again no
        // "action" key. The module "submitDevice" tells it apart.
        JSONObject object = new JSONObject();
        try {
            object.put("manufacturer", Build.MANUFACTURER);
            object.put("model", Build.MODEL);
            object.put("device", Build.DEVICE);
            object.put("diy", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("submitDevice", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 设置用户动态类型
     *
     * @param source
     * @return
     */
    public static RequestBody setSource(String source) {
        // The source string is sent as given, and null is not turned into an empty value here.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "source");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "vip".
        return requestParam1("vip", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取粉签日记
     * @param maxId
     * @param type
     * @return
     */
    public static RequestBody getCardList(int maxId, String type) {
        // maxId is sent as "id" and works as the paging marker for the card list.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getCardList");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id", maxId);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取粉签日记详情
     *
     * @param formyid
     * @return
     */
    public static RequestBody getVipCardDetail(int formyid) {
        // The formyid argument goes out as "id" under the action getCardDetail, not as bodyId.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getCardDetail");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            object.put("id", formyid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "shop".
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * 获取用户粉签设置页面的信息
     *
     * @return
     */
    public static RequestBody getUserSettingInfo() {
        // VIP settings page data; only the action and the uid are sent.
        JSONObject object = new JSONObject();
        try {
            object.put("action", "getUserSettingInfo");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "vip".
        return requestParam1("vip", MyPeopleNode.getPeopleNode().getUid(), object);
    }


    /**
     * Sets whether unfollow messages are pushed.
     */
    public static RequestBody setUserUnFollowMessage(boolean b) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "setUserUnFollowMessage");
            object.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // The boolean goes to the server as 1 or 0, not as a JSON boolean.
            if (b) {
                object.put("unFollowPush", 1);
            } else {
                object.put("unFollowPush", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("vip", MyPeopleNode.getPeopleNode().getUid(), object);
    }



	public static RequestBody shieldUser(int shieldUid) {
		JSONObject jo = new JSONObject();
		// The uid is read once here and reused for both the body and the signature.
		int uid = MyPeopleNode.getPeopleNode().getUid();
		try {
			jo.put("action", "shieldUser");
			// shieldUid is the user being blocked.
			jo.put("shieldUid", shieldUid);
			jo.put("uid", uid);
		} catch (Exception e) {
		}

		// The request is routed under "vip", with the caller's own uid passed both in the body and
		// as the routing uid.
		return ApiUtil.requestParam1("vip", uid, jo);

	}



	public static RequestBody getGiftList() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "giftList");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The current user's uid is read again here rather than reused, so the body and routing
		// uid could differ only if the session user changes between the two calls.
		return requestParam1("gift", MyPeopleNode.getPeopleNode().getUid(), jo);
	}


	/**
	 * The user's jewel balance request.
	 */
	public static RequestBody getMineJewel() {
		JSONObject jo = new JSONObject();
		try {
			// The action is "jewel".
			jo.put("action", "jewel");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed as the logged-in user on "gift".
		return requestParam1("gift", MyPeopleNode.getPeopleNode().getUid(), jo);
	}



	/**
	 * Gives gifts to another user.
	 */
	public static RequestBody giveGift(int touid, int giftId, int giftCount) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "giveGift");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			// touid is sent as "to_uid".
			jo.put("to_uid", touid);
			jo.put("gift_id", giftId);
			// giftCount goes under "gift_num" and is not checked.
			jo.put("gift_num", giftCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed as the logged-in user.
		return requestParam1("gift", MyPeopleNode.getPeopleNode().getUid(), jo);
	}



	public static RequestBody getUserReceivedGift(int uid, int id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "userReceivedGift");
			jo.put("uid", uid);
			jo.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The uid in the body is the user being viewed, while the routing uid is always the
		// current user.
		return requestParam1("gift", MyPeopleNode.getPeopleNode().getUid(), jo);
	}



	public static RequestBody getUploadLog(String logpath) {
		JSONObject jo = new JSONObject();
		// The client description is built before the try block, from the device name, the OS
		// version and the app version.
		String clientDesc = HardwareUtil.GetDeviceName() + " " + HardwareUtil.getClientOsVer()
				+ " " + AppUtils.getVersionName(FApplication.appContext);
		try {
			jo.put("action", "clientLog");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("logpath", logpath);
			// client carries that description string.
			jo.put("client", clientDesc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Token-free guest route, with the stored uid as hostUid.
		return requestParam1("guest", MyPeopleNode.getPeopleNode()
				.getUid(), jo);
	}


	public static RequestBody getAnnounceList(int id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "getAnnounceList");
			jo.put("id", id);
			// The body uid comes from MyPeopleNode.
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
		} catch (Exception e) {
		}
		// Here the action name itself is used as the route, with routing uid 0.
		return requestParam1("getAnnounceList", 0, jo);
	}



	public static RequestBody getDuiBaShareUrl(String originUrl, String shareUrl) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "getDuiBaShareUrl");
			jo.put("url", originUrl);
			// originUrl is sent as "url" and shareUrl as "share_url".
			jo.put("share_url", shareUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Token-free guest request.
		return requestParam1("guest", 0, jo);
	}


	public static ArrayList<RequestParameter> modifyUserInfoUserInfo(int uid,
																	 String backgroud) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uid", uid);
			// The key is spelled "backgroud", exactly as written.
			jo.put("backgroud", backgroud);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike most builders this one returns a parameter list for modifyUserInfo, and the JSON
		// has no action key.
		return requestParam("modifyUserInfo", uid, jo.toString());
	}


	/**
	 * 链接无查询参数或带 signature=1 时，追加公共参数并重新签名
	 *
	 * @param url
	 * @return
	 */
	public static String getSignParam(String url) {
		// An empty or null url returns "", not null.
		String rurl = "";

		if (TextUtils.isEmpty(url)) {
		} else {
			// A url without '?' is returned unchanged, so the common parameters and the signature
			// are added only when a query separator is present.
			if (url.contains("?")) {
				// The query and the fragment are read from the parsed Uri, so the encoded query
				// keeps its percent escapes.
				Uri uri = Uri.parse(url);
				String encodeQuery = uri.getEncodedQuery();
				String fragment = uri.getFragment();

				Map<String, Object> querysMap = new HashMap<String, Object>();

				// This is the raw stored token, and it is signed only when needSignParam is true.
				String token = getSelfToken();

				// The path is cut at the first '?' of the trimmed url; any fragment is taken from
				// the parsed Uri instead and added back at the end.
				String realUrl = url.trim();
				UriUtils streUtil = new UriUtils(encodeQuery);
				// blog is everything before the first '?', scheme and host included, and that
				// whole base goes into the signed text.
				String blog = realUrl.split("\\?")[0];
				String key, value;
				boolean needSignParam = true;

				// A url ending in a bare '?' has an empty query, so needSignParam stays true and
				// the url is signed with only the common parameters.
				if (!TextUtils.isEmpty(encodeQuery)) {
					needSignParam = false;
					Set<String> querys = streUtil
							.getQueryParameterNameNews(encodeQuery);

					for (String item : querys) {
						// Values are read through UriUtils from the encoded query, and the map
						// keeps the last value when a name repeats.
						value = streUtil.getQueryParameterNew(encodeQuery, item);
						querysMap.put(item, value);

						// An existing query is re-signed only when it carries signature=1;
						// otherwise its parameters are copied back as they are. value is assumed
						// non-null for every name returned.
						if ("signature".equals(item) && value.equals("1")) {
							needSignParam = true;
						}
					}
				}

				if (needSignParam) {
					// Query parameters with the same names as the common ones are overwritten
					// here, so the signed values always come from the device and session.
					querysMap.put("uid", MyPeopleNode.getPeopleNode().getUid() + "");
					// Seconds since the epoch, cast to int before it is stored as text.
					int timestamp = (int) (System.currentTimeMillis() / 1000);
					querysMap.put("timestamp", timestamp + "");
					// expires is timestamp + 86400, one day later in seconds; e.g. timestamp 1000
					// gives expires 87400.
					querysMap.put("expires", (timestamp + 86400) + "");// 参数中timestamp过期时间（1天）
					// The signature=1 marker is removed before signing so it is not part of the
					// signed input; the computed signature is put back after signing.
					querysMap.remove("signature");
					// The common parameters below match the fields getAppInfos sends, so signed
					// URLs carry the same device details.
					querysMap.put("platform", "CalnoFen");
					querysMap.put("product", "calnofen");
					querysMap.put("product_version",
							AppUtils.getVersionName(FApplication.appContext));
					querysMap.put("os", "android");
					querysMap.put("os_version", Build.VERSION.RELEASE);
					querysMap.put("screen",
							ScreenUtils.getScreenWidthAndHeight(FApplication.appContext));
					querysMap.put("device",
							HardwareUtil.getSoleClientUUID(FApplication.appContext));
					querysMap.put("channel",
							HardwareUtil.getUmengChannel(FApplication.appContext));
					// The map passed here must hold exactly the parameters that are sent, since
					// the server presumably recomputes the digest over them.
					String sign = getSignature("GET", querysMap, token, blog);
					querysMap.put("signature", sign);
				}

				// Values from the map are appended without encoding: query values keep the form
				// UriUtils returned, and common values such as the version name or device name go
				// out raw.
				StringBuilder sb = new StringBuilder(blog + "?");
				// HashMap iteration order decides the order of query pairs. The signature does not
				// depend on it, because getSignature sorts the keys.
				for (Map.Entry<String, Object> vo : querysMap.entrySet()) {
					key = vo.getKey();
					value = String.valueOf(vo.getValue());

					// Every pair ends with '&', and the last one is trimmed off below.
					sb.append(key + "=" + value + "&");
				}

				if (TextUtils.isEmpty(fragment)) {
					// Drops the trailing '&'. needSignParam or a non-empty query always leaves at
					// least one entry, so lastIndexOf never returns -1 here.
					rurl = sb.substring(0, sb.lastIndexOf("&"));
				} else {
					rurl = sb.substring(0, sb.lastIndexOf("&")) + "#"
							+ fragment;
				}

			} else {
				rurl = url;
			}
		}
		return rurl;
	}


	public static String getSignature(String method,
									  Map<String, Object> params, String token, String blog) {
		// Builds the string to sign as method + path, then every param in sorted key order as
		// key=value with no separator, then the token. Example: GET, "/a", {b=2, a=1}, token "t"
		// gives "GET/aa=1b=2t".
		StringBuilder sb = new StringBuilder();
		sb.append(method).append(blog);
		Object[] keysAndValues = params.keySet().toArray();
		// Keys are sorted so the signature does not depend on HashMap iteration order; both sides
		// must concatenate params in the same order.
		Arrays.sort(keysAndValues);
		Object value;
		for (Object o : keysAndValues) {
			value = params.get(o);
			sb.append(o).append('=').append(value);
		}
		// The token is appended last, with no separator in front of it.
		sb.append(token);

		// The whole concatenated string is URL-encoded before hashing, so the digest is taken over
		// the encoded form, not the raw values.
		String encodeString = urlEncode(sb.toString());
		if (encodeString != null) {
			// URLEncoder leaves '*' unencoded; it is forced to %2A so the encoded text matches an
			// encoder that escapes '*'.
			encodeString = encodeString.replaceAll("\\*", "%2A");
		}

		// The MD5 of the encoded text is returned, and getSignParam puts it back as "signature".
		return SecurityLib.EncryptToMD5(encodeString);
	}


	public static String urlEncode(String s) {
		String rs = "";

		try {
			// Empty or null input returns "" without calling the encoder.
			if (TextUtils.isEmpty(s)) {
			} else {
				// URLEncoder turns spaces into '+' rather than %20, and that form is what gets
				// hashed in getSignature.
				rs = URLEncoder.encode(s, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			// Fallback to the platform-default encoding, used only if UTF-8 is reported as
			// unsupported.
			rs = URLEncoder.encode(s);
		}

		// Callers receive either the encoded text or "".
		return rs;
	}


	/**
	 * 设置我的标签
	 *
	 * @return
	 */
	public static RequestBody setMyTags(String tags) {
		// Replaces the user's tags with the given string.
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "modifyUserTag");
			// tags is one string, sent as given.
			jo.put("tags", tags);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed through uid 0 on "user".
		return requestParam1("user", 0, jo);
	}


	/**
	 * 获取标签列表
	 *
	 * @return
	 */
	public static RequestBody getTagList() {
		// All tags; only the action is sent.
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "getAllTags");
		} catch (Exception e) {
		}
		// Signed through uid 0.
		return requestParam1("user", 0, jo);
	}


	/**
	 * 根据标签搜索用户列表
	 *
	 * @param tag 标签
	 * @param id
	 * @return
	 */
	public static RequestBody getInterestedUserList(String tag, int id) {
		// Users who carry a tag, paged by id.
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "searchUserByTag");
			jo.put("tag", tag);
			jo.put("id", id);
		} catch (Exception e) {
		}
		// Signed through uid 0.
		return requestParam1("user", 0, jo);
	}


	/**
	 * 重置未读消息数
	 *
	 * @param uid
	 * @param mUid
	 * @return
	 */
	public static RequestBody resetUnReadNum(int uid, int mUid) {
		// Resets the unread count for a conversation with mUid.
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "resetUnReadNum");
			jo.put("mUid", mUid);
			jo.put("uid", uid);
		} catch (Exception e) {
		}
		// The module is "imSupport", and the action travels in the body.
		return requestParam1("imSupport", 0, jo);
	}



	/**
	 * Shares a schedule by body id through "common".
	 */
	public static RequestBody getScheduleBody(int uid, int bodyId) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "curriculaShare");
			jo.put("uid", uid);
			jo.put("bodyId", bodyId);
		} catch (Exception e) {
		}
		// Signed through uid 0.
		return requestParam1("common", 0, jo);
	}



	/**
	 * Fetches a shared schedule by its short code.
	 */
	public static RequestBody getScheduleData(String shortCode) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "shorturlGetCurricula");
			// The key is "shortcode", all in lower case.
			jo.put("shortcode", shortCode);
		} catch (Exception e) {
		}
		// Signed through uid 0 on "common".
		return requestParam1("common", 0, jo);
	}


	/**
	 * 获取桌面装饰列表
	 *
	 * @param id
	 * @return
	 */
	public static RequestBody getDeskShopList(int id) {
		// Desk decoration list on "shop".
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "getDeskList");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed through uid 0.
		return requestParam1("shop", 0, jo);
	}



	/**
	 * The guest twin of getDeskShopList.
	 */
	public static RequestBody getDeskShopGuestList(int id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "getDeskList");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Token-free guest request.
		return requestParam1("guest", 0, jo);
	}



	/**
	 * 获取已兑换桌面装饰列表
	 *
	 * @param id
	 * @return
	 */
	public static RequestBody getMyDeskShopList(int id) {
		// Decorations the user owns.
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "getMyDeskList");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed through uid 0.
		return requestParam1("shop", 0, jo);
	}



	/**
	 * 购买桌面装饰
	 * @param id
	 * @return
	 */
	public static RequestBody getBuyDeskSkin(int id) {
		// Buys a desk decoration by id.
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "buyDesk");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed through uid 0 on "shop".
		return requestParam1("shop", 0, jo);
	}


	/**
	 * 检查是否已经发了某种类型的记录证
	 *
	 * @return
	 */
	public static RequestBody getRecordCardStatus(String type) {
		// Checks the record card status for a type.
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "recordCardStatus");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed as the logged-in user on "record".
		return requestParam1("record", MyPeopleNode.getPeopleNode()
				.getUid(), jo);
	}



	/**
	 * 记录证推送
	 * @param type
	 * @param node 当前位置信息
	 * @return
	 */
	public static RequestBody recordCard(String type,GeoNode node) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "recordCard");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("type", type);
			// geo is sent only when a node is given.
			if (node!=null) {
				jo.put("geo",node.toJsonObject());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed as the logged-in user.
		return requestParam1("record", MyPeopleNode.getPeopleNode()
				.getUid(), jo);
	}



	/**
	 * 记录证信息提交
	 * @param type
	 * @return
	 */
	public static RequestBody recordCardInfo(String type) {
		// Submits the record card info for a type.
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "recordCardInfo");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed as the logged-in user.
		return requestParam1("record", MyPeopleNode.getPeopleNode()
				.getUid(), jo);
	}


	/**
	 * 弹幕样式列表
	 *
	 * @return
	 */
	public static RequestBody barrageStyleList() {
		// Barrage style list; the action and the uid are sent.
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "barrageStyleList");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed as the logged-in user.
		return requestParam1("record", MyPeopleNode.getPeopleNode()
				.getUid(), jo);
	}


	/**
	 * 发弹幕
	 *
	 * @param bid
	 * @param content
	 * @param type
	 * @param node
	 * @return
	 */
	public static RequestBody postBarrage(int bid, String content,
										  String type, GeoNode node) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "postBarrage");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("type", type);
			jo.put("bid", bid);
			jo.put("content", content);
			// A null node leaves "geo" out.
			if(node!=null){
				jo.put("geo", node.toJsonObject());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed as the logged-in user.
		return requestParam1("record", MyPeopleNode.getPeopleNode().getUid(), jo);
	}


	/**
	 * 弹幕列表
	 * @param id
	 * @param type
	 * @return
	 */
	public static RequestBody barrageList(int id, String type) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "barrageList");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("type", type);
			jo.put("id", id);
			// The page size is fixed at 20; id works as the paging cursor.
			jo.put("length", 20);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed as the logged-in user on "record".
		return requestParam1("record", MyPeopleNode.getPeopleNode().getUid(), jo);
	}


	/**
	 * 获取记录证列表
	 *
	 * @param id
	 * @return
	 */
	public static RequestBody recordList(int id) {
		// Record list, with a fixed page size.
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "recordList");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("id", id);
			// length is always 20; callers cannot change it.
			jo.put("length", 20);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed as the logged-in user.
		return requestParam1("record", MyPeopleNode.getPeopleNode().getUid(), jo);
	}


	/**
	 * 获取星座运势
	 */
	public static RequestBody getAstrology() {
		// Horoscope request for the logged-in user.
		JSONObject jo = new JSONObject();
		try {
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body has no action key; the route name selects the call.
		return requestParam1("getAstrology", MyPeopleNode.getPeopleNode()
				.getUid(), jo);
	}


	/**
	 * 弹幕兑换
	 *
	 * @return
	 */
	public static RequestBody buyBarrageStyle(int bid, int user_coupon_id) {
		// Buys a barrage style, with an optional coupon.
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "buyBarrageStyle");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("bid", bid);
			// -1 means no coupon, and user_coupon_id is omitted from the body.
			if (user_coupon_id != -1) {
				jo.put("user_coupon_id", user_coupon_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("record", MyPeopleNode.getPeopleNode().getUid(), jo);
	}


	public static RequestBody getKuangYiInfos(String ip, String type) {
			// time is sent in milliseconds, and the token is MD5 of the fixed token string with
			// those milliseconds appended, so the two must use the same value.
			long unixTime = System.currentTimeMillis();
			String token = "YOUR_KUANGYI_TOKEN";
			String tk = token + unixTime;
			String tken = SecurityLib.EncryptToMD5(tk);

			JSONObject jo = new JSONObject();
				try {
					jo.put("version", "2.0");
					jo.put("time", unixTime+"");
					jo.put("token", tken);
					// reqid comes from HardwareUtil.getUUID() on each call.
					jo.put("reqid", HardwareUtil.getUUID());
					jo.put("appid", "YOUR_KUANGYI_APP_ID");

					// type is dereferenced, so null throws. An unknown type sends the request with
					// no adspotid.
					if (type.equals("follow")) {
						jo.put("adspotid", "10000352");
						Log.d("ApiUtil",  "getKuangYiInfos: FO");
					}else if(type.equals("hot")) {
						jo.put("adspotid", "10000362");
					}else if(type.equals("new")) {
						jo.put("adspotid", "10000363");
					}else if(type.equals("banner")) {
						jo.put("adspotid", "10000350");
					}

					jo.put("impsize", 1);
					// ip is passed in by the caller; this method does not look it up.
					jo.put("ip", ip);
					// ua is read through getUA, so it depends on setUA having stored a value.
					jo.put("ua", getUA(FApplication.appContext));
					// sw and sh are the screen width and height in the form DeviceUtils returns.
					jo.put("sw", DeviceUtils.getScreenWidth(FApplication.appContext));
					jo.put("sh", DeviceUtils.getScreenHeight(FApplication.appContext));
					// make takes the brand, while model takes the model name.
					jo.put("make", Build.BRAND);
					jo.put("model", Build.MODEL);
					// os is a numeric code here, not the "android" string used elsewhere.
					jo.put("os", 2);
					jo.put("osv", Build.VERSION.RELEASE);
					jo.put("imei", HardwareUtil.getIMEI(FApplication.appContext)+"");
					jo.put("mac", HardwareUtil.getMACAddress(FApplication.appContext));
					jo.put("androidid", HardwareUtil.getAndroidId(FApplication.appContext));
					jo.put("carrier", HardwareUtil.getSnmiIMSI(FApplication.appContext));
					String netType = NetUtils.getNetworkType(FApplication.appContext);
					// Network types map to numeric codes, with 0 for anything not listed; netType
					// must not be null.
					if(netType.equals("wifi")){
						jo.put("network", 1);
					}else if(netType.equals("iden")){
						jo.put("network", 2);
					}else if(netType.equals("hspa+")){
						jo.put("network", 3);
					}else if(netType.equals("lte")){
						jo.put("network", 4);
					}else{
						jo.put("network", 0);
					}
					// devicetype is 1 on a tablet and 0 otherwise.
					if(DeviceUtils.isTablet(FApplication.appContext)){
						jo.put("devicetype", 1);
					}else {
						jo.put("devicetype", 0);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			// This body is plain JSON with no requestParam1 wrapping or signing.
			RequestBody rb = RequestBody.create(JSON_2, jo.toString());
			// The caller posts this body as it is.
			return rb;
	}


	public static RequestBody getPnikInfos(String type) {
		// time is a millisecond value put as a number, while getKuangYiInfos sends its time as a
		// string.
		long unixTime = System.currentTimeMillis();

		// type is dereferenced by equals below, so null throws a NullPointerException that the
		// JSONException handler does not catch.
		JSONObject jo = new JSONObject();
		try {
			jo.put("ver", "1.0.0");
			jo.put("appid", "YOUR_PINK_AD_APP_ID");
			jo.put("appver", AppUtils.getVersionName(FApplication.appContext));
			jo.put("os", "android");
			jo.put("osver", Build.VERSION.RELEASE);
			jo.put("androidid", HardwareUtil.getAndroidId(FApplication.appContext));
			jo.put("imei", HardwareUtil.getIMEI(FApplication.appContext) + "");
			jo.put("mac", HardwareUtil.getMACAddress(FApplication.appContext));
			// Known ad positions map to fixed adlid names; any other type, including the local_*
			// ones, is sent as itself.
			if (type.equals(EnumConst.AdPosition.TL_FO.getCode())) {
				jo.put("adlid", "follow");
			}else if (type.equals(EnumConst.AdPosition.TL_HOT.getCode())) {
				jo.put("adlid", "hot");
			}else if (type.equals(EnumConst.AdPosition.TL_NEW.getCode())) {
				jo.put("adlid", "new");
			}else if (type.equals(EnumConst.AdPosition.TL_BAN.getCode())) {
				jo.put("adlid", "banner");

			}else if (type.equals(EnumConst.AdPosition.DIARY.getCode())) {
				jo.put("adlid", "diary");
			}else if (type.equals(EnumConst.AdPosition.TL_COMMENT.getCode())) {
				jo.put("adlid", "comment");
			}else if (type.equals(EnumConst.AdPosition.WELCOME.getCode())) {
				jo.put("adlid", "boot");
			}else if (type.equals(EnumConst.AdPosition.WELCOME_RESUME.getCode())) {
				jo.put("adlid", "welcome_resume");
			}else if(type.equals("local_diary_saved")){
				jo.put("adlid", "local_diary_saved");
			}else if(type.equals("local_planner_saved")){
				jo.put("adlid", "local_planner_saved");
			}else if(type.equals("local_note_banner")){
				jo.put("adlid", "local_note_banner");
			}else if(type.equals("local_secret_topbar")){
				jo.put("adlid", "local_secret_topbar");
			}else {
				// An unmatched type is forwarded as the adlid unchanged.
				jo.put("adlid", type);
			}

			jo.put("appname", "粉粉日记");
			jo.put("apppackagename", "pink.fenfenriji.com");
			// The imsi field is filled with the IMEI value.
			jo.put("imsi", HardwareUtil.getIMEI(FApplication.appContext)+"");

			// netType must not be null, since equals is called on it.
			String netType = NetUtils.getNetworkType(FApplication.appContext);
			if(netType.equals("wifi")){
				jo.put("network", "wifi");
			}else if(netType.equals("iden")){
				jo.put("network", "2G");
			}else if(netType.equals("hspa+")){
				jo.put("network", "3G");
			}else if(netType.equals("lte")){
				jo.put("network", "4G");
			}else{
				// An unmatched network type sends an empty string rather than a code.
				jo.put("network", "");
			}
			// time is the same millisecond value read at the start.
			jo.put("time", unixTime);
			jo.put("screenwidth", DeviceUtils.getScreenWidth(FApplication.appContext));
			jo.put("screenheight", DeviceUtils.getScreenHeight(FApplication.appContext));
			jo.put("manufacturer", Build.MANUFACTURER);
			jo.put("brand", Build.BRAND);
			jo.put("model", Build.MODEL);
			// uuid comes from DeviceUuidFactory, not from HardwareUtil.
			jo.put("uuid", DeviceUuidFactory.getUUID(FApplication.appContext));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A plain JSON body like the one getKuangYiInfos builds, created with JSON_2 and not
		// signed.
		RequestBody rb = RequestBody.create(JSON_2, jo.toString());
		return rb;
	}




	/**
	 *   发送视频播放量给服务器
	 * */
	public static RequestBody getVideoPlay(int bodyId){
		// Reports that a video was played.
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "videoPlay");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("bodyId",bodyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed through uid 0 on "diary".
		return requestParam1("diary", 0, jo);
	}


	/**
	 * 发送UUID到后台，请求获取当前用户权限
	 * @param uid
	 * @return
	 */
	public static RequestBody getServerRole(int uid){
		// Asks the guest module for the user's role.
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "getUserRole");
			jo.put("uid", uid);
			// uuid is read from DeviceUuidFactory for every call.
			jo.put("uuid", DeviceUuidFactory.getUUID(FApplication.appContext));
		} catch (Exception e) {
			e.printStackTrace();
		}

        // This is the only builder here that uses the requestParam1 overload without a uid.
        return requestParam1("guest", jo);
	}




    public static RequestBody setServerRole(int uid, String uuid, String gender, String role,
                                            String schedules, String settings) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "setUserRole");
            // An empty or null uuid falls back to the device UUID, so the server always receives
            // some device identifier.
            if (TextUtils.isEmpty(uuid)) {
                uuid = DeviceUuidFactory.getUUID(FApplication.appContext);
            }
            // uid is sent as passed, including 0.
            jsonObject.put("uid", uid);
            jsonObject.put("uuid", uuid);
            jsonObject.put("gender", gender);
            jsonObject.put("role", role);
            jsonObject.put("schedules", schedules);
            jsonObject.put("settings", settings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent on the "guest" channel through the two-argument requestParam1, so no uid is given
        // at envelope level; the uid travels only inside the body.
        return requestParam1("guest", jsonObject);
    }

    public static RequestBody getSubscriptionList(int id) {
        JSONObject jsonObject = new JSONObject();
        // The uid is read once and used for both the body and the signature.
        int uid = MyPeopleNode.getPeopleNode().getUid();
        try {
            jsonObject.put("action", "getSubscriptionList");
            jsonObject.put("uid", uid);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed with that uid on "user".
        return requestParam1("user", uid, jsonObject);
    }


    /**
     * High-quality subscription list, with the same shape as getSubscriptionList.
     */
    public static RequestBody getHotSubscriptionList(int id) {
        JSONObject jsonObject = new JSONObject();
        int uid = MyPeopleNode.getPeopleNode().getUid();
        try {
            // The action is "getHighQualitySubscription".
            jsonObject.put("action", "getHighQualitySubscription");
            jsonObject.put("uid", uid);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed with the stored uid.
        return requestParam1("user", uid, jsonObject);
    }


    /**
     * Rewards a subscription item.
     */
    public static RequestBody subscriptionReward(int bodyId, int uid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "subscriptionReward");
            // The body uid is the caller's argument.
            jsonObject.put("uid", uid);
            jsonObject.put("bodyId", bodyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is built before the login check, so its "uid" keeps the caller's value even
        // when the envelope uid below is replaced by the logged-in user's uid or by 0.
        if (FApplication.checkLoginAndToken()) {
            uid = MyPeopleNode.getPeopleNode().getUid();
            return requestParam1("diary", uid, jsonObject);
        } else {
            // A guest request always carries uid 0 in the envelope, whatever was passed in.
            uid = 0;
            return requestParam1("guest", uid, jsonObject);
        }

    }


    //贴纸
    public static RequestBody getStickerEmotions(StickersEmotionsRequest request) {
        // If the serialized request fails to parse, the empty object made here is sent instead,
        // with no "action" field.
        JSONObject jsonObject = new JSONObject();
        // The whole request object is serialized by fastjson and then reparsed into an org.json
        // object, so every bean property becomes a top-level field of the body.
        String json = JSON.toJSONString(request);
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "guest" is token-free, and the uid-less requestParam1 sends no hostUid.
        return requestParam1("guest", jsonObject);
    }


    public static RequestBody createVerifyJsRequest(VerifyJsCommonRequest request) {
        JSONObject jsonObject = new JSONObject();
        // Same round trip as getStickerEmotions: bean properties become body fields; a parse
        // failure sends an empty body on the "verifyJSAPI" channel.
        String json = JSON.toJSONString(request);
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The uid-less requestParam1 is used, and "verifyJSAPI" is in TOKEN_FREE_APIS.
        return requestParam1("verifyJSAPI", jsonObject);
    }


    public static RequestBody createArticle(ArticleCreateRequest request) {
        JSONObject jsonObject = new JSONObject();
        int uid;
        // The catch below is empty, so a failing getter or put leaves a partly filled body that is
        // still sent with no trace in the log.
        try {
            // The action comes from the request object, not from a fixed string.
            jsonObject.put("action", request.getAction());
            uid = MyPeopleNode.getPeopleNode().getUid();
            jsonObject.put("uid", uid);
            jsonObject.put("title", request.getTitle());
            jsonObject.put("cover", request.getCover());
            jsonObject.put("summary", request.getSummary());
            jsonObject.put("content", request.getContent());
            jsonObject.put("source", request.getSource());
            // topic_id is read from the request's getter.
            jsonObject.put("topic_id", request.getTopic_id());
        } catch (Exception e) {
        }
        // Both branches send the logged-in user's uid; only the channel name differs, "article"
        // when the login and token check passes and "guest" otherwise.
        if (FApplication.checkLoginAndToken()) {
            uid = MyPeopleNode.getPeopleNode().getUid();
            return requestParam1("article", uid, jsonObject);
        } else {
            uid = MyPeopleNode.getPeopleNode().getUid();
            return requestParam1("guest", uid, jsonObject);
        }
    }


    /**
     * Article details for the given author and article id.
     */
    public static RequestBody getArticleInfo(int author_uid, int aid) {
        JSONObject jsonObject = new JSONObject();
        int uid;
        try {
            jsonObject.put("action", "getArticleInfo");
            uid = MyPeopleNode.getPeopleNode().getUid();
            jsonObject.put("uid", uid);
            jsonObject.put("author_uid", author_uid);
            // aid names the article and is always sent.
            jsonObject.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in createArticle, the envelope uid is the same in both branches; only the channel
        // changes with the login state.
        if (FApplication.checkLoginAndToken()) {
            uid = MyPeopleNode.getPeopleNode().getUid();
            return requestParam1("article", uid, jsonObject);
        } else {
            uid = MyPeopleNode.getPeopleNode().getUid();
            return requestParam1("guest", uid, jsonObject);
        }
    }


    /**
     * Article comments, paged by id and sorted.
     */
    public static RequestBody getArticleComments(int author_uid, int aid, int id, String sort) {
        JSONObject jsonObject = new JSONObject();
        int uid;
        try {
            jsonObject.put("action", "getArticleComments");
            uid = MyPeopleNode.getPeopleNode().getUid();
            jsonObject.put("uid", uid);
            jsonObject.put("author_uid", author_uid);
            jsonObject.put("aid", aid);
            jsonObject.put("id", id);
            // A null sort removes the key.
            jsonObject.put("sort", sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always sent on the "article" channel, whatever the login state.
        return requestParam1("article", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    /**
     * Comments on an article, with optional attachments.
     */
    public static RequestBody commentArticle(int uid, int author_uid, int aid, String content, int parentId, int rUID, int repost, ArrayList<SnsAttachment> attachments) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "commentArticle");
            jsonObject.put("uid", uid);
            jsonObject.put("author_uid", author_uid);
            jsonObject.put("aid", aid);
            jsonObject.put("content", content);
            // parentId is always sent, including 0.
            jsonObject.put("parentId", parentId);
            // "rUid" is left out entirely unless rUID is positive, so 0 or a negative value means
            // no reply target.
            if (rUID > 0) {
                jsonObject.put("rUid", rUID);
            }
            jsonObject.put("repost", repost);
            // "attachment" is always present; a null or empty list yields an empty array.
            JSONArray jsonArray = new JSONArray();
            if (attachments != null) {
                // An exception while converting one attachment stops the loop, so the array keeps
                // only the attachments converted before it and the request still goes out.
                try {
                    if (attachments.size() > 0) {
                        for (int i = 0; i < attachments.size(); i++) {
                            // toNewServerJSONObject is used here, while the diary and group
                            // builders use toServerJSONObject.
                            jsonArray.put(attachments.get(i).toNewServerJSONObject());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            jsonObject.put("attachment", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The envelope uid is 0 here; the commenting user is identified only by the "uid" field in
        // the body.
        return requestParam1("article", 0, jsonObject);
    }


    /**
     * Shares an article by author and id.
     */
    public static RequestBody articleShare(int author_uid, int aid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "articleShare");
            jsonObject.put("author_uid", author_uid);
            jsonObject.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent on the "common" channel with envelope uid 0; the body carries no uid.
        return requestParam1("common", 0, jsonObject);
    }


    /**
     * The group choice request; only the action is sent.
     */
    public static RequestBody choiceGroup() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "choiceGroup");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    /**
     * Group items related to the user inside gid.
     */
    public static RequestBody getGroupMeList(int gid) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "getGroupMeList");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // gid is always sent.
            jsonObject.put("gid", gid);
            // Page size is fixed at 20 entries.
            jsonObject.put("length", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    /**
     * All group categories; only the action is sent.
     */
    public static RequestBody getAllGroupCategory() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "getAllGroupCategory");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    /**
     * Creates a group with name, introduction, category, cover and avatar.
     */
    public static RequestBody createGroup(String name, String introduction, int gid, String cover, String avatar) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "createGroup");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // A null name or introduction removes that key.
            jsonObject.put("name", name);
            jsonObject.put("introduction", introduction);
            // The gid parameter is sent as "category"; the group id itself is not part of a create
            // request.
            jsonObject.put("category", gid);
            jsonObject.put("cover", cover);
            jsonObject.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    /**
     * Edits a group; the field mapping follows createGroup, plus the group id.
     */
    public static RequestBody editGroup(String name, String introduction, int gid, String cover, String avatar, int id) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "editGroup");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("name", name);
            // In editGroup the last parameter, id, is the group id ("gid"), while gid is the
            // category, as in createGroup.
            jsonObject.put("gid", id);
            jsonObject.put("introduction", introduction);
            jsonObject.put("category", gid);
            jsonObject.put("cover", cover);
            jsonObject.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    /**
     * Body keys do not follow the parameter names: gid goes to "id", position_id to "start",
     * position to "author", author to "new_comment" and position1 to "position". Callers must pass
     * the arguments in this order.
     */
    public static RequestBody getTopicCommentListByGuest(int topicId, int authorUid, int gid, int position_id, int position, int author, int position1) {
        // Topic comments through "guest", with the argument mapping described above the method.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getTopicCommentList");
            jsonObject.put("tid", topicId);
            jsonObject.put("author_uid", authorUid);
            jsonObject.put("id", gid);
            jsonObject.put("start", position_id);
            jsonObject.put("author", position);
            jsonObject.put("new_comment", author);
            jsonObject.put("position", position1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The guest variant always uses the "guest" channel with uid 0; getTopicCommentList below
        // picks the channel from the login state.
        return requestParam1("guest", 0, jsonObject);
    }


    /**
     * Same body and argument mapping as getTopicCommentListByGuest.
     */
    public static RequestBody getTopicCommentList(int topicId, int authorUid, int gid, int position_id, int position, int author, int position1) {
        // Topic comments routed by login state, with the same mapping as the guest variant.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getTopicCommentList");
            jsonObject.put("tid", topicId);
            jsonObject.put("author_uid", authorUid);
            jsonObject.put("id", gid);
            jsonObject.put("start", position_id);
            jsonObject.put("author", position);
            jsonObject.put("new_comment", author);
            jsonObject.put("position", position1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The envelope uid is 0 on both branches, even for a logged-in user on the "group"
        // channel.
        if (FApplication.checkLoginAndToken()) {
            return requestParam1("group", 0, jsonObject);
        } else {
            return requestParam1("guest", 0, jsonObject);
        }
    }


    /**
     * Groups in a category, paged by start.
     */
    public static RequestBody getGroupByCategory(int id, int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getGroupByCategory");
            // id is sent as "category".
            jsonObject.put("category", id);
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    /**
     * Pins a group for the logged-in user.
     */
    public static RequestBody stickGroup(int subscribers) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "stickGroup");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // The subscribers parameter is sent as the group id "gid".
            jsonObject.put("gid", subscribers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    /**
     * Unpins a group; the mirror of stickGroup.
     */
    public static RequestBody unStickGroup(int subscribers) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "unStickGroup");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            // As in stickGroup, the subscribers parameter is the group id.
            jsonObject.put("gid", subscribers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    /**
     * Topic list of a group, with attention used as the cursor.
     */
    public static RequestBody getGroupTopicList(int id, int attention, int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The action sent is "getTopicList", not a name with "Group" in it, as the method name
            // might suggest.
            jsonObject.put("action", "getTopicList");
            jsonObject.put("gid", id);
            jsonObject.put("id", attention);
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("group", 0, jsonObject);
    }


    /**
     * Diaries posted to a group.
     */
    public static RequestBody getDiaryListByGroup(int id, int attention, int type, String sort, int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getDiaryListByGroup");
            jsonObject.put("gid", id);
            jsonObject.put("id", attention);
            // type and sort are passed through as given.
            jsonObject.put("type", type);
            jsonObject.put("sort", sort);
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("group", 0, jsonObject);
    }


    /**
     * The user's own topics, paged by id and start.
     */
    public static RequestBody getMyTopics(int id, int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getMyTopics");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("id", id);
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0 while the body holds the stored uid.
        return requestParam1("group", 0, jsonObject);
    }


    /**
     * Topics the user favourited.
     */
    public static RequestBody getFavoriteTopicList(int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getFavoriteTopicList");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("group", 0, jsonObject);
    }


    /**
     * Topics the user viewed recently.
     */
    public static RequestBody getRecentTopicList(int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getRecentTopicList");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("group", 0, jsonObject);
    }


    /**
     * The arguments map to "gid", topic id "tid" and option "opt", in that order.
     */
    public static RequestBody stickTopic(int gid, int attention, int subscribers) {
        // Pins or unpins a topic depending on "opt".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "stickTopic");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("gid", gid);
            jsonObject.put("tid", attention);
            jsonObject.put("opt", subscribers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }


    /**
     * Same field layout as stickTopic, with id as "gid", attention as "tid" and subscribers as
     * "opt".
     */
    public static RequestBody stickDiary(int id, int attention, int subscribers) {
        // Pins or unpins a diary inside a group.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "stickDiary");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("gid", id);
            jsonObject.put("tid", attention);
            jsonObject.put("opt", subscribers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }


    /**
     * The last argument i is sent as "type".
     */
    public static RequestBody removeDiaryFromGroup(int id, int attention, int i) {
        // Removes a diary from a group.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "removeDiaryFromGroup");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("gid", id);
            jsonObject.put("tid", attention);
            jsonObject.put("type", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }


    /**
     * Members of a group, with a fixed page size.
     */
    public static RequestBody getGroupUser(int gid, int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getGroupUser");
            jsonObject.put("gid", gid);
            jsonObject.put("start", start);
            // Page size is fixed at 20 entries.
            jsonObject.put("length", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("group", 0, jsonObject);
    }


    /**
     * Positional mapping: attention is "uid", start is "gid", position is "mUid" and subscribers
     * is "status".
     */
    public static RequestBody quitGroupUser(int attention, int start, int position, int subscribers) {
        // Removes a member from a group.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "quitGroupUser");
            jsonObject.put("uid", attention);
            jsonObject.put("gid", start);
            jsonObject.put("mUid", position);
            jsonObject.put("status", subscribers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed through uid 0.
        return requestParam1("group", 0, jsonObject);
    }


    /**
     * Positional mapping: attention is "uid", start is "gid" and position is "mUid".
     */
    public static RequestBody giveUserManage(int attention, int start, int position) {
        // Makes a member a group manager.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "giveUserManage");
            jsonObject.put("uid", attention);
            jsonObject.put("gid", start);
            jsonObject.put("mUid", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }


    /**
     * Search by name; start is the paging cursor "id" and the page size is fixed at 20.
     */
    public static RequestBody findGroup(String attention, int start) {
        // Searches groups by name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "findGroup");
            jsonObject.put("name", attention);
            jsonObject.put("id", start);
            jsonObject.put("length", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }


    /**
     * The action sent is "removeManage"; fields map the same way as giveUserManage.
     */
    public static RequestBody cancelAdmin(int attention, int start, int position) {
        // Removes a group manager.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "removeManage");
            jsonObject.put("uid", attention);
            jsonObject.put("gid", start);
            jsonObject.put("mUid", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }


    /**
     * Positional mapping: start is "author_uid", topicId is "tid", position_id is "position" and
     * id is "positionId". Sent on the "group" channel with uid 0.
     */
    public static RequestBody getTopicChildComments(int start, int topicId, int position_id, int id) {
        // Child comments under a topic comment.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getChildComments");
            jsonObject.put("author_uid", start);
            jsonObject.put("tid", topicId);
            jsonObject.put("position", position_id);
            jsonObject.put("positionId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("group", 0, jsonObject);
    }


    /**
     * Group category list, routed by login state.
     */
    public static RequestBody getCategoryList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getCategoryList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logged-in users go to "group" with their own uid; everyone else goes to "guest" with uid
        // 0.
        if (FApplication.checkLoginAndToken()) {
            return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
        } else {
            return requestParam1("guest", 0, jsonObject);
        }
    }


    /**
     * Groups in a category, routed by login state.
     */
    public static RequestBody getGroupsByCategory(int attention, int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getGroupsByCategory");
            // attention is sent as "category" and start as "id".
            jsonObject.put("category", attention);
            jsonObject.put("id", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (FApplication.checkLoginAndToken()) {
            return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
        } else {
            return requestParam1("guest", 0, jsonObject);
        }
    }


    /**
     * Groups the user follows.
     */
    public static RequestBody getMyFollowGroups() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getMyFollowGroups");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "group".
        return requestParam1("group", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    /**
     * Positional mapping: type_id is "tid", position_id is "position", id is "positionId" and
     * position is "author_uid".
     */
    public static RequestBody removeMyComment(int type_id, int position_id, int id, int position) {
        // Removes the user's own comment through the "comment" module.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "removeMyComment");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("tid", type_id);
            jsonObject.put("position", position_id);
            jsonObject.put("positionId", id);
            jsonObject.put("author_uid", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user.
        return requestParam1("comment", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    /**
     * 获取所有的子评论
     */
    public static RequestBody getChildComments(int type_id, int position_id, int id, int position) {
        // All child comments, with the same mapping as removeMyComment but no uid.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getChildComments");
            jsonObject.put("tid", type_id);
            jsonObject.put("position", position_id);
            jsonObject.put("positionId", id);
            jsonObject.put("author_uid", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed as the logged-in user on "comment".
        return requestParam1("comment", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    //获取小程序列表
    public static RequestBody getApplets() {
        // The body has no "action" field; the channel name "getApplets" passed to requestParam1
        // stands in for it. The list is fixed to the first 100 entries.
        JSONObject jsonObject = new JSONObject();
        // start is always 0.
        try {
            jsonObject.put("start", 0);
            jsonObject.put("length", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParam1("getApplets", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    //获取商城装扮列表
    public static RequestBody getDressList(int id, int catId, int jump) {
        // Dress list, paged by id and filtered by cat_id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getDressList");
            // The body uid is read from the current user even when the guest branch below sends
            // envelope uid 0.
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("cat_id", catId);
            jsonObject.put("id", id);
            // jump is passed through as given.
            jsonObject.put("jump", jump);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (FApplication.checkLoginAndToken()) {
            return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
        } else {
            return requestParam1("guest", 0, jsonObject);
        }
    }


    //获取我的装扮列表
    public static RequestBody getMyDressList(int id, int catId) {
        // Dresses the user owns, routed by login state.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getMyDressList");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("cat_id", catId);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (FApplication.checkLoginAndToken()) {
            return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
        } else {
            return requestParam1("guest", 0, jsonObject);
        }
    }


    //购买装扮
    public static RequestBody buyDress(int id, int catId, int user_coupon_id) {
        // Buys a dress, with an optional coupon.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "buyDress");
            jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
            jsonObject.put("cat_id", catId);
            jsonObject.put("id", id);
            // -1 means no coupon, and "user_coupon_id" is then left out of the body.
            if (user_coupon_id != -1) {
                jsonObject.put("user_coupon_id", user_coupon_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always sent on the "shop" channel, with no guest fallback, unlike the list methods
        // above.
        return requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), jsonObject);
    }


    /**
     * 保存ua
     */
    public static void setUA(Context context) {
        // A WebView is created only to read its default user agent string, so this must run on the
        // UI thread with a Context that can host a WebView.
        try {
            WebView webView = new WebView(context);
            String ua = webView.getSettings().getUserAgentString();
            ua = StringUtil.getValidUA(ua);
            // A null result is stored as "", so the key always exists after this call.
            SPUtil.put(context, "user_agent", ua == null ? "" : ua);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a WebView that cannot be created, still stores an empty UA
            // rather than leaving a stale value behind.
            SPUtil.put(context, "user_agent", "");
        }
    }


    /**
     * 获取ua
     */
    public static String getUA(Context context) {
        // Returns the value saved by setUA, which may be empty if setUA failed or the UA was not
        // valid.
        return SPUtil.getString(context, "user_agent");
    }

}
