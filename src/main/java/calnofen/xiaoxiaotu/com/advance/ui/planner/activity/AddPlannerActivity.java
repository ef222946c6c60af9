package calnofen.xiaoxiaotu.com.advance.ui.planner.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.PlannerStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.BuildModelActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.DrawBrushView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush.BrushPanel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushMaxStepCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushToolListener;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.EditStickerCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.EditTextStickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerDoubleTextCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerEditTimeCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerPaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerSmartModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerTextToolsCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerLayerListener;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.CustomTextStickerDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PlannerSmartModelDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.MagicManager;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.SelectorBitmapManager;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model.PlannerModelPanel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper.PlannerPaperPanel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin.PlannerPluginPanel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.AddScrapPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.AddScrapContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker.StickerPanel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview.StickerBillView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview.StickerDateView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview.StickerImageView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview.StickerLocationView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview.StickerMemoryView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview.StickerPhotoView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview.StickerTagView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview.StickerTextView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview.StickerView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview.StickerWeightView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker.TagStickerPanel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.BrushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerPaperUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.StickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.TagStickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.view.BrushToolView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.view.PlannerTextToolsView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.view.StickerLayerView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.KeepScrapActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SaveMyDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.TemplateNotDownFontAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.DrawBrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.HideMagicWandCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.HideWeightCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.planner.contract.PlannerInfoContract;
import calnofen.xiaoxiaotu.com.advance.ui.planner.presenter.PlannerInfoPresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * The activity implements every panel, sticker and presenter callback itself, so each panel or
 * dialog is built with this activity as its listener and reports back into the shared fields
 * below.
 */
public class AddPlannerActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, BrushCallback,
        BrushMaxStepCallback, BrushToolListener, EditStickerCallBack, EditTextStickerCallback,
        PlannerDoubleTextCallBack, PlannerEditTimeCallBack, PlannerModelCallback, PlannerPaperCallback,
        PlannerSmartModelCallback, PluginCallback, StickerCallback, StickerLayerListener, AddScrapContract.IView,
        TemplateNotDownFontAdapter.DownloadFontCallback, DrawBrushCallback, HideWeightCallback,
        PlannerInfoContract.IVew, SkinManager.ISkinUpdate {

    /**
     * Message code whose handling in handleMessage is a call to initViewData, so posting it delays
     * the rebuild until the current callback has returned.
     */
    private static final int MSG_INIT_VIEW = 1000;
    /**
     * Limit checked with >= by the sticker, tag, text and photo entry points: a stickerCount of 59
     * still opens the panel or dialog, and a count of 60 only shows the max_sticker_step toast.
     */
    private static final int MAX_STICKER_COUNT = 60;
    /**
     * Highest value pageCount can reach through addPage; updatePaperHeight swaps the add-page icon
     * at this value and the remove-page icon at 0.
     */
    private static final int MAX_PAGE_COUNT = 3;

    private Button deleteBtn;
    private Button editBtn;
    private ImageView subPageBtn;
    private ImageView paperBtn;
    private DrawBrushView drawBrushView;
    private ImageView previewImg;
    private ImageView postBtn;
    private ImageView savePhotoBtn;
    private ImageView shareBtn;
    private RelativeLayout toolLayout;
    private LinearLayout editLayout;
    private LinearLayout paintToolLayout;
    private FrameLayout panelContainer;
    /**
     * Static so that the static getScrollY can read it; each new sticker view receives its scroll
     * offset, and this same view is rendered to bitmaps for saving, sharing and template building.
     */
    private static ScrollView scrollView;
    private RelativeLayout notDownFontLayout;
    private RecyclerView fontRecyclerView;
    private FrameLayout stickerLayout;
    private RelativeLayout plannerLayout;
    private PlannerTextToolsView textToolsView;
    private StickerLayerView stickerLayerView;
    private BrushToolView brushToolView;
    private ImageView magicWandBtn;
    private ImageView buildModelBtn;

    private ImageView brushBtn;
    private ImageView stickerBtn;
    private ImageView addImageBtn;
    private ImageView addLabelBtn;
    private ImageView addPageBtn;
    private EditText titleInput;
    private BrushPanel brushPanel;
    private PlannerInfoPresenter infoPresenter;
    private MagicManager magicManager;
    private TemplateNotDownFontAdapter fontAdapter;

    private ImageView addTextBtn;
    private ImageView modelBtn;
    private TagStickerPanel tagPanel;
    private PlannerPaperPanel paperPanel;
    private PlannerModelPanel modelPanel;
    private StickerPanel stickerPanel;
    private PlannerPluginPanel pluginPanel;
    private ImageView pluginBtn;//插件面板按钮
    /**
     * Filled lazily by the show*Panel methods on first use; hasVisiblePanel and hidePanelsExcept
     * only see panels that have been opened at least once.
     */
    private HashMap<Integer, View> panelMap = new HashMap<>();//key=按钮id，value=面板view
    private PlannerStorage plannerStorage;
    /**
     * The planner as loaded or imported. initViewData copies it into plannerDraft, and the
     * template and reset callbacks overwrite its brush, paper, sticker and size fields before
     * rebuilding from it.
     */
    private PlannerNode plannerNode;
    /**
     * Working copy that saves, snapshots and template builds read; updatePaperHeight, date plugins
     * and the date picker write into it directly.
     */
    private PlannerNode plannerDraft;// 手帐草稿
    private StickerView selectedSticker;
    private BrushNode currentBrushNode;
    private PlannerPaperNode currentPaperNode;
    private CustomProgressDialog progressDialog;
    private DownResponseHandler downloadHandler;
    private AddScrapPresenter scrapPresenter;
    private Attachments attachments;
    /**
     * Photos already attached to the loaded draft; initViewData uses them to refill empty photo
     * stickers, starting at index 1 because index 0 holds the saved page image.
     */
    private ArrayList<Attachment> attachmentList;
    private LocalActivityManager localActivityManager;
    private String previewPath;//长图预览保存地址
    private String savedFilePath;//长图保存地址
    private String selectedImagePath;//照片编辑面板选择后的照片path
    private String modelName;
    private int buildMode;
    private int dateStickerCount;//每个手帐只能有一个日期插件
    /**
     * Position in resourceList of the resource being fetched; the 5137 branch of handleMessage
     * advances it, and resetDownloadState and resourceLostListener set it back to 0.
     */
    private int resourceIndex = 0;//控制循环下载资源
    private ArrayList<PlannerResourceNode> resourceList;//下载资源List
    /**
     * SavePlannerTask inserts the rendered page at index 0, and collectPlannerData then appends
     * one entry per real photo sticker, so after a save index 0 is the newest page image.
     */
    private ArrayList<Attachment> pendingAttachments = new ArrayList<>();
    private SelectedImages selectedImages = new SelectedImages(); // 照片编辑选中的照片
    private List<ScrapShopNode> templates;
    /**
     * 0 makes SavePlannerTask insert a new record and 2 makes it update the existing one. 1 is the
     * read-only viewing state: onTouch leaves the keyboard closed and exitPage finishes without
     * asking.
     */
    private int startType;
    /**
     * Number of pages above the base height. addPage and removePage keep it between 0 and
     * MAX_PAGE_COUNT, and loading derives it from the stored height.
     */
    private int pageCount;
    /**
     * Screen height minus PlannerUtil.getTopHeight; it sizes the brush canvas and every layer
     * before any page is added.
     */
    private int canvasHeight;
    private int topHeight;
    private int screenWidth;
    private int sourceType;
    private int stickerCount;//贴纸（包括图片/文字）的数量
    private int photoCount;
    /**
     * Index of the selected sticker in stickerViews. The layer buttons change it and then pass it
     * to moveStickerToLayer as the target position.
     */
    private int stickerIndex;//设置图层时，当前sticker的index
    /**
     * False while LoadPlannerTask runs and set true in its onPostExecute; until then the edit
     * button does nothing, because resourceList is only filled in doInBackground.
     */
    private boolean editable;
    /**
     * Live sticker views, bottom layer first. Saving, history snapshots and template building walk
     * the list in this order, so list order becomes the stored layer order.
     */
    private ArrayList<StickerView> stickerViews;
    private boolean stickerAdded;//增加sticker时，置true 用于是否显示图层工具
    private boolean brushModeActive;//画笔（设置）工作模式 用控制图层不可点击
    private boolean replaceSticker;
    private boolean hasChanges;//设为true 用于提示是否保存草稿
    private boolean isSmartModel;//魔法书手帐 显示魔法棒图标
    /**
     * Positive answer to the missing-resource dialog: it shows progress tied to handler and
     * restarts the download chain from resource 0.
     */
    private DialogListener.DialogInterfaceListener resourceLostListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            progressDialog.show();
            progressDialog.startDown(handler);
            resourceIndex = 0;
            requestPlannerInfo(0);
        }

        @Override
        public void onNegativeListener() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters. initResponseHandler creates downloadHandler before any download
        // can start, and initRMethod sets the screen sizes and adapters that initView reads.
        // initView must bind views before initIntent, which may call initViewData at once, and
        // updateSkin needs editLayout and paintToolLayout bound.
        super.onCreate(savedInstanceState);

        PinkClickEvent.onEvent(this, "edit_planner");

        setContentView(R.layout.planner_layout);
        // Every panel constructor receives this manager and onDestroy destroys it, so it must be
        // created and dispatched before any panel exists.
        localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(savedInstanceState);
        infoPresenter = new PlannerInfoPresenter(this, this);

        initResponseHandler();
        initRMethod();
        initView();
        initIntent();
        updateSkin();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // MSG_INIT_VIEW rebuilds the editor. savePreviewImage sends 5179 or 5180, which close the
        // progress dialog with a toast, and 5137 and 5138 advance or abandon the resource download
        // chain.
        switch (msg.what) {
            case MSG_INIT_VIEW:
                initViewData();
                break;
            case 5137:
                // After the current resource is saved, the index moves on and the next request
                // goes out. requestPlannerInfo ignores an index past the end, so with three
                // resources the third message moves the index to 3, sends nothing and falls into
                // the completion branch below.
                PlannerUtil.saveResourceData(this, resourceIndex, resourceList);
                resourceIndex++;
                requestPlannerInfo(resourceIndex);
                if (resourceIndex == resourceList.size()) {
                    resourceIndex = 0;
                    progressDialog.downloadSuccess();
                    resourceList.clear();
                    // Once all resources are in, a demo planner is prepared for saving as a new
                    // record (startType 0) and any other planner as an update (startType 2), and
                    // then the view is rebuilt for editing.
                    if (plannerNode.isDemo()) {
                        startType = 0;
                    } else {
                        startType = 2;
                    }
                    initViewData();
                    progressDialog.dismiss();
                }
                break;
            case 5138:
                resetDownloadState();
                break;
            case 5179:
                progressDialog.dismiss();
                ToastUtil.makeToast(this, getString(R.string.sns_save_pic));
                break;
            case 5180:
                progressDialog.dismiss();
                ToastUtil.makeToast(this, getString(R.string.sns_save_no_sdcard));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void initResponseHandler() {
        // One handler serves every resource download and reads resourceIndex when the reply
        // arrives, so the chain depends on only one download being in flight at a time.
        downloadHandler = new DownResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                // Hands the response body, the resource type and handler to
                // PlannerUtil.downPlannerResource; the chain continues once handleMessage gets
                // 5137.
                PlannerUtil.downPlannerResource(resourceList.get(resourceIndex).getType(), AddPlannerActivity.this, handler, httpResponse);
            }

            @Override
            public void onFailure(int what, ResponseNode responseNode) {
                super.onFailure(what, responseNode);
                // A failed download abandons the whole chain rather than skipping one resource.
                resetDownloadState();
            }
        };
    }

    @Override
    public void initRMethod() {
        progressDialog = new CustomProgressDialog(this);
        plannerStorage = new PlannerStorage(this);
        stickerViews = new ArrayList<>();
        int[] screenSize = SystemUtil.getScreenSize(this);
        topHeight = PlannerUtil.getTopHeight(this);
        screenWidth = screenSize[0];
        // For example, on a 1080 by 1920 screen with a 150 px top bar, the layers start 1770 px
        // tall.
        canvasHeight = screenSize[1] - topHeight;
        currentPaperNode = new PlannerPaperNode();
        plannerDraft = new PlannerNode();
        attachments = new Attachments();
        attachmentList = new ArrayList<>();
        // LoadPlannerTask indexes these icons with plannerNode.getCover() to show a demo planner's
        // image.
        demoIcons = ImgResArray.getDemoPlannerIcon();
        magicManager = new MagicManager(this, R.raw.magic_wand);
        fontAdapter = new TemplateNotDownFontAdapter(this);
        fontAdapter.setCallBack(this);
        scrapPresenter = new AddScrapPresenter(this, this);
    }

    @Override
    public void initView() {
        // 画布
        drawBrushView = findViewById(R.id.draw_brush_view);
        // 贴纸区域
        stickerLayout = findViewById(R.id.sticker_lay);
        // 模板区域
        plannerLayout = findViewById(R.id.planner_lay);
        // 图片预览区域
        previewImg = findViewById(R.id.planner_img);
        // 字体下载提示
        notDownFontLayout = findViewById(R.id.not_download_font_rl);
        findViewById(R.id.close_iv).setOnClickListener(this);
        // 字体文件列表 recyclerView
        fontRecyclerView = findViewById(R.id.font_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        fontRecyclerView.setLayoutManager(manager);
        fontRecyclerView.setAdapter(fontAdapter);

        panelContainer = findViewById(R.id.framelay);

        drawBrushView.setHideWeightCallBack(this);
        drawBrushView.setBrushMaxStepCallback(this);
        // Touch starts off so that touches reach the stickers; setBrushCallback turns it on and
        // closeBrushView turns it off again.
        drawBrushView.setTouchEvent(false);// 默认不可画
        drawBrushView.initCanvas(screenWidth, canvasHeight);//画笔图层

        // All four stacked layers get the same height so strokes, stickers and paper line up;
        // updatePaperHeight later resizes them together.
        XxtBitmapUtil.setViewHeight(drawBrushView, canvasHeight);//画笔图层高度
        XxtBitmapUtil.setViewHeight(stickerLayout, canvasHeight);//贴纸图层高度
        XxtBitmapUtil.setViewHeight(plannerLayout, canvasHeight);//手帐纸张图层高度
        XxtBitmapUtil.setViewHeight(previewImg, canvasHeight);//预览图高度

        scrollView = findViewById(R.id.scrollView);
        findViewById(R.id.planner_back).setOnClickListener(this);

        buildModelBtn = findViewById(R.id.build_model);
        buildModelBtn.setOnClickListener(this);

        postBtn = findViewById(R.id.planner_post);
        postBtn.setOnClickListener(this);

        magicWandBtn = findViewById(R.id.magic_wand_ic);
        magicWandBtn.setOnClickListener(this);

        brushBtn = findViewById(R.id.planner_add_brush);
        brushBtn.setOnClickListener(this);

        stickerBtn = findViewById(R.id.planner_add_sticker);
        stickerBtn.setOnClickListener(this);

        paperBtn = findViewById(R.id.planner_paper_btn);
        paperBtn.setOnClickListener(this);

        addImageBtn = findViewById(R.id.planner_add_image);
        addImageBtn.setOnClickListener(this);

        addLabelBtn = findViewById(R.id.planner_add_label);
        addLabelBtn.setOnClickListener(this);

        addTextBtn = findViewById(R.id.planner_add_text);
        addTextBtn.setOnClickListener(this);

        modelBtn = findViewById(R.id.planner_model_btn);
        modelBtn.setOnClickListener(this);

        titleInput = findViewById(R.id.planner_title_input);
        // The title field takes focus first; onTouch opens the keyboard for it only outside view
        // mode.
        titleInput.requestFocus();
        titleInput.setOnTouchListener(this);

        addPageBtn = findViewById(R.id.planner_add_page);
        addPageBtn.setOnClickListener(this);

        subPageBtn = findViewById(R.id.planner_sub_page);
        subPageBtn.setOnClickListener(this);

        shareBtn = findViewById(R.id.share_planner_img);
        shareBtn.setOnClickListener(this);

        savePhotoBtn = findViewById(R.id.save_photo_img);
        savePhotoBtn.setOnClickListener(this);

        paintToolLayout = findViewById(R.id.add_paint_tool_lay);
        toolLayout = findViewById(R.id.rlPlannerTool);
        editLayout = findViewById(R.id.planner_edit_lay);

        deleteBtn = findViewById(R.id.view_planner_btn_delete);
        deleteBtn.setOnClickListener(this);

        editBtn = findViewById(R.id.view_planner_btn_edit);
        editBtn.setOnClickListener(this);

        pluginBtn = findViewById(R.id.planner_add_plugins);//插件面板
        pluginBtn.setOnClickListener(this);

        // Ten tool buttons share one size. On a 1080 px wide screen each is (int) (1080 / 5.5) =
        // 196 px wide, so five and a half buttons fill one screen width.
        int buttonWidth = (int) (screenWidth / 5.5f);//每个小按钮宽度
        int buttonHeight = DensityUtils.dp2px(this, 55);//每个小按钮高度

        pluginBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        modelBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        brushBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        stickerBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        paperBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        addImageBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        addLabelBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        addTextBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        addPageBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        subPageBtn.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));

        stickerLayerView = findViewById(R.id.mStickerLayerView);
        stickerLayerView.setListener(this);
        brushToolView = findViewById(R.id.mBrushToolView);
        brushToolView.setListener(this);
        textToolsView = findViewById(R.id.planner_text_tools_view);
        // Each text tool change is applied only when the selected sticker is a StickerTextView;
        // any other selection, or none, ignores it.
        textToolsView.setCallBack(new PlannerTextToolsCallback() {

            @Override
            public void hideCallback() {
                // The bar is hidden before refreshEditState runs, so that method takes its
                // non-text branch and brings the layer tools back for the selected sticker.
                textToolsView.setVisibility(View.GONE);
                refreshEditState();
            }

            @Override
            public void textColorCallback(String color) {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).setTextColor(color);
                }
            }

            @Override
            public void textStrokeCallback(String color) {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).setTextStrokeColor(color);
                }
            }

            @Override
            public void textWordSpaceCallback(int spacing) {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).setKerningFactor(spacing);
                }
            }

            @Override
            public void textAlignCallback(int align) {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).setTextAlign(align);
                }
            }

            @Override
            public void textTypefaceCallback(int resId) {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).setTextFont(resId);
                }
            }

            @Override
            public void textCallback(String text) {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).setText(text);
                }
            }

            @Override
            public void textLineSpaceCallback(int max) {
                if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
                    ((StickerTextView) selectedSticker).setLineSpace(max);
                }
            }
        });
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        startType = intent.getIntExtra("start_type", 0);
        modelName = intent.getStringExtra("model_name");
        plannerNode = (PlannerNode) intent.getSerializableExtra("object");
        sourceType = intent.getIntExtra("object3", 0);

        // 魔法书模板库
        ScrapShopNodes nodesList = (ScrapShopNodes) intent.getSerializableExtra("object2");
        // The template library used by the magic wand dialog; it stays null when the extra is
        // absent.
        if (nodesList != null) {
            templates = nodesList.getTemplets();
        }

        // 照片编辑
        if (sourceType == 2) {
            isSmartModel = true;
            selectedImages = (SelectedImages) intent.getSerializableExtra("object5");
        }

        SelectorBitmapManager.getInstance(this).getBitmaps();

        // start_type 1 shows the saved image first through LoadPlannerTask; any other value builds
        // the editor straight away, before the market item below is applied to it.
        if (startType == 1) {
            startLoadTask();
        } else {
            initViewData();
        }

        if (intent.hasExtra("MaterialMarketActivityType")) {
            String type = intent.getStringExtra("MaterialMarketActivityType");
            if (type.equals("papers")) {
                setPlannerPaperCallback((PlannerPaperNode) intent.getSerializableExtra("MaterialMarketActivityPapers"));
            } else if (type.equals("brushs")) {
                setBrushCallback((BrushNode) intent.getSerializableExtra("MaterialMarketActivityBrushs"));
            } else if (type.equals("plugins")) {
                setPluginCallback((StickerNode) intent.getSerializableExtra("MaterialMarketActivityPLugins"));
            } else if (type.equals("tags")) { // 标签贴纸
                // Market tags get their type forced to "tags" so setStickerCallback takes its tag
                // branch; plain stickers are passed on unchanged.
                StickerNode stickerNode = (StickerNode) intent.getSerializableExtra("MaterialMarketActivityTags");
                stickerNode.setType("tags");
                setStickerCallback(stickerNode);
            } else if (type.equals("stickers")) {//普通贴纸
                StickerNode stickerNode = (StickerNode) intent.getSerializableExtra("MaterialMarketActivityStickers");
                setStickerCallback(stickerNode);
            } else if (type != null) {
                if (type.equals("template")) {
                    setModelCallback((ScrapShopNode) intent.getSerializableExtra("MaterialMarketActivityTemplate"));
                }
            }
        }
    }

    private void startLoadTask() {
        // When no planner was passed, no loading happens.
        if (plannerNode != null) {
            new LoadPlannerTask().execute();
        }
    }

    /* PlannerDoubleTextCallBack 双击文字view回调 */
    @Override
    public void doubleTextCallBack(StickerNode node) {
        // A double tap on a text sticker swaps the layer tools for the text tool bar, preset from
        // that sticker's node.
        hideStickerLayer();
        textToolsView.setVisibility(View.VISIBLE);
        textToolsView.refreshTools(node);
    }

    /* TemplateNotDownFontAdapter.DownloadFontCallback 后台下载字体 */
    @Override
    public void downloadFont(int type) {
        // The presenter reports back through downloadFontSuccess or downloadFontFail.
        scrapPresenter.downloadFont(type);
    }

    @Override
    public void downloadFontSuccess(int type) {
        LogUtil.d(TAG, "downloadFontSuccess");
        // The field is only set by showNotDownFonts when a non-empty list was shown, so it can
        // still be null here.
        if (notDownFonts == null || notDownFonts.size() == 0) return;
        for (PlannerResourceNode resourceNode: notDownFonts) {
            if (resourceNode.getId() == type) {
                // The loop breaks right after the removal, so the for-each never advances over the
                // changed list.
                notDownFonts.remove(resourceNode);
                break;
            }
        }
        showNotDownFonts(notDownFonts);
        // Every text and tag sticker is told to reload this font id, so stickers that were drawn
        // with a fallback pick up the new file.
        for (StickerView stickerView: stickerViews) {
            if (stickerView instanceof StickerTextView) {
                ((StickerTextView) stickerView).setTextFont(type, true);
            } else if (stickerView instanceof StickerTagView) {
                ((StickerTagView) stickerView).checkFont(type, true);
            }
        }
    }

    @Override
    public void downloadFontFail() {
        LogUtil.d(TAG, "downloadFontFail");
        // Redrawing the list lets the adapter leave its downloading state for that row.
        fontAdapter.notifyDataSetChanged();
        ToastUtil.makeToast(this, getString(R.string.pink_download_failed));
    }

    @Override
    public void downScrapJsonSuccess(String scrapFilePath) {
        if (FileUtil.doesExisted(scrapFilePath)) {
            PlannerNode scrapNode = new PlannerNode(new File(scrapFilePath));
            plannerNode.setWidth(scrapNode.getWidth());
            plannerNode.setHeight(scrapNode.getHeight());
            plannerNode.setPlannerPaperNode(scrapNode.getPlannerPaperNode());
            plannerNode.setBrushPointNodess(scrapNode.getBrushPointNodess());
            plannerNode.setStickerNodes(scrapNode.getStickerNodes());
        }
        resourceList = PlannerModelUtil.getPlannerResDownList(this, plannerNode);
        // The rebuilt planner is saved as an update.
        startType = 2;
        // With nothing to fetch, the dialog closes and MSG_INIT_VIEW rebuilds the editor;
        // otherwise the chain starts at index 0 and the rebuild happens in handleMessage after the
        // last resource.
        if (resourceList == null || resourceList.size() <= 0) {
            progressDialog.dismiss();
            handler.sendEmptyMessage(MSG_INIT_VIEW);
        } else {
            requestPlannerInfo(0);//从第一个资源开始下载
        }
    }

    @Override
    public void downScrapJsonFail() {
        progressDialog.dismiss();
    }

    /* StickerLayerListener 贴纸图层设置 */
    @Override
    public void stickerTop() {
        // Moves the selected sticker to the last index, which stickerLayout draws above the
        // others. With four stickers and the selected one at index 1, stickerIndex becomes 3.
        PinkClickEvent.onEvent(this, "sticker_layer_top");
        if (stickerIndex < stickerViews.size() - 1) {
            stickerIndex = stickerViews.size() - 1;
            moveStickerToLayer(stickerIndex);
        }
    }

    @Override
    public void stickerBottom() {
        // Index 0 is the first child of stickerLayout, drawn beneath all the others.
        PinkClickEvent.onEvent(this, "sticker_layer_bottom");
        if (stickerIndex > 0) {
            stickerIndex = 0;
            moveStickerToLayer(stickerIndex);
        }
    }

    @Override
    public void stickerUp() {
        // The pre-increment updates stickerIndex before the move, so repeated taps keep stepping
        // from the new place, and the guard stops at the last index.
        PinkClickEvent.onEvent(this, "sticker_layer_up");
        if (stickerIndex < stickerViews.size() - 1) {
            moveStickerToLayer(++stickerIndex);
        }
    }

    @Override
    public void stickerDown() {
        PinkClickEvent.onEvent(this, "sticker_layer_down");
        // Mirror of stickerUp; the guard stops at index 0.
        if (stickerIndex > 0) {
            moveStickerToLayer(--stickerIndex);
        }
    }

    @Override
    public void closeStickerLayer() {
        stickerLayerView.dismiss();
    }

    /* BrushToolListener 画笔工具列表监听 */
    @Override
    public void brushUndo() {
        drawBrushView.undo();
    }

    @Override
    public void brushRedo() {
        drawBrushView.redo();
    }

    @Override
    public void changeBrush() {
        showBrushPanel();
    }

    @Override
    public void closeBrushView() {
        // Leaves brush mode: the canvas stops taking touches and the stickers become touchable
        // again. hideWeightCallBack checks brushModeActive before doing the same.
        brushModeActive = false;
        drawBrushView.setTouchEvent(false);// 禁用手写
        setStickersTouchable(true);
    }

    @Override
    public void setHighLighterBrushSize(float size) {
        // The size is passed to the canvas as the paint stroke; brushToolView only offers this
        // control for highlighter brushes.
        drawBrushView.setPaintStroke(size);
    }

    @Override
    public void openDrawLine(boolean isDraw) {
        drawBrushView.setIsDrawLine(isDraw);
    }

    @Override
    public void getPlannerInfoSucess(ScrapShopNode node, int currentIndex) {
        if (node != null) {
            downloadPlannerResource(node, currentIndex);
        }
    }

    @Override
    public void getPlannerInfoFail() {
        resetDownloadState();
    }

    //请求planner信息，并标记当前请求的是第N个资源
    private void requestPlannerInfo(int currentIndex) {
        if (currentIndex <= resourceList.size() - 1) {
            PlannerResourceNode resource = resourceList.get(currentIndex);
            String type = resource.getType();
            if ("papers".equals(type)) {
                type = "plannerPaper";
            }
            int id = resource.getId();

            if (!NetUtils.isNetConnected(this)) {
                progressDialog.dismiss();
                return;
            } else {
                infoPresenter.getPlannerInfo(id, type, currentIndex);
            }
        }
    }

    /**
     * Sets the resource's vip flag to true when the returned task type is "4" and to false for any
     * other type, leaves it untouched when no task type came back, and then starts the download
     * whose reply reaches downloadHandler.
     */
    private void downloadPlannerResource(ScrapShopNode scrap, int currentIndex) {
        if (resourceList == null || resourceList.size() == 0) {
            return;
        }
        if (currentIndex <= resourceList.size() - 1) {
            PlannerResourceNode resource = resourceList.get(currentIndex);
            String type = resource.getType();
            int id = resource.getId();
            if (scrap != null && scrap.getTask() != null && !TextUtils.isEmpty(scrap.getTask().getType())) {
                if ("4".equals(scrap.getTask().getType())) {
                    resource.setVip(true);
                    resourceList.get(currentIndex).setVip(true);
                } else {
                    resource.setVip(false);
                    resourceList.get(currentIndex).setVip(false);
                }
            }
            HttpClient.getInstance().download(PlannerBuild.getPlannerResList(id, type), downloadHandler);
        }
    }

    //资源下载失败
    private void resetDownloadState() {
        resourceIndex = 0;
        progressDialog.dismiss();
    }

    /**
     * Icon resources for demo planners, indexed by cover.
     */
    private int[] demoIcons;
    /**
     * Read in LoadPlannerTask.onPreExecute, written to the preview folder in its doInBackground,
     * and saved to the gallery by savePreviewImage for demo planners.
     */
    private Bitmap demoBitmap;
    /**
     * Template node kept by the template callbacks so that resetListener can apply it again.
     */
    private PlannerNode importedNode;
    /**
     * Fonts still missing on disk, as last shown by showNotDownFonts.
     */
    private List<PlannerResourceNode> notDownFonts;

    @Override
    public void initViewData() {
        Log.e(TAG, "initViewData: start : " + System.currentTimeMillis());
        // A missing planner becomes a blank one dated now. Its stored size is the screen size
        // divided by PlannerUtil's ratios, and resizeForNewPlanner sets every layer to the
        // zero-page height.
        if (plannerNode == null) {
            plannerNode = new PlannerNode();
            plannerNode.setDate_ymd(CalendarUtil.getNowDate());
            plannerNode.setTime_hms(CalendarUtil.getNowTime());

            plannerNode.setWidth((int) (screenWidth / PlannerUtil.getWidthRatio(this)));
            plannerNode.setHeight((int) (canvasHeight / PlannerUtil.getHeightRatio(this)));

            resizeForNewPlanner();// 刷新控制图层 以及各个画布的高度
        }

        // Edits are collected into this copy; every later save, snapshot and build reads
        // plannerDraft.
        plannerDraft = (PlannerNode) plannerNode.copy();

        shareBtn.setVisibility(View.GONE);
        titleInput.setFocusableInTouchMode(true);
        savePhotoBtn.setVisibility(View.GONE);
        postBtn.setVisibility(View.VISIBLE);
        this.buildModelBtn.setVisibility(View.GONE);
        if(this.isSmartModel) {
            magicWandBtn.setVisibility(View.VISIBLE);
        } else {
            magicWandBtn.setVisibility(View.GONE);
        }
        if (toolLayout.getVisibility() != View.VISIBLE) {
            toolLayout.setVisibility(View.VISIBLE);
        }
        editLayout.setVisibility(View.GONE);
        previewImg.setVisibility(View.GONE);
        drawBrushView.setVisibility(View.VISIBLE);
        stickerLayout.setVisibility(View.VISIBLE);

        // A template name, whether passed in or chosen in the model panel, replaces the planner's
        // own title.
        if (ActivityLib.isEmpty(modelName)) {
            String title = ActivityLib.isEmpty(plannerDraft.getTitle()) ? "" : plannerDraft.getTitle();//Planner自带标题
            titleInput.setText(title);
        } else {
            titleInput.setText(modelName);//抄模板则直接写入title
        }

        // 已有的照片附件
        if (plannerDraft.getAttachments() != null && plannerDraft.getAttachments().getAttachments() != null && plannerDraft.getAttachments().getAttachments() != null) {
            attachmentList.addAll(plannerDraft.getAttachments().getAttachments());
        }

        // 模板高度最小值
        if (plannerDraft.getHeight() < 1120.0F) {
            plannerDraft.setHeight(1120);
        }

        // 模板宽度最小值
        if (plannerDraft.getWidth() < 750.0F) {
            plannerDraft.setWidth(750);
        }

        LogUtil.d(TAG, "getPlannerNode==" + plannerDraft.getPlannerNode());

        if (plannerDraft.getPlannerPaperNode() != null && plannerDraft.getPlannerPaperNode().getPlannerResourceNode() != null) {//使用带资源的模板数据 初始化模板
            // Each 560 units above 1120 counts as one page, rounded. A height of 2240 gives
            // round(1120 / 560) = 2, and 1400 gives round(0.5) = 1.
            pageCount = Math.round((plannerDraft.getHeight() - 1120.0F) / 560.0F);
            currentPaperNode = plannerDraft.getPlannerPaperNode();
            // The paper image path is the paper folder, then the resource id, then "/m/", then the
            // name and ".png"; sticker and tag images below use the same pattern with their own
            // folders.
            currentPaperNode.setTmpath(SystemUtil.getNewPlannerPaperFolder() + currentPaperNode.getPlannerResourceNode().getId() + "/m/" + currentPaperNode.getName() + ".png");
            Drawable drawable = PlannerPaperUtil.getPlannerPaperDrawable(this, currentPaperNode, screenWidth, canvasHeight);
            if (drawable != null) {
                plannerLayout.setBackgroundDrawable(drawable);//模板背景
            }
            updatePaperHeight(pageCount, currentPaperNode);
        } else if (startType == 0) {//新建
            showBackgroundPaper(); //刷新 画布&控制 图层大小即可
        } else {
            updatePaperHeight(pageCount, currentPaperNode);
            plannerLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }

        if (plannerDraft.getBrushPointNodess() != null) {//数据初始化 画笔数据
            drawBrushView.initBrushView(plannerDraft.getBrushPointNodess());
        }

        // This local list shadows the field; showNotDownFonts copies it into the field only when
        // it is non-empty.
        List<PlannerResourceNode> notDownFonts = new ArrayList<>();

        if (plannerDraft.getStickerNodes() != null) {
            int photoIndex = 1;
            for (StickerNode stickerNode : plannerDraft.getStickerNodes().getStickerNodes()) {// 遍历保存下来的贴纸文件
                String type = stickerNode.getType();
                // Each distinct non-zero font id used by a sticker is registered with FontUtil. It
                // is listed as missing when no file named after the id exists in the font folder.
                if (!containsFont(notDownFonts, stickerNode.getFont_type()) && stickerNode.getFont_type() != 0) {
                    String fontPath = SystemUtil.getFontFolder() + stickerNode.getFont_type();
                    PlannerResourceNode resource = new PlannerResourceNode();
                    resource.setType("fonts");
                    resource.setId(stickerNode.getFont_type());
                    FontUtil.addSingerFont(this, stickerNode.getFont_type());
                    if (!FileUtil.doesExisted(fontPath)) {
                        notDownFonts.add(resource);
                    }
                }
                // A sticker is restored only when its image file exists or a preview URL is known,
                // and a tag only when its file exists. Otherwise continue drops it from the
                // rebuilt page, and so from the next save.
                if (type.equals("stickers")) {
                    int stickerId = stickerNode.getPlannerResourceNode().getId();
                    String path = SystemUtil.getNewStickerFolder() + stickerId + "/m/" + stickerNode.getName() + ".png";
                    if (FileUtil.doesExisted(path) || !ActivityLib.isEmpty(stickerNode.getPreviewUrl())) {
                        stickerNode.setTmpath(path);
                    } else {
                        continue;
                    }
                } else if (type.equals("tags")) {
                    int stickerId = stickerNode.getPlannerResourceNode().getId();
                    String path = SystemUtil.getNewTagStickerFolder() + stickerId + "/m/" + stickerNode.getName() + ".png";
                    if (FileUtil.doesExisted(path)) {
                        stickerNode.setTmpath(path);
                    } else {
                        continue;
                    }
                } else if (type.equals("photos")) {
                    // In smart mode, photo stickers take the selected images in order and reuse
                    // the first once they run out. With 2 images and 3 photo stickers, the indices
                    // are 0, 1, then 2 > 1 gives 0.
                    if(isSmartModel) { // 使用照片编辑功能
                        if(sourceType == 2) {
                            // 照片超出选中数量时使用第一张
                            int palceSize = selectedImages.listSelectedImage.size();
                            stickerNode.setPhoto_path(selectedImages.getEditPath(photoIndex - 1 > palceSize - 1 ? 0 : photoIndex - 1));
                            stickerNode.setName("");
                            photoIndex++;
                        }
                    } else if("".equals(stickerNode.getName())) {
                        if (attachmentList.size() > 0 && photoIndex < attachmentList.size()) {
                            stickerNode.setPhoto_path(attachmentList.get(photoIndex).getPath());//第一张是封面图
                            stickerNode.setServerPath(attachmentList.get(photoIndex).getServerPath());
                            photoIndex++;
                        }
                    }
                }
                // addSticker chooses the view class from the type; stickerAdded is still false for
                // a fresh load, so selecting each restored sticker does not pop up the layer
                // tools.
                addSticker(stickerNode);//根据type区分类型，新建对应sticker
            }
        }

        showNotDownFonts(notDownFonts);
        // Loading ends with nothing selected and every sticker untouchable, until
        // hideWeightCallBack or closeBrushView makes them touchable again.
        clearSelectedSticker();
        setStickersTouchable(false);
        Log.e(TAG, "initViewData: end : " + System.currentTimeMillis());
    }

    /**
     * Linear search by resource id, used to register each font only once per rebuild.
     */
    private boolean containsFont(List<PlannerResourceNode> nodes, int id) {
        for (PlannerResourceNode resourceNode: nodes) {
            if (resourceNode.getId() == id) return true;
        }
        return false;
    }

    /**
     * Shows the missing-font banner with its list, or hides it when the list is empty; the
     * close_iv button hides it too.
     */
    private void showNotDownFonts(List<PlannerResourceNode> notDownFonts) {
        if (notDownFonts.size() == 0) {
            notDownFontLayout.setVisibility(View.GONE);
        } else {
            this.notDownFonts = notDownFonts;
            notDownFontLayout.setVisibility(View.VISIBLE);
            fontAdapter.setData(this.notDownFonts);
            fontAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A plain white page sized for the current pageCount.
     */
    private void showBackgroundPaper() {
        updatePaperHeight(pageCount, currentPaperNode);
        plannerLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.planner_back:
                if (!PhoneUtils.isFastClick()) {
                    exitPage();
                }
                break;
            case R.id.close_iv:
                notDownFontLayout.setVisibility(View.GONE);
                break;
            case R.id.build_model:
                showBuildDialog();
                break;
            case R.id.save_photo_img:
                if (!PhoneUtils.isFastClick()) {
                    savePreviewImage();
                }
                break;
            case R.id.share_planner_img:
                if (!PhoneUtils.isFastClick()) {
                    // Sharing renders the scroll content once and caches it in previewPath; the
                    // scrollbar is disabled first so it is not drawn into the image.
                    if (!FileUtil.doesExisted(previewPath)) {
                        scrollView.setVerticalScrollBarEnabled(false);
                        previewPath = PlannerUtil.savePlannerBitmap(scrollView, screenWidth);
                    }
                    PlannerUtil.sharePlanner(this, plannerDraft.getTitle(), previewPath);
                }
                break;
            case R.id.planner_post:
                if (!PhoneUtils.isFastClick()) {
                    PinkClickEvent.onEvent(this, getResources().getString(R.string.planner_save_btn));
                    // Saving needs at least one brush stroke, one sticker or a chosen paper
                    // (non-zero id). The button stays disabled until
                    // SavePlannerTask.onPostExecute, so a second save cannot start in the
                    // meantime.
                    if ((drawBrushView.getAllBrushNode() != null && drawBrushView.getAllBrushNode().getPointBitmapList().size() != 0) || stickerViews.size() != 0 || currentPaperNode.getId() != 0) {
                        postBtn.setEnabled(false);
                        new SavePlannerTask().execute();
                    } else {
                        ToastUtil.makeToast(this, getString(R.string.planner_is_empty));
                    }
                }
                break;
            case R.id.magic_wand_ic:
                // The magic wand dialog needs a network connection; it gets the template library
                // from the intent, the source type and the selected images, and reports back
                // through setSmartModelCallback.
                if (!NetUtils.isConnected(this)) {
                    ToastUtil.makeToast(this, getString(R.string.sns_offline));
                    return;
                }
                // 照片编辑统计
                if(sourceType == 2) {
                    PinkClickEvent.onEvent(this, "planner_magic_wand_photo");
                }
                magicManager.playSound();
                PlannerSmartModelDialog dialog = new PlannerSmartModelDialog(this, templates, this, sourceType, selectedImages);
                dialog.show();
                break;
            case R.id.view_planner_btn_delete:
                showDeleteDialog();
                break;
            case R.id.view_planner_btn_edit:
                if (!PhoneUtils.isFastClick()) {
                    // Ignored while LoadPlannerTask is still running.
                    if (!editable) {
                        return;
                    }

                    PinkClickEvent.onEvent(this, "planner_edit");
                    // Editing goes ahead only if the planner has brush points, stickers, a paper
                    // with an id, or a server path to fetch them from.
                    if ((plannerNode.getBrushPointNodess() != null && plannerNode.getBrushPointNodess().getPointBitmapList() != null && plannerNode.getBrushPointNodess().getPointBitmapList().size() != 0) || (plannerNode.getStickerNodes() != null && plannerNode.getStickerNodes().getStickerNodes() != null && plannerNode.getStickerNodes().getStickerNodes().size() != 0) || (plannerNode.getPlannerPaperNode() != null && plannerNode.getPlannerPaperNode().getId() != 0) || !TextUtils.isEmpty(plannerNode.getServerPath())) {
                        // When the data exists only on the server, the zip is downloaded and the
                        // reply arrives in downScrapJsonSuccess; when offline, nothing happens.
                        if (!FileUtil.doesExisted(plannerNode.getLoaclPath()) && !TextUtils.isEmpty(plannerNode.getServerPath())) {
                            if (NetUtils.isNetConnected(this)) {
                                progressDialog.show();
                                progressDialog.startDown(handler);
                                scrapPresenter.downScrapJsonZip(plannerNode.getServerPath());
                            }
                        } else {
                            // resourceList was filled by LoadPlannerTask.doInBackground; if
                            // resources are missing, the user confirms before resourceLostListener
                            // fetches them, and otherwise the editor is rebuilt directly.
                            if (resourceList != null && resourceList.size() > 0) {
                                NewCustomDialog.showDialog(AddPlannerActivity.this, getString(R.string.report), getString(R.string.planner_res_lose), "", "",
                                        true, NewCustomDialog.DIALOG_TYPE.TIP, resourceLostListener);
                            } else {
                                if (plannerNode.isDemo()) {
                                    startType = 0;
                                } else {
                                    startType = 2;
                                }
                                handler.sendEmptyMessage(MSG_INIT_VIEW);
                            }
                        }
                    } else {
                        NewCustomDialog.showSingleDialog(this, getString(R.string.dialog_notice),
                                "手帐数据被粉酱吃了~");
                    }
                }
                break;
            case R.id.planner_model_btn:
                PinkClickEvent.onEvent(this, "planner_tools_model");
                showModelPanel();
                break;
            case R.id.planner_add_plugins:
                PinkClickEvent.onEvent(this, "planner_tools_plugin");
                showPluginPanel();
                break;
            case R.id.planner_paper_btn:
                PinkClickEvent.onEvent(this, "planner_tools_paper");
                showPaperPanel();
                break;
            case R.id.planner_add_image:
                // With a sticker selected, it is marked for photo replacement, and addPhotoSticker
                // then updates that sticker instead of adding a new one.
                if (selectedSticker != null) {
                    selectedSticker.setEditPhoto();
                }
                PinkClickEvent.onEvent(this, "planner_tools_photo");
                showPhotoDialog();
                break;
            case R.id.planner_add_sticker:
                PinkClickEvent.onEvent(this, "planner_tools_sticker");
                // Cleared here and set by setEditStickerCallBack, so the sticker panel replaces
                // the selected sticker only when it was opened from that sticker's own edit
                // action.
                replaceSticker = false;
                showStickerPanel();
                break;
            case R.id.planner_add_brush:
                showBrushPanel();
                break;
            case R.id.planner_add_text:
                PinkClickEvent.onEvent(this, "planner_tools_text");
                showTextDialog();
                break;
            case R.id.planner_add_label:
                PinkClickEvent.onEvent(this, "planner_tools_tag");
                showTagPanel();
                break;
            case R.id.planner_add_page:
                addPage();
                break;
            case R.id.planner_sub_page:
                removePage();
                break;
            default:
                break;
        }
    }

    private void savePreviewImage() {
        // Saves the page image to the gallery: demo planners use the bundled bitmap, and others
        // use the cached preview file or a fresh render. The result is posted as 5179 on success
        // or 5180 on failure.
        PinkClickEvent.onEvent(this, "planner_save_preview");
        boolean b;
        if (plannerNode.isDemo()) {
            b = XxtBitmapUtil.savePostBitmap(demoBitmap, this, 1);
        } else {
            if (FileUtil.doesExisted(previewPath)) {
                b = XxtBitmapUtil.savePostPhoto(previewPath, this);
            } else {
                scrollView.setVerticalScrollBarEnabled(false);
                b = PlannerUtil.savePlannerBitmapToMedia(this, scrollView, screenWidth);
            }
        }

        Message msg = handler.obtainMessage();
        if (b) {
            msg.what = 5179;
        } else {
            msg.what = 5180;
        }
        handler.sendMessage(msg);
    }

    /**
     * Removes the selected sticker and adds it back at position in both stickerLayout and
     * stickerViews, so draw order and saved order change together; with nothing selected it does
     * nothing.
     */
    private void moveStickerToLayer(int position) {
        if (selectedSticker != null) {
            LogUtil.d(TAG, "position==" + position);
            stickerLayout.removeView(selectedSticker);
            stickerLayout.addView(selectedSticker, position);
            stickerViews.remove(selectedSticker);
            stickerViews.add(position, selectedSticker);
        }
    }

    /**
     * 退出创建手帐的界面
     */
    private DialogListener.DialogInterfaceListener leaveListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
        }

        @Override
        public void onNegativeListener() {
            removeHistoryPlanner();
            recycleResources();
            finish();
        }
    };

    /**
     * View mode has nothing to lose and finishes at once. In edit mode the save question appears
     * only after some action has set hasChanges.
     */
    private void exitPage() {
        if (startType == 1) {
            finish();
        } else {
            KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
            if (!hasChanges) {
                recycleResources();
                finish();
            } else {
                NewCustomDialog.showDialog(this, R.string.ui_save_ask, R.string.continue_to_write, R.string.leave_here, NewCustomDialog.DIALOG_TYPE.FAILIURE, leaveListener);
            }
        }
    }

    /**
     * Panels are built on first use, registered under their button id in panelMap and added to
     * panelContainer; later calls only make them visible again. The other show*Panel methods
     * follow the same pattern.
     */
    private void showPaperPanel() {
        KeyBoardUtils.closeKeyboard(this, titleInput);
        if (paperPanel == null) {
            paperPanel = new PlannerPaperPanel(this, this, localActivityManager);
            panelMap.put(R.id.planner_paper_btn, paperPanel);
            panelContainer.addView(paperPanel);
        } else {
            paperPanel.setVisibility(View.VISIBLE);
        }
    }

    private void showStickerPanel() {
        // The limit is checked before the panel is built or shown.
        if (stickerCount >= MAX_STICKER_COUNT) {
            ToastUtil.makeToast(this, getString(R.string.max_sticker_step));
            return;
        }
        KeyBoardUtils.closeKeyboard(this, titleInput);//强制关闭主标题输入法
        if (stickerPanel == null) {
            stickerPanel = new StickerPanel(this, this, localActivityManager);
            panelMap.put(R.id.planner_add_sticker, stickerPanel);
            panelContainer.addView(stickerPanel);
        } else {
            stickerPanel.setVisibility(View.VISIBLE);
        }
    }

    private void showModelPanel() {
        KeyBoardUtils.closeKeyboard(this, titleInput);
        if (modelPanel == null) {
            modelPanel = new PlannerModelPanel(this, this, localActivityManager);
            panelMap.put(R.id.planner_model_btn, modelPanel);
            panelContainer.addView(modelPanel);
        } else {
            modelPanel.setVisibility(View.VISIBLE);
        }
    }

    private void showPluginPanel() {
        KeyBoardUtils.closeKeyboard(this, titleInput);
        if (pluginPanel == null) {
            pluginPanel = new PlannerPluginPanel(this, this, localActivityManager);
            panelMap.put(R.id.planner_add_plugins, pluginPanel);
            panelContainer.addView(pluginPanel);
        } else {
            pluginPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both choices hide every panel and open the image selector with the camera, differing only in
     * edit mode. The result comes back through onActivityResult.
     */
    private void showPhotoDialog() {
        if (stickerCount >= MAX_STICKER_COUNT) {
            ToastUtil.makeToast(this, getString(R.string.max_sticker_step));
            return;
        }

        new FFAlertDialog(this).showAlert(getString(R.string.group_frage_alertdialog), getResources().getStringArray(R.array.edit_photo_item), null, new OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 1:
                        hidePanelsExcept(0);
                        MultiSelectorUtils.selectImage(AddPlannerActivity.this, new ImageSelector.Builder().showCamera(true).selectedMode(0).editMode(3).build());
                        break;
                    case 2:
                        hidePanelsExcept(0);
                        MultiSelectorUtils.selectImage(AddPlannerActivity.this, new ImageSelector.Builder().showCamera(true).selectedMode(0).editMode(4).build());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * There is no sticker-limit check for the brush panel; a pick comes back in setBrushCallback.
     */
    private void showBrushPanel() {
        PinkClickEvent.onEvent(this, "planner_tools_brush");
        KeyBoardUtils.closeKeyboard(this, titleInput);
        if (brushPanel == null) {
            brushPanel = new BrushPanel(this, this, localActivityManager);
            panelMap.put(R.id.planner_add_brush, brushPanel);
            panelContainer.addView(brushPanel);
        } else {
            brushPanel.setVisibility(View.VISIBLE);
        }
    }

    private void showTagPanel() {
        if (stickerCount >= MAX_STICKER_COUNT) {
            ToastUtil.makeToast(this, getString(R.string.max_sticker_step));
            return;
        }
        KeyBoardUtils.closeKeyboard(this, titleInput);
        if (tagPanel == null) {
            tagPanel = new TagStickerPanel(this, this, localActivityManager);
            panelMap.put(R.id.planner_add_label, tagPanel);
            panelContainer.addView(tagPanel);
        } else {
            tagPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog's own callback adds the sticker, not the activity's editTextStickerCallback.
     */
    private void showTextDialog() {
        if (stickerCount >= MAX_STICKER_COUNT) {
            ToastUtil.makeToast(this, getString(R.string.max_sticker_step));
            return;
        }
        hidePanelsExcept(0);
        final CustomTextStickerDialog dialog = new CustomTextStickerDialog(this);
        dialog.show();// 先显示弹窗 - 编辑文字贴纸完毕 - 文字贴纸保存 - 回显
        dialog.setEditTextStickerCallback(new EditTextStickerCallback() {
            @Override
            public void editTextStickerCallback(StickerNode stickerNode) {
                hideMagicWandButton();
                hasChanges = true;
                stickerNode.setType("texts");
                stickerAdded = true;
                // The text tools are made visible before addSticker runs, so selectSticker does
                // not also open the layer tools.
                textToolsView.setVisibility(View.VISIBLE);// 显示编辑文字的工具栏
                textToolsView.refreshTools(stickerNode);// 根据stickerNode设置初始值
                addSticker(stickerNode);
                saveHistoryPlanner();
                dialog.dismiss();
            }
        });
    }

    // 把更改后的画面固定下来
    private void collectPlannerData() {
        String title = titleInput.getText().toString();
        plannerDraft.setTitle(ActivityLib.clearDirtyWords(title, this));
        plannerDraft.setBrushPointNodess(drawBrushView.getAllBrushNode());
        ArrayList<StickerNode> stickerList = new ArrayList<>();
        StickerNodes stickerNodes = new StickerNodes();

        for (int i = 0; i < stickerViews.size(); i++) {
            StickerView stickerView = stickerViews.get(i);
            StickerNode stickerNode = stickerView.calculate();
            if ("photos".equals(stickerNode.getType()) && !"blank".equals(stickerNode.getName())) {
                Attachment a = new Attachment();
                if (FileUtil.doesExisted(stickerNode.getPhoto_path())) {
                    String photoPath = SystemUtil.getPhotoFolder() + IOLib.extractUUIdName(stickerNode.getPhoto_path());
                    FileUtil.saveFile(new File(stickerNode.getPhoto_path()), photoPath);
                    a.setPath(photoPath);
                } else {
                    a.setServerPath(stickerNode.getServerPath());
                }
                pendingAttachments.add(a);//已经添加的所有照片
                attachments.setAttachments(pendingAttachments);
            }

            // 空标题时，取文字贴纸的文本
            if(ActivityLib.isEmpty(title) && "texts".equals(stickerNode.getType()) && !"date".equals(stickerNode.getName())) {
                int end = 12;
                title = StringUtil.getCutString(stickerNode.getText(), 0, end);
                plannerDraft.setTitle(ActivityLib.clearDirtyWords(title, this));
            }
            stickerList.add(stickerNode);
        }
        stickerNodes.setStickerNodes(stickerList);
        plannerDraft.setStickerNodes(stickerNodes);

        plannerDraft.setAttachments(attachments);
    }

    private void openNextScreen() {
        // When the editor was opened for keeping a scrap, the result goes back over RxBus with the
        // image path and the draft. Otherwise the next screen receives the path, title and type 1.
        if (PlannerUtil.isFromKeepScrap) {
            RxBus.getDefault().send(new RxBusEvent(32088, savedFilePath, plannerDraft));
            finish();
        } else {
            Intent intent;
            if (PlannerUtil.isFromSns) {
                intent = new Intent(this, KeepScrapActivity.class);
                intent.putExtra("plannerNode", plannerDraft);
            } else {
                intent = new Intent(this, SaveMyDiaryActivity.class);
            }
            intent.putExtra("path", savedFilePath);// 保存路径
            intent.putExtra("title", plannerDraft.getTitle());
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void operateDBSuccess() {
        super.operateDBSuccess();
        new CloudSyncControl(this).autoSync();
        RxBus.getDefault().send(new RxBusEvent(20044));
        progressDialog.dismiss();
        recycleResources();
        if (!ActivityLib.isEmpty(previewPath)) {
            FileUtil.deleteFile(previewPath);
        }
        if (plannerNode.isDemo()) {
            PlannerUtil.removeDemoPlanner(this, plannerNode.getDemoId(), null);
        }
        removeHistoryPlanner();
        openNextScreen();
    }

    private DaoRequestResultCallback deleteCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object data) {
            RxBus.getDefault().send(new RxBusEvent(20044));
            new CloudSyncControl(AddPlannerActivity.this).autoSync();
            finish();
        }

        @Override
        public void onFail() {

        }

    };

    private DaoRequestResultCallback updateCallback = new DaoRequestResultCallback() {
        // The same cleanup as operateDBSuccess after an update, but without the sync and the demo
        // removal.
        @Override
        public void onSuccess(Object data) {
            RxBus.getDefault().send(new RxBusEvent(20044));
            progressDialog.dismiss();
            recycleResources();
            if (!ActivityLib.isEmpty(previewPath)) {
                FileUtil.deleteFile(previewPath);
            }
            removeHistoryPlanner();
            openNextScreen();
        }

        @Override
        public void onFail() {
            progressDialog.dismiss();
        }
    };

    private DialogListener.DialogInterfaceListener deleteListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            PinkClickEvent.onEvent(AddPlannerActivity.this, "delete_planner");
            if (plannerNode.isDemo()) {
                PlannerUtil.removeDemoPlanner(AddPlannerActivity.this, plannerNode.getDemoId(), deleteCallback);
            } else {
                UpdateListenerNode.getUpdateListenerNode().deleteListener(plannerNode);
                plannerStorage.delete(plannerNode, deleteCallback);
                if (!ActivityLib.isEmpty(previewPath)) {
                    FileUtil.deleteFile(previewPath);
                }
            }
        }

        @Override
        public void onNegativeListener() {
        }
    };

    private void showDeleteDialog() {
        NewCustomDialog.showDeleteDialog(this, R.string.ui_diary_del_ask, NewCustomDialog.DIALOG_TYPE.DELETE, deleteListener);
    }

    /**
     * Below the limit, the count goes up, the layers grow to getAddPageHeight of the new count and
     * the view scrolls to the new space. From 2 to 3 the add icon is also swapped; at 3 nothing
     * happens.
     */
    private void addPage() {
        if (pageCount < MAX_PAGE_COUNT) {
            PinkClickEvent.onEvent(this, "planner_tools_add_page");
            hasChanges = true;
            int paperNum = ++pageCount;
            ToastUtil.makeToast(this, getString(R.string.add_planner_paper_success));

            updatePaperHeight(paperNum, currentPaperNode);
            scrollToBottom();
        }
    }

    /**
     * Asks for confirmation only when there is a page to remove; subPageListener does the
     * decrement.
     */
    private void removePage() {
        if (pageCount > 0) {
            PinkClickEvent.onEvent(this, "planner_tools_sub_page");
            NewCustomDialog.showDialog(this, getString(R.string.sub_planner_paper_tip), NewCustomDialog.DIALOG_TYPE.FAILIURE, subPageListener);
        }
    }

    private DialogListener.DialogInterfaceListener subPageListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            hasChanges = true;
            pageCount--;
            updatePaperHeight(pageCount, currentPaperNode);
        }

        @Override
        public void onNegativeListener() {

        }
    };

    private DialogListener.DialogInterfaceListener resetListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            hideMagicWandButton();
            isSmartModel = false;
            dateStickerCount = 0;
            stickerCount = 0;
            drawBrushView.initCanvas(screenWidth, canvasHeight);
            plannerNode.setBrushPointNodess(importedNode.getBrushPointNodess());
            plannerNode.setPlannerPaperNode(importedNode.getPlannerPaperNode());
            plannerNode.setStickerNodes(importedNode.getStickerNodes());
            plannerNode.setWidth(importedNode.getWidth());
            plannerNode.setHeight(importedNode.getHeight());
            for (int i=0; i<stickerViews.size(); i++) {
                stickerViews.get(i).recycle();
            }
            stickerViews = new ArrayList<>();;
            stickerLayout.removeAllViews();
            initViewData();
        }

        @Override
        public void onNegativeListener() {

        }
    };

    //新建手帐重置画布高度
    private void resizeForNewPlanner() {
        int height = PlannerUtil.getAddPageHeight(this, 0);
        plannerNode.setHeight((int) (height / PlannerUtil.getHeightRatio(this)));
        drawBrushView.setBackgroundHeight(screenWidth, height);
        XxtBitmapUtil.setViewHeight(drawBrushView, height);
        XxtBitmapUtil.setViewHeight(stickerLayout, height);
        XxtBitmapUtil.setViewHeight(scrollView, height);
        XxtBitmapUtil.setViewHeight(plannerLayout, height);
    }

    private void updatePaperHeight(int paperNum, PlannerPaperNode paperNode) {
        // The icons are chosen from the raw value; only the height calculation uses the value
        // clamped to 0.
        if (paperNum == MAX_PAGE_COUNT) {
            addPageBtn.setImageResource(R.mipmap.planner_no_add_paper_old);
            subPageBtn.setImageResource(R.drawable.select_planner_sub_paper_selector_old);
        } else if (paperNum == 0) {
            addPageBtn.setImageResource(R.drawable.select_planner_add_paper_selector_old);
            subPageBtn.setImageResource(R.mipmap.planner_no_sub_paper_old);
        } else {
            addPageBtn.setImageResource(R.drawable.select_planner_add_paper_selector_old);
            subPageBtn.setImageResource(R.drawable.select_planner_sub_paper_selector_old);
        }

        if (paperNum < 0) {
            paperNum = 0;
        }
        int addPageHeight = PlannerUtil.getAddPageHeight(this, paperNum);
        // The draft keeps the height scaled by the width ratio and the current paper, and all four
        // view layers take the pixel height.
        plannerDraft.setHeight((int) (addPageHeight / PlannerUtil.getWidthRatio(this)));

        plannerDraft.setPlannerPaperNode(paperNode);

        drawBrushView.setBackgroundHeight(screenWidth, addPageHeight);
        XxtBitmapUtil.setViewHeight(drawBrushView, addPageHeight);
        XxtBitmapUtil.setViewHeight(stickerLayout, addPageHeight);
        XxtBitmapUtil.setViewHeight(scrollView, addPageHeight);
        XxtBitmapUtil.setViewHeight(plannerLayout, addPageHeight);
    }

    private void scrollToBottom() {
        // Posted so that the scroll runs after the layout pass that applies the new heights.
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Saves the page in three steps: a render on the UI thread, JSON serialisation in the
     * background, and the storage write on the UI thread.
     */
    class SavePlannerTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // The scrollbar is turned off and the selection cleared before the render, so neither
            // shows in the saved image.
            scrollView.setVerticalScrollBarEnabled(false);
            KeyBoardUtils.closeKeyboard(AddPlannerActivity.this, titleInput);
            clearSelectedSticker();
            savedFilePath = PlannerUtil.savePlannerBitmap(scrollView, screenWidth);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The rendered page becomes attachment 0 with aid 1; LoadPlannerTask and initViewData
            // both treat index 0 as that image.
            Attachment a = new Attachment();
            a.setAid(1);
            a.setPath(savedFilePath);// 保存下来的截图
            pendingAttachments.add(0, a);//第一张作为截图
            attachments.setAttachments(pendingAttachments);// 照片数据
            collectPlannerData();// 数据刷新
            PlannerUtil.savePlannerJson(plannerDraft);
            LogUtil.d(TAG, "savePlanner==" + plannerDraft.getPlannerNode());
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            LogUtil.d(TAG, "startType==" + startType);
            // An update reports through updateCallback. An insert returns at once, and success
            // continues in operateDBSuccess. The post button is enabled again either way.
            if (startType == 2) {
                plannerStorage.update(plannerDraft, updateCallback);
            } else if (startType == 0) {
                if (plannerStorage.insert(plannerDraft)) {
                    operateDBSuccess();
                } else {
                    progressDialog.dismiss();
                }
            }
            postBtn.setEnabled(true);
            super.onPostExecute(result);
        }
    }

    /**
     * Shows a saved planner read-only: onPreExecute switches the toolbar to view mode, merges the
     * stored data and shows the preview image, doInBackground lists missing resources, and
     * onPostExecute unlocks the edit button.
     */
    class LoadPlannerTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            editable = false;//禁止按钮点击

            //编辑界面元素隐藏
            titleInput.setFocusableInTouchMode(false);
            shareBtn.setVisibility(View.VISIBLE);
            savePhotoBtn.setVisibility(View.VISIBLE);
            postBtn.setVisibility(View.GONE);
            buildModelBtn.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            previewImg.setVisibility(View.VISIBLE);
            String title;
            if (ActivityLib.isEmpty(plannerNode.getTitle())) {
                title = getString(R.string.ui_title_planner);
            } else {
                title = plannerNode.getTitle();
            }
            plannerNode.setTitle(title);

            // Stored planner data, when present, supplies the size and server path. A local JSON
            // file, when it exists, replaces it as the source of paper, strokes and stickers.
            String planners = plannerNode.getPlanners();
            if (!ActivityLib.isEmpty(planners)) {
                PlannerNode scrapNode = new PlannerNode(planners);
                plannerNode.setWidth(scrapNode.getWidth());
                plannerNode.setHeight(scrapNode.getHeight());
                plannerNode.setServerPath(scrapNode.getServerPath());
                if (FileUtil.doesExisted(scrapNode.getLoaclPath())) {
                    plannerNode.setLoaclPath(scrapNode.getLoaclPath());
                    scrapNode = new PlannerNode(new File(scrapNode.getLoaclPath()));
                }
                plannerNode.setPlannerPaperNode(scrapNode.getPlannerPaperNode());
                plannerNode.setBrushPointNodess(scrapNode.getBrushPointNodess());
                plannerNode.setStickerNodes(scrapNode.getStickerNodes());
            }

            // 手账标题的展示
            titleInput.setText(title);

            // 配置初始化的高度
            if (plannerNode.getHeight() < 1120.0F) {
                plannerNode.setHeight(1120);
            }

            if (plannerNode.getWidth() < 750.0F) {
                plannerNode.setWidth(750);
            }

            // 计算页数
            pageCount = Math.round((plannerNode.getHeight() - 1120.0F) / 560.0F);
            LogUtil.d(TAG, "pageNum==" + pageCount);

            int addPageHeight = PlannerUtil.getAddPageHeight(AddPlannerActivity.this, pageCount);
            XxtBitmapUtil.setViewHeight(scrollView, addPageHeight);
            XxtBitmapUtil.setViewHeight(plannerLayout, addPageHeight);
            XxtBitmapUtil.setViewHeight(previewImg, addPageHeight);
            // 判断是否在使用本地的模板数据
            if (plannerNode.isDemo()) {
                // Demo planners show their bundled icon, picked by cover index.
                demoBitmap = XxtBitmapUtil.readBitMap(AddPlannerActivity.this, demoIcons[plannerNode.getCover()]);
                previewImg.setImageBitmap(demoBitmap);
            } else {
                // 使用云端模板数据
                ArrayList<Attachment> atts = new ArrayList<>();
                if (plannerNode.getAttachments() != null && plannerNode.getAttachments().getAttachments() != null && plannerNode.getAttachments().getAttachments() != null) {
                    atts.addAll(plannerNode.getAttachments().getAttachments());
                }

                // Attachment 0 is the page image from the last save; it is loaded from the local
                // file if present, and otherwise from its server path on the image host.
                if (atts != null && atts.size() > 0) {//attachment的第一个是预览图
                    Attachment picture = atts.get(0);
                    previewPath = picture.getPath();
                    if (FileUtil.doesExisted(previewPath)) {
                        GlideImageLoader.create(previewImg).loadImageNoPlaceholder(previewPath);
                    } else {
                        GlideImageLoader.create(previewImg).loadImageNoPlaceholder("http://img.planner-app.example" + picture.getServerPath());
                    }
                }
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // 获取list资源下载类
            resourceList = PlannerModelUtil.getPlannerResDownList(AddPlannerActivity.this, plannerNode);
            if (plannerNode.getHeight() < 1120.0F) {
                plannerNode.setHeight(1120);
            }

            if (plannerNode.getWidth() < 750.0F) {
                plannerNode.setWidth(750);
            }

            // 判断是否是 demo
            if (plannerNode.isDemo()) {
                // The demo image is written to the preview folder once, so share and save can use
                // previewPath like any other planner.
                previewPath = SystemUtil.getPlannerPreviewFolder() + "demo_planner_" + plannerNode.getDemoId() + ".png";
                if (!FileUtil.doesExisted(previewPath)) {
                    XxtBitmapUtil.saveBitmapToSD(demoBitmap, previewPath);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            editable = true;
        }
    }

    // 跟视图显示相关
    private boolean hasVisiblePanel() {
        boolean isVisible = false;
        for (Map.Entry<Integer, View> entry : panelMap.entrySet()) {
            if (entry.getValue().getVisibility() == View.VISIBLE) {
                isVisible = true;
                break;
            }
        }
        return isVisible;
    }

    // 隐藏其他的面板
    private void hidePanelsExcept(int exceptId) {
        titleInput.setCursorVisible(false);
        KeyBoardUtils.closeKeyboard(this, titleInput);
        for (Map.Entry<Integer, View> entry : panelMap.entrySet()) {
            if (Integer.parseInt(entry.getKey().toString()) != exceptId) {
                entry.getValue().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Current vertical scroll offset, passed to each new sticker view.
     */
    public static int getScrollY() {
        return scrollView.getScrollY();
    }

    /**
     * Counts the sticker, builds the view class for its type, wires the callbacks, adds the view
     * on top of stickerLayout and stickerViews, and selects it.
     */
    private void addSticker(StickerNode stickerNode) {
        if (!stickerNode.getType().equals("texts")) {
            hidePanelsExcept(0);
        }

        // Photo stickers count only when their file exists, so an empty template photo slot does
        // not use up the limit.
        if ("photos".equals(stickerNode.getType())) {
            String photoPath = stickerNode.getPhoto_path();
            if (FileUtil.doesExisted(photoPath)) {
                stickerCount++;
            }
        } else {
            stickerCount++;
        }

        final StickerView stickerView;

        if ("stickers".equals(stickerNode.getType())) {
            stickerView = new StickerImageView(this, stickerNode, getScrollY());
            ((StickerImageView) stickerView).setEditStickerCallBack(this);
        } else if ("tags".equals(stickerNode.getType())) {
            stickerView = new StickerTagView(this, stickerNode, getScrollY());
        } else if ("photos".equals(stickerNode.getType())) {
            stickerView = new StickerPhotoView(this, stickerNode, getScrollY());
        } else if ("texts".equals(stickerNode.getType())) {
            stickerView = new StickerTextView(this, stickerNode, getScrollY());
            ((StickerTextView) stickerView).setDoubleCallBack(this);
        } else if ("plugins".equals(stickerNode.getType())) {
            String subType = stickerNode.getSub_type();
            // Only one date plugin is allowed per planner, and its date becomes the draft's date;
            // onDeleteClick decrements the counter.
            if ("dates".equals(subType)) {
                if (dateStickerCount >= 1) {
                    ToastUtil.makeToast(this, getString(R.string.data_plugin_tip));
                    return;
                }
                ++dateStickerCount;
                int date = stickerNode.getPluginDateNode().getDate();
                plannerDraft.setDate_ymd(date);
                stickerView = new StickerDateView(this, stickerNode, getScrollY());
                ((StickerDateView) stickerView).setEditTimeCallBack(this);
            } else if ("locations".equals(subType)) {
                stickerView = new StickerLocationView(this, stickerNode, getScrollY());
            } else if ("weights".equals(subType)) {
                stickerView = new StickerWeightView(this, stickerNode, getScrollY());
            } else if ("memories".equals(subType)) {
                stickerView = new StickerMemoryView(this, stickerNode, getScrollY());
            } else if ("bills".equals(subType)) {
                stickerView = new StickerBillView(this, stickerNode, getScrollY());
            } else if ("plans".equals(subType)) {
                stickerView = new StickerBillView(this, stickerNode, getScrollY());
            } else {
                return;
            }
        } else {
            return;
        }

        stickerView.initView();

        stickerView.setHideMagicWandCallBack(new HideMagicWandCallback() {
            @Override
            public void hideMagicWandCallBack() {
                hideMagicWandButton();
            }
        });

        stickerView.setHideWeightCallBack(this);

        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick(String stickerType, String stickerSubType, StickerView view) {
                hideMagicWandButton();
                stickerCount--;
                hideStickerLayer();
                if ("dates".equals(stickerSubType)) {
                    --dateStickerCount;
                }
                stickerViews.remove(view);// 删除view
                stickerLayout.removeView(view);
                hideTextTools();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (selectedSticker != null) {
                    selectedSticker.setControlsVisibility(false);
                }
                titleInput.setCursorVisible(false);
                selectedSticker = stickerView;
                selectedSticker.setControlsVisibility(true);
                stickerIndex = stickerViews.indexOf(selectedSticker);
                refreshEditState();// 开启图层编辑
                hasChanges = true;
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = stickerViews.indexOf(stickerView);
                stickerIndex = position;
                if (position != stickerViews.size() - 1) {
                    StickerView sticker = stickerViews.remove(position);
                    stickerViews.add(stickerViews.size(), sticker);
                }
            }

            @Override
            public void copy(StickerNode stickerNode) {
                if (FileUtil.doesExisted(stickerNode.getTmpath())) {
                    addSticker(stickerNode);
                } else {
                    ToastUtil.makeToast(AddPlannerActivity.this, "该素材不存在~");
                }
            }
        });
        stickerLayout.addView(stickerView);
        stickerViews.add(stickerView);

        stickerIndex = stickerViews.size() - 1;
        selectSticker(stickerView);
    }

    /**
     * Hides the magic wand once the page is edited by hand; it comes back only when initViewData
     * runs with isSmartModel set.
     */
    private void hideMagicWandButton() {
        if(magicWandBtn.getVisibility() != View.GONE) {
            magicWandBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the touch flag on every sticker; the brush mode and initViewData turn it off so that
     * strokes reach the canvas.
     */
    private void setStickersTouchable(boolean canTouch) {
        for (int i = 0; i < stickerViews.size(); i++) {
            stickerViews.get(i).setCanTouch(canTouch);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 5148 carries the selector result. The first path in the gesture list, the crop
        // mode and the master path go to addPhotoSticker.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5148:
                    SelectedImages images = (SelectedImages) data.getExtras().get("select_result");
                    if (images != null && images.getCount() != 0) {
                        int cropMode = data.getIntExtra("extra_crop_mode", 0);
                        String masterPath = data.getStringExtra("extra_master_path");
                        hideMagicWandButton();
                        hasChanges = true;
                        selectedImagePath = images.getGestureList().get(0);
                        addPhotoSticker(selectedImagePath, cropMode, masterPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加照片到手帐页面
     *
     * @param selectedImagePath
     */
    private void addPhotoSticker(String selectedImagePath, int cropMode, String masterPath) {
        // A sticker marked by the add-image button has its photo replaced; otherwise a new photo
        // sticker is added and the draft is snapshotted.
        if (selectedSticker != null && selectedSticker.isEditPhoto()) {
            selectedSticker.updatePhotoSticker(selectedImagePath, masterPath);
        } else {
            StickerNode stickerNode = new StickerNode();
            stickerNode.setPhoto_path(selectedImagePath);
            stickerNode.setCropPosition(cropMode);
            stickerNode.setMasterPath(masterPath);
            stickerNode.setType("photos");
            stickerAdded = true;
            addSticker(stickerNode);
            saveHistoryPlanner();
        }
    }

    /**
     * Moves the control handles to the new sticker. The layer tools open only for stickers added
     * by the user and only while the text tools are hidden.
     */
    private void selectSticker(StickerView stickerView) {
        if (selectedSticker != null) {
            selectedSticker.setControlsVisibility(false);
        }

        selectedSticker = stickerView;
        selectedSticker.setControlsVisibility(true);

        if (textToolsView.getVisibility() != View.VISIBLE && stickerAdded) {
            stickerLayerView.show();
            selectedSticker.isEditStickerLayer(false);
        }
    }

    /**
     * Hides handles and layer tools and leaves nothing selected; save, build and brush mode call
     * it so that no handles are rendered or touched.
     */
    private void clearSelectedSticker() {
        if (selectedSticker != null) {
            selectedSticker.setControlsVisibility(false);
            hideStickerLayer();
            selectedSticker = null;
        }
    }

    private void hideTextTools() {
        if (textToolsView.getVisibility() == View.VISIBLE) {
            textToolsView.setVisibility(View.GONE);
        }
    }

    /**
     * With the text tools open on a text sticker, the tools are refreshed for it. Otherwise the
     * text tools close, layer editing is switched off on all stickers and switched on for the
     * selected one.
     */
    private void refreshEditState() {
        if (textToolsView.getVisibility() == View.VISIBLE && "texts".equals(selectedSticker.getStickerType())) {
            textToolsView.refreshTools(selectedSticker.getStickerNode());
            hideStickerLayer();
        } else {
            hideTextTools();
            for (int i = 0; i < stickerViews.size(); i++) {
                stickerViews.get(i).isEditStickerLayer(false);
            }
            if (selectedSticker != null) {
                stickerLayerView.show();
                selectedSticker.isEditStickerLayer(true);
            }
        }
    }

    /**
     * Closes the layer tools only when there is a selection whose layer flag needs clearing.
     */
    private void hideStickerLayer() {
        if (selectedSticker != null) {
            stickerLayerView.dismiss();
            selectedSticker.isEditStickerLayer(false);
        }
    }

    @Override
    public void setBrushCallback(Object obj) { // 画笔选择回调
        if (obj != null) {
            hasChanges = true;
            if (brushPanel != null) {
                brushPanel.setVisibility(View.GONE);
            }
            brushToolView.show();
            currentBrushNode = (BrushNode) obj;
            drawBrushView.setBrushBitmaps(currentBrushNode);
            drawBrushView.setTouchEvent(true);// 可画
            clearSelectedSticker();
            brushModeActive = true;// 设置画笔（指定画笔）模式
            setStickersTouchable(false);

            // Only highlighter brushes offer the size control; other brushes also have their
            // history JSON read through BrushUtil.
            if (!currentBrushNode.isHighLighter()) {
                BrushUtil.readHistorybrushJson(this, currentBrushNode);
                brushToolView.closeBrushSizeTool();//关闭荧光笔粗细设置
            } else {
                brushToolView.openBrushSizeTool();//开启荧光笔设置功能
            }

        }
    }

    @Override
    public void savePlannerCallBack() {
        saveHistoryPlanner();
    }

    @Override
    public void hideWeightCallBack(int type) {
        if (type == 1) {
            clearSelectedSticker();
            textToolsView.setVisibility(View.GONE);
        }
        titleInput.setCursorVisible(false);
        KeyBoardUtils.closeKeyboard(this, titleInput);
        if (!brushModeActive) {
            setStickersTouchable(true);
        }
    }

    @Override
    public void setStickerCallback(Object obj) { // stickerPanel 回调
        if (obj != null) {
            hideMagicWandButton();
            hasChanges = true;
            stickerAdded = true;
            StickerNode stickerNode = (StickerNode) obj;
            if (stickerNode.getType().equals("tags")) {
                stickerNode.setText(getString(R.string.app_name));
                TagStickerUtil.readHistoryTagJson(this, stickerNode);
                addSticker(stickerNode);
            } else if (stickerNode.getType().equals("stickers")) {
                StickerUtil.readHistoryStickerJson(this, stickerNode);
                // In replace mode with nothing selected, the method returns before the snapshot.
                if (replaceSticker) {
                    if (selectedSticker == null) {
                        return;
                    }
                    selectedSticker.updateSticker(stickerNode);//标记：本次替换
                    hidePanelsExcept(0);
                } else {
                    addSticker(stickerNode);//每次贴纸选择回调，都生成新的sticker
                }
            }
            // 保存
            saveHistoryPlanner();
        }
    }

    @Override
    public void setModelCallback(Object obj) {
        if (obj != null) {
            hasChanges = true;
            if (modelPanel != null) {//关闭模板面板
                modelPanel.setVisibility(View.GONE);
            }
            ScrapShopNode node = (ScrapShopNode) obj;
            modelName = node.getName();
            importedNode = node.getPlannerNode();
            hideMagicWandButton();
            isSmartModel = false;
            dateStickerCount = 0;
            stickerCount = 0;
            drawBrushView.initCanvas(screenWidth, canvasHeight);
            plannerNode.setBrushPointNodess(importedNode.getBrushPointNodess());
            plannerNode.setPlannerPaperNode(importedNode.getPlannerPaperNode());
            plannerNode.setStickerNodes(importedNode.getStickerNodes());
            plannerNode.setWidth(importedNode.getWidth());
            plannerNode.setHeight(importedNode.getHeight());
            for (int i=0; i<stickerViews.size(); i++) {
                stickerViews.get(i).recycle();
            }
            stickerViews = new ArrayList<>();;
            stickerLayout.removeAllViews();
            initViewData();
        }
    }

    @Override
    public void setSmartModelCallback(Object obj) {
        if (obj != null) {
            isSmartModel = true;
            dateStickerCount = 0;
            ScrapShopNode node = (ScrapShopNode) obj;
            modelName = node.getName();
            importedNode = node.getPlannerNode();
            stickerCount = 0;
            drawBrushView.initCanvas(screenWidth, canvasHeight);
            plannerNode.setBrushPointNodess(importedNode.getBrushPointNodess());
            plannerNode.setPlannerPaperNode(importedNode.getPlannerPaperNode());
            plannerNode.setStickerNodes(importedNode.getStickerNodes());
            plannerNode.setWidth(importedNode.getWidth());
            plannerNode.setHeight(importedNode.getHeight());
            for (int i=0; i<stickerViews.size(); i++) {
                stickerViews.get(i).recycle();
            }
            stickerViews = new ArrayList<>();;
            stickerLayout.removeAllViews();
            initViewData();
        }
    }

    @Override
    public void hideViewCallback() {
        hidePanelsExcept(0);
    }

    @Override
    public void editTextStickerCallback(StickerNode stickerNode) {
        hidePanelsExcept(0);
    }

    @Override
    public void setPlannerPaperCallback(Object obj) {
        if (obj != null) {
            hideMagicWandButton();
            hasChanges = true;
            if (paperPanel != null) {
                paperPanel.setVisibility(View.GONE);
            }
            currentPaperNode = (PlannerPaperNode) obj;
            PlannerPaperUtil.readHistoryPaperJson(this, currentPaperNode);
            SPUtil.put(this, "get_last_planner_paper", currentPaperNode.toPlannerJson());
            Drawable drawable = PlannerPaperUtil.getPlannerPaperDrawable(this, currentPaperNode, screenWidth, canvasHeight);
            if (drawable != null) {
                plannerLayout.setBackgroundDrawable(drawable);//模板背景
            }
            updatePaperHeight(pageCount, currentPaperNode);
            saveHistoryPlanner();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (startType != 1) {
            titleInput.setCursorVisible(true);
            KeyBoardUtils.openKeyboard(this, titleInput);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if( getIntent().hasExtra("MaterialMarket")){
                finish();
            }
            if (hasVisiblePanel()) {
                hidePanelsExcept(0);
            } else {
                exitPage();
            }
            return true;
        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.planner_toplayout, "s3_top_banner3");

        mapSkin.put(paintToolLayout, "write_floor_bg_sns");

        mapSkin.put(editLayout, "write_floor_bg_sns");
        skinResourceUtil.changeSkin(mapSkin);
    }


    /**
     * Releases the selector bitmaps and each sticker view's resources; the save, delete-less exit
     * and leave paths call it before finishing.
     */
    private void recycleResources() {
        SelectorBitmapManager.getInstance(this).recycleBitmap();
        for (int i=0; i<stickerViews.size(); i++) {
            stickerViews.get(i).recycle();
        }
    }

    /**
     * BrushMaxStepCallback
     */
    @Override
    public void maxStrokeCallback() {
        ToastUtil.makeToast(this, getString(R.string.max_stroke));
    }

    @Override
    public void maxDotCallback() {
        ToastUtil.makeToast(this, getString(R.string.max_dot));
    }

    @Override
    public void EditTimeCallBack(DatePicker picker) {
        plannerDraft.setDate_ymd(CalendarUtil.getDate(picker));
    }

    @Override
    public void setEditStickerCallBack() {
        replaceSticker = true;
        showStickerPanel();
    }

    @Override
    public void setPluginCallback(Object obj) {
        if (obj != null) {
            hideMagicWandButton();
            hasChanges = true;
            PluginUtil.readHistoryPluginJson(this, (StickerNode) obj);
            addSticker((StickerNode) obj);
            saveHistoryPlanner();
        }
    }

    /**
     * Renders the page and starts BuildModelActivity with the draft, its attachments, the render
     * path and photoCount.
     */
    class BuildModelTask extends AsyncTask<String, Integer, Boolean> {

        private Intent intent;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            scrollView.setVerticalScrollBarEnabled(false);
            KeyBoardUtils.closeKeyboard(AddPlannerActivity.this, titleInput);
            clearSelectedSticker();
            savedFilePath = PlannerUtil.savePlannerBitmap(scrollView, screenWidth);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            collectBuildData();
            intent = new Intent(AddPlannerActivity.this, BuildModelActivity.class);
            intent.putExtra("build_model", plannerDraft.getPlannerNode());
            intent.putExtra("model_attachment", plannerDraft.getAttachments());
            intent.putExtra("plannerFileName", savedFilePath);
            intent.putExtra("photoNum", photoCount);
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Mode 0 hides photo stickers and mode 1 hides memory, plan, bill and weight plugins;
            // the page is then rendered again as the quick cover, and onResume shows the hidden
            // stickers again.
            if (buildMode == 0) {
                hidePhotoStickers();
                intent.putExtra("modelType", 2);
            } else if (buildMode == 1) {
                hideSubStickers();
                intent.putExtra("modelType", 1);
            }
            savedFilePath = PlannerUtil.savePlannerBitmap(scrollView, screenWidth);
            intent.putExtra("plannerQuickCover", savedFilePath);
            startActivity(intent);
            progressDialog.dismiss();
        }
    }

    /**
     * Stickers hidden for the quick-cover render, kept so that onResume can show them again.
     */
    private ArrayList<StickerView> photoStickers;
    private ArrayList<StickerView> subStickers;


    /**
     * Each sticker's type is read from calculate().
     */
    private void hidePhotoStickers() {
        photoStickers = new ArrayList<>();
        for (int i = 0; i < stickerViews.size(); i++) {
            StickerView sticker = stickerViews.get(i);
            StickerNode stickerNode = sticker.calculate();
            if ("photos".equals(stickerNode.getType())) {
                photoStickers.add(sticker);
                sticker.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏记忆、计划、账单、体重插件
     */
    private void hideSubStickers() {
        subStickers = new ArrayList<>();
        for (int i = 0; i < stickerViews.size(); i++) {
            StickerView sticker = stickerViews.get(i);
            StickerNode stickerNode = sticker.calculate();
            if ("memories".equals(stickerNode.getSub_type())
                    || "plans".equals(stickerNode.getSub_type())
                    || "bills".equals(stickerNode.getSub_type())
                    || "weights".equals(stickerNode.getSub_type())) {
                subStickers.add(sticker);
                sticker.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (photoStickers != null && photoStickers.size() > 0) {
            for (int i = 0; i < photoStickers.size(); i++) {
                photoStickers.get(i).setVisibility(View.VISIBLE);
            }
        }
        if (subStickers != null && subStickers.size() > 0) {
            for (int i = 0; i < subStickers.size(); i++) {
                subStickers.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localActivityManager != null) {
            localActivityManager.dispatchDestroy(true);
        }
    }

    /**
     * Like collectPlannerData, but photoCount counts photos in mode 0 or the four plugin subtypes
     * in mode 1. Photo paths are used as they are, and a fresh local list leaves the
     * pendingAttachments field untouched.
     */
    private void collectBuildData() {
        photoCount = 0;
        ArrayList<Attachment> pendingAttachments = new ArrayList<>();
        String title = titleInput.getText().toString();
        plannerDraft.setTitle(ActivityLib.clearDirtyWords(title, this));
        plannerDraft.setBrushPointNodess(drawBrushView.getAllBrushNode());
        // Fixed version strings are written into the draft handed to template building.
        plannerDraft.setAndroid_version("5.00");
        plannerDraft.setIos_version("5000");

        ArrayList<StickerNode> stickerList = new ArrayList<>();
        StickerNodes stickerNodes = new StickerNodes();
        for (int i = 0; i < stickerViews.size(); i++) {
            StickerView sticker = stickerViews.get(i);
            StickerNode stickerNode = sticker.calculate();

            // 统计照片数量
            if (buildMode == 0 && "photos".equals(stickerNode.getType()))
                photoCount ++;
            // 统计记忆、计划、账单、体重插件数量
            if (buildMode == 1 && ("memories".equals(stickerNode.getSub_type()) || "plans".equals(stickerNode.getSub_type()) || "bills".equals(stickerNode.getSub_type()) || "weights".equals(stickerNode.getSub_type()))) {
                photoCount ++;
            }

            if ("photos".equals(stickerNode.getType()) && !"blank".equals(stickerNode.getName())) {
                Attachment a = new Attachment();
                a.setPath(stickerNode.getPhoto_path());// 保存路径
                pendingAttachments.add(a);
                attachments.setAttachments(pendingAttachments);// 照片数据
            }
            stickerList.add(stickerNode);
        }
        stickerNodes.setStickerNodes(stickerList);
        plannerDraft.setStickerNodes(stickerNodes);
        plannerDraft.setAttachments(attachments);
    }

    private void showBuildDialog() {
        // Option 1 builds with mode 0 and option 2 with mode 1; any other choice does nothing.
        new FFAlertDialog(this).showAlert(getString(R.string.group_frage_alertdialog), getResources().getStringArray(R.array.build_planner_item), null, new OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 1:
                        buildMode = 0;
                        new BuildModelTask().execute();

                        break;
                    case 2:
                        buildMode = 1;
                        new BuildModelTask().execute();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Snapshots the page into a separate node and leaves plannerDraft untouched. It is saved in
     * preferences with the draft id, and removeHistoryPlanner clears it after a save or when
     * leaving.
     */
    private void saveHistoryPlanner() {
        String title = titleInput.getText().toString();

        PlannerNode h = new PlannerNode();
        h.setTitle(ActivityLib.clearDirtyWords(title, this));
        h.setBrushPointNodess(drawBrushView.getAllBrushNode());

        ArrayList<Attachment> pendingAttachments = new ArrayList<>();
        Attachments atts = new Attachments();

        ArrayList<StickerNode> stickerList = new ArrayList<>();
        StickerNodes stickerNodes = new StickerNodes();

        for (int i = 0; i < stickerViews.size(); i++) {
            StickerView stickerView = stickerViews.get(i);
            StickerNode stickerNode = stickerView.calculate();
            if ("photos".equals(stickerNode.getType()) && !"blank".equals(stickerNode.getName())) {
                Attachment a = new Attachment();
                a.setPath(stickerNode.getPhoto_path());// 保存路径
                pendingAttachments.add(a);
                atts.setAttachments(pendingAttachments);// 照片数据
            }

            stickerList.add(stickerNode);
        }

        stickerNodes.setStickerNodes(stickerList);
        h.setStickerNodes(stickerNodes);
        h.setAttachments(atts);

        SPUtil.put(this, "my_history_planner_id", plannerDraft.getId());
        SPUtil.put(this, "my_history_planner_node", h.getPlannerNode());
    }

    public void removeHistoryPlanner() {
        // Blanks both preference keys so that no stale snapshot remains.
        SPUtil.put(this, "my_history_planner_node", "");
        SPUtil.put(this, "my_history_planner_id", 0);
    }

}
