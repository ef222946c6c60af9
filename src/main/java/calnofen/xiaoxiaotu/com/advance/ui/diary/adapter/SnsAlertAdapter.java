/*
 * Supplies a popup menu list of strings. Every row uses the plain button layout, except that when
 * there are two or more entries and the last one is non-empty, the last row uses the cancel
 * layout. Row types are fixed in the constructor in itemTypes, which runs parallel to items.
 * getView reuses a recycled row only when its tagged type matches, and it hides rows whose text is
 * empty.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;

public class SnsAlertAdapter extends BaseAdapter {
    /**
     * The constructor stores only TYPE_BUTTON (the array default, 0) and TYPE_CANCEL in itemTypes.
     */
    public static final int TYPE_BUTTON = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_EXIT = 2;
    public static final int TYPE_CANCEL = 3;
    private Context context;
    private List<String> items;
    private boolean buttonsDisabled = false;
    private int[] itemTypes;

    static class ItemViewHolder {
        TextView textView;
        int type;
    }

    /**
     * A null or empty array gives an empty list and no rows. A single entry never becomes a cancel
     * row, because the check needs at least two.
     */
    public SnsAlertAdapter(Context _context, String[] _items) {
        String cancleTxt ="";
        if(_items==null||_items.length==0){
            items=new ArrayList<String>();
        }else{
            items = Util.stringsToList(_items);
        }
    	if(items.size() >=2){
    		cancleTxt =_items[items.size()-1];
    	}
        itemTypes = new int[items.size()];
        context = _context;
        if(cancleTxt!=null&&!cancleTxt.equals("")){
        	itemTypes[items.size()-1] =TYPE_CANCEL;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        if (position == 0 && buttonsDisabled) {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final String item = (String) getItem(position);
        int itemViewType = itemTypes[position];
        boolean needToReload = view == null;
        // A recycled view is rebuilt when its holder's type differs, since button and cancel rows
        // inflate different layouts.
        needToReload = needToReload ? needToReload : ((ItemViewHolder) view.getTag()).type != itemViewType;
        if (needToReload) {
            ItemViewHolder itemViewHolder = new ItemViewHolder();
            if(itemViewType==TYPE_CANCEL){
                view = View.inflate(context, R.layout.alert_dialog_menu_list_layout_cancel, null);
            }else if (itemViewType == TYPE_BUTTON) {
                view = View.inflate(context, R.layout.alert_dialog_menu_list_layout, null);
            } else if (itemViewType == TYPE_TITLE) {
                view = View.inflate(context, R.layout.alert_dialog_menu_list_layout_title, null);
            } else if (itemViewType == TYPE_EXIT) {
                view = View.inflate(context, R.layout.alert_dialog_menu_list_layout_special, null);
            }
            itemViewHolder.textView = (TextView) view.findViewById(R.id.popup_text);
            itemViewHolder.type = itemViewType;
            view.setTag(itemViewHolder);
        }
        ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
        if (TextUtils.isEmpty(item)) {
            viewHolder.textView.setVisibility(View.GONE);
        } else {
            viewHolder.textView.setVisibility(View.VISIBLE);
            viewHolder.textView.setText(item);
        }
        // An empty item hides both its text and the whole row, but the row still counts in
        // getCount.
        if (TextUtils.isEmpty(item)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
