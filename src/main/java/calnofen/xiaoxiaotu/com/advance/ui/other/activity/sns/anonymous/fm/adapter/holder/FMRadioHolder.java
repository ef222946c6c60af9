/*
 * Binds the radio programme card, chosen for nodes whose id is -2. It fills in the title, host
 * nickname, cover, listener and comment counts, and a time and status line. The status compares
 * the node's server time with the programme's start and end times, which arrive as numeric
 * strings. The node and its position go into the card's tag, and a click passes them to the
 * listener set through setOnItemClickListener.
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
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

public class FMRadioHolder implements ItemView<AnonymousNode> {
    private Context context;
    private int[] screenSize;
    private int itemWidth;
    private int itemHeight;
    private OnAnonyItemClickListener onItemClickListener;

    public FMRadioHolder(Context context) {
        this.context = context;
        screenSize = SystemUtil.getScreenSize(context);
        itemWidth = screenSize[0] - DensityUtils.dp2px(context, 30);
        // The height comes from DensityUtils.dpRatio2px(298) rather than from the width, so this
        // card does not keep the 16:9 shape used by the post cards.
        itemHeight = DensityUtils.dpRatio2px(context, 298);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.hot_anonymous_fm_item;
    }

    @Override
    public boolean isForViewType(AnonymousNode item, int position) {
        if (item != null && item.getId() == -2) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(BaseViewHolder holder, AnonymousNode item, int dataPosition) {
        bindNode(holder, item, dataPosition);
    }

    private void bindNode(BaseViewHolder holder, AnonymousNode item, int position) {

        Long radioStartTimestamp = 0L;
        // A null start or end time stays 0. A non-numeric string makes Long.valueOf throw
        // NumberFormatException, and the bind does not complete.
        if (item.getStart_time() != null)
            radioStartTimestamp = Long.valueOf(item.getStart_time());
        Long radioEndTimestamp = 0L;
        if (item.getEnd_time() != null)
            radioEndTimestamp = Long.valueOf(item.getEnd_time());
        Long nowTimestamp = item.getServerTime();

        // The dates from timestamp3Date are compared as strings to decide whether the programme
        // starts on the server's current day.
        String nowDate = CalendarUtil.timestamp3Date(nowTimestamp);
        String startDate = CalendarUtil.timestamp3Date(radioStartTimestamp);
        String radioStartTime = CalendarUtil.getHourAndMin(radioStartTimestamp);
        String radioEndTime = CalendarUtil.getHourAndMin(radioEndTimestamp);

        holder.setViewLay(R.id.llRadio, itemWidth, itemHeight);
        holder.setText(R.id.tvContent, item.getContent());
        holder.setImageWithUrl(R.id.ivContentImg, item.getBg_value());
        holder.setText(R.id.tvListenerCount, item.getListen_count() + "人收听");
        holder.setText(R.id.tvCommentCount, item.getComment_count() + "");
        holder.setText(R.id.tvRadioTitle, item.getTitle());
        holder.setText(R.id.tvTitle, item.getNickname());

        // Example: start 1000, end 4600 and now 2000 on the same day take the middle branch, which
        // shows the start-to-end range with the on-air string. When now equals the start or the
        // end exactly, no branch runs, and both texts keep whatever an earlier bind set.
        if (startDate.equals(nowDate)) {
            if(nowTimestamp < radioStartTimestamp) {
                holder.setText(R.id.tvRadioTime, radioStartTime + " - " +radioEndTime);
                holder.setText(R.id.tvRadioStatus, context.getResources().getString(R.string.anony_fm_about_radioing));
            }else if (nowTimestamp > radioStartTimestamp && nowTimestamp < radioEndTimestamp) {
                holder.setText(R.id.tvRadioTime, radioStartTime + " - " +radioEndTime);
                holder.setText(R.id.tvRadioStatus, context.getResources().getString(R.string.anony_fm_radioing));
            }else if (nowTimestamp > radioEndTimestamp) {
                holder.setText(R.id.tvRadioTime, startDate);
                holder.setText(R.id.tvRadioStatus, "");
            }
        }else {
            holder.setText(R.id.tvRadioTime, startDate);
            holder.setText(R.id.tvRadioStatus, "");
        }


        // The item comes first and the boxed position second, in the order the click handler casts
        // them back.
        List list = new ArrayList<>();
        list.add(item);
        list.add(position);
        holder.setTag(R.id.llRadio, list);
        holder.setOnClickListener(R.id.llRadio, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
