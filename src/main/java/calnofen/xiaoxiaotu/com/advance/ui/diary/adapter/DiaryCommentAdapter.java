/*
 * Builds the comment list under a diary entry, mixing comment rows and ad rows in one
 * RecyclerView. getItemViewType sends AdStdNode items to ad rows (type 2) and everything else to
 * comment rows (type 1), and each type has its own holder and bind method. A comment row shows the
 * author, text, images, the first voice clip, any quoted comment, the floor, the like state, and
 * inline child replies in three reusable text views built as clickable spans. Holder listeners
 * turn the layout position into a list index by subtracting headerCount. They then pass the
 * comment to CommentPresenter, open a profile, or start ChildCommentActivity, so setPresenter and
 * setList are needed before rows are bound or tapped.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.adapter;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.ChildCommentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.CommentPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Quotede;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.ad.AdView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ImageAttView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;
import calnofen.xiaoxiaotu.com.advance.view.textview.LinkMovementClickMethod;

/**
 * 概述：随笔详情评论信息列表
 */
public class DiaryCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Number of rows ahead of this adapter's first item; holder click handlers subtract it from
     * the layout position to index list. It starts at 1 and is changed through setTemp.
     */
    private int headerCount;
    private CommentPresenter presenter;
    /**
     * Read once in the constructor, so a theme switch made later is not seen by this adapter
     * instance.
     */
    private boolean nightMode;
    /**
     * Holds NewCommentNode and AdStdNode items in display order.
     */
    private List<Object> list;
    /**
     * True until the first ad row is bound; after that, every ad row is shown without requesting
     * details again.
     */
    private boolean adDetailPending = true;

    public DiaryCommentAdapter(Context context) {
        this.context = context;
        this.headerCount = 1;
        this.nightMode = PinkNightThemeTool.isNight(context);
    }

    public void setTemp(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setPresenter(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only stores the reference and sends no notify call, so the caller has to refresh the view
     * after swapping the list.
     */
    public void setList(List<Object> list) {
        this.list = list;
    }

    public List<Object> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any type other than 2 falls back to a comment holder, which matches getItemViewType
        // returning only 1 or 2.
        switch (viewType) {
            case 1:
                holder = createDefaultHolder(holder);
                break;
            case 2:
                holder = createAdHolder(holder);
                break;
            default:
                holder = createDefaultHolder(holder);
                break;
        }

        return holder;
    }

    private RecyclerView.ViewHolder createAdHolder(RecyclerView.ViewHolder holder) {
        holder = new DiaryAdHolder(LayoutInflater.from(context).inflate(R.layout.comment_ad_view,
                null));
        return holder;
    }

    private RecyclerView.ViewHolder createDefaultHolder(RecyclerView.ViewHolder holder) {
        holder = new DiaryCommentHolder(LayoutInflater.from(context).inflate(
                R.layout.subscription_comment_item,
                null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same type getItemViewType reported, so the holder cast in each bind
        // method matches the holder that was created for that type.
        switch (getItemViewType(position)) {
            case 1:
                bindDefaultView(holder, position);
                break;
            case 2:
                bindAdView(holder, position);
                break;
        }
    }

    private void bindAdView(RecyclerView.ViewHolder holder, int position) {
        DiaryAdHolder adHolder = (DiaryAdHolder) holder;
        AdStdNode adNodes = (AdStdNode) list.get(position);

        //控制广告只取一次详情接入
        if (adDetailPending) {
            // 首次展示时获取详情和点击数据
            adHolder.adView.setDetailDisplay(true);
            // The flag lives on the adapter, not on the holder, so only the first ad bind in this
            // adapter's lifetime requests details; rebinding an ad after scrolling shows it
            // directly.
            adDetailPending = false;
        } else {
            // 直接展示广告
            adHolder.adView.setDetailDisplay(false);
        }

        adHolder.adView.setAdNodes(adNodes);
    }

    private void bindDefaultView(RecyclerView.ViewHolder holder, int position) {
        DiaryCommentHolder comHolder = (DiaryCommentHolder) holder;
        // The node is final because the long-click listeners on child replies capture it.
        final NewCommentNode node = (NewCommentNode) list.get(position);

        //作者信息
        SnsUserNode snsUserNode = node.getSnsUserNode();
        //小组标题
        comHolder.groupTitle.setVisibility(View.GONE);
        // The group header and its texts are reset on every bind so a recycled holder does not
        // keep another comment's group labels.
        comHolder.groupName.setText("");
        comHolder.groupNum.setText("");

        // Author-dependent views, attachments, the quote and the floor are filled only when the
        // author node exists; the like count, like icon and child replies below are bound either
        // way.
        if (null != snsUserNode) {
            //作者昵称
            UserUtil.showNickname(context, comHolder.nickname,
                    snsUserNode.getNickname(), snsUserNode.getIs_vip());
            //正文
            comHolder.contentView.setText(node.getContent(), node.getImageEmotionNodes());
            //时间
            comHolder.datetime.setText(CalendarUtil
                    .getDateFormat(node.getTime()));

            //头像
            GlideImageLoader.create(comHolder.portrait).loadCirclePortrait(snsUserNode.getAvatar());
            //头像右下角标
            UserUtil.setAbilityImage(comHolder.abilityIcon, snsUserNode.getAbility_level(),
                    snsUserNode.getVerified(), snsUserNode.getIs_ability());
            //性别
            UserUtil.setSexImage(comHolder.sexIcon, snsUserNode.getSex());

            //配图集合
            SnsAttachments snsAttachments = node.getSnsAttachments();
            // Hidden first so a recycled holder does not show old images when snsAttachments is
            // null.
            comHolder.imageAttachment.setVisibility(View.GONE);
            if (snsAttachments != null) {
                ArrayList<SnsAttachment> attachments = snsAttachments
                        .getSnsAttachments();

                if ((attachments != null) && (attachments.size() > 0)) {
                    comHolder.imageAttachment.setVisibility(View.VISIBLE);
                    comHolder.imageAttachment.setParams(attachments);
                } else {
                    comHolder.imageAttachment.setVisibility(View.GONE);
                }
            }

            //语音集合
            SnsAttachments voiceSns = node.getSnsVoiceList();
            // Hidden first so a recycled holder does not keep a previous clip; when there are
            // several voice attachments, only the first one is shown.
            comHolder.audioView.setVisibility(View.GONE);
            if (voiceSns != null) {
                ArrayList<SnsAttachment> voiceAttachments = voiceSns
                        .getSnsAttachments();
                if ((voiceAttachments != null) && (voiceAttachments.size() > 0)) {
                    // 语音
                    comHolder.audioView.setVisibility(View.VISIBLE);
                    comHolder.audioView.setDataSource(voiceAttachments.get(0));
                }
            }

            //引用
            Quotede quotede = node.getQuotede();
            if (quotede != null) {
                comHolder.repostContent.setVisibility(View.VISIBLE);
                String repostContentStr;
                // A positive parentId marks a quote of a floor reply: the formatted floor label
                // and the quoted text are wrapped together in curly quotation marks. Otherwise the
                // quoted author's label is followed by ": " and the quoted text.
                if (quotede.getParentId() > 0) {
                    String content = context.getString(
                            R.string.sns_reply_floor_comment, quotede.getParentId(),
                            quotede.getSnsUserNode().getNickname());
                    repostContentStr = "“" + content + quotede.getContent() + "”";

                } else {
                    repostContentStr = context.getString(
                            R.string.sq_label,
                            quotede.getSnsUserNode().getNickname())
                            + ": "
                            + quotede.getContent();
                }
                comHolder.repostContent.setSmileyText(repostContentStr);

            } else {
                comHolder.repostContent.setVisibility(View.GONE);
            }

            /*点赞按钮也作为评论楼层显示*/
            if (node.getPosition() > 0) {
                // A positive position is the comment's floor, so the floor label is shown and the
                // like button is offered; with a position of 0 or less, the like layout is hidden.
                comHolder.spareText.setVisibility(View.VISIBLE);
                comHolder.likeLayout.setVisibility(View.VISIBLE);
                comHolder.spareText.setText(context.getString(R.string.sns_floor, node.getPosition()));
            } else {
                comHolder.spareText.setVisibility(View.VISIBLE);
                comHolder.likeLayout.setVisibility(View.GONE);
            }
            comHolder.spareText.setVisibility(View.VISIBLE);
        }

        // 点赞数
        int favorites = node.getFavorites();
        // Zero likes shows the praise label instead of a number; any other count is formatted by
        // StringUtil.getSwitchedNumString.
        if (favorites != 0) {
            comHolder.likeCount.setText(StringUtil.getSwitchedNumString(context,
                    favorites));
        } else {
            comHolder.likeCount.setText(context.getString(R.string.sq_praise));
        }
        // 是否点赞过
        int isPraise = node.getIs_favor();
        // Only is_favor equal to 1 counts as liked; any other value shows the unliked icon in its
        // day or night variant.
        if (isPraise == 1) {
            comHolder.likeIcon.setImageResource(R.mipmap.praise_btn_after);
        } else {
            if (nightMode) {
                comHolder.likeIcon
                        .setImageResource(R.mipmap.praise_btn_before_night);
            } else {
                comHolder.likeIcon
                        .setImageResource(R.mipmap.praise_btn_before);
            }
        }

        //子评论
        if (node.getChildComment() == null ||
                node.getChildComment().getCommentList() == null ||
                node.getChildComment().getCommentList().size() <= 0) {
            // A missing child comment object, a null list or an empty list all hide the whole
            // reply block.
            comHolder.childCommentLayout.setVisibility(View.GONE);
        } else {
            comHolder.childCommentLayout.setVisibility(View.VISIBLE);

            //先将所有的子评论置为不可见
            for (SmileyTextView textView : comHolder.childTextViews) {
                textView.setVisibility(View.GONE);
            }

            //数据有几条，则置为可见，也可以复用前面的子评论
            for (int i = 0; i < node.getChildComment().getCommentList().size(); i++) {
                // Replies fill the three child text views in list order, so reply i is shown in
                // view i. Each view gets its own span text and link movement method so that both
                // clickable ranges from buildCommentSpan receive taps.
                final ChildCommentBean child = node.getChildComment().getCommentList().get(i);
                // Copied to a final local so the long-click listener can report which reply was
                // pressed.
                final int index = i;

                comHolder.childTextViews.get(i).setVisibility(View.VISIBLE);
                comHolder.childTextViews.get(i).setSmileyText(buildCommentSpan(node, child, position));
                comHolder.childTextViews.get(i).setHighlightColor(Color.TRANSPARENT); //设置点击背景颜色透明
                comHolder.childTextViews.get(i).setMovementMethod(LinkMovementClickMethod.getInstance());

                comHolder.childTextViews.get(i).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Passes the parent node, its adapter position and the reply's index to
                        // the presenter; returning true consumes the long press.
                        presenter.clickChildCommentView(node, child, position, index);
                        return true;
                    }
                });

            }

            // 更多评论
            if (node.getChildComment().getCounts() > 0) {
                comHolder.moreComment.setVisibility(View.VISIBLE);

                // counts is added to the three replies shown inline; for example, a counts value
                // of 5 produces a label for 8 replies.
                int allChildCount = node.getChildComment().getCounts() + 3; //目前是写死3条显示在内容页
                comHolder.moreComment.setText(context.getString(R.string.all_child_comment, String.valueOf(allChildCount)));
            } else {
                // With no extra replies beyond those shown inline, the link to the full reply page
                // is hidden.
                comHolder.moreComment.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds "nickname: content" as one spannable with two clickable ranges. The nickname range
     * opens the replier's profile, and the content range starts a reply to that child within node.
     */
    private SpannableString buildCommentSpan(final NewCommentNode node,
                                             final ChildCommentBean child, final int position) {
        String senderNick = child.getNickname() + ": ";
        // When a user object is attached, its nickname replaces the one stored on the reply
        // itself.
        if (child.getUser() != null) {
            senderNick = child.getUser().getNickname() + ": ";
        }

        String content = child.getContent();
        final View.OnClickListener nickClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtil.goUserInfoActivity(context, child.getUid());
            }
        };
        final View.OnClickListener reply = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.replyComment(child, node);
            }
        };
        SpannableString spannableString = new SpannableString(senderNick + content);
        // Example: nickname "Ann" and content "hi" give "Ann: hi"; the nickname range is 0 to 5,
        // including the colon and space, and the content range is 5 to 7.
        final int nickStart = 0;
        final int nickEnd = nickStart + senderNick.length();
        final int contentStart = senderNick.length();
        final int contentEnd = contentStart + content.length();

        ClickableSpan nickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {  //handle click, no underline
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //set:true-->show underline ;set:false-->no underline
            }

            @Override
            public void onClick(View widget) {
                nickClick.onClick(widget);
            }
        };

        // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either of its
        // edges.
        spannableString.setSpan(nickSpan, nickStart, nickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //昵称颜色
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.new_color6)), nickStart, nickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan replySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {  //handle click, no underline
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //set:true-->show underline ;set:false-->no underline
            }

            @Override
            public void onClick(View widget) {
                reply.onClick(widget);
            }
        };
        spannableString.setSpan(replySpan, contentStart, contentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //内容颜色
        int neutralColor = ContextCompat.getColor(context, R.color.new_color1);
        int nighNeutraltColor = ContextCompat.getColor(context, R.color.new_color1_night);
        // The content color follows the night flag captured when the adapter was built.
        int defaultContentColor = nightMode ? nighNeutraltColor : neutralColor;
        spannableString.setSpan(new ForegroundColorSpan(defaultContentColor), contentStart, contentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = list.get(position);
        int itemViewType = 1;

        // Only objects that are AdStdNode and not NewCommentNode get type 2; anything else is
        // treated as a comment and cast to NewCommentNode in bindDefaultView.
        if (!(obj instanceof NewCommentNode) && obj instanceof AdStdNode) {
            itemViewType = 2;
        }

        return itemViewType;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the RecyclerView can be attached before setList is
        // called.
        int length = list == null ? 0 : list.size();
        return length;
    }

    /**
     * Holder for one comment row. It finds all views once and installs listeners that look up the
     * current item by layout position at tap time, so a listener follows whatever comment the
     * holder is bound to at that moment.
     */
    class DiaryCommentHolder extends RecyclerView.ViewHolder {
        LinearLayout commentLayout;// 评论布局
        LinearLayout groupTitle;//小组、隐私标记
        TextView groupName;//小组名字
        TextView groupNum;// 楼层
        ImageView portrait;// 头像
        ImageView abilityIcon;// 头像右下角标
        TextView nickname;// 昵称
        ImageView sexIcon;// 性别
        SmileyImageView contentView;// 内容
        SmileyTextView repostContent;// 转贴
        TextView datetime;// 时间
        ImageAttView imageAttachment;// 内容附件
        ImageView likeIcon;// 点赞图标
        TextView likeCount;// 点赞数量
        RelativeLayout likeLayout;// 点赞布局
        PlayAudioView audioView;// 播放语音
        TextView spareText; //评论楼层
        RelativeLayout portraitLayout;
        RelativeLayout childCommentLayout;// 子评论布局
        List<SmileyTextView> childTextViews = new ArrayList<>();// 子评论内容
        TextView moreComment;// 更多评论

        public DiaryCommentHolder(View view) {
            super(view);

            groupTitle = (LinearLayout) view.findViewById(R.id.layoutCommentGroupTitle);
            groupName = (TextView) view.findViewById(R.id.tvGroupName);
            groupNum = (TextView) view.findViewById(R.id.tvGroupNum);

            abilityIcon = (ImageView) view.findViewById(R.id.diary_detail_ability);
            nickname = (TextView) view.findViewById(R.id.diary_detail_nickname);
            portrait = (ImageView) view.findViewById(R.id.diary_detail_portrait);

            sexIcon = (ImageView) view.findViewById(R.id.sns_detail_identify_sex);
            contentView = (SmileyImageView) view.findViewById(R.id.diary_detail_content);
            // The content text color is set once per holder from the night flag, not on each bind.
            if (nightMode) {
                contentView.setTextColor(ContextCompat.getColor(context, R.color.new_color3_night));
            } else {
                contentView.setTextColor(ContextCompat.getColor(context, R.color.new_color3));
            }

            repostContent = (SmileyTextView) view.findViewById(R.id.diary_detail_repost_content);
            datetime = (TextView) view.findViewById(R.id.diary_detail_datetime);
            imageAttachment = (ImageAttView) view.findViewById(R.id.diary_detail_img);
            likeIcon = (ImageView) view.findViewById(R.id.diary_detail_like_img);
            likeCount = (TextView) view.findViewById(R.id.diary_detail_like_tv);
            likeLayout = (RelativeLayout) view.findViewById(R.id.diary_detail_like_lay);
            audioView = (PlayAudioView) view.findViewById(R.id.diary_detail_audio_view);
            spareText = (TextView) view.findViewById(R.id.diary_detail_spares);

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(AnimationUtils.loadAnimation(context,
                            R.anim.dianzan_anim));
                    // After playing the like animation, sends the comment's floor as the id
                    // together with whether it is already liked, meaning is_favor equals 1.
                    NewCommentNode node = (NewCommentNode) list
                            .get(getLayoutPosition()
                                    - headerCount);
                    int isPraise = node.getIs_favor();
                    int sendId = node.getPosition();

                    presenter.favoriteComment(sendId, isPraise == 1);
                }
            });

            // 头像布局
            portraitLayout = (RelativeLayout) view.findViewById(R.id.diary_detail_portrait_lay);
            portraitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Avatar and nickname taps both open the comment author's profile by uid.
                    NewCommentNode node = (NewCommentNode) list.get(getLayoutPosition() - headerCount);
                    int uid = node.getSnsUserNode().getUid();
                    UserUtil.goUserInfoActivity(context, uid);
                }
            });

            nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewCommentNode node = (NewCommentNode) list.get(getLayoutPosition() - headerCount);
                    int uid = node.getSnsUserNode().getUid();
                    UserUtil.goUserInfoActivity(context, uid);
                }
            });
            // 评论布局
            commentLayout = (LinearLayout) view.findViewById(R.id.llComment);

            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the comment body starts a reply to the whole comment rather than to
                    // one of its child replies.
                    int position = getLayoutPosition() - headerCount;
                    NewCommentNode node = (NewCommentNode) list.get(position);
                    presenter.replyComment(node);
                }
            });

            commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = getLayoutPosition() - headerCount;
                    // The size check skips the presenter when the computed index is past the end
                    // of the list; the long press is still consumed either way.
                    if (list != null && list.size() > position) {
                        NewCommentNode node = (NewCommentNode) list.get(position);
                        presenter.clickCommentView(node, position);
                    }
                    return true;
                }
            });

            // 子评论
            childCommentLayout = (RelativeLayout) view.findViewById(R.id.rlChildComment);

            // The three child reply views in display order; bindDefaultView addresses them by
            // reply index.
            childTextViews.add((SmileyTextView) view.findViewById(R.id.stvChild1));
            childTextViews.add((SmileyTextView) view.findViewById(R.id.stvChild2));
            childTextViews.add((SmileyTextView) view.findViewById(R.id.stvChild3));

            // 更多评论，点击跳转到子评论详情页面
            moreComment = (TextView) view.findViewById(R.id.tvMoreComment);
            moreComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Offline shows a toast, and online without login goes to the login screen.
                    // Only when both checks pass is ChildCommentActivity opened, with the comment
                    // under "object" and its list index under "object2".
                    if (!NetUtils.isConnected(context)) {
                        ToastUtil.makeToast(context, R.string.sns_offline);
                    } else {
                        if (FApplication.checkLoginAndToken()) {
                            int position = getLayoutPosition() - headerCount;
                            NewCommentNode node = (NewCommentNode) list.get(position);

                            Intent intent = new Intent(context, ChildCommentActivity.class);
                            intent.putExtra("object", node);
                            intent.putExtra("object2", position);
                            context.startActivity(intent);
                        } else {
                            ActionUtil.goLogin("", context);
                        }
                    }

                }
            });
        }
    }

    class DiaryAdHolder extends RecyclerView.ViewHolder {
        RelativeLayout adLayout;
        AdView adView;

        DiaryAdHolder(View v) {
            super(v);
            adLayout = (RelativeLayout) v.findViewById(R.id.rlAd);
            // 广告
            adView = (AdView) v.findViewById(R.id.adView);
            // Each ad holder is tagged with the comment ad position before bindAdView sets any ad
            // nodes on it.
            adView.setAdType(EnumConst.AdPosition.TL_COMMENT);
        }
    }


}
