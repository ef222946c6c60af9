/*
 * Binds one news model to a list-item view with a title, a source line and one rounded picture,
 * and decides what each of those shows or hides. setNews or setVariable stores the model and
 * raises a dirty bit under a lock on this object, then asks for a rebind; invalidateAll raises a
 * different bit. Later, executeBindings takes a snapshot of the bits and clears them. If either of
 * the two low bits is set, it reads the model once, works out the text, visibility, padding and
 * top margin for every view, and pushes them all at once. The static inflate and bind methods
 * build an instance from the item_home_news_bigpic layout.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.view.View;

import calnofen.xiaoxiaotu.com.R;

public class ItemHomeNewsBigpicBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both are null because this layout has no included layouts and no views that are looked up
     * only by id, so every bound view is found through its binding tag.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView ivNewsPic;
    public final android.widget.RelativeLayout rlSinglePic;
    public final android.widget.TextView tvCome;
    public final android.widget.TextView tvNewsTitle;
    // variables
    private calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel mNews;

    // Getters
    public calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel getNews() {
        // Returns the model last given to setNews or setVariable, or null before either has been
        // called.
        return mNews;
    }
    // setters
    public void setNews(calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel News) {
        // Stores the model first and then sets bit 0x1 while holding the lock, so executeBindings
        // sees the new reference along with the bit. The views change only on the later rebind,
        // not in this call, and a null model is accepted and binds as an empty item.
        this.mNews = News;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public void invalidateAll() {
        // Replaces every flag with bit 0x2. executeBindings masks with 0x3, so this bit forces a
        // full rebind just as a new model does.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set. The constructor's invalidateAll leaves 0x2 here until
        // the first executeBindings clears it.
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
        // Only variable id 60 is accepted, and it routes to setNews. Any other id returns false
        // and changes nothing. A value that is not a NewsModel throws ClassCastException at the
        // cast.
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
        // No observable fields are registered, so a change inside the model never triggers a
        // rebind here; only setNews or invalidateAll can.
        switch (localFieldId) {
        }
        return false;
    }

    public ItemHomeNewsBigpicBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the four tagged views into slots by index: 0 is the root RelativeLayout, 1 the
        // title, 2 the picture and 3 the source text. Each setTag(null) clears the binding tag
        // that was used to find the view.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivNewsPic = (calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView) bindings[2];
        this.ivNewsPic.setTag(null);
        this.rlSinglePic = (android.widget.RelativeLayout) bindings[0];
        this.rlSinglePic.setTag(null);
        this.tvCome = (android.widget.TextView) bindings[3];
        this.tvCome.setTag(null);
        this.tvNewsTitle = (android.widget.TextView) bindings[1];
        this.tvNewsTitle.setTag(null);
        // Links the root view back to this binding, then schedules the first bind so the item is
        // filled even if setNews is never called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Copies the flags and resets them under the lock. A setNews that arrives while binding is
        // under way then sets a fresh bit and causes another pass, so the change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String newsDoc_type = null;
        boolean newsDoc_typeBaidu = false;
        java.util.List<java.lang.String> newsImages = null;
        java.lang.String newsSource = null;
        float[] newsTripleNewsItemPadding = null;
        boolean newsIsToutiaoAd = false;
        java.lang.String newsImagesGetFromListImages0 = null;
        java.lang.String newsTitle = null;
        int newsDoc_typeBaiduIntegerMarginTop0IntegerMarginTop15 = 0;
        calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel news = mNews;
        java.lang.String newsIsToutiaoAdTvComeAndroidStringGeneralizeNewsSource = null;
        boolean newsTitleEmpty = false;
        boolean newsSourceEmpty = false;
        boolean newsImagesGetFromListImages0Empty = false;
        int newsDoc_typeBaiduRlSinglePicGoneRlSinglePicVisible = 0;
        int newsTitleEmptyTvNewsTitleGoneTvNewsTitleVisible = 0;
        int newsSourceEmptyTvComeGoneTvComeVisible = 0;
        int newsImagesGetFromListImages0EmptyIvNewsPicGoneIvNewsPicVisible = 0;

        // Everything below runs only when bit 0x1 or 0x2 is set. With a null model every local
        // keeps its default. Title, source and picture are then hidden as GONE, because
        // TextUtils.isEmpty(null) is true. The doc_type test fails on null, so rlSinglePic stays
        // VISIBLE with a top margin of 15.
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
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                // read HomeFeedNode.getTripleNewsItemPadding(news)
                newsTripleNewsItemPadding = calnofen.xiaoxiaotu.com.advance.ui.home.model.HomeFeedNode.getTripleNewsItemPadding(news);


                // read news.images != null ? news.images.getFromListImages0 : null
                newsImagesGetFromListImages0 = ((newsImages) != (null)) ? getFromList(newsImages, 0) : null;


                // read ("baidu").equals(news.doc_type)
                newsDoc_typeBaidu = ("baidu").equals(newsDoc_type);
                // read TextUtils.isEmpty(news.title)
                newsTitleEmpty = android.text.TextUtils.isEmpty(newsTitle);
                // read TextUtils.isEmpty(news.source)
                newsSourceEmpty = android.text.TextUtils.isEmpty(newsSource);
                // The literal-first equals never throws on a null doc_type. If doc_type matches
                // the literal, the whole item goes GONE with a top margin of 0; any other value,
                // including null, gives VISIBLE and 15.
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
                if ((dirtyFlags & 0x3L) != 0) {
                    if (newsTitleEmpty) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (newsSourceEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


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
                // The picture URL is getFromList(images, 0), which is null for a null or empty
                // list. isEmpty treats null and "" alike, so ivNewsPic hides when there is no
                // first URL or it is blank.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (newsImagesGetFromListImages0Empty) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // read TextUtils.isEmpty(news.images != null ? news.images.getFromListImages0 : null) ? View.GONE : View.VISIBLE
                newsImagesGetFromListImages0EmptyIvNewsPicGoneIvNewsPicVisible = ((newsImagesGetFromListImages0Empty) ? (View.GONE) : (View.VISIBLE));
        }
        // For an ad the text is the generalize string resource, read through tvCome's resources;
        // otherwise it is the source. Visibility still follows whether the source is empty, so an
        // ad with an empty source stays hidden.
        if ((dirtyFlags & 0x3L) != 0) {
                // read news.isToutiaoAd ? @string/generalize : news.source
                newsIsToutiaoAdTvComeAndroidStringGeneralizeNewsSource = ((newsIsToutiaoAd) ? (tvCome.getResources().getString(R.string.generalize)) : (newsSource));
        }
        // All view updates happen together and only behind the same 0x3 mask. The picture loader
        // is called even when the URL is null and the view is GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivNewsPic.setVisibility(newsImagesGetFromListImages0EmptyIvNewsPicGoneIvNewsPicVisible);
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadNetworkImageAdjustOOM(this.ivNewsPic, newsImagesGetFromListImages0);
            this.rlSinglePic.setVisibility(newsDoc_typeBaiduRlSinglePicGoneRlSinglePicVisible);
            // The padding array comes from HomeFeedNode.getTripleNewsItemPadding, which was called
            // with the model even when it is null.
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
     * These overloads that take no DataBindingComponent use DataBindingUtil.getDefaultComponent().
     */
    public static ItemHomeNewsBigpicBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeNewsBigpicBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemHomeNewsBigpicBinding>inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.item_home_news_bigpic, root, attachToRoot, bindingComponent);
    }
    public static ItemHomeNewsBigpicBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeNewsBigpicBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the root gets no parent layout
        // params. bind then checks the root tag.
        return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.item_home_news_bigpic, null, false), bindingComponent);
    }
    public static ItemHomeNewsBigpicBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeNewsBigpicBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/item_home_news_bigpic_0, which marks a view inflated
        // from this layout. Any other view throws RuntimeException before a binding is built.
        if (!"layout/item_home_news_bigpic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeNewsBigpicBinding(bindingComponent, view);
    }
}
