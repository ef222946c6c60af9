/*
 * Shows a one-row strip of paper categories above a PaperPanelPager that lists the papers of the
 * chosen category. A recommended-goods request is sent once, either at construction when autoLoad
 * is set or on the first setVisibility(VISIBLE); the `loaded` flag stops a second automatic
 * request. Both the success and failure handlers build nodeList, insert a shop entry at index 1,
 * pick a start index with getEmotion and call initPaperData, which rebuilds the grid and hands the
 * selected category to the pager. Tapping a category opens the shop, a login page or a detail
 * screen, or switches the pager. An RxBus event with code 20023 repeats the request, and the
 * subscription is removed on detach.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.paper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxSubscriptions;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.activity.PaperDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListEmotionRecomNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListPaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.PaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.EmotionBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.EmotionRecommendHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

import rx.Subscription;
import rx.functions.Action1;

public class PaperPanel extends LinearLayout implements Action1<RxBusEvent> {
    private GridView gridView;
    private int itemWidth;
    private List<LocalUsablePaperNodes> nodeList;
    private UsablePaperAdapter adapter;
    private PaperPanelPager pager;
    private EmotionRecommendHandler recommendHandler;
    private LinearLayout itemContainer;

    private String logTag = "PaperPanel";
    private Context context;
    private boolean pending = false;
    /**
     * Start tab position, replaced by getEmotion() once data arrives and by the tapped position
     * when the user switches category.
     */
    private int selectedIndex = 1;
    private boolean loaded = false;
    private boolean autoLoad;// 标志是否自动加载数据
    public Subscription rxSubscription;

    public PaperPanel(Context context) {
        this(context, null);
    }

    public PaperPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public PaperPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * With no AttributeSet (the one-argument constructor), autoLoad stays false, so nothing loads
     * until setVisibility(VISIBLE) is called.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable
                    .PaperPanel, defStyleAttr, 0);
            if (array != null) {
                // Index 0 of the PaperPanel styleable; when the attribute is absent in XML,
                // autoLoad defaults to true.
                autoLoad = array.getBoolean(0, true);
                array.recycle();
            }
        }
    }

    /**
     * initViews must run first, because the load handlers use pager and itemContainer when they
     * call initPaperData.
     */
    private void initialize() {
        initViews();
        if (autoLoad) {
            loaded = true;
            loadRecommendGoods();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only the first transition to VISIBLE triggers a load; later calls just change
        // visibility.
        if (visibility == VISIBLE && !loaded) {
            loaded = true;
            loadRecommendGoods();
        }
    }

    /**
     * A new handler is built on each call, so a reload from the RxBus event also replaces nodeList
     * and rebuilds the grid and pager.
     */
    private void loadRecommendGoods() {
        recommendHandler = new EmotionRecommendHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Prunes the locally saved paper list before the new server list is merged in by
                // PaperUtil.getRecommendPaper.
                saveFilteredPapers();
                ListEmotionRecomNodes listNodes = (ListEmotionRecomNodes) response.getObject();
                ArrayList<ListPaperNode> paperNodes = listNodes.getListPaperNodes();

                //对最新商品进行判断
                if (listNodes.getNewGoodsTime() > SpUtils.getFromSP("content_form",
                        "pink_emotion_shop", (long) 0)) {
                    //未查看
                    SpUtils.saveToSP("content_form", "pink_emotion_shop_state", true);
                } else {
                    //已查看
                    SpUtils.saveToSP("content_form", "pink_emotion_shop_state", false);
                }

                // Keeps only the first two server entries, in reverse order: for A, B, C, D, the
                // copy drives the loop, C and D are removed, and [A, B] becomes [B, A].
                if (paperNodes != null && paperNodes.size() > 0) {
                    List<ListPaperNode> list = new ArrayList<>();
                    list.addAll(paperNodes);

                    for (int i = 0; i < list.size(); i++) {
                        if (i >= 2) {
                            paperNodes.remove(list.get(i));
                        }
                    }

                    Collections.reverse(paperNodes);
                }
                nodeList = PaperUtil.getRecommendPaper(context, paperNodes);
                LocalUsablePaperNodes shopNodes = new LocalUsablePaperNodes();
                shopNodes.setPid(6);
                shopNodes.setPname("商店");
                // The shop entry is always placed at index 1, which is why the click listener
                // treats position 1 as the shop.
                nodeList.add(1, shopNodes);
                selectedIndex = getEmotion();
                initPaperData(selectedIndex);
            }

            @Override
            public void onFailure(int errorNo, ResponseNode errorResponse) {
                super.onFailure(errorNo, errorResponse);
                nodeList = PaperUtil.getCacheReommendPaper(context);
                LocalUsablePaperNodes shopNodes = new LocalUsablePaperNodes();
                shopNodes.setPid(6);
                shopNodes.setPname("商店");
                nodeList.add(1, shopNodes);
                selectedIndex = getEmotion();
                initPaperData(selectedIndex);
            }
        };

        // Logged-in users get the two-argument request (0, 0); guests get the no-argument request.
        if (FApplication.checkLoginAndToken()) {
            HttpClient.getInstance().enqueue(EmotionBuild.getRecommendGoodsList(0, 0),
                    recommendHandler);
        } else {
            HttpClient.getInstance().enqueue(EmotionBuild.getRecommendGoodsList(),
                    recommendHandler);
        }
    }

    private void initViews() {
        // Every category cell is 60dp wide; setupGridView sizes the whole grid from this value.
        itemWidth = DensityUtils.dp2px(context, 60);
        rxSubscription = RxBus.initRxBus(rxSubscription, this);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Inflates into this LinearLayout, so the layout's children become children of the panel.
        View paperListView = inflater.inflate(R.layout.paper_panel_view, this);
        itemContainer = (LinearLayout) paperListView.findViewById(R.id.paper_item_lay);
        pager = (PaperPanelPager) paperListView.findViewById(R.id.paper_panel_pager);
    }

    /**
     * The adapter and grid are recreated on every call, so repeated loads replace the old strip
     * rather than adding to it.
     */
    public void initPaperData(int index) {
        adapter = new UsablePaperAdapter(context);
        setupGridView();
        // Keeps selectedIndex when it is a valid position, otherwise falls back to index, which
        // must then be within nodeList.
        selectedIndex = nodeList.size() > selectedIndex ? selectedIndex : index;
        LocalUsablePaperNodes selectedNodes = nodeList.get(selectedIndex);
        selectedNodes.setSelected(true);
        nodeList.set(selectedIndex, selectedNodes);
        adapter.setData(nodeList);
        // The pager shows the papers of the selected category.
        pager.initData(nodeList.get(selectedIndex));
    }

    @Override
    public void call(RxBusEvent t) {
        switch (t.getWhat()) {
            case 20023:
                loadRecommendGoods();
                break;
            default:
                break;
        }
    }

    //检查图片 文件夹 是否是存在的
    private void saveFilteredPapers() {
        String oldPapers = PaperUtil.getPaperString(context);
        List<LocalUsablePaperNodes> paperNodes = PinkJSON.parseArray(oldPapers,
                LocalUsablePaperNodes.class);
        List<LocalUsablePaperNodes> deletePapers = new ArrayList<>();
        if (paperNodes != null && paperNodes.size() > 0) {
            // Saved category pids, used to keep a pid 1 paper only if its own pid is still a saved
            // category.
            ArrayList<Integer> list = new ArrayList<>();
            for (int i = 0; i < paperNodes.size(); i++) {
                list.add(paperNodes.get(i).getPid());
            }
            for (int i = 0; i < paperNodes.size(); i++) {
                LocalUsablePaperNodes nodes = paperNodes.get(i);
                if (nodes.getPid() == 1) {
                    ArrayList<LocalUsablePaperNode> paperNode = nodes.getPapers();
                    if (paperNode != null && paperNode.size() > 0) {
                        List<LocalUsablePaperNode> deleteNodes = new ArrayList<>();
                        for (int j = 0; j < paperNode.size(); j++) {
                            LocalUsablePaperNode node = paperNode.get(j);
                            // Only papers with a non-empty mpath and a non-zero type are checked;
                            // the rest are kept as they are.
                            if (!ActivityLib.isEmpty(node.getMpath()) && node.getType() != 0) {
                                if (list.contains(node.getPid())) {
                                    // Both the small (spath) and main (mpath) files must exist
                                    // under the paper folder, or the paper is dropped.
                                    if (!FileUtil.doesExisted(SystemUtil.getPaperFolder() + node.getSpath())
                                            || !FileUtil.doesExisted(SystemUtil.getPaperFolder() + node.getMpath())) {
                                        deleteNodes.add(node);
                                    }
                                } else {
                                    deleteNodes.add(node);
                                }
                            }
                        }
                        paperNode.removeAll(deleteNodes);
                        nodes.setPapers(paperNode);
                        paperNodes.set(i, nodes);
                    }
                }
                // Categories with pid above 6 are dropped when PaperUtil reports that their
                // content is not present.
                if (nodes.getPid() > 6) {
                    if (!PaperUtil.doesPaperExisted(nodes.getPid() + "")) {
                        deletePapers.add(nodes);
                    }
                }
            }
        }
        paperNodes.removeAll(deletePapers);

        // Loops over a copy so removals from paperNodes don't shift the indexes being visited.
        List<LocalUsablePaperNodes> startPapers = new ArrayList<>();
        startPapers.addAll(paperNodes);
        for (int i = 0; i < startPapers.size(); i++) {
            LocalUsablePaperNodes nodes = startPapers.get(i);
            // paperTime and dateline are compared in seconds; for example, a paperTime of 1000
            // with a current time of 1500 removes the category, while 0 means no limit.
            if (nodes.getPaperTime() != 0 && System.currentTimeMillis() / 1000 >= nodes.getPaperTime()) {
                paperNodes.remove(nodes);
            }
            if (nodes.getDateline() != 0 && System.currentTimeMillis() / 1000 >= nodes.getDateline()) {
                paperNodes.remove(nodes);
            }
            if (nodes.getIsVip() == 1) {
                // VIP-only categories are removed and their directory deleted when the current
                // user is not a VIP.
                if (MyPeopleNode.getPeopleNode().is_vip == 0) {
                    paperNodes.remove(nodes);
                    PaperUtil.deleteDir(nodes.getPid() + "");
                }
            }
        }
        PaperUtil.savePaperString(context, PinkJSON.toJSONString(paperNodes));
    }

    /**
     * A single row with one column per category; for example, five categories at 60dp give a
     * 300dp-wide grid.
     */
    private void setupGridView() {
        gridView = new GridView(context);
        gridView.setColumnWidth(itemWidth);
        gridView.setNumColumns(nodeList.size());
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setGravity(Gravity.CENTER);
        int gridWidth = itemWidth * nodeList.size();
        LayoutParams params = new LayoutParams(gridWidth, LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setAdapter(adapter);
        // Clears the previous grid so each rebuild leaves only one grid in the container.
        itemContainer.removeAllViews();
        itemContainer.addView(gridView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {//点击商店
                    //判断是否登录
                    if (FApplication.checkLoginAndToken()) {
                        SpUtils.saveToSP("content_form", "pink_emotion_shop",
                                System.currentTimeMillis() / 1000);
                        ActionUtil.goActivity("pinksns://mall/paper?center_mall_type=1", context);
                    } else {
                        ActionUtil.goActivity("pinksns://user/login", context);
                    }
                } else {
                    // Recommended categories need a login; they show their papers only if the user
                    // already owns some, and otherwise open the detail screen for that pid.
                    if (isRecommended(position)) {
                        if (FApplication.checkLoginAndToken()) {
                            if (hasPapers(position)) {
                                selectedIndex = position;
                                showPaperPage(position);
                                updateSelection(position);
                            } else {
                                openPaperDetail(position);
                            }
                        } else {
                            ActionUtil.goActivity("pinksns://user/login", context);
                        }
                    } else {
                        selectedIndex = position;
                        showPaperPage(position);
                        updateSelection(position);
                    }
                }
            }
        });
    }

    /**
     * Counts categories flagged as recommended and returns that count plus two; for example, two
     * recommended entries give 1 + 2 + 1 = 4, and none gives 2.
     */
    private int getEmotion() {
        int i = 1;
        if (nodeList != null) {
            for (LocalUsablePaperNodes nodes : nodeList) {
                i = nodes.getIsRecommend() == 1 ? ++i : i;
            }
        }
        return ++i;
    }

    /**
     * Positions index nodeList directly, because the grid adapter was given that same list in the
     * same order.
     */
    private boolean isRecommended(int position) {
        if (nodeList != null) {
            LocalUsablePaperNodes nodes = nodeList.get(position);
            return nodes.getIsRecommend() == 1;
        }
        return false;
    }

    private void openPaperDetail(int position) {
        if (nodeList != null) {
            LocalUsablePaperNodes nodes = nodeList.get(position);
            Intent intent = new Intent(context, PaperDetailScreen.class);
            intent.putExtra("pid", nodes.getPid());
            intent.putExtra("isVipActivity", false);
            context.startActivity(intent);
        } else {
            ActionUtil.goActivity("pinksns://mall/paper", context);
        }
    }

    /**
     * 判断本地是否有这个笺纸
     */
    private boolean hasPapers(int position) {
        if (nodeList != null) {
            LocalUsablePaperNodes nodes = nodeList.get(position);
            ArrayList<LocalUsablePaperNode> paperNode = nodes.getPapers();
            if (paperNode != null && paperNode.size() > 0) {//是我的笺纸
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Sets the selected flag on exactly one category and clears it on the others, then redraws the
     * grid so the highlight moves.
     */
    private void updateSelection(int selectedPosition) {
        if (nodeList != null && nodeList.size() > selectedPosition) {
            for (int i = 0; i < nodeList.size(); i++) {
                LocalUsablePaperNodes paperNodes = nodeList.get(i);
                if (i == selectedPosition) {
                    paperNodes.setSelected(true);
                } else {
                    paperNodes.setSelected(false);
                }
                nodeList.set(i, paperNodes);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void showPaperPage(int position) {
        pager.initData(nodeList.get(position));
    }

    /**
     * Passes the callback to the pager, which calls it when a paper is tapped.
     */
    public void setCallback(PaperCallback callback) {
        pager.setCallback(callback);
    }

    //取消订阅
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rxSubscription != null) {
            RxSubscriptions.remove(rxSubscription);
        }
    }
}
