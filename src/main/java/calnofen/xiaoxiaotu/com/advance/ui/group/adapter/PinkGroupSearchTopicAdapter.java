/*
 * Lists group search results as RecyclerView rows using the same pink_group_item layout as the
 * group list. The owner passes data through setList and the search state through setSearchKeyWord.
 * onBindViewHolder then fills avatar, name and member count and hides both counters. Tapping a row
 * opens PinkGroupTopicListActivity for that gid, unless the gid is 0 or the user is not logged in.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class PinkGroupSearchTopicAdapter extends RecyclerView.Adapter<PinkGroupSearchTopicAdapter.TopicViewHolder> {

    private Context context;
    private List<PinkGroupBean> groups;
    private SkinResourceUtil skinUtil;
    private HashMap<Object, String> skinTags = new HashMap<Object, String>();
    private boolean searchMode = false;
    /**
     * When searchMode is on, this keyword is passed with each name to
     * StringUtil.getHTMLFormatText.
     */
    private String keyWord;

    public PinkGroupSearchTopicAdapter(Context context) {
        this.context = context;
        skinUtil = new SkinResourceUtil(context);
    }

    /**
     * The list is kept as given, so null simply makes getItemCount return 0.
     */
    public void setList(List<PinkGroupBean> groups) {
        this.groups = groups;
    }

    public Object getItem(int position) {
        return position;
    }

    /**
     * Sets the flag and keyword in one call. The change appears only on rows bound afterwards.
     */
    public void setSearchKeyWord(boolean searchMode, String keyWord) {
        this.searchMode = searchMode;
        this.keyWord = keyWord;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pink_group_item,
                parent, false);
        TopicViewHolder holder = new TopicViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        final PinkGroupBean bean = groups.get(position);

        GlideImageLoader.create(holder.icon).loadImageForColorPlaceholder(bean.getAvatar());
        if (searchMode) {
            holder.name.setText(StringUtil.getHTMLFormatText(bean.getName(), keyWord));
        } else {
            holder.name.setText(bean.getName());
        }
        holder.member.setText(context.getString(R.string.group_member, bean.getMember_num()));
        // Both counters are hidden, but topicNum is still given the formatted topic count, for
        // example 12 through the topic_num format.
        holder.updateNum.setVisibility(View.GONE);
        holder.topicNum.setVisibility(View.GONE);
        int topic_num = bean.getTopic_num();
        holder.topicNum.setText(context.getString(R.string.topic_num, topic_num));

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A gid of 0 shows the topic_already_remove toast and stops before the login
                // check, so logged-out users see this toast too.
                if (bean.getGid() == 0) {
                    ToastUtil.makeToast(context, context.getString(R.string.topic_already_remove));
                    return;
                }
                // Logged-out users are sent to the login screen instead of the topic list.
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", context);
                    return;
                }

                // The gid comes from the bean captured at bind time. This list check only stops
                // navigation when the list has since become null or empty.
                if (null == groups || groups.size() == 0) {
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, PinkGroupTopicListActivity.class);
                    intent.putExtra("gid", bean.getGid());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == groups ? 0 : groups.size();
    }

    /**
     * Each new holder adds its item layout to the shared skinTags map and calls changeSkin on the
     * whole map, so the map grows with every holder created.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        TextView member;
        TextView updateNum;
        TextView topicNum;
        RelativeLayout itemLayout;

        public TopicViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.ivGroup);
            name = (TextView) itemView.findViewById(R.id.tvGroupName);
            member = (TextView) itemView.findViewById(R.id.tvMember);
            updateNum = (TextView) itemView.findViewById(R.id.tvUpdateNum);
            topicNum = (TextView) itemView.findViewById(R.id.tvTopicNum);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlGroupItem);
            skinTags.put(itemLayout, "rectangle_center_selector");
            skinUtil.changeSkin(skinTags);
        }
    }
}
