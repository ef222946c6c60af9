/*
 * Feeds a dialog list with one text row per string, marking the row whose position equals the
 * chosen index with an "on" switch drawable and every other row with an "off" one. Callers set the
 * strings with setData and the marked index with setSwitchOn; neither setter notifies the list, so
 * changes appear on the next getView pass. Each newly inflated row is registered with the skin
 * utility so its text colour follows the current skin.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class CustomRadioButtonDialogAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private String[] items;
    private int selectedIndex;
    /**
     * Maps views to skin resource keys; it gains one entry per newly inflated row and is passed
     * whole to changeSkin each time, so earlier rows are re-skinned too.
     */
    private Map<Object, String> skinMap = new HashMap<Object, String>();

    private SkinResourceUtil skinUtil;

    public CustomRadioButtonDialogAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        skinUtil = new SkinResourceUtil(context);
    }

    public void setData(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array, which is the state before setData, gives an empty list.
        return items != null ? items.length : 0;
    }

    public void setSwitchOn(int selectedIndex) {
        // Defaults to 0, so the first row shows "on" until this is called; an index outside the
        // range marks no row.
        this.selectedIndex = selectedIndex;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialogItemHolder holder;
        if (convertView == null) {
            holder = new DialogItemHolder();
            convertView = inflater.inflate(R.layout.radio_button_dialog_item,
                    null);
            holder.textView = (TextView) convertView.findViewById(R.id.text_view);
            skinMap.put(holder.textView, "new_color2C");
            skinUtil.changeSkin(skinMap);
            convertView.setTag(holder);
        } else {
            holder = (DialogItemHolder) convertView.getTag();
        }

        String item = items[position];
        holder.textView.setText(item);
        if (selectedIndex == position) {
            showSwitchOn(holder.textView);
        } else {
            showSwitchOff(holder.textView);
        }
        return convertView;
    }

    private void showSwitchOn(TextView textView) {
        Drawable drawable = context.getResources().getDrawable(
                R.drawable.v1_switch_on);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // here to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // Puts the switch image on the right-hand side of the text.
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    private void showSwitchOff(TextView textView) {
        Drawable drawable = context.getResources().getDrawable(
                R.drawable.v1_switch_off);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    class DialogItemHolder {
        public TextView textView;
    }
}
