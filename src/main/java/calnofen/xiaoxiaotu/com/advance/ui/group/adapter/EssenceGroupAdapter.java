/*
 * Binds featured group topics into a RecyclerView, each shown as an image with a shortened title.
 * The caller hands over the list through setParams and must notify the adapter itself. Tapping an
 * item needs a logged-in user and then follows that item's action.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.EssenceGroupBean;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * 精华帖adapter
 */
public class EssenceGroupAdapter extends RecyclerView.Adapter<EssenceGroupAdapter.EssenceViewHolder> {
    private Context context;
    /**
     * Null until setParams is called; getItemCount treats null as an empty list.
     */
    private List<EssenceGroupBean> beans;

    public EssenceGroupAdapter(Context context) {
        this.context = context;
    }

    public void setParams(List<EssenceGroupBean> beans) {
        this.beans = beans;
    }

    @Override
    public EssenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.essence_topic_item, parent, false);
        EssenceViewHolder holder = new EssenceViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(EssenceViewHolder holder, int position) {
        EssenceGroupBean bean = beans.get(position);
        // Both branches set the padding because holders are recycled; only the first item gets a
        // 15dp left inset.
        if (position == 0) {
            holder.itemLayout.setPadding(DensityUtils.dp2px(context, 15f), 0, 0, 0);
        } else {
            holder.itemLayout.setPadding(0, 0, 0, 0);
        }
        String title = bean.getName();
        // The image loads before the title check, so an item whose name is empty still shows its
        // picture.
        GlideImageLoader.create(holder.image).loadImageForColorPlaceholder(bean.getImage());
        if (ActivityLib.isEmpty(title)) return;
        // Titles are cut by StringUtil to a limit of 12 before display.
        title = StringUtil.getLimitString(title, 12);
        holder.title.setText(title);
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    class EssenceViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        RelativeLayout itemLayout;

        public EssenceViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivTopic);
            title = (TextView) itemView.findViewById(R.id.tvTopic);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlEssenceTopicItem);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a valid login and token the tap opens login with an empty argument
                    // and does not follow the action.
                    if (!FApplication.checkLoginAndToken()) {
                        ActionUtil.goLogin("", context);
                        return;
                    }
                    // The bean is read at tap time from the current layout position, not from the
                    // position used at bind time.
                    int pos = getLayoutPosition();
                    EssenceGroupBean mBean = beans.get(pos);
                    ActionUtil.stepToWhere(context, mBean.getAction(), "");
                }
            });
        }
    }
}
