/*
 * Feeds a list of AccountTypeNode entries to an Android list widget, showing each category's name
 * with an icon. setAccountTypeNodes stores the list by reference, picks the icon array from the
 * first entry's money type, and refreshes the view. getView then indexes that array by each node's
 * icon number. remove and insert edit that same list in place and refresh, so the list the caller
 * passed in changes too.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class TypeSortAdapter extends BaseAdapter {
    // 数据
    private List<AccountTypeNode> accountTypeNodes;
    private Context context;
    /**
     * Drawable ids indexed by AccountTypeNode.getTypeIcon(). It stays null until a non-empty list
     * has been set.
     */
    private int[] typeIcons;

    public TypeSortAdapter(Context context) {
        this.context = context;
    }

    public void setAccountTypeNodes(List<AccountTypeNode> accountTypeNodes) {
        this.accountTypeNodes = accountTypeNodes;
        if (!ActivityLib.isEmpty(accountTypeNodes)) {
            // Only the first node's money type is read. MONEY_OUT selects the cost icons and any
            // other value selects the income icons.
            typeIcons = TypeUtil.getTypeIcon(accountTypeNodes.get(0).getMoneyType());
        }
        notifyDataSetChanged();
    }

    public List<AccountTypeNode> getAccountTypeNodes() {
        return accountTypeNodes;
    }

    @Override
    public int getCount() {
        return accountTypeNodes != null ? accountTypeNodes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions come straight from the list without a range check, and the result is null only
        // when no list has been set.
        return accountTypeNodes != null ? accountTypeNodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {// 可见范围内的View为空的时候只new一次
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.account_type_drag_item, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.type_content);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.type_delete);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
            holder.sortIcon = (ImageView) convertView.findViewById(R.id.type_sort);
            // The holder is stored as the view's tag, so a recycled row skips the findViewById
            // lookups on later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountTypeNode node = accountTypeNodes.get(position);
        holder.contentText.setText(node.getTypeName());

        // An icon number at or beyond the array length leaves the ImageView as it is instead of
        // throwing.
        if (node.getTypeIcon() < typeIcons.length) {
            holder.typeIcon.setImageResource(typeIcons[node.getTypeIcon()]);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView contentText;
        ImageView deleteIcon;
        ImageView typeIcon;
        ImageView sortIcon;
    }

    /**
     * 在指定位置删除元素
     * 
     * @param position
     */
    public void remove(int position) {
        // Later items shift down one index, and the shared list reference means the caller's list
        // loses the entry as well.
        accountTypeNodes.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 在指定位置插入元素
     * 
     * @param node
     * @param position
     */
    public void insert(AccountTypeNode node, int position) {
        // Items at position and after shift up one index; position may equal the size to append at
        // the end.
        accountTypeNodes.add(position, node);
        notifyDataSetChanged();
    }

}
