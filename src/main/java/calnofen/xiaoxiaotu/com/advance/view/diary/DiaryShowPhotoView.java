/*
 * Shows a diary's chosen photos in a five-column grid with an "add" tile after them. Users can
 * drag photos to reorder them, tap a photo to open it in GestureImageActivity, or tap the tile to
 * open the multi-image selector. setImages builds the adapter's list from a SelectedImages, while
 * getParams returns the same photos without the tile. Reordered sets come back through
 * dragMovingSuccess and replace the held selectedImages. Filter edits come back through
 * onComponentFinished, which updates the photo at the position edit() remembered and then redraws.
 * The host callback hears before each edit or add, and hears each count change.
 */
package calnofen.xiaoxiaotu.com.advance.view.diary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMovementListener;

import java.util.ArrayList;
import java.util.Iterator;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.diary.adapter.DiaryShowPhotoAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.GestureImageActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SpaceItemDecoration;

public class DiaryShowPhotoView extends LinearLayout implements OnItemMoveListener, OnItemMovementListener,
		RecyclerItemClickListener.OnItemClickListener, DiaryShowPhotoAdapter.CallBack,
		MultiSelectorUtils.TuSdkComponentDelegate {

	public interface ShowPhotoViewCallback {
		// 编辑或添加图片前回调
		void editPhoto();

		// 图片数量变化
		void photoCount(int count);

	}

	private View rootView;
	private SwipeMenuRecyclerView recyclerView;
	private DiaryShowPhotoAdapter adapter;
	private Context context = null;
	private SelectedImages selectedImages = new SelectedImages();
	private ShowPhotoViewCallback callback;

	public DiaryShowPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public DiaryShowPhotoView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public DiaryShowPhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	 //图片编辑返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with request code 1037, RESULT_OK and both extras is handled. The image is
        // applied at editPosition, the position edit() stored when it opened the editor.
        if (requestCode == 1037 && resultCode == Activity.RESULT_OK && data.hasExtra("selectedImage") && data.hasExtra("position")) {
        	int position = data.getIntExtra("position",0);
            SelectedImage selectedImage = (SelectedImage) data.getSerializableExtra("selectedImage");
            this.onComponentFinished(selectedImage);
        }
    }
    
	/**
	 * The adapter gets this view as its CallBack, so dragMovingSuccess receives each reordered
	 * set. The recycler routes drag checks, moves and item taps back to this class.
	 */
	private void initView() {
		adapter = new DiaryShowPhotoAdapter(context);
		adapter.setCallBack(this);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.diary_show_photo_view, this);
		recyclerView = (SwipeMenuRecyclerView) rootView.findViewById(R.id.mRecyclerView);
		recyclerView.addItemDecoration(new SpaceItemDecoration(context, 5));
		GridLayoutManager layout = new GridLayoutManager(context, 5);
		recyclerView.setLayoutManager(layout);
		recyclerView.setAdapter(adapter);
		recyclerView.setLongPressDragEnabled(true); // 长按拖拽，默认关闭。
		recyclerView.setOnItemMoveListener(this);// 监听拖拽和侧滑删除，更新UI和数据源。
		recyclerView.setOnItemMovementListener(this);
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, this));
	}

	public void selectImage(SelectedImages selectedImages) {
		// The current photos go in as the preselected set, so the selector opens with them already
		// picked.
		MultiSelectorUtils.selectImage(context, new ImageSelector.Builder().selectedMode(1).selectedImages(selectedImages).build());
	}

	public void setCallback(ShowPhotoViewCallback callback) {
		this.callback = callback;
	}

	public void setImages(SelectedImages images) {
		selectedImages = images;
		// A null or empty set hides the whole view, reports a count of 0 and gives the adapter an
		// empty list.
		if (images != null && images.getCount() != 0) {
			setCount(images.getCount());
			setVisibility(View.VISIBLE);
			ArrayList<SelectedImage> list = new ArrayList<SelectedImage>();
			// The adapter gets a copy, so stripping and appending the tile here leaves the
			// caller's list as it is.
			list.addAll(images.getListSelectedImage());
			// 移除添加按钮
			for (Iterator<SelectedImage> iterator = list.iterator(); iterator.hasNext();) {
				SelectedImage path = iterator.next();
				if ("add".equals(path.path)) {
					iterator.remove();
				}
			}
			// The tile is appended only while fewer than nine photos remain. For example, 3 photos
			// give 4 grid items with the tile last, and 9 photos give 9 items with no way to add
			// more.
			if (list.size() < 9) {
				if (!"add".equals(list.get(list.size() - 1).path)) {// 加入添加按钮判断
					list.add(new SelectedImage("add", 0));
				}
			}
			adapter.setData(list);
		} else {
			setVisibility(View.GONE);
			setCount(0);
			adapter.setData(new ArrayList<SelectedImage>());
		}
	}

	private void setCount(int count) {
		if (callback != null) {
			callback.photoCount(count);
		}
	}

	/**
	 * Returns only real photos, because every "add" entry is removed. A null or empty selection
	 * yields a new empty list rather than null.
	 */
	public ArrayList<SelectedImage> getParams() {
		ArrayList<SelectedImage> list = selectedImages == null ? null : selectedImages.getListSelectedImage();
		if (list == null || list.size() == 0) {
			list = new ArrayList<SelectedImage>();
		} else {
			for (Iterator<SelectedImage> iterator = list.iterator(); iterator.hasNext();) {
				SelectedImage path = iterator.next();
				if ("add".equals(path.path)) {
					iterator.remove();
				}
			}
		}

		return list;
	}

	/**
	 * Position in the grid of the photo last opened by edit(). onComponentFinished uses it to know
	 * whose filter path to replace.
	 */
	private int editPosition;

	/**
	 * The tile always sits after the photos, so a tapped photo's grid position equals its index in
	 * the list from getParams that goes to the viewer.
	 */
	public void edit(int position) {
		if (callback != null) {
			callback.editPhoto();
		}
		SelectedImages selectedImages = new SelectedImages();
		selectedImages.setListSelectedImage(getParams());
		editPosition = position;
		Intent intent = new Intent(context, GestureImageActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("default_list", selectedImages);
		context.startActivity(intent);
	}

	public void add() {
		if (callback != null) {
			callback.editPhoto();
		}
		SelectedImages selectedImages = new SelectedImages();
		selectedImages.setListSelectedImage(getParams());
		// setImages runs right after the selector call and makes the fresh copy built from
		// getParams the held selection.
		selectImage(selectedImages);
		setImages(selectedImages);
	}

	@Override
	public void onComponentFinished(final SelectedImage image) {
		if (image != null) {
			selectedImages.setFilterPath(editPosition, image.getFilter_path());
			// Posting to the main looper keeps the grid redraw on the UI thread whichever thread
			// delivers the result.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					setImages(selectedImages);
				}
			});
		}
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// 不同的ViewType不能交换位置。
		if ("add".equals(adapter.getParams().get(toPosition).path)) {
			return false;
		} else {
			adapter.onItemDragMoving(fromPosition, toPosition); // 交换数据。
			return true;
		}
	}

	@Override
	public void onItemDismiss(int position) {
	}

	@Override
	public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// The tile gets no drag flags, so it cannot be picked up. Photos can be dragged in all
		// four directions.
		if ("add".equals(adapter.getParams().get(viewHolder.getLayoutPosition()).path)) {
			return 0;
		} else {
			final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			return dragFlags;
		}
	}

	@Override
	public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		return 0; // 让他不能左右滑动。
	}

	@Override
	public void onItemClick(View view, int position) {
		// A tap on the tile starts adding photos; a tap on any other item opens that photo for
		// editing.
		if ("add".equals(adapter.getParams().get(position).path)) {
			add();
		} else {
			edit(position);
		}
	}

	@Override
	public void onLongClick(View view, int position) {
	}

	@Override
	public void dragMovingSuccess(SelectedImages selectedImages) {
		this.selectedImages = selectedImages;
	}
}
