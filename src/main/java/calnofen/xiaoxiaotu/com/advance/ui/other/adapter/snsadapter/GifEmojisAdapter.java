/*
 * Shows GIF emoji tiles in a RecyclerView, each sized to a quarter of the screen width less a
 * margin, and loads each bean's main image. Taps and long presses on a tile go to the listener
 * passed to the constructor. Each carries the position stored on the tile at its latest bind. The
 * list arrives via setParams and is read by position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EmojisBean;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class GifEmojisAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<EmojisBean> emojis;
    private RecyclerItemClickListener.OnItemClickListener itemClickListener;

    // 单个图宽度
    private int itemWidth;

    public GifEmojisAdapter(Context context, RecyclerItemClickListener.OnItemClickListener listener) {
        this.context = context;
        int screenWidth = SystemUtil.getScreenSize(context)[0];
        // Splits the screen width less a 32 dp margin into four tiles. A 1080 px screen with a 96
        // px margin gives 984 / 4 = 246 px per tile, with integer division dropping any remainder.
        itemWidth = (screenWidth - DensityUtils.dp2px(context, 32)) / 4;
        this.itemClickListener = listener;
    }

    public void setParams(List<EmojisBean> emojis) {
        this.emojis = emojis;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gif_emojis_item, parent, false);
        GifViewHolder gifVH = new GifViewHolder(view);
        // Each tile is sized once, at creation, since all tiles share the same width.
        XxtBitmapUtil.setViewLay(gifVH.gifView, itemWidth);
        return gifVH;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GifViewHolder gifHolder = (GifViewHolder) holder;
        EmojisBean bean = emojis.get(position);

        // The position is stored as the tile's tag on every bind, so a recycled tile reports its
        // current row, not the one it was created for.
        gifHolder.itemLayout.setTag(position);
        gifHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor's listener must be non-null, as it is called directly.
                itemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        });
        gifHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemClickListener.onLongClick(v, (Integer) v.getTag());
                // Returning false leaves the long press unconsumed, so Android also runs the click
                // listener when the finger lifts.
                return false;
            }
        });

        GlideImageLoader.create(gifHolder.gifView).loadImage(bean.getMain());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return emojis != null ? emojis.size() : 0;
    }

    class GifViewHolder extends RecyclerView.ViewHolder {
        public ImageView gifView;
        public RelativeLayout itemLayout;

        public GifViewHolder(View view) {
            super(view);
            gifView = (ImageView) view.findViewById(R.id.gif_iv);
            itemLayout = (RelativeLayout) view.findViewById(R.id.gif_item_rl);
        }
    }
}
