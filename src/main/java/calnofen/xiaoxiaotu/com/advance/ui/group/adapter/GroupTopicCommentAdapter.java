/*
 * Lists topic comments in a RecyclerView; each row shows the topic title or a deleted-topic
 * notice, an optional quoted text headed by its author's clickable nickname, the comment text with
 * a prefix chosen by type, and the commenter's avatar, nickname, badge and time. The caller
 * supplies the list through setList. Skin resources are applied as holders are created, through a
 * map shared by all holders. Tapping a row or its comment block opens the topic screen unless the
 * topic is deleted, and avatar or nickname taps open the commenter's profile.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;
import calnofen.xiaoxiaotu.com.advance.view.textview.LinkMovementClickMethod;

public class GroupTopicCommentAdapter extends RecyclerView.Adapter<GroupTopicCommentAdapter.CommentViewHolder> {

    private Context context;
    /**
     * Null until setList, which stores the list without notifying the adapter.
     */
    private List<TopicCommentNode> comments;

    /**
     * Shared by all holders: each onCreateViewHolder adds the new holder's two layouts and runs
     * changeSkin again over every entry gathered so far.
     */
    private HashMap<Object, String> skinMap = new HashMap<Object, String>();
    /**
     * Chooses the content prefix in onBindViewHolder: 0 and 1 each get a prefix, and other values
     * show the content unchanged.
     */
    private int type;
    private SkinResourceUtil skinUtil;

    public GroupTopicCommentAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        skinUtil = new SkinResourceUtil(context);
    }

    public void setList(List<TopicCommentNode> comments) {
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.group_topic_comment_item, parent, false);
        CommentViewHolder holder = new CommentViewHolder(itemView);
        skinMap.put(holder.itemLayout, "rectangle_center_selector");
        skinMap.put(holder.commentLayout, "pink_timeline_color7_bg");
        skinUtil.changeSkin(skinMap);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        final TopicCommentNode node = comments.get(position);
        // A topic counts as deleted when its info is missing or its gid is 0; the same test guards
        // openTopic and the commentLayout tap.
        if (node.getTopic_info() == null || node.getTopic_info().getGid() == 0) {
            holder.topicText.setText(context.getString(R.string.sns_already_delete_topic));
        } else {
            holder.topicText.setText("圈子话题：" + node.getTopic_info().getTitle());
        }
        String extra = node.getExtra();
        int extra_uid = node.getExtra_uid();
        // The quoted author's name shown is read from getNickname, while the click target uses
        // extra_uid.
        String extra_nickname = node.getNickname();
        int uid = node.getUid();
        // The quote shows only when both its text and its author uid are present; otherwise it is
        // hidden so a recycled holder does not keep another row's quote.
        if (!TextUtils.isEmpty(extra) && extra_uid != 0) {
            holder.extraText.setVisibility(View.VISIBLE);
            // The span's click opens the profile of the quoted author, extra_uid.
            holder.extraText.setSmileyText(createNicknameSpan(extra_nickname, extra, extra_uid));
            // A transparent highlight keeps a pressed span from being tinted, and the link
            // movement method is what passes taps on to the ClickableSpan.
            holder.extraText.setHighlightColor(Color.TRANSPARENT);
            holder.extraText.setMovementMethod(LinkMovementClickMethod.getInstance());
        } else {
            holder.extraText.setVisibility(View.GONE);
        }
        String content = node.getContent();
        // Type 0 puts a fixed label before the content; type 1 puts a label containing
        // extra_nickname before it.
        if (type == 0) {
            content = "\u56de\u5e94\u4e86\u4f60\uFF1a" + node.getContent();
        } else if (type == 1) {
            content = "\u56de\u5e94\u4e86" + extra_nickname + "\uff1a" + node.getContent();
        }
        holder.contentText.setSmileyText(content);

        final SnsUserNode snsUserNode = node.getSnsUserNode();
        // Without an author node the row stops here, leaving portrait, nickname, badge and time as
        // they were last bound.
        if (snsUserNode == null) return;
        GlideImageLoader.create(holder.portrait).loadCirclePortrait(snsUserNode.getAvatar());
        holder.portraitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtil.goUserInfoActivity(context, snsUserNode.getUid());
            }
        });
        UserUtil.showNickname(context, holder.nickname, snsUserNode.getNickname(), snsUserNode.getIs_vip());

        // Verified users always get the badge with level 999; otherwise the badge shows only when
        // is_ability is nonzero, using the user's ability level. The context must be a
        // BaseActivity for setAbilityImage.
        if (snsUserNode.getVerified() != 0) {
            holder.ability.setVisibility(View.VISIBLE);
            ((BaseActivity) context).setAbilityImage(holder.ability, 999);
        } else {
            if (snsUserNode.getIs_ability() == 0) {
                holder.ability.setVisibility(View.GONE);
            } else {
                holder.ability.setVisibility(View.VISIBLE);
                ((BaseActivity) context).setAbilityImage(holder.ability, snsUserNode.getAbility_level());
            }
        }

        holder.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtil.goUserInfoActivity(context, snsUserNode.getUid());
            }
        });

        holder.datetime.setText(CalendarUtil.getDateFormat(node.getTime()));
    }

    /**
     * Builds "nickname：str", where only the nickname and colon are clickable and colored
     * new_color6 and str is colored new_color4. For nickname "Ann" and str "hi", nnStr is "Ann："
     * with 4 chars, so the click and name color cover 0 to 4 and the text color covers 4 to 6.
     */
    private SpannableString createNicknameSpan(String nickname, String str, final int uid) {
        String nnStr = nickname + "：";
        final View.OnClickListener oclick = new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                UserUtil.goUserInfoActivity(context, uid);
            }
        };
        SpannableString span = new SpannableString(nnStr + str);
        final int nnStart = 0;
        final int nnEnd = nnStart + nnStr.length();
        final int start = nnEnd;
        final int end = start + str.length();
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                oclick.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the underline that ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }
        }, nnStart, nnEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.new_color6)), nnStart, nnEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.new_color4)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Opens the topic screen with the comment's tid and position, or shows the deleted-topic toast
     * instead.
     */
    private void openTopic(TopicCommentNode commentNode) {
        if (commentNode.getTopic_info() == null || commentNode.getTopic_info().getGid() == 0) {
            ToastUtil.makeToast(context, context.getString(R.string.sns_already_delete_topic));
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, GroupTopicInfoActivity.class);
        intent.putExtra("tid", commentNode.getTid());
        intent.putExtra("position", commentNode.getPosition());
        context.startActivity(intent);
    }

    /**
     * Opens the report screen for this comment with type 8 and the ids that locate it; the
     * comment's author node must be non-null for rUid.
     */
    private void openReport(TopicCommentNode commentNode) {
        Intent intent = new Intent();
        intent.setClass(context, SnsInformActivity.class);
        intent.putExtra("author_uid", commentNode.getAuthor_uid());
        intent.putExtra("rUid", commentNode.getSnsUserNode().getUid());
        intent.putExtra("type", 8);
        intent.putExtra("gid", commentNode.getGid());
        intent.putExtra("tid", commentNode.getTid());
        intent.putExtra("position", commentNode.getPosition());
        intent.putExtra("parentId", commentNode.getParentId());
        intent.putExtra("summary", commentNode.getContent());
        context.startActivity(intent);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView portrait, ability;
        TextView nickname, datetime;
        SmileyTextView topicText, extraText, contentText;
        RelativeLayout commentLayout, portraitLayout;

        LinearLayout itemLayout;

        public CommentViewHolder(View itemView) {
            super(itemView);
            commentLayout = (RelativeLayout) itemView.findViewById(R.id.rlComment);
            portrait = (ImageView) itemView.findViewById(R.id.sns_portrait);
            nickname = (TextView) itemView.findViewById(R.id.sns_nickname);
            datetime = (TextView) itemView.findViewById(R.id.sns_datetime);
            ability = (ImageView) itemView.findViewById(R.id.sns_ability);
            portraitLayout = (RelativeLayout) itemView.findViewById(R.id.sns_portrait_lay);
            topicText = (SmileyTextView) itemView.findViewById(R.id.tvTopic);
            contentText = (SmileyTextView) itemView.findViewById(R.id.tvComment);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.llItem);
            extraText = (SmileyTextView) itemView.findViewById(R.id.tvExtra);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is reduced by one before indexing, so layout position 1
                    // maps to comments.get(0); the commentLayout tap below does the same.
                    int pos = getLayoutPosition();
                    TopicCommentNode node = comments.get(pos - 1);
                    openTopic(node);
                }
            });

            // Same deleted-topic check as openTopic, but the topic screen here gets only tid,
            // without position.
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    TopicCommentNode node = comments.get(pos - 1);
                    if (node.getTopic_info() == null || node.getTopic_info().getGid() == 0) {
                        ToastUtil.makeToast(context, context.getString(R.string.sns_already_delete_topic));
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, GroupTopicInfoActivity.class);
                    intent.putExtra("tid", node.getTid());
                    context.startActivity(intent);
                }
            });
        }
    }

}
