/*
 * Binds one news model to a list-item row with a title, a source line and a single rounded
 * picture, using the same dirty-bit cycle as the other item bindings. setNews or setVariable sets
 * bit 0x1, invalidateAll sets bit 0x2, and executeBindings clears the bits and, when either is
 * set, recomputes every view value from the model. Unlike the big-picture item, the source is
 * shown as is, with no ad substitution. An empty title becomes INVISIBLE rather than GONE, and the
 * picture's visibility is left alone. The static inflate and bind methods build an instance from
 * the item_home_news layout.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.view.View;

public class ItemHomeNewsBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both are null because no layouts are included and no view is found by id alone.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView ivNewsPic;
    public final android.widget.LinearLayout rlToutiaoSinglePic;
    public final android.widget.TextView tvFrom;
    public final android.widget.TextView tvNewsTitle;
    // variables
    private calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel mNews;

    // Getters
    public calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel getNews() {
        return mNews;
    }
    // setters
    public void setNews(calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel News) {
        // Stores the model, sets bit 0x1 under the lock, notifies id 60 and asks for a rebind. The
        // views update later, not inside this call, and a null model binds as empty.
        this.mNews = News;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public void invalidateAll() {
        // Overwrites all flags with 0x2, which the 0x3 mask in executeBindings treats as a full
        // rebind.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true until executeBindings has cleared every dirty bit.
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
        // Accepts only id 60; any other id returns false and leaves the binding unchanged.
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
        // No observable fields are watched, so only setNews and invalidateAll cause rebinds.
        switch (localFieldId) {
        }
        return false;
    }

    public ItemHomeNewsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot order differs from the big-picture item: 0 is the root LinearLayout, 1 the
        // title, 2 tvFrom and 3 the picture.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivNewsPic = (calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView) bindings[3];
        this.ivNewsPic.setTag(null);
        this.rlToutiaoSinglePic = (android.widget.LinearLayout) bindings[0];
        this.rlToutiaoSinglePic.setTag(null);
        this.tvFrom = (android.widget.TextView) bindings[2];
        this.tvFrom.setTag(null);
        this.tvNewsTitle = (android.widget.TextView) bindings[1];
        this.tvNewsTitle.setTag(null);
        // Links the root to this binding and schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes made during binding set new bits and
        // schedule another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<java.lang.String> newsImages = null;
        java.lang.String newsSource = null;
        java.lang.String newsImagesGetFromListImages0 = null;
        calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel news = mNews;
        java.lang.String newsDoc_type = null;
        float[] newsSingleNewsItemPadding = null;
        boolean newsDoc_typeBaidu = false;
        java.lang.String newsTitle = null;
        int newsSourceEmptyTvFromGoneTvFromVisible = 0;
        boolean newsSourceEmpty = false;
        boolean newsTitleEmpty = false;
        int newsDoc_typeBaiduRlToutiaoSinglePicGoneRlToutiaoSinglePicVisible = 0;
        int newsDoc_typeBaiduIntegerMarginTop0IntegerMarginTop15 = 0;
        int newsTitleEmptyTvNewsTitleInvisibleTvNewsTitleVisible = 0;

        // With a null model every value keeps its default. The title becomes INVISIBLE, the source
        // GONE, and the row VISIBLE with a margin of 15, because a null doc_type fails the literal
        // test. The picture loader receives a null URL.
        if ((dirtyFlags & 0x3L) != 0) {


                // read news
                if (news != null) {
                    // read news.images
                    newsImages = news.getImages();
                    // read news.doc_type
                    newsDoc_type = news.getDoc_type();
                    // read news.title
                    newsTitle = news.getTitle();
                    // read news.source
                    newsSource = news.getSource();
                }


                // read HomeFeedNode.getSingleNewsItemPadding(news)
                newsSingleNewsItemPadding = calnofen.xiaoxiaotu.com.advance.ui.home.model.HomeFeedNode.getSingleNewsItemPadding(news);


                // read news.images != null ? news.images.getFromListImages0 : null
                newsImagesGetFromListImages0 = ((newsImages) != (null)) ? getFromList(newsImages, 0) : null;


                // read ("baidu").equals(news.doc_type)
                newsDoc_typeBaidu = ("baidu").equals(newsDoc_type);
                // read TextUtils.isEmpty(news.title)
                newsTitleEmpty = android.text.TextUtils.isEmpty(newsTitle);
                // read TextUtils.isEmpty(news.source)
                newsSourceEmpty = android.text.TextUtils.isEmpty(newsSource);
                // A doc_type equal to the literal gives GONE and a top margin of 0; anything else
                // gives VISIBLE and 15.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (newsDoc_typeBaidu) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                    }
                }
                // An empty title uses INVISIBLE, which keeps its space in the row, while an empty
                // source uses GONE.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (newsTitleEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (newsSourceEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read ("baidu").equals(news.doc_type) ? View.GONE : View.VISIBLE
                newsDoc_typeBaiduRlToutiaoSinglePicGoneRlToutiaoSinglePicVisible = ((newsDoc_typeBaidu) ? (View.GONE) : (View.VISIBLE));
                // read TextUtils.isEmpty(news.source) ? View.GONE : View.VISIBLE
                newsSourceEmptyTvFromGoneTvFromVisible = ((newsSourceEmpty) ? (View.GONE) : (View.VISIBLE));
                // read ("baidu").equals(news.doc_type) ? 0 : 15
                newsDoc_typeBaiduIntegerMarginTop0IntegerMarginTop15 = ((newsDoc_typeBaidu) ? (0) : (15));
                // read TextUtils.isEmpty(news.title) ? View.INVISIBLE : View.VISIBLE
                newsTitleEmptyTvNewsTitleInvisibleTvNewsTitleVisible = ((newsTitleEmpty) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // ivNewsPic's visibility is never set here, only its image is loaded. With no first URL it
        // keeps whatever visibility the layout gave it.
        if ((dirtyFlags & 0x3L) != 0) {
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadNetworkImageAdjustOOM(this.ivNewsPic, newsImagesGetFromListImages0);
            this.rlToutiaoSinglePic.setVisibility(newsDoc_typeBaiduRlToutiaoSinglePicGoneRlToutiaoSinglePicVisible);
            // The padding comes from HomeFeedNode.getSingleNewsItemPadding, not the triple variant
            // the other items use.
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter.setPaddingArray(this.rlToutiaoSinglePic, newsSingleNewsItemPadding);
            calnofen.xiaoxiaotu.com.advance.util.databinding.HomeBindingAdapter.setMarginTop(this.rlToutiaoSinglePic, newsDoc_typeBaiduIntegerMarginTop0IntegerMarginTop15);
            // tvFrom shows the raw source text, and its visibility follows whether that same
            // source is empty.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFrom, newsSource);
            this.tvFrom.setVisibility(newsSourceEmptyTvFromGoneTvFromVisible);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNewsTitle, newsTitle);
            this.tvNewsTitle.setVisibility(newsTitleEmptyTvNewsTitleInvisibleTvNewsTitleVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static ItemHomeNewsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeNewsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemHomeNewsBinding>inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.item_home_news, root, attachToRoot, bindingComponent);
    }
    public static ItemHomeNewsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeNewsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then passes the root to bind for the tag check.
        return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.item_home_news, null, false), bindingComponent);
    }
    public static ItemHomeNewsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeNewsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged layout/item_home_news_0 is accepted; any other view throws
        // RuntimeException before a binding is built.
        if (!"layout/item_home_news_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeNewsBinding(bindingComponent, view);
    }
}
