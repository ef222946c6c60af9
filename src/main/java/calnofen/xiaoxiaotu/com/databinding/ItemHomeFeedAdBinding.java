/*
 * Binds one AdStdNode to a feed ad row made of an ad picture, a title, a content text, a source
 * label and an outer RelativeLayout. setNode or setVariable stores the node, sets dirty bit 0x1
 * and requests a rebind. executeBindings then snapshots and clears mDirtyFlags and derives every
 * view value from the node. Two CustomerAdUtils checks decide the outer layout's visibility and
 * margin and the source label's visibility. HomeFeedNode supplies a padding array, and the node's
 * own getters supply the image URL and both texts. The title and content views are hidden whenever
 * their text is empty.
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

import calnofen.xiaoxiaotu.com.advance.ui.home.model.HomeFeedNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.databinding.HomeBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.view.ad.MoveCoordinateRoundImageView;

public class ItemHomeFeedAdBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final MoveCoordinateRoundImageView ivAdPic;
    public final TextView tvAdContent;
    public final TextView tvAdTitle;
    public final TextView tvCome;
    private AdStdNode mNode;
    public final RelativeLayout rlSinglePic;
    /**
     * 0x1 means the node changed and 0x2 means a full invalidation. The starting value of -1 keeps
     * the binding dirty until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1;

    public ItemHomeFeedAdBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Index 0 is the outer layout, 1 the title, 2 the content, 3 the picture and 4 the source
        // label. Each tag is reset to null after the lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivAdPic = (MoveCoordinateRoundImageView) bindings[3];
        this.ivAdPic.setTag(null);
        this.rlSinglePic = (RelativeLayout) bindings[0];
        this.rlSinglePic.setTag(null);
        this.tvAdContent = (TextView) bindings[2];
        this.tvAdContent.setTag(null);
        this.tvAdTitle = (TextView) bindings[1];
        this.tvAdTitle.setTag(null);
        this.tvCome = (TextView) bindings[4];
        this.tvCome.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs, which clears any branch bits left from an earlier
            // pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero bit, from a setter or from invalidateAll, counts as a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only this variable id is bound. Other ids return false so the caller knows the
            // variable is not part of this layout.
            case 61:
                setNode((AdStdNode) variable);
                return true;
        }
        return false;
    }

    public void setNode(AdStdNode Node) {
        // The field is written outside the lock and only the dirty bit is guarded. executeBindings
        // reads mNode after taking its flag snapshot.
        this.mNode = Node;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    public AdStdNode getNode() {
        return mNode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, because the constructor registered 0 local fields.
        // Only setNode and invalidateAll start a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under one lock means a setNode that arrives mid-pass sets new
            // bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String nodeAdImgUrl = null;
        int rlSinglePicAndroidVisibilityRlSinglePicNodeRlSinglePicLastChild = 0;
        java.lang.String nodeTitle = null;
        int tvAdTitleAndroidVisibilityRlSinglePicNodeRlSinglePicTrim0 = 0;
        int tvAdContentAndroidVisibilityNodeContent = 0;
        boolean nodeRlSinglePicIsCustomerAd = false;
        boolean nodeNotNullM = false;
        java.lang.String nodeContent = null;
        int nodeRlSinglePicSymbolTernaryDimenDimen15NodeDimenDimen0 = 0;
        int tvComeAndroidVisibilityRlSinglePicNodeRlSinglePicIsCustomerAdChild = 0;
        float[] rlSinglePicCompatPaddingArrayRlSinglePicNodeRlSinglePic = null;
        calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode node = mNode;

        // Both CustomerAdUtils checks and the padding lookup receive node as it is, null included.
        // Only the getter reads further down test node against null first.
        if ((dirtyFlags & 0x3L) != 0) {

                // read CustomerAdUtils.isShowingAd(node)
                nodeNotNullM = CustomerAdUtils.isShowingAd(node);
                // read HomeFeedNode.getAdStdNodeItemPadding(node)
                rlSinglePicCompatPaddingArrayRlSinglePicNodeRlSinglePic = HomeFeedNode.getAdStdNodeItemPadding(node);
                // read CustomerAdUtils.isCustomerAd(node)
                nodeRlSinglePicIsCustomerAd = CustomerAdUtils.isCustomerAd(node);
            if ((dirtyFlags & 0x3L) != 0) {
                // These bits, like the ones set in the later branches, record which way each test
                // went: isShowingAd here, isCustomerAd next, then title and content emptiness.
                if(nodeNotNullM) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(nodeRlSinglePicIsCustomerAd) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read (node) != (null)
                boolean rlSinglePicNodeRlSinglePicLastChild = (node) != (null);
                // read (CustomerAdUtils.isCustomerAd(node)) ? (View.VISIBLE) : (View.GONE)
                tvComeAndroidVisibilityRlSinglePicNodeRlSinglePicIsCustomerAdChild = (((nodeRlSinglePicIsCustomerAd)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (CustomerAdUtils.isShowingAd(node)) ? (View.VISIBLE) : (View.GONE)
                rlSinglePicAndroidVisibilityRlSinglePicNodeRlSinglePicLastChild = (((nodeNotNullM)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (CustomerAdUtils.isShowingAd(node)) ? (15) : (0)
                nodeRlSinglePicSymbolTernaryDimenDimen15NodeDimenDimen0 = (((nodeNotNullM)) ? (15) : (0));
                // read rlSinglePicLastChild ? node.adImgUrl : null
                nodeAdImgUrl = ((rlSinglePicNodeRlSinglePicLastChild) ? (node.getAdImgUrl()) : (null));
                // read rlSinglePicLastChild ? node.title : null
                nodeTitle = ((rlSinglePicNodeRlSinglePicLastChild) ? (node.getTitle()) : (null));
                // read rlSinglePicLastChild ? node.content : null
                nodeContent = ((rlSinglePicNodeRlSinglePicLastChild) ? (node.getContent()) : (null));

                // read TextUtils.isEmpty(nodeTitle)
                boolean nodeTitleIsEmptyNodeTitle1RlSinglePicNodeRlSinglePicTrim0 = TextUtils.isEmpty(nodeTitle);
                // read TextUtils.isEmpty(nodeContent)
                boolean nodeContentIsEmptyNodeContent0RlSinglePicNodeRlSinglePicLastChild = TextUtils.isEmpty(nodeContent);
            // TextUtils.isEmpty treats null and "" alike, so a null node or a node without a title
            // hides the title view.
            if ((dirtyFlags & 0x3L) != 0) {
                if(nodeTitleIsEmptyNodeTitle1RlSinglePicNodeRlSinglePicTrim0) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(nodeContentIsEmptyNodeContent0RlSinglePicNodeRlSinglePicLastChild) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                // Example: a title of "" or null gives GONE, and any non-empty title gives
                // VISIBLE. A whitespace-only title has non-zero length, so it stays VISIBLE.
                tvAdTitleAndroidVisibilityRlSinglePicNodeRlSinglePicTrim0 = ((nodeTitleIsEmptyNodeTitle1RlSinglePicNodeRlSinglePicTrim0) ? (View.GONE) : (View.VISIBLE));
                // The content view follows the same rule, using its own emptiness test.
                tvAdContentAndroidVisibilityNodeContent = ((nodeContentIsEmptyNodeContent0RlSinglePicNodeRlSinglePicLastChild) ? (View.GONE) : (View.VISIBLE));
        }
        // All values are applied in one block whenever 0x1 or 0x2 was set. When isShowingAd is
        // true, the outer layout is VISIBLE with top margin 15; when false, it is GONE with 0.
        // isCustomerAd alone decides tvCome, and the padding array is applied exactly as
        // HomeFeedNode returned it.
        if ((dirtyFlags & 0x3L) != 0) {
            // For a null node the URL passed to the loader is null, because the getter read was
            // skipped.
            ImageViewBindingAdapter.loadNetworkImageAdjustOOM(this.ivAdPic, nodeAdImgUrl);
            CommonBindingAdapter.setPaddingArray(this.rlSinglePic, rlSinglePicCompatPaddingArrayRlSinglePicNodeRlSinglePic);
            HomeBindingAdapter.setMarginTop(this.rlSinglePic, nodeRlSinglePicSymbolTernaryDimenDimen15NodeDimenDimen0);
            this.rlSinglePic.setVisibility(rlSinglePicAndroidVisibilityRlSinglePicNodeRlSinglePicLastChild);
            TextViewBindingAdapter.setText(this.tvAdContent, nodeContent);
            this.tvAdContent.setVisibility(tvAdContentAndroidVisibilityNodeContent);
            TextViewBindingAdapter.setText(this.tvAdTitle, nodeTitle);
            this.tvAdTitle.setVisibility(tvAdTitleAndroidVisibilityRlSinglePicNodeRlSinglePicTrim0);
            this.tvCome.setVisibility(tvComeAndroidVisibilityRlSinglePicNodeRlSinglePicIsCustomerAdChild);
        }
    }


    /**
     * Without a component argument, the default component from DataBindingUtil is used.
     */
    public static ItemHomeFeedAdBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeFeedAdBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemHomeFeedAdBinding)DataBindingUtil.inflate(inflater, calnofen.xiaoxiaotu.com.R.layout.item_home_feed_ad, root, attachToRoot, bindingComponent);
    }
    public static ItemHomeFeedAdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then goes through bind so the root tag is
     * verified.
     */
    public static ItemHomeFeedAdBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(calnofen.xiaoxiaotu.com.R.layout.item_home_feed_ad, null, false), bindingComponent);
    }
    public static ItemHomeFeedAdBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemHomeFeedAdBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag does not equal this layout's tag string, or that has no tag, makes bind
        // throw a RuntimeException quoting the tag.
        if (!"layout/item_home_feed_ad_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeFeedAdBinding(bindingComponent, view);
    }
}
