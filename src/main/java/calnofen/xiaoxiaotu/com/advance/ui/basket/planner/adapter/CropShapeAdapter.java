/*
 * Supplies a list widget with one image cell per TagNode, showing the tag's own drawable or, when
 * the tag is selected, the matching entry of a pressed-icon array. The constructor loads that
 * array once. getView reuses recycled cells through a ViewHolder kept in the view tag, sizes the
 * image only when a cell is first inflated, and sets the background again on every call. getCount
 * and getItem tolerate a null list, but getView reads the list directly.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;

	public class CropShapeAdapter extends BaseAdapter
	{
		private Context context;
		private LayoutInflater inflater;
		private List<TagNode> tagNodes;

		public CropShapeAdapter(Context context, List<TagNode> tagList)
		{
			this.context = context;
			tagNodes = tagList;
			inflater = LayoutInflater.from(context);

			// Loaded once here, before any row is bound, because getView reads it for every
			// selected tag.
			pressedIcons = ImgResArray.getCropShapePressedIcon();
		}

		public class ViewHolder
		{
			public ImageView frame_img;
			public ImageView tagSelected;
		}

		public int getCount()
		{
			return tagNodes != null ? tagNodes.size() : 0;
		}

		public Object getItem(int position)
		{
			if (tagNodes != null)
				return tagNodes.get(position);
			else
				return null;
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Indexed by row position rather than by tag, so the array needs an entry for every
		 * position the list can show.
		 */
		private int[] pressedIcons;
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView != null)
			{
				holder = (ViewHolder) convertView.getTag();
			}else
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.loacl_planner_frame_item, null);
				holder.frame_img = ((ImageView) convertView.findViewById(R.id.frame_img));
				holder.tagSelected = ((ImageView) convertView.findViewById(R.id.selected_tag));
				
				// Runs only for newly inflated cells; recycled cells keep the 50dp size set here.
				XxtBitmapUtil.setViewLay(holder.frame_img, DensityUtils.dp2px(context, 50.0F));
				holder.tagSelected.setVisibility(View.GONE);
				
				convertView.setTag(holder);
			}
		    TagNode tag = tagNodes.get(position);
		    holder.frame_img.setBackgroundResource(tag.getIndexId());
		    // The selection flag picks the drawable on each bind, so a recycled cell never keeps
		    // the previous tag's state.
		    if(tag.getSelected())
		    {
		    	holder.frame_img.setBackgroundResource(pressedIcons[position]);
		    }else
		    {
		    	holder.frame_img.setBackgroundResource(tag.getIndexId());
		    }

			return convertView;
		}
	}
