/*
 * Binds a HomeFeedNode to a news row with a title, content, source, reply count, a first-image
 * thumbnail and a container layout. setFeed or setVariable stores the node, sets dirty bit 0x1 and
 * requests a rebind. executeBindings copies and clears mDirtyFlags and reads every field once,
 * using defaults for a null feed. It then works out the thumbnail's visibility in three gated
 * steps and applies every value in one final block. Text views hide when their text is empty, the
 * reply views hide when the comment count is not positive, and the container's visibility and top
 * margin follow isPureHomeFeed.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.home.model.HomeFeedNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.databinding.HomeBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class ItemHomeFeedBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final RoundCornerImageView ivNewsPic;
    public final TextView tvCome;
    public final TextView tvFrom;
    public final TextView tvNewsContent;
    public final TextView tvNewsTitle;
    public final TextView tvReply;
    public final TextView tvReplyNum;
    private HomeFeedNode mFeed;
    private final RelativeLayout rlContainer;
    /**
     * 0x1 means the feed changed and 0x2 means a full invalidation. The starting value of -1 is
     * replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ItemHomeFeedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are eight slots: 0 the container, 1 title, 2 content, 3 thumbnail, 4 tvCome, 5
        // tvFrom, 6 tvReply and 7 tvReplyNum. Every tag is reset to null after the lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivNewsPic = (RoundCornerImageView) bindings[3];
        this.ivNewsPic.setTag(null);
        this.rlContainer = (RelativeLayout) bindings[0];
        this.rlContainer.setTag(null);
        this.tvCome = (TextView) bindings[4];
        this.tvCome.setTag(null);
        this.tvFrom = (TextView) bindings[5];
        this.tvFrom.setTag(null);
        this.tvNewsContent = (TextView) bindings[2];
        this.tvNewsContent.setTag(null);
        this.tvNewsTitle = (TextView) bindings[1];
        this.tvNewsTitle.setTag(null);
        this.tvReply = (TextView) bindings[6];
        this.tvReply.setTag(null);
        this.tvReplyNum = (TextView) bindings[7];
        this.tvReplyNum.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 rather than ORing drops branch bits left from an earlier pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only this variable id binds. Any other id returns false to signal that it was not
            // handled.
            case 27:
                setFeed((HomeFeedNode) variable);
                return true;
        }
        return false;
    }

    public void setFeed(HomeFeedNode Feed) {
        // Only the dirty bit is guarded by the lock. The field itself is read after
        // executeBindings has taken its snapshot.
        this.mFeed = Feed;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public HomeFeedNode getFeed() {
        return mFeed;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so only setFeed and invalidateAll lead to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot-and-clear happens under one lock, so a setFeed arriving during the pass
            // sets new bits and triggers another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<String> feedImages = null;
        boolean feedSingle = false;
        HomeFeedNode feed = mFeed;
        // These locals have no initial values. Java's definite-assignment rule is why the else
        // branch further down must give each of them a value, even though nothing is applied on
        // that path.
        int feedCommentTimesGt0ViewVISIBLEViewGONE;
        int feedPureHomeFeedViewVISIBLEViewGONE;
        int textUtilsIsEmptyFeedSourceViewGONEViewVISIBLE;
        java.lang.String feedSource;
        float[] feedItemPadding;
        java.lang.String feedTitle;
        int feedPureHomeFeedInt15Int0;
        java.lang.String stringValueOfFeedCommentTimes;
        int textUtilsIsEmptyFeedTitleViewGONEViewVISIBLE;
        int textUtilsIsEmptyFeedContentViewGONEViewVISIBLE;
        java.lang.String feedContent;
        java.lang.String feedImagesIndex0;

        if ((dirtyFlags & 0x3L) != 0) {
                boolean feedPureHomeFeed;
                int feedCommentTimes;
                // Every field read happens only for a non-null feed. A null feed falls back to
                // false, null and 0, while feedImages and feedSingle keep their null and false
                // starting values.
                if (feed != null) {
                    // read feed.images
                    feedImages = feed.getImages();
                    // read feed.comment_times
                    feedCommentTimes = feed.getComment_times();
                    // read feed.isSingle()
                    feedSingle = feed.isSingle();
                    // read feed.content
                    feedContent = feed.getContent();
                    // read feed.title
                    feedTitle = feed.getTitle();
                    // read feed.source
                    feedSource = feed.getSource();
                    // read feed.isPureHomeFeed()
                    feedPureHomeFeed = feed.isPureHomeFeed();
                }
                else {
                    feedPureHomeFeed = false;
                    feedTitle = null;
                    feedContent = null;
                    feedCommentTimes = 0;
                    feedSource = null;
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(feedSingle) {
                        // 0x8000 marks a single feed and is the bit that later lets
                        // Util.listIsValid run. 0x4000 marks a feed that is not single.
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // These two pairs only record which way isPureHomeFeed went.
                if(feedPureHomeFeed) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x10000L;
                }
            }

                // read HomeFeedNode.getItemPadding(feed)
                feedItemPadding = HomeFeedNode.getItemPadding(feed);
                // read feed.images != null ? feed.images[0] : null
                feedImagesIndex0 = ((feedImages) != (null) ? getFromList(feedImages, 0) : null);
                // read String.valueOf(feed.comment_times)
                stringValueOfFeedCommentTimes = java.lang.String.valueOf(feedCommentTimes);
                // read feed.comment_times > 0
                boolean feedCommentTimesGt0 = (feedCommentTimes) > (0);
                // TextUtils.isEmpty treats null and "" alike, so a null feed hides the content,
                // title and source views. Whitespace-only text has non-zero length and is not
                // treated as empty.
                boolean textUtilsIsEmptyFeedContent = TextUtils.isEmpty(feedContent);
                boolean textUtilsIsEmptyFeedTitle = TextUtils.isEmpty(feedTitle);
                boolean textUtilsIsEmptyFeedSource = TextUtils.isEmpty(feedSource);
                // read feedPureHomeFeed ? 15 : 0
                feedPureHomeFeedInt15Int0 = ((feedPureHomeFeed) ? (15) : (0));
                // read feedPureHomeFeed ? View.VISIBLE : View.GONE
                feedPureHomeFeedViewVISIBLEViewGONE = ((feedPureHomeFeed) ? (View.VISIBLE) : (View.GONE));
            // Example: comment_times of 3 gives tvReplyNum the text "3" and makes both reply views
            // VISIBLE. A count of 0, including the null-feed default, still sets the text to "0"
            // but hides both views.
            if ((dirtyFlags & 0x3L) != 0) {
                if(feedCommentTimesGt0) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(textUtilsIsEmptyFeedContent) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // The remaining branch bits record the outcome of the title and source emptiness
            // tests.
            if ((dirtyFlags & 0x3L) != 0) {
                if(textUtilsIsEmptyFeedTitle) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(textUtilsIsEmptyFeedSource) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }

                // read feedCommentTimesGt0 ? View.VISIBLE : View.GONE
                feedCommentTimesGt0ViewVISIBLEViewGONE = ((feedCommentTimesGt0) ? (View.VISIBLE) : (View.GONE));
                // read TextUtils.isEmpty(feed.source) ? View.GONE : View.VISIBLE
                textUtilsIsEmptyFeedSourceViewGONEViewVISIBLE = ((textUtilsIsEmptyFeedSource) ? (View.GONE) : (View.VISIBLE));
                // read TextUtils.isEmpty(feed.title) ? View.GONE : View.VISIBLE
                textUtilsIsEmptyFeedTitleViewGONEViewVISIBLE = ((textUtilsIsEmptyFeedTitle) ? (View.GONE) : (View.VISIBLE));
                // read TextUtils.isEmpty(feed.content) ? View.GONE : View.VISIBLE
                textUtilsIsEmptyFeedContentViewGONEViewVISIBLE = ((textUtilsIsEmptyFeedContent) ? (View.GONE) : (View.VISIBLE));
        }
        else {
                // This path is reached only when neither 0x1 nor 0x2 is set. The final apply block
                // is skipped as well, so none of these placeholder values ever reaches a view.
                feedSingle = false;
                feedCommentTimesGt0ViewVISIBLEViewGONE = 0;
                feedSource = null;
                feedPureHomeFeedInt15Int0 = 0;
                stringValueOfFeedCommentTimes = null;
                textUtilsIsEmptyFeedContentViewGONEViewVISIBLE = 0;
                textUtilsIsEmptyFeedTitleViewGONEViewVISIBLE = 0;
                feedTitle = null;
                feedContent = null;
                feedPureHomeFeedViewVISIBLEViewGONE = 0;
                feedItemPadding = null;
                feedImages = null;
                feedImagesIndex0 = null;
                textUtilsIsEmptyFeedSourceViewGONEViewVISIBLE = 0;
        }

        boolean utilListIsValidFeedImagesFeedSingle;

        // 0x8000 is present only when feedSingle was true, so listIsValid runs only for single
        // feeds. In every other case the result starts out false.
        if ((dirtyFlags & 0x8000L) != 0) {
                // read Util.listIsValid(feed.images)
                utilListIsValidFeedImagesFeedSingle = Util.listIsValid(feedImages);
        }
        else {
                utilListIsValidFeedImagesFeedSingle = false;
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // read feedSingle ? Util.listIsValid(feed.images) : false
                if (!feedSingle) {
                    // For a feed that is not single, the result is forced to false even if an
                    // earlier step produced another value. This keeps the thumbnail tied to single
                    // feeds.
                    utilListIsValidFeedImagesFeedSingle = false;
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(utilListIsValidFeedImagesFeedSingle) {
                        // 0x2000 is set only when the feed is single and its image list passes
                        // listIsValid. It gates the emptiness test on the first image that
                        // follows.
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        else {
                utilListIsValidFeedImagesFeedSingle = false;
        }

        boolean feedImagesIndex0NotEmpty;

        // This tests the string at index 0, not the list itself. A valid list whose first entry is
        // null or "" still hides the thumbnail.
        if ((dirtyFlags & 0x2000L) != 0) {
                // read !TextUtils.isEmpty(feed.images[0])
                feedImagesIndex0NotEmpty = !TextUtils.isEmpty(feedImagesIndex0);
        }
        else {
                feedImagesIndex0NotEmpty = false;
        }

        int ivNewsPicAndroidVisibilityFeedImagesFeedSingleFeedImagesIndex0;

        if ((dirtyFlags & 0x3L) != 0) {

                // read the first image is shown only for a single feed with a valid, non-empty image list
                if (!utilListIsValidFeedImagesFeedSingle) {
                    feedImagesIndex0NotEmpty = false;
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(feedImagesIndex0NotEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // Worked cases: a single feed whose valid list starts with "a.jpg" gives VISIBLE.
                // A feed that is not single, a list that fails listIsValid, or an empty first
                // entry each give GONE.
                ivNewsPicAndroidVisibilityFeedImagesFeedSingleFeedImagesIndex0 = ((feedImagesIndex0NotEmpty) ? (View.VISIBLE) : (View.GONE));
        }
        else {
                // This placeholder is only used on the path where nothing is applied.
                ivNewsPicAndroidVisibilityFeedImagesFeedSingleFeedImagesIndex0 = 0;
        }
        // The first image URL is handed to the loader even when the thumbnail is GONE. tvCome
        // shares tvFrom's source-based visibility. The container is VISIBLE with top margin 15
        // only when isPureHomeFeed is true, and in every case it gets the padding array from
        // HomeFeedNode.getItemPadding(feed).
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivNewsPic.setVisibility(ivNewsPicAndroidVisibilityFeedImagesFeedSingleFeedImagesIndex0);
            ImageViewBindingAdapter.loadNetworkImageAdjustOOM(this.ivNewsPic, feedImagesIndex0);
            this.rlContainer.setVisibility(feedPureHomeFeedViewVISIBLEViewGONE);
            CommonBindingAdapter.setPaddingArray(this.rlContainer, feedItemPadding);
            HomeBindingAdapter.setMarginTop(this.rlContainer, feedPureHomeFeedInt15Int0);
            this.tvCome.setVisibility(textUtilsIsEmptyFeedSourceViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvFrom, feedSource);
            this.tvFrom.setVisibility(textUtilsIsEmptyFeedSourceViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvNewsContent, feedContent);
            this.tvNewsContent.setVisibility(textUtilsIsEmptyFeedContentViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvNewsTitle, feedTitle);
            this.tvNewsTitle.setVisibility(textUtilsIsEmptyFeedTitleViewGONEViewVISIBLE);
            this.tvReply.setVisibility(feedCommentTimesGt0ViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.tvReplyNum, stringValueOfFeedCommentTimes);
            this.tvReplyNum.setVisibility(feedCommentTimesGt0ViewVISIBLEViewGONE);
        }
    }


    /**
     * The overloads without a component fall back to DataBindingUtil's default component.
     */
    public static ItemHomeFeedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeFeedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemHomeFeedBinding)DataBindingUtil.inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.item_home_feed, root, attachToRoot, bindingComponent);
    }
    public static ItemHomeFeedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then hands the root to bind so its tag is
     * checked.
     */
    public static ItemHomeFeedBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.item_home_feed, null, false), bindingComponent);
    }
    public static ItemHomeFeedBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeFeedBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's tag string. Any other tag, or no tag, makes bind
        // throw a RuntimeException that includes the tag.
        if (!"layout/item_home_feed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeFeedBinding(bindingComponent, view);
    }
}
