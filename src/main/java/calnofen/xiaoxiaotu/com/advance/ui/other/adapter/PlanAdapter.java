/*
 * Backs the plan list, where the day number and weekday appear only on the first plan of each date
 * group. In search mode every row shows the full date instead. In delete mode a switch appears on
 * non-custom plans; toggling it keeps deleteNodes and each node's select flag in step and tells
 * the QuickDeleteCallback whether anything is selected. Tapping the status icon of an unfinished
 * plan passes the node to CompletePlanCallBack. Each row's colour dot uses the plan's own colour,
 * or the first entry of the colour array when the plan has none.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomCircleImageView;

/**
 * 计划的适配器
 */
public class PlanAdapter extends BaseAdapter
{
	/**
	 * Must be set before a switch is tapped in delete mode, since the switch handler calls it
	 * without a null check.
	 */
	private QuickDeleteCallback callBack; // 快速删除返回
	/**
	 * Optional; the status icon handler checks it for null.
	 */
	private CompletePlanCallBack completeCallBack;//完成计划返回

	/**
	 * 提醒列表数组
	 */
	private ArrayList<PlanNode> dataNodes;

	/**
	 * 加载布局文件
	 */
	private LayoutInflater inflater;

	/**
	 * 与颜色有关的数组
	 */
	private String[] colors;

	/**
	 * 应用上下文
	 */
	private Context context;
	
	/**
	 * 编辑模式
	 */
	private boolean deleteMode;
	
	/**
	 * 搜索状态
	 */
	private boolean searchState;

	private ArrayList<PlanNode> deleteNodes;
	/**
	 * 初始化组件
	 * 
	 * @param context 
	 */
	public PlanAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Colour strings from resources; only the first is used here, as the fallback for plans
		// without a colour.
		this.colors=this.context.getResources().getStringArray(R.array.new_event_color_array);
		this.deleteNodes=new ArrayList<PlanNode>();
	}

	public void setCallBack(QuickDeleteCallback callBack) {
		this.callBack = callBack;
	}

	public void  setCompletePlanCallBack(CompletePlanCallBack completeCallBack){
		this.completeCallBack = completeCallBack;
	}

	/**
	 * Only flips the flag; rows change on their next bind.
	 */
	public void showDelete(boolean showDelete){
		this.deleteMode = showDelete;
	}

	/**
	 * 设置数据
	 * 
	 * @param dataNodes
	 */
	public void setData(ArrayList<PlanNode> dataNodes) {
		this.dataNodes = dataNodes;
	}
	
	

	/**
	 * Affects both the date text and whether every row shows its date; the width change applies
	 * only to rows inflated while it is true.
	 */
	public void setSearchState(boolean searchState) {
		this.searchState = searchState;
	}

	@Override
	public int getCount() {
		return (dataNodes == null) ? 0 : dataNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return (position < dataNodes.size()) ? dataNodes.get(position) : null;
	}

	@Override
	public long getItemId(int postion) {
		// The row id is the plan's database id, or 0 past the end of the list.
		return (postion < dataNodes.size()) ? dataNodes.get(postion).get_id() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 本地变量声明
		final PlanViewHolder planViewHolder;
		// Read through getItem, so the position has to be inside the list.
		final PlanNode node = (PlanNode) this.getItem(position);
		String tempColor;
		int _y, _m, _d;

		if (convertView == null) {
			planViewHolder = new PlanViewHolder();
			convertView = inflater.inflate(R.layout.cnt_show_plan_ind, null);
			planViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.show_plan_ind_status_icon);
			planViewHolder.date = (TextView) convertView.findViewById(R.id.show_plan_ind_date);
			planViewHolder.weekNum = (TextView) convertView.findViewById(R.id.show_plan_ind_weeknum);
			planViewHolder.content = (TextView) convertView.findViewById(R.id.show_plan_ind_cont);
			planViewHolder.clock = (ImageView) convertView.findViewById(R.id.show_plan_clock);
			planViewHolder.circleImage = (CustomCircleImageView)convertView.findViewById(R.id.custom_circle_img);
			planViewHolder.switchButton = (ImageView) convertView.findViewById(R.id.plan_switch_btn);
			// Applied only when a row is first inflated. A row inflated before search mode began
			// keeps its original date width.
			if(searchState){
				ViewGroup.LayoutParams lp = planViewHolder.date.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				planViewHolder.date.setLayoutParams(lp);
			}
			convertView.setTag(planViewHolder);
		} else {
			planViewHolder = (PlanViewHolder) convertView.getTag();
		}
		
		
		
		// Unlike the note list, the click listener goes on the switch itself rather than the whole
		// row.
		if (deleteMode) {
			planViewHolder.switchButton.setVisibility(View.VISIBLE);
			// Custom nodes get no visible switch, so they can't be picked one by one;
			// selectAllPaintNode skips them too.
			if (node.isCustomNode()) {
				planViewHolder.switchButton.setVisibility(View.GONE);
			}
			if (node.isSelect()) {
				planViewHolder.switchButton.setBackgroundResource(R.drawable.v1_switch_on);
			}else {
				planViewHolder.switchButton.setBackgroundResource(R.drawable.v1_switch_off);
			}
			// The node and switch ride in the switch's tag so the handler acts on whatever plan
			// the recycled row now shows.
			List<Object> tags=new ArrayList<Object>();
			tags.add(node);
			tags.add(planViewHolder.switchButton);
			planViewHolder.switchButton.setTag(tags);
			planViewHolder.switchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					@SuppressWarnings("unchecked")
					List<Object> tags=(List<Object>) v.getTag();
					PlanNode node=(PlanNode) tags.get(0);
					ImageView switchButton=(ImageView) tags.get(1);
					// Flag, image and deleteNodes are changed together so they stay consistent.
					if (node.isSelect()) {
						switchButton.setBackgroundResource(R.drawable.v1_switch_off);
						deleteNodes.remove(node);
						node.setIsSelect(false);
					}else {
						switchButton.setBackgroundResource(R.drawable.v1_switch_on);
						deleteNodes.add(node);
						node.setIsSelect(true);
					}
					// The callback receives false while any plan is selected and true when none
					// are.
					if (deleteNodes!=null&&deleteNodes.size()>0) {
						callBack.setDeleteNote(false);
					}else {
						callBack.setDeleteNote(true);
					}
					
				}
			});
		} else {
			planViewHolder.switchButton.setVisibility(View.GONE);
		}
		tempColor = node.getNew_event_color();
		// An empty colour falls back to the first array entry, converted to hex by ColorUtil.
		if (ActivityLib.isEmpty(tempColor)) {
			tempColor = ColorUtil.rgbToHex(this.colors[0]);
		}

		planViewHolder.circleImage.setBackgroundColor(tempColor);
		// Reset to visible before the hiding checks because rows are recycled.
		planViewHolder.date.setVisibility(View.VISIBLE);
		planViewHolder.weekNum.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the date column's space, so content lines up under a
		// group's first row.
		if(!node.isFirstNode() && !searchState){
			planViewHolder.date.setVisibility(View.INVISIBLE);
			planViewHolder.weekNum.setVisibility(View.INVISIBLE);
		}
		planViewHolder.circleImage.setVisibility(View.VISIBLE);
		planViewHolder.statusIcon.setVisibility(View.VISIBLE);
		// Custom nodes have neither a colour dot nor a status icon.
		if (node.isCustomNode()) {	//当为自定义节点时
			planViewHolder.circleImage.setVisibility(View.GONE);
			planViewHolder.statusIcon.setVisibility(View.GONE);
		}

		// Complete type 0 means unfinished; only then does tapping the icon forward the node.
		if (node.getComplete_type() == 0) {	//未完成
			planViewHolder.statusIcon.setBackgroundResource(R.drawable.v1_plan_status_0);
			// The node is stored on the icon so the shared handler reads the plan currently bound
			// to it.
			planViewHolder.statusIcon.setTag(node);
			planViewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PlanNode tempNode = (PlanNode) view.getTag();
					if(completeCallBack!=null)
						completeCallBack.completePlanCallBack(tempNode);
				}
			});
		} else {//已完成
			planViewHolder.statusIcon.setBackgroundResource(R.drawable.v1_plan_status_1);
			// An empty listener replaces any handler left on a recycled row that showed an
			// unfinished plan.
			planViewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		}

		int ymd = node.getDate_ymd();
		_y = CalendarUtil.getYear(ymd);
		_m = CalendarUtil.getMonth(ymd);
		_d = CalendarUtil.getDay(ymd);

		// Search shows the full formatted date; otherwise only the day, e.g. day 5 shows "5".
		if(searchState){
			planViewHolder.date.setText(CalendarUtil.getScreenDate(_y, _m, _d));
		}else{
			planViewHolder.date.setText("" + _d);
		}
		planViewHolder.weekNum.setText(CalendarUtil.getBriefWeek(node.getDate_ymd()));
		planViewHolder.content.setText(node.getContent());
		// The clock icon shows only when remind_status is non-zero.
		if (node.getRemind_status() == 0) {
			planViewHolder.clock.setVisibility(View.GONE);
		} else {
			planViewHolder.clock.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	

	/**
	 * Gets the tapped PlanNode typed as Object.
	 */
	public interface  CompletePlanCallBack{
		public void completePlanCallBack(Object o);
	}


	/**
	 * 包含计划数据的对象
	 */
	final class PlanViewHolder
	{
		public ImageView statusIcon;
		public TextView date;
		public TextView weekNum;
		public TextView content;
		public ImageView clock;
		public CustomCircleImageView circleImage;
		public ImageView switchButton;
	}


	public ArrayList<PlanNode> getDeletePaintNode(){
		// Returns the live list when it has entries and null when empty, so callers must handle
		// null.
		return this.deleteNodes!=null&&this.deleteNodes.size()>0 ?this.deleteNodes: null;
	}
	
	public void initDeletePaintNode(){
		// Clears the pending list but leaves the nodes' select flags unchanged.
		this.deleteNodes=new ArrayList<PlanNode>();
	}
	/**
	 * 一键全选或者不选
	 * @param enable
	 */
	public void selectAllPaintNode(boolean enable){
		// Rebuilds the list: enable true flags and adds every non-custom plan, false clears the
		// flag on all plans. The callback is not notified.
		this.deleteNodes=new ArrayList<PlanNode>();
		if (this.dataNodes!=null&&dataNodes.size()>0) {
			for(int i=0;i<dataNodes.size();i++){
				PlanNode node=this.dataNodes.get(i);
				if (enable) {
					if (!node.isCustomNode()) {
						node.setIsSelect(enable);
						this.deleteNodes.add(node);
					}
				}else {
					node.setIsSelect(enable);
				}
			}
		}
	}
}
