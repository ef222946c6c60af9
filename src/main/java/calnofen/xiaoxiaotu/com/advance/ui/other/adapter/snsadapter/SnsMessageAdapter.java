/*
 * Feeds a RecyclerView of SNS notification rows: setList copies the caller's SnsMessageNode list
 * into messages, onCreateViewHolder inflates sns_message_item and registers its skinned views, and
 * onBindViewHolder fills one row from the node's user, time and type. The type picks the sentence
 * built as an HTML string for the comment view, and whether a card for a related diary is shown.
 * The mine flag, fixed at construction, switches between the other user's nickname and the
 * sq_ui_i_say text, and between full and cut diary text. Row taps reach itemClickListener through
 * onClick, portrait and nickname taps open a user page, and the reply area starts
 * SnsCommentActivity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsCommentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsMessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ImageAttView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;

/**
 * SNS消息 列表适配器
 * */
public class SnsMessageAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Maps each skinned view to a skin resource name; every created holder adds its two views, and
     * the whole map is reapplied on each holder creation and on changeSkin, so rows created
     * earlier are restyled too.
     */
    private Map<Object, String> skinMap = new HashMap<Object, String>();

    /**
     * 列表记录
     */
    private List<SnsMessageNode> messages = new ArrayList<SnsMessageNode>();

    /**
     * Chosen at construction; true fills rows with the other user's nickname from getrNickname,
     * fills attachments and full diary text, and keeps the reply area hidden.
     */
    private boolean mine;
    private Context context;
    /**
     * Cached from skinUtil; picks the color for names in the comment HTML and is refreshed only by
     * changeSkin.
     */
    private boolean night;
    private SkinResourceUtil skinUtil;

    public SnsMessageAdapter(Context context, boolean mine) {
        super();
        this.context = context;
        this.mine = mine;
        skinUtil = new SkinResourceUtil(context);
        night = skinUtil.isNight();
    }


    /**
     * Receives row taps from onClick; while it is null, taps on the row do nothing.
     */
    private RecyclerViewItemClickListener itemClickListener;

    public void setRecyclerViewItemClickListener(RecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /***
     * 设置要显示的数据
     */
    public void setList(List list) {
        // Copies the entries rather than keeping the caller's list, so later changes to that list
        // don't reach the adapter; a null list leaves it empty. No notify call is made here, so
        // the RecyclerView shows the new data only after one.
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
    }

    /**
     * Same count as getItemCount, under the ListView-style name.
     */
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the row gets layout params from
        // the parent while RecyclerView adds the view itself.
        MessageViewHolder messageViewHolder = new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.sns_message_item, parent, false));
        skinMap.put(messageViewHolder.itemLayout, "rectangle_center_selector");
        skinMap.put(messageViewHolder.diaryItemLayout, "pink_timeline_color7_bg");
        skinUtil.changeSkin(skinMap);
        return messageViewHolder;
    }

    /**
     * Re-reads day or night mode, reapplies skins to every view recorded in skinMap, then rebinds
     * all rows so the name color in the comment HTML follows the new night value.
     */
    public void changeSkin() {
        skinUtil.updateDayNight();
        skinUtil.changeSkin(skinMap);
        night = skinUtil.isNight();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty list binds nothing; the holder keeps whatever a previous bind left in it.
        if (messages == null || messages.size() == 0) {
            return;
        }

        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;

        // Only the last row hides its divider: with 5 messages, position 4 gives 5 == 4 + 1 and
        // the line is gone, while positions 0 to 3 keep it.
        if (messages.size() == (position + 1)) {
            messageViewHolder.divider.setVisibility(View.GONE);
        } else {
            messageViewHolder.divider.setVisibility(View.VISIBLE);
        }

        SnsMessageNode node = messages.get(position);
        // A null node or a node without a user returns here, after the divider but before any
        // other view is set, so those views keep recycled content.
        if (null == node) {
            return;
        }
        SnsUserNode snsUserNode = node.getSnsUserNode();
        if (snsUserNode == null) {
            return;
        }
        // 为列表Item赋值
        messageViewHolder.itemLayout.setTag(position);
        // The position saved as tag is what onClick hands to itemClickListener; this adapter is
        // the one listener for all rows.
        messageViewHolder.itemLayout.setOnClickListener(this);

        //其他人的头像
        GlideImageLoader.create(messageViewHolder.portrait).loadCirclePortrait(snsUserNode.getAvatar());

        // Verified users take priority: the ability level is ignored and setAbilityImage gets 999.
        // Otherwise is_ability 0 hides the icon and 1 shows the user's level; any other value
        // leaves the visibility from the recycled row.
        if (snsUserNode.getVerified() != 0) {//蓝V用户显示蓝V图标，不显示能力等级标识
            messageViewHolder.ability.setVisibility(View.VISIBLE);
            ((BaseActivity) context).setAbilityImage(messageViewHolder.ability, 999);
        } else {
            if (snsUserNode.getIs_ability() == 0) {
                messageViewHolder.ability.setVisibility(View.GONE);
            } else if (1 == snsUserNode.getIs_ability()) {
                messageViewHolder.ability.setVisibility(View.VISIBLE);
                ((BaseActivity) context).setAbilityImage(messageViewHolder.ability, snsUserNode.getAbility_level());
            }
        }

        //头像
        messageViewHolder.portraitLayout.setTag(snsUserNode);
        // The user is read back from the view's tag at click time rather than captured, so the tag
        // set just above decides which profile opens.
        messageViewHolder.portraitLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SnsUserNode user = (SnsUserNode) v.getTag();
                goToUserInfo(user);
            }
        });

        UserUtil.showNickname(context, messageViewHolder.nickname, snsUserNode.getNickname(), snsUserNode.getIs_vip());
        messageViewHolder.nickname.setTag(snsUserNode);
        messageViewHolder.nickname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SnsUserNode user = (SnsUserNode) v.getTag();
                goToUserInfo(user);
            }
        });

        // A time of 0 hides the date view instead of formatting zero.
        if (0 != node.getTime()) {
            messageViewHolder.datetime.setVisibility(View.VISIBLE);
            messageViewHolder.datetime.setText(CalendarUtil.getDateFormat(node.getTime()));
        } else {
            messageViewHolder.datetime.setVisibility(View.GONE);
        }

        // Built as HTML and rendered with Html.fromHtml at the end. The content of comments and
        // reposts is HTML-encoded first; the nickname is concatenated without escaping.
        String comment = "";
        // Stays null unless the type sets it; only then is the diary card shown below.
        SnsListNode parentNode = null;
        int messageType = node.getType();
        String colorName = "#555555";
        if (night) {
            colorName = "#5586B2";
        }
        // Reset before the switch because only type 17 can make the reply area visible.
        messageViewHolder.replyLayout.setVisibility(View.GONE);
        switch (messageType) {
            // Each type prefixes a string resource; with mine true the highlighted name is the
            // other user's getrNickname, otherwise the sq_ui_i_say text. For example type 16 with
            // mine false yields sq_feed_follow followed by sq_ui_i_say in a font tag colored
            // #555555 by day or #5586B2 at night.
            case 16:
                if (mine) {
                    comment = context.getString(R.string.sq_feed_follow) + "<font color='" + colorName + "'>" + node.getrNickname() + "</font>";
                } else {
                    comment = context.getString(R.string.sq_feed_follow) + "<font color='" + colorName + "'>" + context.getString(R.string.sq_ui_i_say) + "</font>";
                }
                break;
            case 17:
                // A non-zero parent id takes the sq_feed_commentfor and sq_feed_at wording with no
                // diary card; a zero parent id uses sq_feed_comment and sq_feed_diary and shows
                // the diary from getSnsListNode.
                if (node.getParentId() != 0) {
                    if (mine) {
                        comment = context.getString(R.string.sq_feed_commentfor) + "<font color='" + colorName + "'>" + node.getrNickname() + "</font> " + context.getString(R.string.sq_feed_at);
                    } else {
                        comment = context.getString(R.string.sq_feed_commentfor) + "<font color='" + colorName + "'>" + context.getString(R.string.sq_ui_i_say) + "</font> " + context.getString(R.string.sq_feed_at);
                    }
                } else {
                    parentNode = node.getSnsListNode();
                    if (mine) {
                        comment = context.getString(R.string.sq_feed_comment) + "<font color='" + colorName + "'>" + node.getrNickname() + "</font>" + context.getString(R.string.sq_feed_diary);
                    } else {
                        comment = context.getString(R.string.sq_feed_comment) + "<font color='" + colorName + "'>" + context.getString(R.string.sq_ui_i_say) + "</font>" + context.getString(R.string.sq_feed_diary);
                    }
                }
                // The reply area appears only when the message position is above 0 and the list is
                // not mine.
                if (node.getPosition() > 0 && !mine) {
                    messageViewHolder.replyLayout.setVisibility(View.VISIBLE);
                } else {
                    messageViewHolder.replyLayout.setVisibility(View.GONE);
                }
                if (!ActivityLib.isEmpty(node.getContent())) {
                    // Only the user's text is encoded, so markup typed by users shows as plain
                    // characters while the font tags built above still render.
                    comment += ":" + TextUtils.htmlEncode(node.getContent());
                }
                break;
            case 18:
                parentNode = node.getSnsListNode();
                if (mine) {
                    comment = context.getString(R.string.sq_feed_like) + "<font color='" + colorName + "'>" + node.getrNickname() + "</font>" + context.getString(R.string.sq_feed_diary);
                } else {
                    comment = context.getString(R.string.sq_feed_like) + "<font color='" + colorName + "'>" + context.getString(R.string.sq_ui_i_say) + "</font>" + context.getString(R.string.sq_feed_diary);
                }
                break;
            // With mine true this case leaves comment at its initial value and parentNode null, so
            // the row shows no diary card.
            case 21:
                if (!mine) {
                    comment = context.getString(R.string.sq_feed_repost_my_diary);
                    if (!ActivityLib.isEmpty(node.getContent())) {
                        comment += ":" + TextUtils.htmlEncode(node.getContent());
                    }
                    // The card for this type comes from the repost node, not from getSnsListNode.
                    parentNode = node.getSnsListRepostNode();
                }

                break;
            // Any other type, and type 25 below, passes the node's content to Html.fromHtml as is,
            // without encoding.
            default:
                comment = node.getContent();
                break;

            case 25:
                comment = node.getContent();
                break;
        }

        if (null != parentNode) {
            messageViewHolder.diaryItemLayout.setVisibility(View.VISIBLE);
            // A blank title hides the title view; a blank abbreviation shows repost_delete_diary
            // in its place.
            if (!ActivityLib.isEmpty(parentNode.getTitle())) {
                messageViewHolder.title.setVisibility(View.VISIBLE);
                messageViewHolder.title.setSmileyText(parentNode.getTitle());
            } else {
                messageViewHolder.title.setVisibility(View.GONE);
            }
            if (!ActivityLib.isEmpty(parentNode.getAbbreviation())) {
                if (mine) {
                    messageViewHolder.content.setSmileyText(parentNode.getAbbreviation());
                } else {
                    // Outside mine, the abbreviation goes through StringUtil.getCutString with 0
                    // and 40 before display.
                    messageViewHolder.content.setSmileyText(StringUtil.getCutString(parentNode.getAbbreviation(), 0, 40));
                }
            } else {
                messageViewHolder.content.setSmileyText(context.getString(R.string.repost_delete_diary));
            }

            SnsListNode nodeRepost = node.getSnsListRepostNode();
            // The repost text shows under the card only for types other than 21, and only when the
            // repost node has a non-zero id and a non-blank abbreviation; for type 21 the card is
            // already the repost node.
            if (messageType != 21 && nodeRepost != null && nodeRepost.getId() != 0 && !ActivityLib.isEmpty(nodeRepost.getAbbreviation())) {
                messageViewHolder.transportContent.setText(nodeRepost.getAbbreviation());
                messageViewHolder.transportContent.setVisibility(View.VISIBLE);
            } else {
                messageViewHolder.transportContent.setVisibility(View.GONE);
            }

            // Attachments are filled only for mine rows; other rows hide the view.
            if (mine) {
                ArrayList<SnsAttachment> multimedias;
                multimedias = parentNode.getAttachmentList();
                messageViewHolder.attachments.setParams(multimedias);
            } else {
                messageViewHolder.attachments.setVisibility(View.GONE);
            }
        } else {
            messageViewHolder.diaryItemLayout.setVisibility(View.GONE);
        }
        // Html.fromHtml turns the built string into styled text so the font tags color the name.
        messageViewHolder.comment.setSmileyText(Html.fromHtml(comment));
    }

    /**
     * Compares the tapped user's uid with the logged-in user's from MyPeopleNode: a match opens
     * the own-profile route, anything else opens the info route with the uid as a query parameter.
     */
    private void goToUserInfo(SnsUserNode user) {
        if (MyPeopleNode.getPeopleNode().getUid() == user.getUid()) {

            ActionUtil.goActivity("pinksns://user/my_info", context);

        } else {

            ActionUtil.goActivity("pinksns://user/info?uid=" + user.getUid(), context);
        }
    }

    // 获取给点位置的记录
    public long getItemId(int position) {
        // The id is the position itself, so it follows the slot rather than the message and
        // changes when rows move.
        return position;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    /**
     * Inner class so the reply listener can read messages and context; it looks up each child view
     * once in the constructor and binds no data itself.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        //头像
        public ImageView portrait;
        //蓝V，能力
        public ImageView ability;
        //昵称
        public TextView nickname;
        //日期
        public TextView datetime;
        //评论
        public SmileyTextView comment;
        //日记布局
        public RelativeLayout diaryItemLayout;
        //日记标题
        public SmileyTextView title;
        //日记内容
        public SmileyTextView content;
        //转载评论
        public SmileyTextView transportContent;
        //item图文图片集合
        public ImageAttView attachments;
        //分隔线
        public View divider;
        //会员图标
        public ImageView vipIcon;
        //头像布局
        public RelativeLayout portraitLayout;
        //item总布局
        public RelativeLayout itemLayout;
        //回复@布局
        RelativeLayout replyLayout;

        public MessageViewHolder(View itemView) {
            super(itemView);
            portraitLayout = (RelativeLayout) itemView.findViewById(R.id.sns_portrait_lay);
            portrait = (ImageView) itemView.findViewById(R.id.sns_portrait);
            ability = (ImageView) itemView.findViewById(R.id.sns_ability);
            nickname = (TextView) itemView.findViewById(R.id.sns_nickname);
            datetime = (TextView) itemView.findViewById(R.id.sns_datetime);
            comment = (SmileyTextView) itemView.findViewById(R.id.txt_list_message_comment);

            diaryItemLayout = (RelativeLayout) itemView.findViewById(R.id.sns_list_message_diary_item_lay);
            title = (SmileyTextView) itemView.findViewById(R.id.sns_list_message_title);
            content = (SmileyTextView) itemView.findViewById(R.id.sns_list_message_content);
            transportContent = (SmileyTextView) itemView.findViewById(R.id.sns_list_message_tranport_content);
            attachments = (ImageAttView) itemView.findViewById(R.id.sns_message_item_imageatt);

            divider = itemView.findViewById(R.id.line2);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip_iv);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.sns_message_item_lay);

            replyLayout = (RelativeLayout) itemView.findViewById(R.id.reply_rl);
            // Reads the message at getLayoutPosition() - 1, one index below the row's layout
            // position, and opens SnsCommentActivity with the diary id as both object3 and bodyId,
            // the diary author's uid, the replied user's uid and nickname, and the floor as
            // comment_type.
            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SnsMessageNode messageNode = messages.get(getLayoutPosition() - 1);
                    Intent comment = new Intent();
                    // Both branches send the same extras except replyChildComment, which is added
                    // only when the message has a non-zero parent id.
                    if (messageNode.getParentId() == 0) {
                        //使用一个按钮实现一个回复事件，如果是主留言则走主留言回复流程
                        comment.setClass(context, SnsCommentActivity.class);
                        comment.putExtra("hint", "@" + messageNode.geteNickname());
                        comment.putExtra("object3", messageNode.getBodyId());//日记Id
                        comment.putExtra("isChildComment", true);
                        comment.putExtra("bodyId", messageNode.getBodyId());
                        comment.putExtra("author_uid", messageNode.getSnsListNode().getUid());
                        comment.putExtra("rUid", messageNode.geteUid());
                        comment.putExtra("comment_type", messageNode.getPosition());//楼层
                    } else {
                        //否则走子留言回复流程
                        comment.setClass(context, SnsCommentActivity.class);
                        comment.putExtra("hint", "@" + messageNode.geteNickname());
                        comment.putExtra("replyChildComment", "@" + messageNode.geteNickname());
                        comment.putExtra("object3", messageNode.getBodyId());//日记Id
                        comment.putExtra("isChildComment", true);
                        comment.putExtra("bodyId", messageNode.getBodyId());
                        comment.putExtra("author_uid", messageNode.getSnsListNode().getUid());
                        comment.putExtra("rUid", messageNode.geteUid());
                        comment.putExtra("comment_type", messageNode.getPosition());//楼层
                    }
                    context.startActivity(comment);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // One listener for all row layouts; only the sns_message_item_lay id is handled, and its
        // Integer tag from onBindViewHolder is unboxed to the position.
        switch (view.getId()) {

            case R.id.sns_message_item_lay:

                int position = (int) view.getTag();
                if (null != itemClickListener)
                    itemClickListener.onRecyclerViewItemClick(view, position);

                break;

            default:
                break;
        }

    }
}
