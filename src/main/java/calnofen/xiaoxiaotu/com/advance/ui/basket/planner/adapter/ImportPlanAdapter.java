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

	/**
	 * Expandable list of plans grouped by date, showing content and a selection mark per plan.
	 */
	public class ImportPlanAdapter extends BaseExpandableListAdapter
	{
		private Context context;
		private List<List<PlanNode>> childData;
		private List<Map<String, Object>> groupData;
		private LayoutInflater inflater;

		public ImportPlanAdapter(Context paramContext)
		{
			context = paramContext;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Both lists are kept by reference; group i of groupData must match child list i.
		 */
		public void setData(List<List<PlanNode>> child, List<Map<String, Object>> paramList1)
		{
			childData = child;
			groupData = paramList1;
		}

		public Object getChild(int paramInt1, int paramInt2)
		{
			// Returns null when data is unset or the group list is null; a bad child index still
			// throws.
			if ((childData != null) && (groupData != null) && (childData.get(paramInt1) != null))
				return childData.get(paramInt1).get(paramInt2);
			return null;
		}

		public long getChildId(int paramInt1, int paramInt2)
		{
			if ((childData != null) && (groupData != null))
				return paramInt2;
			return 0L;
		}

		public View getChildView(int arg0, int arg1, boolean arg2, View paramView, ViewGroup paramViewGroup)
		{
			ChildrenHolder holder = null;
			if (paramView == null)
			{
				holder = new ChildrenHolder();
				// Reuses the bill row layout with the money field hidden once at inflation, since
				// plans have no amount.
				paramView = inflater.inflate(R.layout.plugin_bill_child_item, null);
				holder.content = ((TextView) paramView.findViewById(R.id.content));
				holder.price = ((TextView) paramView.findViewById(R.id.money));
				holder.select_img = ((ImageView) paramView.findViewById(R.id.select_img));
				holder.price.setVisibility(View.GONE);
				paramView.setTag(holder);
			} else
			{
				holder = (ChildrenHolder) paramView.getTag();
			}
			// Indexes outside the data give a null view instead of an exception.
			if ((childData != null) && (childData.size() > arg0))
			{
				if ((childData.get(arg0) != null) && (childData.get(arg0).size() > arg1))
				{
					PlanNode node = childData.get(arg0).get(arg1);
					String content = node.getContent();

					holder.content.setText(content);
					// Both branches set the image so recycled rows never show a stale selection.
					if (node.isSelect())
					{
						holder.select_img.setBackgroundResource(R.drawable.plugin_item_pressed);
					} else
					{
						holder.select_img.setBackgroundResource(R.drawable.plugin_item_normal);
					}
					return paramView;
				} else
				{
					return null;
				}
			} else
			{
				return null;
			}
		}

		public int getChildrenCount(int paramInt)
		{
			if ((childData != null) && (childData.get(paramInt) != null))
				return childData.get(paramInt).size();
			return 0;
		}

		public Object getGroup(int paramInt)
		{
			if (groupData != null)
				return groupData.get(paramInt);
			return null;
		}

		public int getGroupCount()
		{
			if (groupData != null)
				return groupData.size();
			return 0;
		}

		public long getGroupId(int paramInt)
		{
			if (groupData != null)
				return paramInt;
			return 0L;
		}

		public View getGroupView(int arg0, boolean arg1, View paramView, ViewGroup paramViewGroup)
		{
			GroupHolder holder = null;
			if (paramView == null)
			{
				holder = new GroupHolder();
				paramView = inflater.inflate(R.layout.plugin_bill_parent_item, null);
				holder.line = paramView.findViewById(R.id.line);
				holder.time = ((TextView) paramView.findViewById(R.id.bill_time_tv));
				paramView.setTag(holder);
			} else
			{
				holder = (GroupHolder) paramView.getTag();
			}
			// Only the first group has its divider hidden.
			if (arg0 == 0)
			{
				holder.line.setVisibility(View.GONE);
			} else
			{
				holder.line.setVisibility(View.VISIBLE);
			}

			// Throws if any date key is missing or not an Integer.
			int year = ((Integer) groupData.get(arg0).get("year")).intValue();
			int month = ((Integer) groupData.get(arg0).get("month")).intValue();
			int day = ((Integer) groupData.get(arg0).get("day")).intValue();
			holder.time.setText(CalendarUtil.getScreenDate(year, month, day));
			return paramView;
		}

		public boolean hasStableIds()
		{
			return false;
		}

		public boolean isChildSelectable(int paramInt1, int paramInt2)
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
