/*
 * Binds a list of PinkGroupBean groups into RecyclerView rows and handles taps on them. The owner
 * supplies data with setList and picks what a row shows with setType (0, 1 or 2). The one-way
 * flags isSelect, isSearch and isMime also shape each row, and onBindViewHolder reads all of them
 * every time a row is bound. Tapping a row first passes a login check, then either broadcasts the
 * group id over RxBus in select mode or opens PinkGroupTopicListActivity for that gid. The add
 * icon calls addGroup, which sends a join request and uses the addingGroup field to ignore further
 * taps until the response arrives.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class PinkGroupAdapter extends RecyclerView.Adapter<PinkGroupAdapter.GroupViewHolder> {

    private Context context;
    private List<PinkGroupBean> groups;
    private SkinResourceUtil skinUtil;
    private HashMap<Object, String> skinTags = new HashMap<Object, String>();
    /**
     * Chooses which fields a row shows. 0 shows the new-topic count. 1 hides both counters. 2
     * shows the introduction instead of the member count, plus a join icon. Any other value shows
     * the member count and leaves counter visibility as the recycled view had it.
     */
    private int type = 0;
    /**
     * The three mode flags start false and are only ever set to true by isSelect, isSearch and
     * isMime. Nothing here resets them, so they should be set before rows are bound.
     */
    private boolean selectMode = false;
    private boolean searchMode = false;
    private boolean mimeMode = false;
    private String searchKeyWord;
    /**
     * True while an addGroup request is in flight. The add icon ignores taps while it is set, and
     * both response callbacks clear it.
     */
    private boolean addingGroup = false;

    public PinkGroupAdapter(Context context) {
        this.context = context;
        skinUtil = new SkinResourceUtil(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null list is replaced by an empty one, so onBindViewHolder and the click handlers always
     * have a list to read.
     */
    public void setList(List<PinkGroupBean> groups) {
        this.groups = groups;
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
    }

    public void isSelect() {
        selectMode = true;
    }

    public void isSearch() {
        searchMode = true;
    }

    public void isMime() {
        mimeMode = true;
    }

    public void setSearchKeyWord(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
    }

    /**
     * Returns the position itself boxed as an Integer, not the group at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pink_group_item,
                parent, false);
        GroupViewHolder holder = new GroupViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder holder, int position) {
        final PinkGroupBean bean = groups.get(position);

        GlideImageLoader.create(holder.avatar).loadImageForColorPlaceholder(bean.getAvatar());
        if (searchMode) {
            // In search mode the displayed name is built by StringUtil.getHTMLFormatText from the
            // name and searchKeyWord, so setSearchKeyWord should be called before binding.
            holder.name.setText(StringUtil.getHTMLFormatText(bean.getName(), searchKeyWord));
        } else {
            holder.name.setText(bean.getName());
        }
        if (type == 2) {
            holder.member.setText(bean.getIntroduction());
        } else {
            holder.member.setText(context.getString(R.string.group_member, bean.getMember_num()));
        }
        int new_topic_num = bean.getNew_topic_num();
        if (type == 0) {
            holder.topicNum.setVisibility(View.GONE);
            if (new_topic_num <= 0) {
                holder.updateNum.setVisibility(View.GONE);
            } else {
                holder.updateNum.setVisibility(View.VISIBLE);
                // Counts above 999 are passed as the string "999+", so 1500 shows as "999+", while
                // 42 goes into the group_update_num format as the number 42.
                holder.updateNum.setText(context.getString(R.string.group_update_num,
                        new_topic_num > 999 ? "999+" : new_topic_num));
            }
        } else if (type == 1) {
            holder.updateNum.setVisibility(View.GONE);
            // Both counters are hidden for type 1. topicNum still receives the formatted topic
            // count, so making it visible is enough to show it.
            holder.topicNum.setVisibility(View.GONE);
            int topic_num = bean.getTopic_num();
            holder.topicNum.setText(context.getString(R.string.topic_num, topic_num));
        } else if (type == 2) {
            holder.topicNum.setVisibility(View.GONE);
            holder.updateNum.setVisibility(View.GONE);
            // mimeMode hides the join icon entirely. Otherwise is_followed 0 shows the add icon
            // and any other value shows the joined icon.
            if (mimeMode) {
                holder.addIcon.setVisibility(View.GONE);
            } else {
                holder.addIcon.setVisibility(View.VISIBLE);
                if (bean.getIs_followed() == 0) {
                    holder.addIcon.setImageResource(R.mipmap.add_group_icon);
                } else {
                    holder.addIcon.setImageResource(R.mipmap.has_joined_group_icon);
                }
            }
        }
        // The select icon is only made visible here, never hidden. Its image follows the bean's
        // isSelect flag.
        if (selectMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (bean.isSelect()) {
                holder.selectIcon.setImageResource(R.mipmap.select_group_icon);
            } else {
                holder.selectIcon.setImageResource(R.mipmap.unselect_group_icon);
            }
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked before either action, so a logged-out tap goes to the login
                // screen and neither broadcasts nor navigates.
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", context);
                    return;
                }

                if (selectMode) {
                    // In select mode the tap only posts an RxBusEvent with code 38438 and the gid,
                    // leaving the response to whoever listens on RxBus.
                    RxBus.getDefault().send(new RxBusEvent(38438,
                            bean.getGid()));
                } else {
                    if (null == groups || groups.size() == 0) {
                        return;
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, PinkGroupTopicListActivity.class);
                        intent.putExtra("gid", bean.getGid());
                        context.startActivity(intent);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return null == groups ? 0 : groups.size();
    }

    /**
     * Holds the row's views, looked up once per inflated layout. The add icon listener is attached
     * here rather than in onBindViewHolder, so it reads the row's position at click time.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView name;
        TextView member;
        TextView updateNum;
        TextView topicNum;
        RelativeLayout itemLayout;
        ImageView selectIcon;
        ImageView addIcon;

        public GroupViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.ivGroup);
            name = (TextView) itemView.findViewById(R.id.tvGroupName);
            member = (TextView) itemView.findViewById(R.id.tvMember);
            updateNum = (TextView) itemView.findViewById(R.id.tvUpdateNum);
            topicNum = (TextView) itemView.findViewById(R.id.tvTopicNum);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlGroupItem);
            selectIcon = (ImageView) itemView.findViewById(R.id.ivSelect);
            addIcon = (ImageView) itemView.findViewById(R.id.ivAdd);
            addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Proceeds only when ActionUtil.needLogin returns false. After that, a pending
                    // request blocks repeat taps.
                    if (!ActionUtil.needLogin(context)) {
                        if (addingGroup) {
                            return;
                        }
                        // The list index is the layout position minus one, so layout position 3
                        // reads groups.get(2). Only groups with is_followed 0 trigger a join
                        // request.
                        int position = getLayoutPosition() - 1;
                        PinkGroupBean info = groups.get(position);
                        if (info.getIs_followed() == 0) {
                            addGroup(info.getGid());
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the join request for groupId through HttpClient. addingGroup is set before enqueueing,
     * so taps during the request are ignored.
     */
    public void addGroup(final int groupId) {
        addingGroup = true;
        HttpClient.getInstance().enqueue(GroupBuild.addGroup(groupId), new BaseResponseHandler<Boolean>(
                context, Boolean.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                // The response body is read as a Boolean. Only true posts RxBusEvent code 38424
                // with the group id and shows the success toast, and addingGroup is cleared either
                // way.
                boolean hasFollowed = (Boolean) response.getObject();
                if (hasFollowed) {
                    RxBus.getDefault().send(new RxBusEvent(38424,
                            groupId));
                    // 提示添加成功
                    ToastUtil.makeToast(context, R.string.add_group_success);

                }
                addingGroup = false;
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                // Clearing the flag on failure lets the user tap the add icon again.
                addingGroup = false;
            }
        });
    }
}
