/*
 * Binds a list of topic comments into RecyclerView rows, filling each with the author's avatar and
 * nickname, an optional quoted reply, image and voice attachments, like state, text, time, floor,
 * and up to three inline child comments. Callers hand in the list with setList and supply the
 * presenter and topic node through setters; the adapter only reads them. Taps on the like area,
 * the row and a child comment's text go to GroupTopicInfoPresenter, taps on an avatar or child
 * nickname open a user page, and the "more" label opens TopicChildCommentActivity. Night mode is
 * checked on every bind to pick colors and icons, and each new holder registers its row layout in
 * a skin tag map shared across the adapter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.TopicChildCommentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.GroupTopicInfoPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ImageAttView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;
import calnofen.xiaoxiaotu.com.advance.view.textview.LinkMovementClickMethod;

public class TopicInfoCommentAdapter extends RecyclerView.Adapter<TopicInfoCommentAdapter.TopicCommentViewHolder> {
    /**
     * Comments shown one per row, in list order; null is treated as an empty list by getItemCount.
     */
    private List<TopicCommentNode> nodes;
    private Context context;
    private SkinResourceUtil skinResourceUtil;
    /**
     * Shared by every holder: each constructed holder adds its row layout with a skin tag name, so
     * the map keeps growing as RecyclerView creates holders.
     */
    private HashMap<Object, String> skinTagMap = new HashMap<>();
    /**
     * Receives like, unlike and comment-tap events; only the like listeners check it for null
     * before use.
     */
    private GroupTopicInfoPresenter presenter;
    /**
     * Passed unchanged to TopicChildCommentActivity when the "more comments" label is tapped.
     */
    private TopicNode topicNode;

    /**
     * Only swaps the reference and does not notify, so the caller must trigger a refresh such as
     * notifyDataSetChanged afterwards.
     */
    public void setList(List<TopicCommentNode> nodes) {
        this.nodes = nodes;
    }

    /**
     * Returns the index it was given, boxed as an Integer, not the comment stored at that index.
     */
    public Object getItem(int i) {
        return i;
    }

    /**
     * The skin helper built here is reused for every night-mode check during binding and for every
     * holder's skin registration.
     */
    public TopicInfoCommentAdapter(Context context) {
        this.context = context;
        skinResourceUtil = new SkinResourceUtil(context);
    }

    @Override
    public TopicCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params
        // while leaving the attaching to RecyclerView.
        View convertView = LayoutInflater.from(context).inflate(R.layout.topic_comment_item, parent, false);
        return new TopicCommentViewHolder(convertView);
    }

    public void setPresenter(GroupTopicInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public void setTopicNode(TopicNode topicNode) {
        this.topicNode = topicNode;
    }

    @Override
    public void onBindViewHolder(TopicCommentViewHolder viewHolder, int position) {
        // Declared final together with userNode because the click listeners created below capture
        // them.
        final TopicCommentNode node = nodes.get(position);
        final SnsUserNode userNode = node.getSnsUserNode();
        // When the comment has no user node nothing in the row is rebound, so the views keep
        // whatever they last showed.
        if (userNode != null) {
            //设置昵称及小咔认证
            UserUtil.showNickname(context, viewHolder.nicknameText, userNode.getNickname(), userNode.getIs_vip(), R.color.new_color3);
            // In night mode this overrides the color set by showNickname: a getIs_vip() of 0 gets
            // color_vip, any other value gets new_color3_night.
            if (skinResourceUtil.isNight()) {
                if (userNode.getIs_vip() == 0) {
                    viewHolder.nicknameText.setTextColor(ContextCompat.getColor(context, R.color.color_vip));
                } else {
                    viewHolder.nicknameText.setTextColor(ContextCompat.getColor(context, R.color.new_color3_night));
                }
            }
            //设置头像
            GlideImageLoader.create(viewHolder.portraitImage).loadCirclePortrait(userNode.getAvatar());
            //设置能力认证图标
            UserUtil.setAbilityImage(viewHolder.abilityImage, userNode.getAbility_level(),
                    userNode.getVerified(), userNode.getIs_ability());
            //头像点击查看
            viewHolder.portraitImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the uid when tapped, from the user node captured at bind time.
                    UserUtil.goUserInfoActivity(context, userNode.getUid());
                }
            });
            //设置被回复楼层
            viewHolder.repostText.setVisibility(View.GONE);
            // The quote is shown only when extra text exists and the parent id is positive. For
            // example, parent id 12 formats sns_reply_floor_comment with 12 and the replied
            // nickname, appends the extra text, and wraps the result in quotes.
            if (!ActivityLib.isEmpty(node.getExtra()) && node.getParentId() > 0) {
                String extra = context.getString(R.string.sns_reply_floor_comment, node.getParentId(), node.getrNickname()) + node.getExtra();
                viewHolder.repostText.setVisibility(View.VISIBLE);
                viewHolder.repostText.setSmileyText("“" + extra + "”");
            }
            //设置帖子附件
            SnsAttachments snsAttachments = node.getSnsAttachments();
            // Reset to hidden on every bind so a recycled row does not keep another comment's
            // attachments.
            viewHolder.attachmentView.setVisibility(View.GONE);
            if (snsAttachments != null) {
                ArrayList<SnsAttachment> attachmentList = snsAttachments.getSnsAttachments();
                if (attachmentList != null && attachmentList.size() > 0) {
                    viewHolder.attachmentView.setVisibility(View.VISIBLE);
                    viewHolder.attachmentView.setParams(attachmentList);
                } else {
                    viewHolder.attachmentView.setVisibility(View.GONE);
                }
            }
            //设置附件语音
            SnsAttachments snsVoiceList = node.getSnsVoiceList();
            // Hidden first on every bind; only the first voice attachment is ever played, even
            // when the list holds several.
            viewHolder.audioView.setVisibility(View.GONE);
            if (snsVoiceList != null) {
                ArrayList<SnsAttachment> voiceList = snsVoiceList.getSnsAttachments();
                if (voiceList != null && voiceList.size() > 0) {
                    viewHolder.audioView.setVisibility(View.VISIBLE);
                    viewHolder.audioView.setDataSource(voiceList.get(0));
                }
            }
            //设置赞
            int favorites = node.getFavorites();
            // A zero count hides the number entirely rather than showing 0.
            if (favorites != 0) {
                viewHolder.likeNumText.setVisibility(View.VISIBLE);
                viewHolder.likeNumText.setText(StringUtil.getSwitchedNumString(context, favorites));
            } else {
                viewHolder.likeNumText.setVisibility(View.GONE);
            }
            // Already liked: the tag carries two items, [node, position], and a tap asks the
            // presenter to remove the like.
            if (node.getIs_favor() == 1) { // 已赞过
                viewHolder.likeImage.setImageResource(R.mipmap.praise_btn_after);
                List<Object> list = new ArrayList<>();
                list.add(node);
                list.add(position);
                viewHolder.likeLayout.setTag(list);
                viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the user is not logged in, or the presenter is still null, the tap
                        // opens the login screen instead.
                        if (FApplication.checkLoginAndToken() && presenter != null) {
                            List list = (List) v.getTag();
                            // The size check ties this listener to the two-item tag written above;
                            // the not-liked branch writes three items instead.
                            if (list != null && list.size() == 2) {
                                TopicCommentNode node = (TopicCommentNode) list.get(0);
                                int position = (int) list.get(1);
                                // 取消赞
                                presenter.removeFavoriteTopic(node, position);
                            }
                        } else {
                            ActionUtil.goLogin("", context);
                        }
                    }
                });
            } else {
                // Not yet liked: the icon follows the night setting, and the tag carries three
                // items, [node, like icon, position], so the tap can animate the icon.
                if (skinResourceUtil.isNight()) {
                    viewHolder.likeImage.setImageResource(R.mipmap.praise_btn_before_night);
                } else {
                    viewHolder.likeImage.setImageResource(R.mipmap.praise_btn_before);
                }
                // 没赞过
                List<Object> list = new ArrayList<>();
                list.add(node);
                list.add(viewHolder.likeImage);
                list.add(position);
                viewHolder.likeLayout.setTag(list);
                viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FApplication.checkLoginAndToken() && presenter != null) {
                            List list = (List) v.getTag();
                            if (list != null && list.size() == 3) {
                                TopicCommentNode node = (TopicCommentNode) list.get(0);
                                ImageView imageView = (ImageView) list.get(1);
                                // The animation starts before the presenter call, so it plays
                                // whatever the result of the like request.
                                imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
                                int position = (int) list.get(2);
                                // 赞
                                presenter.favoriteTopic(node, position);
                            }
                        } else {
                            ActionUtil.goLogin("", context);
                        }
                    }
                });
            }
            //设置评论内容
            String content = node.getContent();
            // Content equal to the sns_audio_comment string hides the text view; any other value,
            // null included, is shown because equals on the resource string returns false for
            // null.
            if (!context.getString(R.string.sns_audio_comment).equals(content)) {
                viewHolder.contentText.setVisibility(View.VISIBLE);
                if (skinResourceUtil.isNight()) {
                    viewHolder.contentText.setTextColor(ContextCompat.getColor(context,
                            R.color.new_color3_night));
                } else {
                    viewHolder.contentText.setTextColor(ContextCompat.getColor(context,
                            R.color.new_color3));
                }
                // Emotion nodes go along with the text so SmileyImageView can render them inside
                // the content.
                viewHolder.contentText.setText(content, node.getImageEmotionNodes());
            } else {
                viewHolder.contentText.setVisibility(View.GONE);
            }

            // Calls the presenter with no null check, so setPresenter must have been called before
            // any row is tapped.
            View.OnClickListener commentClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.clickCommentView(node, position);
                }
            };
            viewHolder.itemLayout.setOnClickListener(commentClickListener);
            // Timestamp formatting and floor labelling are both left to shared utilities.
            viewHolder.timeText.setText(CalendarUtil.getDateFormat(node.getTime()));
            viewHolder.floorText.setText(StringUtil.getPosition(context, node.getPosition()));

            //子评论展开
            if (node.getChildComments() != null && node.getChildComments().getCommentList() != null // 有无子评论
                    && node.getChildComments().getCommentList().size() > 0) {
                // Reached only when a child comment list exists and is non-empty; a null wrapper,
                // null list or empty list all hide the section.
                viewHolder.childCommentLayout.setVisibility(View.VISIBLE);
                // All three child views are hidden first so a recycled row does not keep lines
                // from a comment that had more children.
                for (SmileyTextView smileyTextView : viewHolder.childCommentViews) {
                    smileyTextView.setVisibility(View.GONE);
                }
                // Child i goes into the holder's i-th view and only three exist, so the list must
                // hold at most three entries or get(i) throws.
                for (int i = 0; i < node.getChildComments().getCommentList().size(); i++) {
                    final ChildCommentBean childComment = node.getChildComments().getCommentList().get(i);
                    viewHolder.childCommentViews.get(i).setVisibility(View.VISIBLE);
                    viewHolder.childCommentViews.get(i).setSmileyText(createCommentSpannable(node, childComment, position));
                    // A transparent highlight keeps tapped spans from flashing a background color.
                    viewHolder.childCommentViews.get(i).setHighlightColor(Color.TRANSPARENT);
                    viewHolder.childCommentViews.get(i).setMovementMethod(LinkMovementClickMethod.getInstance());
                }
                //更多子评论
                if (node.getChildComments().getCounts() > 0) {
                    viewHolder.moreCommentText.setVisibility(View.VISIBLE);
                    // The label adds 3 to the remaining count, matching the three inline views; a
                    // count of 5 shows a total of 8.
                    int sum = node.getChildComments().getCounts() + 3;
                    viewHolder.moreCommentText.setText(context.getString(R.string.all_group_comment, sum));
                } else {
                    viewHolder.moreCommentText.setVisibility(View.GONE);
                }
            } else {//没有子评论
                viewHolder.childCommentLayout.setVisibility(View.GONE);
            }
            // Set on every bind, even when the label is hidden, and it captures this bind's node
            // and position.
            viewHolder.moreCommentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Offline taps only show a toast and never start the activity.
                    if (!NetUtils.isConnected(context)) {
                        ToastUtil.makeToast(context, R.string.sns_offline);
                    } else {
                        Intent intent = new Intent(context, TopicChildCommentActivity.class);
                        // Extras are read by key in the child comment activity; node and topicNode
                        // must be Serializable or Parcelable to fit a putExtra overload.
                        intent.putExtra("object", node);
                        intent.putExtra("object2", position);
                        intent.putExtra("object3", topicNode);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    //子评论设置
    private SpannableString createCommentSpannable(TopicCommentNode node, final ChildCommentBean childComment, final int position) {
        // Builds the "nickname: content" line for one child comment; the child's user must be
        // non-null, and content too, since its length sets the span end.
        String userName = childComment.getUser().getNickname() + ": ";
        String content = childComment.getContent();
        View.OnClickListener userClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {//用户昵称点击，进入个人主页
                UserUtil.goUserInfoActivity(context, childComment.getUid());
            }
        };
        View.OnClickListener commentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {//子评论点击，回复评论
                presenter.clickCommentChildView(node, childComment, position);
            }
        };
        // With nickname "Ann" and content "hi" the text is "Ann: hi", so the name span covers 0 to
        // 5, including the colon and space, and the content span covers 5 to 7.
        SpannableString spannableString = new SpannableString(userName + content);
        int userEnd = userName.length();
        int contentStart = userName.length();
        int contentEnd = content.length() + userName.length();
        // A tap on the name span, separator included, opens that child author's user page.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Turns off the underline that the base ClickableSpan draw state would otherwise
                // keep.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                userClickListener.onClick(view);
            }
        }, 0, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //昵称字体设置
        ForegroundColorSpan userColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.new_color6));
        // Gives the name span a fixed new_color6 color whatever the night setting, unlike the
        // content span.
        spannableString.setSpan(userColorSpan, 0, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A tap on the content span asks the presenter to reply to this child comment, with the
        // parent node and row position.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                commentClickListener.onClick(v);
            }
        }, contentStart, contentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //内容字体设置
        ForegroundColorSpan contentColorSpan;
        // Content color follows the night setting, as it does for the main comment text.
        if (skinResourceUtil.isNight()) {
            contentColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.new_color3_night));
        } else {
            contentColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.new_color3));
        }
        spannableString.setSpan(contentColorSpan, contentStart, contentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding is never asked for before setList.
        return null == nodes ? 0 : nodes.size();
    }

    /**
     * Inner non-static class, so each holder can reach the adapter's skin helper and shared tag
     * map from its constructor.
     */
    class TopicCommentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;//评论
        ImageView abilityImage;//头像右下角-认证角标
        ImageView portraitImage;//头像
        TextView nicknameText;//昵称
        TextView timeText;//发布时间
        TextView floorText;//楼数
        RelativeLayout likeLayout;//赞布局
        ImageView likeImage;//赞图标
        TextView likeNumText;//赞数
        PlayAudioView audioView;//语音
        SmileyImageView contentText;//内容
        ImageAttView attachmentView;//附件
        SmileyTextView repostText;//被回复内容
        RelativeLayout childCommentLayout;
        List<SmileyTextView> childCommentViews = new ArrayList<>();//子评论
        TextView moreCommentText;//更多子评论

        public TopicCommentViewHolder(View convertView) {
            super(convertView);
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.rlTopicCommentItem);
            abilityImage = (ImageView) convertView.findViewById(R.id.ivAbility);
            portraitImage = (ImageView) convertView.findViewById(R.id.ivPortrait);
            nicknameText = (TextView) convertView.findViewById(R.id.tvNickname);
            timeText = (TextView) convertView.findViewById(R.id.tvTime);
            floorText = (TextView) convertView.findViewById(R.id.tvFloor);
            likeLayout = (RelativeLayout) convertView.findViewById(R.id.rlLike);
            likeNumText = (TextView) convertView.findViewById(R.id.tvLikeNum);
            audioView = (PlayAudioView) convertView.findViewById(R.id.mPlayAudioView);
            contentText = (SmileyImageView) convertView.findViewById(R.id.mContent);
            attachmentView = (ImageAttView) convertView.findViewById(R.id.mImageAttView);
            likeImage = (ImageView) convertView.findViewById(R.id.ivLike);
            repostText = (SmileyTextView) convertView.findViewById(R.id.tvRepostContent);
            childCommentLayout = (RelativeLayout) convertView.findViewById(R.id.rlChildComment);
            // Exactly three child-comment views are kept in layout order, and onBindViewHolder
            // indexes them by child position.
            childCommentViews.add((SmileyTextView) convertView.findViewById(R.id.stvChild1));
            childCommentViews.add((SmileyTextView) convertView.findViewById(R.id.stvChild2));
            childCommentViews.add((SmileyTextView) convertView.findViewById(R.id.stvChild3));
            moreCommentText = (TextView) convertView.findViewById(R.id.tvMoreComment);

            // Registers this row layout under its skin tag, then applies changeSkin to every entry
            // collected so far, including rows from earlier holders.
            skinTagMap.put(itemLayout, "rectangle_center_selector");
            skinResourceUtil.changeSkin(skinTagMap);
        }
    }
}
