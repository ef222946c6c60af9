/*
 * Shows the detail page for one emotion pack, whose id arrives in the intent, and handles buying,
 * downloading and using it. After the views are bound, loadDetail fetches an EmotionDetailNode,
 * stores it in emotionNode and hands it to updateViewData. That method fills the title,
 * recommendations, author and paged thumbnail grid once, then refreshes the bottom payment bar on
 * every call. The payment bar calls back into buy, download, use and loadDetail. The purchased
 * flag is set by a successful purchase or by use, and makes finish broadcast two RxBus events.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.emotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.MatDetailPaymentView;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.PageIndicatorView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.model.EmotionDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.tool.MatEmotionUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.DariyPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentChoice;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

public class SnsEmotionDetailScreen extends BaseActivity implements View.OnClickListener, MatDetailPaymentView.MatDetailActionCallback, SkinManager.ISkinUpdate {

    private TextView titleText;
    private TextView descText;
    private ImageView designerCover;
    private TextView designerName;
    private TextView designerIntroduction;
    private ScrollView detailScroll;
    private EmptyRemindView emptyView;
    private RelativeLayout recommendLayout;
    private RecyclerView recommendRecycler;
    private HackyViewPager thumbnailPager;
    private PageIndicatorView pageIndicator;
    private MatDetailPaymentView paymentView;

    private MatPaymentDialog paymentDialog;
    private PinkProgressDialog progressDialog;

    /**
     * Defaults to 0 when the intent carries no "eid"; the empty-view refresh skips reloading while
     * it is 0.
     */
    private int emotionId; //表情包id
    private EmotionDetailNode emotionNode;

    private boolean vipActivity;
    /**
     * Pixel side of one thumbnail cell: a quarter of the screen width after 40dp is taken off.
     */
    private int thumbnailSize;

    /**
     * Set by a successful purchase when the sweepstakes ran; a later successful download then
     * skips its own success toast.
     */
    private boolean sweepstakesWon;
    private boolean purchased;// 是否购买或者使用过表情
    /**
     * Makes updateViewData build the static sections only once, so reloads do not add a second
     * pager listener or rebind the recommendations.
     */
    private boolean firstUpdate = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: progressDialog and thumbnailSize must exist before initViewData and
        // the thumbnail binding use them, and initIntent must set emotionId before initViewData
        // loads it. For example, on a 1080px screen at density 3, 40dp is 120px, so thumbnailSize
        // = (1080 - 120) / 4 = 240.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emotion_detail_view);
        progressDialog = new PinkProgressDialog(this);
        thumbnailSize = (ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 40)) / 4;
        initResponseHandler();
        initIntent();
        initView();
        initViewData();
        updateSkin();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        emotionId = getIntent().getIntExtra("eid", 0);
        PinkClickEvent.onEvent(this, getString(R.string.virtual_goods_show),
                new AttributeKeyValue("emotion", String.valueOf(emotionId)));
        // When the extra is absent, vipActivity falls back to true rather than to the
        // getBooleanExtra default of false.
        if (getIntent().hasExtra("isVipActivity")) {
            vipActivity = getIntent().getBooleanExtra("isVipActivity", false);
        } else {
            vipActivity = true;
        }
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // Without a valid login the screen opens the login page and closes at once, so no detail
        // request is made.
        if (!FApplication.checkLoginAndToken()) {// 未登录时跳转登录
            ActionUtil.goLogin("", this);
            finish();
        } else {
            progressDialog.show();
            loadDetail(new NetCallbacks.LoadResultCallback<MatStdModel>() {
                @Override
                public void report(boolean success, MatStdModel model) {
                    // The guard avoids dismissing a dialog on an activity that has already gone.
                    // showLoadState also dismisses it when the activity is active.
                    if (progressDialog != null && Util.activityIsActive(SnsEmotionDetailScreen.this)) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void initView() {
        super.initView();
        // title
        findViewById(R.id.btn_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_title_tv);
        descText = (TextView) findViewById(R.id.emotion_detail_desc_tv);
        // author
        designerCover = (ImageView) findViewById(R.id.designer_cover);
        designerCover.setOnClickListener(this);
        designerName = (TextView) findViewById(R.id.designer_name);
        designerIntroduction = (TextView) findViewById(R.id.designer_introduction);
        // data
        detailScroll = (ScrollView) findViewById(R.id.emotion_lay_scrollview);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        // Pull-to-refresh on the empty view re-runs the whole load, including the login check.
        emptyView.setRemindRefresh(new EmptyRemindView.RemindRefresh() {
            @Override
            public void refreshView() {
                if (emotionId != 0) {
                    initViewData();
                }
            }
        });
        recommendLayout = (RelativeLayout) findViewById(R.id.rlRecomend);
        recommendRecycler = (RecyclerView) findViewById(R.id.rcvRecomend);
        thumbnailPager = (HackyViewPager) findViewById(R.id.viewPager);
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicator);

        // Posted so the scroll happens after the first layout pass, leaving the page at the top
        // once the content is measured.
        detailScroll.post(new Runnable() {
            @Override
            public void run() {
                detailScroll.smoothScrollTo(0, 0);
            }
        });
        //底部购买栏
        paymentView = (MatDetailPaymentView) findViewById(R.id.customPayView);
        // The payment bar reports its user actions back through the MatDetailActionCallback
        // methods of this activity.
        paymentView.setActionCallBack(this);
    }

    /**
     * On failure the scroll content is hidden and the empty view shows its no-network state. On
     * success the content is made visible again.
     */
    private void showLoadState(boolean success) {
        progressDialog.dismiss();
        if (!success) {
            emptyView.setNoNetEmptyView(isHeadFresh, new ArrayList<>());
            detailScroll.setVisibility(View.GONE);
        } else {
            detailScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the pack as used so that finish broadcasts its events. The fourth argument is 1 only
     * when the task type is exactly "4" and 0 otherwise, including a missing task. The dateline
     * and expire time are parsed from strings with MathUtil.parseInt.
     */
    private void readEmotionData() {
        purchased = true;
        EmotionUtil.readEmotionJson(this, "" + emotionId, MathUtil.parseInt(emotionNode.getDateline()),
                (emotionNode.getTask() != null && !TextUtils.isEmpty(emotionNode.getTask().getType()) &&
                        "4".equals(emotionNode.getTask().getType())) ? 1 : 0,
                MathUtil.parseInt(emotionNode.getExpire_time()), emotionNode.getFree_type());
    }

    @Override
    public void updateViewData() {
        // Nothing is shown until loadDetail has stored a node.
        if (emotionNode == null || emotionNode == null) {
            return;
        }
        // Title, description, recommendations, author and thumbnails are built on the first call
        // only. Later calls, for example after a reload or a download, only refresh the payment
        // bar below.
        if (firstUpdate) {
            firstUpdate = false;
            //标题 描述
            titleText.setText(emotionNode.getName());
            // An empty description hides the text view instead of showing the prefix alone.
            if (TextUtils.isEmpty(emotionNode.getDesc())) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setText("介绍：" + emotionNode.getDesc());
            }
            // 设置推荐
            setupRecommend(emotionNode);
            // 设置作者
            bindAuthor(emotionNode);
            // 设置缩略图列表
            setupThumbnails(emotionNode);
        }
        // 设置使用方式
        paymentView.setStdModel(emotionNode.createStdModel(1), emotionNode.getTask());
    }

    private void setupThumbnails(EmotionDetailNode emotionNode) {
        // Returns when there are no thumbnails, which leaves the pager and indicator as the layout
        // defines them.
        if (emotionNode == null || emotionNode.getThumbnail() == null || emotionNode.getThumbnail().size() == 0) {
            return;
        }
        List<EmotionDetailNode.ThumbnailBean> imglist = emotionNode.getThumbnail();

        if (imglist == null || imglist.size() == 0) {
            return;
        }

        // Splits the thumbnails into pages of 12 with MallProductsDetialTool.subList, and each
        // returned list becomes one pager page. The indicator shows only when there is more than
        // one page.
        List<List<EmotionDetailNode.ThumbnailBean>> pageThumList = MallProductsDetialTool.subList(imglist, 12);
        if (pageThumList.size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
        List<View> viewList = new ArrayList<>();
        for (List<EmotionDetailNode.ThumbnailBean> thumList : pageThumList) {
            // Each page is a RecyclerView inflated from its own item layout.
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.item_emotion_viewpager, null).findViewById(R.id.recycle_common);
            BaseViewHolder.setRecycleManager(this, recyclerView, 1, 4);
            recyclerView.setAdapter(new CommonAdapter(this, R.layout.emotion_detail_gridview_item, thumList) {
                @Override
                protected void convert(BaseViewHolder holder, Object o, int position) {
                    bindThumbnail(holder, (EmotionDetailNode.ThumbnailBean) o, position);
                }

                // Forces each cell to a thumbnailSize square with 4dp side margins and an 8dp
                // bottom margin. The image and its background are 2dp smaller so a thin border
                // shows. With thumbnailSize 240 at density 3, the image is 240 - 6 = 234px.
                protected void bindThumbnail(BaseViewHolder holder, EmotionDetailNode.ThumbnailBean thumbnailBean, int i) {
                    holder.setViewLay(R.id.cover_ll, thumbnailSize, thumbnailSize);

                    LinearLayout view = (LinearLayout) holder.getView(R.id.cover_ll);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    params.leftMargin = DensityUtils.dp2px(SnsEmotionDetailScreen.this, 4);
                    params.rightMargin = DensityUtils.dp2px(SnsEmotionDetailScreen.this, 4);
                    params.bottomMargin = DensityUtils.dp2px(SnsEmotionDetailScreen.this, 8);
                    view.setLayoutParams(params);

                    holder.setViewLay(R.id.thumbnail_image, thumbnailSize - DensityUtils.dp2px(SnsEmotionDetailScreen.this, 2),
                            thumbnailSize - DensityUtils.dp2px(SnsEmotionDetailScreen.this, 2));
                    holder.setViewLay(R.id.cover_bg, thumbnailSize - DensityUtils.dp2px(SnsEmotionDetailScreen.this, 2),
                            thumbnailSize - DensityUtils.dp2px(SnsEmotionDetailScreen.this, 2));
                    // A null bean keeps the cell's size and margins but loads no image.
                    if (thumbnailBean != null) {
                        holder.setImageWithUrl(R.id.thumbnail_image, thumbnailBean.getS());
                    }
                }
            });
            // The RecyclerView is detached from the inflated root, because a pager cannot add a
            // view that already has a parent.
            ViewGroup v2 = (ViewGroup) recyclerView.getParent();
            if (v2 != null) {
                v2.removeView(recyclerView);
            }
            viewList.add(recyclerView);
        }

        // The pager height fits three rows of thumbnails plus 24dp. For example, at density 3 with
        // thumbnailSize 240, the height is 720 + 72 = 792px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbnailSize * 3 + DensityUtils.dp2px(this, 24));
        params.leftMargin = DensityUtils.dp2px(this, 8);
        params.rightMargin = DensityUtils.dp2px(this, 8);
        thumbnailPager.setLayoutParams(params);
        thumbnailPager.setAdapter(new DariyPagerAdapter(viewList));
        // Keeps the dot indicator in step with the selected page. The other two callbacks are
        // unused.
        thumbnailPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                pageIndicator.setSelectedPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pageIndicator.initIndicator(viewList.size());
    }

    /**
     * With no author, the designer views keep their layout defaults. A VIP author's name is shown
     * in red.
     */
    private void bindAuthor(EmotionDetailNode emotionNode) {
        SnsUserNode author = emotionNode.getAuthor();
        if (author != null) {
            GlideImageLoader.create(designerCover).loadCirclePortrait(emotionNode.getAuthor().getAvatar());
            designerName.setText(author.getNickname());
            if (author.getIs_vip() == 1) {
                designerName.setTextColor(getResources().getColor(R.color.red));
            } else {
                designerName.setTextColor(getResources().getColor(R.color.new_color1));
            }
            designerIntroduction.setText(author.getSignature());
        }
    }

    /**
     * Hides the recommendation block when the list is null or empty. Otherwise each recommended
     * node is converted to a MatStdModel and passed to MallProductsDetialTool.setRecomend under
     * the "emotion" type.
     */
    private void setupRecommend(EmotionDetailNode emotionNode) {
        if (emotionNode.getRecommendList() == null || emotionNode.getRecommendList() == null || emotionNode.getRecommendList().size() == 0) {
            recommendLayout.setVisibility(View.GONE);
            return;
        }
        List<EmotionDetailNode> recomends = emotionNode.getRecommendList();
        List<MatStdModel> tempList = new ArrayList<>();
        for (EmotionDetailNode node : recomends) {
            tempList.add(node.createStdModel(1));
        }
        MallProductsDetialTool.setRecomend(this, recommendLayout, recommendRecycler, tempList, "emotion");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.designer_cover:
                if (emotionNode != null && emotionNode.getAuthor() != null) {
                    // Opens the author's profile through an in-app URI built from the author uid.
                    // Nothing happens before the detail has loaded.
                    ActionUtil.goActivity("pinksns://user/info?uid=" + emotionNode.getAuthor().getUid(), this);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finish so that the purchased broadcasts are sent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The events go out only if this screen bought or used the pack.
        if (purchased) {
            RxBus.getDefault().send(new RxBusEvent(20037));
            RxBus.getDefault().send(new RxBusEvent(20051));
        }
        super.finish();
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Maps view ids to skin resource names. updateSkin rebuilds the map and hands it to
        // skinResourceUtil.changeSkin.
        mapSkin.put(R.id.emotion_detail_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.top_lay, "s4_top_banner_day");
        mapSkin.put(R.id.rlEmotions, "center_mall_optimum_bg_day");
        mapSkin.put(R.id.line2, "sns_diary_list_repeat");
        mapSkin.put(R.id.line3, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.designer_lay, "white");
        mapSkin.put(R.id.rlRecomend, "white");
        mapSkin.put(R.id.svContent, "white");
        mapSkin.put(R.id.llContent, "white");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            // Either of these bus events reloads the detail, including the login check and the
            // progress dialog.
            case 20131:
            case 20153:
                initViewData();
                break;
        }
    }

    /**
     * A null choice shows a toast and returns without reporting to the callback. The isRequsting
     * flag lets only one request run at a time, and a second call while one is pending reports
     * false at once. The flag and the progress spinner are reset before the result is handled.
     */
    private void purchase(MatPaymentChoice choice, final NetCallbacks.LoadCallback callback) {
        if (choice == null) {
            ToastUtil.makeToast(this, "购买中，请勿重复点击哦~");
            return;
        }
        if (!isRequsting) {
            isRequsting = true;
        } else {
            if (callback != null) {
                callback.report(false);
            }
            return;
        }
        paymentView.setProgressShow(true);
        MatEmotionUtils.buy(this, emotionId,
                choice.getUserTimeIfExist(), choice.isUseJewel(), choice.getCardAward(), new NetCallbacks.LoadResultCallback<String>() {
                    @Override
                    public void report(boolean success, String s) {
                        paymentView.setProgressShow(false);
                        isRequsting = false;
                        if (!success) {
                            ToastUtil.makeToast(SnsEmotionDetailScreen.this, "购买失败~");
                        } else {
                            purchased = true;
                            // The sweepstakes run after a purchase unless the pack is free for VIP
                            // users and the user is VIP, or free for ability holders and the user
                            // has ability set to 1.
                            if ((!"vip".equals(emotionNode.getFree_type()) || !UserUtil.isVip()) && (!"ability".equals(emotionNode.getFree_type()) || MyPeopleNode.getPeopleNode().is_ability != 1)) {
                                sweepstakesWon = MallProductsDetialTool.sweepstakes(SnsEmotionDetailScreen.this, emotionNode.getTask(), emotionNode.getOwn(),
                                        MathUtil.parseInt(emotionNode.getDateline()), choice.getPrice(), choice.getCardAward(), choice.isUseJewel());
                            }
                        }
                        if (callback != null) {
                            callback.report(success);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5 is handled here. Its "object" extra must hold a CardAward, which is
        // passed to the open payment dialog if there is one.
        if (resultCode == 5) {
            CardAward object = (CardAward) data.getSerializableExtra("object");
            if (paymentDialog != null) {
                paymentDialog.setMatchCardAward(object);
            }
        }
    }

    @Override
    public void buy(boolean isSimple, final NetCallbacks.LoadCallback callback) {
        // Any earlier dialog is dismissed and dropped first, so at most one payment dialog is
        // open.
        if (paymentDialog != null) {
            paymentDialog.dismiss();
            paymentDialog = null;
        }
        // A simple buy uses the choice currently selected in the bar. Otherwise a dialog opens,
        // preselecting the bar's use-time price index if it has one.
        if (isSimple) {
            purchase(paymentView.getCurrMatPaymentChoice(), callback);
        } else {
            Integer idx = paymentView.getIndexOfUseTimePricesIfExist();
            paymentDialog = new MatPaymentDialog(this, "emotion", MathUtil.parseInt(emotionNode.getId()), emotionNode.getName(), emotionNode.getCover_s(),
                    emotionNode, emotionNode.getUse_time_price(), idx, new MatPaymentDialog.MatPayCallback() {
                @Override
                public void matPay(MatPaymentChoice choice) {
                    if (choice == null) {
                        if (callback != null) {
                            callback.report(false);
                        }
                        return;
                    }
                    // Copies the days picked in the dialog back to the bar so both show the same
                    // option before purchasing.
                    if (choice.getIndexOfUseTimePrices() != null) {
                        paymentView.clickDays(choice.getIndexOfUseTimePrices());
                    }
                    purchase(choice, callback);
                }
            });
            paymentDialog.show();
        }
    }

    @Override
    public void download(final NetCallbacks.LoadCallback callback) {
        paymentView.setProgressShow(true);
        // The pack id is parsed from the node's string id, while the cleanup on failure uses
        // emotionId.
        MatEmotionUtils.download(this, MathUtil.parseInt(emotionNode.getId()), emotionNode.getDownload_url(),
                new NetCallbacks.LoadResultCallback<String>() {
                    @Override
                    public void report(boolean success, String s) {
                        // The UI is updated only while the activity is active, but the caller's
                        // callback is always told the result.
                        if (Util.activityIsActive(SnsEmotionDetailScreen.this)) {
                            paymentView.setProgressShow(false);
                            if (success) {
                                if (!sweepstakesWon) {
                                    ToastUtil.makeToast(SnsEmotionDetailScreen.this, getString(R.string.pink_download_success));
                                }
                                // Marks the node as owned and returns result 1010 with the
                                // dateline and expire time, then refreshes the bar to show the new
                                // state.
                                emotionNode.setOwn("1");
                                Intent intent = new Intent();
                                intent.putExtra("object", emotionNode.getDateline());
                                intent.putExtra("object2", emotionNode.getExpire_time());
                                setResult(1010, intent);
                                paymentView.setStdModel(emotionNode.createStdModel(1), emotionNode.getTask());
                            } else {
                                ToastUtil.makeToast(SnsEmotionDetailScreen.this, getString(R.string.pink_download_failed));
                                if (!success) {
                                    // Removes the folder stored under this emotion id after a
                                    // failed download.
                                    EmotionUtil.deleteDir("" + emotionId);
                                }
                            }
                        }
                        if (callback != null) {
                            callback.report(success);
                        }
                    }
                });
    }


    @Override
    public void use(NetCallbacks.LoadCallback callback) {
        paymentView.setProgressShow(true);
        readEmotionData();
        paymentView.setProgressShow(false);
        callback.report(true);
    }

    @Override
    public void loadDetail(NetCallbacks.LoadResultCallback<MatStdModel> callback) {
        MatEmotionUtils.getDetail(this, emotionId, new NetCallbacks.LoadResultCallback<EmotionDetailNode>() {
            @Override
            public void report(boolean success, EmotionDetailNode node) {
                if (Util.activityIsActive(SnsEmotionDetailScreen.this)) {
                    // A failure or a null node shows the no-network state. Otherwise the node is
                    // stored before updateViewData reads it.
                    if (!success || node == null) {
                        showLoadState(false);
                    } else {
                        emotionNode = node;
                        updateViewData();
                        showLoadState(true);
                    }
                }
                if (callback != null) {
                    // The caller's success flag is whether a node arrived, not the request's own
                    // success value. The model is built with createStdModel(1), as elsewhere on
                    // this screen.
                    callback.report(node != null, node != null ? node.createStdModel(1) : null);
                }
            }
        });
    }
}
