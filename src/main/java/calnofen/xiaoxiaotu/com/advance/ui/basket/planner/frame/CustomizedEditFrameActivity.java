/*
 * Shows one selected image in a fixed-ratio area and lets the user put a frame behind it, picked
 * either from a one-row grid of bundled icons or from a lazily created frame panel, then saves and
 * closes. onCreate checks the intent extra and the file before initView and initData run. The
 * TagNode list built in initData is shared by the grid adapter, highlightItem and clearSelection.
 * The fitCenter flag set by frame picks decides whether SaveBitmapTask renders and writes a framed
 * composite. Filter-crop and image-edit screens are opened for result, and a valid result replaces
 * selectedImage and the shown bitmap.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.frame;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerFrameCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.FrameUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.edit.ImageSDKEditActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.filter.ImageSdkFilterCropActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.PlannerLocalFrameAdapter;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PhotoView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

public class CustomizedEditFrameActivity extends BaseActivity implements
		View.OnClickListener, PlannerFrameCallback {
	private String tag = "CustomizedTuEditFrameFragment";

	/**
	 * Request codes that tell the two child screens apart in onActivityResult.
	 */
	private final int FILTER_CROP_REQUEST = 1037, IMAGE_EDIT_REQUEST = 1038;
	private CustomProgressDialog progressDialog;

	private SelectedImage selectedImage;

	private int imageHeight, imageWidth;

	/**
	 * Written on the main thread in onPreExecute and read by saveBitmap on the background thread.
	 */
	private Bitmap frameBitmap;

	private ImageView cancelButton, completeButton;

	private RelativeLayout filterLay, cutLay;

	private PhotoView photoView;

	private GridView frameGrid;
	private PlannerLocalFrameAdapter frameAdapter;

	private RelativeLayout imageLay, frameLay;
	private int screenHeight, itemWidth;
	/**
	 * fitCenter true means no frame is in effect, so saveBitmap skips rendering and writing a
	 * composite.
	 */
	private boolean frameChanged, fitCenter = true;
	/**
	 * Grid position i shows smallFrameIcons[i]. frameIcons is offset by one because position 0 is
	 * the no-frame entry.
	 */
	private int[] smallFrameIcons, frameIcons;
	private List<TagNode> tagNodes;

	private FrameLayout framePanelContainer;
	private PlannerFramePanel framePanel;
	private FrameNode frameNode;
	
	private LocalActivityManager activityManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_tusdk_edit_entry_frame_fragment);
		// The manager is handed to PlannerFramePanel. dispatchCreate only runs once the required
		// extra is known to be present.
		activityManager = new LocalActivityManager(this, true);
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("selectedImage")) {
			activityManager.dispatchCreate(intent.getExtras());
			selectedImage = (SelectedImage) intent.getSerializableExtra("selectedImage");
			// Both checks are needed because initView decodes the file at this path. Without them
			// the activity closes before any view is built.
			if (selectedImage != null
					&& FileUtil.doesExisted(selectedImage.getPath())) {
				initView();
				initData();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	public void initView() {
		progressDialog = new CustomProgressDialog(this);
		screenHeight = SystemUtil.getScreenSize(this)[1];
		itemWidth = DensityUtils.dp2px(this, 66);
		cutLay = (RelativeLayout) findViewById(R.id.lsq_cut_lay);
		cutLay.setOnClickListener(this);
		filterLay = (RelativeLayout) findViewById(R.id.lsq_filter_lay);
		filterLay.setOnClickListener(this);

		// button

		cancelButton = (ImageView) findViewById(R.id.lsq_cancalButton);
		cancelButton.setOnClickListener(this);
		completeButton = (ImageView) findViewById(R.id.lsq_completeButton);
		completeButton.setOnClickListener(this);
		findViewById(R.id.lsq_filter_button).setOnClickListener(this);
		findViewById(R.id.lsq_cut_button).setOnClickListener(this);
		findViewById(R.id.more_frame_tv).setOnClickListener(this);

		photoView = (PhotoView) findViewById(R.id.photo_view);
		photoView.notForceZoomBitmap();
		int[] screenSize = ScreenUtils.getScreenWidthHeight(this);
		// The decode is bounded by the screen width and height in pixels.
		photoView.setImageBitmap(XxtBitmapUtil.getBitmapFromSD(
				selectedImage.getPath(), screenSize[0], screenSize[1]));
		photoView.closeFinishActivity();
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageLay = (RelativeLayout) findViewById(R.id.image_lay);

		updateImageLayout();

		frameLay = (RelativeLayout) findViewById(R.id.frame_rl);
		framePanelContainer = (FrameLayout) findViewById(R.id.framelayout);
	}

	private void updateImageLayout() {
		// The area keeps a 2:3 width-to-height ratio. For example, a 1920 px screen with a 60 px
		// status bar and 190 dp = 570 px gives a height of 1290 and a width of 860.
		imageHeight = screenHeight - ScreenUtils.getStatusHeight(this)
				- DensityUtils.dp2px(this, 190);
		imageWidth = (int) (imageHeight / 1.5f);
		XxtBitmapUtil.setViewLay(imageLay, imageHeight, imageWidth);
	}

	@Override
	public void initData() {
		smallFrameIcons = ImgResArray.getPlannerSmallFrameIcon();
		frameIcons = ImgResArray.getPlannerFrameIcon();
		tagNodes = new ArrayList<TagNode>();
		for (int i = 0; i < smallFrameIcons.length; i++) {
			TagNode tagNode = new TagNode();
			tagNode.setIndexId(smallFrameIcons[i]);
			if (i == 0) {
				tagNode.setSelected(true);
			}
			tagNodes.add(tagNode);
		}
		frameAdapter = new PlannerLocalFrameAdapter(this, tagNodes);
		setupFrameGrid();
	}

	private void setupFrameGrid() {
		frameGrid = new GridView(this);
		frameGrid.setColumnWidth(itemWidth);
		// All icons sit in one row. The grid width is itemWidth times the count, e.g. 198 px × 5
		// icons = 990 px.
		frameGrid.setNumColumns(smallFrameIcons.length);
		frameGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		frameGrid.setGravity(Gravity.CENTER);
		int tagWidth = itemWidth * smallFrameIcons.length;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				tagWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, 0, DensityUtils.dp2px(this, 16), 0);
		frameGrid.setLayoutParams(params);
		frameGrid.setAdapter(frameAdapter);
		((LinearLayout) findViewById(R.id.planner_frame_lay))
				.addView(frameGrid);
		// A tap applies the frame first, then moves the highlight to the tapped item.
		frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				frameChanged = true;
				selectFrame(position);
				highlightItem(position);
			}
		});
	}

	private void selectFrame(int pos) {
		// Position 0 removes the frame and shows the whole image. Any other position uses center
		// crop with frameIcons[pos - 1], so position 2 uses frameIcons[1].
		if (pos == 0) {
			fitCenter = true;
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			frameLay.setBackgroundDrawable(null);
		} else {
			photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			fitCenter = false;
			frameLay.setBackgroundResource(frameIcons[pos - 1]);
		}
	}

	/**
	 * Leaves exactly one node selected and redraws the grid through the adapter.
	 */
	private void highlightItem(int pos) {
		for (int i = 0; i < tagNodes.size(); i++) {
			TagNode tagNode = tagNodes.get(i);
			if (i == pos) {
				tagNode.setSelected(true);
			} else {
				tagNode.setSelected(false);
			}
			tagNodes.set(i, tagNode);
		}
		frameAdapter.notifyDataSetChanged();
	}

	/**
	 * Used when a frame comes from the panel, so that no bundled item stays highlighted.
	 */
	private void clearSelection() {
		for (int i = 0; i < tagNodes.size(); i++) {
			TagNode tagNode = tagNodes.get(i);
			tagNode.setSelected(false);
			tagNodes.set(i, tagNode);
		}
		frameAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lsq_cancalButton:
			cancel2();
			break;
		case R.id.lsq_completeButton:
			// The empty array is only cast back in saveImage and never read.
			new SaveBitmapTask().execute(new String[0]);
			break;

		case R.id.lsq_cut_lay:
		case R.id.lsq_cut_button:
			openImageEditor(selectedImage);
			break;
		case R.id.lsq_filter_lay:
		case R.id.lsq_filter_button:
			openFilterCrop(selectedImage);
			break;

		case R.id.more_frame_tv:
			PinkClickEvent.onEvent(this, "more_frame");
			// The panel is built and attached once. Later taps only make the existing panel
			// visible again.
			if (framePanel == null) {
				framePanel = new PlannerFramePanel(this, this, activityManager);
				framePanelContainer.addView(framePanel);
			} else {
				framePanel.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	private void cancel2() {
		finish();
	}

	public void saveBitmap() {
		// Only framed mode writes a new file. In fit-center mode selectedImage is sent on
		// unchanged.
		if (!fitCenter) {
			// 裁剪的话,只能保存模板的图片
			// The bitmap is drawn on the main thread in onPreExecute. It stays null if either
			// dimension is zero or negative, and in that case null is what gets passed to
			// saveBitmapToSD.
			Bitmap bitmap = frameBitmap;
			String path;
			// The replaced path is used as the base when that file exists. Otherwise the original
			// path is used.
			if (FileUtil.doesExisted(selectedImage.getReplacedPath())) {
				path = ImageSdkFilterUtils.createFilterImagePath(this,
						selectedImage.getReplacedPath(), true);
			} else {
				path = ImageSdkFilterUtils.createFilterImagePath(this,
						selectedImage.getPath());
			}
			XxtBitmapUtil.saveBitmapToSD(bitmap, path);
			selectedImage.setFilter_path(path);
		}
		// Both events carry the same one-item list. Listeners are told apart only by the event
		// codes.
		SelectedImages imageList = new SelectedImages();
		imageList.add(selectedImage);
		RxBus.getDefault().send(
				new RxBusEvent(20133, imageList));
		RxBus.getDefault().send(
				new RxBusEvent(20149, imageList));
		finish();
	}

	/**
	 * Raw AsyncTask. onPreExecute renders on the main thread, doInBackground calls saveBitmap, and
	 * onPostExecute receives its result.
	 */
	class SaveBitmapTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return saveImage((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			// Reset so that a bitmap from an earlier run is never written after a mode change.
			frameBitmap = null;
			if (!fitCenter && imageHeight > 0 && imageWidth > 0) {
				frameBitmap = XxtBitmapUtil.createBitmap(imageWidth, imageHeight);
				Canvas canvas = new Canvas(frameBitmap);
				// Renders imageLay and its children into a bitmap sized to the layout computed in
				// updateImageLayout.
				imageLay.draw(canvas);
			}
			progressDialog.show();
			super.onPreExecute();
		}

		protected Boolean saveImage(String... params) {
			saveBitmap();
			// The result is always null. handleResult only forwards it to the base onPostExecute.
			return null;
		}

		protected void handleResult(Boolean result) {
			super.onPostExecute(result);
		}
	}

	// PlannerFrameCallback

	@Override
	public void setPlannerFrameCallback(Object node) {
		// A panel pick hides the panel, forces framed mode with center crop, clears the grid
		// highlight, and uses the node's template path as the frame background.
		if (framePanel != null) {
			framePanel.setVisibility(View.GONE);
		}
		fitCenter = false;
		frameChanged = true;
		clearSelection();
		frameNode = (FrameNode) node;
		FrameUtil.readHistoryFrameJson(this, frameNode);
		photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Zoom is only switched on here, for frames chosen from the panel.
		photoView.setZoomable(true);
		frameLay.setBackgroundDrawable(XxtBitmapUtil.getDrawable(frameNode
				.getTmpath()));
	}

	@Override
	public void hideViewCallback() {
		if (framePanel != null) {
			framePanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void openImageEditor(SelectedImage img) {
		if (img != null) {
			Intent intent = new Intent(this, ImageSDKEditActivity.class);
			intent.putExtra("selectedImage", img);
			startActivityForResult(intent, IMAGE_EDIT_REQUEST);
		}
	}

	private void openFilterCrop(SelectedImage img) {
		if (img != null) {
			Intent intent = new Intent(this, ImageSdkFilterCropActivity.class);
			intent.putExtra("selectedImage", img);
			intent.putExtra("edit_mode", 2);
			startActivityForResult(intent, FILTER_CROP_REQUEST);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both extras are required. The position is read but its value is discarded.
		if (requestCode == FILTER_CROP_REQUEST && resultCode == RESULT_OK
				&& data.hasExtra("selectedImage")
				&& data.hasExtra("position")) {
				data.getIntExtra("position", 0);
				selectedImage = (SelectedImage) data
						.getSerializableExtra("selectedImage");
				// selectedImage is replaced even when the filter file is missing. Only the
				// displayed bitmap is kept in that case.
				if (FileUtil.doesExisted(selectedImage.getFilter_path())) {
					photoView.setImageBitmap(XxtBitmapUtil
							.getBitmapFromSD(selectedImage.getFilter_path()));
				}
		} else if (requestCode == IMAGE_EDIT_REQUEST
				&& resultCode == RESULT_OK) {
			SelectedImage image = (SelectedImage) data
					.getSerializableExtra("selectedImage");
			// A result with no image, or whose filter file is missing, is ignored and the previous
			// selectedImage stays.
			if (image == null
					|| !FileUtil.doesExisted(image.getFilter_path())) {
				return;
			}
			selectedImage = image;
			photoView
					.setImageBitmap(XxtBitmapUtil
							.getBitmapFromSD(selectedImage.getFilter_path()));
		}
	}
}
