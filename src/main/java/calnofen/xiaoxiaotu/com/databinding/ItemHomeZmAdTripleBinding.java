/*
 * Binds a NewsAndZMAdNode to an ad row with up to three rounded images and a title. The first
 * three entries of the node's image URL list each feed one image view, and each image view and the
 * title TextView are hidden when their string is empty. setNode (or setVariable with id 61) and
 * invalidateAll only set bits in dirtyFlags and request a rebind; executeBindings takes and clears
 * those bits under the binding's lock and then computes every value and applies it. llImages and
 * tvCome are found by id and receive no data.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.NewsAndZMAdNode;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class ItemHomeZmAdTripleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id table for views that carry no binding tag: llImages goes to slot 5 and tvCome to slot 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RoundCornerImageView ivNewsPic1;
    public final RoundCornerImageView ivNewsPic2;
    public final RoundCornerImageView ivNewsPic3;
    public final LinearLayout llImages;
    public final RelativeLayout rlSinglePic;
    public final TextView tvAdTitle;
    public final TextView tvCome;
    private NewsAndZMAdNode node;
    /**
     * -1 sets every bit, so hasPendingBindings is true until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.llImages, 5);
        sViewsWithIds.put(R.id.tvCome, 6);
    }

    public ItemHomeZmAdTripleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 to 4 come from tagged views and 5 and 6 from the id table.
        Object objects[] = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivNewsPic1 = (RoundCornerImageView) objects[2];
        this.ivNewsPic1.setTag(null);
        this.ivNewsPic2 = (RoundCornerImageView) objects[3];
        this.ivNewsPic2.setTag(null);
        this.ivNewsPic3 = (RoundCornerImageView) objects[4];
        this.ivNewsPic3.setTag(null);
        // Matched by id, so there is no binding tag here to clear, unlike the tagged views.
        this.llImages = (LinearLayout) objects[5];
        this.rlSinglePic = (RelativeLayout) objects[0];
        this.rlSinglePic.setTag(null);
        this.tvAdTitle = (TextView) objects[1];
        this.tvAdTitle.setTag(null);
        this.tvCome = (TextView) objects[6];
        setRootTag(root);
        // Schedules the first pass, so even with no node every image and the title start out
        // hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing; both 0x1 and 0x2 fall inside the 0x3 mask that
            // executeBindings tests, so the difference has no effect.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Any other id returns false; a value that is not a NewsAndZMAdNode throws
            // ClassCastException.
            case 61:
                setNode((NewsAndZMAdNode) variable);
                return true;
        }
        return false;
    }

    public void setNode(NewsAndZMAdNode node) {
        this.node = node;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(61);
        // Schedules rather than runs the binding pass, so several setNode calls in a row are
        // merged.
        super.requestRebind();
    }

    public NewsAndZMAdNode getNode() {
        return node;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen in one locked step, so a setNode arriving mid-pass sets
            // new bits and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        calnofen.xiaoxiaotu.com.advance.ui.home.model.NewsAndZMAdNode node = this.node;
        java.lang.String nodeAdTitle = null;
        boolean nodeAdTitleIsEmpty = false;
        java.lang.String nodeAdImageSrcsTwoListGet = null;
        java.lang.String nodeAdImageSrcsZeroListGet = null;
        java.util.List<java.lang.String> nodeAdImageSrcs = null;
        int nodeAdImageSrcsTwoIsEmptyViewVISIBLEViewGONE = 0;
        boolean nodeAdImageSrcsTwoIsEmpty = false;
        boolean nodeAdImageSrcsZeroIsEmpty = false;
        int nodeAdTitleIsEmptyViewVISIBLEViewGONE = 0;
        int nodeAdImageSrcsOneIsEmptyViewVISIBLEViewGONE = 0;
        int nodeAdImageSrcsZeroIsEmptyViewVISIBLEViewGONE = 0;
        boolean nodeAdImageSrcsOneIsEmpty = false;
        java.lang.String nodeAdImageSrcsOneListGet = null;

        // Either bit makes every value below be computed again; there is no tracking per property.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null node, the list and the title stay null, and every derived visibility
            // comes out as View.GONE.
            if (node != null) {
                // read node.adImageSrcs
                nodeAdImageSrcs = node.getAdImageSrcs();
                // read node.adTitle
                nodeAdTitle = node.getAdTitle();
            }

            // getFromList returns null for an index past the end of the list, so a short list
            // never throws here.
            if (nodeAdImageSrcs != null) {
                // read node.adImageSrcs[2]
                nodeAdImageSrcsTwoListGet = getFromList(nodeAdImageSrcs, 2);
                // read node.adImageSrcs[1]
                nodeAdImageSrcsOneListGet = getFromList(nodeAdImageSrcs, 1);
                // read node.adImageSrcs[0]
                nodeAdImageSrcsZeroListGet = getFromList(nodeAdImageSrcs, 0);
            }
            // read TextUtils.isEmpty(node.adTitle)
            nodeAdTitleIsEmpty = android.text.TextUtils.isEmpty(nodeAdTitle);
            if ((dirtyFlags & 0x3L) != 0) {
                if (nodeAdTitleIsEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // read TextUtils.isEmpty(node.adImageSrcs[2])
            nodeAdImageSrcsTwoIsEmpty = android.text.TextUtils.isEmpty(nodeAdImageSrcsTwoListGet);
            // read TextUtils.isEmpty(node.adImageSrcs[1])
            nodeAdImageSrcsOneIsEmpty = android.text.TextUtils.isEmpty(nodeAdImageSrcsOneListGet);
            // read TextUtils.isEmpty(node.adImageSrcs[0])
            nodeAdImageSrcsZeroIsEmpty = android.text.TextUtils.isEmpty(nodeAdImageSrcsZeroListGet);
            // read TextUtils.isEmpty(node.adTitle) ? View.GONE : View.VISIBLE
            nodeAdTitleIsEmptyViewVISIBLEViewGONE = ((nodeAdTitleIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            if ((dirtyFlags & 0x3L) != 0) {
                if (nodeAdImageSrcsTwoIsEmpty) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (nodeAdImageSrcsOneIsEmpty) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (nodeAdImageSrcsZeroIsEmpty) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            // read TextUtils.isEmpty(node.adImageSrcs[0]) ? View.GONE : View.VISIBLE
            nodeAdImageSrcsZeroIsEmptyViewVISIBLEViewGONE = ((nodeAdImageSrcsZeroIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read TextUtils.isEmpty(node.adImageSrcs[1]) ? View.GONE : View.VISIBLE
            nodeAdImageSrcsOneIsEmptyViewVISIBLEViewGONE = ((nodeAdImageSrcsOneIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read TextUtils.isEmpty(node.adImageSrcs[2]) ? View.GONE : View.VISIBLE
            nodeAdImageSrcsTwoIsEmptyViewVISIBLEViewGONE = ((nodeAdImageSrcsTwoIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Worked example: a list of two URLs gives index 2 as null, isEmpty true and View.GONE for
        // ivNewsPic3, while ivNewsPic1 and ivNewsPic2 get View.VISIBLE; an entry that is "" also
        // hides its view.
        if ((dirtyFlags & 0x3L) != 0) {

            // List index 0 feeds ivNewsPic1, index 1 feeds ivNewsPic2 and index 2 feeds
            // ivNewsPic3; each view gets its visibility first and then its URL, and a null URL is
            // still passed to the loader.
            this.ivNewsPic1.setVisibility(nodeAdImageSrcsZeroIsEmptyViewVISIBLEViewGONE);
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadNetworkImageAdjustOOM(this.ivNewsPic1, nodeAdImageSrcsZeroListGet);
            this.ivNewsPic2.setVisibility(nodeAdImageSrcsOneIsEmptyViewVISIBLEViewGONE);
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadNetworkImageAdjustOOM(this.ivNewsPic2, nodeAdImageSrcsOneListGet);
            this.ivNewsPic3.setVisibility(nodeAdImageSrcsTwoIsEmptyViewVISIBLEViewGONE);
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadNetworkImageAdjustOOM(this.ivNewsPic3, nodeAdImageSrcsTwoListGet);
            // The title follows the same rule as the single-image row: set even when null or
            // empty, then hidden in that case.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAdTitle, nodeAdTitle);
            this.tvAdTitle.setVisibility(nodeAdTitleIsEmptyViewVISIBLEViewGONE);
        }
    }

    public static ItemHomeZmAdTripleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemHomeZmAdTripleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the parent and returns the binding made for its
        // root.
        return DataBindingUtil.<ItemHomeZmAdTripleBinding>inflate(inflater, R.layout.item_home_zm_ad_triple, root, attachToRoot, bindingComponent);
    }

    public static ItemHomeZmAdTripleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemHomeZmAdTripleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, and then checks the tag
        // through bind.
        return bind(inflater.inflate(R.layout.item_home_zm_ad_triple, null, false), bindingComponent);
    }

    public static ItemHomeZmAdTripleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemHomeZmAdTripleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this layout's tag is accepted; any other view throws a
        // RuntimeException that includes the tag it found.
        if (!"layout/item_home_zm_ad_triple_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeZmAdTripleBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): node
        flag 1 (0x2L): null
        flag mapping end*/
}
