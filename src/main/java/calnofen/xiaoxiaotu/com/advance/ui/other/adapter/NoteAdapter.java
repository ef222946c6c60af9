/*
 * Backs a list of notes, each row showing a year-month-day date and the note text. When the switch
 * mode is on, tapping a row toggles that note's selection flag and adds it to or removes it from
 * deleteNodes. After each tap the QuickDeleteCallback is told whether any note is still selected.
 * selectAllNoteNode, initDeleteNoteNode and getDeleteNoteNode let the screen select, reset and
 * read that pending-delete list. setData has to run before rows are drawn, and setShowSwitch takes
 * effect the next time rows are bound.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

/**
 * 日记列表适配器
 */
public class NoteAdapter extends BaseAdapter
{
	/**
	 * Must be set before a row is tapped in switch mode, because the click handler calls it
	 * without checking for null.
	 */
	private QuickDeleteCallback callBack; // 快速删除返回

	/**
	 * 日记节点数组
	 */
	private ArrayList<NoteNode> dataNodes;

	/**
	 * 加载布局文件
	 */
	private LayoutInflater inflater;

	/**
	 * 控制是否显示switch
	 */
	private boolean showSwitch;

	/**
	 * 当前绑定的节点
	 */
	private NoteNode selectedNode;
	/**
	 * Applies skin resources to views, looked up by the names stored in skinColors.
	 */
	private SkinResourceUtil skinUtil;

	/**
	 * Notes whose switch is on, in the order they were tapped; the flag on each node and
	 * membership here are toggled together.
	 */
	private ArrayList<NoteNode> deleteNodes;

	/**
	 * Shared by all rows: each newly inflated row adds its three views as keys, and the whole map
	 * is passed to changeSkin each time.
	 */
	private Map<Object, String> skinColors = new HashMap<>();

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public NoteAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		skinUtil = new SkinResourceUtil(context);
		this.deleteNodes = new ArrayList<NoteNode>();
	}

	public void setCallBack(QuickDeleteCallback callBack) {
		this.callBack = callBack;
	}

	/**
	 * 设置数据
	 * 
	 * @param dataNodes
	 */
	public void setData(ArrayList<NoteNode> dataNodes) {
		this.dataNodes = dataNodes;
	}

	/**
	 * 设置switch
	 * 
	 * @param showSwitch
	 */
	public void setShowSwitch(boolean showSwitch) {
		this.showSwitch = showSwitch;
	}

	@Override
	public int getCount() {
		return (dataNodes == null) ? 0 : dataNodes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position at or past the end; dataNodes must already be set.
		return (position < dataNodes.size()) ? dataNodes.get(position) : null;
	}

	@Override
	public long getItemId(int postion) {
		// The row id is the note's database id, or 0 when the position is out of range.
		return (postion < dataNodes.size()) ? dataNodes.get(postion).get_id()
				: 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			holder = new NoteViewHolder();
			convertView = inflater.inflate(R.layout.cnt_show_note_ind, null);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.note_lay);
			holder.content = (TextView) convertView
					.findViewById(R.id.note_show_cont);

			holder.time = (TextView) convertView
					.findViewById(R.id.note_show_time);
			holder.switchButton = (Button) convertView
					.findViewById(R.id.note_switch_btn);
			// The skin is applied only when a row is created, so recycled rows keep the colours
			// they were given then.
			this.skinColors.put(holder.time, "new_color3");
			this.skinColors.put(holder.content, "new_color1");
			this.skinColors.put(holder.layout, "home_bg_selector");
			skinUtil.changeSkin(this.skinColors);
			convertView.setTag(holder);
		} else {
			holder = (NoteViewHolder) convertView.getTag();
		}

		// Overwritten on every bind, so the field holds only the most recently drawn note.
		selectedNode = dataNodes.get(position);
		int ymd = selectedNode.getDate_ymd();
		int _y = CalendarUtil.getYear(ymd);
		int _m = CalendarUtil.getMonth(ymd);
		int _d = CalendarUtil.getDay(ymd);

		// Parts are not zero-padded, so a year of 2020, month 3 and day 5 display as "2020-3-5".
		holder.time.setText(_y + "-" + _m + "-" + _d);
		holder.content.setText(selectedNode.getContent());
		if (showSwitch) {
			holder.switchButton.setVisibility(View.VISIBLE);
			// The switch image is redrawn from the node's own flag so a recycled row never shows a
			// stale state.
			if (selectedNode.isSelect()) {
				holder.switchButton.setBackgroundResource(R.drawable.v1_switch_on);
			}else {
				holder.switchButton.setBackgroundResource(R.drawable.v1_switch_off);
			}
			// The node and its button travel in the row's tag, and the click handler reads both
			// back from there.
			List<Object> tags = new ArrayList<Object>();
			tags.add(selectedNode);
			tags.add(holder.switchButton);
			holder.layout.setTag(tags);
			holder.layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					@SuppressWarnings("unchecked")
					List<Object> tag = (List<Object>) v.getTag();
					NoteNode note = (NoteNode) tag.get(0);
					Button button = (Button) tag.get(1);
					if (note.isSelect()) {
						button.setBackgroundResource(R.drawable.v1_switch_off);
						deleteNodes.remove(note);
						note.setIsSelect(false);
					}else {
						button.setBackgroundResource(R.drawable.v1_switch_on);
						deleteNodes.add(note);
						note.setIsSelect(true);
					}
					// The callback receives false while at least one note is selected and true
					// once none are.
					if (deleteNodes != null && deleteNodes.size() > 0) {
						callBack.setDeleteNote(false);
					}else {
						callBack.setDeleteNote(true);
					}
				}
			});
		} else {
			// Outside switch mode the row is made unclickable and its tag is cleared, so a
			// recycled row can't toggle a note.
			holder.switchButton.setVisibility(View.GONE);
			holder.layout.setOnClickListener(null);
			holder.layout.setClickable(false);
			holder.layout.setTag(null);
		}
		return convertView;
	}

	public ArrayList<NoteNode> getDeleteNoteNode(){
		// Returns the live list itself when it has entries and null when it is empty, so callers
		// must handle null.
		return deleteNodes!=null&&deleteNodes.size()>0?deleteNodes:null;
	}

	public void initDeleteNoteNode(){
		// Empties the pending list but leaves each node's select flag as it was.
		this.deleteNodes=new ArrayList<NoteNode>();
	}
	/**
	 * 一键全选或者不选
	 * @param enable
	 */
	public void selectAllNoteNode(boolean enable){
		// Starts a fresh list; with enable true every note is flagged and added, with false only
		// the flags are cleared. The callback is not notified here.
		this.deleteNodes=new ArrayList<NoteNode>();
		if (dataNodes!=null&&dataNodes.size()>0) {
			for(int i=0;i<dataNodes.size();i++){
				NoteNode node=this.dataNodes.get(i);
				if (enable) {
					node.setIsSelect(enable);
					deleteNodes.add(node);
				}else {
					node.setIsSelect(enable);
				}
			}
		}
	}

	class NoteViewHolder {
		public RelativeLayout layout;
		public TextView time;
		public TextView content;
		public Button switchButton;
	}
}
