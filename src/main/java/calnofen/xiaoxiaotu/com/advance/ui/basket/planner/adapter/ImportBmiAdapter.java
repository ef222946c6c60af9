package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginDataCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

	/**
	 * Expandable list of BMI records grouped by date; tapping a row or its button hands the record
	 * to the callback.
	 */
	public class ImportBmiAdapter extends BaseExpandableListAdapter
	{
		private Context context;
		private List<List<BmiNode>> childData;
		private List<Map<String, Object>> groupData;
		private LayoutInflater inflater;
		private PluginDataCallback callback;
		/**
		 * Keeps one decimal place, e.g. 63.27 becomes "63.3"; a weight below 1 formats without a
		 * leading zero, like ".5".
		 */
		private DecimalFormat formatter = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));

		public ImportBmiAdapter(Context paramContext)
		{
			context = paramContext;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Both lists are kept by reference; group i of groupData must describe child list i.
		 */
		public void setData(List<List<BmiNode>> paramList, List<Map<String, Object>> paramList1)
		{
			childData = paramList;
			groupData = paramList1;
		}

		public void setCallback(PluginDataCallback callback)
		{
			this.callback = callback;
		}

		public Object getChild(int paramInt1, int paramInt2)
		{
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

		public class ChildrenHolder
		{
			public RelativeLayout child_lay;
			public TextView time;
			public TextView weight;
			public Button select_btn;
			public ImageView select_img;
		}

		public View getChildView(int arg0, int arg1, boolean arg2, View paramView, ViewGroup paramViewGroup)
		{
			ChildrenHolder holder = null;
			if (paramView == null)
			{
				holder = new ChildrenHolder();
				// Reuses the bill row layout: "content" shows the time and "money" the weight,
				// with the button shown in place of the selection image.
				paramView = inflater.inflate(R.layout.plugin_bill_child_item, null);
				holder.child_lay = ((RelativeLayout) paramView.findViewById(R.id.child_lay));
				holder.time = ((TextView) paramView.findViewById(R.id.content));
				holder.weight = ((TextView) paramView.findViewById(R.id.money));
				holder.select_btn = ((Button) paramView.findViewById(R.id.select_btn));
				holder.select_img = ((ImageView) paramView.findViewById(R.id.select_img));
				holder.select_btn.setVisibility(View.VISIBLE);
				holder.select_img.setVisibility(View.GONE);
				paramView.setTag(holder);
			} else
			{
				holder = (ChildrenHolder) paramView.getTag();
			}
			if ((childData != null) && (childData.size() > arg0))
			{
				if ((childData.get(arg0) != null) && (childData.get(arg0).size() > arg1))
				{
					BmiNode bmi = childData.get(arg0).get(arg1);
					// The weight is rounded to one decimal, then parsed back to a float for the kg
					// string.
					float weight = Float.parseFloat(formatter.format(bmi.getWeight()));
					holder.weight.setText(context.getResources().getString(R.string.kg_unit, weight));

					holder.weight.setTextColor(context.getResources().getColor(R.color.new_color3));
					String time_str = bmi.getTime_hms();
					// The substring assumes the time holds at least one ':'; without one,
					// lastIndexOf returns -1 and subSequence throws.
					if(time_str != null && !"".equals(time_str))
					{
						// show the time without its seconds part
						holder.time.setText(time_str.subSequence(0, time_str.lastIndexOf(":")));
						holder.time.setVisibility(View.VISIBLE);
					}
					else
						holder.time.setVisibility(View.GONE);

					// The record goes in the view tags so the click listeners read the current
					// row's node, not one captured from an earlier bind.
					holder.select_btn.setTag(bmi);
					holder.child_lay.setTag(bmi);

					holder.select_btn.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View paramAnonymousView)
						{
							// Clicks before setCallback are ignored.
							if (callback != null)
							{
								callback.addDataCallback(paramAnonymousView.getTag());
							}
						}
					});
					holder.child_lay.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View paramAnonymousView)
						{
							if (callback != null)
							{
								callback.addDataCallback(paramAnonymousView.getTag());
							}
						}
					});
					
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
			// No divider is drawn above the first group.
			if (arg0 == 0)
			{
				holder.line.setVisibility(View.GONE);
			} else
			{
				holder.line.setVisibility(View.VISIBLE);
			}

			// Throws if the group map lacks a date key or it is not an Integer.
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
	}
