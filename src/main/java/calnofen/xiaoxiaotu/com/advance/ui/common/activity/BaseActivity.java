/*
 * Serves as the common base for the app's screens. onCreate sets up the context, a Handler that
 * calls back into this class, the skin utility, an RxBus subscription and registration in the
 * activity stack, and onDestroy releases the subscription, pending messages and registration.
 * Night-mode events from RxBus go to onThemeUpdate, which refreshes the day/night skin and
 * reapplies the skin map that subclasses fill in initSkin. onPause records the time for the
 * password lock, and onResume opens the lock screen when it is needed. The rest are empty hooks
 * and shortcuts for dialogs, refresh lists, user badges, image viewing and sharing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.LogoScreen;
import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxSubscriptions;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.PasswordLockerScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ViewAttachmentsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityManager;
import calnofen.xiaoxiaotu.com.advance.util.other.PasswordUtils;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.constant.PinkErrorCode;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 所有界面的基类：换肤、Handler 消息、RxBus 事件和下拉刷新列表的公共部分
 */
public class BaseActivity extends FragmentActivity implements Handler.Callback,
        Action1<RxBusEvent>, SkinManager.ISkinUpdate {

    /** 夜间模式切换事件 */
    private static final int NIGHT_MODE_CHANGED = 20122;

    /**
     * Computed per instance from the runtime class, so each subclass logs under its own simple
     * name.
     */
    public String TAG = getClass().getSimpleName();

    public Context context;

    /**
     * Created with this activity as its Callback, so messages reach handleMessage here or in a
     * subclass override.
     */
    public Handler handler;

    /** 换肤：view 或 view id -> 皮肤资源名 */
    public SkinResourceUtil skinResourceUtil;
    /**
     * Keys may be views or view ids, and each maps to a skin resource name; updateSkin passes
     * mapSkin to the skin utility.
     */
    public Map<Object, String> mapSkin = new HashMap<>();
    public Map<Object, String> mapSkin2 = new HashMap<>();

    /** 下拉刷新列表 */
    public XRecyclerView mRecyclerView;
    public EmptyRemindView emptyView;
    public boolean isHeadFresh = true;
    /**
     * Cleared by setComplete; the subclasses that start requests are expected to set it.
     */
    public boolean isRequsting = false;
    public boolean needRefresh = false;
    public boolean isFirst = true;

    /** 关闭时是否回到上一个界面 */
    public boolean launchPreActivity = false;

    private Subscription rxSubscription;
    private boolean responseOnSkinChanging = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context and handler exist only after onCreate, so subclasses must call super before
        // using them.
        context = this;
        handler = new Handler(this);
        skinResourceUtil = new SkinResourceUtil(this);
        // Subscribes this activity as the Action1 receiver, so bus events arrive in call().
        rxSubscription = RxBus.initRxBus(rxSubscription, this);
        ActivityManager.getInstance().pushOneActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rxSubscription != null) {
            RxSubscriptions.remove(rxSubscription);
            rxSubscription = null;
        }
        // A null token removes every pending message and callback, so nothing runs on this
        // activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        ActivityManager.getInstance().popOneActivity(this);
    }

    /** 设了自动锁定时：离开界面时记下时间，回来时超过设定的分钟数就要输入密码（启动页自己查密码） */
    @Override
    protected void onResume() {
        super.onResume();
        // The launch screen is excluded because it checks the password itself.
        if (!(this instanceof LogoScreen) && PasswordUtils.baseNeedShowInputPassword(this, true)) {
            startActivity(new Intent(this, PasswordLockerScreen.class));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records when the screen was left; onResume compares against this time to decide on
        // locking.
        PasswordUtils.updateLockTime(this);
    }

    /** 界面的消息 Handler（子类可换成自己的，如扫码界面） */
    public Handler getHandler() {
        return handler;
    }

    public void initIntent() {
    }

    public void initView() {
    }

    public void initViewData() {
    }

    protected void initData() {
    }

    public void initVariable() {
    }

    public void initRMethod() {
    }

    public void initResponseHandler() {
    }

    public void initPresenter() {
    }

    public void updateViewData() {
    }

    /** 首次使用的引导 */
    public void initGuide() {
    }

    /** 请求进行中时禁用界面上的按钮 */
    public void uneableWidget() {
    }

    /** 请求结束后恢复界面上的按钮 */
    public void enableWidget() {
    }

    /** 删除确认框 */
    protected void deleteDialogShow() {
        // Uses the default delete-confirmation text.
        deleteDialogShow(R.string.delete_yes_no);
    }

    /** 删除确认框，点确定后调 delDialogClickOk */
    protected void deleteDialogShow(int messageId) {
        NewCustomDialog.showDeleteDialog(this, messageId, NewCustomDialog.DIALOG_TYPE.DELETE,
                new DialogListener.DialogInterfaceListener() {
                    @Override
                    public void onPositiveListener() {
                        delDialogClickOk();
                    }

                    @Override
                    public void onNegativeListener() {
                    }
                });
    }

    /** 删除确认框点了确定 */
    protected void delDialogClickOk() {
    }

    /** 提示框点了确定：关闭界面 */
    protected void dialogClickOk() {
        finish();
    }

    /** 子类往 mapSkin 里放要换肤的 view */
    public void initSkin() {
    }

    @Override
    public void updateSkin() {
        // initSkin runs first, so subclasses can fill mapSkin before the skin is applied.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    /** 夜间模式切换后重新换肤 */
    public void onThemeUpdate() {
        // The day/night resources are switched before updateSkin reapplies them.
        skinResourceUtil.updateDayNight();
        updateSkin();
    }

    /** 在 super.onCreate 之前调用：false 时不随夜间模式切换换肤 */
    public void enableResponseOnSkinChanging(boolean enable) {
        responseOnSkinChanging = enable;
    }

    /** 数据库操作完成 */
    public void operateDBSuccess() {
    }

    /** 请求结束：收起下拉刷新/加载更多 */
    public void setComplete() {
        // The flag is cleared even when there is no list, so a screen without mRecyclerView can
        // still track requests.
        isRequsting = false;
        if (mRecyclerView != null) {
            // Both are ended because the request may have come from either a pull-to-refresh or a
            // load-more.
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler fall back to its own handleMessage.
        return false;
    }

    @Override
    public void call(RxBusEvent event) {
        // Other event codes are ignored here; subclasses can override call to handle them.
        if (event != null && event.getWhat() == NIGHT_MODE_CHANGED && responseOnSkinChanging) {
            onThemeUpdate();
        }
    }

    public static void setAbilityImage(ImageView abilityIcon, int abilityLevel) {
        UserUtil.setAbilityImage(abilityIcon, abilityLevel);
    }

    /** 小能力图标：认证用户显示 V，有能力的用户显示能力等级，否则隐藏 */
    public void showAbility(ImageView abilityIcon, PeopleNode node) {
        UserUtil.setAbilityImage(abilityIcon, node.getAbility_level(), node.getVerified(),
                node.getIs_ability());
    }

    /**
     * 个人页的能力标识：认证用户在头像上显示 V 角标；有能力的用户显示能力绶带和大能力图标；
     * 其余情况都隐藏。头像本身不改动。
     */
    public void showAbility(ImageView ribbonIcon, ImageView abilityIcon, ImageView portrait,
                            PeopleNode node, ImageView verifiedBadge) {
        // Everything is hidden first, so a reused view does not keep the state of an earlier user,
        // and a null node shows nothing.
        ribbonIcon.setVisibility(View.GONE);
        abilityIcon.setVisibility(View.GONE);
        verifiedBadge.setVisibility(View.GONE);
        if (node == null) {
            return;
        }
        // Verified status is checked first and wins over ability, so a verified user with an
        // ability gets only the V treatment.
        if (node.getVerified() != 0) {
            verifiedBadge.setVisibility(View.VISIBLE);
            UserUtil.setMyInfoAbilityImage(ribbonIcon, abilityIcon, 999, verifiedBadge);
        } else if (node.getIs_ability() != 0 && node.getAbility_level() >= 1
                && node.getAbility_level() <= 5) {
            ribbonIcon.setVisibility(View.VISIBLE);
            abilityIcon.setVisibility(View.VISIBLE);
            UserUtil.setMyInfoAbilityImage(ribbonIcon, abilityIcon, node.getAbility_level(),
                    verifiedBadge);
        }
    }

    public void showSign(TextView signView, String sign) {
        UserUtil.showSign(this, signView, sign);
    }

    public void setSexImage(ImageView sexIcon, PeopleNode node) {
        UserUtil.setSexImage(sexIcon, node.getSex());
    }

    /** 列表里的性别图标 */
    public void setAdapterImage(ImageView sexIcon, int sex) {
        UserUtil.setSexImage(sexIcon, sex);
    }

    /** 服务器返回错误：交给通用的错误码处理（提示或要求重新登录） */
    protected void onServerError(String errorMsg, String errorCode) {
        PinkErrorCode.checkCommonError(errorCode, errorMsg);
    }

    /** 查看一组图片，从第 position 张开始 */
    public void viewAttachments(ArrayList<String> paths, int position) {
        // Each path becomes one attachment in the same order, so position indexes into paths.
        ArrayList<SnsAttachment> attachments = new ArrayList<>();
        for (String path : paths) {
            SnsAttachment attachment = new SnsAttachment();
            attachment.setAttachmentPath(path);
            attachments.add(attachment);
        }
        Intent intent = new Intent(this, ViewAttachmentsActivity.class);
        intent.putExtra("action_parm", attachments);
        intent.putExtra("start_img", position);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /** 分享帖子 */
    public void share(int uid, int tid, int gid, ShareNode shareNode) {
        new ShareWay(this, uid, tid, gid, shareNode).showAlert(this);
    }
}
