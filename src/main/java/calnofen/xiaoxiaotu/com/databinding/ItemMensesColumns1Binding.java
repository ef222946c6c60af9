/*
 * Binds one list item that shows an article recommendation: a title, a body text, a network image
 * and a trailing view that hides when isEnd is true. Each of the four setters stores its value,
 * sets one dirty bit (0x1 type, 0x2 activity, 0x4 article, 0x8 isEnd; 0x10 is a full refresh) and
 * requests a rebind. executeBindings later takes and clears those bits under the object lock and
 * updates only the views whose inputs changed. The activity and type never reach a view during
 * binding. They are read only when the root layout is clicked, which passes the article's URL and
 * the type to the activity.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.view.View;

import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class ItemMensesColumns1Binding extends android.databinding.ViewDataBinding  implements OnClickListener.Listener {

    /**
     * Both stay null: this layout has no included layouts and no views that are found only by id.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final RoundCornerImageView ivRecArticleImage;
    public final android.widget.LinearLayout layoutMenseArticle;
    // variables
    private final android.view.View.OnClickListener mCallback1;
    private calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity mensesActivity;
    private boolean isEnd;
    private java.lang.String type;
    private calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MensesRecArticle mensesArticle;
    /**
     * Slot 4 of the mapped views (the root is slot 0); its visibility follows isEnd.
     */
    private final android.view.View mboundView0;
    public final android.widget.TextView tvRecArticleContent;
    public final android.widget.TextView tvRecArticleTitle;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x10
     * before any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public ItemMensesColumns1Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five views are expected, each in a slot fixed by the layout; their tags are cleared
        // after the lookup and setRootTag then ties the root to this binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivRecArticleImage = (RoundCornerImageView) bindings[1];
        this.ivRecArticleImage.setTag(null);
        this.layoutMenseArticle = (android.widget.LinearLayout) bindings[0];
        this.layoutMenseArticle.setTag(null);
        this.mboundView0 = (android.view.View) bindings[4];
        this.mboundView0.setTag(null);
        this.tvRecArticleContent = (android.widget.TextView) bindings[3];
        this.tvRecArticleContent.setTag(null);
        this.tvRecArticleTitle = (android.widget.TextView) bindings[2];
        this.tvRecArticleTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Marks everything dirty so the first pass fills all views and attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: bit 0x10 alone makes every branch of executeBindings run, so
        // the per-variable bits are not needed.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit remains, that is, between a setter or invalidateAll call and the
     * next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by id to the setter whose notifyPropertyChanged call reports the same id; any
     * other id returns false and changes nothing. A value of the wrong type fails the cast, and a
     * null for id 40 fails when the Boolean is unboxed for setIsEnd.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (86 == variableId) {
            setType((String) variable);
        }
        else if (52 == variableId) {
            setMensesActivity((calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity) variable);
        }
        else if (53 == variableId) {
            setMensesArticle((calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MensesRecArticle) variable);
        }
        else if (40 == variableId) {
            setIsEnd((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value, raises bit 0x1 under the lock, then notifies and schedules a rebind. Bit
     * 0x1 drives no view update and only changes what a later click passes on.
     */
    public void setType(java.lang.String type) {
        this.type = type;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }
    public java.lang.String getType() {
        return type;
    }
    /**
     * Bit 0x2 also updates no view; only the click handler reads the activity.
     */
    public void setMensesActivity(calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity mensesActivity) {
        this.mensesActivity = mensesActivity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    public calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity getMensesActivity() {
        return mensesActivity;
    }
    /**
     * Bit 0x4 refreshes the image, title and content together.
     */
    public void setMensesArticle(calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MensesRecArticle mensesArticle) {
        this.mensesArticle = mensesArticle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    public calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MensesRecArticle getMensesArticle() {
        return mensesArticle;
    }
    /**
     * Bit 0x8 refreshes only the trailing view's visibility.
     */
    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    public boolean getIsEnd() {
        return isEnd;
    }

    /**
     * No observable fields are tracked, so changes made inside the article object show only after
     * setMensesArticle or invalidateAll is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and clears the dirty bits in one locked step, so a setter called during the pass sets
     * fresh bits and schedules another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String type = null;
        int endViewVisibility = 0;
        java.lang.String tvRecArticleContentMensesArticleContent = null;
        calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity mensesActivity = null;
        calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MensesRecArticle mensesArticle = null;
        java.lang.String tvRecArticleTitleMensesArticleTitle = null;
        boolean isEnd = false;
        java.lang.String mensesArticleImage = null;

        type = this.type;
        mensesActivity = this.mensesActivity;
        mensesArticle = this.mensesArticle;
        isEnd = this.isEnd;

        // Mask 0x18 means isEnd changed or a full refresh. Example: setIsEnd(true) sets bit 0x8,
        // so the visibility becomes View.GONE; false gives View.VISIBLE.
        if ((dirtyFlags & 0x18L) != 0) {
            if (isEnd) {
                dirtyFlags |= 0x40L;
            }
            else {
                dirtyFlags |= 0x20L;
            }
            // read isEnd ? View.GONE : View.VISIBLE
            endViewVisibility = isEnd ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Mask 0x14 means the article changed or a full refresh. With a null article all three
        // values stay null and are still applied below, replacing the previous content.
        if ((dirtyFlags & 0x14L) != 0) {



                if (mensesArticle != null) {
                    // read mensesArticle.title
                    tvRecArticleTitleMensesArticleTitle = mensesArticle.getTitle();
                    // read mensesArticle.content
                    tvRecArticleContentMensesArticleContent = mensesArticle.getContent();
                    // read mensesArticle.getImage()
                    mensesArticleImage = mensesArticle.getImage();
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {

            ImageViewBindingAdapter.loadNetworkImage(this.ivRecArticleImage, mensesArticleImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRecArticleContent, tvRecArticleContentMensesArticleContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRecArticleTitle, tvRecArticleTitleMensesArticleTitle);
        }
        // Only a full refresh attaches the listener, so it is set after construction and again
        // after each invalidateAll, always with the same callback object.
        if ((dirtyFlags & 0x10L) != 0) {

            this.layoutMenseArticle.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView0.setVisibility(endViewVisibility);
        }
    }

    /**
     * Receives clicks that mCallback1 forwards with source id 1, the only callback here, so
     * sourceId is not checked. It reads the fields at click time, so it uses the latest values
     * even if no binding pass has run since they were set.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mensesArticle
        calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MensesRecArticle mensesArticle = this.mensesArticle;
        // mensesActivity != null
        boolean mensesActivityNotNull = false;
        // mensesArticle != null
        boolean mensesArticleNotNull = false;
        // type
        java.lang.String type = this.type;
        // mensesActivity
        calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity mensesActivity = this.mensesActivity;



        mensesActivityNotNull = (mensesActivity) != (null);
        mensesArticleNotNull = (mensesArticle) != (null);
        // Does nothing unless both the activity and the article are set; the type may be null and
        // is passed on unchanged.
        if (((mensesActivityNotNull)&&(mensesArticleNotNull))) {

            mensesActivity.clickItemArticle(callbackArg_0, mensesArticle.getUrl(), type);
        }

    }

    public static calnofen.xiaoxiaotu.com.databinding.ItemMensesColumns1Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * With a parent, DataBindingUtil inflates the layout and builds this binding; the overloads
     * without a parent inflate with no parent and then go through bind.
     */
    public static calnofen.xiaoxiaotu.com.databinding.ItemMensesColumns1Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<calnofen.xiaoxiaotu.com.databinding.ItemMensesColumns1Binding>inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.item_menses_columns1, root, attachToRoot, bindingComponent);
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemMensesColumns1Binding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemMensesColumns1Binding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.item_menses_columns1, null, false), bindingComponent);
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemMensesColumns1Binding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static calnofen.xiaoxiaotu.com.databinding.ItemMensesColumns1Binding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag, so a view from another layout
        // cannot be bound with this class.
        if (!"layout/item_menses_columns1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new calnofen.xiaoxiaotu.com.databinding.ItemMensesColumns1Binding(bindingComponent, view);
    }
}
