/*
 * Backs a list or grid of emoji thumbnails. Each cell is an EmojiItemLayout built in code, and the
 * compact flag picks a 60dp cell with a 40dp image or an 80dp cell with a 65dp image. getView
 * reuses recycled cells through a ViewHolder kept as the view tag and hands the thumbnail to
 * ImageLoader2 with a placeholder.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;

import java.util.List;

/**
 * adapter, show the picture list of the emoji
 */
public final class EmojiAdapter extends BaseAdapter
{

	private List<Emoji>	emojis;

	private Context		context;

	private boolean		compact;

	public EmojiAdapter(List<Emoji> emojis, Context context, boolean compact)
	{
		this.context = context;
		this.emojis = emojis;
		this.compact = compact;
	}

	@Override
	public int getCount()
	{
		return emojis.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.emojis.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new holder is made on every call but gets replaced by the recycled view's tag when
		// convertView is given.
		ViewHolder viewHolder = new ViewHolder();

		Emoji emoji = (Emoji) this.getItem(position);

		if (convertView == null)
		{
			// compact is fixed at construction, so all cells from one adapter share a size.
			if (compact)
			{
				EmojiItemLayout emojiItemLayout = new EmojiItemLayout(context, 60, 40);
				viewHolder.thumbnail = emojiItemLayout.image;
				emojiItemLayout.setTag(viewHolder);
				convertView = emojiItemLayout;
			}
			else
			{
				EmojiItemLayout emojiItemLayout = new EmojiItemLayout(context, 80, 65);
				viewHolder.thumbnail = emojiItemLayout.image;
				emojiItemLayout.setTag(viewHolder);
				convertView = emojiItemLayout;
			}
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Loading runs for new and recycled cells alike, so each call rebinds the image for this
		// position.
		ImageLoader2.with(viewHolder.thumbnail).placeholder("bqmm_ui_image_bg").load(emoji.getThumbail());

		return convertView;
	}

	/**
	 * Holds the thumbnail view of an item
	 */
	class ViewHolder
	{

		ImageView			thumbnail;
	}

	static final class EmojiItemLayout extends RelativeLayout
	{
		public final ImageView image;

		/**
		 * height is the cell height and imageSize the side of the square image, both in dp and
		 * converted to pixels with DensityUtil.
		 */
		public EmojiItemLayout(Context context, int height, int imageSize)
		{
			super(context);

			this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));

			RelativeLayout itemLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams itemLayoutParam = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, Math.round(DensityUtil.dpToPx(height)));

			int padding = Math.round(DensityUtil.dpToPx(5));
			itemLayout.setPadding(padding, padding, padding, padding);

			// The inner layout keeps at least 65dp of width with 5dp padding on each side.
			itemLayout.setMinimumWidth(Math.round(DensityUtil.dpToPx(65)));
			itemLayout.setLayoutParams(itemLayoutParam);

			image = new ImageView(context);
			int widthPixels = Math.round(DensityUtil.dpToPx(imageSize));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widthPixels, widthPixels);

			// The image is centered and aligned to the bottom of the padded cell, cropped to fill
			// its square.
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(lp);

			itemLayout.addView(image);

			addView(itemLayout);
		}
	}

}
