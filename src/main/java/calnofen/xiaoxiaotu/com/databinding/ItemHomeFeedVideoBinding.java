/*
 * Binds one HomeFeedNode onto a video feed row: title, body, source line, reply count and a video
 * thumbnail area, with the JzvdStd player view exposed but given no data here. setFeed and
 * invalidateAll set dirty bits, and executeBindings takes and clears them and pushes the derived
 * values to the views. The image list is read only for pure video feeds, and extra local bits
 * carry that decision from one step to the next. The static inflate and bind methods build the
 * binding from the item_home_feed_video layout after checking the root tag.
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

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.HomeFeedNode;
import calnofen.xiaoxiaotu.com.advance.ui.jzplayer.JzvdStd;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.databinding.HomeBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter;

public class ItemHomeFeedVideoBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  /**
   * jzplayer has no binding tag, so it is located by its id into slot 8. That is why the
   * constructor leaves its tag alone.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.jzplayer, 8);
  }
  // views
  public final JzvdStd jzplayer;
  public final RelativeLayout layoutVideoThumb;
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
   * Bit 0x1 marks a replaced feed and bit 0x2 a full invalidation. The field holds -1 until the
   * constructor's invalidateAll sets 0x2.
   */
  private long mDirtyFlags = -1L;

  public ItemHomeFeedVideoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The 9 slots hold tagged views in 0 through 7, with 0 as the root, and the player found by id
    // in slot 8.
    final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
    this.jzplayer = (JzvdStd) bindings[8];
    this.layoutVideoThumb = (RelativeLayout) bindings[3];
    this.layoutVideoThumb.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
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
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    switch (variableId) {
      case 27 :
        setFeed((HomeFeedNode) variable);
        return true;
      default :
        variableSet = false;
    }
    return variableSet;
  }

  /**
   * The bit is OR-ed in so a pending full invalidation survives. The bind reads this.feed when it
   * runs, so it uses the latest feed.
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
    // Nothing is observed, so changes inside the current feed need a fresh setFeed to show.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    HomeFeedNode feed = this.feed;
    float[] feedItemPadding = null;
    java.lang.String feedCommentTimesString = null;
    java.lang.String feedTitle = null;
    java.lang.String feedSource = null;
    java.lang.String feedContent = null;
    int feedMarginTop = 0;
    int rootLayoutVisibility = 0;
    int sourceVisibility = 0;
    int tvReplyVisibility = 0;
    // Declared outside the first block because the image checks further down read it too. It stays
    // false for a null feed.
    boolean feedIsPureVideoFeed = false;

    if ((dirtyFlags & 0x3L) != 0) {
            boolean feedIsPureHomeFeed = false;
            int feedCommentTimes = 0;

            if (feed != null) {
                // read feed.comment_times
                feedCommentTimes = feed.getComment_times();
                // read feed.isPureVideoFeed()
                feedIsPureVideoFeed = feed.isPureVideoFeed();
                // read feed.content
                feedContent = feed.getContent();
                // read feed.title
                feedTitle = feed.getTitle();
                // read feed.source
                feedSource = feed.getSource();
                // read feed.isPureHomeFeed()
                feedIsPureHomeFeed = feed.isPureHomeFeed();
            }


            // Bit 0x8000, set only for a pure video feed, is what later lets the image list be
            // read at all. isPureVideoFeed also makes rootLayout GONE for any other feed.
            if ((dirtyFlags & 0x3L) != 0) {
                if (feedIsPureVideoFeed) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
            }


            // isPureHomeFeed only picks the top margin: 10 when true, otherwise 0.
            if ((dirtyFlags & 0x3L) != 0) {
                if (feedIsPureHomeFeed) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // read feed.ItemPadding
                feedItemPadding = HomeFeedNode.getItemPadding(feed);

            // read String.valueOf(feed.comment_times)
            feedCommentTimesString = java.lang.String.valueOf(feedCommentTimes);

            // read feed.comment_times > 0
            boolean feedCommentTimesGt0 = feedCommentTimes > 0;

            // read feed.isPureVideoFeed() ? View.VISIBLE : View.GONE
            rootLayoutVisibility = ((feedIsPureVideoFeed) ? (View.VISIBLE) : (View.GONE));

            // read TextUtils.isEmpty(feed.source)
            boolean sourceEmpty = TextUtils.isEmpty(feedSource);

            // read feed.isPureHomeFeed() ? 10 : 0
            feedMarginTop = ((feedIsPureHomeFeed) ? (10) : (0));


            // A count of 0 or less hides both tvReply and tvReplyNum, and an empty source hides
            // both tvCome and tvFrom.
            if ((dirtyFlags & 0x3L) != 0) {
                if (feedCommentTimesGt0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


            if ((dirtyFlags & 0x3L) != 0) {
                if (sourceEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            // read feed.comment_times > 0 ? View.VISIBLE : View.GONE
            tvReplyVisibility = ((feedCommentTimesGt0) ? (View.VISIBLE) : (View.GONE));
            // read TextUtils.isEmpty(feed.source) ? View.GONE : View.VISIBLE
            sourceVisibility = ((sourceEmpty) ? (View.GONE) : (View.VISIBLE));
    }

    List<java.lang.String> feedImages;
    boolean feedImagesIsValid;
    // The image list is read only when bit 0x8000 was set above. Otherwise the list stays null and
    // is treated as invalid without calling Util.listIsValid.
    if ((dirtyFlags & 0x8000L) != 0) {
            if (feed != null) {
                // read feed.images
                feedImages = feed.getImages();
            }
            else {
                feedImages = null;
            }
            // read Util.listIsValid(feed.images)
            feedImagesIsValid = Util.listIsValid(feedImages);
    }
    else {
            feedImagesIsValid = false;
            feedImages = null;
    }

    // This step narrows the result to "pure video feed AND Util.listIsValid(images)". When true it
    // sets local bit 0x20, which gates the read of the first image below.
    if ((dirtyFlags & 0x3L) != 0) {
            // read feed.isPureVideoFeed() && Util.listIsValid(feed.images)
            if (!feedIsPureVideoFeed) {
                    feedImagesIsValid = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (feedImagesIsValid) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
    }
    else {
            feedImagesIsValid = false;
    }

    boolean hasVideoThumb;
    // getFromList yields null past the end of the list, and a null list is checked first. So a
    // missing or empty first entry both mean there is no thumbnail.
    if ((dirtyFlags & 0x20L) != 0) {
            if (feed != null) {
                // read feed.images
                feedImages = feed.getImages();
            }
            // read !TextUtils.isEmpty(feed.images[0])
            hasVideoThumb = !TextUtils.isEmpty(feedImages != null ? getFromList(feedImages, 0) : null);
    }
    else {
            hasVideoThumb = false;
    }

    int layoutVideoThumbVisibility;
    // The thumbnail is visible only for a pure video feed whose images pass listIsValid and whose
    // first URL is non-empty. For example, a pure video feed with first URL "" gets GONE.
    if ((dirtyFlags & 0x3L) != 0) {
            if (!feedImagesIsValid) {
                    hasVideoThumb = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasVideoThumb) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            layoutVideoThumbVisibility = ((hasVideoThumb) ? (View.VISIBLE) : (View.GONE));
    }
    else {
            // This 0 is never pushed to a view, because the apply block below also requires a 0x3
            // bit.
            layoutVideoThumbVisibility = 0;
    }

    // Title and content receive text only, so their visibility stays as the layout sets it. The
    // reply views share one visibility, and so do the source views.
    if ((dirtyFlags & 0x3L) != 0) {
            this.layoutVideoThumb.setVisibility(layoutVideoThumbVisibility);
            this.rootLayout.setVisibility(rootLayoutVisibility);
            CommonBindingAdapter.setPaddingArray(this.rootLayout, feedItemPadding);
            HomeBindingAdapter.setMarginTop(this.rootLayout, feedMarginTop);
            this.tvCome.setVisibility(sourceVisibility);
            TextViewBindingAdapter.setText(this.tvFrom, feedSource);
            this.tvFrom.setVisibility(sourceVisibility);
            TextViewBindingAdapter.setText(this.tvNewsContent, feedContent);
            TextViewBindingAdapter.setText(this.tvNewsTitle, feedTitle);
            this.tvReply.setVisibility(tvReplyVisibility);
            TextViewBindingAdapter.setText(this.tvReplyNum, feedCommentTimesString);
            this.tvReplyNum.setVisibility(tvReplyVisibility);
    }
  }

  public static ItemHomeFeedVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static ItemHomeFeedVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemHomeFeedVideoBinding>inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.item_home_feed_video, root, attachToRoot, bindingComponent);
  }
  public static ItemHomeFeedVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static ItemHomeFeedVideoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then binds the new root through bind.
    return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.item_home_feed_video, null, false), bindingComponent);
  }
  public static ItemHomeFeedVideoBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static ItemHomeFeedVideoBinding bind(View view, DataBindingComponent bindingComponent) {
    // A root whose tag names a different layout is rejected with a RuntimeException before any
    // slot cast can fail.
    if (!"layout/item_home_feed_video_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemHomeFeedVideoBinding(bindingComponent, view);
  }

}
