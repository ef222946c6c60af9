/*
 * Feeds a list of image folders to an Android list view, with an extra first row that stands for
 * all images; row i shows folder i-1. setData swaps in the list and refreshes, getView builds or
 * reuses rows through a holder kept as the view's tag, and selectIndex is the row position whose
 * indicator is shown.
 */
package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.Folder;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;

public class FolderAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	int coverSize;

	/**
	 * Holds a row position, not a folder index, so the default 0 marks the all-images row.
	 */
	int selectIndex = 0;

	private List<Folder> folders = new ArrayList<Folder>();

	public FolderAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		coverSize = this.context.getResources().getDimensionPixelOffset(
				R.dimen.folder_cover_size);
	}

	/**
	 * 设置数据集
	 * 
	 * @param folders
	 */
	public void setData(List<Folder> folders) {
		// A non-empty list replaces the held reference, while null or empty clears the current
		// list in place, so the adapter keeps a list and still shows the all-images row.
		if (folders != null && folders.size() > 0) {
			this.folders = folders;
		} else {
			this.folders.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * 获取数据集
	 * 
	 * @return
	 */
	public List<Folder> getData() {
		return folders;
	}

	@Override
	public int getCount() {
		// The extra row is the all-images entry, so with no folders the count is 1.
		return folders.size() + 1;
	}

	@Override
	public Folder getItem(int i) {

		// Row 0 has no folder behind it; for example, row 3 returns folders.get(2).
		if (i == 0)
			return null;

		return folders.get(i - 1);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		FolderViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_folder, viewGroup, false);
			holder = new FolderViewHolder(view);
		} else {
			holder = (FolderViewHolder) view.getTag();
		}
		// A reused view whose tag is not a holder is returned unchanged.
		if (holder == null) {
			return view;
		}

		// The all-images row totals every folder's images and borrows the first folder's cover.
		if (i == 0) {
			holder.name.setText("所有图片");
			holder.size.setText(getTotalImageCount() + "张");
			if (folders.size() > 0) {
				Folder f = folders.get(0);
				GlideImageLoader.create(holder.cover).loadImage(f.cover.path);
			}
		} else {
			holder.bind(getItem(i));
		}
		// Visibility is set on every pass because reused views keep the state of their previous
		// row.
		if (selectIndex == i) {
			holder.indicator.setVisibility(View.VISIBLE);
		} else {
			holder.indicator.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * Sums the image count of each folder, for example 3 and 5 images give "8张", and gives 0 when
	 * there are no folders.
	 */
	private int getTotalImageCount() {
		int count = 0;
		if (folders != null && folders.size() > 0) {
			for (Folder folder : folders) {
				count += folder.images.size();
			}
		}
		return count;
	}

	class FolderViewHolder {
		ImageView cover;

		TextView name;

		TextView size;

		ImageView indicator;

		FolderViewHolder(View view) {
			cover = (ImageView) view.findViewById(R.id.cover);
			name = (TextView) view.findViewById(R.id.name);
			size = (TextView) view.findViewById(R.id.size);
			indicator = (ImageView) view.findViewById(R.id.indicator);
			// Storing the holder as the tag lets getView recover it when the view is reused.
			view.setTag(this);
		}

		void bind(Folder folder) {

			name.setText(folder.name);
			size.setText(folder.images.size() + "张");
			if (folder != null && folder.cover != null) {
				GlideImageLoader.create(cover).loadImage(folder.cover.path);
			}
		}
	}

	public void setSelectIndex(int i) {
		// Skipping an unchanged index avoids a needless redraw of the list.
		if (selectIndex == i)
			return;
		selectIndex = i;
		
		notifyDataSetChanged();
	}

	public int getSelectIndex() {
		return selectIndex;
	}
}
