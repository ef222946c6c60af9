/*
 * Builds the home screen block from the home_table_view layout: a custom table, a row of local
 * baskets, a row of top recommendations, a quick-location bar, an anonymous view and a banner.
 * Construction binds the child views, fills the baskets and applies the skin, in that order.
 * updateAd stores the ad node that updateBasketData reads later. Every table-related call reaches
 * the table through getTableLayoutHelper and does nothing when the table or its helper is null.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.HomeBanner;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNodes;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.view.HomeCustomTableView;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.view.HomeTableLayout;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeTableViewHelper;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BasketItemNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeAnonymousView;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeQuickLocationView;
import calnofen.xiaoxiaotu.com.advance.view.home.banner.HomeBannerView;

/**
 * 首页
 **/

public class HomeTableView extends LinearLayout implements View.OnClickListener {

    // 打印标志
    private String TAG = HomeTableView.class.getSimpleName();

    private Context context;

    /**
     * Created in bindViews with the screen width; updateBasketData uses it to put items into both
     * basket layouts.
     */
    private HomeTableViewHelper tableViewHelper = null;

    // 本地篮子
    private LinearLayout localBasketLayout;
    private List<BasketItemNode> basketItems;

    // 置顶推荐
    private LinearLayout recommendBasketLayout;
    /**
     * Last node given to updateAd, and null until then. It is stored even when the table is
     * missing, so the next updateBasketData still sees its top recommendations.
     */
    private AdNode adNode;

    // 屏幕宽度
    private int screenWidth;

    // 快捷键
    private HomeQuickLocationView quickLocationView;
    /**
     * Set only by setOnQuickLocationListener, so it is still null when bindViews hands it to the
     * quick-location view during construction.
     */
    private HomeQuickLocationView.OnQuickLocationListener quickLocationListener;

    private HomeCustomTableView customTableView;

    // 匿名
    private HomeAnonymousView anonymousView;

    // 广告
    private HomeBannerView bannerView;

    // 换肤作用的TAG
    private Map<Object, String> skinTags = new HashMap<>();
    private SkinResourceUtil skinResourceUtil; // 换肤管理

    public HomeTableView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HomeTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HomeTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * bindViews must run first because refreshBaskets and updateSkin use the helper, the layouts
     * and the skin utility it creates.
     */
    private void init() {
        bindViews();
        refreshBaskets();
        updateSkin(true);
    }

    /**
     * 刷新篮子内容
     */
    private void refreshBaskets() {
        updateBasketData();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        skinResourceUtil = new SkinResourceUtil(context);
        // Index 0 of the screen size is taken as the width and passed to the helper.
        screenWidth = SystemUtil.getScreenSize(context)[0];

        tableViewHelper = new HomeTableViewHelper(context, screenWidth);

        // HomeTableView View
        LayoutInflater.from(context).inflate(R.layout.home_table_view, this);

        // HomeCustomTableView
        customTableView = (HomeCustomTableView) findViewById(R.id.homeCustomTable);

        // 本地篮子布局
        localBasketLayout = (LinearLayout) findViewById(R.id.layoutLocalBasket);

        // 置顶推荐篮子布局
        recommendBasketLayout = (LinearLayout) findViewById(R.id.layoutRecommendBasket);

        // 快捷键
        quickLocationView = (HomeQuickLocationView) findViewById(R.id.homeQuickLocationView);
        quickLocationView.setOnQuickLocationListener(quickLocationListener);

        // 匿名
        anonymousView = (HomeAnonymousView) findViewById(R.id.homeAnonymousView);

        // 广告
        bannerView = (HomeBannerView) findViewById(R.id.homeBannerView);
    }

    /**
     * 更新匿名状态
     */
    public void updateAnonymous() {
        anonymousView.update();
    }

    /**
     * 根据推荐首页更新数据
     */
    public void updateAd(AdNode adNode) {
        // Stored before the null checks below, so the node is kept even when the table cannot be
        // updated yet.
        this.adNode = adNode;

        // 更新广告
        if (customTableView != null) {
            HomeTableLayout tableLayout = customTableView.getTableLayoutHelper();
            if (tableLayout != null) {
                tableLayout.setAd(adNode);

                // Rebuilds both basket rows so that the new node's top recommendations appear.
                updateBasketData();

                // Falls back to an empty list when the node, its options or its banner list is
                // null, so the banner view is never given null.
                List<HomeBanner> home_banner = adNode == null || adNode.getOptions() == null ? null : adNode.getOptions().getHome_banner();
                if (home_banner == null)
                    home_banner = new ArrayList<>();
                bannerView.setHomeBanners(home_banner);
            }
        }
    }

    /**
     * 更新Basket数据
     */
    public void updateBasketData() {

        // 本地篮子
        basketItems = HomeUtils.INSTANCE.getSelectedTagList(context);
        // Cleared before the helper fills it, so each call starts from an empty layout instead of
        // adding to the previous items.
        localBasketLayout.removeAllViews();
        tableViewHelper.addLocalBaskets(basketItems, localBasketLayout);

        // 置顶推荐
        List<NoticeNodes> toprecommendNodes = new ArrayList<>();
        // Keeps only groups that are non-null and whose notice list passes Util.listIsValid. For
        // example, three groups where one is null and one has an empty list leave one group;
        // adding the "more" entry below makes two.
        if (adNode != null && Util.listIsValid(adNode.getToprecommendNodes())) {
            for (NoticeNodes temp : adNode.getToprecommendNodes()) {
                if (temp != null && Util.listIsValid(temp.getNoticeNodes())) {
                    toprecommendNodes.add(temp);
                }
            }
        }

        // A "more" group with a single node titled from a string resource is always appended last.
        // The recommendation row therefore gets at least one entry, even when adNode is null.
        String title = context.getResources().getString(R.string.home_day_night_more);
        NoticeNodes more = new NoticeNodes();
        ArrayList<NoticeNode> noticeNodes = new ArrayList<>();
        NoticeNode node = new NoticeNode();
        node.setTitle(title);
        noticeNodes.add(node);
        more.setNoticeNodes(noticeNodes);
        toprecommendNodes.add(more);

        tableViewHelper.updateTopRecommendBasketItem(toprecommendNodes, recommendBasketLayout);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 设置快捷栏点击事件
     */
    public void setOnQuickLocationListener(HomeQuickLocationView.OnQuickLocationListener listener) {
        this.quickLocationListener = listener;
        quickLocationView.setOnQuickLocationListener(listener);
    }

    /**
     * 获取快捷栏
     */
    public HomeQuickLocationView getHomeQuickLocationView() {
        return quickLocationView;
    }

    /**
     * 换肤
     */
    public void updateSkin(boolean updateTable) {
        // The skin utility is refreshed for day/night before the tagged views are reskinned.
        if (skinResourceUtil != null) {
            skinResourceUtil.updateDayNight();
            skinResourceUtil.changeSkin(skinTags);
        }
        if (customTableView != null) {
            HomeTableLayout tableLayout = customTableView.getTableLayoutHelper();
            if (tableLayout != null) {
                if (updateTable) {
                    // When updateTable is true, the table is reskinned with the saved
                    // "switch_state" flag from the "content_form" preferences, which defaults to
                    // true. Otherwise only updataSkin is called, without that flag.
                    tableLayout.tableUpdateSkin(SpUtils.getFromSP("content_form", "switch_state", true));
                } else {
                    tableLayout.updataSkin();
                }
            }
        }
    }

    /**
     * 更新天气数据
     */
    public void updateWeather() {
        if (customTableView != null) {
            HomeTableLayout tableLayout = customTableView.getTableLayoutHelper();
            if (tableLayout != null) {
                // Weather is refreshed before the calendar.
                tableLayout.updateWeather();
                tableLayout.updateCalendar();
            }
        }
    }

    // 初始化表格数据
    public void initTableData() {
        if (customTableView != null) {
            customTableView.initData();
        }
    }

    // 获取表格
    public HomeCustomTableView getHomeCustomTable() {
        return customTableView;
    }

    // 退出表格
    public void onTableDestroy() {
        if (customTableView != null) {
            HomeTableLayout tableLayout = customTableView.getTableLayoutHelper();
            if (tableLayout != null) {
                // Passes the destroy call to the table's layout helper when it exists.
                tableLayout.onTableDestroy();
            }
        }
    }
}
