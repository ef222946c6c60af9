/*
 * Feeds a legend list for per-category totals. setParams takes a cost (0) or income (1) flag, the
 * category nodes and parallel identifiers and moneys arrays; refreshData loads the icon set for
 * the flag, sums moneys into totalMoney, calls sortMoney and notifies. sortMoney builds
 * sortedTypeNodes aligned with identifiers, then orders all three by money from largest to
 * smallest. getView shows each row's icon, name, share of the total as a percentage and the amount
 * with two decimals.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class PieListAdapter extends BaseAdapter {

	private List<AccountTypeNode> typeNodes;// 原始分类,包含所有的
	
	/**
	 * After sortMoney runs it holds one entry per identifier, with null where no node had that
	 * identifier or its icon index was out of range.
	 */
	private List<AccountTypeNode> sortedTypeNodes;// 排序后的分类,支出图标到支出内容的映射关系
	
	private int[] icons; // id只包含支出或收入的图标合集
	
	private String[] identifiers;
	private float[] moneys;
	
	private Context context;
	private String tag = "PieListAdapter";
	private String[] costContents;
	private String[] incomeContents;
	/**
	 * The flag also picks the fallback row for an empty identifier: entry 22 of the icons and cost
	 * labels, or entry 6 of the icons and income labels.
	 */
	private int type = 0; // 0,支出,1,收入
	private float totalMoney;
	private NumberFormat percentFormat;
	private Map<Object, String> skinMap = new HashMap<Object, String>();
	private SkinResourceUtil skinResourceUtil;
	
	public PieListAdapter(Context context) {
		this.context = context;
		
		costContents = context.getResources().getStringArray(R.array.pay_content);
		incomeContents = context.getResources().getStringArray(R.array.income_content);
		
		percentFormat = NumberFormat.getPercentInstance();
		// At least two fraction digits, so a share of 0.1234 shows as 12.34 percent in the
		// locale's percent format.
		percentFormat.setMinimumFractionDigits(2);
		skinResourceUtil = new SkinResourceUtil(context);
	}

	/**
	 * 设置数据源
	 * 
	 * @param type 收入or支出
	 * @param typeNodes 分类表
	 * @param identifiers 分类表里的唯一标识
	 * @param moneys 每种分类对应的总金额
	 */
	public void setParams(int type, List<AccountTypeNode> typeNodes, String[] identifiers, float[] moneys) {
		this.type = type;
		this.typeNodes = typeNodes;
		// The arrays are kept by reference, so sortMoney reorders the caller's identifiers and
		// moneys in place.
		this.identifiers = identifiers;
		this.moneys = moneys;
		refreshData();
	}
	
	private void refreshData() {
		this.icons = TypeUtil.getTypeIcon(type);
		// Reset before summing so repeated setParams calls do not accumulate old totals.
		totalMoney = 0;
		
		if (moneys != null) {
			for (float i : moneys) {
				totalMoney += i;
			}
		}
		
		sortMoney();
		this.notifyDataSetChanged();
	}
	
	/**
	 * 排序
	 */
	public void sortMoney() {
		// Rebuilt from scratch on every call; with moneys or typeNodes null it stays empty, and
		// getView then returns each row unfilled.
		sortedTypeNodes = new ArrayList<AccountTypeNode>();
		
		if (moneys != null && typeNodes != null) {
			
			for (int i = 0; i < typeNodes.size(); i++)
				LogUtil.d(tag, "typeNodes[" + i + "]=" + typeNodes.get(i).toString());
			
			// A node is kept only when its identifier matches and its icon index is in range.
			// Otherwise null is added, so sortedTypeNodes stays as long as identifiers.
			for (int i = 0; i < identifiers.length; i++) {
				String identifier = identifiers[i];
				int before = sortedTypeNodes.size();
				
				for (int j = 0; j < typeNodes.size(); j++) {
					AccountTypeNode node = typeNodes.get(j);
					if (node.getIdentifier().equals(identifier)) {
						if (node.getTypeIcon() < icons.length)
							sortedTypeNodes.add(node);
						break;
					}
				}
				if (sortedTypeNodes.size() == before)
					sortedTypeNodes.add(null);
			}
			
			// Each later, larger amount is swapped into slot i, and the identifier and node swap
			// with it so all three stay aligned; moneys [5, 20, 10] become [20, 5, 10] and then
			// [20, 10, 5]. It requires moneys to be no longer than identifiers.
			for (int i = 0; i < moneys.length; i++) {
				for (int j = i + 1; j < moneys.length; j++) {
					if (moneys[i] < moneys[j]) {
						AccountTypeNode temp = sortedTypeNodes.get(j);
						String tempString = identifiers[j];
						float f = moneys[j];
						identifiers[j] = identifiers[i];
						identifiers[i] = tempString;
						moneys[j] = moneys[i];
						moneys[i] = f;
						sortedTypeNodes.set(j, sortedTypeNodes.get(i));
						sortedTypeNodes.set(i, temp);
					}
				}
			}

		}
	}

	@Override
	public int getCount() {
		// The row count comes from identifiers, so moneys must have at least as many entries as
		// identifiers.
		return identifiers != null ? identifiers.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return identifiers != null ? identifiers[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.cnt_account_pie_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.type_icon);
			holder.typeText = (TextView) convertView.findViewById(R.id.type_content);
			holder.scaleText = (TextView) convertView.findViewById(R.id.type_scale);
			holder.moneyText = (TextView) convertView.findViewById(R.id.type_money);
			skinMap.put(convertView.findViewById(R.id.pie_item_root), "rectangle_top_selector");
			skinMap.put(holder.typeText, "new_color1");
			skinMap.put(holder.scaleText, "new_color3");
			skinMap.put(holder.moneyText, "new_color3");
			skinResourceUtil.changeSkin(skinMap);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String identifier = identifiers[position];
		
		// Rows with no matching node, other than the empty identifier, are returned unfilled.
		if (position >= sortedTypeNodes.size()
				|| (sortedTypeNodes.get(position) == null && !ActivityLib.isEmpty(identifier)))
			return convertView;
		
		// An empty identifier gets the fallback icon and label for the current flag instead of a
		// node lookup.
		if (ActivityLib.isEmpty(identifier)) {
			if (type == 0) {
				holder.icon.setImageResource(icons[22]);
				holder.typeText.setText(costContents[22]);
			} else {
				holder.icon.setImageResource(icons[6]);
				holder.typeText.setText(incomeContents[6]);
			}
		} else {
			if (sortedTypeNodes.get(position).getTypeIcon() < icons.length)
				holder.icon.setImageResource(icons[sortedTypeNodes.get(position).getTypeIcon()]);
			holder.typeText.setText(sortedTypeNodes.get(position).getTypeName());
		}
		
		// The share is money over totalMoney; 25 out of 200 gives 0.125, shown as 12.50 percent,
		// and the amount shows as 25.00.
		float money = moneys[position];
		holder.scaleText.setText(percentFormat.format(money / totalMoney));
		holder.moneyText.setText(String.format("%.2f", money));
		
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView typeText, scaleText, moneyText;
	}
}
