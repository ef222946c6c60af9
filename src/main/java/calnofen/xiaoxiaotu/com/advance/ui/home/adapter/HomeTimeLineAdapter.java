/*
 * Binds a mixed list of home timeline items into a RecyclerView and routes taps on them: feed
 * posts, video posts, news, zm ads, standard feed ads and a daily-quote card. getItemViewType
 * inspects each element's class and fields to pick one of ten integer view types.
 * onCreateViewHolder inflates the matching data-binding layout into a holder, and onBindViewHolder
 * pushes the element into that binding and installs a click listener. Clicks go to private open
 * methods that start an activity or a view intent and send analytics events through
 * PinkClickEvent, with the event name chosen from the host context's activity class. The column,
 * context and feedSource given to the constructor are shared by every bind, and the list itself
 * arrives through setData.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.EarlySignInActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeUtils;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.HomeFeedNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.NewsAndZMAdNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.home_feed.HomeFeedColumn;
import calnofen.xiaoxiaotu.com.advance.ui.jzplayer.Jzvd;
import calnofen.xiaoxiaotu.com.advance.ui.jzplayer.JzvdStd;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.DiaryWordActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.activity.ToutiaoDetialActivity;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.activity.ToutiaoListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.ZMAdModel;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.WebUtils;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeDiaryWordBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeFeedAdBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeFeedBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeFeedTripleBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeFeedVideoBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeNewsBigpicBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeNewsBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeNewsTripleBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeZmAdBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeZmAdTripleBinding;

/**
 * Uses the raw RecyclerView.Adapter type, so every holder arrives as a plain
 * RecyclerView.ViewHolder and onBindViewHolder tells them apart with instanceof checks.
 */
public class HomeTimeLineAdapter extends RecyclerView.Adapter {
    public static final String TOUTIAO_ZM_AD = "baidu";

    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; both methods must agree on
     * every value, and each id must be distinct or a holder of the wrong class would be created
     * for an item. They are instance fields, but nothing in the class reassigns them.
     */
    private int feedSingleType = 1;
    private int feedTripleType = 2;
    private int newsSingleType = 3;
    private int newsTripleType = 4;
    /**
     * Value 8 is out of numeric order among its neighbours; the ids only need to be distinct.
     */
    private int newsBigpicType = 8;
    private int zmAdType = 5;
    private int zmAdTripleType = 6;
    private int feedAdType = 7; //信息流广告和feed流一样的尺寸
    private int diaryWordType = 9;
    private int videoFeedType = 10;

    /**
     * The constructor replaces this default; setupVideoPlayer compares it with "video" to decide
     * whether video rows show their title and content text and whether the title is handed to the
     * player.
     */
    private String feedSource = "recommend";
    /**
     * Tab column this list belongs to; it may be null, in which case feed click events carry empty
     * tab_type and tab_name values.
     */
    private HomeFeedColumn column;

    /**
     * Elements are typed only as Object and may be null; getItemViewType decides how each one is
     * shown.
     */
    private List<Object> data;
    /**
     * Besides inflating layouts and loading images, the runtime class of this context decides
     * which detail source tag and which analytics event names a click uses.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Optional; while it is null, video start notifications are dropped.
     */
    private WhichVideoPlayPositionListener playPositionListener;

    /**
     * Lets the host learn which adapter position and holder started playing; it is called from the
     * player start listener attached in setupVideoPlayer.
     */
    public interface WhichVideoPlayPositionListener {
        void callback(int pos, HomeVideoHolder viewHolder);
    }

    /**
     * The inflater is created once from the given context and reused for every holder. feedSource
     * is dereferenced with equals in setupVideoPlayer, so video rows need it non-null.
     */
    public HomeTimeLineAdapter(Context context, HomeFeedColumn column, String feedSource) {
        this.column = column;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.feedSource = feedSource;
    }

    /**
     * Stores the list reference as given and does not notify the RecyclerView, so the caller
     * triggers the refresh. A null list makes getItemCount return 0.
     */
    public void setData(@Nullable List<Object> data) {
        this.data = data;
    }

    /**
     * Can be set or replaced at any time; the field is read when playback starts, not when the row
     * is bound, so a later listener still receives callbacks from rows bound earlier.
     */
    public void setPlayPositionListener(WhichVideoPlayPositionListener playPositionListener) {
        this.playPositionListener = playPositionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == feedSingleType) {
            ItemHomeFeedBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_home_feed, parent, false);
            holder = new FeedHolder(binding);
        } else if (viewType == feedTripleType) {
            ItemHomeFeedTripleBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_home_feed_triple, parent, false);
            holder = new FeedTripleHolder(binding);
        } else if (viewType == videoFeedType) {
            ItemHomeFeedVideoBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_home_feed_video, parent, false);
            holder = new HomeVideoHolder(binding);
        } else if (viewType == newsSingleType) {
            ItemHomeNewsBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_home_news, parent, false);
            holder = new NewsSingleHolder(binding);
        } else if (viewType == newsTripleType) {
            ItemHomeNewsTripleBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_home_news_triple, parent, false);
            holder = new NewsTripleHolder(binding);
        } else if (viewType == newsBigpicType) {
            ItemHomeNewsBigpicBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_home_news_bigpic, parent, false);
            holder = new NewsBigpicHolder(binding);
        } else if (viewType == zmAdType) {
            ItemHomeZmAdBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_home_zm_ad, parent, false);
            holder = new ZmAdHolder(binding);
        } else if (viewType == zmAdTripleType) {
            ItemHomeZmAdTripleBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_home_zm_ad_triple, parent, false);
            holder = new ZmAdTripleHolder(binding);
        } else if (viewType == feedAdType) {
            ItemHomeFeedAdBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_home_feed_ad, parent, false);
            HomeFeedAdHolder homeFeedAdHolder = new HomeFeedAdHolder(binding);
            // The ad image height is set once per holder, from the screen width minus 30dp scaled
            // by 288/648. On a 1080px-wide screen at density 3, 30dp is 90px, so the width is 990
            // and the height is 990 * 288 / 648 = 440px. Any exception is printed and the holder
            // is still returned with the layout's own height.
            try {
                //信息流广告宽高与首页feed流的保持一致
                XxtBitmapUtil.setViewHeight(binding.ivAdPic, (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30.0F)) * 288 / 648);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder = homeFeedAdHolder;
        } else if (viewType == diaryWordType) {
            ItemHomeDiaryWordBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_home_diary_word, parent, false);
            holder = new HomeDiaryWordHolder(binding);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Object object = this.data.get(position);
        if (holder instanceof FeedHolder) {
            if (object != null && object instanceof HomeFeedNode) {
                final HomeFeedNode node = (HomeFeedNode) object;
                final FeedHolder feedHolder = (FeedHolder) holder;
                feedHolder.binding.setFeed(node);
                feedHolder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFeedNode(node, position);

                    }
                });
            }
        } else if (holder instanceof HomeVideoHolder) {
            if (object != null && object instanceof HomeFeedNode) {
                final HomeFeedNode node = (HomeFeedNode) object;
                HomeVideoHolder homeVideoHolder = (HomeVideoHolder) holder;
                homeVideoHolder.binding.setFeed(node);
                // The whole row still opens the post on a tap; playback, sizing and the play
                // counter are set up by setupVideoPlayer on every bind.
                homeVideoHolder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFeedNode(node, position);
                    }
                });
                //视频展示
                setupVideoPlayer(homeVideoHolder.binding.jzplayer, node, feedSource, homeVideoHolder, position);
            }
        } else if (holder instanceof FeedTripleHolder) {
            if (object != null && object instanceof HomeFeedNode) {
                final HomeFeedNode node = (HomeFeedNode) object;
                final FeedTripleHolder feedTripleHolder = (FeedTripleHolder) holder;
                feedTripleHolder.binding.setFeed(node);
                feedTripleHolder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFeedNode(node, position);
                    }
                });
            }
        } else if (holder instanceof NewsSingleHolder) {
            // All three news layouts share openNews; only the binding class differs between the
            // branches.
            if (object != null && object instanceof NewsModel) {
                final NewsModel news = (NewsModel) object;
                NewsSingleHolder newsSingleHolder = (NewsSingleHolder) holder;
                newsSingleHolder.binding.setNews(news);
                newsSingleHolder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNews(news, position);
                    }
                });
            }
        } else if (holder instanceof NewsTripleHolder) {
            if (object != null && object instanceof NewsModel) {
                final NewsModel news = (NewsModel) object;
                NewsTripleHolder newsTripleHolder = (NewsTripleHolder) holder;
                newsTripleHolder.binding.setNews(news);
                newsTripleHolder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNews(news, position);
                    }
                });
            }
        } else if (holder instanceof NewsBigpicHolder) {
            if (object != null && object instanceof NewsModel) {
                final NewsModel news = (NewsModel) object;
                NewsBigpicHolder newsBigpicHolder = (NewsBigpicHolder) holder;
                newsBigpicHolder.binding.setNews(news);
                newsBigpicHolder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNews(news, position);
                    }
                });
            }
        } else if (holder instanceof ZmAdHolder) {
            // Both zm ad layouts bind the same node class and open the same landing page through
            // openZmAd.
            if (object != null && object instanceof NewsAndZMAdNode) {
                final NewsAndZMAdNode node = (NewsAndZMAdNode) object;
                ZmAdHolder zmAdHolder = (ZmAdHolder) holder;
                zmAdHolder.binding.setNode(node);
                zmAdHolder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openZmAd(node);
                    }
                });
            }
        } else if (holder instanceof ZmAdTripleHolder) {
            if (object != null && object instanceof NewsAndZMAdNode) {
                final NewsAndZMAdNode node = (NewsAndZMAdNode) object;
                ZmAdTripleHolder zmAdTripleHolder = (ZmAdTripleHolder) holder;
                zmAdTripleHolder.binding.setNode(node);
                zmAdTripleHolder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openZmAd(node);
                    }
                });
            }
        } else if (holder instanceof HomeFeedAdHolder) {
            // Standard feed ads are bound as AdStdNode. A click is handed to the ad manager for
            // the node's advertiser type, together with the node's own position and the touch data
            // recorded by the ad image view.
            if (object != null && object instanceof AdStdNode) {
                final AdStdNode node = (AdStdNode) object;
                final HomeFeedAdHolder feedTripleHolder = (HomeFeedAdHolder) holder;
                feedTripleHolder.binding.setNode(node);
                feedTripleHolder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Exceptions from the manager lookup or the click are printed and
                            // swallowed, so a failing ad click leaves the list usable.
                            AdManager.getAdManager(context, node.getAdvertiserType()).clickAd(node, node.getPosition(), feedTripleHolder.binding.ivAdPic.getAdStdTouch());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (holder instanceof HomeDiaryWordHolder) {
            // Daily-quote card; a tap opens the quote page only when openDiaryWord's checks on the
            // node and context pass.
            if (object != null && object instanceof NoticeNode) {
                final NoticeNode node = (NoticeNode) object;
                HomeDiaryWordHolder diaryWordHolder = (HomeDiaryWordHolder) holder;
                diaryWordHolder.binding.setNoticeNode(node);
                diaryWordHolder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDiaryWord(node);
                    }
                });
            }
        }
    }

    /**
     * 点击feed流
     */
    private void openFeedNode(HomeFeedNode node, int position) {
        // Nothing happens for a null node, an empty url or a null context. The url is handed to
        // ActionUtil for routing, then a click event is sent whose first attribute uses the node's
        // doc type as the key and its id as the value, followed by tab, user and index attributes.
        if (node != null && !TextUtils.isEmpty(node.getUrl()) && context != null) {
            ActionUtil.goActivity(node.getUrl(), context);
            PinkClickEvent.onEvent(context,
                    context.getResources().getString(R.string.home_feed_click),
                    new AttributeKeyValue(node.getDoc_type(), String.valueOf(node.getId())),
                    new AttributeKeyValue("tab_type", column == null ? "" : column.getType()),
                    new AttributeKeyValue("tab_name", column == null ? "" : column.getName()),
                    new AttributeKeyValue("uid", String.valueOf(UserUtil.getCurrUid())),
                    new AttributeKeyValue("feed_index", String.valueOf(position)));
        }
    }

    /**
     * 设置视频播放
     */
    @SuppressLint({"SetTextI18n"})
    private void setupVideoPlayer(final JzvdStd std, HomeFeedNode node, String feedSource, final HomeVideoHolder holder, final int position) {
        // Does nothing when context or node is null. The thumbnail area is sized to 16:9 of the
        // card width: with a 1080px screen and 30dp = 90px, the width is 990, 990 * 9 is the int
        // 8910, and 8910 / 16.0F = 556.875, truncated to 556.
        if (context != null && node != null) {
            int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30.0F);
            int height = (int) (width * 9 / 16.0F);
            // The helper takes the height before the width.
            XxtBitmapUtil.setViewLay(holder.getBinding().layoutVideoThumb, height, width);
            String videoUrl = node.getVideo();
            // This play event is sent on every bind of a video row and records the video path as
            // stored on the node, before any host prefix is added below.
            PinkClickEvent.onEvent(context,
                    FApplication.appContext.getResources().getString(R.string.home_feed_video_click_play),
                    new AttributeKeyValue("video_url", videoUrl),
                    new AttributeKeyValue("feed_id", String.valueOf(node.getId())),
                    new AttributeKeyValue("uid", String.valueOf(UserUtil.getCurrUid()))
            );
            // For the "video" source the title and content views are always hidden; otherwise each
            // is shown only when its text is non-empty. Both branches set visibility explicitly
            // because recycled rows may carry the state of an earlier item.
            if (feedSource.equals("video")){
                holder.getBinding().tvNewsContent.setVisibility(View.GONE);
                holder.getBinding().tvNewsTitle.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(node.getTitle())) {
                    holder.getBinding().tvNewsTitle.setVisibility(View.GONE);
                } else {
                    holder.getBinding().tvNewsTitle.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(node.getContent())) {
                    holder.getBinding().tvNewsContent.setVisibility(View.GONE);
                } else {
                    holder.getBinding().tvNewsContent.setVisibility(View.VISIBLE);
                }
            }
            // A formatted count equal to "0" hides the counter; any other string is shown with the
            // play-count suffix appended.
            String count = RegularUtil.formatLookCountNumber(node.getView_times());
            if (count.equals("0")){
                std.player_count.setVisibility(View.GONE);
            } else {
                std.player_count.setVisibility(View.VISIBLE);
                std.player_count.setText(count + "次播放");
            }
            if (!TextUtils.isEmpty(videoUrl)) {
                // Paths that do not start with "http", a test that https urls also pass, are
                // treated as relative and prefixed with the media host. For example, a stored
                // "/a/b.mp4" becomes the host followed by "/a/b.mp4".
                if (!videoUrl.startsWith("http")) {
                    videoUrl = "http://media.diary.example" + videoUrl;//只保存了域名外的地址
                }
                // The title is passed to the player only for the "video" source, matching the
                // hidden title view above. The node's first image is always used as the thumbnail,
                // so a video node needs at least one image.
                if (feedSource.equals("video")) {
                    std.setUp(videoUrl, node.getTitle(), 0);
                    Glide.with(context).load(node.getImages().get(0)).into(std.thumbImageView);
                } else {
                    std.setUp(videoUrl, "", 0);
                    Glide.with(context).load(node.getImages().get(0)).into(std.thumbImageView);
                }
                // The listener forwards position and holder only when the player reports state 0,
                // and it is attached only when a video url exists.
                std.setStartListener(new Jzvd.PlayerStartStateListener() {
                    @Override
                    public void listener(int currentState) {
                        if (currentState == 0) {
                            if (playPositionListener != null) {
                                playPositionListener.callback(position, holder);
                            }
                        }
                    }
                });
            } else {
                // With no url the player is still set up with that empty value and given the
                // thumbnail, but no start listener is attached in this branch.
                std.setUp(videoUrl, "", 0);
                Glide.with(context).load(node.getImages().get(0)).into(std.thumbImageView);
            }
        }
    }

    /**
     * 打开新闻【广告】
     */
    private void openNews(final NewsModel model, final int position) {
        // The click is reported through HomeUtils first, for every call and every doc type. For
        // doc type "news" the detail page opens with a source tag chosen from the host activity,
        // and the event name depends on that activity. For "ad" the url opens in an ACTION_VIEW
        // intent. Any other doc type gets only the HomeUtils report.
        HomeUtils.INSTANCE.clickReportForNewsAd(context, model, null);
        if (model != null) {
            if ("news".equals(model.getDoc_type())) {
                if (context instanceof MainActivity) {
                    WebUtils.directToFFNewsDetail((MainActivity) context, model.getId(), "home");
                    // Inside MainActivity, tabs 0 and 1 send different events with different
                    // attribute keys; on any other tab the detail page opens without an event.
                    if (((MainActivity) context).getCurrentTab() == 0) {
                        PinkClickEvent.onEvent(context,
                                context.getResources().getString(R.string.home_feed_click),
                                new AttributeKeyValue("toutiao", String.valueOf(model.getId())),
                                new AttributeKeyValue("uid", String.valueOf(UserUtil.getCurrUid())),
                                new AttributeKeyValue("feed_index", String.valueOf(position)));
                    } else if (((MainActivity) context).getCurrentTab() == 1) {
                        PinkClickEvent.onEvent(context,
                                context.getResources().getString(R.string.toutiao_feed_news_click),
                                new AttributeKeyValue("newsId ", String.valueOf(model.getId())),
                                new AttributeKeyValue("uid ", String.valueOf(MyPeopleNode.getPeopleNode().uid)),
                                new AttributeKeyValue("feed_index", String.valueOf(position)));
                    }
                } else if (context instanceof EarlySignInActivity) {
                    // Each host activity gets its own source tag. The two list and detail
                    // activities share one tag but send different event names.
                    WebUtils.directToFFNewsDetail((EarlySignInActivity) context, model.getId(), "punch");
                    PinkClickEvent.onEvent(context,
                            context.getResources().getString(
                                    R.string.punch_news_click),
                            new AttributeKeyValue("newsId ",
                                    String.valueOf(model.getId())),
                            new AttributeKeyValue("uid ", String
                                    .valueOf(MyPeopleNode.getPeopleNode().uid)));
                } else if (context instanceof MensesActivity) {
                    WebUtils.directToFFNewsDetail((MensesActivity) context, model.getId(), "secret");
                    PinkClickEvent.onEvent(context,
                            context.getResources().getString(
                                    R.string.secret_news_click),
                            new AttributeKeyValue("newsId ",
                                    String.valueOf(model.getId())),
                            new AttributeKeyValue("uid ", String
                                    .valueOf(MyPeopleNode.getPeopleNode().uid)));
                } else if (context instanceof ToutiaoDetialActivity) {
                    WebUtils.directToFFNewsDetail((ToutiaoDetialActivity) context, model.getId(), "toutiaodetial");
                    PinkClickEvent.onEvent(context,
                            context.getResources().getString(
                                    R.string.toutiao_detail_news_click),
                            new AttributeKeyValue("newsId ",
                                    String.valueOf(model.getId())),
                            new AttributeKeyValue("uid ", String
                                    .valueOf(MyPeopleNode.getPeopleNode().uid)));
                } else if (context instanceof ToutiaoListActivity) {
                    WebUtils.directToFFNewsDetail((ToutiaoListActivity) context, model.getId(), "toutiaodetial");
                    PinkClickEvent.onEvent(context,
                            context.getResources().getString(
                                    R.string.toutiao_feed_news_click),
                            new AttributeKeyValue("newsId ",
                                    String.valueOf(model.getId())),
                            new AttributeKeyValue("uid ", String
                                    .valueOf(MyPeopleNode.getPeopleNode().uid)));
                }
            } else if ("ad".equals(model.getDoc_type())) {
                // An empty url does nothing. The report runs only after startActivity returns, so
                // when no app can handle the intent the exception is printed and no ad click is
                // recorded.
                if (!TextUtils.isEmpty(model.getUrl())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl()));
                        context.startActivity(intent);
                        reportToutiaoAdClick(model.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 打开每日语录页面
     */
    private void openDiaryWord(NoticeNode node) {
        // Requires an Activity context and a node that passes isValidDiaryWord. The node travels
        // in the intent as an extra, so NoticeNode must be Parcelable or Serializable; it goes
        // alongside a flag of 0. The event is sent after the activity has been started.
        if (node != null && node.isValidDiaryWord() && context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent();
            intent.putExtra("flag", 0);
            intent.putExtra("noticeNode", node);
            intent.setClass(activity, DiaryWordActivity.class);
            activity.startActivity(intent);
            PinkClickEvent.onEvent(context,
                    context.getResources().getString(
                            R.string.home_daily_proverbs_btn));
        }
    }

    /**
     * 打开zm广告
     */
    private void openZmAd(NewsAndZMAdNode node) {
        // The whole method sits in one try block. The HomeUtils report runs first, whatever the
        // context type, then the landing url is read from the first material of the first ad. A
        // null response, an empty ads or materials list, or an intent no app can handle all end in
        // the catch, skipping navigation and the ad-click report.
        try {
            HomeUtils.INSTANCE.clickReportForNewsAd(context, node.getToutiao(), node.getZmengResponseInfo());
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                ZMAdModel model = node.getZmengResponseInfo();
                String url = model.getAds().get(0).getMaterialMetas().get(0).getLandingUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                    reportToutiaoAdClick(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks an ad-click event name from the host activity class and, for MainActivity, from its
     * current tab, 0 or 1. Any other context or tab sends nothing. The url is recorded under the
     * "action" key together with the user id.
     */
    private void reportToutiaoAdClick(String url) {
        if (context instanceof MainActivity) {
            if (((MainActivity) context).getCurrentTab() == 0) {
                PinkClickEvent.onEvent(context,
                        context.getResources().getString(R.string.home_feed_toutiao_ad_click),
                        new AttributeKeyValue("action", url),
                        new AttributeKeyValue("uid", String.valueOf(MyPeopleNode.getPeopleNode().getUid())));
            } else if (((MainActivity) context).getCurrentTab() == 1) {
                PinkClickEvent.onEvent(context,
                        context.getResources().getString(R.string.toutiao_feed_ad_click),
                        new AttributeKeyValue("action", url),
                        new AttributeKeyValue("uid", String.valueOf(MyPeopleNode.getPeopleNode().getUid())));
            }
        } else if (context instanceof EarlySignInActivity) {
            PinkClickEvent.onEvent(context,
                    context.getResources().getString(
                            R.string.punch_toutiao_ad_click),
                    new AttributeKeyValue("action", url),
                    new AttributeKeyValue("uid ", String
                            .valueOf(MyPeopleNode.getPeopleNode().uid)));
        } else if (context instanceof MensesActivity) {
            PinkClickEvent.onEvent(context,
                    context.getResources().getString(
                            R.string.secret_toutiao_ad_click),
                    new AttributeKeyValue("action", url),
                    new AttributeKeyValue("uid ", String
                            .valueOf(MyPeopleNode.getPeopleNode().uid)));
        } else if (context instanceof ToutiaoDetialActivity) {
            PinkClickEvent.onEvent(context,
                    context.getResources().getString(
                            R.string.toutiao_detail_ad_click),
                    new AttributeKeyValue("action", url),
                    new AttributeKeyValue("uid ", String
                            .valueOf(MyPeopleNode.getPeopleNode().uid)));
        } else if (context instanceof ToutiaoListActivity) {
            PinkClickEvent.onEvent(context,
                    context.getResources().getString(
                            R.string.toutiao_feed_ad_click),
                    new AttributeKeyValue("action", url),
                    new AttributeKeyValue("uid", String
                            .valueOf(MyPeopleNode.getPeopleNode().getUid())));
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object object = this.data.get(position);
        if (object == null) {
            return feedSingleType;
        } else if (object instanceof HomeFeedNode) {
            HomeFeedNode node = (HomeFeedNode) object;
            if (node.isPureVideoFeed()) return videoFeedType;
            return node.isSingle() ? feedSingleType : feedTripleType;
        } else if (object instanceof NewsModel) {
            // Type "triple" and "bigpic" each pick their own layout; any other value, including
            // null, uses the single layout.
            NewsModel model = (NewsModel) object;
            //如果是三图式的
            if ("triple".equals(model.getType())) {
                return newsTripleType;
            } else if ("bigpic".equals(model.getType())) {
                return newsBigpicType;
            } else {
                return newsSingleType;
            }
        } else if (object instanceof NewsAndZMAdNode) {
            NewsAndZMAdNode node = (NewsAndZMAdNode) object;
            List<String> addresssUrls = node.getAdImageSrcs();
            //非三图类型或图片不足三张时按单图描画
            boolean result = node.getToutiao() != null && !"triple".equals(node.getToutiao().getType());
            result = result || addresssUrls == null || addresssUrls.size() < 3;
            return result ? zmAdType : zmAdTripleType;
        } else if (object instanceof AdStdNode) {
            return feedAdType;
        } else if (object instanceof NoticeNode) {
            return diaryWordType;
        }
        return feedSingleType;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Each holder wraps one generated binding and passes its root view to ViewHolder. The adapter
     * reads the private binding field directly, which the enclosing class is allowed to do.
     */
    public static class FeedHolder extends RecyclerView.ViewHolder {
        private ItemHomeFeedBinding binding;

        public FeedHolder(ItemHomeFeedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemHomeFeedBinding getBinding() {
            return binding;
        }
    }

    /**
     * Also handed out through WhichVideoPlayPositionListener, so the host reaches the player views
     * through getBinding.
     */
    public static class HomeVideoHolder extends RecyclerView.ViewHolder {
        private ItemHomeFeedVideoBinding binding;

        public HomeVideoHolder(ItemHomeFeedVideoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemHomeFeedVideoBinding getBinding() {
            return binding;
        }
    }


    /**
     * Holder for feed nodes that are neither pure video nor single.
     */
    public static class FeedTripleHolder extends RecyclerView.ViewHolder {
        private ItemHomeFeedTripleBinding binding;

        public FeedTripleHolder(ItemHomeFeedTripleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemHomeFeedTripleBinding getBinding() {
            return binding;
        }
    }

    /**
     * Holder for news models whose type is neither "triple" nor "bigpic".
     */
    public static class NewsSingleHolder extends RecyclerView.ViewHolder {
        private ItemHomeNewsBinding binding;

        public NewsSingleHolder(ItemHomeNewsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemHomeNewsBinding getBinding() {
            return binding;
        }
    }

    /**
     * Holder for news models of type "bigpic".
     */
    public static class NewsBigpicHolder extends RecyclerView.ViewHolder {
        private ItemHomeNewsBigpicBinding binding;

        public NewsBigpicHolder(ItemHomeNewsBigpicBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemHomeNewsBigpicBinding getBinding() {
            return binding;
        }
    }

    /**
     * Holder for news models of type "triple".
     */
    public static class NewsTripleHolder extends RecyclerView.ViewHolder {
        private ItemHomeNewsTripleBinding binding;

        public NewsTripleHolder(ItemHomeNewsTripleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemHomeNewsTripleBinding getBinding() {
            return binding;
        }
    }

    /**
     * Holder for zm ad nodes drawn with a single image.
     */
    public static class ZmAdHolder extends RecyclerView.ViewHolder {
        private ItemHomeZmAdBinding binding;

        public ZmAdHolder(ItemHomeZmAdBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemHomeZmAdBinding getBinding() {
            return binding;
        }
    }

    /**
     * Holder for zm ad nodes with no news part or a "triple" one, and at least three image urls.
     */
    public static class ZmAdTripleHolder extends RecyclerView.ViewHolder {
        private ItemHomeZmAdTripleBinding binding;

        public ZmAdTripleHolder(ItemHomeZmAdTripleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemHomeZmAdTripleBinding getBinding() {
            return binding;
        }
    }

    /**
     * Its ad image height is fixed once at creation in onCreateViewHolder, and its image view
     * supplies the touch data passed on an ad click.
     */
    public static class HomeFeedAdHolder extends RecyclerView.ViewHolder {
        private ItemHomeFeedAdBinding binding;

        public HomeFeedAdHolder(ItemHomeFeedAdBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemHomeFeedAdBinding getBinding() {
            return binding;
        }
    }

    /**
     * Holder for the daily-quote card bound from a NoticeNode.
     */
    public static class HomeDiaryWordHolder extends RecyclerView.ViewHolder {
        private ItemHomeDiaryWordBinding binding;

        public HomeDiaryWordHolder(ItemHomeDiaryWordBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemHomeDiaryWordBinding getBinding() {
            return binding;
        }
    }

}
