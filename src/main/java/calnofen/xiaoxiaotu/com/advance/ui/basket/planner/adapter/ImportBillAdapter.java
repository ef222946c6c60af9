/*
 * Feeds an expandable list of account-book entries grouped by date. Each group row shows a date
 * built from its group map. Each child row shows an entry's text, a signed amount coloured as
 * income or outcome, and a selection marker. setData must supply lists that match by group index,
 * so group g describes the date of the entries in child list g. Rows reuse recycled views through
 * holders kept in the view tag, and both colours are resolved once in the constructor. Selection
 * is only read from each node, never changed here.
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
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

	public class ImportBillAdapter extends BaseExpandableListAdapter
	{
		private Context context;
		private List<List<AccountBookNode>> childData;
		private List<Map<String, Object>> groupData;
		private LayoutInflater inflater;
		private int incomeColor;
		private int outcomeColor;

		public ImportBillAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
			incomeColor = context.getResources().getColor(R.color.plugin_income_money);
			outcomeColor = context.getResources().getColor(R.color.plugin_outcome_money);
		}

		/**
		 * Stores the references as given, with no copy and no change notification, so the caller
		 * must refresh the list after calling this.
		 */
		public void setData(List<List<AccountBookNode>> childList, List<Map<String, Object>> groupList)
		{
			childData = childList;
			groupData = groupList;
		}

		public Object getChild(int groupPosition, int childPosition)
		{
			// Guards only against null lists; an index out of range still throws from List.get.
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
				convertView.setTag(holder);
			} else
			{
				holder = (ChildrenHolder) convertView.getTag();
			}
			// Both indices are bounds-checked here, so a position past the data returns null
			// instead of throwing.
			if ((childData != null) && (childData.size() > groupPosition))
			{
				if ((childData.get(groupPosition) != null) && (childData.get(groupPosition).size() > childPosition))
				{
					AccountBookNode node = childData.get(groupPosition).get(childPosition);
					int type = node.getMoney_type();
					double money = node.getPrice();
					String content = node.getContent();

					// The amount is unit price times quantity, shown with two decimals: a price of
					// 3.5 with quantity 2 gives 7.00.
					String mmoney = String.format("%.2f", (money * node.getNumber()));
					// Type 0 is shown as outgoing, "-7.00" in the outcome colour; every other type
					// value is shown as "+7.00" in the income colour.
					if (type == 0)
					{
						holder.price.setTextColor(outcomeColor);
						holder.price.setText("-" + mmoney);
					} else
					{
						holder.price.setTextColor(incomeColor);
						holder.price.setText("+" + mmoney);
					}
					holder.content.setText(content);
					// Both branches set the marker because a recycled row may still show the
					// previous entry's state.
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
			// The separator view is hidden for the first group and shown for every later one, and
			// both branches are needed because recycled views may carry either state.
			if (groupPosition == 0)
			{
				holder.line.setVisibility(View.GONE);
			} else
			{
				holder.line.setVisibility(View.VISIBLE);
			}

			// Each group map must hold Integer values under year, month and day; a missing key
			// fails on unboxing, and another number type fails the cast.
			int year = ((Integer) groupData.get(groupPosition).get("year")).intValue();
			int month = ((Integer) groupData.get(groupPosition).get("month")).intValue();
			int day = ((Integer) groupData.get(groupPosition).get("day")).intValue();
			holder.time.setText(CalendarUtil.getScreenDate(year, month, day));
			return convertView;
		}

		/**
		 * Ids are plain positions, so they do not follow an item when the data changes.
		 */
		public boolean hasStableIds()
		{
			return false;
		}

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
