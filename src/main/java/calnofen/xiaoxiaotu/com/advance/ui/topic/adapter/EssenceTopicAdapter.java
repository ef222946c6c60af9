/*
 * Adapter that renders topics as image-and-name cells from a list given through setParams;
 * getItemCount returns 0 until a list is set. A click on a cell first checks login and token and
 * sends the user to login if that fails. Otherwise it opens the topic detail through ActionUtil,
 * using the id and name of the topic at the clicked position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.topic.adapter;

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
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DiaryTopicBean;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class EssenceTopicAdapter extends RecyclerView.Adapter<EssenceTopicAdapter.EssenceTopicViewHolder> {

    private List<DiaryTopicBean> topics;
    private Context context;

    public EssenceTopicAdapter(Context context) {
       this.context = context;
    }

    /**
     * Keeps the caller's list by reference and does not notify, so the caller must refresh the
     * adapter after setting it.
     */
    public void setParams(List<DiaryTopicBean> datas) {
        this.topics = datas;
    }

    @Override
    public EssenceTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EssenceTopicViewHolder holder = new EssenceTopicViewHolder(LayoutInflater.from(context).inflate(R.layout.essence_topic_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(EssenceTopicViewHolder holder, int position) {
        DiaryTopicBean bean = topics.get(position);


        //设置最左侧间距为15dp
        if(position==0){
            holder.itemLayout.setPadding(DensityUtils.dp2px(context,15),0,0,0);
        }else{
            holder.itemLayout.setPadding(0,0,0,0);
        }

        String name = bean.getName();
        GlideImageLoader.create(holder.topicImage).loadImage(bean.getImg_small());
        //名称
        if (!ActivityLib.isEmpty(name)) {
            String limitString = StringUtil.getLimitString(name, 12);
            holder.topicName.setText("# " + limitString);
        }
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }

    class EssenceTopicViewHolder extends RecyclerView.ViewHolder {
        ImageView topicImage;
        TextView topicName;
        RelativeLayout itemLayout;

        public EssenceTopicViewHolder(View itemView) {
            super(itemView);
            topicImage = (ImageView) itemView.findViewById(R.id.ivTopic);
            topicName = (TextView) itemView.findViewById(R.id.tvTopic);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlEssenceTopicItem);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FApplication.checkLoginAndToken()) {
                        ActionUtil.goLogin("", EssenceTopicAdapter.this.context);
                        return;
                    }

                    // Reads the position at click time with getLayoutPosition rather than the
                    // position captured at bind time.
                    DiaryTopicBean bean = topics.get(getLayoutPosition());
                    ActionUtil.goActivity("pinksns://diarytopic/detail?topicid=" + bean.getId() + "&topicname=" + bean.getName(), EssenceTopicAdapter.this.context);

                }
            });
        }
    }
}
