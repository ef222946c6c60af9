/*
 * Shows a grid of colour swatches, each taken from a TagNode whose index id is used as a
 * background resource, with a mark on the selected ones. The constructor decodes one drawable only
 * to read its width. Every swatch is then sized to that width, and its cell is sized nine density
 * units larger. Rows are inflated once and reused through the view holder tag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class TextColorAdapter extends BaseAdapter {
    private String logTag = "TextColorAdapter";
    private Context context;
    private LayoutInflater inflater;
    private List<TagNode> colors;
    /**
     * Width in pixels of the decoded color2 drawable, as scaled for the device density. It is set
     * once in the constructor.
     */
    int colorSize = 0;

    public TextColorAdapter(Context context, List<TagNode> colors) {
        this.context = context;
        this.colors = colors;
        inflater = LayoutInflater.from(this.context);

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.color2);
        colorSize = bitmap.getWidth();
    }

    @Override
    public int getCount() {
        return colors != null ? colors.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this indexes a non-null list directly, so the position must be in
        // range.
        return colors != null ? colors.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.text_color_item, null);
            holder.textColorItemLay = (RelativeLayout) convertView.findViewById(R.id.text_color_item_lay);
            holder.textColor = (ImageView) convertView.findViewById(R.id.text_color);
            holder.tagSelected = (ImageView) convertView.findViewById(R.id.selected_tag);

            // For example, with a 60-pixel swatch and 9 dp converting to 27 pixels, setViewLay
            // receives 87 for the cell while the swatch stays 60 by 60.
            int padding = DensityUtils.dp2px(context, 9);
            XxtBitmapUtil.setViewLay(holder.textColorItemLay, colorSize + padding);
            holder.textColor.setLayoutParams(new RelativeLayout.LayoutParams(colorSize, colorSize));
            convertView.setTag(holder);
        }

        TagNode tagNode = colors.get(position);
        // The node's index id is used here as a drawable resource id, not as a position.
        holder.textColor.setBackgroundResource(tagNode.getIndexId());
        if (tagNode.getSelected()) {
            holder.tagSelected.setVisibility(View.VISIBLE);
        } else {
            holder.tagSelected.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView textColor;
        public ImageView tagSelected;
        public RelativeLayout textColorItemLay;
    }

}
