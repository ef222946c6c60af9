/*
 * Binds the single write-prompt card, chosen when a node's id is -1, and shows only the node's
 * content text on a card sized once in the constructor. As with the post cards, the node and its
 * position are stored as the card's tag, and a click passes that pair to the listener set through
 * setOnItemClickListener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.holder;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.ItemView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.OnAnonyItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

public class AnonyWriteHolder implements ItemView<AnonymousNode> {
    private Context context;
    private int[] screenSize;
    private int itemWidth;
    private int itemHeight;
    private OnAnonyItemClickListener onItemClickListener;

    public AnonyWriteHolder(Context context) {
        this.context = context;
        screenSize = SystemUtil.getScreenSize(context);
        // This card is 30dp narrower than the screen, while post cards use 32dp. Its height keeps
        // a 16:9 ratio, so a width of 984 gives a height of 553.
        itemWidth = screenSize[0] - DensityUtils.dp2px(context, 30);
        itemHeight = (int) (itemWidth / 1.77777778f);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.hot_anonymous_write_item;
    }

    @Override
    public boolean isForViewType(AnonymousNode item, int position) {
        // The id -1 marks this prompt card; posts use ids of zero or more, and the radio card uses
        // -2.
        if (item != null && item.getId() == -1) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(BaseViewHolder holder, AnonymousNode item, int dataPosition) {
        bindNode(holder, item, dataPosition);
    }

    private void bindNode(BaseViewHolder holder, AnonymousNode item, int position) {
        holder.setViewLay(R.id.anonymous_rl, itemWidth, itemHeight);
        holder.setViewLay(R.id.anonymous_color_iv, itemWidth, itemHeight);
        // The content block is 70dp narrower than the screen and as tall as the card.
        holder.setViewLay(R.id.ll_anonymous, screenSize[0] - DensityUtils.dp2px(context, 70), itemHeight);

        holder.setSmileyText(R.id.anonymous_content_tv, item.getContent());


        // The item comes first and the boxed position second, matching the casts in the click
        // handler below.
        List list = new ArrayList<>();
        list.add(item);
        list.add(position);
        holder.setTag(R.id.rlAnonymousCard, list);
        holder.setOnClickListener(R.id.rlAnonymousCard, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read when the click happens, so a recycled card reports the node from
                // its latest bind.
                List list = (List) v.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((AnonymousNode) list.get(0), (Integer) list.get(1));
                }
            }
        });
    }

    public void setOnItemClickListener(OnAnonyItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
