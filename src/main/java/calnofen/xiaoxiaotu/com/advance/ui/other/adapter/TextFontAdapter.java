/*
 * Lists font choices, where each node's name names a preview image in the font folder. The
 * constructor measures the color2 drawable once, and that size is used for every item. getView
 * keeps its views in a ViewHolder stored in the row's tag. It shows the font's preview image, or
 * the node's name if no image loads, and adds a selection mark when the node is flagged selected.
 * Callers replace the data with setTagNodes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

/**
 * @description：选择字体适配器
 */
public class TextFontAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<TagNode> tagNodes;

    /**
     * Taken from the color2 drawable in the constructor; used to size the preview image and the
     * selection overlay.
     */
    int itemWidth;// 图像宽度
    int itemHeight;// 图像高度

    public TextFontAdapter(Context c, List<TagNode> nodes) {
        this.context = c;
        this.tagNodes = nodes;
        this.inflater = LayoutInflater.from(context);

        // Decoded only to read its size: a 60×40 icon gives itemWidth 60 and itemHeight 40.
        Bitmap icon = BitmapFactory.decodeResource(c.getResources(), R.drawable.color2);
        itemWidth = icon.getWidth();
        itemHeight = icon.getHeight();

    }

    /**
     * Replaces the whole list and notifies observers, so the attached view asks for its rows
     * again.
     */
    public void setTagNodes(List<TagNode> nodes) {
        this.tagNodes = nodes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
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
        // Every position except 0 reuses views. A reused view may still carry a font image
        // background set below, and position 0 never clears it.
        if (convertView != null && position != 0) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.text_font_item, null);
            vh.textFontItemLay = (RelativeLayout) convertView.findViewById(R.id.text_font_item_lay); // 外部布局
            vh.textFont = (TextView) convertView.findViewById(R.id.text_font);// 字体
            vh.ivFontTypeSelect = (ImageView) convertView.findViewById(R.id.ivFontTypeSelect);// 选择效果
            //字体外框
            vh.font_lay = (RelativeLayout) convertView.findViewById(R.id.font_lay);

            // Both frames are the icon width plus dp2px(context, 9): a 60-pixel icon and an
            // 18-pixel result give a 78-pixel frame.
            XxtBitmapUtil.setViewLay(vh.textFontItemLay, itemWidth + DensityUtils.dp2px(context, 9));
            XxtBitmapUtil.setViewLay(vh.font_lay, itemWidth + DensityUtils.dp2px(context, 9));

            convertView.setTag(vh);
        }
        //设置结点属性
        TagNode node = tagNodes.get(position);
        // Position 0 is never given an image here and is always freshly inflated, so it keeps
        // whatever the layout holds; item 0 must be the default entry.
        if (position != 0) {
            String imgPath = tagNodes.get(position).getName();// 从SD卡加载
            Bitmap bitmap = BitmapFactory.decodeFile(SystemUtil.getFontFolder() + imgPath);
            // decodeFile returns null when the file is missing or can't be decoded; the name is
            // then shown as plain text.
            if (bitmap == null) {
                vh.textFont.setText(imgPath);
            } else {
                vh.textFont.setText("");
                vh.textFont.setBackgroundDrawable(new BitmapDrawable(bitmap));// 加上背景图
                vh.textFont.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            }
        }

        if (node.getSelected() == true) {
            vh.ivFontTypeSelect.setVisibility(View.VISIBLE);
            // The overlay takes the icon's size so it covers the preview exactly.
            vh.ivFontTypeSelect.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
        } else {
            vh.ivFontTypeSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout textFontItemLay;
        public RelativeLayout font_lay;
        public TextView textFont;
        public ImageView ivFontTypeSelect;
    }
}
