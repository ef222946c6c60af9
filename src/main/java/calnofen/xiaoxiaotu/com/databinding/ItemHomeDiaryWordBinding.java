/*
 * Binds one NoticeNode to a home-list row that has a picture, a content text, a title view and two
 * nested layouts. Callers create the binding through the static inflate or bind methods and then
 * call setNoticeNode or setVariable. The setter sets bit 0x1 of mDirtyFlags and requests a rebind.
 * executeBindings later copies and clears the flags, then pushes the node's small image URL, its
 * content, and one shared visibility, margin and padding onto the views. mDirtyFlags is the state
 * shared between the setter and the rebinding pass, and it is only read or written under the
 * object's lock.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.util.databinding.HomeBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class ItemHomeDiaryWordBinding extends ViewDataBinding {
    /**
     * Both are null, so mapBindings gets no included layouts and no extra id table, and every view
     * field below comes from its index in the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final RoundCornerImageView ivNewsPic;
    public final TextView tvContent;
    public final TextView tvNewsTitle;
    private NoticeNode mNoticeNode;
    private final LinearLayout rlContainer;
    public final LinearLayout rlToutiaoSinglePic;
    /**
     * Bit 0x1 means the node changed and 0x2 means a full invalidation. The starting value of -1
     * has every bit set, so the binding counts as dirty until the constructor's invalidateAll
     * replaces it with 0x2.
     */
    private long mDirtyFlags = -1;

    public ItemHomeDiaryWordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are five slots: index 0 is the outer rlToutiaoSinglePic, 1 the title, 2
        // rlContainer, 3 the picture and 4 the content. Each view's tag is reset to null once the
        // view has been picked out.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivNewsPic = (RoundCornerImageView) bindings[3];
        this.ivNewsPic.setTag(null);
        this.rlContainer = (LinearLayout) bindings[2];
        this.rlContainer.setTag(null);
        this.rlToutiaoSinglePic = (LinearLayout) bindings[0];
        this.rlToutiaoSinglePic.setTag(null);
        this.tvContent = (TextView) bindings[4];
        this.tvContent.setTag(null);
        this.tvNewsTitle = (TextView) bindings[1];
        this.tvNewsTitle.setTag(null);
        // setRootTag attaches this binding to the root view. invalidateAll schedules the first
        // pass, which with no node yet leaves every view GONE with zero margin and padding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so branch bits left from an earlier pass are dropped
            // and only the full-rebind bit remains.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, whether it came from invalidateAll or from a setter
            // whose rebind has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only this one variable id is bound. Any other id returns false, which tells the
            // caller the variable does not belong to this layout.
            case 64:
                setNoticeNode((NoticeNode) variable);
                return true;
        }
        return false;
    }

    public void setNoticeNode(NoticeNode NoticeNode) {
        // The field is written outside the lock and only the dirty bit is guarded. executeBindings
        // reads mNoticeNode after it has taken its flag snapshot.
        this.mNoticeNode = NoticeNode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    public NoticeNode getNoticeNode() {
        return mNoticeNode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passed 0 local field ids to super, so no observable fields are tracked.
        // Only setNoticeNode and invalidateAll cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock. A setter that runs during
            // this pass sets fresh bits and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String noticeNodeImageSmall = null;
        boolean noticeNodeIsValidDiaryWord = false;
        int ivNewsPicAndroidVisibilityRlToutiaoSinglePicNoticeNodeIsValidDiaryWord = 0;
        int noticeNodeNotNullMRlToutiaoSinglePicDimenDimen15RlToutiaoSinglePicDimenDimen0 = 0;
        float rlToutiaoSinglePicCompatPaddingFloatRlToutiaoSinglePicFloat15Float0 = 0;
        boolean noticeNodeNotNullM = false;
        java.lang.String noticeNodeContent = null;
        calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode noticeNode = mNoticeNode;

        // Mask 0x3 covers both a node change and a full invalidation. When neither bit is set,
        // every read and every view update below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {

                // read noticeNode != null
                noticeNodeNotNullM = (noticeNode) != (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if(noticeNodeNotNullM) {
                        // 0x200 marks the non-null branch, and it is the bit that allows the
                        // isValidDiaryWord call further down. 0x100 marks the null branch.
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read noticeNode != null ? noticeNode.image_small : null
                noticeNodeImageSmall = ((noticeNode) != (null) ? noticeNode.getImage_small() : null);
                // read noticeNode != null ? noticeNode.content : null
                noticeNodeContent = ((noticeNode) != (null) ? noticeNode.getContent() : null);
        }
        if ((dirtyFlags & 0x200L) != 0) {

                if (noticeNode != null) {
                    // read noticeNode.isValidDiaryWord()
                    noticeNodeIsValidDiaryWord = noticeNode.isValidDiaryWord();
                }
        }
        // Worked cases: a null node gives false, and a non-null node keeps whatever
        // isValidDiaryWord returned in the 0x200 block.
        if ((dirtyFlags & 0x3L) != 0) {

                // read noticeNode != null ? noticeNode.isValidDiaryWord() : false
                noticeNodeIsValidDiaryWord = ((noticeNodeNotNullM) ? (noticeNodeIsValidDiaryWord) : (false));
            if ((dirtyFlags & 0x3L) != 0) {
                // The three bits set here only record which way the validity test went.
                if(noticeNodeIsValidDiaryWord) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }

                // read noticeNode.isValidDiaryWord() ? View.VISIBLE : View.GONE
                ivNewsPicAndroidVisibilityRlToutiaoSinglePicNoticeNodeIsValidDiaryWord = ((noticeNodeIsValidDiaryWord) ? (View.VISIBLE) : (View.GONE));
                // read noticeNode.isValidDiaryWord() ? 15 : 0
                noticeNodeNotNullMRlToutiaoSinglePicDimenDimen15RlToutiaoSinglePicDimenDimen0 = ((noticeNodeIsValidDiaryWord) ? (15) : (0));
                // read noticeNode.isValidDiaryWord() ? 15f : 0f
                rlToutiaoSinglePicCompatPaddingFloatRlToutiaoSinglePicFloat15Float0 = ((noticeNodeIsValidDiaryWord) ? (15.0F) : (0.0F));
        }
        // One flag drives all five views. For a valid diary word, the picture, rlContainer, outer
        // layout, content and title are VISIBLE, with top margin 15 and padding 15f. Otherwise all
        // are GONE, with 0 and 0f. A null node still passes a null image URL and null content to
        // the adapters.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.loadNetworkImageNoPlaceHolder(this.ivNewsPic, noticeNodeImageSmall);
            this.ivNewsPic.setVisibility(ivNewsPicAndroidVisibilityRlToutiaoSinglePicNoticeNodeIsValidDiaryWord);
            this.rlContainer.setVisibility(ivNewsPicAndroidVisibilityRlToutiaoSinglePicNoticeNodeIsValidDiaryWord);
            HomeBindingAdapter.setMarginTop(this.rlToutiaoSinglePic, noticeNodeNotNullMRlToutiaoSinglePicDimenDimen15RlToutiaoSinglePicDimenDimen0);
            this.rlToutiaoSinglePic.setVisibility(ivNewsPicAndroidVisibilityRlToutiaoSinglePicNoticeNodeIsValidDiaryWord);
            CommonBindingAdapter.setPadding(this.rlToutiaoSinglePic, rlToutiaoSinglePicCompatPaddingFloatRlToutiaoSinglePicFloat15Float0);
            TextViewBindingAdapter.setText(this.tvContent, noticeNodeContent);
            this.tvContent.setVisibility(ivNewsPicAndroidVisibilityRlToutiaoSinglePicNoticeNodeIsValidDiaryWord);
            this.tvNewsTitle.setVisibility(ivNewsPicAndroidVisibilityRlToutiaoSinglePicNoticeNodeIsValidDiaryWord);
        }
    }


    /**
     * The overloads without a component use DataBindingUtil's default one. When a parent is given,
     * DataBindingUtil.inflate creates both the layout and its binding.
     */
    public static ItemHomeDiaryWordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeDiaryWordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemHomeDiaryWordBinding)DataBindingUtil.inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.item_home_diary_word, root, attachToRoot, bindingComponent);
    }
    public static ItemHomeDiaryWordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then goes through bind so that the root tag
     * is checked.
     */
    public static ItemHomeDiaryWordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.item_home_diary_word, null, false), bindingComponent);
    }
    public static ItemHomeDiaryWordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeDiaryWordBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's tag string. A view from another layout, or a
        // view with no tag, throws a RuntimeException that quotes the tag.
        if (!"layout/item_home_diary_word_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeDiaryWordBinding(bindingComponent, view);
    }
}
