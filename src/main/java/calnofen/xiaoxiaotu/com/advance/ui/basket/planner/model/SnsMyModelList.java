/*
 * Shows the user's own planner templates in a two-column grid and downloads the resource files a
 * chosen template needs, one at a time. The presenter loads the list and answers through
 * getTemplateSuccess or getTemplateFail. downloadTemplate builds pendingResources and requests the
 * first resource. The response handler passes each download to an async task that is given this
 * activity's handler, and handleMessage then saves that resource and requests the next. When
 * downloadIndex reaches the list size, onAllResourcesDownloaded marks the template as present and
 * sends bus events. Clicking a template returns it to the caller, opens the planner, or shows a
 * detail dialog.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.AsyncTaskStartPlanner;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush.DownBrushManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PlannerModelDetailDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper.DownPlannerPaperManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.TemplatePresenter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.TemplateContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker.DownStickerManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker.DownTagStickerManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.task.DownFontManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

/**
 * downloadIndex, pendingResources and selectedTemplate are shared by downloadTemplate, the
 * response handler and handleMessage, so only one template download can run at a time.
 */
public class SnsMyModelList extends BaseActivity implements View.OnClickListener, PlannerModelCallback, TemplateAdapter.TemplateListener, TemplateContract.IView, SkinManager.ISkinUpdate {
    private String tag = "SnsMyModelList";
    /**选中的模版**/
    private ScrapShopNode selectedTemplate;
    /**
     * Index into pendingResources of the resource being downloaded; it is reset to 0 on
     * completion, on message 5138 and on network failure, so the next template starts at its first
     * resource.
     */
    private int downloadIndex = 0;
    /**
     * Filled by downloadTemplate and cleared once every entry has been downloaded and saved.
     */
    private ArrayList<PlannerResourceNode> pendingResources;

    /**请求下载资源的Handler**/
    private DownResponseHandler downloadResponseHandler;

    private LinearLayout emptyLayout;
    private TextView emptyTipText;
    private ImageView emptyTipImage;
    private CustomProgressDialog progressDialog;
    /**
     * Comes from the "is_edit" extra and defaults to false; in edit mode a local template is
     * handed back through ListenerNode instead of opening the planner.
     */
    private Boolean editMode;

    private TemplatePresenter templatePresenter;//显示模版列表的Presenter
    private TemplateAdapter templateAdapter;//显示模版列表的适配器
    private RecyclerView templateView;//显示模版列表的控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_template_layout);
        // initData must run after initView, because the presenter's reply fills templateAdapter.
        initResponseHandler();
        initPresenter();
        initIntent();
        initView();
        initData();
        updateSkin();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        editMode = getIntent().getBooleanExtra("is_edit", false);
    }

    @Override
    public void initPresenter() {
        templatePresenter = new TemplatePresenter(this, this);
    }

    @Override
    public void initResponseHandler() {
        downloadResponseHandler = new DownResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                // Only one request is in flight at a time, so downloadIndex still points at the
                // node whose download just succeeded, and its type picks the task that stores the
                // response body; any other type starts no task.
                PlannerResourceNode node = pendingResources.get(downloadIndex);
                String type = node.getType();
                if ("papers".equals(type)) {
                    // Each task gets the activity's handler; handleMessage advances the chain on
                    // 5137 and resets it on 5138.
                    DownPlannerPaperManagerAsyncTask task = new DownPlannerPaperManagerAsyncTask(SnsMyModelList.this, SnsMyModelList.this.handler);
                    task.execute(httpResponse.getObject().toString());
                } else if ("tags".equals(type)) {
                    DownTagStickerManagerAsyncTask task = new DownTagStickerManagerAsyncTask(SnsMyModelList.this, SnsMyModelList.this.handler);
                    task.execute(httpResponse.getObject().toString());
                } else if ("stickers".equals(type)) {
                    DownStickerManagerAsyncTask task = new DownStickerManagerAsyncTask(SnsMyModelList.this, SnsMyModelList.this.handler);
                    task.execute(httpResponse.getObject().toString());
                } else if ("brushs".equals(type)) {
                    DownBrushManagerAsyncTask task = new DownBrushManagerAsyncTask(SnsMyModelList.this, SnsMyModelList.this.handler);
                    task.execute(httpResponse.getObject().toString());
                } else if ("fonts".equals(type)) {
                    DownFontManagerAsyncTask task = new DownFontManagerAsyncTask(SnsMyModelList.this, SnsMyModelList.this.handler);
                    task.execute(httpResponse.getObject().toString());
                }
            }
            @Override
            public void onFailure(int statusCode, ResponseNode errorResponse) {
                super.onFailure(statusCode, errorResponse);
                // Let the adapter allow downloads again after a network failure. downloadIndex is
                // reset here, as on the 5138 path.
                downloadIndex = 0;
                templateAdapter.setCanDown();
            }
        };
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_lay);
        emptyTipText = (TextView) findViewById(R.id.planner_tip_tv);
        emptyTipImage = (ImageView) findViewById(R.id.planner_tip_image);
        progressDialog = new CustomProgressDialog(SnsMyModelList.this);

        templateAdapter = new TemplateAdapter(SnsMyModelList.this);
        templateAdapter.setListener(SnsMyModelList.this);
        templateAdapter.isOwn();

        templateView = (RecyclerView) findViewById(R.id.template_view);
        templateView.addItemDecoration(new SpaceItemDecoration(SnsMyModelList.this));
        templateView.setHasFixedSize(true);
        templateView.setLayoutManager(new GridLayoutManager(SnsMyModelList.this, 2));
        templateView.setAdapter(templateAdapter);
        templateView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(SnsMyModelList.this, true, true));
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        templateView.setVisibility(View.GONE);
        // A connected device means the list is simply empty; otherwise the no-network image and
        // text are shown.
        if (NetUtils.isConnected(SnsMyModelList.this)) {
            emptyTipImage.setImageResource(R.drawable.no_data_empty_icon);
            emptyTipText.setText(R.string.not_down_model);
        } else {
            emptyTipImage.setImageResource(R.drawable.no_network_icon);
            emptyTipText.setText(R.string.no_network);
        }
    }

    private void showListView (){
        emptyLayout.setVisibility(View.GONE);
        templateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // The static existId of PlannerModelShopFragment is passed to the presenter, which replies
        // through getTemplateSuccess or getTemplateFail.
        templatePresenter.getMyTemplateList(PlannerModelShopFragment.existId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // The resource at the current index is saved first, then the index moves on and the next
        // download is requested. With 3 resources, finishing index 2 sets the index to 3,
        // downloadResourceAt(3) does nothing, and the size check completes the template.
        case 5137:
            PlannerUtil.saveResourceData(SnsMyModelList.this, downloadIndex, pendingResources);
            //模版包含多个资源文件
            //顺利下载第N个资源,再下载第N+1个
            downloadIndex++;
            downloadResourceAt(downloadIndex);
            if (downloadIndex == pendingResources.size()) {
                //下载完成.
                downloadIndex = 0;
                // Clearing must come after the size comparison, which reads the list size.
                pendingResources.clear();
                onAllResourcesDownloaded();
            }
            break;
        case 5138:
            ToastUtil.makeToast(SnsMyModelList.this, getString(R.string.pink_download_failed));
            downloadIndex = 0;//下载失败,将索引归零
            templateAdapter.setCanDown();
            break;
        }
        // Both flags are cleared for every message, not only for 5137 and 5138.
        isRequsting = false;
        isFirst = false;
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:// 返回
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            break;
        }
        // Back finishes the activity and the key is still passed on to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    public void onRefresh() {
        // While a request is running, a second refresh only shows a loading toast.
        if (!isRequsting) {
            isHeadFresh = true;
            isRequsting = true;
            initRMethod();
        } else {
            ToastUtil.makeToast(SnsMyModelList.this, getString(R.string.sq_load_ing));
        }
    }

    @Override
    public void updateSkin() {
        // Each view id is mapped to a skin resource name, and all of them are applied in one
        // changeSkin call.
        mapSkin.put(R.id.sns_sticker_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_my_sticker_top_lay, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    /**下载完成**/
    private void onAllResourcesDownloaded (){
        // Marking the template as present makes a later clickTemplate open it rather than the
        // detail dialog.
        selectedTemplate.setExist(true);
        ToastUtil.makeToast(SnsMyModelList.this, getString(R.string.pink_download_success));
        templateAdapter.setCanDown();
        //读取该模版的配置
        PlannerModelUtil.readTemplateJson(SnsMyModelList.this, selectedTemplate);
        //模版下载完成通知模版列表,更新模版
        RxBus.getDefault().send(new RxBusEvent(32033));
        // Two events are sent: 32033 with no payload, and 32053 carrying the template id.
        RxBus.getDefault().send(new RxBusEvent(32053, selectedTemplate.getId()));
    }

    /**下载点子的某个资源文件**/
    private void downloadResourceAt(int position) {//position：要下载的资源文件的索引
        // Positions at or past the end are ignored; handleMessage relies on this when it steps
        // past the last resource.
        if (position <= pendingResources.size() - 1) {
            PlannerResourceNode node = pendingResources.get(position);
            String type = node.getType();
            int id = node.getId();
            // The request is built from the resource id and type, and its result goes to
            // downloadResponseHandler.
            HttpClient.getInstance().download(PlannerBuild.getPlannerResList(id, type), downloadResponseHandler);
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            // Event 32041 closes this screen; other events are ignored.
            case 32041:
                finish();
                break;
        }
    }

    @Override
    public void setModelCallback(Object templateNode) {
        //点击了模版详情页的按钮
        RefreshNode node = new RefreshNode(32060, templateNode);
        ListenerNode.getListenerNode().refreshListener(node);
        finish();
    }

    @Override
    public void hideViewCallback() {

    }

    @Override
    public void getTemplateSuccess(List<ScrapShopNode> list, List<Integer> existIdList) {
        // The received list replaces the adapter's data, and the grid is shown in place of the
        // empty layout.
        templateAdapter.setList(list);
        templateAdapter.notifyDataSetChanged();
        showListView();
    }

    @Override
    public void getTemplateFail() {
        showEmptyView();
    }

    @Override
    public void downloadTemplate(Object node, String from) {
        // A null node, or a template without a planner node, starts nothing and leaves the
        // previous state in place.
        if (node != null) {
            selectedTemplate = (ScrapShopNode) node;//商店模版对象
            if (selectedTemplate.getPlannerNode() != null) {
                //获取该模版下载前的待下载资源清单,如果该清单为空,则下载完成
                pendingResources = PlannerModelUtil.getPlannerResDownList(SnsMyModelList.this, selectedTemplate.getPlannerNode());
                // A null or empty list means nothing is left to fetch, so the template completes
                // at once without any request.
                if (pendingResources == null || pendingResources.size() == 0) {
                    onAllResourcesDownloaded();
                } else {
                    //从第一个资源开始下载
                    downloadResourceAt(0);
                }
            }
        }
    }

    @Override
    public void clickTemplate(Object node, int index) {
        ScrapShopNode shopNode = (ScrapShopNode) node;
        if (shopNode.getPlannerNode() != null) {
            // A present template is either handed back in edit mode or opened in the planner
            // through AsyncTaskStartPlanner; a template that is not present opens the detail
            // dialog.
            if (shopNode.isExist()) {
                if (editMode) {
                    RefreshNode refreshNode = new RefreshNode(32060, shopNode);
                    ListenerNode.getListenerNode().refreshListener(refreshNode);
                    finish();
                } else {
                    //打开本地的点子编辑页面
                    AsyncTaskStartPlanner asyncTaskStartPlanner = new AsyncTaskStartPlanner(SnsMyModelList.this, progressDialog, true);
                    asyncTaskStartPlanner.execute(shopNode);
                }
            } else {
                //打开模版详情弹窗
                PlannerModelDetailDialog modelDetailDialog = new PlannerModelDetailDialog(SnsMyModelList.this, shopNode, index, true);
                // Only in edit mode is this activity registered as the dialog's callback, which
                // leads to setModelCallback.
                if (editMode) modelDetailDialog.setCallback(this);
                modelDetailDialog.show();
            }
        }
    }
}
