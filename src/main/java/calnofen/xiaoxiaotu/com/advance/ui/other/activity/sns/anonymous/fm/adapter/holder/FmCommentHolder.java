/*
 * Binds one comment row in a programme's comment list, showing the avatar, nickname, content and
 * an optional coloured guest badge. isForViewType parses the node's type string and accepts every
 * type except 11. A click passes the tagged node and the position captured at bind time to the
 * listener set through setOnItemClickListener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.ItemView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.OnFmRadioItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNode;

public class FmCommentHolder implements ItemView<FMCommentNode> {
    private Context context;
    private OnFmRadioItemClickListener onItemClickListener;

    public FmCommentHolder(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.anony_fm_info_comment_item;
    }

    @Override
    public boolean isForViewType(FMCommentNode item, int position) {
        boolean isThisType = false;
        if(item != null) {
            try {
                // A null or non-numeric type throws NumberFormatException here. It is caught and
                // its stack trace printed, and the row is not claimed, the same result as a type
                // of 11.
                int type = Integer.valueOf(item.getType());
                if(type != 11){
                    isThisType = true;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isThisType;
    }

    @Override
    public void convert(BaseViewHolder holder, FMCommentNode item, int dataPosition) {
        bindNode(holder, item, dataPosition);
    }

    private void bindNode(BaseViewHolder holder, FMCommentNode item, int position) {
        // These views are hidden first so a recycled row never shows a badge left from a previous
        // comment. The badge is shown again below only when a guest title exists.
        holder.setVisible(R.id.llGuestType, false);
        holder.setVisible(R.id.ivDanMuType, false);
        holder.setVisible(R.id.rlRadioPlay, false);

        holder.setImageCirclePortraitWithUrl(R.id.ivAvatar, item.getAvatar(), R.drawable.sns_round_portrait);
        holder.setText(R.id.tvUserName, item.getNickname());
        holder.setText(R.id.tvRadioTime, item.getContent());

        if(!TextUtils.isEmpty(item.getGuest_title())) {
            holder.setVisible(R.id.llGuestType, true);
            holder.setText(R.id.tvGuestType, item.getGuest_title());
            // Colours 1 to 4 select pink, purple, blue and orange backgrounds; any other value,
            // including 0, falls back to pink.
            if(item.getGuest_color() == 1) {
                holder.setBackgroundRes(R.id.llGuestType, R.drawable.fm_radio_guest_small_pink);
            }else if(item.getGuest_color() == 2) {
                holder.setBackgroundRes(R.id.llGuestType, R.drawable.fm_radio_guest_small_purple);
            }else if(item.getGuest_color() == 3) {
                holder.setBackgroundRes(R.id.llGuestType, R.drawable.fm_radio_guest_small_blue);
            }else if(item.getGuest_color() == 4) {
                holder.setBackgroundRes(R.id.llGuestType, R.drawable.fm_radio_guest_small_orange);
            }else {
                holder.setBackgroundRes(R.id.llGuestType, R.drawable.fm_radio_guest_small_pink);
            }
        }

        holder.setVisible(R.id.rlRadioPlay, true);


        if(!TextUtils.isEmpty(item.getType())) {
            if(Integer.valueOf(item.getType()) == 1) {

            }
        }


        holder.setTag(R.id.llFmRadioBg, item);
        holder.setOnClickListener(R.id.llFmRadioBg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FMCommentNode node = (FMCommentNode) v.getTag();
                if(onItemClickListener != null) {
                    // The position here is the value captured when this row was bound, while the
                    // node comes from the tag at click time.
                    onItemClickListener.onItemClick(node, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnFmRadioItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
