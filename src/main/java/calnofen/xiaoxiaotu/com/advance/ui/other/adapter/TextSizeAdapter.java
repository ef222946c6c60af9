/*
 * Lists font-size choices: each node's indexId is used as the text size of a square label, and a
 * mark shows the selected node. The constructor measures the color2 drawable once to size every
 * row. getView keeps its views in a ViewHolder stored in the row's tag, so sizing happens only
 * when a row is first inflated.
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
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

/**
 * @description：选择字号适配器
 */
public class TextSizeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<TagNode> tagNodes;

    int itemWidth;// 图像宽度

    public TextSizeAdapter(Context c, List<TagNode> nodes) {
        this.context = c;
        this.tagNodes = nodes;
        this.inflater = LayoutInflater.from(context);

        // Decoded only to read its width, which sets both sides of the square label.
        Bitmap icon = BitmapFactory.decodeResource(c.getResources(), R.drawable.color2);
        itemWidth = icon.getWidth();

    }

    @Override
    public int getCount() {
        return tagNodes != null ? tagNodes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tagNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Every position reuses views, since the text size and selection mark are reset below on
        // each call.
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.text_size_item, null);
            vh.textSizeItemLay = (RelativeLayout) convertView.findViewById(R.id.text_size_item_lay); // 外部布局
            vh.textSize = (TextView) convertView.findViewById(R.id.text_size);// 字号
            vh.tagSelected = (ImageView) convertView.findViewById(R.id.selected_tag);// 选择效果

            XxtBitmapUtil.setViewLay(vh.textSizeItemLay, itemWidth + DensityUtils.dp2px(context, 9));

            vh.textSize.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));

            convertView.setTag(vh);
        }
        //设置结点属性
        TagNode node = tagNodes.get(position);
        // TextView.setTextSize(float) takes scaled pixels, so an indexId of 14 draws the label at
        // 14sp.
        vh.textSize.setTextSize(node.getIndexId());
        // A node that is not selected hides the mark with GONE, so it takes no space in the
        // layout.
        if (node.getSelected() == true) {
            vh.tagSelected.setVisibility(View.VISIBLE);
        } else {
            vh.tagSelected.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout textSizeItemLay;
        public TextView textSize;
        public ImageView tagSelected;
    }
}
