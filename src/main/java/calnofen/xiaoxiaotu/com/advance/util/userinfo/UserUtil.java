/*
 * Static helpers that show user details on screen and gate actions on the current user's status.
 * Nickname, badge, ability, gender and signature views are filled from plain values passed in. VIP
 * and level checks read the MyPeopleNode.getPeopleNode() singleton, and login checks go through
 * FApplication.checkLoginAndToken. Action links come from an "ad_json" string cached in SPUtil
 * preferences, and the current user's role is loaded asynchronously and posted on RxBus.
 */
package calnofen.xiaoxiaotu.com.advance.util.userinfo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.ActivityNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.Options;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsMessageDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.RoleManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 这里放一些跟用户信息呈现有关的方法
 * <p/>
 * 比如显示昵称，是否VIP，是否开通同步碎碎等等
 */
public class UserUtil {
    /**
     * Used only by the debug log in updateUserRoleGender.
     */
    private static String logTag = "UserUtil";
    /**
     * 带能力值的昵称
     *
     * @param context
     * @param nickname
     * @param type
     * @param tv
     */
    public static void showNickname(Context context, TextView tv, String nickname, int type, ImageView vvv, int year, int defaultColor) {
        // Delegates to the eight-argument overload with R.color.color_vip as the VIP colour.
        showNickname(context, tv, nickname, type, vvv, year, defaultColor, R.color.color_vip);
    }
    /**
     * The cleaned text is set before branching, so every type gets it. Only types 0 and 1 touch
     * the colour and the badge; any other value leaves vvv and the text colour as they were, which
     * matters for recycled views.
     */
    public static void showNickname(Context context, TextView tv, String nickname, int type, ImageView vvv, int year, int defaultColor, int vipColor) {
        //去除未能解析的字符
        tv.setText(StringUtil.getNickName(nickname));
        // defaultColor is a colour resource id and is resolved through ContextCompat, not a raw
        // ARGB value.
        if (type == 0) {
            vvv.setVisibility(View.GONE);
            tv.setTextColor(ContextCompat.getColor(context, defaultColor));
        } else if (1 == type) {
            vvv.setVisibility(View.VISIBLE);
            // The SVIP icon is set first and then replaced when year is 1.
            vvv.setImageResource(R.drawable.info_svip);
            if (year == 1) {//签约年费
                // Nothing here resets the width, so a reused ImageView keeps 34dp on later calls
                // with year other than 1.
                ViewGroup.LayoutParams lp = vvv.getLayoutParams();
                lp.width = DensityUtils.dp2px(context, 34.0f);
                vvv.setLayoutParams(lp);
                vvv.setImageResource(R.drawable.timeline_svip_year_icon);
            }
            tv.setTextColor(ContextCompat.getColor(context, vipColor));
        }
    }
    public static void showNickname(Context context, TextView tv, String nickname, int type, ImageView vvv, int year) {
        // The night-skin flag is read from "setting"/"switch_day_night_skin", defaulting to false.
        // It picks only the non-VIP colour; VIP names still use color_vip.
        if (SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false)) {
            showNickname(context, tv, nickname, type, vvv, year, R.color.new_color1_night);
        } else {
            showNickname(context, tv, nickname, type, vvv, year, R.color.new_color1);
        }
    }
    /**
     * Variant without a badge; type 0 chooses the day or night colour inline using the same
     * preference flag.
     */
    public static void showNickname(Context context, TextView tv, String nickname, int type) {
        //去除未能解析的字符
        tv.setText(StringUtil.getNickName(nickname));
        if (type == 0) {
            if (SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false)) {
                tv.setTextColor(ContextCompat.getColor(context, R.color.new_color1_night));
            } else {
                tv.setTextColor(ContextCompat.getColor(context, R.color.new_color1));
            }
        } else if (1 == type) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_vip));
        }
    }
    /**
     * The caller supplies the non-VIP colour, while VIP is always color_vip.
     */
    public static void showNickname(Context context, TextView tv, String nickname, int type, int defaultColor) {
        //去除未能解析的字符
        tv.setText(StringUtil.getNickName(nickname));
        if (type == 0) {
            tv.setTextColor(ContextCompat.getColor(context, defaultColor));
        } else if (1 == type) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_vip));
        }
    }

    /**
     * 判断用户是否开通了VIP
     *
     * @return true开通
     */
    public static boolean isVip() {
        // Any non-zero is_vip counts, so a value of 2 also returns true.
        return MyPeopleNode.getPeopleNode().getIs_vip() != 0;
    }

    /**
     * 判断用户是否开通了同步碎碎
     *
     * @return true开通
     */
    public static boolean isSyncVip() {
        // True when either flag is non-zero, so every user who passes isVip also passes this
        // check.
        return (MyPeopleNode.getPeopleNode().getIs_vip() != 0 || MyPeopleNode.getPeopleNode().getIs_sync_vip() != 0);
    }

    public static int getCurrUid() {
        // Returns 0 whenever the login or token check fails, so callers can treat 0 as having no
        // signed-in user.
        return FApplication.checkLoginAndToken() ? MyPeopleNode.getPeopleNode().getUid() : 0;
    }

    /**
     * 秒传用户提示开通VIP
     *
     * @return
     */
    public static boolean isOnlySyncVip() {
        // Strict equality with 1, unlike the != 0 tests above. A user with is_vip set and
        // is_sync_vip 0 gets false here.
        return MyPeopleNode.getPeopleNode().getIs_sync_vip() == 1;
    }

    /**
     * 获取开通秒传能力的跳转链接
     *
     * @param context
     * @return
     */
    public static String getVipActionStr(Context context) {
        // Stays null when the context is null, the cached "ad_json" is empty, the JSON fails to
        // parse (the exception is printed and swallowed), options or VIP nodes are missing, or the
        // list check fails.
        String acitonStr = null;
        if (context != null) {
            String data_json = SPUtil.getString(context, "ad_json");
            if (!ActivityLib.isEmpty(data_json)) {
                try {
                    JSONObject jsonObject = new JSONObject(data_json);
                    AdNode adNode = new AdNode(jsonObject);
                    if (adNode != null) {
                        if (adNode.getOptions() != null) {//data
                            Options options = adNode.getOptions();
                            if (options.getVipNodes() != null && Util.listIsValid(options.getVipNodes().getActivityList())) {
                                // Only the first entry of the VIP activity list is used; get(0)
                                // relies on Util.listIsValid having accepted the list.
                                acitonStr = options.getVipNodes().getActivityList().get(0).getAction();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return acitonStr;
    }

    /**
     * Same source and list check as getVipActionStr. Returns "" only when the options are
     * missing, and null in every other failure case.
     */
    public static String getCoinActionStr(Context context) {
        String acitonStr = null;
        if (context != null) {
            String data_json = SPUtil.getString(context, "ad_json");
            if (!ActivityLib.isEmpty(data_json)) {
                try {
                    JSONObject jsonObject = new JSONObject(data_json);
                    AdNode adNode = new AdNode(jsonObject);
                    if (adNode != null) {
                        if (adNode.getOptions() != null) {//data
                            Options options = adNode.getOptions();
                            // Reads the activity nodes instead of the VIP nodes and also
                            // null-checks the first entry before taking its action.
                            if (options.getActivityNodes() != null && Util.listIsValid(options.getActivityNodes().getActivityList())) {
                                ActivityNode activityNode = options.getActivityNodes().getActivityList().get(0);
                                if (activityNode != null) {
                                    acitonStr = activityNode.getAction();
                                }
                            }
                        } else {
                            // The empty string marks missing options, so callers can tell that
                            // case apart from a null result.
                            acitonStr = "";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return acitonStr;
    }

    /**
     * 开通VIP弹出框
     *
     * @param context
     */
    public static void showOpenVipDialog(final Context context) {
        // No login check and nothing returned. The positive button logs a fixed click event and
        // opens ApiUtil.OPEN_VIP_URL; cancel does nothing.
        NewCustomDialog.showEmotionVipDialog(context, R.string.vip_diary_top_tip, R.string.open_vip, R.string.dialog_cancel, NewCustomDialog.DIALOG_TYPE.FAILIURE, true, new DialogListener.DialogInterfaceListener() {
            @Override
            public void onPositiveListener() {
                PinkClickEvent.onEvent(context, "vip_diary_top_dialog_open_vip");
                ActionUtil.stepToWhere(context, ApiUtil.OPEN_VIP_URL, "");
            }

            @Override
            public void onNegativeListener() {
            }
        });
    }

    /**
     * 开通VIP弹出框(判断是否登录不同于{@link #showOpenVipDialog(Context context)})
     *
     * @param context
     * @return
     */
    public static NewCustomDialog showOpenVipDialog(final Context context, int resId, final String position) {
        FApplication mApplication = FApplication.mApplication;
        // When logged in, the dialog shows the caller's resId text and is returned. The event name
        // is built from position, so "diary" logs "vip_diary_dialog_open_vip".
        if (FApplication.checkLoginAndToken()) {
            return NewCustomDialog.showEmotionVipDialog(context, resId, R.string.open_vip, R.string.dialog_cancel, NewCustomDialog.DIALOG_TYPE.FAILIURE, true, new DialogListener.DialogInterfaceListener() {
                @Override
                public void onPositiveListener() {
                    PinkClickEvent.onEvent(context, "vip_" + position + "_dialog_open_vip");
                    ActionUtil.stepToWhere(context, ApiUtil.OPEN_VIP_URL, "");
                }

                @Override
                public void onNegativeListener() {
                }
            });
        } else {
            // When not logged in, the login screen opens and control falls through to return null,
            // so callers must handle a null dialog.
            ActionUtil.goLogin("", context);
        }
        return null;
    }

    /**
     * 私信能力图标
     *
     * @param ability_level
     * @param ability_icon
     */
    public static void setAbilityImage(ImageView ability_icon, int ability_level) {
        // The icon is made visible first and hidden only in the default branch. Levels 1–5 map to
        // small_ability_1..5 and 999 to small_ability_v; for example, 0 or 6 hides it.
        ability_icon.setVisibility(View.VISIBLE);
        switch (ability_level) {
            case 1:
                ability_icon.setImageResource(R.drawable.small_ability_1);
                break;
            case 2:
                ability_icon.setImageResource(R.drawable.small_ability_2);
                break;
            case 3:
                ability_icon.setImageResource(R.drawable.small_ability_3);
                break;
            case 4:
                ability_icon.setImageResource(R.drawable.small_ability_4);
                break;
            case 5:
                ability_icon.setImageResource(R.drawable.small_ability_5);
                break;
            case 999:
                ability_icon.setImageResource(R.drawable.small_ability_v);
                break;
            default:
                ability_icon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 私信能力图标(含VIP用户图标)
     *
     * @param ability_level
     * @param ability_icon
     */
    public static void setAbilityImage(ImageView ability_icon, int ability_level, int isvip, int is_need_chat_limit) {
        // The VIP flag wins over the chat-limit flag and always shows the 999 icon whatever
        // ability_level is. A limit of 0 hides the icon. A limit of 1 shows it by level, which can
        // still hide it for a level outside the table. Any other limit value leaves the view
        // untouched.
        if (isvip != 0) {
            ability_icon.setVisibility(View.VISIBLE);
            setAbilityImage(ability_icon, 999);
        } else if (is_need_chat_limit == 0) {
            ability_icon.setVisibility(View.GONE);
        } else if (1 == is_need_chat_limit) {//需要开通VIP才能聊天
            ability_icon.setVisibility(View.VISIBLE);
            setAbilityImage(ability_icon, ability_level);
        }
    }
    public static void goUserInfoActivity(Context context, int uid) {
        // Users without a valid login are sent to login and go no further.
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
            return;
        }
        // Comparing against the current user's uid picks the own-profile URI; any other uid is
        // appended as a query parameter.
        if (MyPeopleNode.getPeopleNode().getUid() == uid) {
            ActionUtil.goActivity("pinksns://user/my_info", context);
        } else {
            ActionUtil.goActivity("pinksns://user/info?uid=" + uid, context);
        }
    }
    /**
     * 显示个性签名
     *
     * @param context
     * @param tv_user_sign
     * @param sign
     */
    public static void showSign(Context context, TextView tv_user_sign, String sign) {
        // ActivityLib.isEmpty decides; an empty signature shows the personal_sign_hint string
        // instead.
        if (!ActivityLib.isEmpty(sign)) {
            tv_user_sign.setText(sign);
        } else {
            tv_user_sign.setText(context.getString(R.string.personal_sign_hint));
        }
    }
    /**
     * 发送私信
     *
     * @param mHerPeopleNode
     */
    public static void sendMessage(Context context, HerPeopleNode mHerPeopleNode) {
        // A null node does nothing. Otherwise five fields (nickname, ability level, uid, avatar,
        // verified) are copied into a SnsUserNode, which is passed as the "action_parm" extra to
        // SnsMessageDetailActivity.
        if (mHerPeopleNode != null) {
            SnsUserNode userNode = new SnsUserNode();
            userNode.setNickname(mHerPeopleNode.getNickname());
            userNode.setAbility_level(mHerPeopleNode.getAbility_level());
            userNode.setUid(mHerPeopleNode.getUid());
            userNode.setAvatar(mHerPeopleNode.getAvatar());
            userNode.setVerified(mHerPeopleNode.getVerified());

            Intent intent = new Intent();
            intent.setClass(context, SnsMessageDetailActivity.class);
            if (userNode != null) {
                intent.putExtra("action_parm", userNode);
                context.startActivity(intent);
            }
        }
    }
    //读取当前用户的角色并通过RxBus发送
    public static void updateUserRoleGender(final Context mContext) {
        LogUtil.d(logTag, "updateUserRoleGender" + CalendarUtil.getNowTimeMillis());
        List<Integer> user_ids = new ArrayList<>();
        // Asynchronous lookup by the current uid. On success, a non-null RoleNode is posted as an
        // RxBusEvent with code 18043. Failures and null results are silent, so subscribers receive
        // nothing in those cases.
        RoleManager.getRoleManager(mContext).getRoleNode(MyPeopleNode.getPeopleNode().getUid(), new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object result) {
                RoleNode roleNode = (RoleNode) result;
                if (roleNode != null) {
                    RxBus.getDefault().send(new RxBusEvent(18043, roleNode));
                }
            }
            @Override
            public void onFail() {
            }
        });
    }
    /**
     * 设置头像右下角的性别图标显示
     * @param gender_icon
     * @param gender
     */
    public static void setSexImage(ImageView gender_icon, final int gender) {
        // Values 0, 2 and any unlisted value all show adapter_no_identify_girl. Only 1 shows the
        // boy icon and 3 the bodyidentify girl icon.
        switch (gender) {
            case 0:
                gender_icon.setImageResource(R.drawable.adapter_no_identify_girl);
                break;
            case 1:
                gender_icon.setImageResource(R.drawable.adapter_bodyidentify_boy);
                break;
            case 2:
                gender_icon.setImageResource(R.drawable.adapter_no_identify_girl);
                break;
            case 3:
                gender_icon.setImageResource(R.drawable.adapter_bodyidentify_girl);
                break;
            default:
                gender_icon.setImageResource(R.drawable.adapter_no_identify_girl);
                break;
        }
    }
    /**
     * 头条传入用户性别
     * @return
     */
    public static int getSexForToutiao() {
        int gender = 0;
        int sex = MyPeopleNode.getPeopleNode().getSex();
        // Maps 0 and 3 to 0, 1 to 1, and 2 or any other value to -1. For example, a sex of 3
        // returns 0 and a sex of 7 returns -1.
        switch (sex) {
            case 0:
            case 3:
                break;
            case 1:
                gender = 1;
                break;
            case 2:
                gender = -1;
                break;
            default:
                gender = -1;
                break;
        }
        return gender;
    }
    /**
     * 设置个人信息左上角能力值
     *
     * @param ability_icon_v
     * @param ability_level
     * @param ability_icon_small
     */
    public static int setMyInfoAbilityImage(ImageView ability_icon_small, ImageView ability_icon_big, int ability_level, ImageView ability_icon_v) {
        // Returns a colour resource id. Silver is the starting value, kept by levels 2 and 4;
        // level 1 gives copper, and levels 3 and 5 give gold.
        int textColor = R.color.sns_ability_silver;
        switch (ability_level) {
            case 1:
                ability_icon_big.setImageResource(R.drawable.ability_big1);
                ability_icon_small.setImageResource(R.drawable.ability_copper);
                textColor = R.color.sns_ability_copper;
                break;
            case 2:
                ability_icon_big.setImageResource(R.drawable.ability_big2);
                ability_icon_small.setImageResource(R.drawable.ability_silver);
                break;
            case 3:
                ability_icon_big.setImageResource(R.drawable.ability_big3);
                ability_icon_small.setImageResource(R.drawable.ability_golden);
                textColor = R.color.sns_ability_gold;
                break;
            case 4:
                ability_icon_big.setImageResource(R.drawable.ability_big4);
                ability_icon_small.setImageResource(R.drawable.ability_silver);
                break;
            case 5:
                ability_icon_big.setImageResource(R.drawable.ability_big5);
                ability_icon_small.setImageResource(R.drawable.ability_golden);
                textColor = R.color.sns_ability_gold;
                break;
            // Level 999 sets only ability_icon_v and leaves the big and small icons untouched. In
            // the other listed levels ability_icon_v is never set.
            case 999:
                ability_icon_v.setImageResource(R.drawable.person_ability_v);
                textColor = R.color.v_color;
                break;
            default:
                // Unknown levels return 0 and change no image, so callers must treat 0 as having
                // no colour.
                textColor = 0;
                break;
        }
        return textColor;
    }
    /**
     * 是否可以私信发送
     * @param uid
     * @return
     */
    public static boolean canSendMessage(final Context context, final int uid) {
        // Blocks only when all four conditions hold. For example, a level-3, non-VIP, unverified
        // user messaging uid 10001 gets the toast and false, while messaging uid 10000 is allowed.
        if (MyPeopleNode.getPeopleNode().getLevel() < 6
                && !isVip()
                && MyPeopleNode.getPeopleNode().getVerified() == 0
                && uid >= 10001) {//等级小于6级，非vip用户，管理员除外
            ToastUtil.makeToast(context, context.getResources().getString(R.string.pinkMessageChatLimit));
            return false;
        }
        return true;
    }
}
