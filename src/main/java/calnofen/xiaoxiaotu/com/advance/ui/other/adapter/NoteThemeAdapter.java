/*
 * Feeds a RecyclerView grid of note theme icons, sized so five fit across the screen. The screen
 * hands in the tag list through setParams. Each bound cell shows the icon picked by the node's
 * index and shows a marker if the node is selected.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;

/**
 * 日记主题图标 adapter
 */
public class NoteThemeAdapter extends RecyclerView.Adapter {
    private List<TagNode> tags;
    private Context context;
    /**
     * For example, on a 1080 px wide screen at density 3, 90 dp is 270 px, so each icon is (1080 −
     * 270) / 5 = 162 px.
     */
    private int itemWidth;

    public NoteThemeAdapter(Context context) {
        this.context = context;
        // 屏幕宽度减去 90dp 后平分为 5 列
        itemWidth = (int) ((SystemUtil.getScreenSize(context)[0] - DensityUtils.dp2px(context, 90.0f)) / 5.0f);
    }


    /**
     * Only stores the list; the caller must refresh the RecyclerView itself.
     */
    public void setParams(List<TagNode> tags) {
        this.tags = tags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.anonymous_color_item, parent, false);
        NoteThemeViewHolder holder = new NoteThemeViewHolder(view);
        // Icon size is set once per created holder; it doesn't change on rebind.
        XxtBitmapUtil.setViewLay(holder.icon, itemWidth);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        NoteThemeViewHolder viewHolder = (NoteThemeViewHolder) holder;
        TagNode node = tags.get(position);
        // getIconResId is an index into the theme icon array, not a drawable id itself.
        viewHolder.icon.setImageResource(ImgResArray.getNoteThemeIcon()[node.getIconResId()]);
        // Hidden first and then shown only for selected nodes, so recycled holders don't keep an
        // old marker.
        viewHolder.selectedTag.setVisibility(View.GONE);
        if (node.getSelected()) {
            viewHolder.selectedTag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return tags != null ? tags.size() : 0;
    }

    class NoteThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView selectedTag;

        public NoteThemeViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.color_iv);
            selectedTag = (ImageView) view.findViewById(R.id.selected_tag);
        }
    }
}
