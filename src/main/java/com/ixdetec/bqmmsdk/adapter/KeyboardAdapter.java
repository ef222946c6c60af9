/*
 * Feeds emoji thumbnails to a keyboard grid. New cells come from ImageCell.create, whose tag is
 * read as a map of resource ids to find the image view before the tag is replaced by a ViewHolder
 * for reuse. An emoji whose code is delete_flag shows the drawable bqmm_emoji_delete_img instead
 * of its thumbnail.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.ui.ImageCell;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The adapter, show the image list of emoji
 */
public final class KeyboardAdapter extends BaseAdapter
{
	private List<Emoji>	    emojis;

	private Context		    context;

	public KeyboardAdapter(Context context, Collection<Emoji> data)
	{
		super();
		this.context = context;
		// The collection is cast, not copied, so it must be a List, or a ClassCastException is
		// thrown, and later changes to it show up in the adapter.
		this.emojis = (List<Emoji>)data;
	}

	@Override
	public int getCount()
	{
		return emojis.size();
	}

	@Override
	public Object getItem(int position)
	{
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

        ViewHolder viewHolder;

		if (convertView == null)
        {

			convertView = ImageCell.create(context);

			// Only a freshly created cell carries the resource-id map; after the tag is replaced
			// below, recycled cells carry the ViewHolder.
			Map<String, Integer> resMap = (Map<String, Integer>) convertView.getTag();

			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(resMap.get("keyboardimageview"));

			convertView.setTag(viewHolder);

        }
		else
        {
			viewHolder = (ViewHolder) convertView.getTag();
        }

		ImageLoader2.with(viewHolder.imageView)
		        .load(TextUtils.equals(emojis.get(position).getEmoCode(), "delete_flag") ? (Object) Integer.valueOf(ResourceHelper.getResourceId("drawable", "bqmm_emoji_delete_img")) : (Object) emojis.get(position).getThumbail());

		return convertView;
	}

	static final class ViewHolder
    {
		ImageView imageView;
	}
}
