/*
 * Shows the chosen images as a one-row strip of thumbnails with an add slot, and sends the
 * adapter's add, edit and delete callbacks back onto the held SelectedImages. Each change to the
 * selection goes through refreshUi, which resizes the GridView, feeds the ThumbnailAdapter again
 * and updates the optional count and attach views. Editing opens another screen; its result comes
 * back through onActivityResult, which hands the edited image to onComponentFinished so it
 * replaces the entry with the same path.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.adapter.ThumbnailAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

public class CameraView extends LinearLayout implements ThumbnailAdapter.ImageOptionCallback {

	private Context context;

	private LinearLayout thumbnailLayout;
	private TextView countView;

	private ImageView attachView;

	private GridView gridView;
	private int columnWidth;
	private int horizontalSpacing;
	private ThumbnailAdapter adapter;

	/**
	 * Set by edit to the tapped adapter position; the viewer index computed inside edit is a
	 * separate local variable.
	 */
	private int editPosition;

	private View rootView;

	private TextView selectCountView;

	private String logTag = "CameraView";
	/**
	 * init ends with setImages(null), so this is null after construction until setImages is called
	 * with a value.
	 */
	private SelectedImages selectedImages = new SelectedImages();

	public CameraView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi")
	public CameraView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * The adapter must exist before createGridView attaches it, and the layout must be inflated
	 * before setImages reaches refreshUi, which writes into selectCountView and thumbnailLayout.
	 */
	private void init() {
		columnWidth = DensityUtils.dp2px(context, 100);
		horizontalSpacing = DensityUtils.dp2px(context, 15);

		adapter = new ThumbnailAdapter(context);
		adapter.setImageOptionCallback(this);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.camera_view_layout, this);
		thumbnailLayout = (LinearLayout) rootView
				.findViewById(R.id.image_thumbnail_lay);
		selectCountView = (TextView) rootView
				.findViewById(R.id.image_select_count);

		createGridView();
		setImages(null);
	}

	/**
	 * 
	 * @param result
	 *            选中的图片集合
	 */
	public void selectImage(SelectedImages result) {
		// Opens the multi-image selector starting from the given selection, passing mode 1
		// straight to the builder.
		MultiSelectorUtils.selectImage(context, new ImageSelector.Builder()
				.selectedMode(1).selectedImages(result)
				.build());
	}

	/**
	 * Count and attach views are optional, and one set here only updates on the next refreshUi.
	 */
	public void setCountView(TextView countView) {
		this.countView = countView;
	}

	public void setAttachView(ImageView attachView) {
		this.attachView = attachView;
	}

	public void setImages(SelectedImages selectedImages) {
		this.selectedImages = selectedImages;

		refreshUi();
	}

	private void refreshUi() {
		int count = selectedImages == null ? 0 : selectedImages.getCount();

		setCount(count);

		setAttaCount(count);

		// 默认显示9张
		int DEF_COUNT_SIZE = 9;

		// 显示已选图片的数量
		selectCountView.setText(context.getString(
				R.string.image_select_count_status, count, (DEF_COUNT_SIZE
						- count)));

		// 最多显示9张
		int numColumns = 0;

		// Below nine images an extra column holds the add button; at nine or more there is no add
		// slot. For 3 images this gives 4 columns.
		if (count < DEF_COUNT_SIZE) {
			numColumns = count + 1;// 1代表添加按钮
			gridView.setNumColumns(count + 1);
		} else {
			numColumns = count;
			gridView.setNumColumns(count);
		}

		// 设置gridview宽度
		int gridviewWidth = numColumns * (horizontalSpacing + columnWidth)
				- horizontalSpacing;
		// Spacing counts only between columns: 4 columns give 4 × (15dp + 100dp) − 15dp = 445dp,
		// plus the 15dp side margins.
		android.widget.LinearLayout.LayoutParams gridviewParams = new android.widget.LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		gridviewParams.setMargins(horizontalSpacing, 0, horizontalSpacing, 0);
		gridView.setLayoutParams(gridviewParams);

		List<String> selectedImagesList = selectedImages == null ? null
				: selectedImages.getGestureList();
		adapter.setData(selectedImagesList);
		// The grid is detached and added again so the container lays it out with the new
		// parameters.
		thumbnailLayout.removeAllViews();
		thumbnailLayout.addView(gridView);

		adapter.notifyDataSetChanged();
	}

	private void setCount(int count) {
		if (countView != null) {
			if (count > 0) {
				countView.setText(count + "");
				countView.setVisibility(View.VISIBLE);
			} else {
				countView.setVisibility(View.GONE);
			}
		}
	}

	private void setAttaCount(int count) {
		if (attachView != null) {
			if (count > 0) {
				attachView.setVisibility(View.VISIBLE);
			} else {
				attachView.setVisibility(View.GONE);
			}
		}
	}

	private void createGridView() {
		gridView = new GridView(context);
		gridView.setColumnWidth(columnWidth);
		gridView.setHorizontalSpacing(horizontalSpacing);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setGravity(Gravity.CENTER);
		gridView.setAdapter(adapter);
	}

	@Override
	public void delete(final int position) {
		// Removal and refresh run later on the main thread, so delete returns before the selection
		// changes.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				selectedImages.remove(position);
				refreshUi();
			}
		});
	}

	@Override
	public void edit(int position) {
		editPosition = position;
		SelectedImage selectedImage = selectedImages
				.getSelectedImage(position);
		if (selectedImage != null && context != null
				&& context instanceof Activity) {
			// 服务器路径查看大图
			if (!TextUtils.isEmpty(selectedImage.getServer_path())) {
				if(context instanceof BaseActivity){
					BaseActivity baseActivity = (BaseActivity)context;
					ArrayList<String> paths = new ArrayList<String>();
					int editPosition = 0;
					int tempPosition = 0;
					// Lists only images that have a server path, prefixing a fixed host where
					// missing, and finds the tapped image's index in that list by server path. For
					// [local, A, B] with B tapped, paths holds A and B and the viewer opens at 1;
					// if two entries share a path, the later one wins.
					for(SelectedImage image : selectedImages.listSelectedImage){
						if(!TextUtils.isEmpty(image.getServer_path())){
							if(image.getServer_path().startsWith("http://img.diary.example")){
								paths.add(image.getServer_path());
							}else{
								paths.add("http://img.diary.example" + image.getServer_path());
							}
							if(selectedImage.getServer_path().equals(image.getServer_path())){
								editPosition = tempPosition;
							}
							tempPosition++;
						}
					}
					baseActivity.viewAttachments(paths, editPosition);
				}else{
					// A server-path image outside a BaseActivity goes to the same editor as a
					// local one.
					MultiSelectorUtils.openEditAdvanced(selectedImage,
							(Activity) context);
				}
				
			} else {
				// 本地路径编辑
				MultiSelectorUtils.openEditAdvanced(selectedImage,
						(Activity) context);
			}
		}
	}

	@Override
	public void add() {
		selectImage(selectedImages);
	}

	/**
	 * Replaces the first entry whose local path equals the returned image's path, then refreshes
	 * on the main thread; a null image or no match changes nothing.
	 */
	public void onComponentFinished(SelectedImage selectedImage) {

		if (selectedImage != null) {

			ArrayList<SelectedImage> listImage = selectedImages
					.getListSelectedImage();
			if (listImage != null) {

				int index = 0;
				for (SelectedImage item : listImage) {
					if (item.getPath().equals(selectedImage.getPath())) {
						break;
					} else {
						index++;
					}
				}
				if (index >= listImage.size()) {

				} else {
					listImage.set(index, selectedImage);
					selectedImages.setListSelectedImage(listImage);

					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							refreshUi();
						}
					});

					return;
				}
			} else {
				listImage = new ArrayList<SelectedImage>();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request code 1037 with RESULT_OK and both extras; position is read, but
		// matching is done by path.
		if (requestCode == 1037
				&& resultCode == Activity.RESULT_OK) {
			if (data.hasExtra("selectedImage")
					&& data.hasExtra("position")) {
				int position = data.getIntExtra("position", 0);
				SelectedImage item = (SelectedImage) data
						.getSerializableExtra("selectedImage");

				this.onComponentFinished(item);
			}
		}
	}
}
