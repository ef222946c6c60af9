/*
 * Binds one regular anonymous post card in a multi-type list. The adapter asks isForViewType which
 * item view fits a node, inflates getItemViewLayoutId, and calls convert, which hands off to
 * bindNode. The card width and a 16:9 height are computed once in the constructor and reused for
 * every bind. Each bind stores the node and its position as the card's tag, so one click handler
 * reads the current pair and passes it to the listener set through setOnItemClickListener. The
 * discover flag, set with isDiscover, decides whether the time, category and comment rows are
 * filled on later binds.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.ItemView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.OnAnonyItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;

public class AnonyMouseHolder implements ItemView<AnonymousNode> {
    private Context context;
    private int[] screenSize;
    private int itemWidth;
    private int itemHeight;
    private OnAnonyItemClickListener onItemClickListener;
    /**
     * When true, bindNode skips the time, category and comment block entirely, so those views stay
     * as the layout or an earlier bind left them.
     */
    private boolean discover = false;

    public AnonyMouseHolder(Context context) {
        this.context = context;
        screenSize = SystemUtil.getScreenSize(context);
        // The card is 32dp narrower than the screen, and dividing by 1.7778 gives a 16:9 card. For
        // example, a 1080px screen at density 3 gives 1080 - 96 = 984 wide and 553 high after
        // truncation.
        itemWidth = screenSize[0] - DensityUtils.dp2px(context, 32);
        itemHeight = (int) (itemWidth / 1.77777778f);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.hot_anonymous_default_item;
    }

    @Override
    public boolean isForViewType(AnonymousNode item, int position) {
        // Ids of zero or more pick this view. Among these three holders, the write card takes -1
        // and the radio card takes -2, so no two of them match the same node.
        if (item != null && item.getId() >= 0) {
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
        holder.setViewLay(R.id.anonymous_background_iv, itemWidth, itemHeight);
        holder.setViewLay(R.id.background_mask_iv, itemWidth, itemHeight);
        // The text block is 70dp narrower than the screen, which is 38dp narrower than the card,
        // and it shares the card's height.
        holder.setViewLay(R.id.ll_anonymous, screenSize[0] - DensityUtils.dp2px(context, 70), itemHeight);

        holder.setVisible(R.id.name_tv, true);
        holder.setVisible(R.id.portrait_iv, true);
        holder.setVisible(R.id.tvTime, true);

        if (!discover) {
            holder.setVisible(R.id.rlCategory, true);
            holder.setVisible(R.id.rlComment, true);
            long createTime = item.getCreate_at();
            // The raw create time goes to isToday and getHourAndMin, but it is multiplied by 1000
            // before being passed to getTime for posts from other days.
            if (CalendarUtil.isToday(createTime)) {
                holder.setText(R.id.tvTime, CalendarUtil.getHourAndMin(createTime));
            } else {
                holder.setText(R.id.tvTime, CalendarUtil.getTime(Long.valueOf(createTime* 1000)));
            }

            if (TextUtils.isEmpty(item.getCategoryName())) {
                holder.setVisible(R.id.rlCategory, false);
            } else {
                holder.setVisible(R.id.rlCategory, true);
                holder.setText(R.id.tvCategory, item.getCategoryName());
            }

            // A zero comment count shows an empty label rather than "0". The text is always set,
            // so recycled rows never keep an old count.
            if (item.getComment() != 0) {
                holder.setText(R.id.tvComment, item.getComment() + "");
            } else {
                holder.setText(R.id.tvComment, "");
            }
        }

        holder.setImageCirclePortraitWithUrl(R.id.portrait_iv, item.getAvatar());
        holder.setText(R.id.name_tv, item.getNickname());
        holder.setSmileyText(R.id.anonymous_content_tv, item.getContent());

        // Only "color" and "image" change which background layers are visible; any other type
        // leaves visibility as the layout or a previous bind set it.
        if ("color".equals(item.getBg_type())) {
            holder.setVisible(R.id.anonymous_color_iv, true);
            holder.setVisible(R.id.background_mask_iv, false);
            holder.setVisible(R.id.anonymous_background_iv, false);
            String colorStr = item.getBg_value_new();
            // The gradient needs two comma-separated colours for its two stops. An empty value, or
            // one without a comma, falls back to the first entry of
            // ImgResArray.getAnonymousColor(), and the split then reads indexes 0 and 1.
            colorStr = TextUtils.isEmpty(colorStr) || !colorStr.contains(",") ? ImgResArray.getAnonymousColor()[0] : colorStr;
            String[] colors = colorStr.split(",");
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{ColorUtil.parseColor(colors[0]), ColorUtil.parseColor(colors[1])});
            holder.setBackground(R.id.anonymous_color_iv, gd);
        } else if ("image".equals(item.getBg_type())){
            holder.setVisible(R.id.anonymous_color_iv, false);
            holder.setVisible(R.id.anonymous_background_iv, true);
            holder.setVisible(R.id.background_mask_iv, true);
            holder.setImageWithUrl(R.id.anonymous_background_iv, item.getBg_value());
        }


        // The list holds the item and then the boxed position; the click handler casts the entries
        // back in that same order.
        List list = new ArrayList<>();
        list.add(item);
        list.add(position);
        holder.setTag(R.id.rlAnonymousCard, list);
        holder.setOnClickListener(R.id.rlAnonymousCard, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at click time, so a recycled card reports the node it was last
                // bound to.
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

    /**
     * Rows that are already bound are not refreshed here; the flag only affects later calls to
     * bindNode.
     */
    public void isDiscover(boolean discover) {
        this.discover = discover;
    }
}
