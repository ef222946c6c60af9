package calnofen.xiaoxiaotu.com.advance.api;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import com.squareup.okhttp.RequestBody;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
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
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

@SuppressLint("DefaultLocale")
public class ApiUtil {

    private final static String LOG_TAG = "ApiUtil";

    private static final String selfFfTokenKey = "self_ff_token";
    public static String AMAP_LBS="";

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

    public static String getGetAppInfo() {
        return "platform=android" + "&product=calnofen" + "&product_version=" + AppUtils.getVersionName(FApplication.appContext) + "&os=android" + "&os_version=" + Build.VERSION.RELEASE
                + "&screen=" + ScreenUtils.getScreenWidthAndHeight(FApplication.appContext) + "&device=" + HardwareUtil.getSoleClientUUID(FApplication.appContext) + "&channel=" + HardwareUtil.getUmengChannel(FApplication.appContext) + "&vendor=" + android.os.Build.MANUFACTURER + "&model=" + android.os.Build.MODEL + getUA(FApplication.appContext) + "&imei="
                + HardwareUtil.getIMEI(FApplication.appContext) + "&adid=" + HardwareUtil.getAndroidId(FApplication.appContext) + "&mac=" + HardwareUtil.getMACAddress(FApplication.appContext) + "&density=" + FApplication.appContext.getResources().getDisplayMetrics().density + "&resolution=" + ScreenUtils.getDisplayRealSize(FApplication.appContext) + "&imsi=" + HardwareUtil.getPhoneIMSI(FApplication.appContext) + "" + FApplication.appContext.getResources().getDisplayMetrics().densityDpi;

    }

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
            object.put("channel", HardwareUtil.getUmengChannel(FApplication.appContext));
            object.put("code", code);
        } catch (Exception e) {
        }
        return ApiUtil.requestParam1("registerUser", object);
    }

    public static RequestBody getMobileCode(String mobile, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("type", type);
        } catch (Exception e) {
        }
        return ApiUtil.requestParam1("getMobileCode", object);
    }

    public static RequestBody mobileCheckBindStatus(String mobile, int uid, String action, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", action);
            object.put("mobile", mobile);
            object.put("uid", uid);
            object.put("type", type);
        } catch (Exception e) {
        }
        return ApiUtil.requestParam1("user", uid, object);
    }

    public static RequestBody bindMobileAuth(String mobile, int uid, String code) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "bindMobileAuth");
            object.put("mobile", mobile);
            object.put("uid", uid);
            object.put("code", code);

        } catch (Exception e) {
        }
        return ApiUtil.requestParam1("user", uid, object);
    }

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
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", mobile);
            obj.put("type", type);
            obj.put("code", code);
        } catch (Exception e) {
        }
        return requestParam1("checkMobileCode", obj);
    }

    /**
     * 获得图片验证码
     */
    public static RequestBody getImageCode() {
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
        JSONObject object = new JSONObject();
        try {
            object.put("action", "verify");
            object.put("key", key);
            object.put("code", code);
        } catch (Exception e) {
        }
        return requestParam1("verifyCaptcha", object);
    }

    /**
     * 机器人
     */
    public static RequestBody getRobotContent(){
        JSONObject object = new JSONObject();
        try {
            object.put("action", "robotIndex");
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
            if (headId != null) {
                object.put("signature", headId);
            }
            if (!TextUtils.isEmpty(unionid)) {
                object.put("unionid", unionid);
            }
        } catch (Exception e) {
        }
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
        JSONObject object = new JSONObject();
        try {
            object.put("account", account);
            object.put("passwd", passwd);
            object.put("deviceSN", deviceSN);
            object.put("loginDevice", loginDevice);
        } catch (Exception e2) {

        }
        return ApiUtil.requestParam1("userLogin", object);
    }

    /**
     * 云端删除
     * @param uid
     * @param syncid
     */
    public static RequestBody getSychDeleteParam(int uid, String syncid) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("", syncid);
        } catch (Exception e) {
        }
        return ApiUtil.requestParam1("/cloud/remove", uid, object);
    }

    /**
     * 云端流量
     * @param uid
     * @param saveTime
     */
    public static RequestBody getCloudTrafficParam(int uid, int saveTime) {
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
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 1);
            if (note.getBody_id() != 0)
                object.put("", note.getBody_id());
            object.put("title", note.getTitle());
            object.put("content", note.getContent());
            object.put("markDate", CalendarUtil.getMarkDate(note.getDate_ymd() == 0 ? CalendarUtil.getNowDate() : note.getDate_ymd(), ActivityLib.isEmpty(note.getTime_hms()) ? CalendarUtil.getNowTime() : note.getTime_hms()));
            object.put("weather", note.getWeather());
            object.put("emotion", note.getEmotion());
            object.put("textSize", note.getFont_size());
            object.put("textColor", TypeCastUtil.hex2RGB(note.getFont_color()));
            object.put("theme", note.getTheme());
            object.put("paper", note.getPaper());
            object.put("traffic", traffic);
            object.put("label", note.getTagid());
            LogUtil.d(LOG_TAG, "getSyncAttachment(attaches)->=" + attachmentsToJson(attachs));
            object.put("attachment", attachmentsToJson(attachs));
            object.put("string6", note.getSyncInfo());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (note.getBody_id() == 0 || note.getSync_status() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, object);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, object);
    }

    /**
     * 云同步附件
     */
    private static JSONArray attachmentsToJson(ArrayList<Attachment> attachs) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (attachs != null && attachs.size() > 0) {
            for (Attachment attachment : attachs) {
                JSONObject json = new JSONObject();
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
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 4);
            object.put("title", paint.getTitle());
            object.put("content", paint);
            object.put("markDate", CalendarUtil.getMarkDate(paint.getDate_ymd(), paint.getTime_hms()));

            if (paint.getBody_id() != 0) {
                object.put("", paint.getBody_id());
            }
            object.put("traffic", traffic);
            object.put("attachment", attachmentsToJson(attaches));
        } catch (Exception e) {
        }
        if (paint.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, object);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, object);
    }


    /**
     * 云同步记账实体
     */
    public static RequestBody getCloudMoney(AccountBookNode money, int uid, ArrayList<Attachment> attaches, int traffic) {
        JSONObject j = new JSONObject();
        try {
            j.put("uid", uid);
            j.put("type", 8);
            if (money.getBody_id() != 0) {
                j.put("", money.getBody_id());
            }
            j.put("content", money.getContent());//备注
            j.put("markDate", CalendarUtil.getMarkDate(money.getDate_ymd(), money.getTime_hms()));
            j.put("string1", money.getPrice());
            j.put("string2", money.getNumber());
            j.put("string3", money.getMoney_type());//收入 支出
            j.put("string4", money.getType());
            j.put("attachment", attachmentsToJson(attaches));
            j.put("traffic", traffic);

        } catch (JSONException e) {
            e.printStackTrace();
        }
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

        JSONObject j = new JSONObject();
        try {
            j.put("uid", uid);
            j.put("type", 25);
            j.put("title", FApplication.appContext.getString(R.string.ui_title_money));
            if (accountTypeNode.getBody_id() != 0) {
                j.put("", accountTypeNode.getBody_id());
            }
            j.put("markDate", CalendarUtil.getMarkDate(accountTypeNode.getDate_ymd(), accountTypeNode.getTime_hms()));
            j.put("string6", accountTypeNode.getSyncInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        JSONObject j = new JSONObject();
        try {
            j.put("uid", uid);
            j.put("type", 27);
            j.put("title", FApplication.appContext.getString(R.string.ui_title_money));
            if (accountBudgetNode.getBody_id() != 0) {
                j.put("", accountBudgetNode.getBody_id());
            }
            j.put("markDate", CalendarUtil.getMarkDate(accountBudgetNode.getDate_ymd(), accountBudgetNode.getTime_hms()));
            j.put("string6", accountBudgetNode.getSyncInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 12);
            if (remenber.getBody_id() != 0) {
                object.put("", remenber.getBody_id());
            }
            object.put("content", remenber.getContent());
            object.put("markDate", CalendarUtil.getMarkDate(remenber.getDate_ymd(), remenber.getTime_hms()));
            object.put("string6", remenber.syncInfo());
            object.put("attachment", attachmentsToJson(attaches.getAttachments()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 14);
            if (bmi.getBody_id() != 0) {
                object.put("", bmi.getBody_id());
            }
            object.put("markDate", CalendarUtil.getMarkDate(bmi.getDate_ymd(), bmi.getTime_hms()));
            object.put("saveTime", bmi.getTime_hms());
            object.put("content", "");
            object.put("string1", bmi.getHeight());
            object.put("string2", bmi.getWeight());
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 9);
            if (note.getBody_id() != 0) {
                object.put("", note.getBody_id());
            }
            object.put("markDate", CalendarUtil.getMarkDate(note.getDate_ymd(), note.getTime_hms()));
            object.put("saveTime", note.getTime_hms());
            object.put("content", note.getContent());
            object.put("string6", note.getSyncInfo());
            LogUtil.d(LOG_TAG, "note.getSyncInfo()=" + note.getSyncInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 10);
            if (plan.getBody_id() != 0) {
                object.put("", plan.getBody_id());
            }
            object.put("markDate", CalendarUtil.getMarkDate(plan.getDate_ymd(), plan.getTime_hms()));
            object.put("content", plan.getContent());
            object.put("string3", plan.getComplete_type());
            object.put("string4", plan.getRemind_status());
            object.put("string6", plan.getSyncInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 16);
            if (planner.getBody_id() != 0) {
                object.put("", planner.getBody_id());
            }
            object.put("content", FApplication.appContext.getString(R.string.ui_title_planner));
            object.put("markDate", CalendarUtil.getMarkDate(planner.getDate_ymd(), planner.getTime_hms()));
            object.put("title", StringUtil.getUnLawful(planner.getTitle()));
            object.put("string6", planner.getSyncInfo());
            object.put("string2", planner.getString2());
            object.put("traffic", 100);//传给服务器100固定值
            object.put("attachment", attachmentsToJson(attaches));
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", 22);
            if (term.getBody_id() != 0) {
                object.put("", term.getBody_id());
            }
            object.put("markDate", CalendarUtil.getMarkDate(term.getDate_ymd(), term.getTime_hms()));
            object.put("content", term.getSyncInfo());
            object.put("traffic", traffic);
            object.put("attachment", attachmentsToJson(attaches));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (term.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, object);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, object);

    }


    /**
     * 生理期设置
     */
    public static RequestBody getCloudMensesSetting(MensesSettingNode mensesSetting, int uid) {
        JSONObject j = new JSONObject();
        try {
            j.put("uid", uid);
            j.put("type", 20);
            if (mensesSetting.getBody_id() != 0) {
                j.put("", mensesSetting.getBody_id());
            }
            j.put("content", mensesSetting.getClass().getName());
            j.put("markDate", CalendarUtil.getMarkDate(mensesSetting.getDate_ymd(), mensesSetting.getTime_hms()));
            j.put("string1", mensesSetting.get_id());
            j.put("string2", mensesSetting.toJson());
            j.put("string6", mensesSetting.getMensesItems());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mensesSetting.getBody_id() == 0) {
            return ApiUtil.requestParam1("/cloud/sync", uid, j);
        }
        return ApiUtil.requestParam1("/cloud/update", uid, j);
    }

    /**
     * 生理期
     */
    public static RequestBody getCloudMenses(MensesNode menses, int uid) {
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
            j.put("string6", menses.syncInfo().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("start", 0);
            object.put("length", length);
            object.put("", syncid);
            object.put("saveTime", saveTime);
        } catch (Exception e) {
        }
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
        JSONObject json = new JSONObject();
        try {
            if (lastId > 0) {
                json.put("", lastId);
            }
            if (start > 0) {
                json.put("start", start);
            }
            json.put("length", length);
        } catch (Exception e) {
        }
        return requestParam1("getSquareList", uid, json);
    }

    /**
     * 详情接口
     *
     * @param lastId   最后id
     * @param category 分类
     */
    public static RequestBody getSquareList(int lastId, int category) {
        JSONObject json = new JSONObject();
        try {
            json.put("", lastId);
            json.put("category", category);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestParam1("getSquareList", MyPeopleNode.getPeopleNode().getUid(), json);
    }



    public static RequestBody getDiarysByCityIP(int lastId,String cityCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getDiarysByCityIP");
            json.put("", lastId);
            json.put("uid", MyPeopleNode.getPeopleNode().getUid());
            json.put("cityCode", cityCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestParam1(AMAP_LBS, MyPeopleNode.getPeopleNode().getUid(), json);
    }

}
