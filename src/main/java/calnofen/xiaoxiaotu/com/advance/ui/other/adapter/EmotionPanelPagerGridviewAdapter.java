/*
 * Fills one grid page of an emotion panel, one cell per emotion node, with the cell's look picked
 * by node type. Types 0 and -1 show a bitmap decoded from a resource id at 36dp, and type 2 shows
 * only text on a background at 46dp height. Every other type loads an image file from the emotion
 * folder at 50dp with a small caption. Because cells are recycled, each branch resets the
 * visibility, text size and background it relies on.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class EmotionPanelPagerGridviewAdapter extends BaseAdapter {
    private String logTag = "PaperPanelPagerGridviewAdapter";
    private Context context;
    private LayoutInflater inflater;
    private List<LocalUsableEmotionNode> nodes;
    private RequestOptions requestOptions;

    public EmotionPanelPagerGridviewAdapter(Context context, List<LocalUsableEmotionNode> nodes) {
        this.context = context;
        this.nodes = nodes;
        this.inflater = LayoutInflater.from(this.context);
        // Shared options for every file-based emotion; decoding at 70 by 70 pixels keeps memory
        // down, and the memory cache stays enabled.
        this.requestOptions = new RequestOptions().override(70, 70);
        this.requestOptions.skipMemoryCache(false);
    }

    @Override
    public int getCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        return (nodes != null && nodes.size() > position) ? nodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_gridview_emotion_pager, null);
            holder.emotionPager = (ImageView) view.findViewById(R.id.emotion_pager_item);
            holder.emotion_d_name = (TextView) view.findViewById(R.id.emotion_d_name);
            view.setTag(holder);
        }

        final LocalUsableEmotionNode emotionNode = nodes.get(position);

        // Types 0 and -1 come from bundled resources rather than files.
        if (emotionNode.getType() == 0 || emotionNode.getType() == -1) {
            Bitmap bitmap = XxtBitmapUtil.readBitMap(context, emotionNode.geteResourceId());
            XxtBitmapUtil.setViewLay(holder.emotionPager, DensityUtils.dp2px(context, 36));
            holder.emotionPager.setImageBitmap(bitmap);
            holder.emotionPager.setVisibility(View.VISIBLE);
            // Hides the caption, since a recycled cell may still show text from another type.
            holder.emotion_d_name.setVisibility(View.GONE);
        } else if (emotionNode.getType() == 2) {
            //文字表情
            XxtBitmapUtil.setViewHeight(holder.emotion_d_name, DensityUtils.dp2px(context, 46));
            // Text-only emotions use 14sp, against 10sp for captions under image emotions.
            holder.emotion_d_name.setTextSize(14);
            holder.emotion_d_name.setText(emotionNode.getEname());
            holder.emotion_d_name.setVisibility(View.VISIBLE);
            holder.emotion_d_name.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ywz_bg));
            holder.emotionPager.setVisibility(View.GONE);
        } else {
            XxtBitmapUtil.setViewLay(holder.emotionPager, DensityUtils.dp2px(context, 50));
            holder.emotionPager.setVisibility(View.VISIBLE);
            // File path is the emotion folder followed by the node's stored relative path.
            String emotionPath = SystemUtil.getEmotionFolder() + emotionNode.getSpath();
            GlideImageLoader.create(holder.emotionPager).load(emotionPath, requestOptions);

            holder.emotion_d_name.setText(emotionNode.getEdname());
            holder.emotion_d_name.setTextSize(10);
            holder.emotion_d_name.setVisibility(View.VISIBLE);
            // Clears the background the type-2 branch may have set on a recycled cell.
            holder.emotion_d_name.setBackgroundResource(0);
        }

        return view;
    }

    public class ViewHolder {
        public ImageView emotionPager;
        public TextView emotion_d_name;
    }
}
