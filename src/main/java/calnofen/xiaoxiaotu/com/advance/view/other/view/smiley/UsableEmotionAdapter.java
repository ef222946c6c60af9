/*
 * A BaseAdapter that draws one cell per LocalUsableEmotionNodes entry, showing an emotion-package
 * icon, a selected highlight and optional badges. Cells are recycled through a ViewHolder stored
 * as the view's tag. Every bind resets the badges and background before applying the node's state.
 * The icon source is chosen first by the recommend flag, then by type: 0 is a drawable resource, 2
 * is a fixed drawable, and anything else is a cover file under the emotion folder. setData only
 * stores the list, so the caller must call notifyDataSetChanged for the change to show.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;

public class UsableEmotionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<LocalUsableEmotionNodes> emotionNodes;

	public UsableEmotionAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Stores the caller's list itself rather than a copy. Later edits to that list affect this
	 * adapter once it is notified.
	 */
	public void setData(List<LocalUsableEmotionNodes> emotionNodes) {
		this.emotionNodes = emotionNodes;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter is safe to attach before setData.
		return emotionNodes != null ? emotionNodes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Only valid after setData with a non-null list.
		return emotionNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its holder in its tag; a new view is inflated and its
		// holder is filled once.
		if (null != convertView) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.usable_emotion_item, null);
			holder.emotion_img = (ImageView) convertView
                    .findViewById(R.id.emotion_img);
            holder.emotion_lay = (RelativeLayout) convertView
                    .findViewById(R.id.emotion_lay);
            holder.emotion_shop_new = (ImageView) convertView
                    .findViewById(R.id.emotion_shop_new);

            holder.emotion_recommend = (ImageView) convertView
                    .findViewById(R.id.emotion_recommend);

            convertView.setTag(holder);
		}

		LocalUsableEmotionNodes node = emotionNodes.get(position);
		// The background is cleared when the node is not selected, so a reused cell does not keep
		// another item's highlight.
		if (node.isSelected()) {
			holder.emotion_lay.setBackgroundColor(context
					.getResources().getColor(R.color.new_color6_20));
		} else {
			holder.emotion_lay.setBackgroundResource(0);
		}

        // Both badges are hidden on every bind and only re-shown below, for the same reuse reason.
        holder.emotion_shop_new.setVisibility(View.GONE);
		holder.emotion_recommend.setVisibility(View.GONE);

		// Recommended entries load the cover string as given, with no emotion-folder prefix, and
		// show the recommend badge.
		if (node.getIsRecommend() == 1) {
			holder.emotion_recommend.setVisibility(View.VISIBLE);
			holder.emotion_img.setVisibility(View.VISIBLE);
			holder.emotion_img.setBackgroundResource(0);

			GlideImageLoader.create(holder.emotion_img).loadImage(
					node.getCover());

		} else {

			if (node.getType() == 0) {
				holder.emotion_img.setBackgroundResource(node
						.geteResourceId());
				holder.emotion_img.setImageBitmap(null);

				// The shopping-mall entry shows its "new" badge while the stored
				// pink_emotion_shop_state flag is true, which is its default.
				if (node.geteResourceId() == R.drawable.shopping_mall) {
					if (SpUtils.getFromSP("content_form", "pink_emotion_shop_state", true)){
						holder.emotion_shop_new
								.setVisibility(View.VISIBLE);
					}
					holder.emotion_img
							.setBackgroundDrawable(context
									.getResources()
									.getDrawable(
											R.drawable.shopping_mall));
				}

			} else if (node.getType() == 2) {
				holder.emotion_img
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.smiley_ywz));
				holder.emotion_img.setImageBitmap(null);

			} else {
				holder.emotion_img.setVisibility(View.VISIBLE);
				holder.emotion_img.setBackgroundResource(0);

				// Other types store the cover as a path relative to the emotion folder.
				GlideImageLoader.create(holder.emotion_img).loadImage(
						SystemUtil.getEmotionFolder() + node.getCover());
			}

		}

		// setViewLay sizes the image at 30 dp each way and the cell at 42 and 60 dp. These are
		// converted to pixels for the device density.
		XxtBitmapUtil.setViewLay(holder.emotion_img,
                DensityUtils.dp2px(context, 30),
                DensityUtils.dp2px(context, 30));

		XxtBitmapUtil.setViewLay(holder.emotion_lay,
				DensityUtils.dp2px(context, 42),
                DensityUtils.dp2px(context, 60));

		return convertView;
	}

	public class ViewHolder {
		public ImageView emotion_img;
        public ImageView emotion_shop_new;
		public ImageView emotion_recommend;
		public RelativeLayout emotion_lay;
	}

}
