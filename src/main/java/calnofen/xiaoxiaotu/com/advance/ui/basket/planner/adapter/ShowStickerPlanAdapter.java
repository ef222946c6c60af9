/*
 * Supplies rows of PluginPlanNode items to an Android list widget: setItems hands over the plan
 * list along with two image paths and a text colour, and getView binds each row. getView inflates
 * a row only when there is no view to recycle, and only at that point loads the two bitmaps and
 * applies the text colour. Every call, including on a recycled row, sets the title and the
 * finished or unfinished icon. Until setItems is called, the adapter reports zero rows.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginPlanNode;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class ShowStickerPlanAdapter extends BaseAdapter{
	private Context context;
	private List<PluginPlanNode> plans;
	private SnsViewHolder viewHolder;
	private String listImagePath;
	private String lineImagePath;
	private String textColor;
	public ShowStickerPlanAdapter(Context context){
		this.context = context;
	}
	public void setItems(List<PluginPlanNode> plans,String listImagePath,String lineImagePath,String textColor) {
		this.plans = plans;
		this.lineImagePath = lineImagePath;
		this.listImagePath = listImagePath;
		this.textColor = textColor;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list widget asks for no rows before setItems has
		// been called.
		return plans == null ? 0 : plans.size();
	}
	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing; for example, with 3
		// plans, position 3 gives null.
		return plans == null || position >= plans.size() ? null : plans.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			viewHolder = new SnsViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.show_sticker_plan_item, null);
			viewHolder.content = (TextView)convertView.findViewById(R.id.content);
			viewHolder.list_img = (ImageView)convertView.findViewById(R.id.list_img);
			viewHolder.line_img = (ImageView)convertView.findViewById(R.id.line_img);
			viewHolder.select_img = (ImageView)convertView.findViewById(R.id.select_img);
			
			// Images and text colour are applied only when a row is first built, so a recycled row
			// keeps the paths and colour that were in effect when it was inflated.
			viewHolder.list_img.setImageBitmap(XxtBitmapUtil.getBitmapFromSD(listImagePath));
			viewHolder.line_img.setImageBitmap(XxtBitmapUtil.getBitmapFromSD(lineImagePath));
			
			viewHolder.content.setTextColor(ColorUtil.parseColor(textColor));
			XxtBitmapUtil.setViewHeight(viewHolder.list_img, 48);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (SnsViewHolder) convertView.getTag();
		}
		// Uses plans directly; this is reached only when getCount is above zero, which means
		// setItems supplied a list.
		PluginPlanNode planNode = plans.get(position);
		viewHolder.content.setText(planNode.getTitle());
		// 0 means unfinished, as the comment below says; any other value, such as 1 or 2, shows
		// the finished icon.
		if(planNode.getFinished() == 0){
//			未完成
			viewHolder.select_img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.plugin_unfinished_icon));
		}else{
//			已完成
			viewHolder.select_img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.plugin_finished_icon));
		}
		return convertView;
	}
	
	/**
	 * 元素
	 */
	public class SnsViewHolder {
		public TextView content;
		public ImageView list_img,select_img,line_img;
	}
}
