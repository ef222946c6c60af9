/*
 * Shows a list of plugin bill entries, each row with a title, a signed amount and two images.
 * setItems supplies the entries plus two image file paths and a text color that getView applies
 * only when it inflates a new row. Recycled rows keep the images and color they got then, and only
 * their title and amount are refreshed.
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginBillNode;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class ShowStickerBillAdapter extends BaseAdapter {
    private Context               context;

    /**
     * Shared holder field reassigned on each getView call; it is only meaningful during that call.
     */
    private SnsViewHolder         holder;
    private List<PluginBillNode> items;
    private String                listImagePath;

    private String                lineImagePath;

    private String                contentColor;

    public ShowStickerBillAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the references only; the caller must notify the list view to refresh.
     */
    public void setItems(List<PluginBillNode> item, String listImagePath, String lineImagePath, String contentColor) {

        items = item;
        this.lineImagePath = lineImagePath;
        this.listImagePath = listImagePath;
        this.contentColor = contentColor;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no items are set or the position is past the end.
        return items == null || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new SnsViewHolder();
            // Inflated without a parent, so the list view attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.show_sticker_bill_item, null);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.list_img = (ImageView) convertView.findViewById(R.id.list_img);
            holder.line_img = (ImageView) convertView.findViewById(R.id.line_img);

            // The bitmaps and text color are loaded only when a row is first created, so later
            // setItems paths do not reach recycled rows.
            holder.list_img.setImageBitmap(XxtBitmapUtil.getBitmapFromSD(listImagePath));
            holder.line_img.setImageBitmap(XxtBitmapUtil.getBitmapFromSD(lineImagePath));
            holder.content.setTextColor(ColorUtil.parseColor(contentColor));
            convertView.setTag(holder);
        } else {
            holder = (SnsViewHolder) convertView.getTag();
        }
        PluginBillNode node = items.get(position);
        holder.content.setText(node.getTitle());

        // Two decimals: 3.5 becomes "+3.50" in the income color, -2 becomes "-2.00" in the outcome
        // color, and 0 counts as income, "+0.00".
        String money = String.format("%.2f", node.getAmount());
        holder.money.setText(money);
        if (node.getAmount() < 0) {
            holder.money.setTextColor(context.getResources().getColor(R.color.plugin_outcome_money));
        } else {
            holder.money.setText("+" + money);
            holder.money.setTextColor(context.getResources().getColor(R.color.plugin_income_money));
        }

        return convertView;
    }

    public class SnsViewHolder {
        public TextView  content;
        public ImageView list_img;
        public TextView  money;
        public ImageView line_img;
    }
}
