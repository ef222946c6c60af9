/*
 * Shows a row of up to nine alarm voice tiles plus one trailing "my seiyu" tile that opens the
 * user's own voice list. The host passes the list through setClockBaens, and getItemCount then
 * fixes how many slots exist: with 4 beans there are 5 slots, and slot 4 becomes the "my seiyu"
 * tile because its position is past the list. Tapping a voice tile opens a preview/buy screen for
 * that bean. Tapping the last tile opens MySeiyuActivity with the id of the currently selected
 * voice, which bindMySeiyuHolder stores in selectedSeiyuId.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.activity.MySeiyuActivity;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.activity.PreviewAndBuyActivity;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;

public class AlarmRemindAdapter extends RecyclerView.Adapter<AlarmRemindAdapter.MyHolder> {

    private Context context;
    /**
     * Held by reference and never copied, so the host must call notifyDataSetChanged after
     * changing it.
     */
    private ArrayList<AlarmResourceBean> clockBeans;
    /**
     * Set only by bindMySeiyuHolder and read when the "my seiyu" tile is clicked.
     */
    private String selectedSeiyuId;
    private AlarmSeiyu seiyuListener;
    /**
     * Shared by every voice tile's click listener and rewritten on each click before it is sent as
     * an extra.
     */
    private boolean seiyuUsing;

    public AlarmRemindAdapter(Context context) {
        this.context = context;
    }

    public void setClockBaens(ArrayList<AlarmResourceBean> clockBeans) {
        this.clockBeans = clockBeans;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item's root layout params are not applied against the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_alarm_adapter_remind, null);
        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView iconView;
        private ImageView recommendView;

        public MyHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tvAlarmClock);
            iconView = (ImageView) view.findViewById(R.id.ivAlarmClock);
            recommendView = (ImageView) view.findViewById(R.id.ivRecommend);
        }
    }

    public void setAlarmSeiyu(AlarmSeiyu seiyuListener) {
        this.seiyuListener = seiyuListener;
    }

    public interface AlarmSeiyu {
        void setSeiyuPosition(int position);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        if(clockBeans != null && clockBeans.size() != 0) {
            // The position < 9 cap matches the cap in getItemCount, so that slot 9 is always the
            // "my seiyu" tile once there are nine or more beans.
            if (position < clockBeans.size() && position < 9) {
                final AlarmResourceBean bean = clockBeans.get(position);

                if (bean != null) {

                    if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getName())) {

                        // Names longer than six characters are cut: "ABCDEFGH" shows as
                        // "ABCDEF...".
                        if(bean.getData().getName().length() <= 6) {
                            holder.nameView.setText(bean.getData().getName());
                        }else{
                            holder.nameView.setText(bean.getData().getName().substring(0, 6) + "...");
                        }
                    }

                    GlideImageLoader.create(holder.iconView).loadCircleImage(bean.getCover());

                    // Every branch sets visibility explicitly because holders are recycled and may
                    // still show a badge from an earlier binding. A selected voice shows the
                    // switch-on icon, and only the first tile can show the recommend badge.
                    if (bean.isSelect()) {
                        holder.recommendView.setVisibility(View.VISIBLE);
                        holder.recommendView.setImageResource(R.mipmap.pink_switch_on2);
                    } else {
                        if(position == 0 && bean.isRecommend()){
                            holder.recommendView.setVisibility(View.VISIBLE);
                            holder.recommendView.setImageResource(R.mipmap.seiyu_store_recomend);
                        }else {
                            holder.recommendView.setVisibility(View.GONE);
                        }
                    }

                    holder.iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(context, PreviewAndBuyActivity.class);
                            intent.putExtra("cid", bean.getData().getId());

                            // parseInt throws NumberFormatException for a non-numeric id. Ids of 1
                            // or 2 (or lower) also carry the whole bean as "preview_local".
                            if(Integer.parseInt(bean.getData().getId()) <= 2){
                                intent.putExtra("preview_local", bean);
                            }

                            if (bean.isSelect()) {

                                seiyuUsing = true;

                            } else {

                                seiyuUsing = false;
                            }

                            intent.putExtra("seiyu_using", seiyuUsing);

                            context.startActivity(intent);
                        }
                    });
                } else if(position == 9 || position == clockBeans.size() + 1){

                    bindMySeiyuHolder(holder, clockBeans);
                }
            } else {

                bindMySeiyuHolder(holder, clockBeans);
            }
        } else{

            bindMySeiyuHolder(holder, clockBeans);
        }
    }

    /**
     * If several beans are selected, the last one in the list wins. A non-empty list with none
     * selected leaves selectedSeiyuId at its earlier value, and it stays null at first, so no
     * extra is sent. An empty or null list yields "0". A selected bean must have non-null data.
     */
    private void bindMySeiyuHolder(MyHolder holder, ArrayList<AlarmResourceBean> arrayList) {

        if(arrayList != null && arrayList.size() != 0){

            for(AlarmResourceBean alarmResourceBean: arrayList){

                if(alarmResourceBean != null && alarmResourceBean.isSelect()){
                    selectedSeiyuId = alarmResourceBean.getData().getId();
                }
            }
        }else{

            selectedSeiyuId = "0";
        }

        holder.iconView.setImageResource(R.mipmap.my_seiyu);
        holder.recommendView.setVisibility(View.GONE);
        holder.nameView.setText(context.getString(R.string.my_seiyou));

        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MySeiyuActivity.class);

                if (!TextUtils.isEmpty(selectedSeiyuId)) {
                    intent.putExtra("seiyu_select", selectedSeiyuId);
                }

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 1 slot (only "my seiyu"). Nine or more beans give 10 slots. Otherwise
        // there is one slot per bean plus one: 3 beans give 4.
        return clockBeans == null ? 1 : clockBeans.size() >= 9 ? 10 : clockBeans.size() + 1;
    }
}
