/*
 * Lets the user arrange up to six selected photos as movable stickers on a fixed layout, then
 * fetches a planner template, buys it and downloads its resources before opening the planner
 * editor. Photo positions are given in a 750 by 1334 design space and scaled to the screen by
 * widthRate and heightRate, so initData must run before any layout. Tapping write starts a chain:
 * a presenter list request, the first template chosen, a resource list built on a background task,
 * a buy request, then one download per resource node, each advanced from handleMessage. Buy and
 * download failure callbacks, a false buy result, a failed list request and message 5138 all call
 * resetDownloadState, which rewinds the index and closes the progress dialog.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.SelectorBitmapManager;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.SelectorPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.SelectorContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview.EasyStickerView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerModelBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class PlannerSelectorActivity extends BaseActivity implements View.OnClickListener, SelectorContract.IView {

    /**
     * Width and height of the design space that every hard-coded layout coordinate below uses;
     * createStickerNode scales by screen size divided by these.
     */
    private static final float designWidth = 750;
    private static final float designHeight = 1334;
    private FrameLayout stickerLayout;
    private TextView addPhotoView;
    private EasyStickerView currentStickerView;
    /**
     * Replaced in initIntent by the intent extra, later by the image selector result or by
     * remove(); its listSelectedImage count picks the layout.
     */
    private SelectedImages selectedImages = new SelectedImages();
    private List<ScrapShopNode> templets;
    /**
     * Template used for the buy request and for opening the planner; set in
     * getSelectorListSuccess, so buyPlanner does nothing before that.
     */
    private ScrapShopNode selectedNode;
    /**
     * Scale factors from design units to pixels, set in initData; both are zero until then.
     */
    private float widthRate;
    private float heightRate;
    private SelectorPresenter presenter;
    private ScrapShopNodes scrapShopNodes;
    private CustomProgressDialog progressDialog;
    private String tag = "PlannerSelectorActivity";
    /**
     * Resources of the chosen template to download, filled by PlannerResLoadTask; null or empty
     * means the planner opens without buying or downloading.
     */
    private ArrayList<PlannerResourceNode> resourceNodes;
    /**
     * Index of the resource node whose download is in flight; the download success handler and
     * handleMessage both read it, so downloads run one at a time.
     */
    private int currentIndex = 0;
    private BuyPlannerResponseHandler buyResponseHandler;
    private DownResponseHandler downResponseHandler;
    /**
     * Answers the dialog shown when the user deletes the only photo: confirm leaves for
     * AddPlannerActivity, cancel redraws the stickers from the unchanged selection.
     */
    private DialogListener.DialogInterfaceListener dialogListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            //删除最后一张图
            SelectorBitmapManager.getInstance(PlannerSelectorActivity.this).removeBitmap(0);
            startActivity(new Intent(PlannerSelectorActivity.this, AddPlannerActivity.class));
            finish();
        }

        @Override
        public void onNegativeListener() {
            //重新布局
            stickerLayout.removeAllViews();
            layoutStickers();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planner_photo_selector_layout);

        // Order matters: the presenter and response handlers must exist before any click, views
        // must be found before initData lays stickers into stickerLayout, and initData sets the
        // rates every createStickerNode call uses.
        initIntent();
        initPresenter();
        initResponseHandler();
        initView();
        initData();
        updateSkin();
        updateAddButton();
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        // Uses the same "select_result" key that onActivityResult reads back from the image
        // selector.
        selectedImages = (SelectedImages) intent.getSerializableExtra("select_result");
    }

    @Override
    public void initPresenter() {
        presenter = new SelectorPresenter(this, this);
    }

    @Override
    public void initResponseHandler() {
        buyResponseHandler = new BuyPlannerResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The server answer is carried as a Boolean; false is handled like a failure and
                // rewinds the download state.
                if ((Boolean) response.getObject()) {
                    // Nothing to download means the planner opens at once; otherwise downloads
                    // restart from index 0.
                    if (resourceNodes == null || resourceNodes.size() == 0) {
                        goToPlanner();
                        return;
                    }

                    currentIndex = 0;
                    downloadResource(0);
                } else {
                    resetDownloadState();
                }
            }

            @Override
            public void onFailure(int error, ResponseNode obj) {
                super.onFailure(error, obj);
                resetDownloadState();
            }
        };

        downResponseHandler = new DownResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (resourceNodes == null || resourceNodes.size() == 0) {
                    return;
                }
                // The node type serves as the root path; currentIndex still names this download
                // because the next one is only requested from handleMessage.
                String rootPath = resourceNodes.get(currentIndex).getType();
                // The handler is passed along with the response; the chain moves on only when
                // handleMessage receives 5137, which saves this node and requests the next.
                PlannerUtil.downPlannerResource(rootPath, PlannerSelectorActivity.this, handler, response);
            }

            @Override
            public void onFailure(int error, ResponseNode obj) {
                super.onFailure(error, obj);
                resetDownloadState();
            }
        };
    }

    @Override
    public void initView() {
        progressDialog = new CustomProgressDialog(this);

        findViewById(R.id.close_iv).setOnClickListener(this);
        findViewById(R.id.write_planner_lay).setOnClickListener(this);
        stickerLayout = (FrameLayout) findViewById(R.id.sticker_lay);
        addPhotoView = (TextView) findViewById(R.id.add_photo_tv);
        addPhotoView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Int pixels divided by float constants give float rates: on a 1080 by 1920 screen with a
        // 60 px status bar, widthRate is 1080 / 750 = 1.44 and heightRate is 1860 / 1334 ≈ 1.394.
        int[] screenSize = SystemUtil.getScreenSize(this);
        int viewHeight = screenSize[1] - ScreenUtils.getStatusHeight(this);
        int viewWidth = screenSize[0];
        heightRate = viewHeight / designHeight;
        widthRate = viewWidth / designWidth;

        layoutStickers();
    }

    private void layoutStickers() {
        // Picks a fixed arrangement by photo count; a count outside 1 to 6, including zero, adds
        // no stickers but still updates the add button. Each layout only adds views, so callers
        // that relayout clear stickerLayout first.
        switch (selectedImages.listSelectedImage.size()) {
            case 1:
                layoutOnePhoto();
                break;
            case 2:
                layoutTwoPhotos();
                break;
            case 3:
                layoutThreePhotos();
                break;
            case 4:
                layoutFourPhotos();
                break;
            case 5:
                layoutFivePhotos();
                break;
            case 6:
                layoutSixPhotos();
                break;
        }
        updateAddButton();
    }

    private void layoutOnePhoto() {
        // A single large photo near the middle of the design space.
        StickerNode node = createStickerNode(selectedImages.getEditPath(0), 371, 665, 506, 750);
        addStickerView(node, 0);
    }

    private void layoutTwoPhotos() {
        // Two photos side by side at the same height, placed symmetrically about the middle (193 +
        // 557 = 750).
        StickerNode node0 = createStickerNode(selectedImages.getEditPath(0), 193, 665, 300, 440);
        addStickerView(node0, 0);

        StickerNode node1 = createStickerNode(selectedImages.getEditPath(1), 557, 665, 300, 440);
        addStickerView(node1, 1);
    }

    private void layoutThreePhotos() {
        // Two small photos stacked on the left and one larger photo on the right.
        StickerNode node0 = createStickerNode(selectedImages.getEditPath(0), 143, 500, 210, 308);
        addStickerView(node0, 0);

        StickerNode node1 = createStickerNode(selectedImages.getEditPath(1), 143, 830, 210, 308);
        addStickerView(node1, 1);

        StickerNode node2 = createStickerNode(selectedImages.getEditPath(2), 491, 665, 428, 634);
        addStickerView(node2, 2);
    }

    private void layoutFourPhotos() {
        // A two by two grid of equal-sized photos.
        StickerNode node0 = createStickerNode(selectedImages.getEditPath(0), 205, 445, 290, 404);
        addStickerView(node0, 0);

        StickerNode node1 = createStickerNode(selectedImages.getEditPath(1), 549, 445, 290, 404);
        addStickerView(node1, 1);

        StickerNode node2 = createStickerNode(selectedImages.getEditPath(2), 205, 880, 290, 404);
        addStickerView(node2, 2);

        StickerNode node3 = createStickerNode(selectedImages.getEditPath(3), 549, 880, 290, 404);
        addStickerView(node3, 3);
    }

    private void layoutFivePhotos() {
        // Three photos in the top row and two in the bottom row, all the same size.
        StickerNode node0 = createStickerNode(selectedImages.getEditPath(0), 127, 480, 220, 344);
        addStickerView(node0, 0);

        StickerNode node1 = createStickerNode(selectedImages.getEditPath(1), 375, 480, 220, 344);
        addStickerView(node1, 1);

        StickerNode node2 = createStickerNode(selectedImages.getEditPath(2), 620, 480, 220, 344);
        addStickerView(node2, 2);

        StickerNode node3 = createStickerNode(selectedImages.getEditPath(3), 245, 850, 220, 344);
        addStickerView(node3, 3);

        StickerNode node4 = createStickerNode(selectedImages.getEditPath(4), 538, 850, 220, 344);
        addStickerView(node4, 4);
    }

    private void layoutSixPhotos() {
        // Two rows of three; the top row matches the five-photo layout.
        StickerNode node0 = createStickerNode(selectedImages.getEditPath(0), 127, 480, 220, 344);
        addStickerView(node0, 0);

        StickerNode node1 = createStickerNode(selectedImages.getEditPath(1), 375, 480, 220, 344);
        addStickerView(node1, 1);

        StickerNode node2 = createStickerNode(selectedImages.getEditPath(2), 620, 480, 220, 344);
        addStickerView(node2, 2);

        StickerNode node3 = createStickerNode(selectedImages.getEditPath(3), 127, 850, 220, 344);
        addStickerView(node3, 3);

        StickerNode node4 = createStickerNode(selectedImages.getEditPath(4), 375, 850, 220, 344);
        addStickerView(node4, 4);

        StickerNode node5 = createStickerNode(selectedImages.getEditPath(5), 620, 850, 220, 344);
        addStickerView(node5, 5);
    }

    /**
     * Scales design values to pixels: x and width by widthRate, y and height by heightRate. With
     * widthRate 1.44, viewX 371 becomes x_rate 534.24 and width 506 becomes 728.64.
     */
    private StickerNode createStickerNode(String path, int viewX, int viewY, int photoWidth, int photoHeight) {
        StickerNode node = new StickerNode();
        node.setX_rate(viewX * widthRate);
        node.setY_rate(viewY * heightRate);
        node.setWidth(photoWidth * widthRate);
        node.setHeight(photoHeight * heightRate);
        node.setPhoto_path(path);
        return node;
    }

    @Override
    public void call(RxBusEvent event) {
        // Closes this screen when bus event 32084 arrives; other events are ignored.
        switch (event.getWhat()) {
            case 32084:
                finish();
                break;
        }
    }

    @Override
    public void getSelectorListSuccess(ScrapShopNodes scrapShopNodes) {
        this.scrapShopNodes = scrapShopNodes;
        // The first template becomes selectedNode with no user choice, so the list must hold at
        // least one entry.
        templets = this.scrapShopNodes.getTemplets();
        selectedNode = templets.get(0);

        // The resource lookup runs off the main thread; its completion continues with
        // buyPlanner(null).
        new PlannerResLoadTask().execute();
    }

    @Override
    public void getSelectorListFail() {
        resetDownloadState();
    }

    /**
     * Continues the chain once the resource list is known: no template means nothing happens, no
     * resources means the planner opens straight away, otherwise the progress dialog switches to
     * download mode and a buy request is sent.
     */
    private void buyPlanner(String planner_id) {
        if (selectedNode == null) {
            return;
        }

        if (resourceNodes == null || resourceNodes.size() == 0) {
            goToPlanner();
            return;
        }

        progressDialog.startDown(handler);
        // Logged-in users and guests use different buy requests; both report to
        // buyResponseHandler.
        if (FApplication.checkLoginAndToken()) {
            HttpClient.getInstance().enqueue(PlannerModelBuild.buyModel(selectedNode.getId(), planner_id), buyResponseHandler);
        } else {
            HttpClient.getInstance().enqueue(PlannerModelBuild.buyGuestModel(selectedNode.getId(), planner_id), buyResponseHandler);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 32061:
                // Opens the planner editor with the chosen template, the template list and the
                // current photos.
                PlannerModelUtil.startPlanner(this, selectedNode, scrapShopNodes, 2, selectedImages);
                break;
            case 5137:
                // Saves the finished node, then asks for the next; downloadResource ignores an
                // index past the end, so after the last save only the completion branch acts. With
                // three nodes, the third save makes currentIndex 3, no request is sent, and the
                // planner opens.
                PlannerUtil.saveResourceData(PlannerSelectorActivity.this, currentIndex, resourceNodes);
                currentIndex++;
                downloadResource(currentIndex);
                if (currentIndex == resourceNodes.size()) {
                    progressDialog.downloadSuccess();
                    goToPlanner();
                }
                break;
            case 5138:
                resetDownloadState();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Rewinds to the first resource so a retry starts over, and hides the progress dialog.
     */
    private void resetDownloadState() {
        currentIndex = 0;
        progressDialog.dismiss();
    }

    private void downloadResource(int i) {
        // Indexes past the end are ignored; resourceNodes must be non-null here.
        if (i <= resourceNodes.size() - 1) {
            PlannerResourceNode node = resourceNodes.get(i);
            String resPath = node.getType();
            int resId = node.getId();
            HttpClient.getInstance().download(PlannerBuild.getPlannerResList(resId, resPath), downResponseHandler);
        }
    }

    private void goToPlanner() {
        // Routes the start through the 32061 case of handleMessage instead of calling it directly.
        handler.sendEmptyMessage(32061);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                PinkClickEvent.onEvent(this, "planner_photo_selector_back");
                // Bitmaps held by SelectorBitmapManager are recycled before leaving, as the back
                // key also does.
                SelectorBitmapManager.getInstance(this).recycleBitmap();
                finish();
                break;
            case R.id.add_photo_tv:
                PinkClickEvent.onEvent(this, "planner_photo_selector_add");
                // Reopens the multi-image selector with the current photos preselected and at most
                // six, the largest count layoutStickers handles; the result comes back in
                // onActivityResult.
                ImageSelector.Builder builder = new ImageSelector.Builder()
                        .selectedMode(1)
                        .maxNum(6)
                        .selectedImages(selectedImages);
                MultiSelectorUtils.selectImage(this, builder.build());
                break;
            case R.id.write_planner_lay:
                // The dialog covers the whole list, buy and download chain; failures dismiss it
                // through resetDownloadState.
                progressDialog.show();
                PinkClickEvent.onEvent(this, "planner_photo_selector_write_planner");
                // The photo count goes with the request; the answer arrives in
                // getSelectorListSuccess or getSelectorListFail.
                presenter.getSelectorList(selectedImages.listSelectedImage.size());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Result of the image selector: a null or empty selection is ignored and the current
            // photos stay; otherwise the stickers are rebuilt for the new set.
            case 5148:
                SelectedImages result = (SelectedImages) data.getExtras().get("select_result");
                if (result == null || result.getCount() == 0) {
                    return;
                }
                selectedImages = result;

                stickerLayout.removeAllViews();
                layoutStickers();
                break;
        }
    }

    private void updateAddButton() {
        if (selectedImages == null) {
            return;
        }

        // Six is the selector's cap, so adding is disabled and greyed with a fixed color; below
        // six the color comes from the current skin.
        if (selectedImages.listSelectedImage.size() == 6) {
            addPhotoView.setEnabled(false);
            addPhotoView.setTextColor(getResources().getColor(R.color.new_color5));
        } else {
            addPhotoView.setEnabled(true);
            addPhotoView.setTextColor((int) skinResourceUtil.getResApkColor("new_color6"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen, after recycling the bitmaps; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SelectorBitmapManager.getInstance(this).recycleBitmap();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void addStickerView(StickerNode node, final int position) {
        // position is the photo's index in selectedImages, stored on the view.
        EasyStickerView stickerView = new EasyStickerView(this, node);
        stickerView.initView();
        stickerView.setPosition(position);
        stickerView.setOperationListener(new EasyStickerView.OperationListener() {
            @Override
            public void onDeleteClick(int index, EasyStickerView stickerView) {
                // The last photo is not removed here, since layoutStickers draws nothing for zero
                // photos; the dialog decides instead.
                if (selectedImages.listSelectedImage.size() == 1) {
                    NewCustomDialog.showDialog(PlannerSelectorActivity.this, R.string.planner_selector_tip, NewCustomDialog.DIALOG_TYPE.FAILIURE, dialogListener);
                    return;
                }

                PinkClickEvent.onEvent(PlannerSelectorActivity.this, "planner_selector_remove_photo");
                // Removing shifts later photos down, so all stickers are rebuilt to renumber
                // positions and pick the layout for the smaller count.
                selectedImages.remove(index);
                stickerLayout.removeAllViews();
                layoutStickers();
            }

            @Override
            public void onEdit(EasyStickerView stickerView) {
                // Only one sticker shows its controls at a time: the previous one is hidden before
                // the tapped one is shown.
                if (null != currentStickerView) {
                    currentStickerView.setControlsVisibility(false);
                }
                currentStickerView = stickerView;
                currentStickerView.setControlsVisibility(true);
            }

            @Override
            public void onTop(EasyStickerView stickerView) {
            }
        });
        // After each rebuild the first sticker starts as the active one with visible controls.
        if (position == 0) {
            currentStickerView = stickerView;
            stickerView.setControlsVisibility(true);
        } else {
            stickerView.setControlsVisibility(false);
        }
        stickerLayout.addView(stickerView);
    }

    @Override
    public void updateSkin() {
        // Maps the top bar to a skin resource name, then applies all mapped entries.
        mapSkin.put(R.id.top_rl, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    /**
     * Builds the download list for the chosen template on a background thread, then continues the
     * chain on the main thread.
     */
    class PlannerResLoadTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return loadResources(params);
        }

        @Override
        protected void onPostExecute(Boolean simpleResult) {
            onResourcesLoaded(simpleResult);
        }

        protected Boolean loadResources(String... params) {
            // Without a planner node, resourceNodes keeps its earlier value, which is null before
            // any load. The returned Boolean is always null and unused.
            if (selectedNode.getPlannerNode() != null) {
                resourceNodes = PlannerModelUtil.getPlannerResDownList(PlannerSelectorActivity.this, selectedNode.getPlannerNode());
            }
            return null;
        }

        protected void onResourcesLoaded(Boolean simpleResult) {
            super.onPostExecute(simpleResult);
            // Passes a null planner id to the buy request.
            buyPlanner(null);
        }
    }
}
