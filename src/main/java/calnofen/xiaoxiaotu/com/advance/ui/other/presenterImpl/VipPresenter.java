/*
 * Drives four VIP screens (card list, follow rule, monitoring link source, monitoring device
 * choice): each method enqueues a request on the HttpClient singleton, and a response handler
 * turns the reply into a view callback. Each view constructor stores one view and builds only that
 * screen's handler, leaving the other views and handlers null, so callers should use only the
 * methods for the screen they built. The card handler reads isRefresh and the cards and banners
 * lists left by getCardList and by earlier replies. The two ready flags are cleared when a request
 * is sent and restored by their handler.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.BannerBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.CardShopBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DeviceBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DeviceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopDetailBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.VipContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.VipBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class VipPresenter implements VipContract.IPresenter {
    private Context context;
    private VipContract.ICardView cardView;
    private VipContract.IElegantView elegantView;
    private VipContract.ISourceView sourceView;
    private VipContract.IDeviceView deviceView;
    /**
     * Each handler is built once by its screen's constructor and reused for every request of that
     * kind; the detail and submit requests instead get a new handler per call.
     */
    private BaseResponseHandler followRuleHandler, sourceHandler, cardHandler, deviceHandler;
    /**
     * Created empty only by the card constructor, so a first load can append; a refresh replaces
     * both with the lists from the reply.
     */
    private List<ShopBean> cards;
    private List<BannerBean> banners;
    /**
     * isRefresh is written by every getCardList call and read when a reply arrives, so with two
     * card requests in flight both replies see the value of the later call. The two ready flags
     * default to false and are set true only in their own constructors.
     */
    private boolean isRefresh,//卡券模块是刷新还是加载

            followRuleReady,//关注规则是否可以点击
            sourceReady;//监测来源是否可以点击
    //  监测管理---选择设备---初始化
    public VipPresenter(Context context, VipContract.IDeviceView deviceView){
        // Builds only the device handler; both ready flags stay false, so setFollowRule and
        // setSource never send from an instance made this way.
        this.context = context;
        this.deviceView = deviceView;
        initDeviceHandler();
    }
    //  优雅的关注---初始化
    public VipPresenter(Context context, VipContract.IElegantView elegantView){
        this.context = context;
        // Without this the flag would keep its default false and setFollowRule would never
        // enqueue.
        followRuleReady = true;
        this.elegantView = elegantView;
        initFollowRuleHandler();
    }
    //  监测管理---链接来源---初始化
    public VipPresenter(Context context,VipContract.ISourceView sourceView){
        this.context = context;
        sourceReady = true;
        this.sourceView = sourceView;
        initSourceHandler();
    }
    //  卡券模块---初始化
    public VipPresenter(Context context,VipContract.ICardView cardView){
        this.context = context;
        this.cardView = cardView;
        cards = new ArrayList<>();
        banners = new ArrayList<>();
        initCardHandler();
    }

    /**
     * No view or handler is set; of the request methods only showOpenVipDialog and shareVipCard
     * rely on nothing but the context.
     */
    public VipPresenter(Context context) {
        this.context = context;
    }

    /**
     * 卡券模块---initHandler
     */
    private void initCardHandler() {
        cardHandler = new BaseResponseHandler<CardShopBeans>(context, CardShopBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                CardShopBeans shopBeans = (CardShopBeans) response.getObject();
                // An empty or missing page empties both lists on a refresh and leaves them as they
                // were on a load; the view is told of success either way.
                if (null != shopBeans && shopBeans.getCounts() > 0) {
                    if (isRefresh) {
                        // A refresh takes the reply's lists themselves as the new state, so the
                        // next load appends into the reply's card list.
                        banners = shopBeans.getBanner();
                        cards = shopBeans.getCards();
                    } else {
                        // A load appends the page, so after a refresh of 10 cards and a load of 10
                        // more the view receives all 20.
                        cards.addAll(shopBeans.getCards());
                    }

                } else if (isRefresh) {
                    cards = new ArrayList<>();
                    banners = new ArrayList<>();
                }
                // The view gets the whole accumulated lists plus the refresh flag, not just the
                // new page.
                cardView.getCardSuccess(cards, isRefresh, banners);
            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);
                // A failed request leaves cards and banners untouched; the view only learns
                // whether it was a refresh or a load.
                cardView.getCardFail(isRefresh);
            }
        };
    }

    /**
     * 监测管理---链接来源---initHandler
     */
    private void initSourceHandler() {
        sourceHandler = new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The flag is reset before the view is called, on both success and failure, so the
                // view may send again from inside its callback.
                sourceReady = true;
                // The reply body is a Boolean telling whether the server accepted the new source;
                // false goes to the same fail callback as a failed request.
                boolean isSuccess = (boolean) response.getObject();
                if (isSuccess)
                    sourceView.setSourceSuccess();
                else
                    sourceView.setSourceFail();
            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);
                sourceReady = true;
                sourceView.setSourceFail();
            }
        };
    }

    /**
     * 优雅的关注---initHandler
     */
    private void initFollowRuleHandler() {
        followRuleHandler = new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Mirrors the source handler: the flag is restored first, then a true body means
                // success, while false or a failure means fail.
                followRuleReady = true;
                boolean isSuccess = (boolean) response.getObject();
                if (isSuccess)
                    elegantView.setFollowRuleSuccess();
                else
                    elegantView.setFollowRuleFail();
            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);
                followRuleReady = true;
                elegantView.setFollowRuleFail();
            }
        };
    }

    /**
     * 监测管理---选择设备---initHandler
     */
    private void initDeviceHandler() {
        deviceHandler = new BaseResponseHandler<DeviceBeans>(context, DeviceBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                DeviceBeans deviceBeans = (DeviceBeans) response.getObject();
                // When the body or its device list is null the view receives neither callback.
                if (null != deviceBeans && deviceBeans.getDevices() != null) {
                    // The stored id is kept per user by appending the uid to the key; "-2" is the
                    // default returned when nothing is stored, so a missing entry parses to -2.
                    int sid = Integer.parseInt(SPUtil.getString(context, "vip_source_id_" + MyPeopleNode.getPeopleNode().getUid(), "-2"));
                    // Only when no id is stored is the first device whose defaults equals 1 saved;
                    // an existing id is not overwritten here, and if no device has defaults 1
                    // nothing is saved.
                    if (sid == -2)
                        for (DeviceNode d : deviceBeans.getDevices())
                            if (d.getDefaults() == 1) {
                                SPUtil.put(context, "vip_source_id_" + MyPeopleNode.getPeopleNode().getUid(), d.getId() + "");
                                break;
                            }
                    if (null != deviceView)
                        deviceView.getDeviceSuccess(deviceBeans.getDevices());
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);
                if (null != deviceView)
                    deviceView.getDeviceFail();
            }
        };
    }

    /**
     * 优雅的关注---请求设置
     *
     * @param state 关注规则
     */
    @Override
    public void setFollowRule(int state) {
        // A call made while an earlier follow-rule request is pending is dropped without any
        // callback.
        if (followRuleReady) {
            followRuleReady = false;
            HttpRequest request = VipBuild.setFollowRule(state);
            HttpClient.getInstance().enqueue(request, followRuleHandler);
        }
    }

    /**
     * 监测管理---请求设备
     */
    @Override
    public void getDeviceInfo() {
        // No in-flight guard here: each call enqueues another request on the shared device
        // handler.
        HttpClient.getInstance().enqueue(VipBuild.getDeviceInfo(), deviceHandler);
    }

    /**
     * 监测管理---设置用于监测的设备来源
     *
     * @param source 设备来源名称
     */
    @Override
    public void setSource(String source) {
        // Empty or null names are ignored; when StringUtil.getMaxLimitString(source, 14) returns
        // true a toast is shown and nothing is sent, and the ready flag is left alone in both
        // cases.
        if (!TextUtils.isEmpty(source)) {
            if (StringUtil.getMaxLimitString(source, 14))
                ToastUtil.makeToast(context, context.getString(R.string.not_pass_ten));
            else {
                if (sourceReady) {
                    sourceReady = false;
                    HttpRequest request = VipBuild.setSource(source);
                    HttpClient.getInstance().enqueue(request, sourceHandler);
                }
            }
        }
    }

    /**
     * 卡券模块---请求
     *
     * @param isRefresh  true刷新，false加载
     * @param page       当前页
     * @param pageSize   页数量
     * @param cardListId 当前列表类型
     */
    @Override
    public void getCardList(boolean isRefresh, int page, int pageSize, String cardListId) {
        // Must be stored before enqueueing because the shared card handler reads it when the reply
        // comes back.
        this.isRefresh = isRefresh;
        HttpClient.getInstance().enqueue(VipBuild.getCardList(page, pageSize, cardListId), cardHandler);
    }

    /**
     * 卡券模块---请求详情
     *
     * @param cardId
     */
    @Override
    public void getCardDetail(int cardId) {
        // Each call gets a new handler; a null body gives the view no callback, and a failure only
        // runs the base class handling.
        HttpClient.getInstance().enqueue(VipBuild.getCardDetail(cardId), new BaseResponseHandler<ShopDetailBean>(context, ShopDetailBean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ShopDetailBean shopDetailBean = (ShopDetailBean) response.getObject();
                if (null != shopDetailBean) {
                    cardView.getCardDetailSuccess(shopDetailBean);
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);
            }
        });
    }

    /**
     * 卡券模块---显示开通会员弹窗
     */
    @Override
    public void showOpenVipDialog(String title, String content) {
        UserUtil.showOpenVipDialog(context, R.string.vip_freedom_tip, content);
    }
    /**
     * 卡券模块---分享申请成为会员过程
     */
    @Override
    public void shareVipCard() {
        // Posts a diary with fixed text under Constant.VIP_CARD_TOPIC_ID through
        // DiaryBuild.writeDairy, with null as its last argument; nothing is reported back to a
        // view.
        DiaryBuild diaryBuild = new DiaryBuild();
        DiaryNode diaryNode = new DiaryNode();
        diaryNode.setContent(context.getString(R.string.share_vip_card_content));
        diaryBuild.writeDairy(diaryNode, Constant.VIP_CARD_TOPIC_ID,null);
    }
    /**
     * 提交选择的设备
     *
     * @param deviceName
     */
    @Override
    public void submitDevice(String deviceName) {
        // Uses the same empty and limit checks as setSource but has no ready flag, so repeated
        // calls each send; the handler calls deviceView without a null check, so this needs the
        // device constructor.
        if (!TextUtils.isEmpty(deviceName)) {
            if (StringUtil.getMaxLimitString(deviceName, 14))
                ToastUtil.makeToast(context, context.getString(R.string.not_pass_ten));
            else {
                HttpClient.getInstance().enqueue(VipBuild.submitDevice(deviceName),
                        new BaseResponseHandler<Boolean>(context, Boolean.class) {
                            @Override
                            public void onSuccess(HttpResponse response) {
                                super.onSuccess(response);
                                if ((boolean) response.getObject()) {
                                    deviceView.submitDeviceSuccess();
                                } else {
                                    deviceView.submitDeviceFail();
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, ResponseNode node) {
                                super.onFailure(errorNo, node);
                                deviceView.submitDeviceFail();
                            }
                        });
            }
        }
    }
}
