/*
 * Lists alarm voices, each with an avatar, a name and a check mark on the selected one, and plays
 * a voice when its row is tapped. The same list is passed to both this adapter and
 * AlarmVoiceListAdapterPresenter, so a tapped position refers to the same bean on both sides. A
 * tap runs selectItem, which leaves exactly one bean selected and redraws. It then passes the row
 * view, tagged with its position, to the click listener and asks the presenter to play that
 * position. activityDestory stops playback through the presenter; the adapter never calls it
 * itself.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter.AlarmVoiceListAdapterPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.OnRecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class AlarmVoiceListAdapter extends RecyclerView.Adapter<AlarmVoiceListAdapter.MyHolder>{

    private Context context;
    private ArrayList<AlarmResourceBean> beanList = new ArrayList<>();
    private AlarmVoiceListAdapterPresenter presenter;
    /**
     * One map shared by all holders. Each new holder adds its row layout, and the whole map is
     * applied again.
     */
    private HashMap<Object, String> skinTags = new HashMap<>();
    private SkinResourceUtil skinResourceUtil;

    private OnRecyclerViewItemClickListener itemClickListener;

    public AlarmVoiceListAdapter(Context context) {

        this.context = context;
        skinResourceUtil = new SkinResourceUtil(context);
        presenter = new AlarmVoiceListAdapterPresenter(context);
    }

    public void setBeanArrayList(ArrayList<AlarmResourceBean> beanArrayList) {

        this.beanList = beanArrayList;

        // The presenter receives the same list reference, so selection flags set here are visible
        // to it.
        presenter.setBeanArrayList(beanList);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {

        this.itemClickListener = listener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alarm_voice_list_item, null);

        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private ImageView avatarView, abilityView, selectView;
        private TextView nameView;

        public MyHolder(final View itemView) {
            super(itemView);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.alarmVoiceListItem);
            avatarView = (ImageView) itemView.findViewById(R.id.voiceNameAvatar);
            nameView = (TextView) itemView.findViewById(R.id.voiceName);
            abilityView = (ImageView) itemView.findViewById(R.id.voiceAbility);
            selectView = (ImageView) itemView.findViewById(R.id.voiceSelectIv);

            skinTags.put(itemLayout, "home_bg_selector");
            skinResourceUtil.changeSkin(skinTags);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Selection and playback happen only while a click listener is set; without
                    // one, taps do nothing.
                    if(itemClickListener != null) {

                        // The layout position is used so the index matches the bean currently
                        // drawn in that row.
                        int position = getLayoutPosition();

                        v.setTag(position);
                        selectItem(position);
                        itemClickListener.onItemClick(v);
                        presenter.playVoice(position);

                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        if(beanList != null && beanList.size() > 0) {

            AlarmResourceBean bean = beanList.get(position);

            // The avatar is loaded only when a cover is present; otherwise the recycled image view
            // keeps its previous picture.
            if(bean != null && !TextUtils.isEmpty(bean.getCover())) {
                GlideImageLoader.create(holder.avatarView).loadRoundImage(bean.getCover());
            }

            // Assumes every bean in the list has non-null data.
            holder.nameView.setText(bean.getData().getName());

            if(bean.isSelect()) {
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {

        return beanList == null ? 0 : beanList.size();
    }

    private void selectItem(int position) {

        // Relies on getItemCount matching beanList.size(), so this is not reached with a null
        // list.
        int count = getItemCount();

        for(int i = 0; i < count; i++) {

            if(i == position) {

                AlarmResourceBean resourceBean = beanList.get(i);
                resourceBean.setSelect(true);

            } else {

                AlarmResourceBean resourceBean = beanList.get(i);
                resourceBean.setSelect(false);
            }
        }

        // The whole list is redrawn because the previously selected row may be anywhere in it.
        notifyDataSetChanged();
    }

    public void activityDestory() {

        presenter.stopPlayVoice();
    }
}
