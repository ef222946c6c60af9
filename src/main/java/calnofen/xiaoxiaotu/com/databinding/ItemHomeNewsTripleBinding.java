/*
 * Binds one news model to a list item with a title, a source line and up to three rounded pictures
 * laid out in a row. setNews or setVariable sets bit 0x1 and invalidateAll sets bit 0x2, both
 * under a lock on this object. executeBindings snapshots and clears the bits, then, when either is
 * set, reads the model once and derives every view value. The model's first three image URLs feed
 * the three picture views in order, and each picture hides on its own when its URL is missing or
 * blank. The static inflate and bind methods build an instance from the item_home_news_triple
 * layout.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.view.View;

import calnofen.xiaoxiaotu.com.R;

public class ItemHomeNewsTripleBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.llImages to slot 6 so that mapBindings can find this container by its id. It has
     * no bound value of its own.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.llImages, 6);
    }
    // views
    public final calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView ivNewsPic1;
    public final calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView ivNewsPic2;
    public final calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView ivNewsPic3;
    public final android.widget.LinearLayout llImages;
    public final android.widget.RelativeLayout rlSinglePic;
    public final android.widget.TextView tvCome;
    public final android.widget.TextView tvNewsTitle;
    // variables
    private calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel mNews;

    // Getters
    public calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel getNews() {
        // Returns the last model set, or null before any.
        return mNews;
    }
    // setters
    public void setNews(calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel News) {
        // Stores the model before setting bit 0x1 under the lock, then notifies id 60 and requests
        // a rebind. The views update on that later pass, and a null model binds as an empty item.
        this.mNews = News;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public void invalidateAll() {
        // Replaces all flags with 0x2. Because executeBindings masks with 0x3, this forces a full
        // recompute just as a new model would.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit remains. The constructor leaves 0x2 set until the first bind
        // runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 60 is handled, and it is cast to NewsModel, which throws ClassCastException for
        // any other type. Other ids return false.
        switch (variableId) {
            case 60 :
                setNews((calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so edits inside the model do not trigger a rebind by
        // themselves.
        switch (localFieldId) {
        }
        return false;
    }

    public ItemHomeNewsTripleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills seven slots: 0 is the root, 1 the title, 2 to 4 the three pictures, 5 tvCome and 6
        // llImages.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivNewsPic1 = (calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView) bindings[2];
        this.ivNewsPic1.setTag(null);
        this.ivNewsPic2 = (calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView) bindings[3];
        this.ivNewsPic2.setTag(null);
        this.ivNewsPic3 = (calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView) bindings[4];
        this.ivNewsPic3.setTag(null);
        // llImages gets no setTag(null) because it is found through the id table rather than
        // through a binding tag.
        this.llImages = (android.widget.LinearLayout) bindings[6];
        this.rlSinglePic = (android.widget.RelativeLayout) bindings[0];
        this.rlSinglePic.setTag(null);
        this.tvCome = (android.widget.TextView) bindings[5];
        this.tvCome.setTag(null);
        this.tvNewsTitle = (android.widget.TextView) bindings[1];
        this.tvNewsTitle.setTag(null);
        // Links the root back to this binding and schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setNews made during binding sets a new
            // bit and leads to another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean newsDoc_typeBaidu = false;
        java.util.List<java.lang.String> newsImages = null;
        java.lang.String newsSource = null;
        float[] newsTripleNewsItemPadding = null;
        boolean newsIsToutiaoAd = false;
        calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel news = mNews;
        int newsDoc_typeBaiduIntegerMarginTop0IntegerMarginTop15 = 0;
        java.lang.String newsTitle = null;
        boolean newsTitleEmpty = false;
        boolean newsSourceEmpty = false;
        java.lang.String newsIsToutiaoAdTvComeAndroidStringGeneralizeNewsSource = null;
        java.lang.String newsImagesGetFromListImages0 = null;
        java.lang.String newsImagesGetFromListImages1 = null;
        java.lang.String newsImagesGetFromListImages2 = null;
        boolean newsImagesGetFromListImages0Empty = false;
        boolean newsImagesGetFromListImages1Empty = false;
        boolean newsImagesGetFromListImages2Empty = false;
        int newsImagesGetFromListImages0EmptyIvNewsPic1GoneIvNewsPic1Visible = 0;
        int newsImagesGetFromListImages1EmptyIvNewsPic2GoneIvNewsPic2Visible = 0;
        int newsImagesGetFromListImages2EmptyIvNewsPic3GoneIvNewsPic3Visible = 0;
        int newsTitleEmptyTvNewsTitleGoneTvNewsTitleVisible = 0;
        int newsSourceEmptyTvComeGoneTvComeVisible = 0;
        int newsDoc_typeBaiduRlSinglePicGoneRlSinglePicVisible = 0;
        java.lang.String newsDoc_type = null;

        // All derived values are computed only behind the 0x3 mask. With a null model the text
        // fields and all three pictures go GONE, because isEmpty(null) is true. A null doc_type
        // fails the literal test, so rlSinglePic stays VISIBLE with a margin of 15.
        if ((dirtyFlags & 0x3L) != 0) {


                // read news
                if (news != null) {
                    // read news.images
                    newsImages = news.getImages();
                    // read news.doc_type
                    newsDoc_type = news.getDoc_type();
                    // read news.title
                    newsTitle = news.getTitle();
                    // read news.isToutiaoAd
                    newsIsToutiaoAd = news.isToutiaoAd();
                    // read news.source
                    newsSource = news.getSource();
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (newsIsToutiaoAd) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                // read HomeFeedNode.getTripleNewsItemPadding(news)
                newsTripleNewsItemPadding = calnofen.xiaoxiaotu.com.advance.ui.home.model.HomeFeedNode.getTripleNewsItemPadding(news);


                // A null list leaves all three URLs null. Otherwise getFromList gives null for any
                // index past the end, so a list of two URLs yields a null third URL.
                if ((newsImages) != (null)) {
                    // read news.images.getFromListImages1
                    newsImagesGetFromListImages1 = getFromList(newsImages, 1);
                    // read news.images.getFromListImages2
                    newsImagesGetFromListImages2 = getFromList(newsImages, 2);
                    // read news.images.getFromListImages0
                    newsImagesGetFromListImages0 = getFromList(newsImages, 0);
                }


                // read ("baidu").equals(news.doc_type)
                newsDoc_typeBaidu = ("baidu").equals(newsDoc_type);
                // read TextUtils.isEmpty(news.title)
                newsTitleEmpty = android.text.TextUtils.isEmpty(newsTitle);
                // read TextUtils.isEmpty(news.source)
                newsSourceEmpty = android.text.TextUtils.isEmpty(newsSource);
                // The literal-first equals never throws on a null doc_type. A match gives the
                // whole item GONE and a top margin of 0; anything else gives VISIBLE and 15.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (newsDoc_typeBaidu) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }
                // A null or "" title hides tvNewsTitle as GONE.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (newsTitleEmpty) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // Source emptiness decides tvCome's visibility, even when the shown text is the ad
                // string.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (newsSourceEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                // read TextUtils.isEmpty(news.images != null ? news.images.getFromListImages1 : null)
                newsImagesGetFromListImages1Empty = android.text.TextUtils.isEmpty(newsImagesGetFromListImages1);
                // read TextUtils.isEmpty(news.images != null ? news.images.getFromListImages2 : null)
                newsImagesGetFromListImages2Empty = android.text.TextUtils.isEmpty(newsImagesGetFromListImages2);
                // read TextUtils.isEmpty(news.images != null ? news.images.getFromListImages0 : null)
                newsImagesGetFromListImages0Empty = android.text.TextUtils.isEmpty(newsImagesGetFromListImages0);
                // read ("baidu").equals(news.doc_type) ? View.GONE : View.VISIBLE
                newsDoc_typeBaiduRlSinglePicGoneRlSinglePicVisible = ((newsDoc_typeBaidu) ? (View.GONE) : (View.VISIBLE));
                // read ("baidu").equals(news.doc_type) ? 0 : 15
                newsDoc_typeBaiduIntegerMarginTop0IntegerMarginTop15 = ((newsDoc_typeBaidu) ? (0) : (15));
                // read TextUtils.isEmpty(news.title) ? View.GONE : View.VISIBLE
                newsTitleEmptyTvNewsTitleGoneTvNewsTitleVisible = ((newsTitleEmpty) ? (View.GONE) : (View.VISIBLE));
                // read TextUtils.isEmpty(news.source) ? View.GONE : View.VISIBLE
                newsSourceEmptyTvComeGoneTvComeVisible = ((newsSourceEmpty) ? (View.GONE) : (View.VISIBLE));
                // Each picture is judged separately. For a list holding a non-blank URL followed
                // by "", ivNewsPic1 is VISIBLE, ivNewsPic2 is GONE because "" counts as empty, and
                // ivNewsPic3 is GONE because index 2 is past the end.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (newsImagesGetFromListImages1Empty) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (newsImagesGetFromListImages2Empty) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (newsImagesGetFromListImages0Empty) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // read TextUtils.isEmpty(news.images != null ? news.images.getFromListImages2 : null) ? View.GONE : View.VISIBLE
                newsImagesGetFromListImages2EmptyIvNewsPic3GoneIvNewsPic3Visible = ((newsImagesGetFromListImages2Empty) ? (View.GONE) : (View.VISIBLE));
                // read TextUtils.isEmpty(news.images != null ? news.images.getFromListImages1 : null) ? View.GONE : View.VISIBLE
                newsImagesGetFromListImages1EmptyIvNewsPic2GoneIvNewsPic2Visible = ((newsImagesGetFromListImages1Empty) ? (View.GONE) : (View.VISIBLE));
                // read TextUtils.isEmpty(news.images != null ? news.images.getFromListImages0 : null) ? View.GONE : View.VISIBLE
                newsImagesGetFromListImages0EmptyIvNewsPic1GoneIvNewsPic1Visible = ((newsImagesGetFromListImages0Empty) ? (View.GONE) : (View.VISIBLE));
        }
        // For an ad the text is the generalize string resource, read through tvCome's resources;
        // otherwise it is the source. An ad whose source is empty still ends up GONE.
        if ((dirtyFlags & 0x3L) != 0) {
                // read news.isToutiaoAd ? @string/generalize : news.source
                newsIsToutiaoAdTvComeAndroidStringGeneralizeNewsSource = ((newsIsToutiaoAd) ? (tvCome.getResources().getString(R.string.generalize)) : (newsSource));
        }
        // Each picture gets its visibility first and then its URL, and the loader is called even
        // for a null URL on a hidden view. llImages itself is never hidden here, so it stays in
        // place when all three pictures are GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivNewsPic1.setVisibility(newsImagesGetFromListImages0EmptyIvNewsPic1GoneIvNewsPic1Visible);
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadNetworkImageAdjustOOM(this.ivNewsPic1, newsImagesGetFromListImages0);
            this.ivNewsPic2.setVisibility(newsImagesGetFromListImages1EmptyIvNewsPic2GoneIvNewsPic2Visible);
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadNetworkImageAdjustOOM(this.ivNewsPic2, newsImagesGetFromListImages1);
            this.ivNewsPic3.setVisibility(newsImagesGetFromListImages2EmptyIvNewsPic3GoneIvNewsPic3Visible);
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadNetworkImageAdjustOOM(this.ivNewsPic3, newsImagesGetFromListImages2);
            this.rlSinglePic.setVisibility(newsDoc_typeBaiduRlSinglePicGoneRlSinglePicVisible);
            // The padding comes from HomeFeedNode.getTripleNewsItemPadding, called with the model
            // even when that model is null.
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter.setPaddingArray(this.rlSinglePic, newsTripleNewsItemPadding);
            calnofen.xiaoxiaotu.com.advance.util.databinding.HomeBindingAdapter.setMarginTop(this.rlSinglePic, newsDoc_typeBaiduIntegerMarginTop0IntegerMarginTop15);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCome, newsIsToutiaoAdTvComeAndroidStringGeneralizeNewsSource);
            this.tvCome.setVisibility(newsSourceEmptyTvComeGoneTvComeVisible);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNewsTitle, newsTitle);
            this.tvNewsTitle.setVisibility(newsTitleEmptyTvNewsTitleGoneTvNewsTitleVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * These overloads without a DataBindingComponent fall back to
     * DataBindingUtil.getDefaultComponent().
     */
    public static ItemHomeNewsTripleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeNewsTripleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemHomeNewsTripleBinding>inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.item_home_news_triple, root, attachToRoot, bindingComponent);
    }
    public static ItemHomeNewsTripleBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeNewsTripleBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the root gets no parent layout
        // params, then hands it to bind.
        return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.item_home_news_triple, null, false), bindingComponent);
    }
    public static ItemHomeNewsTripleBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeNewsTripleBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged layout/item_home_news_triple_0 is accepted; any other view throws
        // RuntimeException before a binding exists.
        if (!"layout/item_home_news_triple_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeNewsTripleBinding(bindingComponent, view);
    }
}
