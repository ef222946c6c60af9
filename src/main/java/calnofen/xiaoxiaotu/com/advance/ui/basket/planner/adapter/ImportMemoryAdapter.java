/*
 * Feeds a flat list of memorial days for import. Each row shows the note text, the date derived
 * from the node's day distance, and how many days away that is, with a select button. Each row
 * view keeps its SnsViewHolder in its view tag, and the holder field only points at the one last
 * bound. The current node is tagged on both the button and the row, and a click passes it to the
 * PluginDataCallback if one is set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginDataCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

	public class ImportMemoryAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<MemorialDayNode> memoryNodes;
		/**
		 * Reassigned on every getView call as per-call scratch; the holder that belongs to a row
		 * lives in that view's tag.
		 */
		private SnsViewHolder holder;
		private PluginDataCallback callback;

		public ImportMemoryAdapter(Context context)
		{
			this.context = context;
		}

		/**
		 * Keeps the list reference without copying; it must be set before rows are requested,
		 * since getView reads the list with no null check.
		 */
		public void setDate(ArrayList<MemorialDayNode> memoryNodes)
		{
			this.memoryNodes = memoryNodes;
		}
		
		public void setCallback(PluginDataCallback callback)
		{
			this.callback = callback;
		}

		public class SnsViewHolder
		{
			public RelativeLayout memory_lay;
			public TextView memory_date;
			public TextView content;
			public TextView distance;
			public Button select_btn;
		}

		public int getCount()
		{
			return memoryNodes == null ? 0 : memoryNodes.size();
		}

		public Object getItem(int position)
		{
			// Returns null for a missing list or a position past the end; a negative position
			// still reaches get and throws.
			if (null == memoryNodes || position >= memoryNodes.size())
				return null;
			else
				return memoryNodes.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				holder = new SnsViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.plugin_memory_item, null);
				holder.memory_lay = ((RelativeLayout) convertView.findViewById(R.id.memory_lay));
				holder.memory_date = ((TextView) convertView.findViewById(R.id.memory_date));
				holder.content = ((TextView) convertView.findViewById(R.id.content));
				holder.distance = ((TextView) convertView.findViewById(R.id.memory_distance));
				holder.select_btn = ((Button) convertView.findViewById(R.id.select_btn));
				convertView.setTag(holder);
			} else
			{
				holder = (SnsViewHolder) convertView.getTag();
			}

			MemorialDayNode node = memoryNodes.get(position);
			holder.content.setText(node.getContent());
			// One distance value feeds both the date text and the day count below, so the two
			// always agree.
			int distance = CalendarUtil.getDistanceDay(node, false);
			int timesinmills = CalendarUtil.getNextDay(distance);
			int year = CalendarUtil.getYear(timesinmills);
			int month = CalendarUtil.getMonth(timesinmills);
			int day = CalendarUtil.getDay(timesinmills);
			holder.memory_date.setText(CalendarUtil.getScreenDate(year, month, day));
			String dayString = "";
			// A distance of zero replaces the number with a fixed prefix character; otherwise the
			// absolute value is used, so 3 days ahead and 3 days back both read as 3 followed by
			// the days string.
			dayString = distance == 0 ? "今" + context.getString(R.string.ui_date_days) : Math.abs(distance)
							+ context.getString(R.string.ui_date_days);
			SpannableString tvDay = new SpannableString(dayString);
			// shrink the trailing unit character to half size
			tvDay.setSpan(new RelativeSizeSpan(0.5f), tvDay.length() - 1, tvDay.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.distance.setText(tvDay);
			// Both views are tagged with the node on every bind, so clicks on a recycled row
			// report the node now shown.
			holder.select_btn.setTag(node);
			holder.memory_lay.setTag(node);
			holder.select_btn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The callback field is read at click time, so setCallback may come after the
					// rows are bound.
					if (callback != null)
					{
						callback.addDataCallback(v.getTag());
					}
				}
			});
			holder.memory_lay.setOnClickListener(new View.OnClickListener()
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
		}

	}
