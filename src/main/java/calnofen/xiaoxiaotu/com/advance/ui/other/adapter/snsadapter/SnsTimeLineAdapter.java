/*
 * Turns a mixed list of feed objects into RecyclerView rows: diary posts, article posts, ad slots,
 * a topic banner header and a recommended-topics block. setList builds the items list,
 * getItemViewType picks a row kind from each item's position and contents, onCreateViewHolder
 * inflates that kind and registers its views for skinning, and onBindViewHolder fills the row and
 * wires its click handlers. Like, repost, comment and profile taps pass a login check and then go
 * to the presenter or open another screen. The presenter reports back through diaryLikeSuccess,
 * diaryRemoveLikeSuccess and voteSuccess, which change the shared nodes in place and redraw every
 * row. setTopicBanner, setDiaryTopicInfoNode, setData and setRecTopicPosition shape how setList
 * lays out items, so they only take effect when called before it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SameCityCategoryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SnsDiaryDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SnsScrapCategoryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SnsVideoCategoryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsRepostActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DiaryFeedBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicMode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsHotDiaryNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicBannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UrlStructNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UrlStructNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.umeng.utils.ShareUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.VideoUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.vip.VipCardDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.SnsTimeLineContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.VideoBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.SnsTimeLinePresenter;
import calnofen.xiaoxiaotu.com.advance.ui.topic.activity.HotTopicActivity;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkCornerView;
import calnofen.xiaoxiaotu.com.advance.view.ad.AdView;
import calnofen.xiaoxiaotu.com.advance.view.common.FollowButton;
import calnofen.xiaoxiaotu.com.advance.view.diary.SnsRecommendGroupView;
import calnofen.xiaoxiaotu.com.advance.view.group.CustomImageSpan;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.likeview.LikeButtonView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.CustomViewPager;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ImageAttView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.TopicHotView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;
import calnofen.xiaoxiaotu.com.databinding.SnsItemSquareTimelineBinding;

/**
 * Acts as the view side of the timeline contract: the presenter created in the constructor gets
 * this adapter and calls its voteSuccess and like callbacks once a request finishes.
 */
public class SnsTimeLineAdapter extends RecyclerView.Adapter implements SnsTimeLineContract.IView {

    /**
     * Keyword handed to StringUtil.getHTMLFormatText together with each diary summary, but only
     * while searchMode is true; otherwise summaries are shown unchanged.
     */
    private String searchKeyWord;
    /**
     * Data source for the recommended-topics row; setData stores it and that row's bind step
     * passes it to the recommend view as it is.
     */
    private SnsHotDiaryNodes hotDiaryNodes;
    /**
     * Turned on by setData when the nodes carry a diary widget node, and nothing here turns it off
     * again; while it is on, setList adds an extra slot for the recommended-topics row.
     */
    private boolean hasDiaryWidget;
    /**
     * Index in items where the recommended-topics row sits. getItemViewType treats 0 as "no such
     * row", so the row can never be placed first.
     */
    private int recTopicPosition;
    private GridView gridView;
    /**
     * Holds null (the banner placeholder), AdStdNode and SnsNode entries. The same SnsNode
     * instance can appear at two indexes, because setList re-inserts one list element as the
     * recommended-row slot.
     */
    private List<Object> items = new ArrayList<>();
    private Context context;
    private Activity activity;
    private String tag = "SnsViewDiaryAdapter";
    /**
     * Maps each skinnable view to its skin resource name. Entries are added for every holder that
     * is created, so one changeSkin call can restyle all rows built so far.
     */
    private Map<Object, String> skinMap = new HashMap<Object, String>();
    private SkinResourceUtil skinUtil;
    /**
     * Resolved once at construction; opened when the VIP badge on a diary row is tapped by a
     * logged-in user.
     */
    private String vipAction = "";
    /**
     * Width left for row content after taking 16dp of margin from each side of the screen; video,
     * article and subscription media areas are all sized from it.
     */
    private int contentWidth;
    private int screenWidth;
    private int videoHeight;
    /**
     * Set by setEmptyView and passed into the diary row binding as its flag. Subscription rows
     * also read it: with value 1 the row at position 0 hides its spacer view.
     */
    private int emptyViewType;
    private boolean searchMode = false;
    /**
     * Sends like and unlike requests for rows; it was built with this adapter as its view, so its
     * results come back into the success callbacks below.
     */
    private SnsTimeLinePresenter presenter;
    /**
     * Receives follow and tab-switch taps from the topic banner. The banner handlers call it
     * without a null check, so it has to be set before a banner row can be tapped.
     */
    private SnsTimeLineListener listener;

    /**
     * When true, position 0 is always rendered as the topic banner, whatever object is stored
     * there.
     */
    private boolean topicBanner;
    /**
     * Set only by isInfo. It changes what a nickname tap opens on subscription rows and is passed
     * to the share helper.
     */
    private boolean info;
    /**
     * Feed kind set by setType; value 1 hides the count and action strip on article rows.
     */
    private int feedType;

    // 话题
    private DiaryTopicInfoNode topicInfoNode;
    //广场
    private boolean followTimeLine;
    /**
     * The four characters "icon" are fully covered by an image span, so the text draws as the
     * original-content badge; it is put in front of article titles whose original flag is "1".
     */
    private SpannableString iconSpan;

    /**
     * Image spans created once and reused in every diary row's title prefix, rather than built
     * again on each bind.
     */
    private CustomImageSpan displayIcon;
    private CustomImageSpan digestIcon;

    public void setSnsTimeLineListener(SnsTimeLineListener listener) {
        this.listener = listener;
    }

    /**
     * One-way switch: nothing here sets info back to false.
     */
    public void isInfo() {
        info = true;
    }

    public void setEmptyView(int type) {
        this.emptyViewType = type;
    }

    /**
     * Only stores the values. Like the other setters here it does not redraw rows, so the caller
     * has to refresh the list for the change to show.
     */
    public void setSearchKeyWord(boolean mode, String keyword) {
        searchMode = mode;
        this.searchKeyWord = keyword;
    }


    public void setType(int type) {
        this.feedType = type;
    }

    /**
     * Rebuilds items from scratch. A null placeholder goes first when both a topic node and
     * topicBanner are set, then every element of the list, then a copy of the third element at
     * recTopicPosition when the list has more than 7 elements and hasDiaryWidget is on. A null
     * list leaves items empty apart from the placeholder.
     */
    public void setList(List list) {
        items.clear();
        //话题有头 广场没有
        if (topicInfoNode != null && topicBanner) {
            // This null is never bound as a post, because getItemViewType returns the banner type
            // for position 0 while topicBanner is true.
            items.add(0, null);
        }
        if (list != null) {
            items.addAll(list);
            // Example: 10 posts, no banner, hasDiaryWidget on and recTopicPosition 5 gives 11
            // items, and items[5] is the same object as list.get(2). getItemViewType(5) returns 1,
            // so that slot shows the recommended topics instead of the post, and every later post
            // moves down by one.
            if (list.size() > 7 && hasDiaryWidget) {
                // The index counts into items, which already holds the banner placeholder when
                // there is one, and it must not exceed items.size() or add throws
                // IndexOutOfBoundsException.
                items.add(recTopicPosition, list.get(2));
            }
        }
    }

    /**
     * Returns the live list, not a copy; changes made by the caller show on the next redraw.
     */
    public List<Object> getList() {
        return items;
    }


    /**
     * Decides two things: whether setList reserves a placeholder at index 0 and whether
     * getItemViewType makes position 0 the banner; both are also passed into each diary row
     * binding.
     */
    public void setTopicBanner(boolean isMe) {
        this.topicBanner = isMe;
    }

    public void setFollowTimeLine(boolean isMe) {
        this.followTimeLine = isMe;
    }

    /**
     * Stored node is read by setList, by the banner bind step and by the follow button handler at
     * tap time, so replacing it changes what a later follow tap reports.
     */
    public void setDiaryTopicInfoNode(DiaryTopicInfoNode code) {
        this.topicInfoNode = code;
    }

    /**
     * Expects a non-null argument, because the widget check calls a method on it directly.
     */
    public void setData(SnsHotDiaryNodes nodes) {
        this.hotDiaryNodes = nodes;
        if (hotDiaryNodes.getDiaryWidgetNode() != null) {
            hasDiaryWidget = true;
        }
    }

    public void setRecTopicPosition(int position) {
        this.recTopicPosition = position;
    }

    /**
     * The context must be an Activity, since it is cast straight away; diary and article rows also
     * cast it to BaseActivity to draw sex and ability icons.
     */
    public SnsTimeLineAdapter(Context context) {
        this.context = context;
        this.activity = (Activity) context;
        skinUtil = new SkinResourceUtil(context);
        vipAction = ActionUtil.getVipAction(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Example: a 1080px screen at density 3 gives 1080 - 96 = 984px of content width.
        contentWidth = screenWidth - DensityUtils.dp2px(context, 16 * 2);
        // A 16:9 height from the content width: 984 * 9 / 16.0 = 553.5, cut to 553px by the int
        // cast.
        videoHeight = (int) (contentWidth * 9 / 16.0f);
        // Built after the size fields are set; it takes this adapter as its view, so its results
        // land in the callbacks below.
        presenter = new SnsTimeLinePresenter(this, context);

        CustomImageSpan span = new CustomImageSpan(context, R.mipmap.original_icon, 2);
        iconSpan = new SpannableString("icon");
        // The span covers indexes 0 to 4, the whole word, so no letter of "icon" is drawn next to
        // the image.
        iconSpan.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The trailing 2 is passed the same way as for the original badge, so all three icons are
        // built with the same settings.
        displayIcon = new CustomImageSpan(context, R.drawable.display, 2);
        digestIcon = new CustomImageSpan(context, R.drawable.digest, 2);
    }

    /**
     * The row id is its index, so ids follow positions rather than posts and change when items
     * move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * viewType values are the ones getItemViewType returns: 0 diary, 1 recommended topics, 3 ad, 4
     * topic banner, 6 subscription, 7 article. Any other value falls back to a diary row that is
     * not registered for skinning.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0://广场
                // Data-binding inflate with the RecyclerView as parent and attach false, so the
                // layout gets the parent's layout params but the adapter stays in charge of adding
                // it.
                SnsItemSquareTimelineBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sns_item_square_timeline, parent, false);
                SquareHolder squareHolder = new SquareHolder(binding);
                holder = squareHolder;
                // Each new holder's views join the shared skinMap, and changeSkin runs at once so
                // a freshly inflated row matches the current day or night skin.
                skinMap.put(squareHolder.binding.layoutSquare, "rectangle_bottom_selector");
                skinMap.put(squareHolder.urlLayout, "pink_timeline_color7_bg");
                skinMap.put(squareHolder.binding.layoutTranspondDiary, "pink_timeline_color7_bg");
                skinMap.put(squareHolder.unusedLayout, "pink_timeline_color7_bg");
                skinMap.put(squareHolder.roundArticleLayout, "pink_timeline_article_bg");
                skinMap.put(squareHolder.binding.rlEmpty, "s3_top_banner3");
                skinMap.put(squareHolder.binding.rlEmpty2, "pink_top_indicator_bg");
                skinUtil.changeSkin(skinMap);
                break;


            case 1://话题推荐栏
                // Inflated without a parent, unlike the diary row above.
                View view = LayoutInflater.from(context).inflate(R.layout.sns_hot_rec, null);
                holder = new RecommendGroupHolder(view);
                break;

            case 3://广告
                View viewAd = LayoutInflater.from(context).inflate(R.layout.timeline_ad_view, null);
                // The ad type is fixed inside AdHolder's constructor, so each ad row is set up
                // before its first bind.
                final AdHolder adHolder = new AdHolder(viewAd);
                holder = adHolder;
                skinMap.put(adHolder.adLayout, "rectangle_bottom_selector");
                skinUtil.changeSkin(skinMap);
                break;

            case 4://话题Banner
                // The banner's image height and its follow and tab listeners are all set up inside
                // the holder's constructor.
                TopicBannerHolder topicBannerHolder = new TopicBannerHolder(LayoutInflater.from(context).inflate(R.layout.topic_info_banner, null));
                holder = topicBannerHolder;
                skinMap.put(topicBannerHolder.categoryLayout, "rectangle_top_selector");
                skinUtil.changeSkin(skinMap);
                break;

            case 6://订阅号
                // The subscription holder sizes its video area in its constructor from videoHeight
                // and contentWidth.
                View subscriptionView = LayoutInflater.from(context).inflate(R.layout.timeline_subscription_item, null);
                final SubscriptionHolder subscriptionHolder = new SubscriptionHolder(subscriptionView);
                holder = subscriptionHolder;
                skinMap.put(subscriptionHolder.subscriptionLayout, "rectangle_bottom_selector");
                skinUtil.changeSkin(skinMap);
                break;

            case 7://文章
                View articleView = LayoutInflater.from(context).inflate(R.layout.timeline_article_item, null);
                final ArticleHolder articleHolder = new ArticleHolder(articleView);
                holder = articleHolder;
                skinMap.put(articleHolder.articleItemLayout, "rectangle_bottom_selector");
                // Two views per article row are skinned: the row background and the rounded
                // article block.
                skinMap.put(articleHolder.roundArticleLayout, "pink_timeline_article_bg");
                skinUtil.changeSkin(skinMap);
                break;
            default:
                SnsItemSquareTimelineBinding binding1 = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sns_item_square_timeline, parent, false);
                holder = new SquareHolder(binding1);
                break;
        }
        return holder;
    }


    /**
     * Keeps at most the first three attachments in their original order, for example 5 in, 3 out.
     * The list must not be null, because size() is called on it before anything else.
     */
    private List<SnsAttachment> filterAttachments(List<SnsAttachment> listNodes) {
        List<SnsAttachment> newNodes = new ArrayList<>();
        if (listNodes.size() == 0) {
            return newNodes;
        }

        for (int i = 0; i < listNodes.size(); i++) {
            SnsAttachment node = listNodes.get(i);
            if (i < 3) {
                newNodes.add(node);
            }
        }

        return newNodes;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.d(tag, "onBindViewHolder: position" + position);
        long start = System.currentTimeMillis();
        // Asks getItemViewType again by position, so a holder is cast to the type that matches the
        // item's current position.
        switch (getItemViewType(position)) {
            case 0://广场
                bindSquareHolder((SquareHolder) holder, position);
                break;

            case 1://话题推荐栏
                RecommendGroupHolder recommendGroupHolder = (RecommendGroupHolder) holder;
                // The whole recommended block is filled from hotDiaryNodes; the object stored at
                // this index in items is not read.
                recommendGroupHolder.recommendGroupView.initData(hotDiaryNodes);
                break;

            case 3://广告
                final AdHolder adHolder = (AdHolder) holder;
                // The cast needs an AdStdNode here, which holds because getItemViewType returns 3
                // only for that class.
                final AdStdNode adStdNode = (AdStdNode) items.get(position);
                adHolder.adView.setAdNodes(adStdNode);
                boolean isShow = false;
                // The ad shows only for users without synced VIP and only when the node has an
                // image URL; a VIP user or a missing image collapses both the ad and its spacer
                // with GONE, so the row takes no height.
                if (!UserUtil.isSyncVip() && adStdNode != null && !TextUtils.isEmpty(adStdNode.getAdImgUrl())) {
                    isShow = true;
                }
                adHolder.adLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                adHolder.emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                break;

            case 4://话题Banner
                TopicBannerHolder topicBannerHolder = (TopicBannerHolder) holder;
                DiaryTopicInfoNode topicInfoNode = this.topicInfoNode;
                if (topicInfoNode != null) {
                    // Always uses the first banner node, so the banner node list has to hold at
                    // least one entry.
                    TopicBannerNode topicBannerNode = topicInfoNode.getBannerNodes().getBannerNodes().get(0);
                    if (topicBannerNode != null) {
                        int hot = topicInfoNode.getHot();
                        // A hot value of 0 or below hides the heat indicator; for example 0 gives
                        // GONE and 5 gives VISIBLE with data 5.
                        if (hot > 0) {
                            topicBannerHolder.hotView.setVisibility(View.VISIBLE);
                            topicBannerHolder.hotView.setData(hot);
                        } else {
                            topicBannerHolder.hotView.setVisibility(View.GONE);
                        }

                        // Shows the follow state held by the node; a follow tap sends this same
                        // state to the listener, which decides what to do with it.
                        topicBannerHolder.followButton.setFollow(topicInfoNode.isMe_follow());
                        GlideImageLoader.create(topicBannerHolder.topicBannerImage).loadImage(topicBannerNode.getImage());

                        String title = topicInfoNode.getName();
                        // An empty name leaves the previous title in place, which on a recycled
                        // holder can be the text from an earlier bind.
                        if (!ActivityLib.isEmpty(title)) {
                            topicBannerHolder.topicBannerTitle.setText(title);
                        }

                        // Only topic type 1 shows the essence and new tabs; every other type hides
                        // them.
                        if (topicInfoNode.getType() == 1) {
                            topicBannerHolder.categoryLayout.setVisibility(View.VISIBLE);
                        } else {
                            topicBannerHolder.categoryLayout.setVisibility(View.GONE);
                        }

                        String action = topicBannerNode.getAction();
                        // The action travels in the view's tag, so the click handler opens
                        // whatever action the last bind stored.
                        topicBannerHolder.bannerRelativeLayout.setTag(action);
                        topicBannerHolder.bannerRelativeLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String action = (String) v.getTag();
                                ActionUtil.stepToWhere(context, action, "");
                            }
                        });
                    }
                }
                break;

            case 5://分类
                CategoryHolder categoryHolder = (CategoryHolder) holder;
                break;

            case 6://订阅号
                SubscriptionHolder subscriptionHolder = (SubscriptionHolder) holder;
                // Expects an SnsNode whose list node is non-null; the time line below reads it
                // without a check.
                final SnsNode subscriptionNode = (SnsNode) this.items.get(position);
                final SnsListNode subscriptionListNode = subscriptionNode.getSnsListNode();
                SnsUserNode subscriptionUserNode = subscriptionListNode.getSnsUserNode();
                subscriptionHolder.timeText.setText(CalendarUtil.getDateFormat(subscriptionListNode.getTime()));


                if (subscriptionUserNode != null) {
                    subscriptionHolder.nicknameText.setText(subscriptionUserNode.getNickname());

                    // A zero count shows the plain comment label instead of a number.
                    int commentTimes = subscriptionListNode.getCommentTimes();
                    if (commentTimes != 0) {
                        subscriptionHolder.reviewText.setText(StringUtil.getSwitchedNumString(context, commentTimes));
                    } else {
                        subscriptionHolder.reviewText.setText(context.getString(R.string.sq_comment));
                    }
                }

                // Only the first row hides its spacer, and only when emptyViewType is 1; every
                // other row shows it.
                if (position == 0 && emptyViewType == 1) {
                    subscriptionHolder.emptyView.setVisibility(View.GONE);
                } else {
                    subscriptionHolder.emptyView.setVisibility(View.VISIBLE);
                }

                if ("1".equals(subscriptionListNode.getOriginal())) {
                    subscriptionHolder.originalIcon.setVisibility(View.VISIBLE);
                } else {
                    subscriptionHolder.originalIcon.setVisibility(View.GONE);
                }

                // At most three image attachments reach the image grid of a subscription row.
                List<SnsAttachment> filterList = filterAttachments(subscriptionListNode.getAttachmentList());

                String subscriptionTabsAbbre = subscriptionListNode.getAbbreviation();
                String subscriptionTitle = subscriptionListNode.getTitle();

                // With no title, the summary is used as the title, so in that case the same text
                // appears in both the title and the summary view.
                if (TextUtils.isEmpty(subscriptionTitle)) {
                    subscriptionTitle = subscriptionTabsAbbre;
                }

                if (TextUtils.isEmpty(subscriptionTabsAbbre)) {
                    subscriptionHolder.abbreviationText.setVisibility(View.GONE);
                } else {
                    subscriptionHolder.abbreviationText.setVisibility(View.VISIBLE);
                    subscriptionHolder.abbreviationText.setSmileyText(subscriptionTabsAbbre);
                }


                subscriptionHolder.titleText.setSmileyText(subscriptionTitle);


                SnsAttachments videoAttachments = subscriptionListNode.getSnsVideoList();
                // A video takes the place of the image grid and the divider, and it also hides the
                // original badge set just above.
                if (videoAttachments != null && videoAttachments.getSnsAttachments() != null && videoAttachments.getSnsAttachments().size() > 0) {
                    subscriptionHolder.videoViewTimeText.setVisibility(View.VISIBLE);
                    subscriptionHolder.originalIcon.setVisibility(View.GONE);
                    int viewTimes = subscriptionListNode.getViewTimes();
                    List<SnsAttachment> videoList = videoAttachments.getSnsAttachments();
                    subscriptionHolder.imageAttView.setVisibility(View.GONE);
                    subscriptionHolder.divider.setVisibility(View.GONE);

                    subscriptionHolder.videoLayout.setVisibility(View.VISIBLE);
                    // Only the first video attachment is shown; its thumbnail path and duration
                    // come from VideoUtils.
                    SnsAttachment firstAtt = videoList.get(0);
                    String imagePath = VideoUtils.getInfoThumbPath(firstAtt);

                    // The view count goes into a format string after StringUtil shortens it for
                    // display.
                    subscriptionHolder.videoViewTimeText.setText(context.getString(R.string.video_view_time, StringUtil.getSwitchedNumString(context, viewTimes)));
                    subscriptionHolder.videoTimeText.setText(VideoUtils.getVideoTime(firstAtt));
                    // The thumbnail address is the relative path appended to a fixed image host,
                    // and no placeholder is shown while it loads.
                    GlideImageLoader.create(subscriptionHolder.videoBgIcon).loadImageNoPlaceholder("http://img.diaryapp.example" + imagePath);
                } else {
                    subscriptionHolder.videoLayout.setVisibility(View.GONE);
                    subscriptionHolder.videoViewTimeText.setVisibility(View.GONE);
                    if (filterList != null && filterList.size() > 0) {
                        subscriptionHolder.imageAttView.setParams(filterList);
                        // An UNSPECIFIED measure lets the image grid report its natural height
                        // before layout, so the divider can be set to that same height below.
                        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        subscriptionHolder.imageAttView.measure(spec, spec);

                        subscriptionHolder.divider.setVisibility(View.VISIBLE);
                        int allHeight = subscriptionHolder.imageAttView.getMeasuredHeight();
                        XxtBitmapUtil.setViewHeight(subscriptionHolder.divider, allHeight);
                        subscriptionHolder.imageAttView.setVisibility(View.VISIBLE);
                    } else {
                        subscriptionHolder.divider.setVisibility(View.GONE);
                        subscriptionHolder.imageAttView.setVisibility(View.GONE);
                    }
                }

                // Each clickable area carries the node in its tag, and the handlers read the node
                // back from the tapped view.
                subscriptionHolder.subscriptionLayout.setTag(subscriptionNode);
                subscriptionHolder.divider.setTag(subscriptionNode);

                subscriptionHolder.nicknameLayout.setTag(subscriptionNode);
                subscriptionHolder.reviewLayout.setTag(subscriptionNode);

                subscriptionHolder.subscriptionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.goActivity(activity, (SnsNode) v.getTag());
                    }
                });

                subscriptionHolder.divider.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.goActivity(activity, (SnsNode) v.getTag());
                    }
                });

                subscriptionHolder.nicknameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In info mode a nickname tap opens the post itself; otherwise it opens
                        // the author's profile by uid.
                        final SnsNode timeLineNode = (SnsNode) v.getTag();
                        if (info) {
                            ActionUtil.goActivity(activity, timeLineNode);
                        } else {
                            UserUtil.goUserInfoActivity(context, timeLineNode.getSnsListNode().getUid());
                        }
                    }
                });

                subscriptionHolder.reviewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isLogin = FApplication.checkLoginAndToken();
                        if (isLogin) {
                            SnsNode snsNode = (SnsNode) v.getTag();
                            // Posts under review ignore comment taps; getIn_review must not return
                            // null here, since equals is called on it.
                            if (snsNode.getIn_review().equals("1")) {
                                return;
                            }

                            openDiaryDetail(snsNode);
                        } else {
                            ActionUtil.goLogin("", context);
                        }
                    }
                });


                subscriptionHolder.moreIcon.setTag(subscriptionNode);
                subscriptionHolder.moreIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-out tap opens the login screen instead of sharing.
                        boolean isLogin = FApplication.checkLoginAndToken();
                        if (isLogin) {
                            SnsNode snsNode = (SnsNode) v.getTag();
                            ShareUtil.shareSubscription(context, snsNode, info);
                        } else {
                            ActionUtil.goLogin("", context);
                        }
                    }
                });


                break;

            case 7://文章
                final ArticleHolder articleHolder = (ArticleHolder) holder;
                // An article row needs at least one URL struct node; getItemViewType only returns
                // 7 when the first one has type "article".
                final SnsNode articleNode = (SnsNode) this.items.get(position);
                final SnsListNode articleListNode = articleNode.getSnsListNode();
                SnsUserNode articleUserNode = articleListNode.getSnsUserNode();
                final UrlStructNode urlStructNode = articleListNode.getUrlStructNodes().getUrlStructNodes().get(0);
                // UrlUtil.getUrl is given the image path together with the fixed image host to
                // build the image address.
                String articleUrl = UrlUtil.getUrl(urlStructNode.getUrl_image(), "http://img.diaryapp.example");
                GlideImageLoader.create(articleHolder.articleImage).loadImage(articleUrl);
                GlideImageLoader.create(articleHolder.portraitIcon).loadCirclePortrait(articleUserNode.getAvatar());
                UserUtil.setAbilityImage(articleHolder.abilityIcon, articleUserNode.getAbility_level(), articleUserNode.getVerified(), articleUserNode.getIs_ability());
                // The nickname is cut to at most 12 units by StringUtil before it is shown with
                // the VIP marks.
                String nickname = StringUtil.getLimitString(articleUserNode.getNickname(), 12);
                UserUtil.showNickname(context, articleHolder.nicknameText, nickname, articleUserNode.getIs_vip(), articleHolder.vipIcon, articleUserNode.getIs_year_vip());
                articleHolder.sexIcon.setVisibility(View.GONE);
                // The icon is hidden first and shown again for every sex value except 2, so a
                // recycled row never keeps an old icon.
                if (2 != articleUserNode.getSex()) {
                    articleHolder.sexIcon.setVisibility(View.VISIBLE);
                    ((BaseActivity) context).setAdapterImage(articleHolder.sexIcon, articleUserNode.getSex());
                }
                articleHolder.dateText.setText(CalendarUtil.getDateFormat(articleListNode.getTime()));
                if (TextUtils.isEmpty(articleListNode.getAbbreviation())) {
                    articleHolder.contentText.setVisibility(View.GONE);
                } else {
                    articleHolder.contentText.setVisibility(View.VISIBLE);
                    articleHolder.contentText.setSmileyText(articleListNode.getAbbreviation());
                }
                if (!TextUtils.isEmpty(articleListNode.getTitle())) {
                    articleHolder.titleView.setVisibility(View.VISIBLE);
                    articleHolder.titleView.setSmileyText(articleListNode.getTitle());
                } else {
                    articleHolder.titleView.setVisibility(View.GONE);
                }
                String articleOriginal = "";
                // The original flag is optional in url_extend; when the key is missing the badge
                // is left off.
                if (urlStructNode.getUrl_extend() != null && urlStructNode.getUrl_extend().containsKey("original")) {
                    articleOriginal = urlStructNode.getUrl_extend().get("original").toString();
                }

                if ("1".equals(articleOriginal)) {
                    // setText puts in the badge span first, then append adds a space and the
                    // title, so the badge stays in front.
                    articleHolder.titleText.setText(iconSpan);
                    articleHolder.titleText.append(" " + urlStructNode.getUrl_title());
                } else {
                    articleHolder.titleText.setSmileyText(urlStructNode.getUrl_title());
                }

                articleHolder.authorNameText.setText(articleListNode.getNickname());

                articleHolder.articleItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Article-type URL nodes with an action jump straight to that action,
                        // titled with the URL title; anything else opens the post through
                        // goActivity.
                        if (urlStructNode != null && "article".equals(urlStructNode.getUrl_type()) && !TextUtils.isEmpty(urlStructNode.getUrl_action())) {
                            ActionUtil.stepToWhere(activity, urlStructNode.getUrl_action(), urlStructNode.getUrl_title());
                        } else {
                            ActionUtil.goActivity(activity, articleNode);
                        }
                    }
                });

                // The action string is kept in the tag for the content click, which passes an
                // empty title.
                articleHolder.contentLayout.setTag(urlStructNode.getUrl_action());
                articleHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String action = (String) v.getTag();
                        ActionUtil.stepToWhere(context, action, "");
                    }
                });

                int viewTime = articleListNode.getViewTimes();
                int commentTimes = articleListNode.getCommentTimes();
                int repostTimes = articleListNode.getRepostTimes();
                int likeTime = articleListNode.getLikeTimes();

                // For a repost that has its source node loaded, all four counts come from the
                // source, so the numbers shown belong to the original post.
                if (articleListNode.getrBodyId() != 0 && articleListNode.getrUid() != 0 && articleNode.getRepostNode() != null) {
                    SnsListNode repostNode = articleNode.getRepostNode();
                    viewTime = repostNode.getViewTimes();
                    commentTimes = repostNode.getCommentTimes();
                    repostTimes = repostNode.getRepostTimes();
                    likeTime = repostNode.getLikeTimes();
                }

                // The count strip is hidden when the view count is 0 or when feedType is 1.
                if (viewTime == 0 || feedType == 1) {
                    articleHolder.toolLayout.setVisibility(View.GONE);
                } else {
                    articleHolder.toolLayout.setVisibility(View.VISIBLE);
                }

                // Each count falls back to its action label at zero; for example 0 comments shows
                // the comment label, 12 shows a number from StringUtil.
                if (commentTimes != 0) {
                    articleHolder.reviewTimeText.setText(StringUtil.getSwitchedNumString(context, commentTimes));
                } else {
                    articleHolder.reviewTimeText.setText(context.getString(R.string.sq_comment));
                }

                if (repostTimes != 0) {
                    articleHolder.repostTimeText.setText(StringUtil.getSwitchedNumString(context, repostTimes));
                } else {
                    articleHolder.repostTimeText.setText(context.getString(R.string.sq_transpond));
                }

                if (likeTime != 0) {
                    articleHolder.likeTimeText.setText(StringUtil.getSwitchedNumString(context, likeTime));
                } else {
                    articleHolder.likeTimeText.setText(context.getString(R.string.sq_like));
                }

                // For reposts the liked state is read from the source node; with no source node,
                // or when it is not liked, the icon depends on the night setting.
                if (articleListNode.getrBodyId() != 0 && articleListNode.getrUid() != 0) {
                    if (articleNode.getRepostNode() != null && articleNode.getRepostNode().getIs_favor() == 1) {
                        articleHolder.likeButton.setImageResource(R.mipmap.timeline_is_like_icon);
                    } else {
                        if (skinUtil.isNight()) {
                            articleHolder.likeButton.setImageResource(R.mipmap.timeline_like_icon_night);
                        } else {
                            articleHolder.likeButton.setImageResource(R.mipmap.timeline_like_icon);
                        }
                    }
                } else {
                    if (articleNode.getSnsListNode().getIs_favor() == 1) {
                        articleHolder.likeButton.setImageResource(R.mipmap.timeline_is_like_icon);
                    } else {
                        if (skinUtil.isNight()) {
                            articleHolder.likeButton.setImageResource(R.mipmap.timeline_like_icon_night);
                        } else {
                            articleHolder.likeButton.setImageResource(R.mipmap.timeline_like_icon);
                        }
                    }
                }

                // Order in this tag matters: index 0 is the node, 1 the position, 2 the like
                // button, and the click handler reads them back by these indexes.
                List<Object> list = new ArrayList<>();
                list.add(articleNode);
                list.add(position);
                list.add(articleHolder.likeButton);
                articleHolder.likeLayout.setTag(list);
                articleHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Object> likeInfoList = (List<Object>) v.getTag();
                        boolean isLogin = FApplication.checkLoginAndToken();
                        if (isLogin) {
                            if (likeInfoList != null) {
                                // The review check uses the node captured at bind time, not the
                                // one in the tag.
                                if (articleNode.getIn_review().equals("1")) {
                                    return;
                                }

                                final SnsNode likeNode = (SnsNode) likeInfoList.get(0);
                                int position = (int) likeInfoList.get(1);
                                LikeButtonView buttonView = (LikeButtonView) likeInfoList.get(2);
                                // For reposts the like state comes from the source node, so the
                                // presenter's request runs against the repost node's state;
                                // getRepostNode must be non-null here.
                                if (articleListNode.getrBodyId() != 0 && articleListNode.getrUid() != 0) {
                                    if (likeNode.getRepostNode().getIs_favor() == 1) {
                                        presenter.diaryRemoveLike(likeNode, position, buttonView);
                                    } else {
                                        presenter.diaryLike(likeNode, position, buttonView);
                                    }
                                } else {
                                    if (likeNode.getSnsListNode().getIs_favor() == 1) {
                                        presenter.diaryRemoveLike(likeNode, position, buttonView);
                                    } else {
                                        presenter.diaryLike(likeNode, position, buttonView);
                                    }
                                }
                            }
                        } else {
                            ActionUtil.goLogin("", context);
                        }
                    }
                });

                articleHolder.repostLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isLogin = FApplication.checkLoginAndToken();
                        if (isLogin) {
                            if (articleNode.getIn_review().equals("1")) {
                                return;
                            }

                            openRepost(articleNode);
                        } else {
                            ActionUtil.goLogin("", context);
                        }
                    }
                });


                articleHolder.portraitIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isLogin = FApplication.checkLoginAndToken();
                        if (isLogin) {
                            openUserProfile(articleListNode);
                        } else {
                            ActionUtil.goLogin("", context);
                        }
                    }
                });

                // Any missing link in the topic chain throws, and the catch turns that into a
                // hidden topic label, so a post with no topics shows no "from" line.
                try {
                    String group_name = articleNode.getSnsListNode().getDiaryTopicNodes().getListNodes().get(0).getName();
                    final int gid = articleNode.getSnsListNode().getDiaryTopicNodes().getListNodes().get(0).getId();
                    if (!TextUtils.isEmpty(group_name)) {
                        articleHolder.topicNameText.setVisibility(View.VISIBLE);
                        articleHolder.topicNameText.setText("来自：" + group_name);
                        articleHolder.topicNameText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean isLogin = FApplication.checkLoginAndToken();
                                if (!isLogin) {
                                    ActionUtil.goLogin("", context);
                                    return;
                                }

                                Intent intent = new Intent();
                                intent.setClass(context, PinkGroupTopicListActivity.class);
                                // The topic id is captured as a final local at bind time, so each
                                // tap opens the topic list for the post this row was bound to.
                                intent.putExtra("gid", gid);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        articleHolder.topicNameText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    articleHolder.topicNameText.setVisibility(View.GONE);
                    e.printStackTrace();
                }

                break;
        }
    }

    private void bindSquareHolder(SquareHolder holder, int position) {
        // Binding variables are set before the manual view work below, so both describe the same
        // node and position.
        final SnsNode timeLineNode = (SnsNode) this.items.get(position);
        holder.binding.setSnsNode(timeLineNode);
        holder.binding.setPosition(position);
        // The binding receives emptyViewType, the follow-timeline flag and the banner flag so the
        // layout's own expressions can use them.
        holder.binding.setFlag(emptyViewType);
        holder.binding.setFollowTimeLine(followTimeLine);
        holder.binding.setTopicBanner(topicBanner);

        if (timeLineNode != null) {

            // The tap reads a DiaryFeedBean from the view's tag and only follows its action when
            // that action is not empty.
            holder.binding.tvRecommendTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DiaryFeedBean diaryFeedBean = (DiaryFeedBean) v.getTag();

                    if (!TextUtils.isEmpty(diaryFeedBean.getAction())) {
                        ActionUtil.stepToWhere(context, diaryFeedBean.getAction(), "");
                    }
                }
            });

            final SnsListNode snsListNode = timeLineNode.getSnsListNode();
            if (snsListNode != null) {
                // 来自无显示
                holder.binding.tvTopicName.setVisibility(View.GONE);
                // The card badge is INVISIBLE rather than GONE when absent, so it still takes its
                // space in the header.
                if (timeLineNode.getVip() != null && !ActivityLib.isEmpty(timeLineNode.getVip().getCardbg())) {
                    holder.cardIcon.setVisibility(View.VISIBLE);
                    GlideImageLoader.create(holder.cardIcon).loadImageNoPlaceholder(timeLineNode.getVip().getCardbg());
                } else {
                    holder.cardIcon.setVisibility(View.INVISIBLE);
                }

                // getIn_review must not be null, since equals is called on it; "1" shows the
                // under-review badge.
                if (timeLineNode.getIn_review().equals("1")) {
                    holder.auditingView.setVisibility(View.VISIBLE);
                } else {
                    holder.auditingView.setVisibility(View.GONE);
                }

                holder.cardIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isLogin = FApplication.checkLoginAndToken();
                        if (isLogin) {
                            PinkClickEvent.onEvent(context, "vip_timeline_to_vip_card");
                            Intent intent = new Intent(context, VipCardDetailActivity.class);
                            // The card URL is read from the node when tapped, not at bind time.
                            intent.putExtra("cardUrl", timeLineNode.getVip().getCardbg());
                            context.startActivity(intent);
                        } else {
                            ActionUtil.goLogin("", context);
                        }
                    }
                });

                holder.binding.layoutSquare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.goActivity(activity, timeLineNode);
                    }
                });


                try {
                    // Both levels are checked for null, but an empty topic list still throws on
                    // get(0) and ends in the catch, which hides the label.
                    if (snsListNode.getDiaryTopicNodes() != null && snsListNode.getDiaryTopicNodes().getListNodes() != null) {
                        String group_name = snsListNode.getDiaryTopicNodes().getListNodes().get(0).getName();
                        final int gid = snsListNode.getDiaryTopicNodes().getListNodes().get(0).getId();
                        if (!TextUtils.isEmpty(group_name)) {
                            holder.binding.tvTopicName.setVisibility(View.VISIBLE);
                            holder.binding.tvTopicName.setText("来自：" + group_name);
                            holder.binding.tvTopicName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    boolean isLogin = FApplication.checkLoginAndToken();
                                    if (!isLogin) {
                                        ActionUtil.goLogin("", context);
                                        return;
                                    }

                                    Intent intent = new Intent();
                                    intent.setClass(context, PinkGroupTopicListActivity.class);
                                    intent.putExtra("gid", gid);
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            holder.binding.tvTopicName.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    holder.binding.tvTopicName.setVisibility(View.GONE);
                    e.printStackTrace();
                }

                // All of the remaining content, including media, the title, reposts and the like
                // and repost buttons, is only bound when the post has a user node.
                final SnsUserNode snsUserNode = snsListNode.getSnsUserNode();
                if (snsUserNode != null) {
                    String nickName = StringUtil.getLimitString(snsUserNode.getNickname(), 12);
                    UserUtil.showNickname(context, holder.nicknameText, nickName, snsUserNode.getIs_vip(), holder.vipIcon, snsUserNode.getIs_year_vip());
                    String dateTime = CalendarUtil.getDateFormat(snsListNode.getTime());
                    holder.dateText.setText(dateTime);
                    holder.portraitLayout.setTag(snsListNode);
                    holder.portraitLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isLogin = FApplication.checkLoginAndToken();
                            if (isLogin) {
                                openUserProfile((SnsListNode) v.getTag());
                            } else {
                                ActionUtil.goLogin("", context);
                            }

                        }
                    });

                    GlideImageLoader.create(holder.portraitIcon).loadCirclePortrait(snsUserNode.getAvatar());
                    // A verified user always gets the ability icon with level 999; otherwise
                    // is_ability 0 hides it and 1 shows the user's own level. Any other is_ability
                    // value leaves the icon as it was.
                    if (snsUserNode.getVerified() != 0) {
                        holder.abilityIcon.setVisibility(View.VISIBLE);
                        ((BaseActivity) context).setAbilityImage(holder.abilityIcon, 999);
                    } else if (snsUserNode.getIs_ability() == 0) {
                        holder.abilityIcon.setVisibility(View.GONE);
                    } else if (1 == snsUserNode.getIs_ability()) {
                        holder.abilityIcon.setVisibility(View.VISIBLE);
                        ((BaseActivity) context).setAbilityImage(holder.abilityIcon, snsUserNode.getAbility_level());
                    }

                    holder.sexIcon.setVisibility(View.GONE);
                    if (2 != snsUserNode.getSex()) {
                        holder.sexIcon.setVisibility(View.VISIBLE);
                        LogUtil.d(tag, "snsUserNode=" + snsUserNode.getSex());
                        ((BaseActivity) context).setAdapterImage(holder.sexIcon, snsUserNode.getSex());
                    }

                    // getUrlStructNodes is called on the result directly, so the post must carry a
                    // URL struct container, even an empty one.
                    final UrlStructNodes urlStructNodes = snsListNode.getUrlStructNodes();
                    urlStructNodes.getUrlStructNodes();
                    boolean isUrlStructNode = false;
                    LogUtil.d(tag, "isUrlStructNode->start=" + isUrlStructNode);
                    // The URL struct view decides whether this post is a link card and is also
                    // given the topic label view; when it reports a card, audio, video, title and
                    // images are all left out below.
                    holder.binding.snsUrlStructView.setUrlStructNodes(urlStructNodes, false, holder.binding.tvTopicName);
                    isUrlStructNode = holder.binding.snsUrlStructView.isUrlStructNode();


                    // Only the first voice attachment plays; no attachments or a link card hide
                    // the player.
                    if (snsListNode.getSnsVoiceList() != null && !isUrlStructNode) {
                        ArrayList<SnsAttachment> attachmentList = snsListNode.getSnsVoiceList().getSnsAttachments();
                        if (attachmentList != null && attachmentList.size() > 0) {
                            holder.binding.playAudioView.setVisibility(View.VISIBLE);
                            holder.binding.playAudioView.setDataSource(attachmentList.get(0));
                        } else {
                            holder.binding.playAudioView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.binding.playAudioView.setVisibility(View.GONE);
                    }


                    // Records whether a video is shown, so the image grid below is skipped when a
                    // video takes its place.
                    boolean isHaveVideo = false;
                    if (snsListNode.getSnsVideoList() != null && !isUrlStructNode) {
                        final ArrayList<SnsAttachment> videoList = snsListNode.getSnsVideoList().getSnsAttachments();
                        if (videoList != null && videoList.size() > 0) {
                            isHaveVideo = true;
                            holder.binding.snsVideoLay.setVisibility(View.VISIBLE);
                            final SnsAttachment firstAtt = videoList.get(0);
                            String imagePath = VideoUtils.getInfoThumbPath(firstAtt);
                            // The video and thumbnail addresses are the attachment paths appended
                            // to fixed media and image hosts.
                            final String videoUrl = "http://media.diaryapp.example" + firstAtt.getAttachmentPath();
                            String videoThumbUrl = "http://img.diaryapp.example" + imagePath;
                            GlideImageLoader.create(holder.binding.layoutVideoThumb).loadImageForColorPlaceholder(videoThumbUrl);

                            holder.binding.layoutVideoStart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Starts full-screen playback and then queues a view-count
                                    // request for this post; the thumbnail has the same handler,
                                    // so either tap behaves the same.
                                    JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, videoUrl, "");

                                    HttpClient.getInstance().enqueue(VideoBuild.getVideoViewTimeRequest(snsListNode.getBodyId()));
                                }
                            });
                            holder.binding.layoutVideoThumb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, videoUrl, "");

                                    HttpClient.getInstance().enqueue(VideoBuild.getVideoViewTimeRequest(snsListNode.getBodyId()));
                                }
                            });
                        } else {
                            holder.binding.snsVideoLay.setVisibility(View.GONE);
                        }
                    } else {
                        holder.binding.snsVideoLay.setVisibility(View.GONE);
                    }


                    // prefix with the display / digest icons in front of title or content
                    SpannableString type;
                    // Essence values other than 0 and 1 count as a digest. With a digest and
                    // display > 0 the prefix is four spaces with the display icon on index 0 and
                    // the digest icon on index 2, leaving spaces 1 and 3 as gaps; one icon uses
                    // two spaces, and no icon leaves the prefix empty.
                    if (snsListNode.getEssence() != 0 && snsListNode.getEssence() != 1) {
                        if (snsListNode.getDisplay() > 0) {
                            type = new SpannableString("    ");
                            type.setSpan(displayIcon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            type.setSpan(digestIcon, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            type = new SpannableString("  ");
                            type.setSpan(digestIcon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (snsListNode.getDisplay() > 0) {
                        type = new SpannableString("  ");
                        type.setSpan(displayIcon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        type = new SpannableString("");
                    }


                    // A title is shown only when the post has one and is not a link card; the
                    // original badge belongs to the title, so it is hidden together with it.
                    if (!ActivityLib.isEmpty(snsListNode.getTitle()) && !isUrlStructNode) {
                        holder.binding.tvPlazaTitle.setVisibility(View.VISIBLE);
                        // TextUtils.concat keeps the spans, so the icons show in front of the
                        // title.
                        holder.binding.tvPlazaTitle.setText(TextUtils.concat(type, snsListNode.getTitle()));

                        String currentId = "1";
                        if (currentId.equals(snsListNode.getOriginal())) {
                            holder.binding.ivOriginal.setVisibility(View.VISIBLE);
                        } else {
                            holder.binding.ivOriginal.setVisibility(View.GONE);
                        }
                    } else {
                        holder.binding.tvPlazaTitle.setVisibility(View.GONE);
                        holder.binding.ivOriginal.setVisibility(View.GONE);
                    }

                    String tabsAbbre = snsListNode.getAbbreviation();
                    // The icon prefix goes on the summary only when there is no title, because a
                    // shown title already carries it; search mode also runs the summary through
                    // the keyword highlighter.
                    if (searchMode) {
                        if (ActivityLib.isEmpty(snsListNode.getTitle())) {
                            holder.binding.tvPlazaContent.setSmileyText(StringUtil.getHTMLFormatText(tabsAbbre, searchKeyWord), type);
                        } else {
                            holder.binding.tvPlazaContent.setSmileyText(StringUtil.getHTMLFormatText(tabsAbbre, searchKeyWord));
                        }

                    } else {
                        if (ActivityLib.isEmpty(snsListNode.getTitle())) {
                            holder.binding.tvPlazaContent.setSmileyText(tabsAbbre, type);
                        } else {
                            holder.binding.tvPlazaContent.setSmileyText(tabsAbbre);
                        }
                    }


                    ArrayList<SnsAttachment> attachmentList = snsListNode.getAttachmentList();
                    // Images are only shown for plain posts; link cards and video posts hide the
                    // grid.
                    if (!isUrlStructNode && !isHaveVideo) {
                        holder.binding.imageAttView.setParams(attachmentList);
                    } else {
                        holder.binding.imageAttView.setVisibility(View.GONE);
                    }


                    /**
                     * 转发的日记
                     */
                    if (snsListNode.getrBodyId() != 0 && snsListNode.getrUid() != 0) {
                        // A repost never shows the original badge, and the block for the source
                        // post is made visible before it is filled.
                        holder.binding.ivOriginal.setVisibility(View.GONE);
                        holder.binding.layoutTranspondDiary.setVisibility(View.VISIBLE);

                        // Set when the source post is missing or has no nickname; it switches the
                        // block to the deleted-post message.
                        boolean isDeleted = false;
                        SnsListNode repostNode = timeLineNode.getRepostNode();
                        if (repostNode != null) {
                            try {
                                // The source post's topic replaces any topic label set from the
                                // repost itself; a missing topic chain hides the label through the
                                // catch.
                                String group_name = repostNode.getDiaryTopicNodes().getListNodes().get(0).getName();
                                final int gid = repostNode.getDiaryTopicNodes().getListNodes().get(0).getId();
                                if (!TextUtils.isEmpty(group_name)) {
                                    holder.binding.tvTopicName.setVisibility(View.VISIBLE);
                                    holder.binding.tvTopicName.setText("来自：" + group_name);
                                    holder.binding.tvTopicName.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            boolean isLogin = FApplication.checkLoginAndToken();
                                            if (!isLogin) {
                                                ActionUtil.goLogin("", context);
                                                return;
                                            }

                                            Intent intent = new Intent();
                                            intent.setClass(context, PinkGroupTopicListActivity.class);
                                            intent.putExtra("gid", gid);
                                            context.startActivity(intent);
                                        }
                                    });
                                } else {
                                    holder.binding.tvTopicName.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                holder.binding.tvTopicName.setVisibility(View.GONE);
                                e.printStackTrace();
                            }

                            // The repost's own title is hidden so that only the source post's
                            // details show.
                            holder.binding.tvPlazaTitle.setVisibility(View.GONE);

                            // Falls back to the source post's summary, cut by StringUtil to 12
                            // units, when the source post has no title.
                            String abbreviation = repostNode.getTitle();
                            if (ActivityLib.isEmpty(abbreviation)) {
                                abbreviation = repostNode.getAbbreviation();
                                abbreviation = StringUtil.getCutString(abbreviation, 12);
                            }
                            holder.binding.tranpondAbbre.setVisibility(View.VISIBLE);
                            holder.binding.tranpondAbbre.setText(abbreviation);

                            final UrlStructNodes repostUrlStructNodes = repostNode.getUrlStructNodes();
                            boolean isRepostUrlStructNode = false;
                            // No topic label view is passed for the source post's link card,
                            // unlike the main card.
                            holder.binding.snsRepostUrlStructView.setUrlStructNodes(repostUrlStructNodes, false, null);
                            isRepostUrlStructNode = holder.binding.snsRepostUrlStructView.isUrlStructNode();


                            // An empty nickname on the source post is treated as a deleted post.
                            if (ActivityLib.isEmpty(repostNode.getNickname())) {
                                isDeleted = true;
                            } else {
                                if (!ActivityLib.isEmpty(repostNode.getTitle()) && !isRepostUrlStructNode) {
                                    holder.binding.tvTranspondDiaryTitle.setVisibility(View.VISIBLE);
                                    holder.binding.tvTranspondDiaryTitle.setText(repostNode.getTitle());
                                } else {
                                    holder.binding.tvTranspondDiaryTitle.setVisibility(View.GONE);
                                }

                                if (repostNode.getSnsVoiceList() != null && !isRepostUrlStructNode) {
                                    ArrayList<SnsAttachment> attachmentList1 = repostNode.getSnsVoiceList().getSnsAttachments();
                                    if (attachmentList1 != null && attachmentList1.size() > 0) {
                                        holder.binding.layoutTranspondDiaryPlayAudio.setVisibility(View.VISIBLE);
                                        holder.binding.layoutTranspondDiaryPlayAudio.setDataSource(attachmentList1.get(0));
                                    } else {
                                        holder.binding.layoutTranspondDiaryPlayAudio.setVisibility(View.GONE);
                                    }
                                } else {
                                    holder.binding.layoutTranspondDiaryPlayAudio.setVisibility(View.GONE);
                                }

                                final ArrayList<SnsAttachment> attachmentLists = repostNode.getAttachmentList();
                                // A video on the source post replaces its image grid; with no
                                // video, images show unless the source post is a link card.
                                if (repostNode.getSnsVideoList() != null && !isRepostUrlStructNode) {
                                    final ArrayList<SnsAttachment> videoList = repostNode.getSnsVideoList().getSnsAttachments();
                                    if (videoList != null && videoList.size() > 0) {
                                        holder.binding.imageAttViewForward.setVisibility(View.GONE);
                                        holder.binding.layoutTranspondVideoLay.setVisibility(View.VISIBLE);
                                        final SnsAttachment firstAtt = videoList.get(0);
                                        String imagePath = VideoUtils.getInfoThumbPath(firstAtt);
                                        final String videoUrl = "http://media.diaryapp.example" + firstAtt.getAttachmentPath();
                                        String videoThumbUrl = "http://img.diaryapp.example" + imagePath;
                                        GlideImageLoader.create(holder.binding.ivTranspondVideoThumb).loadImageForColorPlaceholder(videoThumbUrl);

                                        holder.binding.layoutTranspondVideoStart.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, videoUrl, "");

                                                // The view-count request uses the source post's body
                                                // id, not the repost's.
                                                HttpClient.getInstance().enqueue(VideoBuild.getVideoViewTimeRequest(repostNode.getBodyId()));
                                            }
                                        });
                                        holder.binding.ivTranspondVideoThumb.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, videoUrl, "");

                                                HttpClient.getInstance().enqueue(VideoBuild.getVideoViewTimeRequest(repostNode.getBodyId()));
                                            }
                                        });
                                    } else {
                                        holder.binding.layoutTranspondVideoLay.setVisibility(View.GONE);
                                        holder.binding.imageAttViewForward.setParams(attachmentLists);
                                    }
                                } else {
                                    holder.binding.layoutTranspondVideoLay.setVisibility(View.GONE);
                                    if (isRepostUrlStructNode) {
                                        holder.binding.imageAttViewForward.setVisibility(View.GONE);
                                    } else {
                                        holder.binding.imageAttViewForward.setParams(attachmentLists);
                                    }
                                }

                                // When the source post has a summary and is not a link card, the
                                // full summary view replaces the short one set above.
                                if (!ActivityLib.isEmpty(repostNode.getAbbreviation()) && !isRepostUrlStructNode) {
                                    holder.binding.tranpondAbbre.setVisibility(View.GONE);
                                    holder.binding.tvTranspondDiaryContent.setVisibility(View.VISIBLE);
                                    holder.binding.tvTranspondDiaryContent.setSmileyText(repostNode.getAbbreviation());
                                } else {
                                    holder.binding.tvTranspondDiaryContent.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            isDeleted = true;
                        }

                        // The deleted state shows only the deleted-post text in the title view,
                        // with no tap handler, and hides the content, images and video of the
                        // source post.
                        if (isDeleted) {
                            String deletedDiary = context.getString(R.string.repost_delete_diary);
                            holder.binding.tranpondAbbre.setVisibility(View.GONE);
                            holder.binding.tvTranspondDiaryTitle.setVisibility(View.VISIBLE);
                            holder.binding.tvTranspondDiaryTitle.setText(deletedDiary);
                            holder.binding.tvTranspondDiaryTitle.setOnClickListener(null);

                            holder.binding.tvTranspondDiaryContent.setVisibility(View.GONE);
                            holder.binding.imageAttViewForward.setVisibility(View.GONE);
                            holder.binding.layoutTranspondVideoLay.setVisibility(View.GONE);
                        }
                    }
                    /**
                     * 普通的日记
                     */
                    else {
                        // Plain posts hide the whole source-post block so a recycled repost row
                        // does not leave it behind.
                        holder.binding.layoutTranspondDiary.setVisibility(View.GONE);
                    }

                    holder.binding.rlReview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logged-in taps on an article link card go straight to the article;
                            // other posts under review stop here; the rest open the detail page
                            // using the node in the review view's tag.
                            boolean isLogin = FApplication.checkLoginAndToken();
                            if (isLogin) {
                                SnsListNode snsListNode1 = timeLineNode.getListNode();
                                if (snsListNode1 != null) {
                                    UrlStructNodes urlStructNodes = snsListNode1.getUrlStructNodes();
                                    if (urlStructNodes != null && Util.listIsValid(urlStructNodes.getUrlStructNodes())) {
                                        UrlStructNode node = urlStructNodes.getUrlStructNodes().get(0);
                                        if (node != null && "article".equals(node.getUrl_type()) && !TextUtils.isEmpty(node.getUrl_action())) {
                                            ActionUtil.stepToWhere(activity, node.getUrl_action(), node.getUrl_title());
                                            return;
                                        }
                                    }
                                }

                                if (timeLineNode.getIn_review().equals("1")) {
                                    return;
                                }
                                openDiaryDetail((SnsNode) v.getTag());
                            } else {
                                ActionUtil.goLogin("", context);
                            }
                        }
                    });

                    {

                        // For reposts the like icon shows the source post's liked state, otherwise
                        // the post's own; when not liked, the night skin picks the dark icon.
                        if (snsListNode.getrBodyId() != 0 && snsListNode.getrUid() != 0) {
                            if (timeLineNode != null && timeLineNode.getRepostNode() != null && timeLineNode.getRepostNode().getIs_favor() == 1) {
                                holder.binding.ivLike.setImageResource(R.mipmap.timeline_is_like_icon);
                            } else {
                                if (skinUtil.isNight()) {
                                    holder.binding.ivLike.setImageResource(R.mipmap.timeline_like_icon_night);
                                } else {
                                    holder.binding.ivLike.setImageResource(R.mipmap.timeline_like_icon);
                                }
                            }
                        } else {
                            if (timeLineNode != null && timeLineNode.getSnsListNode() != null && timeLineNode.getSnsListNode().getIs_favor() == 1) {
                                holder.binding.ivLike.setImageResource(R.mipmap.timeline_is_like_icon);
                            } else {
                                if (skinUtil.isNight()) {
                                    holder.binding.ivLike.setImageResource(R.mipmap.timeline_like_icon_night);
                                } else {
                                    holder.binding.ivLike.setImageResource(R.mipmap.timeline_like_icon);
                                }
                            }
                        }


                        // Same tag layout as the article row: node, position, then the like
                        // button, which the click handler reads back by index.
                        List<Object> list1 = new ArrayList<>();
                        list1.add(timeLineNode);
                        list1.add(position);
                        list1.add(holder.binding.ivLike);
                        holder.binding.rlLike.setTag(list1);
                        holder.binding.rlLike.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<Object> likeInfoList = (List<Object>) v.getTag();
                                boolean isLogin = FApplication.checkLoginAndToken();
                                if (isLogin) {
                                    if (likeInfoList != null) {


                                        if (timeLineNode.getIn_review().equals("1")) {
                                            return;
                                        }

                                        final SnsNode likeNode = (SnsNode) likeInfoList.get(0);
                                        int position = (int) likeInfoList.get(1);
                                        LikeButtonView buttonView = (LikeButtonView) likeInfoList.get(2);

                                        // Chooses unlike or like from the current is_favor of the
                                        // source post for reposts, or of the post itself;
                                        // getRepostNode must be non-null for reposts.
                                        if (snsListNode.getrBodyId() != 0 && snsListNode.getrUid() != 0) {
                                            if (likeNode.getRepostNode().getIs_favor() == 1)
                                                presenter.diaryRemoveLike(likeNode, position, buttonView);
                                            else
                                                presenter.diaryLike(likeNode, position, buttonView);
                                        } else {
                                            if (likeNode.getSnsListNode().getIs_favor() == 1)
                                                presenter.diaryRemoveLike(likeNode, position, buttonView);
                                            else
                                                presenter.diaryLike(likeNode, position, buttonView);
                                        }

                                    }
                                } else {
                                    ActionUtil.goLogin("", context);
                                }
                            }
                        });
                        holder.binding.rlRepost.setTag(timeLineNode);
                        holder.binding.rlRepost.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean isLogin = FApplication.checkLoginAndToken();
                                if (isLogin) {

                                    // Posts under review cannot be reposted; otherwise the tagged
                                    // node goes to openRepost, which checks for a deleted source.
                                    if (timeLineNode.getIn_review().equals("1")) {
                                        return;
                                    }

                                    SnsNode node = (SnsNode) v.getTag();
                                    openRepost(node);
                                } else {
                                    ActionUtil.goLogin("", context);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Checks run in a fixed order, so a recommended slot at position 0 cannot exist and a banner
     * at 0 wins over anything stored there. Ads are matched by class; anything else is cast to
     * SnsNode, so items may only hold these types or null.
     */
    @Override
    public int getItemViewType(int position) {
        // Matches the slot setList filled with a copy of a post; the copy is never bound as a post
        // because this check comes first.
        if (recTopicPosition != 0 && position == recTopicPosition) {
            return 1;
        } else if (topicBanner && position == 0) {
            return 4;
        } else if (items.get(position) instanceof AdStdNode) {
            return 3;
        } else {
            SnsNode snsNode = (SnsNode) items.get(position);
            if (snsNode == null) {
                // A null item outside the banner slot falls back to the diary row type.
                return 0;
            } else {
                SnsListNode listNode = snsNode.getSnsListNode();
                if (listNode == null) {
                    return 0;
                } else {
                    final SnsUserNode userNodes = listNode.getSnsUserNode();
                    UrlStructNodes urlStructNodes = listNode.getUrlStructNodes();
                    // Only the first URL struct node decides: type "article" makes an article row,
                    // and every other post, verified or not, ends as a diary row.
                    if (urlStructNodes != null && urlStructNodes.getUrlStructNodes() != null && urlStructNodes.getUrlStructNodes().size() > 0 && "article".equals(urlStructNodes.getUrlStructNodes().get(0).getUrl_type())) {
                        return 7;
                    } else if (userNodes != null && userNodes.getVerified() == 1 && listNode.getrBodyId() == 0 && listNode.getrUid() == 0) {
                        return 0;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }

    private void openDiaryDetail(SnsNode snsNode) {
        // Opens the detail screen through ActionUtil with a fixed event name and
        // SnsDiaryDetailActivity as the target.
        ActionUtil.goActivity(activity, snsNode, "diary_comment_jump_detail", SnsDiaryDetailActivity.class);
    }

    /**
     * Opens the repost screen for a node, unless it is a repost whose source post is gone, in
     * which case a deleted-post toast shows instead. A null node does nothing.
     */
    private void openRepost(SnsNode node) {

        if (node != null) {
            boolean isDeleted = false;
            SnsListNode snsListNode = node.getSnsListNode();
            // A node with no list node is checked the same way as a repost, so it needs a source
            // node that is present and not empty to be reposted.
            if (snsListNode == null || snsListNode.getrBodyId() != 0 || snsListNode.getrUid() != 0) {
                SnsListNode repostNode = node.getRepostNode();
                if (repostNode == null || repostNode.isNull()) {
                    isDeleted = true;
                }
            }

            if (!isDeleted) {
                Intent forward = new Intent();
                forward.setClass(context, SnsRepostActivity.class);
                forward.putExtra("object", node);
                context.startActivity(forward);
            } else {
                ToastUtil.makeToast(context, R.string.repost_delete_diary);
            }
        }

    }

    /**
     * Opens the user's own profile when the tapped uid matches the logged-in person's uid;
     * otherwise it opens the profile page for that uid.
     */
    private void openUserProfile(SnsListNode snsUserNode) {

        if (MyPeopleNode.getPeopleNode().getUid() == snsUserNode.getUid()) {

            String url = "pinksns://user/my_info";
            ActionUtil.goActivity(url, context);
        } else {
            ActionUtil.goActivity("pinksns://user/info?uid=" + snsUserNode.getUid(), context);
        }


    }

    /**
     * Order matters: the presenter is updated and the day or night mode is switched before the
     * skin map is applied again, then every row is rebound so icons chosen at bind time, such as
     * the like icon, pick up the new mode.
     */
    public void changeSkin() {
        presenter.update();
        skinUtil.updateDayNight();
        skinUtil.changeSkin(skinMap);
        this.notifyDataSetChanged();
    }

    /**
     * The first array element is the item's position and the second is the chosen option's index.
     * Any other length is ignored; a match marks the poll and that option as voted and adds one to
     * both totals.
     */
    @Override
    public void voteSuccess(Integer[] permission) {
        if (items != null && items.size() > 0) {
            if (permission != null && permission.length == 2) {
                Object object = items.get(permission[0]);
                if (object != null && object instanceof SnsNode) {
                    SnsNode resultNode = (SnsNode) object;
                    if (resultNode.getSnsListNode() != null && resultNode.getSnsListNode().getVoteNodess() != null) {
                        VoteNodess oldVoteNodess = resultNode.getSnsListNode().getVoteNodess();
                        // The poll total goes up even when the option list is missing or empty and
                        // no option is marked.
                        oldVoteNodess.isvoted = 1;
                        oldVoteNodess.totalVoteNum++;
                        if (oldVoteNodess.getVoteNodes() != null) {
                            VoteNodes voteNodes = oldVoteNodess.getVoteNodes();
                            if (voteNodes.getVoteNodes() != null && voteNodes.getVoteNodes().size() > 0) {
                                // The option index is not range-checked, so it must be a valid
                                // index in the option list.
                                VoteNode voteNode = voteNodes.getVoteNodes().get(permission[1]);
                                voteNode.isvoted = 1;
                                voteNode.voteNum++;
                            }
                        }
                    }
                    // Redraws every row when the item at that position is an SnsNode, even if it
                    // had no poll.
                    notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Marks the liked post as liked and adds one to its like count, then redraws every row. When
     * the id matches a repost's source id, the source node is updated instead of the repost.
     */
    @Override
    public void diaryLikeSuccess(int bodyId) {
        if (items != null && items.size() > 0) {
            Map<Object, Boolean> seen = new IdentityHashMap<>();
            for (Object obj : items) {
                // The identity map makes each node object count once, because setList can put the
                // same object at two indexes; without it that post's like count would go up by 2.
                if (obj != null && obj instanceof SnsNode && seen.put(obj, Boolean.TRUE) == null) {
                    SnsNode node = (SnsNode) obj;
                    SnsListNode snsListNode = node.getSnsListNode();

                    // The source id is tested first, so a repost of the liked post updates its
                    // source node; each node needs a list node, and a repost node when this test
                    // matches.
                    if (snsListNode.getrBodyId() == bodyId) {
                        node.getRepostNode().setIs_favor(1);
                        node.getRepostNode().setLikeTimes(node.getRepostNode().getLikeTimes() + 1);
                    } else if (snsListNode.getBodyId() == bodyId) {
                        snsListNode.setIs_favor(1);
                        snsListNode.setLikeTimes(node.getSnsListNode().getLikeTimes() + 1);
                    }
                }
            }

            notifyDataSetChanged();
        }


    }

    /**
     * Mirrors diaryLikeSuccess: clears the liked flag and takes one from the like count, on the
     * source node for a matching repost or on the post itself, then redraws every row.
     */
    @Override
    public void diaryRemoveLikeSuccess(int bodyId) {
        if (items != null && items.size() > 0) {
            Map<Object, Boolean> seen = new IdentityHashMap<>();
            for (Object obj : items) {
                // Same identity check as in diaryLikeSuccess, so a post stored twice is only
                // decremented once.
                if (obj != null && obj instanceof SnsNode && seen.put(obj, Boolean.TRUE) == null) {
                    SnsNode node = (SnsNode) obj;
                    SnsListNode snsListNode = node.getSnsListNode();

                    if (snsListNode.getrBodyId() == bodyId) {
                        node.getRepostNode().setIs_favor(0);
                        node.getRepostNode().setLikeTimes(node.getRepostNode().getLikeTimes() - 1);
                    } else if (snsListNode.getBodyId() == bodyId) {
                        snsListNode.setIs_favor(0);
                        snsListNode.setLikeTimes(node.getSnsListNode().getLikeTimes() - 1);
                    }
                }
            }

            notifyDataSetChanged();
        }

    }

    /**
     * Holds the recommended-topics view, which the bind step fills from hotDiaryNodes.
     */
    class RecommendGroupHolder extends RecyclerView.ViewHolder {

        SnsRecommendGroupView recommendGroupView;

        RecommendGroupHolder(View v) {
            super(v);
            recommendGroupView = (SnsRecommendGroupView) v.findViewById(R.id.mSnsRecommendGroupView);
        }
    }

    /**
     * Holds the ad view, its container and spacer; the ad position is set once here so each bind
     * only passes the ad data.
     */
    class AdHolder extends RecyclerView.ViewHolder {
        RelativeLayout adLayout;
        AdView adView;
        View emptyView;

        AdHolder(View v) {
            super(v);
            adLayout = (RelativeLayout) v.findViewById(R.id.rlAd);
            adView = (AdView) v.findViewById(R.id.adView);
            emptyView = v.findViewById(R.id.empty_view);
            adView.setAdType(EnumConst.AdPosition.TL_HOT);
        }
    }

    /**
     * Holds the topic banner views. Image height, the follow button and the tab handlers are set
     * up once here and read the adapter's current fields when tapped.
     */
    class TopicBannerHolder extends RecyclerView.ViewHolder {
        ImageView topicBannerImage;
        TextView topicBannerTitle;
        RelativeLayout bannerLayout;
        View blackLayer;
        RelativeLayout bannerRelativeLayout;
        TopicHotView hotView;

        FollowButton followButton;

        ImageView followIcon;
        TextView followText;

        RelativeLayout categoryLayout;
        TextView essenceView;
        TextView newView;

        TopicBannerHolder(View view) {
            super(view);
            topicBannerImage = (ImageView) view.findViewById(R.id.topic_banner_imageview);
            topicBannerTitle = (TextView) view.findViewById(R.id.topic_banner_title);
            hotView = (TopicHotView) view.findViewById(R.id.hot_img_view);
            bannerLayout = (RelativeLayout) view.findViewById(R.id.topic_banner_lay);
            bannerRelativeLayout = (RelativeLayout) view.findViewById(R.id.topic_banner_rl);
            blackLayer = view.findViewById(R.id.topic_banner_blacklay);
            // Height is a fixed 314:724 share of the screen width: a 1080px screen gives 1080 *
            // 314 / 724.0 = 468.4, cut to 468px, used for both the image and the dark layer on
            // top.
            int height = (int) (ScreenUtils.getScreenWidth(context) * 314 / 724.0f);
            XxtBitmapUtil.setViewHeight(blackLayer, height);
            XxtBitmapUtil.setViewHeight(topicBannerImage, height);

            followButton = (FollowButton) view.findViewById(R.id.mFollowButton);
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FApplication.checkLoginAndToken()) {
                        ActionUtil.goLogin("", context);
                        return;
                    }
                    // Reports the follow state the topic node holds at tap time; what follow or
                    // unfollow means is left to the listener.
                    listener.followTopic(topicInfoNode.isMe_follow());
                }
            });

            followIcon = (ImageView) view.findViewById(R.id.follow_iv);
            followText = (TextView) view.findViewById(R.id.follow_tv);

            categoryLayout = (RelativeLayout) view.findViewById(R.id.rlCategory);
            essenceView = (TextView) view.findViewById(R.id.tvEssence);
            newView = (TextView) view.findViewById(R.id.tvNew);

            // Tapping a tab swaps the two text colors so the tapped one looks selected, then tells
            // the listener: 1 for essence, 0 for new.
            essenceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    essenceView.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
                    newView.setTextColor(ContextCompat.getColor(context, R.color.new_color4));
                    listener.switchTopic(1);

                }
            });

            newView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    essenceView.setTextColor(ContextCompat.getColor(context, R.color.new_color4));
                    newView.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
                    listener.switchTopic(0);

                }
            });


        }
    }

    /**
     * Holds the views of a subscription row; the video area gets its 16:9 size once, in the
     * constructor.
     */
    class SubscriptionHolder extends RecyclerView.ViewHolder {

        RelativeLayout nicknameLayout;
        TextView nicknameText;
        TextView timeText;
        RelativeLayout reviewLayout;
        TextView reviewText;
        ImageView moreIcon;
        View divider;
        RelativeLayout subscriptionLayout;

        RelativeLayout imageContentLayout;

        SmileyTextView titleText;//标题
        ImageAttView imageAttView;
        ImageView originalIcon;

        RelativeLayout videoLayout;
        ImageView videoBgIcon;
        TextView videoViewTimeText;
        TextView videoTimeText;

        SmileyTextView abbreviationText;

        private View emptyView;

        SubscriptionHolder(View v) {
            super(v);
            subscriptionLayout = (RelativeLayout) v.findViewById(R.id.timeline_subscription_rl);
            nicknameLayout = (RelativeLayout) v.findViewById(R.id.nickname_rl);
            nicknameText = (TextView) v.findViewById(R.id.nickname_tv);
            timeText = (TextView) v.findViewById(R.id.time_tv);
            reviewLayout = (RelativeLayout) v.findViewById(R.id.review_rl);
            reviewText = (TextView) v.findViewById(R.id.review_tv);
            moreIcon = (ImageView) v.findViewById(R.id.more_iv);
            divider = v.findViewById(R.id.view);
            imageContentLayout = (RelativeLayout) v.findViewById(R.id.image_content_rl);

            titleText = (SmileyTextView) v.findViewById(R.id.title_tv);
            abbreviationText = (SmileyTextView) v.findViewById(R.id.tvAbbreviation);
            imageAttView = (ImageAttView) v.findViewById(R.id.imageAttView);
            originalIcon = (ImageView) v.findViewById(R.id.original_iv);
            videoLayout = (RelativeLayout) v.findViewById(R.id.video_rl);
            videoBgIcon = (ImageView) v.findViewById(R.id.video_bg_iv);
            // Sized to contentWidth by videoHeight, the same 16:9 box as diary videos.
            XxtBitmapUtil.setViewLay(videoLayout, videoHeight, contentWidth);
            videoViewTimeText = (TextView) v.findViewById(R.id.video_view_time_tv);
            videoTimeText = (TextView) v.findViewById(R.id.video_time_tv);

            emptyView = v.findViewById(R.id.empty_view);
        }
    }

    /**
     * Holds four category entries. Each tap opens its screen only when
     * ActionUtil.checkStartActivity allows a start from this context.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        RelativeLayout categoryLayout;
        LinearLayout topicLayout;
        LinearLayout videoLayout;
        LinearLayout scrapLayout;
        LinearLayout sameCityLayout;

        CategoryHolder(View v) {
            super(v);
            categoryLayout = (RelativeLayout) v.findViewById(R.id.rlTimeLineCategory);
            topicLayout = (LinearLayout) v.findViewById(R.id.llTopic);
            videoLayout = (LinearLayout) v.findViewById(R.id.llVideo);
            scrapLayout = (LinearLayout) v.findViewById(R.id.llScrap);
            sameCityLayout = (LinearLayout) v.findViewById(R.id.llSameCity);

            topicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActionUtil.checkStartActivity(context)) {
                        Intent intent = new Intent(context, HotTopicActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActionUtil.checkStartActivity(context)) {
                        Intent intent = new Intent(context, SnsVideoCategoryActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            scrapLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActionUtil.checkStartActivity(context)) {
                        Intent intent = new Intent(context, SnsScrapCategoryActivity.class);
                        context.startActivity(intent);
                    }
                }
            });


            sameCityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActionUtil.checkStartActivity(context)) {
                        Intent intent = new Intent(context, SameCityCategoryActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    class ViewPagerHolder extends RecyclerView.ViewHolder {
        CustomViewPager bannerPager;

        ViewPagerHolder(View v) {
            super(v);

            bannerPager = ((CustomViewPager) v.findViewById(R.id.sns_top_banner_viewpager));
        }
    }

    /**
     * Holds a diary row's binding plus views looked up by id. Video boxes, card size and the VIP
     * tap are set once here; per-post data comes in bindSquareHolder.
     */
    class SquareHolder extends RecyclerView.ViewHolder {

        TextView nicknameText;
        ImageView vipIcon;
        ImageView sexIcon;
        ImageView portraitIcon;
        TextView dateText;
        ImageView abilityIcon;
        RelativeLayout diaryTopicLayout;
        TextView groupNameText;
        RelativeLayout urlLayout;
        RelativeLayout roundArticleLayout;// 文章小模块 为了换肤

        TextView unusedText;
        RelativeLayout unusedLayout;

        SnsItemSquareTimelineBinding binding;
        RelativeLayout portraitLayout;
        TextView topicNameText;

        ImageView cardIcon;
        private PinkCornerView auditingView;

        SquareHolder(SnsItemSquareTimelineBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            View view = binding.getRoot();
            roundArticleLayout = (RelativeLayout) view.findViewById(R.id.rlRoundArticle);
            urlLayout = (RelativeLayout) view.findViewById(R.id.sns_url_lay);
            vipIcon = (ImageView) view.findViewById(R.id.vip_iv);
            // A logged-in tap logs a click event and opens the VIP action resolved in the
            // constructor; otherwise the login screen opens.
            vipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FApplication.checkLoginAndToken()) {
                        PinkClickEvent.onEvent(activity, "vip_timeline_to_vip");
                        ActionUtil.stepToWhere(context, vipAction, "");
                    } else {
                        ActionUtil.goLogin("", context);
                    }

                }
            });
            nicknameText = (TextView) view.findViewById(R.id.sns_nickname);
            sexIcon = (ImageView) view.findViewById(R.id.sns_identify_sex);
            portraitIcon = (ImageView) view.findViewById(R.id.sns_portrait);
            dateText = (TextView) view.findViewById(R.id.sns_datetime);
            abilityIcon = (ImageView) view.findViewById(R.id.sns_ability);
            diaryTopicLayout = (RelativeLayout) view.findViewById(R.id.sns_diary_topic);
            groupNameText = (TextView) view.findViewById(R.id.groupname_tv);
            portraitLayout = (RelativeLayout) view.findViewById(R.id.sns_portrait_lay);
            topicNameText = (TextView) view.findViewById(R.id.sns_topic_name);
            // Both the post's video box and the source post's video box get the same 16:9 size
            // from contentWidth.
            XxtBitmapUtil.setViewLay(binding.snsVideoLay, videoHeight, contentWidth);
            XxtBitmapUtil.setViewLay(binding.layoutTranspondVideoLay, videoHeight, contentWidth);
            cardIcon = (ImageView) view.findViewById(R.id.card_iv);

            // Card badge size comes from dp values converted to pixels for the screen, with the
            // same argument order as the video calls.
            XxtBitmapUtil.setViewLay(cardIcon, DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 73));
            auditingView = (PinkCornerView) view.findViewById(R.id.rlAuditing);
        }
    }

    /**
     * Holds the views of an article row; the cover image and its block are sized once here to the
     * same 16:9 box used for videos.
     */
    class ArticleHolder extends RecyclerView.ViewHolder {
        ImageView portraitIcon;
        TextView nicknameText;
        TextView dateText;
        ImageView abilityIcon;
        SmileyTextView contentText;
        SmileyTextView titleView;
        RelativeLayout articleLayout;
        RoundCornerImageView articleImage;
        RelativeLayout articleItemLayout;
        TextView authorNameText;

        RelativeLayout toolLayout;

        TextView reviewTimeText;
        RelativeLayout reviewLayout;

        RelativeLayout likeLayout;
        TextView likeTimeText;
        LikeButtonView likeButton;
        RelativeLayout repostLayout;
        TextView repostTimeText;

        RelativeLayout roundArticleLayout;
        RelativeLayout contentLayout;
        SmileyTextView titleText;

        ImageView vipIcon;
        ImageView sexIcon;

        TextView topicNameText;

        ArticleHolder(View v) {
            super(v);
            articleItemLayout = (RelativeLayout) v.findViewById(R.id.rlTimeArticleItem);
            articleImage = (RoundCornerImageView) v.findViewById(R.id.ivArticle);
            articleLayout = (RelativeLayout) v.findViewById(R.id.rlArticle);
            // The cover image and its container share the 16:9 size so the rounded image fills the
            // block.
            XxtBitmapUtil.setViewLay(articleImage, videoHeight, contentWidth);
            XxtBitmapUtil.setViewLay(articleLayout, videoHeight, contentWidth);
            portraitIcon = (ImageView) v.findViewById(R.id.sns_portrait);
            abilityIcon = (ImageView) v.findViewById(R.id.sns_ability);
            nicknameText = (TextView) v.findViewById(R.id.sns_nickname);
            vipIcon = (ImageView) v.findViewById(R.id.vip_iv);
            sexIcon = (ImageView) v.findViewById(R.id.sns_identify_sex);
            dateText = (TextView) v.findViewById(R.id.sns_datetime);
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

            //换肤
            roundArticleLayout = (RelativeLayout) v.findViewById(R.id.rlRoundArticle);
            contentLayout = (RelativeLayout) v.findViewById(R.id.rlContent);
            titleView = (SmileyTextView) v.findViewById(R.id.tvTitle);

            topicNameText = (TextView) v.findViewById(R.id.tvTopicName);

        }
    }

    /**
     * Callbacks from the topic banner: followTopic gets the follow state the topic node held when
     * tapped, and switchTopic gets 1 for the essence tab or 0 for the new tab.
     */
    public interface SnsTimeLineListener {
        void followTopic(boolean isFollow);

        void switchTopic(int type);
    }

}
