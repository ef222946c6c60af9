/*
 * Binds one programme tile for nodes whose fm_type is 0, showing the cover, title, duration, start
 * date, listener count and host name, plus a playing icon during the broadcast window. A click
 * sends a logged-out user to login. Otherwise it opens FmRadioActivity for the tagged node's body
 * id and records a click event carrying that id.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.ItemView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.activity.FmRadioActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class FmHistoryHolder implements ItemView<FMEntranceNode> {
    private Context context;

    public FmHistoryHolder(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.fm_radio_history_item;
    }

    @Override
    public boolean isForViewType(FMEntranceNode item, int position) {
        if (item != null && item.getFm_type() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(BaseViewHolder holder, FMEntranceNode item, int dataPosition) {
        bindNode(holder, item, dataPosition);
    }

    private void bindNode(BaseViewHolder holder, FMEntranceNode item, int position) {
        // The icon is hidden first so a recycled tile shows it only when this node's server time
        // lies strictly between its start and end.
        holder.setVisible(R.id.ivPlayingIcon, false);

        // A null start or end time becomes 0, and a non-numeric string makes Long.valueOf throw
        // NumberFormatException.
        Long startTimestamp = 0L;
        if(item.getStart_time() != null) {
            startTimestamp = Long.valueOf(item.getStart_time());
        }
        Long endTimestamp = 0L;
        if(item.getEnd_time() != null) {
            endTimestamp = Long.valueOf(item.getEnd_time());
        }
        Long serverTimestamp = item.getServerTime();
        if(serverTimestamp > startTimestamp && serverTimestamp < endTimestamp) {
            holder.setVisible(R.id.ivPlayingIcon, true);
        }


        holder.setImageWithUrl(R.id.ivFmCover, item.getCover_s());
        // The duration is end minus start, multiplied by 1000; for example, start 1000 and end
        // 4600 pass 3600000 to getTimeString.
        holder.setText(R.id.tvFmTimeLength, CalendarUtil.getTimeString((endTimestamp - startTimestamp) * 1000));
        holder.setText(R.id.tvFmTitle, item.getTitle());
        holder.setText(R.id.tvFmTime, CalendarUtil.timestamp3Date(startTimestamp));
        holder.setText(R.id.tvFmListener, context.getResources().getString(R.string.anony_fm_radio_lister_count_list, item.getListen_count() + ""));
        // Without anchor info, the user-name text is not set and keeps what the layout or an
        // earlier bind held.
        if(item.getAnchor_info() != null) {
            holder.setText(R.id.tvUserName,item.getAnchor_info().getNickname());
        }

        holder.setTag(R.id.llFmHistory, item);
        holder.setOnClickListener(R.id.llFmHistory, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", context);
                } else {
                    FMEntranceNode item = (FMEntranceNode) v.getTag();
                    if (item != null) {
                        Intent intent = new Intent(context, FmRadioActivity.class);
                        // The body id is parsed into an Integer extra; a value that is not a plain
                        // integer throws NumberFormatException before the activity starts.
                        intent.putExtra("bodyId", Integer.valueOf(item.getBody_id()));
                        intent.putExtra("object", true);
                        context.startActivity(intent);
                        // The event is logged after startActivity and carries the unparsed body id
                        // as the "body_id" attribute.
                        PinkClickEvent.onEvent(context, context.getResources().getString(R.string.fm_click_history_cell), new AttributeKeyValue("body_id", item.getBody_id()));
                    }
                }
            }
        });

    }
}
