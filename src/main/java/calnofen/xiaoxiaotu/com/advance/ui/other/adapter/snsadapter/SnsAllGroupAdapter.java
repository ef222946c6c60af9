/*
 * Shows a two-level expandable list: each top row is an AllGroupNode category and its children are
 * the GroupNode entries inside that category's cat_group_list. setList must supply the data before
 * the list asks for counts; it also sizes expandedFlags with one slot per category. Group rows
 * show the category's icon, name, introduction and an up/down arrow, while child rows show one
 * group with a button that adds or quits it through the listeners from setAddGroupListener and
 * setQuitGroupListener. onGroupExpanded and onGroupCollapsed keep expandedFlags in step and tell
 * OnGroupStateListener whether any category is still open.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AllCatGroupsNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AllGroupNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupNode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.AddGroupListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.QuitGroupListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class SnsAllGroupAdapter extends BaseExpandableListAdapter{

	private String logTag = "SnsAllGroupAdapter";
	private Context context;
	private List<AllGroupNode> groups;
	
	/**
	 * Maps views of group rows to skin resource names; entries pile up, one set per inflated row,
	 * and the whole map is handed to changeSkin each time.
	 */
	public Map<Object ,String> mapSkin = new HashMap<Object, String>();
	/**
	 * Same as mapSkin, but for child rows, which use "sns_common_selector" as their background.
	 */
	public Map<Object ,String> mapSkin2 = new HashMap<Object, String>();
	//标志对应position的父条目是否展开状态
	private int[] expandedFlags;

	/**
	 * Called after each expand or collapse with no null check, so it must be set before any group
	 * is expanded in a non-empty list.
	 */
	private OnGroupStateListener groupStateListener;

	private SkinResourceUtil skinUtil;

	private AddGroupListener addGroupListener;// 添加小组

	private QuitGroupListener quitGroupListener;// 退出小组

	public SnsAllGroupAdapter(Context context){
		this.context = context;
		skinUtil = new SkinResourceUtil(context);
	}

	public void setOnGroupStateListener(OnGroupStateListener l){
		this.groupStateListener = l;
	}


	/**
	 * The flags array is only replaced when the new list is non-empty; a null or empty list keeps
	 * the earlier array.
	 */
	public void setList(List<AllGroupNode> list) {
		this.groups = list;
		

		if(list != null && list.size() >0){
			//生成保存对应position的条目展开状态的数组
			expandedFlags = new int[list.size()];
		}

	}
	
	public void setAddGroupListener(AddGroupListener l){
		this.addGroupListener  = l;
	}
	
	public void setQuitGroupListener(QuitGroupListener l){
		this.quitGroupListener  = l;
	}

	/**
	 * 获得条目个数
	 */
	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}
	/**
	 * 获得子条目条目个数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when either the category's container or its inner list is null, so that
		// category expands to nothing.
		AllCatGroupsNodes groupsNodes = groups.get(groupPosition).getCat_group_list();
		
		if(groupsNodes != null){
			if(groupsNodes.getCatGroupNode() != null) {
				return groupsNodes.getCatGroupNode().size();
			}
		}
    	return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		AllCatGroupsNodes groupsNodes = groups.get(groupPosition).getCat_group_list();
		
		if(groupsNodes != null){
			if(groupsNodes.getCatGroupNode() != null) {
				return groupsNodes.getCatGroupNode().get(childPosition);
			}
		}
		return null;
	}

	/**
	 * Ids are plain positions, so child ids repeat from one group to the next.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Caches the row's views in its tag so a recycled row skips findViewById; both row layouts use
	 * it, and pointing is the arrow in group rows but the add/exit button in child rows.
	 */
	class ItemHolder{
		public ImageView icon;
		public TextView name;
		public TextView topicNum;
		public ImageView pointing;
		public RelativeLayout levelLayout;
		public ImageView divider;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {

		ItemHolder holder;

		// Inflation and skinning happen only for new rows; a recycled row keeps the skin it got
		// when it was inflated.
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sns_all_group_item, null);
			
			holder.icon = (ImageView) convertView.findViewById(R.id.sns_portrait);
			holder.name = (TextView ) convertView.findViewById(R.id.sns_group_name);
			holder.topicNum = (TextView ) convertView.findViewById(R.id.sns_topic_num);
			holder.pointing = (ImageView) convertView.findViewById(R.id.sns_group_pointing);
			holder.levelLayout = (RelativeLayout) convertView.findViewById(R.id.group_level_item_rl01);
			holder.divider = (ImageView) convertView.findViewById(R.id.list_driver);
			
			//皮肤设置			
			mapSkin.put(convertView.findViewById(R.id.all_group_item_lay), "sns_allgroup_selector");
			mapSkin.put(holder.name, "new_color1");
			mapSkin.put(holder.topicNum, "new_color3");	
			mapSkin.put(holder.divider, "new_color6_30C");	
			
			// changeSkin receives every entry registered so far, including views from rows
			// inflated earlier.
			skinUtil.changeSkin(mapSkin);
			
			convertView.setTag(holder);
		}else {
			holder = (ItemHolder)convertView.getTag();
		}

		AllGroupNode groupNode = groups.get(groupPosition);

		if (groupNode != null) {
			if(holder.icon != null){
				
			
			AllGroupNode gnode = groupNode;
			ImageLoaderManager.getInstance().displayImage(gnode.getIcon_large(), holder.icon,ImageLoaderManager.getInstance().generRoundOption(R.drawable.sns_all_group_cat_portrait) );
			}
			if (holder.name != null) {
				holder.name.setText(groupNode.getCname());
			}

			// isExpanded comes from the list itself, so the arrow follows the real state, not
			// expandedFlags.
			if (isExpanded) {
				holder.pointing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drop_up));
			}else{
				holder.pointing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drop_down));
			}
			
			// Despite its name, topicNum shows the category's introduction text here.
			if (holder.topicNum != null) {
				holder.topicNum.setText(groupNode.getIntroduction());
			}
			

		}
		
		return convertView;
	}

	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sns_all_group_sec_item, null);
			
			holder.icon = (ImageView) convertView.findViewById(R.id.sns_portrait);
			holder.name = (TextView ) convertView.findViewById(R.id.sns_group_name);
			holder.topicNum = (TextView ) convertView.findViewById(R.id.sns_topic_num);
			holder.pointing = (ImageView) convertView.findViewById(R.id.sns_group_pointing);
			holder.levelLayout = (RelativeLayout) convertView.findViewById(R.id.group_level_item_rl01);
			holder.divider = (ImageView) convertView.findViewById(R.id.list_driver);
			
			//皮肤设置			
			mapSkin2.put(convertView.findViewById(R.id.all_group_item_lay), "sns_common_selector");
			mapSkin2.put(holder.name, "new_color1");
			mapSkin2.put(holder.topicNum, "new_color3");	
			mapSkin2.put(holder.divider, "new_color6_30C");	
			
			skinUtil.changeSkin(mapSkin2);
			convertView.setTag(holder);
		}else {
			holder = (ItemHolder)convertView.getTag();
		}
		
		// Reads the child with no null checks, relying on getChildrenCount having returned a
		// non-zero count for this group.
		final GroupNode groupNode = groups.get(groupPosition).getCat_group_list().getCatGroupNode().get(childPosition);



		if(holder.icon != null){
			
			ImageLoaderManager.getInstance().displayImage(groupNode.getCover(), holder.icon,ImageLoaderManager.getInstance().generRoundOption(R.drawable.sns_all_group_cat_portrait) );
		}
		if (holder.name != null) {
			holder.name.setText(groupNode.getName());
		}

		if (holder.topicNum != null) {
			holder.topicNum.setText(groupNode.getIntroduction());
		}
		
		holder.pointing.setVisibility(View.VISIBLE);
		
		// is_followed 0 shows the add icon and 1 the exit icon; the node goes into the button's
		// tag so the click handler acts on the node bound most recently.
		if(groupNode.getIs_followed() == 0){
			if(holder.pointing != null){
				
				holder.pointing.setBackgroundDrawable(skinUtil.getResApkDrawable("add", R.drawable.add));
				holder.pointing.setTag(groupNode);
				holder.pointing.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 // Both buttons log "add_exit_group", with addExitGroup "0" for joining
						 // and "1" for quitting.
						 GroupNode groupNode = (GroupNode) v.getTag();
						 addGroupListener.addGroup(groupNode);
						 HashMap<String, String> map = new HashMap<String, String>();
						 map.put("addExitGroup", "0");
						 PinkClickEvent.onEvent(context, "add_exit_group", map);
					}
				});
			}
		}else if (groupNode.getIs_followed() == 1){
			
			if(holder.pointing != null){
				holder.pointing.setBackgroundDrawable(skinUtil.getResApkDrawable("exit", R.drawable.exit));
				holder.pointing.setTag(groupNode);
				holder.pointing.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GroupNode groupNode = (GroupNode) v.getTag();
						quitGroupListener.quitGroup(groupNode);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("addExitGroup", "1");
						PinkClickEvent.onEvent(context, "add_exit_group", map);
					}
				});
			}
		}
		
		
		return convertView;
		
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		// Skipped with no data, since expandedFlags may then not exist.
		if(groups != null && groups.size() > 0){
			//标志对应position的条目已展开
			expandedFlags[groupPosition] = 1;

			//当生成的数组中有一项为true时，表明当前listview中还有展开的条目
			boolean isAllClosed = true ;
			for(int i = 0 ; i < groups.size() ; i ++){
				if(expandedFlags[i] == 1){
					isAllClosed = false;
					break;
				}
			}
			//展开条目时必定有展开的条目
			groupStateListener.setGroupExpanded(true);
		}

		super.onGroupExpanded(groupPosition);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		if(groups != null && groups.size() > 0){
			expandedFlags[groupPosition] = 0;

			//当生成的数组中有一项为true时，表明当前listview中还有展开的条目
			boolean hasExpanded = true ;
			// Stops at the first open slot with true; if every slot is 0 the last pass leaves
			// false. Example: flags {0,1,0} gives false at i=0, then true at i=1, and the loop
			// breaks.
			for(int i = 0 ; i < groups.size() ; i ++){
				if(expandedFlags[i] == 0){
					hasExpanded = false;
				}else{
					hasExpanded = true;
					break;
				}
			}
			groupStateListener.setGroupExpanded(hasExpanded);
		}

		super.onGroupCollapsed(groupPosition);
	}

	/**
	 * Implemented by the host to learn whether any category is open after a change.
	 */
	public interface OnGroupStateListener{
		void setGroupExpanded( boolean hasExpanded);
	}
}
