/*
 * Feeds an expandable list of plan entries grouped by date for import. Group rows show the date
 * from their group map, and child rows show a plan's content and its selection marker. It reuses
 * the bill list layouts and hides the amount view once, when a child row is inflated. setData must
 * supply group maps and child lists that match by group index before the list asks for rows. Views
 * are recycled through holders kept in each view's tag, and selection is only read from each
 * PlanNode, never changed here.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

	public class ImportPlanAdapter extends BaseExpandableListAdapter
	{
		private Context context;
		private List<List<PlanNode>> childData;
		private List<Map<String, Object>> groupData;
		private LayoutInflater inflater;

		public ImportPlanAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Stores both references without copying or notifying the list, so the caller refreshes
		 * the view after calling this.
		 */
		public void setData(List<List<PlanNode>> child, List<Map<String, Object>> groupList)
		{
			childData = child;
			groupData = groupList;
		}

		public Object getChild(int groupPosition, int childPosition)
		{
			// Only null lists are guarded; an index out of range still throws from List.get.
			if ((childData != null) && (groupData != null) && (childData.get(groupPosition) != null))
				return childData.get(groupPosition).get(childPosition);
			return null;
		}

		public long getChildId(int groupPosition, int childPosition)
		{
			if ((childData != null) && (groupData != null))
				return childPosition;
			return 0L;
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			ChildrenHolder holder = null;
			if (convertView == null)
			{
				holder = new ChildrenHolder();
				convertView = inflater.inflate(R.layout.plugin_bill_child_item, null);
				holder.content = ((TextView) convertView.findViewById(R.id.content));
				holder.price = ((TextView) convertView.findViewById(R.id.money));
				holder.select_img = ((ImageView) convertView.findViewById(R.id.select_img));
				// Hidden only at inflation; this adapter never shows the amount view again, so
				// recycled rows keep it hidden.
				holder.price.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else
			{
				holder = (ChildrenHolder) convertView.getTag();
			}
			// An out-of-range group or child position returns null instead of a view.
			if ((childData != null) && (childData.size() > groupPosition))
			{
				if ((childData.get(groupPosition) != null) && (childData.get(groupPosition).size() > childPosition))
				{
					PlanNode node = childData.get(groupPosition).get(childPosition);
					String content = node.getContent();

					holder.content.setText(content);
					// Both drawables are set explicitly because a recycled row may still show
					// another plan's selection.
					if (node.isSelect())
					{
						holder.select_img.setBackgroundResource(R.drawable.plugin_item_pressed);
					} else
					{
						holder.select_img.setBackgroundResource(R.drawable.plugin_item_normal);
					}
					return convertView;
				} else
				{
					return null;
				}
			} else
			{
				return null;
			}
		}

		public int getChildrenCount(int groupPosition)
		{
			if ((childData != null) && (childData.get(groupPosition) != null))
				return childData.get(groupPosition).size();
			return 0;
		}

		public Object getGroup(int groupPosition)
		{
			if (groupData != null)
				return groupData.get(groupPosition);
			return null;
		}

		public int getGroupCount()
		{
			if (groupData != null)
				return groupData.size();
			return 0;
		}

		public long getGroupId(int groupPosition)
		{
			if (groupData != null)
				return groupPosition;
			return 0L;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			GroupHolder holder = null;
			if (convertView == null)
			{
				holder = new GroupHolder();
				convertView = inflater.inflate(R.layout.plugin_bill_parent_item, null);
				holder.line = convertView.findViewById(R.id.line);
				holder.time = ((TextView) convertView.findViewById(R.id.bill_time_tv));
				convertView.setTag(holder);
			} else
			{
				holder = (GroupHolder) convertView.getTag();
			}
			// The separator is hidden for the first group and shown for all later ones, and both
			// states are reset because views are recycled.
			if (groupPosition == 0)
			{
				holder.line.setVisibility(View.GONE);
			} else
			{
				holder.line.setVisibility(View.VISIBLE);
			}

			// Each group map must hold Integer year, month and day values; a missing key fails on
			// unboxing.
			int year = ((Integer) groupData.get(groupPosition).get("year")).intValue();
			int month = ((Integer) groupData.get(groupPosition).get("month")).intValue();
			int day = ((Integer) groupData.get(groupPosition).get("day")).intValue();
			holder.time.setText(CalendarUtil.getScreenDate(year, month, day));
			return convertView;
		}

		/**
		 * Ids are positions, so they do not stay with an item when the data changes.
		 */
		public boolean hasStableIds()
		{
			return false;
		}

		/**
		 * Every child row accepts selection, so the list's child-click handling reaches each plan.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

		public class GroupHolder
		{
			public View line;
			public TextView time;
		}

		public class ChildrenHolder
		{
			public TextView content;
			public TextView price;
			public ImageView select_img;
		}
	}
