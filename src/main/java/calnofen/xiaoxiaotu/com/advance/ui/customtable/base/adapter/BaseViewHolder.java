/*
 * Wraps one list row and caches its child views by id, so repeated binds skip findViewById. Each
 * setter fetches a child through getView and treats it as the type it needs, so the id must name a
 * view of that kind. The static helpers set linear or grid layout managers, where an orientation
 * of 2 means horizontal. Clicks registered with addOnClickListener go to the adapter that created
 * the holder, along with the row's layout position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyParser;

/**
 * 列表条目的ViewHolder，按id缓存子View并提供常用的设置方法
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * setRecycleManager 的方向：2 为横向，其他为竖向
     */
    private static final int HORIZONTAL = 2;

    /**
     * Keyed by view id. A lookup that finds nothing stores null, which is treated as a miss and
     * searched again next time.
     */
    private SparseArray<View> views = new SparseArray<>();
    private BaseAdapter adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Package-private, so only code in this package, such as the adapter, sets it.
     */
    void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 竖向列表
     */
    public static void setRecycleManager(Context context, RecyclerView recyclerView) {
        // LinearLayoutManager.VERTICAL is 1, not 2, so toOrientation maps it to vertical.
        setRecycleManager(context, recyclerView, LinearLayoutManager.VERTICAL);
    }

    /**
     * 线性列表，orientation 为 2 时横向
     */
    public static void setRecycleManager(Context context, RecyclerView recyclerView, int orientation) {
        // Items are laid out in normal order, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, toOrientation(orientation), false));
    }

    /**
     * 网格列表，spanCount 列（行）
     */
    public static void setRecycleManager(Context context, RecyclerView recyclerView, int orientation, int spanCount) {
        // Example: orientation 2 and spanCount 3 give three rows that scroll horizontally.
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount, toOrientation(orientation), false));
    }

    private static int toOrientation(int orientation) {
        // Any value other than 2, including LinearLayoutManager.HORIZONTAL's own value 0, gives
        // vertical.
        return orientation == HORIZONTAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // Searches only inside this row's view tree.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
    }

    public void setButtonText(int viewId, CharSequence text) {
        Button view = getView(viewId);
        view.setText(text);
    }

    public void setSmileyText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        // The text goes through SmileyParser, which adds smiley spans before it is set.
        view.setText(SmileyParser.getInstance().addSmileySpans(text, view, false));
    }

    public void setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
    }

    public void setTextBold(int viewId, boolean bold) {
        TextView view = getView(viewId);
        // Uses the default typeface in bold or normal style, which replaces any custom font on the
        // view.
        view.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * 字号，单位sp
     */
    public void setTextSize(int viewId, float size) {
        TextView view = getView(viewId);
        view.setTextSize(size);
    }

    public void setTextSizePx(int viewId, float size) {
        TextView view = getView(viewId);
        // Size is in pixels here, unlike setTextSize.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
    }

    public void setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
    }

    public void setImageWithUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // Loads through Glide without a placeholder image.
        GlideImageLoader.create(view).loadImageNoPlaceholder(url);
    }

    public void setImageWithUrl(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        GlideImageLoader loader = GlideImageLoader.create(view);
        // Loads a local drawable resource through Glide with requestOptions(0).
        loader.load(imageResId, loader.requestOptions(0));
    }

    public void setImageWithUrlAndSize(int viewId, String url, int width, int height) {
        ImageView view = getView(viewId);
        GlideImageLoader loader = GlideImageLoader.create(view);
        // override fixes the loaded image size in pixels, whatever the view's size.
        loader.load(url, loader.requestOptions(0).override(width, height));
    }

    public void setImageWithUrlAndSize(int viewId, int imageResId, int width, int height) {
        ImageView view = getView(viewId);
        GlideImageLoader loader = GlideImageLoader.create(view);
        loader.load(imageResId, loader.requestOptions(0).override(width, height));
    }

    public void setImageRoundWithUrl(int viewId, String url, int radius) {
        ImageView view = getView(viewId);
        GlideImageLoader.create(view).loadRoundImage(url, radius);
    }

    public void setOvalImageWithUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        GlideImageLoader.create(view).loadRoundImage(url);
    }

    public void setImageCirclePortraitWithUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        GlideImageLoader.create(view).loadCirclePortrait(url);
    }

    public void setImageCirclePortraitWithUrl(int viewId, String url, int defaultResId) {
        ImageView view = getView(viewId);
        GlideImageLoader.create(view).loadCirclePortrait(url, defaultResId);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
    }

    public void setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
    }

    public void setBackground(int viewId, Drawable drawable) {
        View view = getView(viewId);
        view.setBackground(drawable);
    }

    /**
     * false 时 INVISIBLE，仍占位
     */
    public void setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * false 时 GONE，不占位
     */
    public void setGone(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSelect(int viewId, boolean selected) {
        View view = getView(viewId);
        view.setSelected(selected);
    }

    public void setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
    }

    /**
     * 正方形尺寸
     */
    public void setViewLay(int viewId, int size) {
        setViewLay(viewId, size, size);
    }

    public void setViewLay(int viewId, int width, int height) {
        View view = getView(viewId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        // Setting the params back applies the change. The view must already have layout params, or
        // params is null.
        view.setLayoutParams(params);
    }

    public void setViewHeightLay(int viewId, int height) {
        View view = getView(viewId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        // Only the height changes; the width is kept.
        view.setLayoutParams(params);
    }

    /**
     * 按设计稿尺寸设置图片宽度
     */
    public void setImageViewLay(int viewId, Context context, int width) {
        ImageView view = getView(viewId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The width goes through DensityUtils.dpRatio2px before it is applied; the height is kept.
        params.width = DensityUtils.dpRatio2px(context, width);
        view.setLayoutParams(params);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        // Replaces any click listener on that view, including one set by addOnClickListener.
        view.setOnClickListener(listener);
    }

    public void setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
    }

    /**
     * 子View点击交给适配器的 OnItemChildClickListener，位置为列表中的位置
     */
    public void addOnClickListener(int viewId) {
        View view = getView(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a later setOnItemChildClickListener still
                // takes effect.
                if (adapter != null && adapter.getOnItemChildClickListener() != null) {
                    // getLayoutPosition gives the row's position in the current layout when
                    // clicked, not the position it was bound at.
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, getLayoutPosition());
                }
            }
        });
    }
}
