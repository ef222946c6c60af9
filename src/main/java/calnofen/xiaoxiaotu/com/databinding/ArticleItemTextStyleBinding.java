/*
 * Binds one row of a text style list. A TextStyle supplies the row's icon, name, font and size,
 * and currArtilceTextStyle decides whether this row shows the check mark. Setters store a value,
 * OR a bit into mDirtyFlags and request a rebind. executeBindings takes and clears the flags,
 * refreshes the row contents when textStyle or a full rebind is pending, and refreshes the check
 * mark when any of the three bits is set. The constructor marks everything dirty so the first pass
 * fills the row. Rows are created through the static inflate or bind methods.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.font.FontHelper;

public class ArticleItemTextStyleBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because all four views are found through their layout tags, which the constructor
        // then clears.
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout layoutRoot;
    private final ImageView ivStyleIcon;
    public final ImageView tvCheck;
    public final TextView tvDesc;
    // variables
    private TextStyle textStyle;
    /**
     * The style currently chosen; it is compared by reference with textStyle.getStyle() to decide
     * whether this row is checked.
     */
    private ArticleEnumConst.ArtilceTextStyle currArtilceTextStyle;
    // dirty bits: 0x1 textStyle, 0x2 currArtilceTextStyle, 0x4 full rebind
    private long mDirtyFlags = -1L;

    /**
     * Maps the 4 tagged slots, clears their tags and marks a full rebind, so the row is filled on
     * its first pass.
     */
    public ArticleItemTextStyleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.ivStyleIcon = (ImageView) bindings[1];
        this.ivStyleIcon.setTag(null);
        this.tvCheck = (ImageView) bindings[3];
        this.tvCheck.setTag(null);
        this.tvDesc = (TextView) bindings[2];
        this.tvDesc.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone meets both masks used in executeBindings, 0x7 and 0x5.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (82 == variableId) {
            setTextStyle((TextStyle) variable);
        }
        else if (18 == variableId) {
            setCurrArtilceTextStyle((ArticleEnumConst.ArtilceTextStyle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }
    public TextStyle getTextStyle() {
        return this.textStyle;
    }
    public void setCurrArtilceTextStyle(ArticleEnumConst.ArtilceTextStyle currArtilceTextStyle) {
        this.currArtilceTextStyle = currArtilceTextStyle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public ArticleEnumConst.ArtilceTextStyle getCurrArtilceTextStyle() {
        return this.currArtilceTextStyle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so field changes never lead to a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the setters' lock, so a change made during this
        // pass is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String styleName = null;
        int tvCheckAndroidVisibleGone = 0;
        int styleDrawableLeft = 0;
        TextStyle textStyle = this.textStyle;
        int fontStyleSize = 0;
        FontHelper.FontStyle fontStyleFontStyle = null;
        boolean isSelectContrast = false;
        ArticleEnumConst.ArtilceTextStyle currArtilceTextStyle = this.currArtilceTextStyle;
        ArticleEnumConst.ArtilceTextStyle textStyleStyle = null;

        // The check mark depends on both variables, so either bit or a full rebind recomputes it.
        // A null textStyle leaves its style null, which matches a null current style. For example,
        // null and null give VISIBLE, a style equal to the current one gives VISIBLE, and anything
        // else gives GONE.
        if ((dirtyFlags & 0x7L) != 0) {

                if (textStyle != null) {
                    // read textStyle.getStyle()
                    textStyleStyle = textStyle.getStyle();
                }

                // read textStyleStyle == currArtilceTextStyle
                isSelectContrast = (textStyleStyle == currArtilceTextStyle);
            if((dirtyFlags & 0x7L) != 0) {
                if(isSelectContrast) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // read textStyleStyle == currArtilceTextStyle ? View.VISIBLE : View.GONE
            tvCheckAndroidVisibleGone = (isSelectContrast) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // This block uses textStyleStyle from the block above: any bit in 0x5 is also in 0x7, so
        // the style is always freshly read here. With a null textStyle, the name and font stay
        // null and the drawable id and size stay 0, and they are passed on as such.
        if ((dirtyFlags & 0x5L) != 0) {

                if (textStyleStyle != null) {
                    // read textStyle.getStyle().getName()
                    styleName = textStyleStyle.getName();
                }
                if (textStyle != null) {
                    // read textStyle.getDrawableLeftResId()
                    styleDrawableLeft = textStyle.getDrawableLeftResId();
                    // read textStyle.getFontStyle()
                    fontStyleFontStyle = textStyle.getFontStyle();
                    // read textStyle.getFontSize()
                    fontStyleSize = textStyle.getFontSize();
                }
        }

        if ((dirtyFlags & 0x5L) != 0) {

            // The icon, font and size go through project adapters. tvDesc's text goes through the
            // platform TextViewBindingAdapter, and the project class with the same simple name is
            // written fully qualified so the two names don't clash.
            ImageViewBindingAdapter.loadLocalImage(this.ivStyleIcon, styleDrawableLeft);
            TextViewBindingAdapter.setText(this.tvDesc, styleName);
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.TextViewBindingAdapter.setFontStyle(this.tvDesc, fontStyleFontStyle);
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.TextViewBindingAdapter.setTextSizePx(this.tvDesc, fontStyleSize);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on any of the three bits, so changing only the current style updates the check
            // mark without reloading the icon or font.
            CommonBindingAdapter.setVisibility(this.tvCheck, tvCheckAndroidVisibleGone);
        }
    }
    public static ArticleItemTextStyleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ArticleItemTextStyleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.view_item_article_textstyle into root and builds the
        // binding from the result.
        return DataBindingUtil.<ArticleItemTextStyleBinding>inflate(inflater, R.layout.view_item_article_textstyle, root, attachToRoot, bindingComponent);
    }
    public static ArticleItemTextStyleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ArticleItemTextStyleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and does not attach, then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.view_item_article_textstyle, null, false), bindingComponent);
    }
    public static ArticleItemTextStyleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ArticleItemTextStyleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, or null, throws
        // RuntimeException.
        if (!"layout/view_item_article_textstyle_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ArticleItemTextStyleBinding(bindingComponent, view);
    }
}
