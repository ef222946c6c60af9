/*
 * Backs an image grid with an optional camera cell at position 0, which shifts every image one
 * position later. Selection lives in a separate list that select toggles and that bind reads to
 * draw the checkmark and mask. Taps go to ImageSelectCallback with the grid position, camera
 * offset included. setItemSize fixes the square cell size that getView applies, and thumbnails
 * load only once that size is positive.
 */
package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.Image;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;

public class ImageGridAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	private boolean showCamera = true;

	private boolean showSelectIndicator = true;

	private List<Image> images = new ArrayList<Image>();

	private List<Image> selectedImages = new ArrayList<Image>();

	private int itemSize;

	/**
	 * Starts as MATCH_PARENT in both directions until setItemSize replaces it with square
	 * parameters.
	 */
	private AbsListView.LayoutParams itemLayoutParams;

	private static final int VIEW_TYPE_CAMERA = 0x00;

	private static final int VIEW_TYPE_IMAGE = 0x01;

	private ImageSelectCallback callback;

	public ImageGridAdapter(Context context, boolean showCamera) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.showCamera = showCamera;
		itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 显示选择指示器
	 * 
	 * @param b
	 */
	public void showSelectIndicator(boolean b) {
		// No refresh happens here; the change shows at the next getView.
		showSelectIndicator = b;
	}

	public void setShowCamera(boolean b) {
		if (showCamera == b)
			return;

		showCamera = b;
		notifyDataSetChanged();
	}

	/**
	 * 是否显示摄像头图标
	 * 
	 * @return
	 */
	public boolean isShowCamera() {
		return showCamera;
	}

	/**
	 * 选择某个图片，改变选择状态
	 * 
	 * @param image
	 */
	public void select(Image image) {
		// Membership is decided by List.contains, so equals on Image decides whether a tap adds or
		// removes.
		if (selectedImages.contains(image)) {
			selectedImages.remove(image);
		} else {
			selectedImages.add(image);
		}
		notifyDataSetChanged();
	}

	public boolean isSelect(Image image) {
		return selectedImages.contains(image);
	}

	/**
	 * 通过图片路径设置默认选择
	 * 
	 * @param resultList
	 */
	public void setDefaultSelected(ArrayList<String> resultList) {
		// Paths are matched against the current images, so this needs setData to have run first;
		// matches are added to any existing selection.
		for (String path : resultList) {
			Image image = findImageByPath(path);
			if (image != null) {
				selectedImages.add(image);
			}
		}
		// Refreshes whenever the selection is non-empty afterwards, even if this call matched
		// nothing.
		if (selectedImages.size() > 0) {
			notifyDataSetChanged();
		}
	}

	private Image findImageByPath(String path) {
		if (images != null && images.size() > 0) {
			for (Image image : images) {
				// Matching ignores case, and the first matching image wins.
				if (image.path.equalsIgnoreCase(path)) {
					return image;
				}
			}
		}
		return null;
	}

	/**
	 * 重置每个Column的Size
	 * 
	 * @param columnWidth
	 */
	public void setItemSize(int columnWidth) {

		// An unchanged width keeps the old parameters; setItemSize(240) builds 240 by 240
		// parameters and redraws.
		if (itemSize == columnWidth) {
			return;
		}

		itemSize = columnWidth;

		itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);

		notifyDataSetChanged();
	}

	/**
	 * 选择图片操作
	 * 
	 * @param callback
	 */
	public void setImageSelectCallback(ImageSelectCallback callback) {
		this.callback = callback;
	}

	/**
	 * 顶部增加一个类型
	 * 
	 * @return
	 */
	@Override
	public int getViewTypeCount() {
		// Two types let the list reuse camera views and image views separately.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (showCamera) {
			// With the camera shown, only position 0 is the camera type.
			return position == 0 ? VIEW_TYPE_CAMERA : VIEW_TYPE_IMAGE;
		}
		return VIEW_TYPE_IMAGE;
	}

	/**
	 * 设置数据集
	 * 
	 * @param images
	 */
	public void setData(List<Image> images) {
		// The selection is cleared because it refers to Image objects from the previous data set.
		selectedImages.clear();
		if (images != null && images.size() > 0) {
			this.images = images;
		} else {
			this.images.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * 获取数据集
	 * 
	 * @return
	 */
	public List<Image> getData() {
		return images;
	}

	@Override
	public int getCount() {
		// For example, 10 images with the camera give 11 cells.
		return showCamera ? images.size() + 1 : images.size();
	}

	@Override
	public Image getItem(int position) {
		if (showCamera) {
			// Position 0 is the camera; position 4 maps to images.get(3).
			return position == 0 ? null : images.get(position - 1);
		} else {
			return images.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ImageViewHolder holder;
		int type = getItemViewType(position);
		if (type == VIEW_TYPE_CAMERA) {
			// The camera cell is inflated fresh every time and carries no holder tag.
			view = inflater
					.inflate(R.layout.list_item_camera, viewGroup, false);
			view.setTag(null);
		} else if (type == VIEW_TYPE_IMAGE) {
			if (view == null) {
				view = inflater.inflate(R.layout.list_item_image, viewGroup,
						false);
				holder = new ImageViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ImageViewHolder) view.getTag();
				// A reused view without a holder, such as an old camera cell, is replaced by a
				// fresh image view.
				if (holder == null) {
					view = inflater.inflate(R.layout.list_item_image,
							viewGroup, false);
					holder = new ImageViewHolder(view);
				}
			}
			if (holder != null) {
				holder.bind(getItem(position), position);
			}
		}

		AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view
				.getLayoutParams();
		
		// Parameters are swapped only when the height differs from itemSize, so views already
		// sized keep theirs.
		if(layoutParams.height != itemSize) {
			view.setLayoutParams(itemLayoutParams);
		}

		return view;
	}

	class ImageViewHolder {
		ImageView image;
		View mask;
		ImageView checkmark;

		ImageViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.image);
			checkmark = (ImageView) view.findViewById(R.id.checkmark);
			mask = view.findViewById(R.id.mask);
			view.setTag(this);
		}

		void bind(final Image Image, final int position) {

			// The camera slot yields null here and gets no binding.
			if (Image == null) {
				return;
			}

			// With the indicator, the checkmark selects and the image opens edit; without it, the
			// image selects and the checkmark is hidden.
			if (showSelectIndicator) {
				checkmark.setVisibility(View.VISIBLE);
				if (selectedImages.contains(Image)) {
					checkmark.setImageResource(R.drawable.v1_switch_on);
					mask.setVisibility(View.VISIBLE);
				} else {
					checkmark.setImageResource(R.drawable.v1_switch_off);
					mask.setVisibility(View.GONE);
				}
				checkmark.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callback.select(ImageGridAdapter.this, position);
					}
				});
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callback.edit(ImageGridAdapter.this, position);
					}
				});
				
			} else {
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callback.select(ImageGridAdapter.this, position);
					}
				});
				checkmark.setVisibility(View.GONE);
			}
			// Loading waits until setItemSize has given the cells a real size.
			if (itemSize > 0) {
				GlideImageLoader.create(image)
						.loadImageForColorPlaceholder(Image.path);
			}
		}

	}

	public static interface ImageSelectCallback {
		public void edit(ImageGridAdapter adapter, int position);

		public void select(ImageGridAdapter adapter, int position);
	}

}
