/*
 * Adapts a list of paper nodes into rows for an AdapterView, one tile per node. Callers hand the
 * list to setData, and getView then binds each row through a ViewHolder cached in the row's tag,
 * so recycled rows skip repeated findViewById lookups. Each bind picks one of three looks: a
 * recommended item, a built-in tile for pid 1 to 6 with a fixed drawable, or a remote image or
 * plain name. Every bind resets the highlight, the badges and the sizes, because a recycled row
 * carries over whatever the previous item set on it.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.paper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNodes;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class UsablePaperAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<LocalUsablePaperNodes> paperNodes;

    public UsablePaperAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Only stores the reference and does not refresh the list, so a caller that swaps the data
     * must call notifyDataSetChanged for rows to redraw.
     */
    public void setData(List<LocalUsablePaperNodes> paperNodes) {
        this.paperNodes = paperNodes;
    }

    @Override
    public int getCount() {
        // Reports zero rows until setData supplies a list, so getItem and getView are not reached
        // for a null list through the adapter.
        return paperNodes != null ? paperNodes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return paperNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A non-null convertView always came from the else branch below, so its tag already holds
        // a ViewHolder.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row does not attach itself to the list during
            // inflation.
            convertView = inflater.inflate(R.layout.usable_paper_item, null);
            viewHolder.paper_tv = (TextView) convertView.findViewById(R.id.paper_tv);
            viewHolder.history_paper = (RoundCornerImageView) convertView.findViewById(R.id.history_paper);
            viewHolder.paper_lay = (RelativeLayout) convertView.findViewById(R.id.paper_item_lay);
            viewHolder.paper_shop_new = (ImageView) convertView.findViewById(R.id.paper_shop_new);
            viewHolder.paper_recommend = (ImageView) convertView.findViewById(R.id.paper_recommend);
            convertView.setTag(viewHolder);
        }

        LocalUsablePaperNodes paperNode = paperNodes.get(position);
        // Both branches are needed because a recycled row would otherwise keep the highlight of
        // the item it showed before.
        if (paperNode.isSelected()) {
            viewHolder.paper_lay.setBackgroundColor(ContextCompat.getColor(context, R.color.new_color6_20));
        } else {
            viewHolder.paper_lay.setBackgroundResource(0);
        }

        // Badges are hidden first and turned back on only by the recommend branch or pid 6, so
        // recycled rows never show a stale badge.
        viewHolder.paper_shop_new.setVisibility(View.GONE);
        viewHolder.paper_recommend.setVisibility(View.GONE);

        // A recommended item gets the recommend badge and shows the image when an image URL is
        // present, otherwise the name; the text view stays visible in both cases.
        if(paperNode.getIsRecommend() == 1) {
            viewHolder.paper_recommend.setVisibility(View.VISIBLE);
            viewHolder.history_paper.setVisibility(View.GONE);
            viewHolder.paper_tv.setVisibility(View.VISIBLE);

            if(paperNode.getImgUrl() != null && !paperNode.getImgUrl().isEmpty()) {
                viewHolder.history_paper.setVisibility(View.VISIBLE);
                GlideImageLoader.create(viewHolder.history_paper).loadImage(paperNode.getImgUrl());
            }else{
                viewHolder.paper_tv.setText(paperNode.getPname());
            }

        }else {
            // Clears any image a recycled row loaded earlier, so it cannot cover the fixed
            // background drawables set below.
            viewHolder.history_paper.setImageDrawable(null);
            // Each pid from 1 to 6 maps to a fixed drawable with the text hidden; for example pid
            // 3 shows paper_dew as the background.
            if (paperNode.getPid() == 1) {
                viewHolder.history_paper.setVisibility(View.VISIBLE);
                viewHolder.history_paper.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.history_bg));
                viewHolder.paper_tv.setVisibility(View.GONE);
            } else if (paperNode.getPid() == 2) {
                viewHolder.history_paper.setVisibility(View.VISIBLE);
                viewHolder.history_paper.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.paper_love));
                viewHolder.paper_tv.setVisibility(View.GONE);
            } else if (paperNode.getPid() == 3) {
                viewHolder.history_paper.setVisibility(View.VISIBLE);
                viewHolder.history_paper.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.paper_dew));
                viewHolder.paper_tv.setVisibility(View.GONE);
            } else if (paperNode.getPid() == 4) {
                viewHolder.history_paper.setVisibility(View.VISIBLE);
                viewHolder.history_paper.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.paper_flower));
                viewHolder.paper_tv.setVisibility(View.GONE);
            } else if (paperNode.getPid() == 5) {
                viewHolder.history_paper.setVisibility(View.VISIBLE);
                viewHolder.history_paper.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.paper_pure));
                viewHolder.paper_tv.setVisibility(View.GONE);
            } else if (paperNode.getPid() == 6) {
                viewHolder.history_paper.setVisibility(View.VISIBLE);
                // The new badge shows while the "pink_emotion_shop_state" flag in "content_form"
                // is true; it defaults to true, so the badge appears until something stores false.
                boolean paper_icon_state = SpUtils.getFromSP("content_form", "pink_emotion_shop_state", true);
                if (paper_icon_state) {
                    viewHolder.paper_shop_new.setVisibility(View.VISIBLE);
                }
                viewHolder.history_paper.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shopping_mall));
                viewHolder.paper_tv.setVisibility(View.GONE);
            } else {
                viewHolder.history_paper.setVisibility(View.GONE);
                viewHolder.paper_tv.setVisibility(View.VISIBLE);

                if(paperNode.getImgUrl() != null && !paperNode.getImgUrl().isEmpty()) {
                    viewHolder.history_paper.setVisibility(View.VISIBLE);
                    GlideImageLoader.create(viewHolder.history_paper).loadImage(paperNode.getImgUrl());
                }else{
                    viewHolder.paper_tv.setText(paperNode.getPname());
                }
            }
        }

        // Sizes are reapplied on every bind: 30 dp in both dimensions for the image and 45 and 60
        // dp for the row layout, converted to pixels for the device density.
        XxtBitmapUtil.setViewLay(viewHolder.history_paper, DensityUtils.dp2px(context, 30.0F), DensityUtils.dp2px(context, 30.0F));
        XxtBitmapUtil.setViewLay(viewHolder.paper_lay, DensityUtils.dp2px(context, 45.0F), DensityUtils.dp2px(context, 60.0F));

        return convertView;
    }

    /**
     * Holds the row's child views, looked up once at inflation and reused on every later bind of
     * that row.
     */
    public class ViewHolder {
        public TextView paper_tv;
        public RoundCornerImageView history_paper;
        public RelativeLayout paper_lay;
        public ImageView paper_shop_new;
        public ImageView paper_recommend;
    }
}
