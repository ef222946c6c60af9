/*
 * Binds one mixed RecyclerView list holding an optional header view, group topic posts (TopicNode)
 * and diary posts (SnsNode) that render either as square timeline cards or, when their first URL
 * struct is of type "article", as article cards. getItemViewType picks the view type,
 * onCreateViewHolder inflates the matching holder and registers its views in a shared skin-tag
 * map, and onBindViewHolder fills the holder from items after subtracting the header count from
 * the adapter position. Topic likes go straight to HttpClient, guarded by the likeInProgress flag.
 * Diary likes go through SnsTimeLinePresenter, which reports back through the
 * SnsTimeLineContract.IView callbacks implemented here; those callbacks change the shared items in
 * place and refresh the whole list. setList and addHeadView only store their values and do not
 * notify, so the caller must call a notify method afterwards.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.OnRecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SnsDiaryDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.GroupTopicInfoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsRepostActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DiaryFeedBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicMode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UrlStructNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UrlStructNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.VideoUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.vip.VipCardDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.SnsTimeLineContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.VideoBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.SnsTimeLinePresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkCornerView;
import calnofen.xiaoxiaotu.com.advance.view.group.CustomImageSpan;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.likeview.LikeButtonView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SudokuGridLayout;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;
import calnofen.xiaoxiaotu.com.databinding.SnsItemSquareTimelineBinding;

/**
 * 广场信息流/话题详情
 */

public class DiaryTopicMergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SnsTimeLineContract.IView {

    /**
     * View type codes returned by getItemViewType. TYPE_HEADER is used only for positions below
     * getHeadViewCount. Any item that is not an SnsNode falls through to TYPE_GROUP_TOPIC, so
     * items may hold only SnsNode or TopicNode objects, or the cast in onBindViewHolder will fail.
     */
    private static final int TYPE_HEADER = 100;
    private static final int TYPE_GROUP_TOPIC = 101;
    private static final int TYPE_SQUARE = 102;
    private static final int TYPE_ARTICLE = 103;

    /**
     * Used for inflating, building intents, loading strings and starting activities. When a square
     * or article card shows a sex icon it is also cast to BaseActivity, so it must be a
     * BaseActivity instance.
     */
    private Context context;
    private Activity activity;
    /**
     * The list passed to setList, stored as the same reference. Items are read by adapter position
     * minus the header count, and diaryLikeSuccess and diaryRemoveLikeSuccess change the SnsNode
     * entries in it directly.
     */
    private List<Object> items;
    /**
     * One map shared by all holders. Each onCreateViewHolder call adds the new holder's views and
     * then reskins the whole map, so the map grows with every holder created and earlier views get
     * reskinned again.
     */
    private HashMap<Object, String> skinTags;
    private SkinResourceUtil skinResourceUtil;
    private SnsTimeLinePresenter presenter;
    /**
     * Image spans for the "display" and "digest" badges. The same two instances are attached to
     * every title span this adapter builds, over blank characters that serve as placeholders.
     */
    private CustomImageSpan displaySpan;
    private CustomImageSpan digestSpan;
    /**
     * Action string read once in the constructor and opened when the VIP icon of a square card is
     * tapped.
     */
    private String vipAction;
    /**
     * Width of the media area: screen width minus 32dp. contentHeight is nine sixteenths of it.
     * Example: a 1080px screen at density 3 gives 1080 - 96 = 984 and a height of (int)(984 * 9 /
     * 16f) = 553.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Four-character text fully covered by the original_icon image span, so only the icon shows.
     * It is placed in front of an article's URL title when the article is marked original.
     */
    private SpannableString iconSpan;

    private OnRecyclerViewItemClickListener itemClickListener;

    /**
     * When true, group topic rows show the group name where the author would be, hide the time,
     * ability and portrait views, and make a portrait tap open the group's topic list instead of
     * the author's profile.
     */
    private boolean showGroup;

    /**
     * Read only when binding group topics: the empty spacer layout is shown when the topic is at
     * adapter position 0 and type is 0.
     */
    private int type;
    /**
     * Controls group topic taps. 0 opens GroupTopicInfoActivity from the row, any other value
     * hands the row to itemClickListener, and 1 also makes portrait taps do nothing.
     */
    private int mode;
    /**
     * Optional header. When it is non-null it takes adapter position 0 and shifts every list item
     * down by one.
     */
    private View headView;

    // 是否正在点赞
    private boolean likeInProgress;

    /**
     * Constructs the presenter with this adapter as its view, so diaryLike and diaryRemoveLike
     * results come back through diaryLikeSuccess and diaryRemoveLikeSuccess.
     */
    public DiaryTopicMergeAdapter(Context context, Activity activity) {
        skinTags = new HashMap<>();
        mode = 0;
        this.context = context;
        this.activity = activity;
        this.skinResourceUtil = new SkinResourceUtil(this.context);
        presenter = new SnsTimeLinePresenter(this, this.context);

        displaySpan = new CustomImageSpan(this.context, R.drawable.display, 2);
        digestSpan = new CustomImageSpan(this.context, R.drawable.digest, 2);

        // Resolved once here rather than per tap; every square holder's VIP icon listener reads
        // this value.
        vipAction = ActionUtil.getVipAction(context);

        // Fixed when the adapter is built and reused to size the video frames and article images
        // of every holder, so a screen-width change after construction is not reflected.
        contentWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 32.0F);
        contentHeight = (int) (contentWidth * 9 / 16f);

        CustomImageSpan iconImageSpan = new CustomImageSpan(this.context, R.mipmap.original_icon, 2);
        // The span covers the text from index 0 to 4, which is the whole word, so the text never
        // shows, only the image.
        iconSpan = new SpannableString("icon");
        iconSpan.setSpan(iconImageSpan, 0, 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Stores the reference only; the caller must notify the adapter afterwards. A null list gives
     * a count of just the header.
     */
    public void setList(List<Object> list) {
        this.items = list;
    }

    /**
     * Takes effect in the click listeners, which read mode when tapped, not when bound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Called only for group topic rows when mode is not 0. The tapped view carries the
     * header-adjusted item index as its tag.
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        itemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            holder = new HeaderViewHolder(headView);

        } else if (viewType == TYPE_SQUARE) {
            // Inflated against parent without attaching, so the RecyclerView does the attaching.
            // The binding object is kept on the holder because bindSquareItem reaches most views
            // through it.
            SnsItemSquareTimelineBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.sns_item_square_timeline, parent, false);
            SquareViewHolder stvh = new SquareViewHolder(binding);
            holder = stvh;
            skinTags.put(stvh.binding.layoutSquare, "rectangle_center_selector");
            skinTags.put(stvh.urlLayout, "pink_timeline_color7_bg");
            skinTags.put(stvh.binding.layoutTranspondDiary, "pink_timeline_color7_bg");
            skinTags.put(stvh.timelineRoot, "pink_timeline_color7_bg");
            skinTags.put(stvh.roundArticleLayout, "pink_timeline_article_bg");

            skinResourceUtil.changeSkin(skinTags);

        } else if (viewType == TYPE_ARTICLE) {
            // Inflated with no parent, so the layout_ attributes on the XML root are not applied
            // and the RecyclerView gives the row default layout params.
            ArticleViewHolder avh = new ArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.timeline_article_item, null));
            holder = avh;
            skinTags.put(avh.itemLayout, "rectangle_center_selector");
            skinTags.put(avh.roundArticleLayout, "pink_timeline_article_bg");

            skinResourceUtil.changeSkin(skinTags);

        } else {
            // Also the fallback for any view type not matched above, which in practice is
            // TYPE_GROUP_TOPIC.
            View convertView = LayoutInflater.from(context).inflate(R.layout.pink_group_topic_item, parent, false);
            GroupTopicViewHolder gvh = new GroupTopicViewHolder(convertView);
            holder = gvh;
            skinTags.put(gvh.itemLayout, "rectangle_center_selector");
            skinTags.put(convertView.findViewById(R.id.rlEmpty), "s3_top_banner3");
            skinTags.put(convertView.findViewById(R.id.rlEmpty2), "pink_top_indicator_bg");
            skinResourceUtil.changeSkin(skinTags);
        }
        return holder;
    }

    /**
     * Only stores the view. Adding or removing a header changes getItemCount and shifts the index
     * of every item, so the caller must refresh the list.
     */
    public void addHeadView(View view) {
        headView = view;
    }

    /**
     * Offset between adapter positions and items indices. Example: with a header, adapter position
     * 3 reads items index 2; without one it reads index 3.
     */
    public int getHeadViewCount() {
        return headView == null ? 0 : 1;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Same effect as assigning showGroup; it is read during each bind, so existing rows change
     * only when they are bound again.
     */
    public void isShowGroup(boolean isShow) {
        this.showGroup = isShow;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 获取当前 item View 的type
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        } else if (holder instanceof SquareViewHolder) {
            // Receives the items index with the header already subtracted, which bindSquareItem
            // uses directly.
            bindSquareItem((SquareViewHolder) holder, position - getHeadViewCount());

        } else if (holder instanceof GroupTopicViewHolder) {
            final GroupTopicViewHolder vh = (GroupTopicViewHolder) holder;
            // The row's click listeners below capture this topic, and the index they pass on is
            // computed from the bound position.
            final TopicNode topic = (TopicNode) items.get(position - getHeadViewCount());
            // Compares the raw adapter position, so with a header present position 0 is the header
            // and this spacer is never shown for a topic.
            if (position == 0 && type == 0) {
                vh.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                vh.emptyLayout.setVisibility(View.GONE);
            }
            SpannableString span;
            // Badges are drawn by putting image spans over leading spaces. Example: digest 1 and
            // display 2 gives "    " + title, with the display span on char 0 and the digest span
            // on char 2, while chars 1 and 3 stay as gaps. Digest only gives "  " + title with the
            // digest span on char 0.
            if (topic.getDigest() == 0) {
                if (topic.getDisplay() > 0) {
                    span = new SpannableString("  " + topic.getTitle());
                    span.setSpan(displaySpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    span = new SpannableString(topic.getTitle());
                }
            } else {
                if (topic.getDisplay() > 0) {
                    span = new SpannableString("    " + topic.getTitle());
                    span.setSpan(displaySpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(digestSpan, 2, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    span = new SpannableString("  " + topic.getTitle());
                    span.setSpan(digestSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            vh.topicText.setText(span);
            int num = topic.getRes_num();
            // The reply count goes into the localized group_topic_comment string as text.
            vh.commentCountText.setText(context.getString(R.string.group_topic_comment, num + ""));
            SnsAttachments attachments = topic.getSnsAttachments();
            // The grid is hidden when the attachments wrapper or its list is null or empty;
            // otherwise SudokuGridLayout gets the whole list.
            if (attachments == null || attachments.getSnsAttachments() == null || attachments.getSnsAttachments().size() == 0) {
                vh.attachmentGrid.setVisibility(View.GONE);
            } else {
                vh.attachmentGrid.setVisibility(View.VISIBLE);
                vh.attachmentGrid.setParams(attachments.getSnsAttachments());
            }
            String content = topic.getContent();
            vh.contentText.setSmileyText(content);
            final SnsUserNode userNode = topic.getSnsUserNode();
            // Group mode reuses the nickname view for the group name and swaps in the group avatar
            // frame. The author views hidden here are made visible again only by the non-group
            // branch.
            if (showGroup) {
                vh.timeText.setVisibility(View.GONE);
                vh.abilityIcon.setVisibility(View.GONE);
                vh.portraitIcon.setVisibility(View.GONE);
                vh.nicknameText.setText(topic.getGname());
                vh.frameIcon.setImageResource(R.drawable.pink_group_avatar_frame);
            } else {
                // With showGroup off and no user node, the author views are not touched, so they
                // keep whatever an earlier bind left in this recycled holder.
                if (userNode != null) {
                    UserUtil.showNickname(context, vh.nicknameText, userNode.getNickname(), userNode.getIs_vip(), R.color.new_color12);
                    // In night mode the nickname color set by showNickname is replaced with one
                    // chosen by the is_vip value.
                    if (skinResourceUtil.isNight()) {
                        if (userNode.getIs_vip() == 0) {
                            vh.nicknameText.setTextColor(ContextCompat.getColor(context, R.color.color_vip));
                        } else {
                            vh.nicknameText.setTextColor(ContextCompat.getColor(context, R.color.new_color3_night));
                        }
                    }


                    vh.timeText.setVisibility(View.VISIBLE);
                    vh.abilityIcon.setVisibility(View.VISIBLE);
                    vh.portraitIcon.setVisibility(View.VISIBLE);
                    vh.frameIcon.setImageResource(R.drawable.pink_portrait_frame);
                    GlideImageLoader.create(vh.portraitIcon).loadCirclePortrait(userNode.getAvatar());
                    UserUtil.setAbilityImage(vh.abilityIcon, userNode.getAbility_level(), userNode.getVerified(), userNode.getIs_ability());
                    vh.timeText.setText(CalendarUtil.getDateFormat(topic.getTime()));
                }
            }
            // The listener reads mode and showGroup when tapped. A group id of 0 shows the
            // topic_already_remove toast instead of opening the group's topic list.
            vh.portraitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mode == 1) {
                        return;
                    }
                    if (showGroup) {
                        if (topic.getGid() == 0) {
                            ToastUtil.makeToast(context, context.getString(R.string.topic_already_remove));
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, PinkGroupTopicListActivity.class);
                            intent.putExtra("gid", topic.getGid());
                            context.startActivity(intent);
                        }
                    } else if (userNode != null) {
                        UserUtil.goUserInfoActivity(context, userNode.getUid());
                    }
                }
            });

            // 整个item的点击事件
            vh.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In mode 0 the topic opens in GroupTopicInfoActivity with its tid and its
                    // items index under "object". In other modes the index is put in the view's
                    // tag so itemClickListener can find the row, and nothing happens if no
                    // listener is set.
                    if (mode == 0) {
                        // 小组话题
                        Intent intent = new Intent(context, GroupTopicInfoActivity.class);
                        intent.putExtra("tid", topic.getTid());
                        intent.putExtra("object", position - getHeadViewCount());
                        context.startActivity(intent);

                    } else {
                        v.setTag(position - getHeadViewCount());
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v);
                        }
                    }
                }
            });

            // Only the first voice attachment is played; the audio view is hidden if the voice
            // list is missing or empty.
            if (topic.getSnsVoiceList() != null) {
                ArrayList<SnsAttachment> attachment1s = topic.getSnsVoiceList().getSnsAttachments();
                if (attachment1s != null && attachment1s.size() > 0) {
                    vh.audioView.setVisibility(View.VISIBLE);
                    vh.audioView.setDataSource(attachment1s.get(0));
                } else {
                    vh.audioView.setVisibility(View.GONE);
                }
            } else {
                vh.audioView.setVisibility(View.GONE);
            }
            // 判断是否赞
            if (topic.getIs_favor() == 1) {
                // A liked topic shows the filled icon in both skins; otherwise the outline icon is
                // chosen to match night mode.
                vh.likeButton.setImageResource(R.mipmap.timeline_is_like_icon);
            } else {
                if (skinResourceUtil.isNight()) {
                    vh.likeButton.setImageResource(R.mipmap.timeline_like_icon_night);
                } else {
                    vh.likeButton.setImageResource(R.mipmap.timeline_like_icon);
                }
            }
            // A count of 0 shows the action label (like, comment or repost) instead of the number.
            // Non-zero counts are shown as plain integers, unlike article cards, which format them
            // through StringUtil.
            int like = topic.getLike_num();
            if (like == 0) {
                vh.likeCountText.setText(context.getString(R.string.sq_like));
            } else {
                vh.likeCountText.setText(like + "");
            }
            int res = topic.getRes_num();
            if (res == 0) {
                vh.reviewCountText.setText(context.getString(R.string.sq_comment));
            } else {
                vh.reviewCountText.setText(res + "");
            }
            int repost = topic.getShare_num();
            if (repost == 0) {
                vh.repostCountText.setText(context.getString(R.string.sq_transpond));
            } else {
                vh.repostCountText.setText(repost + "");
            }

            vh.reviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the topic from the comment button, passing the items index and the
                    // event tag for jumping from a diary comment to the detail.
                    ActionUtil.goGroupActivity(activity, topic, position - getHeadViewCount(), "diary_comment_jump_detail");
                }
            });
            vh.repostLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The repost screen receives the whole TopicNode as "object3" and its items
                    // index as "object4".
                    Intent intent = new Intent();
                    intent.setClass(context, SnsRepostActivity.class);
                    intent.putExtra("object3", topic);
                    intent.putExtra("object4", position - getHeadViewCount());
                    context.startActivity(intent);
                }
            });

            // 点赞
            List<Object> tag = new ArrayList<>();
            // The like tag is an ordered list: [0] the Integer items index, [1] the
            // LikeButtonView. The click handler reads it back by these indices, so the order must
            // match.
            tag.add(position - getHeadViewCount());
            tag.add(vh.likeButton);
            vh.likeLayout.setTag(tag);
            // Taps are ignored while likeInProgress is set; likeTopic and unlikeTopic clear it in
            // their callbacks. When not logged in, the login page opens and the flag is left
            // alone. Whether to like or unlike comes from the topic's current is_favor, which this
            // adapter does not change after a request.
            vh.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Object> tag = (List<Object>) v.getTag();
                    if (FApplication.checkLoginAndToken()) {
                        if (!likeInProgress) {
                            likeInProgress = true;

                            if (topic.getIs_favor() == 1) {//表示自己已经赞过了 则再点击一次就是取消赞
                                unlikeTopic((LikeButtonView) tag.get(1), (int) tag.get(0), topic);

                            } else {
                                likeTopic((LikeButtonView) tag.get(1), (int) tag.get(0), topic);
                            }
                        }
                    } else {
                        ActionUtil.goLogin("", context);
                    }
                }
            });
        } else if (holder instanceof ArticleViewHolder) {
            // Article cards use the SnsNode's list node for the author, counts and actions, and
            // its first URL struct for the cover image, title and link.
            ArticleViewHolder vh = (ArticleViewHolder) holder;

            final SnsNode snsNode = (SnsNode) items.get(position - getHeadViewCount());
            final SnsListNode listNode = snsNode.getSnsListNode();
            SnsUserNode snsUserNode = listNode.getSnsUserNode();

            // get(0) is reached only for items that getItemViewType classed as TYPE_ARTICLE, which
            // requires a non-empty URL struct list whose first entry is of type "article".
            UrlStructNode urlStructNode = listNode.getUrlStructNodes().getUrlStructNodes().get(0);
            // UrlUtil.getUrl combines the struct's image path with a fixed image host before the
            // image is loaded.
            String url = UrlUtil.getUrl(urlStructNode.getUrl_image(), "http://img.sample-host.example");
            GlideImageLoader.create(vh.articleImage).loadImage(url);

            GlideImageLoader.create(vh.portraitView).loadCirclePortrait(snsUserNode.getAvatar());
            UserUtil.setAbilityImage(vh.abilityIcon, snsUserNode.getAbility_level(), snsUserNode.getVerified(), snsUserNode.getIs_ability());

            // The nickname is shortened by StringUtil.getLimitString to 12 before showNickname
            // also sets the VIP icon from is_vip and is_year_vip.
            String nickname = StringUtil.getLimitString(snsUserNode.getNickname(), 12);
            UserUtil.showNickname(context, vh.nicknameText, nickname, snsUserNode.getIs_vip(), vh.vipIcon, snsUserNode.getIs_year_vip());
            vh.sexIcon.setVisibility(View.GONE);
            // Sex value 2 keeps the icon hidden. Any other value shows it and has BaseActivity
            // pick the image, which needs context to be a BaseActivity.
            if (2 != snsUserNode.getSex()) {
                vh.sexIcon.setVisibility(View.VISIBLE);
                ((BaseActivity) context).setAdapterImage(vh.sexIcon, snsUserNode.getSex());
            }
            vh.datetimeText.setText(CalendarUtil.getDateFormat(listNode.getTime()));

            // The abbreviation line is hidden when empty, so a recycled holder does not show the
            // previous article's text.
            if (TextUtils.isEmpty(listNode.getAbbreviation())) {
                vh.contentText.setVisibility(View.GONE);
            } else {
                vh.contentText.setVisibility(View.VISIBLE);
                vh.contentText.setSmileyText(listNode.getAbbreviation());
            }

            // 标题
            if (!TextUtils.isEmpty(listNode.getTitle())) {
                SpannableString span;
                // Essence and digest both show the digest badge. Example: essence 1 and display 1
                // gives "    " + title with badges on chars 0 and 2; neither flag and display 0
                // gives the bare title.
                if (listNode.getEssence() == 1 || listNode.getDigest() == 1) {
                    if (listNode.getDisplay() > 0) {
                        span = new SpannableString("    " + listNode.getTitle());
                        span.setSpan(displaySpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(digestSpan, 2, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        span = new SpannableString("  " + listNode.getTitle());
                        span.setSpan(digestSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    if (listNode.getDisplay() > 0) {
                        span = new SpannableString("  " + listNode.getTitle());
                        span.setSpan(displaySpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        span = new SpannableString(listNode.getTitle());
                    }
                }
                vh.titleView.setVisibility(View.VISIBLE);
                vh.titleView.setSmileyText(span);
            } else {
                vh.titleView.setVisibility(View.GONE);
            }

            // The original flag is read from the url_extend map under "original" and converted to
            // text. A null map or a missing key leaves "", which selects the plain title branch.
            String isOriginal = "";
            if (urlStructNode.getUrl_extend() != null && urlStructNode.getUrl_extend().containsKey("original")) {
                isOriginal = urlStructNode.getUrl_extend().get("original").toString();
            }
            if ("1".equals(isOriginal)) {
                // The icon span is set first and the title appended after a space, so the badge
                // comes before the text.
                vh.titleText.setText(iconSpan);
                vh.titleText.append(" " + urlStructNode.getUrl_title());
            } else {
                vh.titleText.setSmileyText(urlStructNode.getUrl_title());
            }
            vh.authorNameText.setText(listNode.getNickname());

            // The whole card opens the SnsNode through ActionUtil.goActivity, while the inner
            // content block below follows the URL struct's own action instead.
            vh.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionUtil.goActivity(activity, snsNode);
                }
            });
            // The action is stored in the tag at bind time and read back when tapped, so the
            // listener always follows the currently bound article.
            vh.contentLayout.setTag(urlStructNode.getUrl_action());
            vh.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionUtil.stepToWhere(context, (String) v.getTag(), "");
                }
            });

            // Counters come from this post unless it is a repost (rBodyId and rUid both non-zero
            // and a repost node present), in which case the original post's counters are shown.
            int viewTime = listNode.getViewTimes();
            int reviewTime = listNode.getCommentTimes();
            int repostTime = listNode.getRepostTimes();
            int likeTime = listNode.getLikeTimes();
            if (listNode.getrBodyId() != 0 && listNode.getrUid() != 0 && snsNode.getRepostNode() != null) {
                SnsListNode repostNode = snsNode.getRepostNode();
                viewTime = repostNode.getViewTimes();
                reviewTime = repostNode.getCommentTimes();
                repostTime = repostNode.getRepostTimes();
                likeTime = repostNode.getLikeTimes();
            }
            // Non-zero counts are formatted by StringUtil.getSwitchedNumString; zero shows the
            // action label instead.
            if (reviewTime != 0) {
                vh.reviewTimeText.setText(StringUtil.getSwitchedNumString(context, reviewTime));
            } else {
                vh.reviewTimeText.setText(context.getString(R.string.sq_comment));
            }
            if (repostTime != 0) {
                vh.repostTimeText.setText(StringUtil.getSwitchedNumString(context, repostTime));
            } else {
                vh.repostTimeText.setText(context.getString(R.string.sq_transpond));
            }
            if (likeTime != 0) {
                vh.likeTimeText.setText(StringUtil.getSwitchedNumString(context, likeTime));
            } else {
                vh.likeTimeText.setText(context.getString(R.string.sq_like));
            }

            // Logged-in users open the diary detail unless the post is under review ("1"); others
            // are sent to login.
            vh.reviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FApplication.checkLoginAndToken()) {
                        if (!snsNode.getIn_review().equals("1")) {
                            openDiaryDetail(snsNode);
                        }
                    } else {
                        ActionUtil.goLogin("", context);
                    }
                }
            });

            // For reposts the liked state shown is the original post's is_favor, and a missing
            // repost node counts as not liked. Plain posts use their own list node's flag.
            if (listNode.getrBodyId() != 0 && listNode.getrUid() != 0) {//转发话题
                if (snsNode.getRepostNode() != null && snsNode.getRepostNode().getIs_favor() == 1) {
                    vh.likeButton.setImageResource(R.mipmap.timeline_is_like_icon);
                } else {
                    if (skinResourceUtil.isNight()) {
                        vh.likeButton.setImageResource(R.mipmap.timeline_like_icon_night);
                    } else {
                        vh.likeButton.setImageResource(R.mipmap.timeline_like_icon);
                    }
                }

            } else {//普通话题
                if (snsNode.getSnsListNode().getIs_favor() == 1) {
                    vh.likeButton.setImageResource(R.mipmap.timeline_is_like_icon);
                } else {
                    if (skinResourceUtil.isNight()) {
                        vh.likeButton.setImageResource(R.mipmap.timeline_like_icon_night);
                    } else {
                        vh.likeButton.setImageResource(R.mipmap.timeline_like_icon);
                    }
                }
            }
            // Ordered tag read by the like handler: [0] SnsNode, [1] the adapter position itself
            // (not header-adjusted), [2] the LikeButtonView.
            List<Object> tag = new ArrayList<>();
            tag.add(snsNode);
            tag.add(position);
            tag.add(vh.likeButton);
            vh.likeLayout.setTag(tag);
            // Unlike topics, this path has no in-progress guard. The presenter sends the request
            // and reports back through diaryLikeSuccess or diaryRemoveLikeSuccess, which update
            // the counters and refresh the list. Reposts decide like or unlike from the repost
            // node's is_favor, which must be non-null here.
            vh.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Object> tag = (List<Object>) v.getTag();
                    if (FApplication.checkLoginAndToken()) {
                        if (tag != null && !snsNode.getIn_review().equals("1")) {
                            SnsNode snsNode = (SnsNode) tag.get(0);
                            int position = (int) tag.get(1);
                            LikeButtonView likeButton = (LikeButtonView) tag.get(2);
                            if (listNode.getrBodyId() != 0 && listNode.getrUid() != 0) {// 转发话题
                                if (snsNode.getRepostNode().getIs_favor() == 1) {//表示自己已经赞过了 则再点击一次就是取消赞
                                    presenter.diaryRemoveLike(snsNode, position, likeButton);
                                } else {
                                    presenter.diaryLike(snsNode, position, likeButton);
                                }

                            } else {
                                if (snsNode.getSnsListNode().getIs_favor() == 1) {
                                    presenter.diaryRemoveLike(snsNode, position, likeButton);
                                } else {
                                    presenter.diaryLike(snsNode, position, likeButton);
                                }
                            }
                        }
                    } else {
                        ActionUtil.goLogin("", context);
                    }
                }
            });

            // Repost is blocked while the post is under review; repostDiary also refuses if the
            // original post is gone.
            vh.repostLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FApplication.checkLoginAndToken()) {
                        if (!snsNode.getIn_review().equals("1")) {
                            repostDiary(snsNode);
                        }
                    } else {
                        ActionUtil.goLogin("", context);
                    }
                }
            });

            // Opens the author's profile by the list node's uid, or the login page when not logged
            // in.
            vh.portraitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FApplication.checkLoginAndToken()) {
                        UserUtil.goUserInfoActivity(context, listNode.getUid());
                    } else {
                        ActionUtil.goLogin("", context);
                    }
                }
            });
        }
    }

    /**
     * Plays the like animation before the request returns. The add-favorite request sends the
     * current user's uid, the topic id and the topic owner's uid. A true response shows the
     * success toast and posts an RxBus event with the row's index; a false response or a failure
     * puts the unliked icon back. Both paths clear likeInProgress so the next tap is accepted.
     */
    private void likeTopic(final LikeButtonView img, final int position, TopicNode topic) {
        img.startLikeAnimate();
        HttpClient.getInstance().enqueue(GroupBuild.addFavoriteTopic(MyPeopleNode.getPeopleNode().getUid(), topic.getTid(), topic.getUid(), 0), new BaseResponseHandler<Boolean>(context, Boolean.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (((Boolean) response.getObject())) {
                    ToastUtil.makeToast(context, context.getString(R.string.sq_ui_like_ok));
                    // The event carries only the items index; this adapter does not change the
                    // TopicNode's like fields itself.
                    RxBus.getDefault().send(new RxBusEvent(20159, position));
                } else {
                    if (skinResourceUtil.isNight()) {
                        img.setImageResource(R.mipmap.timeline_like_icon_night);
                    } else {
                        img.setImageResource(R.mipmap.timeline_like_icon);
                    }
                }
                likeInProgress = false;
            }

            @Override
            public void onFailure(int statusCode, ResponseNode errorNode) {
                super.onFailure(statusCode, errorNode);
                if (skinResourceUtil.isNight()) {
                    img.setImageResource(R.mipmap.timeline_like_icon_night);
                } else {
                    img.setImageResource(R.mipmap.timeline_like_icon);
                }
                likeInProgress = false;
            }
        });
    }

    /**
     * Updates the UI before the request returns by showing the unliked icon first. A true response
     * shows the removed-favorite toast and posts an RxBus event with the index; false or failure
     * restores the liked icon. likeInProgress is cleared in both callbacks.
     */
    private void unlikeTopic(final LikeButtonView img, final int position, TopicNode topic) {

        if (skinResourceUtil.isNight()) {
            img.setImageResource(R.mipmap.timeline_like_icon_night);
        } else {
            img.setImageResource(R.mipmap.timeline_like_icon);
        }
        HttpClient.getInstance().enqueue(GroupBuild.removeFavoriteTopic(topic.getTid(), topic.getUid(), 0), new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (((Boolean) response.getObject())) {
                    ToastUtil.makeToast(context, context.getString(R.string.sq_delete_favorite_diary));
                    RxBus.getDefault().send(new RxBusEvent(20160, position));
                } else {
                    img.setImageResource(R.mipmap.timeline_is_like_icon);
                }
                likeInProgress = false;
            }

            @Override
            public void onFailure(int statusCode, ResponseNode errorNode) {
                super.onFailure(statusCode, errorNode);
                img.setImageResource(R.mipmap.timeline_is_like_icon);
                likeInProgress = false;
            }
        });
    }

    /**
     * Header positions come first. An SnsNode becomes TYPE_ARTICLE only when its list node has at
     * least one URL struct and the first one has url_type "article". Any missing piece, or another
     * type, gives TYPE_SQUARE. Everything that is not an SnsNode is a group topic. Example: an
     * SnsNode whose URL struct list is empty is bound as a square card.
     */
    @Override
    public int getItemViewType(int position) {
        // header view内容
        if (position < getHeadViewCount()) {
            return TYPE_HEADER;

        } else {
            Object object = items.get(position - getHeadViewCount());
            if (object instanceof SnsNode) {
                SnsNode node = ((SnsNode) object);
                if (node == null) {
                    return TYPE_SQUARE;
                }
                SnsListNode listNode = node.getSnsListNode();
                if (listNode == null) {
                    return TYPE_SQUARE;
                }
                UrlStructNodes urlStructNodes = listNode.getUrlStructNodes();
                if (urlStructNodes == null || urlStructNodes.getUrlStructNodes() == null
                        || urlStructNodes.getUrlStructNodes().size() <= 0) {
                    return TYPE_SQUARE;
                }
                UrlStructNode urlStructNode = urlStructNodes.getUrlStructNodes().get(0);
                String type = urlStructNode.getUrl_type();
                if ("article".equals(type)) {
                    return TYPE_ARTICLE;
                } else {
                    return TYPE_SQUARE;
                }
            } else {
                return TYPE_GROUP_TOPIC;
            }
        }
    }

    // bind content to item
    private void bindSquareItem(SquareViewHolder holder, final int position) {

        // Receives the items index, already header-adjusted by onBindViewHolder. Binding variables
        // are set first for the layout's expressions, then views are set up by hand, with almost
        // all of them inside the list-node and user-node checks.
        final SnsNode snsNode = (SnsNode) items.get(position);
        // Clears the diary topic nodes on the shared list node before binding. As a result the
        // topic name view, which is also hidden below, finds no topic to open when tapped.
        snsNode.getSnsListNode().setDiaryTopicNodes(null);

        // Hands the node, its index and fixed flags to the generated binding, whose layout
        // expressions use them.
        holder.binding.setSnsNode(snsNode);
        holder.binding.setPosition(position);
        holder.binding.setFlag(3);
        holder.binding.setFollowTimeLine(false);
        holder.binding.setTopicBanner(true);

        if (snsNode != null) {
            // The top spacer and empty_view3 are hidden for every card shown here.
            holder.binding.rlTopEmpty.setVisibility(View.GONE);
            holder.emptyView3.setVisibility(View.GONE);

            // Expects the view's tag to hold a DiaryFeedBean and follows its action only when that
            // action is non-empty.
            holder.binding.tvRecommendTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DiaryFeedBean diaryFeedBean = (DiaryFeedBean) v.getTag();
                    if (!TextUtils.isEmpty(diaryFeedBean.getAction())) {
                        ActionUtil.stepToWhere(context, diaryFeedBean.getAction(), "");
                    }
                }
            });

            final SnsListNode listNode = snsNode.getSnsListNode();

            if (listNode != null) {
                holder.binding.tvTopicName.setVisibility(View.GONE);

                // The VIP card image is shown only when the node has VIP data with a non-empty
                // card background URL, and is hidden otherwise so recycled rows are cleared.
                if (snsNode.getVip() != null && !ActivityLib.isEmpty(snsNode.getVip().getCardbg())) {
                    holder.cardIcon.setVisibility(View.VISIBLE);
                    GlideImageLoader.create(holder.cardIcon).loadImageNoPlaceholder(snsNode.getVip().getCardbg());

                } else {
                    holder.cardIcon.setVisibility(View.GONE);
                }

                // in_review "1" shows the auditing badge. The same value makes the review, like
                // and repost handlers below do nothing.
                if (snsNode.getIn_review().equals("1")) {
                    holder.auditingView.setVisibility(View.VISIBLE);
                } else {
                    holder.auditingView.setVisibility(View.GONE);
                }

                // vip卡片背景图
                holder.cardIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FApplication.checkLoginAndToken()) {
                            PinkClickEvent.onEvent(context, "vip_timeline_to_vip_card");
                            Intent intent = new Intent(context, VipCardDetailActivity.class);
                            intent.putExtra("cardUrl", snsNode.getVip().getCardbg());
                            context.startActivity(intent);
                        } else {
                            ActionUtil.goLogin("", context);
                        }

                    }
                });

                // A tap on the card body opens the diary through ActionUtil.goActivity.
                holder.binding.layoutSquare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionUtil.goActivity(activity, snsNode);
                    }
                });

                // Opens the group of the first diary topic node, using its id as "gid", and only
                // when the topic node list is present.
                holder.binding.tvTopicName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        if (!FApplication.checkLoginAndToken()) {
                            ActionUtil.goLogin("", context);
                        } else {
                            if (listNode.getDiaryTopicNodes() != null) {
                                intent.putExtra("gid", listNode.getDiaryTopicNodes().getListNodes().get(0).getId());
                                intent.setClass(context, PinkGroupTopicListActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    }
                });

                // Without a user node everything below is skipped: author, media, title, repost
                // block and the action button listeners.
                SnsUserNode snsUserNode = listNode.getSnsUserNode();
                if (snsUserNode != null) {
                    String nickname = StringUtil.getLimitString(snsUserNode.getNickname(), 12);
                    UserUtil.showNickname(context, holder.nicknameText, nickname, snsUserNode.getIs_vip(), holder.vipIcon, snsUserNode.getIs_year_vip());
                    holder.datetimeText.setText(CalendarUtil.getDateFormat(listNode.getTime()));
                    // The list node is stored in the portrait's tag so the listener opens the
                    // profile of the post bound now, even after the holder is reused.
                    holder.portraitLayout.setTag(listNode);
                    holder.portraitLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FApplication.checkLoginAndToken()) {
                                SnsListNode snsListNode = (SnsListNode) v.getTag();
                                UserUtil.goUserInfoActivity(context, snsListNode.getUid());
                            } else {
                                ActionUtil.goLogin("", context);
                            }
                        }
                    });

                    GlideImageLoader.create(holder.portraitView).loadCirclePortrait(snsUserNode.getAvatar());

                    // 官方用户的特殊处理
                    if (snsUserNode.getVerified() != 0) {
                        // Verified users show the ability icon at the fixed level 999 whatever
                        // their ability flags are. Otherwise is_ability 0 hides the icon and 1
                        // shows the user's ability level; any other value leaves the visibility
                        // from the previous bind.
                        holder.abilityIcon.setVisibility(View.VISIBLE);
                        BaseActivity.setAbilityImage(holder.abilityIcon, 999);
                    } else {
                        if (snsUserNode.getIs_ability() == 0) {
                            holder.abilityIcon.setVisibility(View.GONE);
                        } else if (1 == snsUserNode.getIs_ability()) {
                            holder.abilityIcon.setVisibility(View.VISIBLE);
                            BaseActivity.setAbilityImage(holder.abilityIcon, snsUserNode.getAbility_level());
                        }
                    }
                    // Hidden first, then shown for any sex value other than 2, with the image
                    // chosen by the BaseActivity the context must be.
                    holder.sexIcon.setVisibility(View.GONE);
                    if (2 != snsUserNode.getSex()) {
                        holder.sexIcon.setVisibility(View.VISIBLE);
                        ((BaseActivity) context).setAdapterImage(holder.sexIcon, snsUserNode.getSex());
                    }

                    UrlStructNodes urlStructNodes = listNode.getUrlStructNodes();
                    urlStructNodes.getUrlStructNodes();
                    // Hands the URL structs to the embedded view. Its isUrlStructNode result
                    // decides the layout below: when it is true, audio, video and the image grid
                    // are hidden and the title is folded into the content line.
                    holder.binding.snsUrlStructView.setUrlStructNodes(urlStructNodes, false);
                    boolean isUrlStructNode = holder.binding.snsUrlStructView.isUrlStructNode();

                    // Plays only the first voice attachment, and only when no URL struct card is
                    // shown.
                    if (listNode.getSnsVoiceList() != null && !isUrlStructNode) {
                        ArrayList<SnsAttachment> attachment1s = listNode.getSnsVoiceList().getSnsAttachments();
                        if (attachment1s != null && attachment1s.size() > 0) {
                            holder.binding.playAudioView.setVisibility(View.VISIBLE);
                            holder.binding.playAudioView.setDataSource(attachment1s.get(0));
                        } else {
                            holder.binding.playAudioView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.binding.playAudioView.setVisibility(View.GONE);
                    }

                    // Records whether a video frame is shown, because the image grid is hidden
                    // whenever a video is present.
                    boolean hasVideo = false;
                    if (listNode.getSnsVideoList() != null && !isUrlStructNode) {

                        ArrayList<SnsAttachment> attachmentList = listNode.getSnsVideoList().getSnsAttachments();
                        if (attachmentList != null && attachmentList.size() > 0) {
                            hasVideo = true;
                            holder.binding.snsVideoLay.setVisibility(View.VISIBLE);

                            SnsAttachment snsAttachment = attachmentList.get(0);

                            // The thumbnail path and the video path are each prefixed with a fixed
                            // host to form full URLs; the copy is final so the click listeners can
                            // capture it.
                            String thumbUrl = VideoUtils.getInfoThumbPath(snsAttachment);
                            thumbUrl = "http://img.sample-host.example" + thumbUrl;
                            String videoUrl = "http://media.sample-host.example" + snsAttachment.getAttachmentPath();
                            final String finalVideoUrl = videoUrl;

                            GlideImageLoader.create(holder.binding.layoutVideoThumb).loadImageForColorPlaceholder(thumbUrl);

                            // Both the play button and the thumbnail open the fullscreen player
                            // and send a view-count request for this post's bodyId with no
                            // response handler.
                            holder.binding.layoutVideoStart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, finalVideoUrl, "");
                                    HttpClient.getInstance().enqueue(VideoBuild.getVideoViewTimeRequest(listNode.getBodyId()));
                                }
                            });
                            holder.binding.layoutVideoThumb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, finalVideoUrl, "");
                                    HttpClient.getInstance().enqueue(VideoBuild.getVideoViewTimeRequest(listNode.getBodyId()));
                                }
                            });
                        } else {
                            holder.binding.snsVideoLay.setVisibility(View.GONE);
                        }
                    } else {
                        holder.binding.snsVideoLay.setVisibility(View.GONE);
                    }

                    String abbre = listNode.getAbbreviation();
                    // With no title, or when a URL struct is shown, the title view is hidden and
                    // only the badges remain, as a spaces-only span passed along with the
                    // abbreviation. Example: essence 1 and display 1 gives "    " with the display
                    // badge on char 0 and the digest badge on char 2; no badges gives an empty
                    // span.
                    if (ActivityLib.isEmpty(listNode.getTitle()) || isUrlStructNode) {
                        SpannableString span;
                        if (listNode.getEssence() == 1 || listNode.getDigest() == 1) {
                            if (listNode.getDisplay() > 0) {
                                span = new SpannableString("    ");
                                span.setSpan(displaySpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                span.setSpan(digestSpan, 2, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                span = new SpannableString("  ");
                                span.setSpan(digestSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            if (listNode.getDisplay() > 0) {
                                span = new SpannableString("  ");
                                span.setSpan(displaySpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                span = new SpannableString("");
                            }
                        }

                        holder.binding.tvPlazaTitle.setVisibility(View.GONE);
                        holder.binding.ivOriginal.setVisibility(View.GONE);
                        holder.binding.tvPlazaContent.setSmileyText(abbre, span);
                    } else {
                        // Title branch: the same badge layout as above, put in front of the title
                        // text, with the abbreviation shown on its own in the content view.
                        SpannableString span;
                        if (listNode.getEssence() == 1 || listNode.getDigest() == 1) {
                            if (listNode.getDisplay() > 0) {
                                span = new SpannableString("    " + listNode.getTitle());
                                span.setSpan(displaySpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                span.setSpan(digestSpan, 2, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                span = new SpannableString("  " + listNode.getTitle());
                                span.setSpan(digestSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            if (listNode.getDisplay() > 0) {
                                span = new SpannableString("  " + listNode.getTitle());
                                span.setSpan(displaySpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                span = new SpannableString(listNode.getTitle());
                            }
                        }

                        holder.binding.tvPlazaContent.setSmileyText(abbre);
                        holder.binding.tvPlazaTitle.setVisibility(View.VISIBLE);
                        holder.binding.tvPlazaTitle.setText(span);

                        // The original mark appears only when getOriginal is "1"; reposts hide it
                        // again further down.
                        if ("1".equals(listNode.getOriginal())) {
                            holder.binding.ivOriginal.setVisibility(View.VISIBLE);
                        } else {
                            holder.binding.ivOriginal.setVisibility(View.GONE);
                        }
                    }

                    ArrayList<SnsAttachment> attachments = listNode.getAttachmentList();
                    // The image grid gets the attachment list only when there is neither a URL
                    // struct card nor a video.
                    if (!isUrlStructNode && !hasVideo) {
                        holder.binding.imageAttView.setParams(attachments);
                    } else {
                        holder.binding.imageAttView.setVisibility(View.GONE);
                    }

                    // A post counts as a repost only when both rBodyId and rUid are non-zero. The
                    // repost block then takes the title area, and the original post is treated as
                    // deleted when its node is missing or has an empty nickname.
                    if (listNode.getrBodyId() != 0 && listNode.getrUid() != 0) {

                        holder.binding.ivOriginal.setVisibility(View.GONE);
                        holder.binding.layoutTranspondDiary.setVisibility(View.VISIBLE);
                        final SnsListNode repostSnsNode = snsNode.getRepostNode();
                        // 被转发的日记已删除时为 true
                        boolean hasRepost = false;
                        if (repostSnsNode != null) {
                            // The repost's title is shown in the short summary line, which is
                            // hidden again further down if the full content view takes over.
                            String title = repostSnsNode.getTitle();
                            holder.binding.tvPlazaTitle.setVisibility(View.GONE);
                            if (ActivityLib.isEmpty(repostSnsNode.getAbbreviation())) {
                                title = StringUtil.getCutString(repostSnsNode.getAbbreviation(), 12);
                            }
                            holder.binding.tranpondAbbre.setVisibility(View.VISIBLE);
                            holder.binding.tranpondAbbre.setText(title);

                            // The embedded repost view gets the original post's URL structs; its
                            // result blocks the original's title, audio, images, video and content
                            // just as isUrlStructNode does for the outer post.
                            UrlStructNodes repostUrlStructNodes = repostSnsNode.getUrlStructNodes();
                            holder.binding.snsRepostUrlStructView.setUrlStructNodes(repostUrlStructNodes, false);
                            boolean isRepostUrlStructNode = holder.binding.snsRepostUrlStructView.isUrlStructNode();

                            // An empty nickname on the original post means it is treated as
                            // deleted, and its details are not drawn.
                            if (ActivityLib.isEmpty(repostSnsNode.getNickname())) {
                                hasRepost = true;
                            } else {

                                if (ActivityLib.isEmpty(repostSnsNode.getTitle()) || isRepostUrlStructNode) {
                                    holder.binding.tvTranspondDiaryTitle.setVisibility(View.GONE);
                                } else {
                                    String rTitle = repostSnsNode.getTitle();
                                    holder.binding.tvTranspondDiaryTitle.setVisibility(View.VISIBLE);
                                    holder.binding.tvTranspondDiaryTitle.setText(rTitle);
                                }

                                // Plays only the first voice attachment of the original post when
                                // it has no URL struct card.
                                if (repostSnsNode.getSnsVoiceList() != null && !isRepostUrlStructNode) {
                                    ArrayList<SnsAttachment> attachment1s = repostSnsNode.getSnsVoiceList().getSnsAttachments();
                                    if (attachment1s != null && attachment1s.size() > 0) {
                                        holder.binding.layoutTranspondDiaryPlayAudio.setVisibility(View.VISIBLE);
                                        holder.binding.layoutTranspondDiaryPlayAudio.setDataSource(attachment1s.get(0));
                                    } else {
                                        holder.binding.layoutTranspondDiaryPlayAudio.setVisibility(View.GONE);
                                    }
                                } else {
                                    holder.binding.layoutTranspondDiaryPlayAudio.setVisibility(View.GONE);
                                }


                                ArrayList<SnsAttachment> attachmentList2 = repostSnsNode.getAttachmentList();
                                // For the original post a video takes the place of the image grid.
                                // Without a video the grid shows the original's attachments unless
                                // a URL struct card is shown.
                                if (repostSnsNode.getSnsVideoList() != null && !isRepostUrlStructNode) {

                                    ArrayList<SnsAttachment> attachmentList = repostSnsNode.getSnsVideoList().getSnsAttachments();
                                    if (attachmentList != null && attachmentList.size() > 0) {
                                        holder.binding.imageAttViewForward.setVisibility(View.GONE);

                                        holder.binding.layoutTranspondVideoLay.setVisibility(View.VISIBLE);

                                        SnsAttachment snsAttachment = attachmentList.get(0);

                                        String thumbUrl = VideoUtils.getInfoThumbPath(snsAttachment);
                                        thumbUrl = "http://img.sample-host.example" + thumbUrl;
                                        String videoUrl = "http://media.sample-host.example" + snsAttachment.getAttachmentPath();
                                        final String finalVideoUrl = videoUrl;

                                        GlideImageLoader.create(holder.binding.ivTranspondVideoThumb)
                                                .loadImageForColorPlaceholder(thumbUrl);

                                        // Same behaviour as the outer video, but the view-count
                                        // request carries the original post's bodyId.
                                        holder.binding.layoutTranspondVideoStart.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, finalVideoUrl, "");
                                                HttpClient.getInstance().enqueue(VideoBuild.getVideoViewTimeRequest(repostSnsNode.getBodyId()));
                                            }
                                        });
                                        holder.binding.ivTranspondVideoThumb.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, finalVideoUrl, "");
                                                HttpClient.getInstance().enqueue(VideoBuild.getVideoViewTimeRequest(repostSnsNode.getBodyId()));
                                            }
                                        });

                                    } else {
                                        holder.binding.layoutTranspondVideoLay.setVisibility(View.GONE);
                                        holder.binding.imageAttViewForward.setParams(attachmentList2);
                                    }
                                } else {
                                    holder.binding.layoutTranspondVideoLay.setVisibility(View.GONE);

                                    if (isRepostUrlStructNode) {
                                        holder.binding.imageAttViewForward.setVisibility(View.GONE);
                                    } else {
                                        holder.binding.imageAttViewForward.setParams(attachmentList2);
                                    }
                                }


                                // When the original post has content it replaces the short summary
                                // line; otherwise the content view is hidden.
                                if (ActivityLib.isEmpty(repostSnsNode.getAbbreviation()) || isRepostUrlStructNode) {
                                    holder.binding.tvTranspondDiaryContent.setVisibility(View.GONE);
                                } else {
                                    holder.binding.tranpondAbbre.setVisibility(View.GONE);

                                    holder.binding.tvTranspondDiaryContent.setVisibility(View.VISIBLE);
                                    holder.binding.tvTranspondDiaryContent.setSmileyText(repostSnsNode.getAbbreviation());
                                }
                            }
                        } else {
                            hasRepost = true;
                        }
                        // A deleted original shows the repost_delete_diary text in the title view,
                        // clears that view's click listener, and hides the summary, content,
                        // images and video.
                        if (hasRepost) {
                            String title = context.getString(R.string.repost_delete_diary);
                            holder.binding.tranpondAbbre.setVisibility(View.GONE);
                            holder.binding.tvTranspondDiaryTitle.setVisibility(View.VISIBLE);
                            holder.binding.tvTranspondDiaryTitle.setText(title);
                            holder.binding.tvTranspondDiaryTitle.setOnClickListener(null);
                            holder.binding.tvTranspondDiaryContent.setVisibility(View.GONE);
                            holder.binding.imageAttViewForward.setVisibility(View.GONE);
                            holder.binding.layoutTranspondVideoLay.setVisibility(View.GONE);
                        }
                    } else {
                        // Not a repost: the whole repost block is hidden so recycled holders do
                        // not show stale data.
                        holder.binding.layoutTranspondDiary.setVisibility(View.GONE);
                    }
                    // Opens the detail of the SnsNode taken from this view's tag, but not while
                    // the post shown is under review.
                    holder.binding.rlReview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FApplication.checkLoginAndToken()) {
                                if (!snsNode.getIn_review().equals("1")) {
                                    openDiaryDetail((SnsNode) v.getTag());
                                }
                            } else {
                                ActionUtil.goLogin("", context);
                            }
                        }
                    });
                    // Same like icon rule as article cards: reposts follow the original post's
                    // is_favor, plain posts their own.
                    if (listNode.getrBodyId() != 0 && listNode.getrUid() != 0) {//转发话题
                        if (snsNode.getRepostNode() != null && snsNode.getRepostNode().getIs_favor() == 1) {
                            holder.binding.ivLike.setImageResource(R.mipmap.timeline_is_like_icon);
                        } else {
                            if (skinResourceUtil.isNight()) {
                                holder.binding.ivLike.setImageResource(R.mipmap.timeline_like_icon_night);
                            } else {
                                holder.binding.ivLike.setImageResource(R.mipmap.timeline_like_icon);
                            }
                        }
                    } else {//普通话题
                        if (snsNode.getSnsListNode().getIs_favor() == 1) {
                            holder.binding.ivLike.setImageResource(R.mipmap.timeline_is_like_icon);
                        } else {
                            if (skinResourceUtil.isNight()) {
                                holder.binding.ivLike.setImageResource(R.mipmap.timeline_like_icon_night);
                            } else {
                                holder.binding.ivLike.setImageResource(R.mipmap.timeline_like_icon);
                            }
                        }
                    }
                    // Ordered tag for the like handler: [0] SnsNode, [1] the items index, [2] the
                    // LikeButtonView.
                    List<Object> tag = new ArrayList<>();
                    tag.add(snsNode);
                    tag.add(position);
                    tag.add(holder.binding.ivLike);
                    holder.binding.rlLike.setTag(tag);
                    // The presenter decides nothing here; the handler chooses like or unlike from
                    // is_favor, and the result arrives through diaryLikeSuccess or
                    // diaryRemoveLikeSuccess, which refresh the list.
                    holder.binding.rlLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<Object> tag = (List<Object>) v.getTag();
                            if (FApplication.checkLoginAndToken()) {
                                if (tag != null && !snsNode.getIn_review().equals("1")) {
                                    SnsNode snsNode = (SnsNode) tag.get(0);
                                    int position = (int) tag.get(1);
                                    LikeButtonView likeButton = (LikeButtonView) tag.get(2);
                                    if (listNode.getrBodyId() != 0 && listNode.getrUid() != 0) {// 转发话题
                                        if (snsNode.getRepostNode().getIs_favor() == 1) {//表示自己已经赞过了 则再点击一次就是取消赞
                                            presenter.diaryRemoveLike(snsNode, position, likeButton);
                                        } else {
                                            presenter.diaryLike(snsNode, position, likeButton);
                                        }

                                    } else {
                                        if (snsNode.getSnsListNode().getIs_favor() == 1) {
                                            presenter.diaryRemoveLike(snsNode, position, likeButton);
                                        } else {
                                            presenter.diaryLike(snsNode, position, likeButton);
                                        }
                                    }
                                }
                            } else {
                                ActionUtil.goLogin("", context);
                            }
                        }
                    });
                    // The node is kept in the tag so repostDiary gets the post bound now.
                    holder.binding.rlRepost.setTag(snsNode);
                    holder.binding.rlRepost.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FApplication.checkLoginAndToken()) {
                                if (!snsNode.getIn_review().equals("1")) {
                                    repostDiary((SnsNode) v.getTag());
                                }
                            } else {
                                ActionUtil.goLogin("", context);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens SnsDiaryDetailActivity for the node through ActionUtil with the
     * diary-comment-to-detail event tag.
     */
    private void openDiaryDetail(SnsNode node) {
        ActionUtil.goActivity(activity, node, "diary_comment_jump_detail", SnsDiaryDetailActivity.class);
    }

    /**
     * Does nothing for a null node. The repost-node check runs when the list node is null or when
     * either rBodyId or rUid is non-zero; a missing repost node, or one whose isNull returns true,
     * shows the repost_delete_diary toast instead of opening SnsRepostActivity. Example: rBodyId 5
     * with a null repost node shows the toast.
     */
    private void repostDiary(SnsNode node) {
        if (node != null) {
            SnsListNode listNode = node.getSnsListNode();
            boolean is_deleted = false;
            // 转发的日记需检查原日记是否还在
            if (listNode == null || listNode.getrBodyId() != 0 || listNode.getrUid() != 0) {
                SnsListNode repostNode = node.getRepostNode();
                if (repostNode == null || repostNode.isNull()) {
                    is_deleted = true;
                }
            }

            if (!is_deleted) {
                Intent intent = new Intent();
                intent.setClass(context, SnsRepostActivity.class);
                intent.putExtra("object", node);
                context.startActivity(intent);
            } else {
                ToastUtil.makeToast(context, R.string.repost_delete_diary);
            }
        }
    }

    @Override
    public void voteSuccess(Integer[] ids) {

    }

    @Override
    public void diaryLikeSuccess(int bodyId) {
        if (items != null && items.size() > 0) {
            for (Object object : items) {
                if (object != null) {
                    if (object instanceof SnsNode) {
                        SnsNode snsNode = (SnsNode) object;
                        SnsListNode snsListNode = snsNode.getSnsListNode();
                        if (snsListNode.getrBodyId() == bodyId) {
                            snsNode.getRepostNode().setIs_favor(1);
                            snsNode.getRepostNode().setLikeTimes(snsNode.getRepostNode().getLikeTimes() + 1);
                        } else if (snsListNode.getBodyId() == bodyId) {
                            snsListNode.setIs_favor(1);
                            snsListNode.setLikeTimes(snsNode.getSnsListNode().getLikeTimes() + 1);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void diaryRemoveLikeSuccess(int bodyId) {
        if (items != null && items.size() > 0) {
            for (Object object : items) {
                if (object != null) {
                    if (object instanceof SnsNode) {
                        SnsNode snsNode = (SnsNode) object;
                        SnsListNode snsListNode = snsNode.getSnsListNode();
                        if (snsListNode.getrBodyId() == bodyId) {
                            snsNode.getRepostNode().setIs_favor(0);
                            snsNode.getRepostNode().setLikeTimes(snsNode.getRepostNode().getLikeTimes() - 1);
                        } else if (snsListNode.getBodyId() == bodyId) {
                            snsListNode.setIs_favor(0);
                            snsListNode.setLikeTimes(snsNode.getSnsListNode().getLikeTimes() - 1);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return (items == null ? 0 : items.size()) + getHeadViewCount();
    }

    /**
     * Plain holder for headView; nothing is bound into it.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View v) {
            super(v);
        }
    }

    // 小组话题
    class GroupTopicViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        RelativeLayout emptyLayout;
        RelativeLayout portraitLayout;
        ImageView abilityIcon;
        TextView topicText;
        TextView nicknameText;
        TextView timeText;
        TextView commentCountText;
        ImageView frameIcon;
        ImageView portraitIcon;
        SmileyTextView contentText;
        SudokuGridLayout attachmentGrid;
        PlayAudioView audioView;
        RelativeLayout likeLayout;
        LikeButtonView likeButton;
        TextView likeCountText;
        RelativeLayout reviewLayout;
        ImageView reviewIcon;
        TextView reviewCountText;
        RelativeLayout repostLayout;
        ImageView repostIcon;
        TextView repostCountText;

        /**
         * Looks up every view once by id, so each bind only sets values and listeners. The ids
         * must exist in pink_group_topic_item.
         */
        public GroupTopicViewHolder(View v) {
            super(v);

            itemLayout = (RelativeLayout) v.findViewById(R.id.rlGroupTopicItem);
            emptyLayout = (RelativeLayout) v.findViewById(R.id.rlEmpty);
            portraitLayout = (RelativeLayout) v.findViewById(R.id.rlPortrait);
            abilityIcon = (ImageView) v.findViewById(R.id.ivAbility);
            topicText = (TextView) v.findViewById(R.id.tvTopic);
            nicknameText = (TextView) v.findViewById(R.id.tvNickname);
            timeText = (TextView) v.findViewById(R.id.tvTime);
            commentCountText = (TextView) v.findViewById(R.id.tvCommentNum);
            frameIcon = (ImageView) v.findViewById(R.id.ivFrame);
            portraitIcon = (ImageView) v.findViewById(R.id.ivPortrait);
            contentText = (SmileyTextView) v.findViewById(R.id.tvContent);
            attachmentGrid = (SudokuGridLayout) v.findViewById(R.id.imageAttView);
            audioView = (PlayAudioView) v.findViewById(R.id.mPlayAudioView);
            likeLayout = (RelativeLayout) v.findViewById(R.id.rlLike);
            likeButton = (LikeButtonView) v.findViewById(R.id.ivLike);
            likeCountText = (TextView) v.findViewById(R.id.tvLikeNum);
            reviewLayout = (RelativeLayout) v.findViewById(R.id.rlReview);
            reviewIcon = (ImageView) v.findViewById(R.id.ivReview);
            reviewCountText = (TextView) v.findViewById(R.id.tvReviewNum);
            repostLayout = (RelativeLayout) v.findViewById(R.id.rlRepost);
            repostIcon = (ImageView) v.findViewById(R.id.ivRepost);
            repostCountText = (TextView) v.findViewById(R.id.tvRepostNum);

        }
    }

    // 广场动态
    class SquareViewHolder extends RecyclerView.ViewHolder {

        /**
         * Generated binding for sns_item_square_timeline. Most views are reached through it; the
         * fields below are looked up by id for skin tags and manual binding.
         */
        SnsItemSquareTimelineBinding binding;

        RelativeLayout roundArticleLayout;
        RelativeLayout urlLayout;
        ImageView vipIcon;
        TextView nicknameText;
        ImageView sexIcon;
        ImageView portraitView;
        TextView datetimeText;
        ImageView abilityIcon;
        RelativeLayout topicLayout;
        TextView groupNameText;
        RelativeLayout portraitLayout;
        TextView locationTagText;
        TextView topicNameText;
        ImageView cardIcon;
        RelativeLayout timelineRoot;
        PinkCornerView auditingView;
        View emptyView3;
        View emptyView;

        /**
         * The VIP icon listener is set once here, since it depends only on vipAction and the login
         * state. Both video frames get the contentWidth by contentHeight box, the card image gets
         * a fixed 20dp by 73dp size, and emptyView is shown for every square card.
         */
        public SquareViewHolder(SnsItemSquareTimelineBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            View v = binding.getRoot();

            roundArticleLayout = (RelativeLayout) v.findViewById(R.id.rlRoundArticle);
            urlLayout = (RelativeLayout) v.findViewById(R.id.sns_url_lay);

            vipIcon = (ImageView) v.findViewById(R.id.vip_iv);
            vipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FApplication.checkLoginAndToken()) {
                        PinkClickEvent.onEvent(context, "vip_timeline_to_vip");
                        ActionUtil.stepToWhere(context, vipAction, "");
                    } else {
                        ActionUtil.goLogin("", context);
                    }
                }
            });

            nicknameText = (TextView) v.findViewById(R.id.sns_nickname);
            sexIcon = (ImageView) v.findViewById(R.id.sns_identify_sex);

            portraitView = (ImageView) v.findViewById(R.id.sns_portrait);
            datetimeText = (TextView) v.findViewById(R.id.sns_datetime);
            abilityIcon = (ImageView) v.findViewById(R.id.sns_ability);
            topicLayout = (RelativeLayout) v.findViewById(R.id.sns_diary_topic);
            groupNameText = (TextView) v.findViewById(R.id.groupname_tv);
            portraitLayout = (RelativeLayout) v.findViewById(R.id.sns_portrait_lay);
            locationTagText = (TextView) v.findViewById(R.id.snsLocationTagInfo);
            topicNameText = (TextView) v.findViewById(R.id.sns_topic_name);
            XxtBitmapUtil.setViewLay(binding.snsVideoLay, contentHeight, contentWidth);
            XxtBitmapUtil.setViewLay(binding.layoutTranspondVideoLay, contentHeight, contentWidth);
            cardIcon = (ImageView) v.findViewById(R.id.card_iv);
            XxtBitmapUtil.setViewLay(cardIcon, DensityUtils.dp2px(context, 20.0F), DensityUtils.dp2px(context, 73.0F));

            auditingView = (PinkCornerView) v.findViewById(R.id.rlAuditing);
            emptyView3 = v.findViewById(R.id.empty_view3);
            emptyView = v.findViewById(R.id.emptyView);
            emptyView.setVisibility(View.VISIBLE);

        }
    }

    // 话题文章
    class ArticleViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        RoundCornerImageView articleImage;
        RelativeLayout articleLayout;
        ImageView portraitView;
        ImageView abilityIcon;
        TextView nicknameText;
        ImageView vipIcon;
        ImageView sexIcon;
        TextView datetimeText;
        SmileyTextView contentText;
        SmileyTextView titleText;
        TextView authorNameText;
        RelativeLayout repostLayout;
        TextView repostTimeText;
        RelativeLayout reviewLayout;
        TextView reviewTimeText;
        RelativeLayout likeLayout;
        TextView likeTimeText;
        RelativeLayout toolLayout;
        LikeButtonView likeButton;
        RelativeLayout roundArticleLayout;
        RelativeLayout contentLayout;
        SmileyTextView titleView;

        /**
         * Looks up the article row's views once. The cover image and its container get the same
         * contentWidth by contentHeight box as videos, empty_view3 is hidden, and emptyView is
         * shown so article cards are spaced like square cards.
         */
        public ArticleViewHolder(View v) {
            super(v);

            itemLayout = (RelativeLayout) v.findViewById(R.id.rlTimeArticleItem);
            articleImage = (RoundCornerImageView) v.findViewById(R.id.ivArticle);
            articleLayout = (RelativeLayout) v.findViewById(R.id.rlArticle);
            XxtBitmapUtil.setViewLay(articleImage, contentHeight, contentWidth);
            XxtBitmapUtil.setViewLay(articleLayout, contentHeight, contentWidth);

            portraitView = (ImageView) v.findViewById(R.id.sns_portrait);
            abilityIcon = (ImageView) v.findViewById(R.id.sns_ability);
            nicknameText = (TextView) v.findViewById(R.id.sns_nickname);
            vipIcon = (ImageView) v.findViewById(R.id.vip_iv);
            sexIcon = (ImageView) v.findViewById(R.id.sns_identify_sex);
            datetimeText = (TextView) v.findViewById(R.id.sns_datetime);
            contentText = (SmileyTextView) v.findViewById(R.id.stvContent);
            titleText = (SmileyTextView) v.findViewById(R.id.stvTitle);
            authorNameText = (TextView) v.findViewById(R.id.tvAuthorName);
            repostLayout = (RelativeLayout) v.findViewById(R.id.rlRepost);
            repostTimeText = (TextView) v.findViewById(R.id.tvRepostTime);
            reviewLayout = (RelativeLayout) v.findViewById(R.id.rlReview);
            reviewTimeText = (TextView) v.findViewById(R.id.tvReviewTime);
            likeLayout = (RelativeLayout) v.findViewById(R.id.rlLike);
            likeTimeText = (TextView) v.findViewById(R.id.tvLikeTime);
            toolLayout = (RelativeLayout) v.findViewById(R.id.rlDiaryTool);
            likeButton = (LikeButtonView) v.findViewById(R.id.ivLike);
            roundArticleLayout = (RelativeLayout) v.findViewById(R.id.rlRoundArticle);
            contentLayout = (RelativeLayout) v.findViewById(R.id.rlContent);
            titleView = (SmileyTextView) v.findViewById(R.id.tvTitle);

            View emptyView = v.findViewById(R.id.empty_view3);
            emptyView.setVisibility(View.GONE);
            View emptyView1 = v.findViewById(R.id.emptyView);
            emptyView1.setVisibility(View.VISIBLE);
        }
    }
}
