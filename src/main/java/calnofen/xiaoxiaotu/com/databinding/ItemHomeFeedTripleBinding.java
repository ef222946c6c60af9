/*
 * Binds one HomeFeedNode onto a news-feed row that shows a title, body text, up to three network
 * images, a source line and a reply count. setFeed and invalidateAll mark bits in mDirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits under the object lock,
 * derives every text and visibility from the current feed, and pushes them to the views in one
 * pass. The static inflate and bind methods build the binding from the item_home_feed_triple
 * layout, and bind rejects any view whose root tag names a different layout.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.HomeFeedNode;
import calnofen.xiaoxiaotu.com.advance.util.databinding.HomeBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class ItemHomeFeedTripleBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  // views
  public final RoundCornerImageView ivNewsPic1;
  public final RoundCornerImageView ivNewsPic2;
  public final RoundCornerImageView ivNewsPic3;
  public final LinearLayout llImages;
  private final RelativeLayout rootLayout;
  public final TextView tvCome;
  public final TextView tvFrom;
  public final TextView tvNewsContent;
  public final TextView tvNewsTitle;
  public final TextView tvReply;
  public final TextView tvReplyNum;
  // variables
  private HomeFeedNode feed;
  /**
   * Bit 0x1 means the feed was replaced and bit 0x2 means a full invalidation. executeBindings
   * touches the views only when one of them (mask 0x3) is set. The field starts at -1 until the
   * constructor's invalidateAll narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public ItemHomeFeedTripleBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // mapBindings fills 11 slots, one per bound view, with slot 0 as the root, and the casts below
    // depend on that slot order. Each view's binding tag is cleared once the view has been
    // located.
    final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
    this.ivNewsPic1 = (RoundCornerImageView) bindings[4];
    this.ivNewsPic1.setTag(null);
    this.ivNewsPic2 = (RoundCornerImageView) bindings[5];
    this.ivNewsPic2.setTag(null);
    this.ivNewsPic3 = (RoundCornerImageView) bindings[6];
    this.ivNewsPic3.setTag(null);
    this.llImages = (LinearLayout) bindings[3];
    this.llImages.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvCome = (TextView) bindings[7];
    this.tvCome.setTag(null);
    this.tvFrom = (TextView) bindings[8];
    this.tvFrom.setTag(null);
    this.tvNewsContent = (TextView) bindings[2];
    this.tvNewsContent.setTag(null);
    this.tvNewsTitle = (TextView) bindings[1];
    this.tvNewsTitle.setTag(null);
    this.tvReply = (TextView) bindings[9];
    this.tvReply.setTag(null);
    this.tvReplyNum = (TextView) bindings[10];
    this.tvReplyNum.setTag(null);
    // setRootTag ties this binding to the root view, and invalidateAll schedules the first bind.
    // Until setFeed is called the row binds a null feed: texts are null, the count reads "0", and
    // rootLayout is GONE because isPureHomeFeed defaults to false.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is a plain assignment rather than an OR, so a pending 0x1 bit is dropped. That is
        // harmless because 0x2 alone also passes every 0x3 check.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true right after construction, since invalidateAll leaves 0x2 set, and stays true
      // until executeBindings clears the flags.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    switch (variableId) {
      // Only id 27 is accepted, the same id setFeed passes to notifyPropertyChanged. Any other id
      // returns false and changes nothing, and a value that is not a HomeFeedNode fails the cast.
      case 27 :
        setFeed((HomeFeedNode) variable);
        return true;
      default :
        variableSet = false;
    }
    return variableSet;
  }

  /**
   * The dirty bit is OR-ed in, so a pending full invalidation is kept. executeBindings reads
   * this.feed when it runs, so it binds whichever feed was set last.
   */
  public void setFeed(HomeFeedNode feed) {
    this.feed = feed;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }
  public HomeFeedNode getFeed() {
    return this.feed;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable field is registered, so edits made inside an existing HomeFeedNode never
    // trigger a rebind; setFeed must be called again.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags under the lock means a setFeed that arrives during the bind
      // sets fresh bits for the next pass instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String feedCommentTimesString = null;
    int feedMarginTop = 0;
    java.lang.String feedContent = null;
    HomeFeedNode feed = this.feed;
    java.lang.String feedTitle = null;
    java.lang.String feedSource = null;
    int sourceVisibility = 0;
    java.lang.String feedImage1 = null;
    int ivNewsPic1Visibility = 0;
    int ivNewsPic2Visibility = 0;
    int ivNewsPic3Visibility = 0;
    float[] feedItemPadding = null;
    int tvReplyVisibility = 0;
    int contentVisibility = 0;
    int tvNewsTitleVisibility = 0;
    java.lang.String feedImage0 = null;
    int llImagesVisibility = 0;
    java.lang.String feedImage2 = null;
    int rootLayoutVisibility = 0;

    // Every value below comes from the local copy of this.feed. With a null feed all reads are
    // skipped, and the defaults (null strings, count 0, false flags) flow through to the views.
    if ((dirtyFlags & 0x3L) != 0) {
            boolean feedIsPureHomeFeed = false;
            boolean feedIsSingle = false;
            int feedCommentTimes = 0;
            List<java.lang.String> feedImages = null;

            if (feed != null) {
                // read feed.images
                feedImages = feed.getImages();
                // read feed.comment_times
                feedCommentTimes = feed.getComment_times();
                // read feed.isSingle()
                feedIsSingle = feed.isSingle();
                // read feed.content
                feedContent = feed.getContent();
                // read feed.title
                feedTitle = feed.getTitle();
                // read feed.source
                feedSource = feed.getSource();
                // read feed.isPureHomeFeed()
                feedIsPureHomeFeed = feed.isPureHomeFeed();
            }


            // isSingle hides the whole llImages strip no matter how many URLs exist, but each
            // picture's own visibility is still computed and applied. The extra bits OR-ed into
            // the local dirtyFlags here and below are never tested; the view updates check only
            // 0x3.
            if ((dirtyFlags & 0x3L) != 0) {
                if (feedIsSingle) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


            // isPureHomeFeed decides both the top margin (15 when true, otherwise 0) and
            // rootLayout's visibility, so a feed that is not a pure home feed collapses to GONE.
            if ((dirtyFlags & 0x3L) != 0) {
                if (feedIsPureHomeFeed) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10000L;
                }
            }
                // read feed.ItemPadding
                feedItemPadding = HomeFeedNode.getItemPadding(feed);
            // getFromList yields null for an index past the end of the list. A list with one URL
            // therefore leaves images 1 and 2 null, and their views go GONE.
            if (feedImages != null) {

                // read feed.images[0]
                feedImage0 = getFromList(feedImages, 0);
                // read feed.images[2]
                feedImage2 = getFromList(feedImages, 2);
                // read feed.images[1]
                feedImage1 = getFromList(feedImages, 1);
            }

            // read String.valueOf(feed.comment_times)
            feedCommentTimesString = java.lang.String.valueOf(feedCommentTimes);

            // read feed.comment_times > 0
            boolean feedCommentTimesGt0 = feedCommentTimes > 0;

            // read feed.isSingle() ? View.GONE : View.VISIBLE
            llImagesVisibility = ((feedIsSingle) ? (View.GONE) : (View.VISIBLE));

            // read TextUtils.isEmpty(feed.content)
            boolean contentEmpty = TextUtils.isEmpty(feedContent);
            // read TextUtils.isEmpty(feed.title)
            boolean titleEmpty = TextUtils.isEmpty(feedTitle);
            // read TextUtils.isEmpty(feed.source)
            boolean sourceEmpty = TextUtils.isEmpty(feedSource);

            // read feed.isPureHomeFeed() ? 15 : 0
            feedMarginTop = ((feedIsPureHomeFeed) ? (15) : (0));

            // read feed.isPureHomeFeed() ? View.VISIBLE : View.GONE
            rootLayoutVisibility = ((feedIsPureHomeFeed) ? (View.VISIBLE) : (View.GONE));


            // A single visibility serves both tvReply and tvReplyNum. For example, comment_times 3
            // shows "3", while 0 or a negative count hides both views, though the text "0" is
            // still set.
            if ((dirtyFlags & 0x3L) != 0) {
                if (feedCommentTimesGt0) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


            // Content, title and source follow the same rule: a null or empty string hides its
            // view instead of showing blank text.
            if ((dirtyFlags & 0x3L) != 0) {
                if (contentEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


            if ((dirtyFlags & 0x3L) != 0) {
                if (titleEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            if ((dirtyFlags & 0x3L) != 0) {
                if (sourceEmpty) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }

            // read TextUtils.isEmpty(feed.images[0])
            boolean image0Empty = TextUtils.isEmpty(feedImage0);
            // read TextUtils.isEmpty(feed.images[2])
            boolean image2Empty = TextUtils.isEmpty(feedImage2);
            // read TextUtils.isEmpty(feed.images[1])
            boolean image1Empty = TextUtils.isEmpty(feedImage1);

            // read feed.comment_times > 0 ? View.VISIBLE : View.GONE
            tvReplyVisibility = ((feedCommentTimesGt0) ? (View.VISIBLE) : (View.GONE));

            // read contentEmpty ? View.GONE : View.VISIBLE
            contentVisibility = ((contentEmpty) ? (View.GONE) : (View.VISIBLE));

            // read titleEmpty ? View.GONE : View.VISIBLE
            tvNewsTitleVisibility = ((titleEmpty) ? (View.GONE) : (View.VISIBLE));

            // read sourceEmpty ? View.GONE : View.VISIBLE
            sourceVisibility = ((sourceEmpty) ? (View.GONE) : (View.VISIBLE));


            if ((dirtyFlags & 0x3L) != 0) {
                if (image0Empty) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }


            if ((dirtyFlags & 0x3L) != 0) {
                if (image2Empty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


            if ((dirtyFlags & 0x3L) != 0) {
                if (image1Empty) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

            // Each picture follows its own URL. For example, images ["a", "", "c"] shows pictures
            // 1 and 3 and hides picture 2.
            ivNewsPic2Visibility = ((image1Empty) ? (View.GONE) : (View.VISIBLE));
            ivNewsPic1Visibility = ((image0Empty) ? (View.GONE) : (View.VISIBLE));
            ivNewsPic3Visibility = ((image2Empty) ? (View.GONE) : (View.VISIBLE));
    }

    // All values are applied at once. loadNetworkImageAdjustOOM is called for every picture,
    // including ones whose URL is empty and whose view was just hidden.
    if ((dirtyFlags & 0x3L) != 0) {
            this.ivNewsPic1.setVisibility(ivNewsPic1Visibility);
            ImageViewBindingAdapter.loadNetworkImageAdjustOOM(this.ivNewsPic1, feedImage0);
            this.ivNewsPic2.setVisibility(ivNewsPic2Visibility);
            ImageViewBindingAdapter.loadNetworkImageAdjustOOM(this.ivNewsPic2, feedImage1);
            this.ivNewsPic3.setVisibility(ivNewsPic3Visibility);
            ImageViewBindingAdapter.loadNetworkImageAdjustOOM(this.ivNewsPic3, feedImage2);
            this.llImages.setVisibility(llImagesVisibility);
            this.rootLayout.setVisibility(rootLayoutVisibility);
            CommonBindingAdapter.setPaddingArray(this.rootLayout, feedItemPadding);
            HomeBindingAdapter.setMarginTop(this.rootLayout, feedMarginTop);
            // tvCome and tvFrom share sourceVisibility, so the label before the source disappears
            // along with an empty source.
            this.tvCome.setVisibility(sourceVisibility);
            TextViewBindingAdapter.setText(this.tvFrom, feedSource);
            this.tvFrom.setVisibility(sourceVisibility);
            TextViewBindingAdapter.setText(this.tvNewsContent, feedContent);
            this.tvNewsContent.setVisibility(contentVisibility);
            TextViewBindingAdapter.setText(this.tvNewsTitle, feedTitle);
            this.tvNewsTitle.setVisibility(tvNewsTitleVisibility);
            this.tvReply.setVisibility(tvReplyVisibility);
            TextViewBindingAdapter.setText(this.tvReplyNum, feedCommentTimesString);
            this.tvReplyNum.setVisibility(tvReplyVisibility);
    }
  }

  public static ItemHomeFeedTripleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static ItemHomeFeedTripleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemHomeFeedTripleBinding>inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.item_home_feed_triple, root, attachToRoot, bindingComponent);
  }
  public static ItemHomeFeedTripleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static ItemHomeFeedTripleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then binds the new root through bind.
    return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.item_home_feed_triple, null, false), bindingComponent);
  }
  public static ItemHomeFeedTripleBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static ItemHomeFeedTripleBinding bind(View view, DataBindingComponent bindingComponent) {
    // Only a root carrying this layout's tag matches the slot casts in the constructor. Any other
    // view fails fast with a RuntimeException that names the tag it found.
    if (!"layout/item_home_feed_triple_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemHomeFeedTripleBinding(bindingComponent, view);
  }

}
