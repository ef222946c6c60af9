/*
 * Binds bookkeeping records to an expandable list grouped by day: each group row shows a formatted
 * date with a suffix from XxtChineseCalendar and the day's cost and income totals, and each child
 * row shows one record's category icon and name, signed amount and note. setParams splits the
 * category nodes into income (flag 1) and cost (flag 0) lists through TypeUtil, stores two
 * parallel lists (group i in dateGroups owns child list i in accountBookNodes), then notifies and
 * expands the groups. Binding each group row also reports that row's year and month to the
 * optional ListDateChangeListener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.PinnedHeaderExpandableListView;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.util.datetime.XxtChineseCalendar;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.math.BigDecimalUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class MoneyAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Held only so expandAllGroups can open the groups after new data arrives.
	 */
	private PinnedHeaderExpandableListView listView;
	
	/**
	 * Category nodes filled by setParams; the child rows search them by identifier to find an icon
	 * index and a display name.
	 */
	private ArrayList<AccountTypeNode> incomeTypes, costTypes;
	/**
	 * Each map must hold Integer values under "year", "month" and "day" and Float values under
	 * "in" and "out"; getGroupView casts and unboxes them, so a missing key ends in a
	 * NullPointerException.
	 */
	private List<Map<String, Object>> dateGroups;
	/**
	 * Parallel to dateGroups: entry i lists the records drawn under group i, and a null entry
	 * counts as zero children.
	 */
	private List<List<AccountBookNode>> accountBookNodes;
	//收入的分类图标
	private int[] incomeIcons;
	//支出的分类图标
	private int[] costIcons;
	
	/**
	 * Cost labels from R.array.pay_content, read at the same index as costIcons; entry 22 of both
	 * is used for records without a type.
	 */
	private String[] costContents;
	
	/**
	 * Income labels from R.array.income_content, read in step with incomeIcons; entry 6 of both is
	 * used for records without a type.
	 */
	private String[] incomeContents;
	/**
	 * Keyed by inflated view, valued by a skin resource name. Entries are added on every inflation
	 * and never removed, so each changeSkin call re-applies the skin to every row view inflated so
	 * far.
	 */
	private Map<Object, String> childSkinMap = new HashMap<Object, String>();
	private Map<Object, String> groupSkinMap = new HashMap<Object, String>();
	/**
	 * Holds 7 in dp until the constructor converts it to pixels; it indents the note text when a
	 * record has attachments.
	 */
	private int notePadding = 7;
	
	private SkinResourceUtil skinResourceUtil;
	
	public MoneyAdapter(Context context, PinnedHeaderExpandableListView listView) {
		super();
		this.context = context;
		this.listView = listView;
		
		incomeIcons = ImgResArray.getIncomeTypeIcon();
		costIcons = ImgResArray.getCostTypeIcon();
		
		costContents = context.getResources().getStringArray(R.array.pay_content);
		incomeContents = context.getResources().getStringArray(R.array.income_content);
		
		// Converted once here, so later setPadding calls already receive pixels.
		notePadding = DensityUtils.dp2px(context, notePadding);
		
		skinResourceUtil = new SkinResourceUtil(context);
	}
	
	/**
	 * Optional; while null, group binding makes no callback.
	 */
	private ListDateChangeListener dateChangeListener;
	
	public void setListDateChangeListener(ListDateChangeListener dateChangeListener) {
		this.dateChangeListener = dateChangeListener;
	}

	/**
	 * Receives the year and month exactly as stored in the group map being bound, not the month-1
	 * form passed to the calendar.
	 */
	public interface ListDateChangeListener {
		void refreshDate(int year, int month);
	}
	
	/**
	 * The two lists are kept by reference rather than copied, so later changes to them show up
	 * after the next notify.
	 */
	public void setParams(List<AccountTypeNode> accountTypeNodes, 
			List<Map<String, Object>> dateGroups, List<List<AccountBookNode>> accountBookNodes) {
		this.incomeTypes = TypeUtil.getTypeNodes(accountTypeNodes, 1);
		this.costTypes = TypeUtil.getTypeNodes(accountTypeNodes, 0);
		this.dateGroups = dateGroups;
		this.accountBookNodes = accountBookNodes;
		expandAllGroups();
	}
	
	/**
	 * Notifying first makes the list view count rows from the new data before the loop expands
	 * positions 0 up to that count.
	 */
	private void expandAllGroups() {
		this.notifyDataSetChanged();  
		int groupCount = listView.getCount();  
		for (int i = 0; i < groupCount; i++) {  
			listView.expandGroup(i);
		}
	}
	
	@Override
	public int getGroupCount() {
		return dateGroups != null ? dateGroups.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 rather than throwing when the lists are unset, the group index is past the end
		// of dateGroups, or the group's child list is null.
		return accountBookNodes != null && groupPosition < getGroupCount() && accountBookNodes.get(groupPosition) != null ? accountBookNodes.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null != dateGroups ? dateGroups.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null != accountBookNodes && null != dateGroups && accountBookNodes.get(groupPosition) != null ? accountBookNodes.get(groupPosition).get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds returns false, so the list view cannot track
		// rows across data changes by id.
		return null != dateGroups ? groupPosition : 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return null != accountBookNodes && null != dateGroups ? childPosition : 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		// Only a freshly inflated row registers its background with the skin map; a reused row
		// keeps the skin it already received.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.cnt_account_expand_group_item, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.dateText = (TextView) convertView.findViewById(R.id.group_date);
			groupViewHolder.moneyText = (TextView) convertView.findViewById(R.id.group_money_detail);
			groupSkinMap.put(convertView.findViewById(R.id.group_bg), "account_list_group_bg");
			skinResourceUtil.changeSkin(groupSkinMap);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		int year = (Integer)dateGroups.get(groupPosition).get("year");
		int month = (Integer)dateGroups.get(groupPosition).get("month") ;
		int day = (Integer)dateGroups.get(groupPosition).get("day");
		float totalIn = (Float)dateGroups.get(groupPosition).get("in");
		float totalOut = (Float)dateGroups.get(groupPosition).get("out");
		
	    // The calendar gets month-1 while RegularUtil.getDate and the listener get the stored
	    // month; a group stored with month 3 reaches the calendar as 2.
	    XxtChineseCalendar c = new XxtChineseCalendar(year, month-1, day);
	    
	    LogUtil.d("XxtChineseCalendar", "year="+year+" , month= "+month+" , day="+day);
	    
	    // Fires on every bind, so while the user scrolls, the listener keeps receiving the month
	    // of whichever group row was drawn most recently.
	    if(dateChangeListener != null)
	    	dateChangeListener.refreshDate(year, month);
	    
	    String dateStr = RegularUtil.getDate(year, month, day, context);
	    groupViewHolder.dateText.setText(dateStr + " " + c.getChinese(7));
		// The second argument selects income (1) or cost (0) formatting of the day's total.
		String totalIncome = RegularUtil.getTotalMoney(totalIn, 1, context);
		String totalCost = RegularUtil.getTotalMoney(totalOut, 0, context);
		// When one formatted total is the empty literal only the other is shown, and when both are
		// empty the text is blank; otherwise cost comes first, then the R.string.ui_cn_douhao
		// separator, then income.
		String total = "";
		if (totalIncome == "" || totalCost == "") {
			if (totalIncome != "") total = totalIncome;
			else if (totalCost != "") total = totalCost;
		} else {
			total = totalCost + 
					context.getString(R.string.ui_cn_douhao) + totalIncome;
		}
		groupViewHolder.moneyText.setText(total);
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (null == convertView) {
			childViewHolder = new ChildViewHolder();
			convertView = View.inflate(context, R.layout.cnt_account_expand_child_item, null);
			childViewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.child_type);
			childViewHolder.typeText = (TextView) convertView.findViewById(R.id.child_type_text);
			childViewHolder.hasImage = (ImageView) convertView.findViewById(R.id.child_has_image);
			childViewHolder.moneyText = (TextView) convertView.findViewById(R.id.child_money);
			childViewHolder.noteText = (TextView) convertView.findViewById(R.id.child_note);
			childViewHolder.noteParent = (LinearLayout) convertView.findViewById(R.id.child_note_parent);
			childViewHolder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottom_rl);
			childViewHolder.childLine = convertView.findViewById(R.id.child_line);
			childSkinMap.put(convertView.findViewById(R.id.account_child_root), "white");
			childSkinMap.put(convertView.findViewById(R.id.bottom_iv), "account_list_bottom");
			skinResourceUtil.changeSkin(childSkinMap);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		
		List<AccountBookNode> childList = accountBookNodes.get(groupPosition);
		// The bottom layout appears only under the last child of the last group; the divider below
		// is hidden under the last child of every group.
		AccountBookNode accountNode = childList.get(childPosition);
		
		//是最后一个子项
		if (accountBookNodes.size() == groupPosition + 1 
				&& childList.size() == childPosition + 1)
			childViewHolder.bottomLayout.setVisibility(View.VISIBLE);
		else 
			childViewHolder.bottomLayout.setVisibility(View.GONE);
		
		if (childList.size() == childPosition + 1)
			childViewHolder.childLine.setVisibility(View.GONE);
		else 
			childViewHolder.childLine.setVisibility(View.VISIBLE);
		
		// Money type 0 takes the cost path (cost categories, money_pay color, leading "-"); any
		// other value takes the income path.
		if (accountNode.getMoney_type() == 0) {
			if (ActivityLib.isEmpty(accountNode.getType())) {
				childViewHolder.typeIcon.setImageResource(costIcons[22]);
				childViewHolder.typeText.setText(costContents[22]);
			} else {
				// Linear search by identifier; only the first match is used. When nothing matches,
				// or the icon index is out of range, the reused row keeps its previous icon and
				// text.
				if (!ActivityLib.isEmpty(costTypes)) {
					String type = accountNode.getType();
					for (AccountTypeNode node : costTypes) {
						if (node.getIdentifier().equals(type)) {
							if (node.getTypeIcon() < costIcons.length)
								childViewHolder.typeIcon.setImageResource(costIcons[node.getTypeIcon()]);
							childViewHolder.typeText.setText(node.getTypeName());
							break;
						}
					}
				}
			}
			childViewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.money_pay));
			// The amount is price times number from BigDecimalUtil.mul, turned into a string and
			// formatted by showMoney; price 12.5 with number 2 gives 25, shown with a leading "-".
			childViewHolder.moneyText.setText("-" + BigDecimalUtil.showMoney(BigDecimalUtil.mul(accountNode.getPrice(), accountNode.getNumber(), 2)+""));
		} else {
			// Mirrors the cost path with the income categories, fallback entry 6, the money_get
			// color and a leading "+".
			if (ActivityLib.isEmpty(accountNode.getType())) {
				childViewHolder.typeIcon.setImageResource(incomeIcons[6]);
				childViewHolder.typeText.setText(incomeContents[6]);
			} else {
				if (!ActivityLib.isEmpty(incomeTypes)) {
					String type = accountNode.getType();
					for (AccountTypeNode node : incomeTypes) {
						if (node.getIdentifier().equals(type)) {
							if (node.getTypeIcon() < incomeIcons.length)
								childViewHolder.typeIcon.setImageResource(incomeIcons[node.getTypeIcon()]);
							childViewHolder.typeText.setText(node.getTypeName());
							break;
						}
					}
				}
			}
			childViewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.money_get));
			childViewHolder.moneyText.setText("+" + BigDecimalUtil.showMoney(BigDecimalUtil.mul(accountNode.getPrice(), accountNode.getNumber(), 2)+""));
		}
		
		childViewHolder.noteText.setText(accountNode.getContent());
		
		// When attachments exist, the note area and image marker always show, even for an empty
		// note, and the note is indented by notePadding.
		Attachments attachments = accountNode.getAttachments();
		if (attachments != null && attachments.getCount() > 0) {
			childViewHolder.noteParent.setVisibility(View.VISIBLE);
			childViewHolder.hasImage.setVisibility(View.VISIBLE);
			childViewHolder.noteText.setPadding(notePadding, 0, 0, 0);
		} else {
			childViewHolder.hasImage.setVisibility(View.GONE);
			if (ActivityLib.isEmpty(accountNode.getContent()))
				childViewHolder.noteParent.setVisibility(View.GONE);
			else {
				childViewHolder.noteParent.setVisibility(View.VISIBLE);
				// Padding is reset to 0 because a reused row may still carry the indent from an
				// attachment row.
				childViewHolder.noteText.setPadding(0, 0, 0, 0);
			}
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list deliver click events for child rows.
		return true;
	}
	
	static class GroupViewHolder{
		TextView dateText,moneyText;
	}
	
	static class ChildViewHolder{
		ImageView typeIcon, hasImage;
		TextView typeText, moneyText, noteText;
		LinearLayout noteParent;
		RelativeLayout bottomLayout;
		View childLine;
	}

}
