/*
 * Binds a root LinearLayout that holds five copies of the same included item layout to two values:
 * a selected text style that every item shares, and a list of text styles whose first five entries
 * go one to each item. Each setter stores its value, sets one dirty bit, notifies its property id
 * and requests a rebind. executeBindings later takes and clears the bits, pushes only the changed
 * values into the five child bindings, and then flushes those children at once. invalidateAll
 * marks this binding fully dirty and invalidates every child as well.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.view.View;

import calnofen.xiaoxiaotu.com.R;

public class ArticleTextStyleBinding extends android.databinding.ViewDataBinding {

    /**
     * Describes five includes under root slot 0, placed at binding slots 1 to 5, all of the same
     * item layout; mapBindings uses it to create the child bindings the constructor reads back.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
                new String[]{"view_item_article_textstyle", "view_item_article_textstyle", "view_item_article_textstyle", "view_item_article_textstyle", "view_item_article_textstyle"},
                new int[]{1, 2, 3, 4, 5},
                new int[]{R.layout.view_item_article_textstyle, R.layout.view_item_article_textstyle, R.layout.view_item_article_textstyle, R.layout.view_item_article_textstyle, R.layout.view_item_article_textstyle});
        // No views are looked up by id, so only the root and the five includes are mapped.
        sViewsWithIds = null;
    }

    /**
     * Child binding in slot 1; each slot n from 1 to 5 receives list index n-1 in executeBindings.
     */
    private final ArticleItemTextStyleBinding mboundView1;
    private final android.widget.LinearLayout mboundView0;
    private final ArticleItemTextStyleBinding mboundView2;
    private final ArticleItemTextStyleBinding mboundView3;
    private final ArticleItemTextStyleBinding mboundView4;
    private final ArticleItemTextStyleBinding mboundView5;
    // variables
    private calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst.ArtilceTextStyle mArtilceTextStyle;
    private java.util.List<calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle> mTextStyles;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x4 before
     * the first bind.
     */
    private long mDirtyFlags = -1L;

    public ArticleTextStyleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The returned array has 6 entries: index 0 is the root layout and indexes 1 to 5 are the
        // included child bindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView1 = (ArticleItemTextStyleBinding) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ArticleItemTextStyleBinding) bindings[2];
        this.mboundView3 = (ArticleItemTextStyleBinding) bindings[3];
        this.mboundView4 = (ArticleItemTextStyleBinding) bindings[4];
        this.mboundView5 = (ArticleItemTextStyleBinding) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing because 0x4 alone suffices: both masks in executeBindings
            // (0x5 and 0x6) include it, so both values are pushed on the next pass.
            mDirtyFlags = 0x4L;
        }
        // Children are invalidated too, so their own views rebind, not only the values this
        // binding hands them.
        mboundView1.invalidateAll();
        mboundView2.invalidateAll();
        mboundView3.invalidateAll();
        mboundView4.invalidateAll();
        mboundView5.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // A dirty bit here counts as pending before any child is asked; otherwise the children
            // are checked in slot order and the first pending one ends the search.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 4 selects the shared style and id 83 the list; any other id returns false so the
        // caller knows this layout has no such variable, and a value of the wrong type fails the
        // cast with ClassCastException.
        if (4 == variableId) {
            setArtilceTextStyle((calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst.ArtilceTextStyle) variable);
        } else if (83 == variableId) {
            setTextStyles((java.util.List<calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setArtilceTextStyle(calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst.ArtilceTextStyle ArtilceTextStyle) {
        // The field is written before the bit is set, so the pass that sees the bit also reads the
        // new value.
        this.mArtilceTextStyle = ArtilceTextStyle;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind only schedules executeBindings; the views do not change inside this call.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst.ArtilceTextStyle getArtilceTextStyle() {
        return mArtilceTextStyle;
    }

    public void setTextStyles(java.util.List<calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle> textStyles) {
        this.mTextStyles = textStyles;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    public java.util.List<calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle> getTextStyles() {
        return mTextStyles;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing together under the lock means a setter that runs during binding
            // sets a fresh bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst.ArtilceTextStyle artilceTextStyle = mArtilceTextStyle;
        java.util.List<calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle> textStyles = mTextStyles;
        calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle styleItem4TextStyle = null;
        calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle styleItem1TextStyle = null;
        calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle styleItem2TextStyle = null;
        calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle styleItem3TextStyle = null;
        calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle styleItem5TextStyle = null;

        // The list is read only when its bit (0x2) or the invalidate bit (0x4) is set; getFromList
        // yields null for an index past the end, so a list of 3 styles leaves items 4 and 5 null.
        if ((dirtyFlags & 0x6L) != 0 && textStyles != null) {
            styleItem1TextStyle = getFromList(textStyles, 0);
            styleItem2TextStyle = getFromList(textStyles, 1);
            styleItem3TextStyle = getFromList(textStyles, 2);
            styleItem4TextStyle = getFromList(textStyles, 3);
            styleItem5TextStyle = getFromList(textStyles, 4);
        }
        // Mask 0x5 is the style bit or the invalidate bit; the same style object goes to all five
        // children so each can compare it with its own entry.
        if ((dirtyFlags & 0x5L) != 0) {
            mboundView1.setCurrArtilceTextStyle(artilceTextStyle);
            mboundView2.setCurrArtilceTextStyle(artilceTextStyle);
            mboundView3.setCurrArtilceTextStyle(artilceTextStyle);
            mboundView4.setCurrArtilceTextStyle(artilceTextStyle);
            mboundView5.setCurrArtilceTextStyle(artilceTextStyle);
        }
        // Uses the same mask as the list read, so a null list or a short list still pushes nulls
        // and clears the affected children.
        if ((dirtyFlags & 0x6L) != 0) {
            mboundView1.setTextStyle(styleItem1TextStyle);
            mboundView2.setTextStyle(styleItem2TextStyle);
            mboundView3.setTextStyle(styleItem3TextStyle);
            mboundView4.setTextStyle(styleItem4TextStyle);
            mboundView5.setTextStyle(styleItem5TextStyle);
        }
        // Children are flushed synchronously so they show the new values within this same pass.
        mboundView1.executePendingBindings();
        mboundView2.executePendingBindings();
        mboundView3.executePendingBindings();
        mboundView4.executePendingBindings();
        mboundView5.executePendingBindings();
    }

    public static ArticleTextStyleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the overloads that follow differ only in whether a
        // parent and component are given.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ArticleTextStyleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout resource and attaches it to root only when
        // attachToRoot is true.
        return android.databinding.DataBindingUtil.<ArticleTextStyleBinding>inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.view_article_textstyle, root, attachToRoot, bindingComponent);
    }

    public static ArticleTextStyleBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ArticleTextStyleBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then runs the tag check
        // in bind.
        return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.view_article_textstyle, null, false), bindingComponent);
    }

    public static ArticleTextStyleBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ArticleTextStyleBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; any other view, including one with no tag,
        // throws a RuntimeException.
        if (!"layout/view_article_textstyle_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ArticleTextStyleBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): artilceTextStyle
        flag 1 (0x2L): textStyles
        flag 2 (0x4L): null
    flag mapping end*/
}
