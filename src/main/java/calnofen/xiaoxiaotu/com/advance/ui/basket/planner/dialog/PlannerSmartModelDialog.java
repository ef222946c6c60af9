/*
 * Shows a dialog that moves through a list of planner templates. Each template's cover is
 * previewed with the user's selected photos placed over its sticker slots, and on confirmation the
 * template is bought and its resources downloaded before it is handed back through the callback.
 * onCreate builds the response handlers, views and sizes, then shows a first template; the change
 * button plays a sound and moves to the next one. Choosing runs ResourceLoadTask to collect
 * resources, then buyModel sends the purchase request. buyHandler then starts a chain in which
 * downHandler and handleMessage fetch one resource per step, sharing resourceIndex, until message
 * 32061 closes the dialog and reports currentNode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerSmartModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.MagicManager;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerModelBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

/**
 * Class <code>PlannerSmartModelDialog.java</code>
 * <p/>
 * 智能魔法弹框
 *
 */
public class PlannerSmartModelDialog extends Dialog implements
        Handler.Callback, View.OnClickListener {

    /**
     * Handle the purchase reply and each resource download reply; both are built in
     * initResponseHandler before any request can be sent.
     */
    private BuyPlannerResponseHandler buyHandler;
    private DownResponseHandler downHandler;

    /**
     * Six photo slots laid over the cover; they are also collected in imageViews, whose size caps
     * how many stickers can be shown.
     */
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private ImageView iv6;

    private String tag = "PlannerSmartModelDialog";
    /**
     * Ratio of the cover width to the screen width, used to shrink sticker coordinates; a 900 px
     * cover on a 1080 px screen gives about 0.833.
     */
    private float scale;
    private Activity activity;

    private int[] screenSize;
    private int screenWidth;
    private Handler handler;
    /**
     * Position in resourceNodes of the resource being downloaded; advanced after each finished
     * download and reset to 0 on any failure.
     */
    private int resourceIndex = 0;
    private View plannerSmartModelLay;

    private CustomProgressDialog progressDialog;
    /**
     * Index into models of the template on screen; it starts at 0, so the first nextModel call
     * shows index 1 when there are two or more templates.
     */
    private int modelIndex;
    private List<ScrapShopNode> models;

    private PlannerNode plannerNode;
    /**
     * Resources to fetch for the chosen template; ResourceLoadTask replaces this list from a
     * background thread.
     */
    private ArrayList<PlannerResourceNode> resourceNodes;

    private int coverWidth;

    private ScrapShopNode currentNode;
    /**
     * Stickers of the current template that get a photo slot, rebuilt on every nextModel call.
     */
    private ArrayList<StickerNode> filteredStickers;

    private PlannerSmartModelCallback callback;

    private ImageView coverIv;

    /**
     * Mode 2 loads selectedImages into the slots and logs click events; in other modes no slot is
     * laid out.
     */
    private int mode;
    private SelectedImages selectedImages;

    private ArrayList<ImageView> imageViews;

    private MagicManager magicManager;

    /**
     * Count of consecutive templates skipped for having no usable stickers, which bounds the
     * recursion between nextModel and updateStickerViews.
     */
    private int skippedModels;

    /**
     * Requires models to be non-empty, because nextModel reads models.get(modelIndex) during
     * onCreate. The Handler is bound to the calling thread's looper, so messages run on the thread
     * that built the dialog.
     */
    public PlannerSmartModelDialog(Activity activity, List<ScrapShopNode> models,
                                   PlannerSmartModelCallback callback, int mode, SelectedImages selectedImages) {
        super(activity, R.style.custom_edit_tag_dialog);

        this.activity = activity;
        this.models = models;
        this.handler = new Handler(this);
        this.callback = callback;
        this.magicManager = new MagicManager(activity, R.raw.biu);
        this.mode = mode;
        this.selectedImages = selectedImages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planner_smart_model_dialog);

        // Order matters: initData calls nextModel, which needs coverIv, imageViews and the
        // progress dialog from initViews.
        initResponseHandler();
        initViews();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Plays the entry animation each time the dialog becomes visible.
        AnimationLoader.startWithAnimation(plannerSmartModelLay, activity);
    }

    public void initResponseHandler() {

        buyHandler = new BuyPlannerResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                // A true state means the purchase succeeded. With no resources the finish message
                // is sent at once; otherwise the download chain starts at index 0. A false state
                // goes no further here.
                boolean state = (Boolean) httpResponse.getObject();
                if (state) {
                    if (resourceNodes == null || resourceNodes.size() == 0) {
                        progressDialog.show();
                        finishDownload();
                    } else {
                        progressDialog.show();
                        downloadResource(0);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                resetDownload();
            }
        };

        downHandler = new DownResponseHandler(activity) {

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                // resourceIndex still points at the resource this reply belongs to, because
                // handleMessage advances it only after saving.
                if (resourceNodes != null && resourceNodes.size() != 0) {
                    String type = resourceNodes.get(resourceIndex).getType();
                    // Passes the response on together with the type of the resource at
                    // resourceIndex and the dialog's handler.
                    PlannerUtil.downPlannerResource(type, context, handler,
                            httpResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                // Any download failure returns progress to the first resource and hides the
                // progress dialog.
                resetDownload();
            }
        };

    }

    private void initViews() {

        resourceNodes = new ArrayList<PlannerResourceNode>();
        imageViews = new ArrayList<ImageView>();

        progressDialog = new CustomProgressDialog(activity);
        // Looked up through the window's decor view; this is the view animated in onStart.
        plannerSmartModelLay = this.getWindow().getDecorView()
                .findViewById(R.id.planner_smart_model_lay);

        findViewById(R.id.close_iv).setOnClickListener(this);
        // smart_model_dialog_lay has no case in onClick, so taps on it are taken without closing
        // the dialog.
        findViewById(R.id.smart_model_dialog_lay).setOnClickListener(this);
        findViewById(R.id.planner_smart_model_lay).setOnClickListener(this);
        findViewById(R.id.change_model_iv).setOnClickListener(this);
        findViewById(R.id.choose_model_iv).setOnClickListener(this);
        coverIv = (ImageView) findViewById(R.id.cover_iv);
        iv1 = (ImageView) findViewById(R.id.iv_1);
        iv2 = (ImageView) findViewById(R.id.iv_2);
        iv3 = (ImageView) findViewById(R.id.iv_3);
        iv4 = (ImageView) findViewById(R.id.iv_4);
        iv5 = (ImageView) findViewById(R.id.iv_5);
        iv6 = (ImageView) findViewById(R.id.iv_6);

        imageViews.add(iv1);
        imageViews.add(iv2);
        imageViews.add(iv3);
        imageViews.add(iv4);
        imageViews.add(iv5);
        imageViews.add(iv6);
    }

    private void initData() {
        screenSize = SystemUtil.getScreenSize(activity);
        screenWidth = screenSize[0];
        coverWidth = DensityUtils.dp2px(activity, 300);
        // The float cast avoids integer division, which would make scale 0 whenever the cover is
        // narrower than the screen.
        scale = (float) coverWidth / screenWidth;

        nextModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
            case R.id.planner_smart_model_lay:
                dismiss();
                break;
            case R.id.change_model_iv:

                // 联网状态
                boolean state = NetUtils.isConnected(activity);
                // When offline, the change is refused with a toast, and no sound plays and the
                // template stays.
                if (!state) {
                    ToastUtil.makeToast(activity, activity.getString(R.string.sns_offline));
                    return;
                }

                if (mode == 2) {
                    PinkClickEvent.onEvent(activity, "planner_biu_photo_model");
                }
                magicManager.playSound();
                nextModel();
                break;
            case R.id.choose_model_iv:

                if (mode == 2) {
                    PinkClickEvent.onEvent(activity, "planner_choose_photo_model");
                }
                // The progress dialog stays up while ResourceLoadTask and the purchase run;
                // resetDownload or the finish message hides it.
                progressDialog.show();

                new ResourceLoadTask().execute();

                break;

            default:
                break;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // download error
            case 5138:
                resetDownload();
                break;
            // one resource downloaded
            case 5137:

                // Saves the resource just fetched before the index moves on.
                PlannerUtil.saveResourceData(activity, resourceIndex,
                        resourceNodes);
                resourceIndex++;
                // Called before the end check. downloadResource ignores an index past the end, so
                // after the last save no request is sent and the finish message goes out instead.
                // With 3 resources, the third save makes resourceIndex 3, which equals the size.
                downloadResource(resourceIndex);
                if (resourceIndex == resourceNodes.size()) {
                    progressDialog.downloadSuccess();
                    finishDownload();
                }

                break;

            // model bought and resources ready
            case 32061:
                progressDialog.dismiss();
                dismiss();
                // The dialog closes before the chosen template is reported.
                callback.setSmartModelCallback(currentNode);
                break;

            default:
                break;
        }
        // Returning false lets Handler fall through to its own handleMessage, which does nothing
        // by default.
        return false;
    }

    /**
     * word goes straight into the request builders; the caller here passes null.
     */
    private void buyModel(String word) {

        if (plannerNode == null) {
            return;
        }

        // With no resources there is nothing to buy or download, so the template is returned
        // directly.
        if (resourceNodes == null || resourceNodes.size() == 0) {
            finishDownload();
            return;
        }
        progressDialog.startDown(handler);
        // Signed-in users and guests use different purchase requests, and both replies go to
        // buyHandler.
        if (FApplication.checkLoginAndToken()) {
            HttpClient.getInstance().enqueue(PlannerModelBuild.buyModel(currentNode.getId(), word), buyHandler);
        } else {
            HttpClient.getInstance().enqueue(PlannerModelBuild.buyGuestModel(currentNode.getId(), word), buyHandler);
        }
    }

    private void downloadResource(int index) {
        // Indexes past the last resource are ignored, which is how the chain in handleMessage
        // stops.
        if (index <= resourceNodes.size() - 1) {
            PlannerResourceNode resourceNode = resourceNodes.get(index);
            String type = resourceNode.getType();
            int resourceId = resourceNode.getId();
            HttpClient.getInstance().download(PlannerBuild.getPlannerResList(resourceId, type), downHandler);
        }
    }

    private void resetDownload() {
        // Going back to the first resource means a later attempt downloads the whole list again.
        resourceIndex = 0;
        progressDialog.dismiss();
    }

    private void finishDownload() {
        // Sent through the handler instead of acting directly, so the close and callback run after
        // the current callback returns.
        handler.sendEmptyMessage(32061);
    }

    private void nextModel() {

        // Wraps to 0 after the last template: with 3 templates the index goes 0, 1, 2, 0; with a
        // single template it stays 0.
        if (modelIndex >= models.size() - 1) {
            modelIndex = 0;
        } else {
            modelIndex++;
        }

        filteredStickers = new ArrayList<StickerNode>();

        currentNode = models.get(modelIndex);

        plannerNode = currentNode.getPlannerNode();

        int height = plannerNode.getHeight();
        int width = plannerNode.getWidth();

        // A sticker is kept if its sub type is one of the four listed values and, by a separate
        // check, if its type is photos.
        for (int i = 0; i < plannerNode.getStickerNodes().getStickerNodes()
                .size(); i++) {
            StickerNode stickerNode = plannerNode.getStickerNodes()
                    .getStickerNodes().get(i);
            if ("memories".equals(stickerNode.getSub_type())
                    || "plans".equals(stickerNode.getSub_type())
                    || "bills".equals(stickerNode.getSub_type())
                    || "weights".equals(stickerNode.getSub_type())) {
                filteredStickers.add(stickerNode);
            }
            if ("photos".equals(stickerNode.getType())) {
                filteredStickers.add(stickerNode);
            }
        }

        GlideImageLoader.create(coverIv).loadImageNoPlaceholder(currentNode.getCover());

        // Keeps the template's aspect ratio at the cover width: a 1080 by 1920 template with a 900
        // px cover gives 1920 / 1.2 = 1600 px tall.
        int coverHeight = (int) (height / ((float) width / coverWidth));

        XxtBitmapUtil.setViewLay(coverIv, coverHeight, coverWidth);

        // May recurse back into nextModel when this template has no usable stickers.
        updateStickerViews();

    }

    private void updateStickerViews() {

        // A template with no matching stickers is skipped by moving to the next one. If no
        // template has any, skipping stops after one full pass over the list.
        if (filteredStickers == null || filteredStickers.size() == 0) {
            if (skippedModels < models.size()) {
                skippedModels++;
                nextModel();
            } else {
                skippedModels = 0;
            }
        } else  {
            // A usable template clears the skip count so the next empty run gets a full pass
            // again.
            skippedModels = 0;
            int num = 0;
            if (mode == 2) {
                // Outside mode 2, num stays 0 and no slot is laid out. In mode 2 the loop is
                // limited by the filtered stickers and image views available.
                num = Math.min(selectedImages.listSelectedImage.size(),
                        Math.min(filteredStickers.size(), imageViews.size()));
            }
            for (int i = 0; i < num; i++) {
                StickerNode stickerNode = filteredStickers.get(i);
                ImageView iv = imageViews.get(i);
                if (mode == 2) {
                    GlideImageLoader.create(iv).loadImageNoPlaceholder(selectedImages.getEditPath(i));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // getDegree is treated as radians and negated, so π/2 gives -90 degrees.
                iv.setRotation((float) ((-180 * stickerNode.getDegree() / Math.PI)));

                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The scaled x_rate and y_rate are treated as the sticker's centre, so half the
                // scaled size is subtracted to get the top-left margin; x_rate 540, width 300 and
                // scale 0.5 give 270 - 75 = 195.
                int left = (int) (stickerNode.getX_rate() * scale
                        - stickerNode.getWidth() * scale / 2);
                int top = (int) (stickerNode.getY_rate() * scale
                        - stickerNode.getHeight() * scale / 2);

                p.setMargins(left, top, 0, 0);
                iv.setLayoutParams(p);

                // Height then width, both scaled the same way as the margins.
                XxtBitmapUtil.setViewLay(iv,
                        (int) (stickerNode.getHeight() * scale),
                        (int) (stickerNode.getWidth() * scale));
            }
        }
    }

    /**
     * Fetches the resource list off the main thread. doInBackground returns null, and onLoaded
     * ignores the result and starts the purchase on the main thread.
     */
    class ResourceLoadTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            if (plannerNode != null) {
                // Replaced here on the background thread, then read on the main thread in
                // buyModel.
                resourceNodes = PlannerModelUtil.getPlannerResDownList(activity, plannerNode);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onLoaded(result);
            super.onPostExecute(result);
        }

        protected void onLoaded(Boolean result) {
            buyModel(null);
        }
    }

    @Override
    public void dismiss() {
        // Releases the sound player before closing; this also runs when handleMessage closes the
        // dialog after a purchase.
        magicManager.close();
        super.dismiss();
    }
}
