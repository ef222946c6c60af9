/*
 * Feeds the discover screen's RecyclerView with three kinds of rows: card groups shown as a nested
 * non-scrolling list or grid, an anonymous-post pager, and an ad banner. getItemViewType picks the
 * kind from each item, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it in. Binding keeps references to the last anonymous pager, the ad image and every card-group
 * list, so updateAnonymous, refreshAnonymous, refreshAd and changeSkin can act on rows that are
 * already shown. Ads are loaded through AdManager, and the last touch reported by the ad image is
 * kept for click reporting.
 */
package calnofen.xiaoxiaotu.com.advance.ui.sns.discover.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.AnonymousViewPager;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.adapter.MineCardGridAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.adapter.MineCardRowAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCardGroup;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.ad.MoveCoordinateImageView;

public class DiscoverAdapter extends BaseAdapter<Object> {

    /**
     * An item equal to this string is laid out as the ad row instead of a card group.
     */
    public static final String DISCOVER_CENTER_MARK = "discover_center_mark";

    /**
     * These codes must match the literals 0, 1 and 2 that getItemViewType returns.
     */
    private final int normalType = 0;
    private final int anonymousType = 1;
    private final int adType = 2;

    /**
     * Filled in the constructor; index 0 is passed to the grid adapters as the screen width.
     */
    private int[] screenSize = null;
    private SkinResourceUtil skinUtil = null;

    private int commentNum;
    /**
     * Null until an anonymous row is bound, then the pager of the most recently bound one.
     */
    private AnonymousViewPager anonymousPager;

    /**
     * Maps each bound card-group list to the skin resource name that changeSkin applies to it;
     * rebinding the same view overwrites its entry.
     */
    private Map<Object, String> skinTagMap = new HashMap<>();

    /**
     * The most recently bound ad view, reloaded by refreshAd.
     */
    private MoveCoordinateImageView adImage;

    public DiscoverAdapter(Context context) {
        super(context);
        skinUtil = new SkinResourceUtil(context);
        screenSize = ScreenUtils.getScreenWidthHeight(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 or 2 gets the card-group layout.
        if (viewType == anonymousType) {
            View v = inflater.inflate(R.layout.discover_anonymous_item, null);
            return new AnonymousViewHolder(v);
        } else if (viewType == adType) {
            View v = inflater.inflate(R.layout.item_gift_ad, null);
            return new AdViewHolder(v);
        } else {
            View itemView = inflater.inflate(R.layout.item_row_card_group, null);
            CardGroupViewHolder holder = new CardGroupViewHolder(itemView);
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        if (object instanceof MineCardGroup) {
            MineCardGroup group = (MineCardGroup) getItem(position);
            // A group counts as the anonymous row only when it holds exactly one non-null card
            // whose id is "anonymoushot"; a group of two cards that includes that id stays type 0.
            if (group != null && group.getGroup() != null && group.getGroup().size() == 1 && group.getGroup().get(0) != null) {
                if ("anonymoushot".equals(group.getGroup().get(0).getId())) {
                    return 1;
                }
            }
        } else if (object instanceof String) {
            String adMarkString = (String) object;
            // Any other string falls through to type 0.
            if (DISCOVER_CENTER_MARK.equals(adMarkString)) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof CardGroupViewHolder) {
            CardGroupViewHolder cardGroupViewHolder = (CardGroupViewHolder) holder;
            Object object = getItem(position);

            if (object instanceof MineCardGroup) {
                MineCardGroup cardGroup = (MineCardGroup) object;
                if (context == null || cardGroup == null) {
                    return;
                }

                EnumConst.CardType cardType = cardGroup.getCardType();
                // Picks the day or night background from the stored skin setting when the row is
                // bound.
                if (SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false)) {
                    cardGroupViewHolder.recyclerView.setBackground(context.getResources().getDrawable(R.drawable.mine_top_bg_night));
                } else {
                    cardGroupViewHolder.recyclerView.setBackground(context.getResources().getDrawable(R.drawable.mine_top_bg_day));
                }
                // Registered so later skin changes can restyle this list without rebinding it.
                skinTagMap.put(cardGroupViewHolder.recyclerView, "mine_top_bg_day");

                // A card type other than GRID, GENERAL or MATTS gets only the background; no
                // layout manager or adapter is set here.
                if (cardType == EnumConst.CardType.GRID) {
                    MineCardGridAdapter mineCardGridAdapter = new MineCardGridAdapter(context, cardGroup.getGroup(), screenSize[0]);
                    // Four columns, with scrolling turned off in both directions so the nested
                    // list never scrolls by itself.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4) {

                        @Override
                        public boolean canScrollVertically() {
                            //禁止RecyclerView滚动
                            return false;
                        }

                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }
                    };
                    cardGroupViewHolder.recyclerView.setLayoutManager(gridLayoutManager);
                    cardGroupViewHolder.recyclerView.setAdapter(mineCardGridAdapter);
                } else if (cardType == EnumConst.CardType.GENERAL) {
                    MineCardRowAdapter mineCardRowAdapter = new MineCardRowAdapter(context, cardGroup.getGroup(), 0, null);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }

                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }
                    };
                    cardGroupViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
                    cardGroupViewHolder.recyclerView.setAdapter(mineCardRowAdapter);
                } else if (cardType == EnumConst.CardType.MATTS) {
                    MineCardMattsAdapter mineCardMattsAdapter = new MineCardMattsAdapter(context, cardGroup.getGroup(), screenSize[0]);

                    // Uses the adapter's own spanCount of 2, which its cell widths are also
                    // divided by.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, MineCardMattsAdapter.spanCount) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }

                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }
                    };
                    cardGroupViewHolder.recyclerView.setLayoutManager(gridLayoutManager);
                    cardGroupViewHolder.recyclerView.setAdapter(mineCardMattsAdapter);
                }
            }
        } else if (holder instanceof AnonymousViewHolder) {
            Object object = getItem(position);

            if (object instanceof MineCardGroup) {
                // Index 0 exists because getItemViewType only returns the anonymous type for a
                // single-card group.
                MineCard anonymousCard = ((MineCardGroup) object).getGroup().get(0);
                AnonymousViewHolder anonymousViewHolder = (AnonymousViewHolder) holder;
                anonymousViewHolder.pager.setTopView(anonymousCard.getImage(), anonymousCard.getTitle(), anonymousCard.getEvent());
                // Kept so updateAnonymous, refreshAnonymous and changeSkin can reach the pager
                // later.
                anonymousPager = anonymousViewHolder.pager;
            }
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            adImage = adViewHolder.adView;
            // A new ad load runs on every bind of the ad row.
            loadAd(adViewHolder.adView);
        }
    }

    /**
     * Passes the new comment count to the pager, then asks the list to redraw the anonymous row.
     * Nothing happens before an anonymous row has been bound.
     */
    public void updateAnonymous(int number) {
        if (anonymousPager != null) {
            anonymousPager.updateCommentTimes(number);
            int itemCount = getItemCount();
            if (itemCount > 0) {
                for (int i = 0; i < itemCount; i++) {
                    // Stops at the first anonymous row; for example, with items [group, ad,
                    // anonymous], only position 2 is notified.
                    if (getItemViewType(i) == anonymousType) {
                        notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    public void refreshAnonymous() {
        if (anonymousPager != null) {
            anonymousPager.initData();
        }
    }

    public void refreshAd() {
        if (adImage != null) {
            loadAd(adImage);
        }
    }

    /**
     * The day/night state is updated before the skin is applied to the registered views, so
     * changeSkin sees the current mode.
     */
    public void changeSkin() {
        skinUtil.updateDayNight();
        skinUtil.changeSkin(skinTagMap);

        if (anonymousPager != null) {
            anonymousPager.updateSkin();
        }
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }


    class CardGroupViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public CardGroupViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

    class AnonymousViewHolder extends RecyclerView.ViewHolder {

        AnonymousViewPager pager;

        AnonymousViewHolder(View itemView) {
            super(itemView);
            pager = (AnonymousViewPager) itemView.findViewById(R.id.anonymous_view);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {

        MoveCoordinateImageView adView;

        AdViewHolder(View itemView) {
            super(itemView);
            adView = (MoveCoordinateImageView) itemView.findViewById(R.id.ivAd);
        }
    }

    /**
     * The touch last reported by the ad image, passed to clickAd on each tap; it stays null until
     * a touch is reported.
     */
    private AdStdTouch lastTouch;

    /**
     * Requests the DISCOVER_CENTER ad and, on success, shows, sizes and wires imageView; on
     * failure the view is hidden.
     */
    private void loadAd(final MoveCoordinateImageView imageView) {
        if (imageView == null) {
            return;
        }
        try {
            AdManager.getInstance(context).loadAds(EnumConst.AdPosition.DISCOVER_CENTER.getCode(), new NetCallbacks.LoadResultCallback() {
                @Override
                public void report(boolean isSuccess, Object object) {
                    showAd(isSuccess, (AdStdNode) object);
                }

                public void showAd(boolean isSuccess, final AdStdNode node) {
                    // Returns before displayReport, so an impression is reported only for an ad
                    // that is shown.
                    if (!isSuccess) {
                        imageView.setVisibility(View.GONE);
                        return;
                    }

                    imageView.setVisibility(View.VISIBLE);
                    AdManager.getInstance(context).displayReport(node);

                    int screenWidth = ScreenUtils.getScreenWidth(context);
                    // height/width ratio of the ad image
                    float float_ = 0.21333334F;
                    // For a 1080 px wide screen, 1080 × 0.21333334 = 230.4, rounded to a height of
                    // 230 px.
                    int height = Math.round(screenWidth * float_);
                    XxtBitmapUtil.setViewLay(imageView, height, screenWidth);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads lastTouch when the tap happens, not when the ad is bound.
                            AdManager.getInstance(context).clickAd(node, lastTouch);
                        }
                    });
                    imageView.setOnClickCoordinateListener(new MoveCoordinateImageView.OnClickCoordinateListener() {
                        @Override
                        public void getClickCoordinate(AdStdTouch touch) {
                            lastTouch = touch;
                        }
                    });

                    // Loaded last, after the view is sized and its listeners are set.
                    GlideImageLoader.create(imageView).loadImageNoPlaceholder(node.getAdImgUrl());
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the load are printed and swallowed, and the view is
            // left as it was.
            e.printStackTrace();
        }
    }
}
