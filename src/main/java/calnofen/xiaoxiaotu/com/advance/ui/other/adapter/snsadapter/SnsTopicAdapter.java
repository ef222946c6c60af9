/*
 * Binds a RecyclerView of group topics. In mode 1, row 0 is a GroupNode header with a join/quit
 * button, and every other row is a TopicNode showing title, author, date, reply count and a strip
 * of status badges. Callers pass in the raw list through setList, and the add/quit listeners and
 * share type through setters, before rows are bound; the adapter only reads the list. Every row
 * inflates the same layout and switches between its header and topic sub-layouts, so each bind
 * sets both visibilities. Tapping an author opens a profile route, and tapping a row either opens
 * a share dialog or starts the topic detail screen, depending on shareType.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.GroupTopicInfoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.AddGroupListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.QuitGroupListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTopicShareDialog;

public class SnsTopicAdapter extends RecyclerView.Adapter<SnsTopicAdapter.TopicViewHolder> {
    private Context context;
    /**
     * Raw list read by position. In mode 1, index 0 must be a GroupNode and the rest TopicNode;
     * otherwise every entry must be a TopicNode, or the casts in onBindViewHolder fail.
     */
    private List items;
    /**
     * Only the value 1 turns position 0 into the group header; any other value treats every
     * position as a topic.
     */
    private int mode;
    private AddGroupListener addGroupListener;
    private QuitGroupListener quitGroupListener;
    /**
     * Compared against 2 in the row click handler: 2 opens the share dialog, and any other value
     * opens the topic detail screen.
     */
    private int shareType;
    /**
     * Shared by the adapter and every holder. Each new holder adds its views, and the whole map is
     * passed to changeSkin again, so the map grows with the number of holders created.
     */
    private HashMap<Object, String> skinMap = new HashMap<Object, String>();
    private SkinResourceUtil skinResourceUtil;

    /**
     * The SkinResourceUtil built here from the same context is reused for every holder.
     */
    public SnsTopicAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        skinResourceUtil = new SkinResourceUtil(context);
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setAddGroupListener(AddGroupListener addGroupListener) {
        this.addGroupListener = addGroupListener;
    }

    public void setQuitGroupListener(QuitGroupListener quitGroupListener) {
        this.quitGroupListener = quitGroupListener;
    }

    public void setList(List items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no binding runs before setList supplies one.
        return null == items ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        // Header branch: the item is cast to GroupNode, and the topic sub-layout is hidden,
        // because a recycled holder may last have shown a topic.
        if (position == 0 && mode == 1) {
            holder.topicItemLayout.setVisibility(View.GONE);
            holder.groupInfoLayout.setVisibility(View.VISIBLE);
            GroupNode groupNode = (GroupNode) items.get(position);
            GlideImageLoader.create(holder.portrait).loadCircleGroup(groupNode.getCover());
            holder.groupPeople.setText(groupNode.getName());
            // An empty introduction leaves the text view untouched.
            if (!ActivityLib.isEmpty(groupNode.getIntroduction())) {
                holder.groupIntroduction.setText(groupNode.getIntroduction());
            }
            // is_followed 0 shows the add drawable and any other value shows the exit drawable;
            // the click handler tests the same flag to decide between joining and quitting.
            if (groupNode.getIs_followed() == 0) {
                holder.groupAddExit.setImageDrawable(skinResourceUtil.getResApkDrawable("add"));
            } else {
                holder.groupAddExit.setImageDrawable(skinResourceUtil.getResApkDrawable("exit"));
            }
            // The click handler reads the node back from this tag rather than from the enclosing
            // local.
            holder.groupAddExit.setTag(groupNode);
            holder.groupAddExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls the listener that matches the current state, then logs add_exit_group
                    // with addExitFlag 0 for a join and 1 for a quit. Both listeners have to be
                    // set before a header can be clicked.
                    int addExitFlag = 0;
                    GroupNode groupNode1 = (GroupNode) view.getTag();
                    if (groupNode1.getIs_followed() == 0) {
                        addGroupListener.addGroup(groupNode1);
                        addExitFlag = 0;
                    } else {
                        quitGroupListener.quitGroup(groupNode1);
                        addExitFlag = 1;
                    }
                    HashMap<String, String> tag = new HashMap<String, String>();
                    tag.put("addExitGroup", "" + addExitFlag);
                    PinkClickEvent.onEvent(context, "add_exit_group", tag);
                }
            });
        } else {
            // Topic branch: the header sub-layout is hidden and the TopicNode at this position is
            // bound.
            holder.topicItemLayout.setVisibility(View.VISIBLE);
            holder.groupInfoLayout.setVisibility(View.GONE);
            TopicNode topicNode = (TopicNode) items.get(position);
            SnsUserNode snsUserNode = topicNode.getSnsUserNode();
            // A topic without a user node gets no title, author, date, count or badges bound at
            // all.
            if (null != snsUserNode) {
                holder.topicTitle.setText(topicNode.getTitle());
                UserUtil.showNickname(context, holder.topicAuthor, snsUserNode.getNickname(), snsUserNode.getIs_vip(), R.color.new_color4);
                GlideImageLoader.create(holder.portraitSmall).loadCirclePortrait(snsUserNode.getAvatar());
                holder.portraitLayout.setTag(snsUserNode);
                holder.portraitLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the author back from the tag set at bind time.
                        SnsUserNode snsUserNode = (SnsUserNode) view.getTag();
                        openUserProfile(snsUserNode);
                    }
                });
                // Verified users always show the icon with level 999. Otherwise is_ability 0 hides
                // it, and 1 shows it with the user's ability level; any other is_ability value
                // leaves the icon as the recycled view had it. Both casts require the context to
                // be a BaseActivity.
                if (snsUserNode.getVerified() != 0) {
                    holder.abilityIcon.setVisibility(View.VISIBLE);
                    ((BaseActivity) context).setAbilityImage(holder.abilityIcon, 999);
                } else if (snsUserNode.getIs_ability() == 0) {
                    holder.abilityIcon.setVisibility(View.GONE);
                } else if (1 == snsUserNode.getIs_ability()) {
                    holder.abilityIcon.setVisibility(View.VISIBLE);
                    ((BaseActivity) context).setAbilityImage(holder.abilityIcon, snsUserNode.getAbility_level());
                }
                holder.topicDate.setText(CalendarUtil.getDateFormat(topicNode.getTime()));
                // The reply count goes through StringUtil.getSwitchedNumString before it is placed
                // into the sns_comment_num format string.
                holder.topicComment.setText(context.getString(R.string.sns_comment_num, StringUtil.getSwitchedNumString(context, topicNode.getRes_num())));
                // Cleared first because the holder may be recycled; without this, badges from
                // earlier topics would pile up in the strip.
                holder.displayLayout.removeAllViews();
                // Adds badges in a fixed order: today, display, digest, vote, images; index 5 adds
                // nothing. For example, is_today 1 and vote 1 with no attachments yields two
                // icons, today and then vote.
                for (int i = 0; i < 6; i++) {
                    ImageView imageView;
                    switch (i) {
                        case 0:
                            if (topicNode.getIs_today() == 1) {
                                imageView = new ImageView(context);
                                imageView.setPadding(2, 0, 2, 0);
                                imageView.setImageResource(R.drawable.is_today);
                                holder.displayLayout.addView(imageView);
                            }
                            break;
                        case 1:
                            // Display counts as set for any positive value, unlike the other
                            // flags, which need exactly 1.
                            if (topicNode.getDisplay() > 0) {
                                imageView = new ImageView(context);
                                imageView.setPadding(2, 0, 2, 0);
                                imageView.setImageResource(R.drawable.display);
                                holder.displayLayout.addView(imageView);
                            }
                            break;
                        case 2:
                            if (topicNode.getDigest() == 1) {
                                imageView = new ImageView(context);
                                imageView.setPadding(2, 0, 2, 0);
                                imageView.setImageResource(R.drawable.digest);
                                holder.displayLayout.addView(imageView);
                            }
                            break;
                        case 3:
                            if (topicNode.getVote() == 1) {
                                imageView = new ImageView(context);
                                imageView.setPadding(2, 0, 2, 0);
                                imageView.setImageResource(R.drawable.vote);
                                holder.displayLayout.addView(imageView);
                            }
                            break;
                        case 4:
                            // The images badge needs the attachment wrapper, its inner list and at
                            // least one entry; a null at any level skips the badge.
                            if (null != topicNode.getSnsAttachments())
                                if (null != topicNode.getSnsAttachments().getSnsAttachments())
                                    if (topicNode.getSnsAttachments().getSnsAttachments().size() > 0) {
                                        imageView = new ImageView(context);
                                        imageView.setPadding(2, 0, 2, 0);
                                        imageView.setImageResource(R.drawable.images);
                                        holder.displayLayout.addView(imageView);
                                    }
                            break;
                        case 5:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, since RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sns_topic_item, parent, false);
        TopicViewHolder holder = new TopicViewHolder(view);
        // itemRoot is registered here because the holder constructor applies the map before it
        // looks up itemRoot.
        skinMap.put(holder.itemRoot, "rectangle_center_selector");
        skinResourceUtil.changeSkin(skinMap);
        return holder;
    }

    /**
     * Looks up every view of sns_topic_item once, for both the header and the topic sub-layouts.
     * It also installs a row click listener that reads the adapter's items, mode and shareType at
     * click time, not at bind time.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout topicItemLayout;
        ImageView groupAddExit;
        ImageView portrait;
        ImageView portraitSmall;
        ImageView abilityIcon;
        TextView groupIntroduction;
        TextView groupPeople;
        RelativeLayout groupInfoLayout;
        TextView topicTitle;
        LinearLayout displayLayout;
        TextView topicAuthor;
        TextView topicDate;
        TextView topicComment;
        ImageView vipIcon;
        RelativeLayout portraitLayout;
        RelativeLayout itemRoot;


        public TopicViewHolder(View itemView) {
            super(itemView);
            topicItemLayout = (RelativeLayout) itemView.findViewById(R.id.sns_topic_item_lay);
            groupAddExit = (ImageView) itemView.findViewById(R.id.sns_group_add_exit);
            portrait = (ImageView) itemView.findViewById(R.id.sns_portrait);
            portraitSmall = (ImageView) itemView.findViewById(R.id.sns_portrait1);
            abilityIcon = (ImageView) itemView.findViewById(R.id.sns_ability);
            groupIntroduction = (TextView) itemView.findViewById(R.id.sns_group_introduction);
            groupPeople = (TextView) itemView.findViewById(R.id.sns_group_people);
            groupInfoLayout = (RelativeLayout) itemView.findViewById(R.id.sns_group_info_lay);
            topicTitle = (TextView) itemView.findViewById(R.id.sns_topic_title);
            displayLayout = (LinearLayout) itemView.findViewById(R.id.sns_topic_display);
            topicAuthor = (TextView) itemView.findViewById(R.id.sns_topic_author);
            topicDate = (TextView) itemView.findViewById(R.id.sns_topic_date);
            topicComment = (TextView) itemView.findViewById(R.id.sns_topic_comment);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip_iv);
            portraitLayout = (RelativeLayout) itemView.findViewById(R.id.sns_portrait_lay);
            // Registers the header background and applies the whole shared map at once.
            skinMap.put(groupInfoLayout, "sns_choozen_bg");
            skinResourceUtil.changeSkin(skinMap);

            itemRoot = (RelativeLayout) itemView.findViewById(R.id.sns_topic_item_rl);
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getLayoutPosition() != 1 || mode != 1) {
                        TopicNode topicNode = (TopicNode) items.get(getLayoutPosition() - 1);
                        // With shareType 2, a ShareNode is built. The first attachment's path,
                        // when the list has one and it is non-null, is resolved by UrlUtil.getUrl
                        // against a fixed base; otherwise imgUrl stays null. The action_url
                        // carries tid, uid and gid in a pinksns topic route.
                        if (shareType == 2) {
                            String imgUrl = null;
                            if (topicNode.getSnsAttachments() != null) {
                                if (null != topicNode.getSnsAttachments().getSnsAttachments()
                                        && topicNode.getSnsAttachments().getSnsAttachments().size() > 0) {
                                    if (null != topicNode.getSnsAttachments().getSnsAttachments().get(0)) {
                                        imgUrl = UrlUtil.getUrl(topicNode.getSnsAttachments().getSnsAttachments().get(0).getAttachmentPath(), "http://img.notes.example");
                                    }
                                }
                            }
                            ShareNode shareNode = new ShareNode();
                            shareNode.setAction_url("pinksns://group/topic?tid=" + topicNode.getTid() + "&uid=" + topicNode.getUid() + "&gid=" + topicNode.getGid());
                            shareNode.setTitle(topicNode.getTitle());
                            shareNode.setExContent(topicNode.getContent());
                            shareNode.setImageUrl(imgUrl);
                            new CustomTopicShareDialog().showCustomSendToDialog((BaseActivity) context, shareNode, 0, 0, null, null, null, 1);
                        } else {
                            // Any other shareType starts GroupTopicInfoActivity with only the tid
                            // as an extra.
                            Intent intent = new Intent();
                            intent.setClass(context, GroupTopicInfoActivity.class);
                            intent.putExtra("tid", topicNode.getTid());
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }


    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    /*打开个人动态详情页面*/
    private void openUserProfile(SnsUserNode snsUserNode) {
        // Compares the uid held by MyPeopleNode.getPeopleNode() with the author's uid: a match
        // goes to the my_info route, and anything else goes to the info route with the author's
        // uid appended.
        if (MyPeopleNode.getPeopleNode().getUid() == snsUserNode.getUid()) {
            ActionUtil.goActivity("pinksns://user/my_info", context);
        } else {
            ActionUtil.goActivity("pinksns://user/info?uid=" + snsUserNode.getUid(), context);
        }
    }
}
