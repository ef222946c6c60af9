/*
 * Feeds an expandable list of BMI records grouped by date, from which the user picks a record to
 * import. Group rows show a date taken from the group map. Child rows reuse the bill child layout,
 * swap its selection image for a visible button, and show the record's time and rounded weight.
 * Both the button and the whole row carry the current BmiNode as their view tag, and a click
 * passes that tag to the PluginDataCallback given to setCallback. The callback is read at click
 * time, so it may be set after rows are bound; while none is set, clicks do nothing.
 */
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

	public class ImportBmiAdapter extends BaseExpandableListAdapter
	{
		private Context context;
		private List<List<BmiNode>> childData;
		private List<Map<String, Object>> groupData;
		private LayoutInflater inflater;
		private PluginDataCallback callback;
		/**
		 * Uses US symbols so the decimal separator is always a dot, which lets Float.parseFloat
		 * read the formatted text back.
		 */
		private DecimalFormat formatter = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));

		public ImportBmiAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void setData(List<List<BmiNode>> childList, List<Map<String, Object>> groupList)
		{
			childData = childList;
			groupData = groupList;
		}

		public void setCallback(PluginDataCallback callback)
		{
			this.callback = callback;
		}

		public Object getChild(int groupPosition, int childPosition)
		{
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

		public class ChildrenHolder
		{
			public RelativeLayout child_lay;
			public TextView time;
			public TextView weight;
			public Button select_btn;
			public ImageView select_img;
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			ChildrenHolder holder = null;
			if (convertView == null)
			{
				holder = new ChildrenHolder();
				convertView = inflater.inflate(R.layout.plugin_bill_child_item, null);
				holder.child_lay = ((RelativeLayout) convertView.findViewById(R.id.child_lay));
				holder.time = ((TextView) convertView.findViewById(R.id.content));
				holder.weight = ((TextView) convertView.findViewById(R.id.money));
				holder.select_btn = ((Button) convertView.findViewById(R.id.select_btn));
				holder.select_img = ((ImageView) convertView.findViewById(R.id.select_img));
				// Done once at inflation: the shared bill layout is adapted so the button, not the
				// image, is the selection control.
				holder.select_btn.setVisibility(View.VISIBLE);
				holder.select_img.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else
			{
				holder = (ChildrenHolder) convertView.getTag();
			}
			if ((childData != null) && (childData.size() > groupPosition))
			{
				if ((childData.get(groupPosition) != null) && (childData.get(groupPosition).size() > childPosition))
				{
					BmiNode bmi = childData.get(groupPosition).get(childPosition);
					// Rounds to one decimal by formatting and parsing back: 62.36 becomes "62.4"
					// and then 62.4f; "#.0" drops a leading zero, so 0.5 becomes ".5", which
					// parseFloat still accepts.
					float weight = Float.parseFloat(formatter.format(bmi.getWeight()));
					// The rounded float is passed as the format argument of the kg_unit string
					// resource.
					holder.weight.setText(context.getResources().getString(R.string.kg_unit, weight));

					// The colour is set on every bind, not only at inflation, so each row shows
					// the same colour whether it was new or recycled.
					holder.weight.setTextColor(context.getResources().getColor(R.color.new_color3));
					String time_str = bmi.getTime_hms();
					// A non-empty time must contain a colon: for "08:30:15" the last colon is at
					// index 5, giving "08:30"; with no colon, lastIndexOf returns -1 and
					// subSequence throws.
					if(time_str != null && !"".equals(time_str))
					{
						// show the time without its seconds part
						holder.time.setText(time_str.subSequence(0, time_str.lastIndexOf(":")));
						holder.time.setVisibility(View.VISIBLE);
					}
					else
						holder.time.setVisibility(View.GONE);

					// The node is tagged on every bind, so a recycled row's listeners report the
					// node now shown, not the one the row was created for.
					holder.select_btn.setTag(bmi);
					holder.child_lay.setTag(bmi);

					holder.select_btn.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							// The click reads the tag from the clicked view, not from a captured
							// variable, so the node it reports always matches the current binding.
							if (callback != null)
							{
								callback.addDataCallback(v.getTag());
							}
						}
					});
					// A tap anywhere on the row has the same effect as the button.
					holder.child_lay.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							if (callback != null)
							{
								callback.addDataCallback(v.getTag());
							}
						}
					});
					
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
			if (groupPosition == 0)
			{
				holder.line.setVisibility(View.GONE);
			} else
			{
				holder.line.setVisibility(View.VISIBLE);
			}

			// Needs the same Integer year, month and day entries in each group map as the other
			// importers.
			int year = ((Integer) groupData.get(groupPosition).get("year")).intValue();
			int month = ((Integer) groupData.get(groupPosition).get("month")).intValue();
			int day = ((Integer) groupData.get(groupPosition).get("day")).intValue();
			holder.time.setText(CalendarUtil.getScreenDate(year, month, day));
			return convertView;
		}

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
	}
