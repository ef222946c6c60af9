/*
 * Shared base for fragments. On attach it stores the host activity and builds the skin helper. On
 * create it subscribes to RxBus events, which arrive through call, and on destroy it drops that
 * subscription and clears pending Handler messages. Subclasses override the empty init hooks,
 * handleMessage and call as needed, fill mapSkin in initSkin, and have it applied by updateSkin.
 * List fragments end a request with setComplete, and a floating gift ad is loaded only for
 * fragment classes listed in GiftAdUtils and can slide out of view and back.
 */
package calnofen.xiaoxiaotu.com.advance.ui.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxSubscriptions;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.GiftAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 碎片基类：换肤、Handler 消息、RxBus 事件、下拉刷新列表和礼物广告的公共部分
 */
public class BaseFragment extends Fragment implements Handler.Callback,
        Action1<RxBusEvent>, SkinManager.ISkinUpdate {

    /**
     * getClass gives the runtime subclass, so each subclass logs under its own name.
     */
    public String TAG = getClass().getSimpleName();

    /**
     * activity and mActivity hold the same object; both are set in onAttach and stay null before
     * it.
     */
    public FragmentActivity activity;
    public FragmentActivity mActivity;

    public View root;

    /**
     * Created with this fragment as the callback, so every message goes to handleMessage on the
     * thread that built the fragment.
     */
    public Handler handler = new Handler(this);

    /** 换肤：view 或 view id -> 皮肤资源名 */
    public SkinResourceUtil skinResourceUtil;
    /**
     * initSkin refills this on every updateSkin call; as a HashMap, a repeated key replaces its
     * old entry instead of adding a second one.
     */
    public Map<Object, String> mapSkin = new HashMap<>();

    /** 下拉刷新列表 */
    public XRecyclerView mRecyclerView;
    public EmptyRemindView emptyView;
    /**
     * These paging fields are only stored here for subclasses; setComplete is the only method here
     * that changes any of them, and it resets just isRequsting.
     */
    public boolean isHeadFresh = true;
    public boolean isRequsting = false;
    public boolean needRefresh = false;
    public boolean isFirst = true;
    public int startPos = 0;
    /** 最近一页取到的条数 */
    public int currentSize = 0;
    /** 所依附的 context */
    public Context mContext;

    /** 礼物广告 */
    private RelativeLayout giftAdLayout;
    /**
     * Both start null. They are filled from the views GiftAdUtils returns and passed back to it on
     * the next load.
     */
    private ImageView giftAdImage;

    /**
     * Kept so onDestroy can remove this exact subscription from RxSubscriptions.
     */
    private Subscription rxSubscription;

    @Override
    public void onAttach(Context context) {
        // The cast needs a FragmentActivity host; any other Context throws ClassCastException
        // here.
        mContext = context;
        activity = (FragmentActivity) context;
        mActivity = activity;
        skinResourceUtil = new SkinResourceUtil(context);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current subscription is passed in and the returned one is stored; this fragment is
        // the Action1 that receives each RxBusEvent.
        rxSubscription = RxBus.initRxBus(rxSubscription, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set to null after removal so a second pass cannot remove it again.
        if (rxSubscription != null) {
            RxSubscriptions.remove(rxSubscription);
            rxSubscription = null;
        }
        // A null token removes every pending callback and message, so none reach handleMessage
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The empty hooks below do nothing here; subclasses override only those they need.
     */
    public void initIntent() {
    }

    public void initView() {
    }

    public void initViewData() {
    }

    public void initData() {
    }

    public void initRMethod() {
    }

    public void initPresenter() {
    }

    public void updateViewData() {
    }

    /** 请求进行中时禁用界面上的按钮 */
    public void uneableWidget() {
    }

    /** 请求结束后恢复界面上的按钮 */
    public void enableWidget() {
    }

    /** 删除确认框 */
    protected void deleteDialogShow() {
        deleteDialogShow(R.string.delete_yes_no);
    }

    /** 删除确认框，点确定后调 delDialogClickOk */
    protected void deleteDialogShow(int messageId) {
        // Only the positive button leads anywhere: it calls delDialogClickOk. The negative button
        // does nothing here.
        NewCustomDialog.showDeleteDialog(activity, messageId, NewCustomDialog.DIALOG_TYPE.DELETE,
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

    /** 子类往 mapSkin 里放要换肤的 view */
    public void initSkin() {
    }

    @Override
    public void updateSkin() {
        // initSkin runs first so mapSkin holds the current views before changeSkin applies the
        // skin resources to them.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    /** 请求结束：收起下拉刷新/加载更多 */
    public void setComplete() {
        // Cleared even when there is no list, so the request flag never stays set.
        isRequsting = false;
        if (mRecyclerView != null) {
            // Both indicators are ended, since this method does not know whether a refresh or a
            // load-more ran.
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports the message as not handled here.
        return false;
    }

    @Override
    public void call(RxBusEvent event) {
    }

    public void showAbility(ImageView abilityIcon, PeopleNode node) {
        // Hands the node's ability level, verified flag and ability flag to UserUtil, which sets
        // the icon.
        UserUtil.setAbilityImage(abilityIcon, node.getAbility_level(), node.getVerified(),
                node.getIs_ability());
    }

    /** 能力等级对应的小图标，没有对应等级时为 0 */
    public int getAbilityImageRes(Integer abilityLevel) {
        // Example: level 3 gives small_ability_3 and 999 gives small_ability_v, while 0 or 6 fall
        // to default and give 0.
        switch (abilityLevel) {
            case 1:
                return R.drawable.small_ability_1;
            case 2:
                return R.drawable.small_ability_2;
            case 3:
                return R.drawable.small_ability_3;
            case 4:
                return R.drawable.small_ability_4;
            case 5:
                return R.drawable.small_ability_5;
            case 999:
                return R.drawable.small_ability_v;
            default:
                return 0;
        }
    }

    /** 加载本页的礼物广告，显示在页面右下角；取不到广告时不显示 */
    public void addGiftAd() {
        // Finds this fragment's runtime class in GiftClasses. The same index picks the ad position
        // from GiftAdPositions, so the two tables must stay in the same order.
        int index = -1;
        for (int i = 0; i < GiftAdUtils.GiftClasses.length; i++) {
            if (GiftAdUtils.GiftClasses[i] == getClass()) {
                index = i;
                break;
            }
        }
        // No ad is loaded when the class is not listed or the fragment is detached.
        if (index < 0 || activity == null) {
            return;
        }
        final String position = GiftAdUtils.GiftAdPositions.get(index).getCode();
        AdManager.getInstance(activity).loadAds(position, new NetCallbacks.LoadResultCallback<AdStdNode>() {
            @Override
            public void report(boolean isSuccess, AdStdNode node) {
                // The result arrives later, when the view or activity may be gone, so both are
                // checked again before any view is touched.
                View rootView = getView();
                if (!isSuccess || node == null || rootView == null || activity == null) {
                    return;
                }
                View[] views = GiftAdUtils.createOrUpdateGiftView(activity, rootView, giftAdLayout,
                        giftAdImage, node, GiftAdUtils.createGiftAdStdTouch(activity, position));
                // Stored for reuse on the next load and for the move-in and move-out animations.
                giftAdLayout = (RelativeLayout) views[0];
                giftAdImage = (ImageView) views[1];
            }
        });
    }

    /** 礼物广告移回可见位置 */
    public void giftAdMoveIn() {
        if (giftAdImage != null) {
            // Slides back to its laid-out position over 300 ms.
            giftAdImage.animate().translationX(0).setDuration(300).start();
        }
    }

    /** 礼物广告移到屏幕右侧外，列表滚动时让出内容 */
    public void giftAdMoveOut() {
        if (giftAdImage != null) {
            // Offset is width plus right margin. Example: 120 px wide with a 30 px margin moves
            // 150 px right, just past the edge. The layout params are cast to RelativeLayout
            // params.
            giftAdImage.animate().translationX(giftAdImage.getWidth()
                    + ((RelativeLayout.LayoutParams) giftAdImage.getLayoutParams()).rightMargin)
                    .setDuration(300).start();
        }
    }
}
