/*
 * Binds a NewsAndZMAdNode to an ad row: the first entry of the node's image URL list is loaded
 * into a rounded image view, and its title is shown in a TextView that is hidden when the title is
 * empty. setNode (or setVariable with id 61) stores the node and sets bit 0x1, and invalidateAll
 * sets 0x2. executeBindings takes and clears those bits under the binding's lock and, if either is
 * set, computes every value again and applies them. The tvCome view is looked up by id and never
 * receives data.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.NewsAndZMAdNode;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class ItemHomeZmAdBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the id of tvCome to array slot 3, so mapBindings finds that view by its id rather than
     * by a binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RoundCornerImageView ivAdPic;
    public final RelativeLayout rlSinglePic;
    public final TextView tvAdTitle;
    public final TextView tvCome;
    private NewsAndZMAdNode node;
    /**
     * -1 sets every bit, so the binding counts as pending until its first executeBindings clears
     * the field.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tvCome, 3);
    }

    public ItemHomeZmAdBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 to 2 are filled from tagged views and 3 from the id table above.
        Object objects[] = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivAdPic = (RoundCornerImageView) objects[2];
        this.ivAdPic.setTag(null);
        this.rlSinglePic = (RelativeLayout) objects[0];
        this.rlSinglePic.setTag(null);
        this.tvAdTitle = (TextView) objects[1];
        this.tvAdTitle.setTag(null);
        // Not cleared with setTag(null) like the other three, because it was matched by id and not
        // by a tag.
        this.tvCome = (TextView) objects[3];
        setRootTag(root);
        // Schedules the first pass, so a null node is still bound once and the title starts out
        // hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing; executeBindings reacts to 0x1 and 0x2 alike, so nothing
            // pending is lost.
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
        // Only schedules the rebind, so repeated setNode calls lead to a single executeBindings.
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
            // Reading and zeroing under one lock means a setNode during binding leaves new bits
            // behind and triggers one more pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.util.List<java.lang.String> nodeAdImageSrcs = null;
        int nodeAdTitleIsEmptyViewVISIBLEViewGONE = 0;
        calnofen.xiaoxiaotu.com.advance.ui.home.model.NewsAndZMAdNode node = this.node;
        java.lang.String nodeAdTitle = null;
        java.lang.String nodeAdImageSrcsOneListGet = null;
        boolean nodeAdTitleIsEmpty = false;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null node leaves both the image list and the title null.
            if (node != null) {
                // read node.adImageSrcs
                nodeAdImageSrcs = node.getAdImageSrcs();
                // read node.adTitle
                nodeAdTitle = node.getAdTitle();
            }

            // getFromList returns null for an index past the end, so an empty list gives a null
            // URL, the same as a null list.
            if (nodeAdImageSrcs != null) {
                // read node.adImageSrcs[0]
                nodeAdImageSrcsOneListGet = getFromList(nodeAdImageSrcs, 0);
            }
            // read TextUtils.isEmpty(node.adTitle)
            nodeAdTitleIsEmpty = android.text.TextUtils.isEmpty(nodeAdTitle);
            if ((dirtyFlags & 0x3L) != 0) {
                if (nodeAdTitleIsEmpty) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // read TextUtils.isEmpty(node.adTitle) ? View.GONE : View.VISIBLE
            nodeAdTitleIsEmptyViewVISIBLEViewGONE = ((nodeAdTitleIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the first URL is used; when it is null that null is still passed to the loader.
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadNetworkImageAdjustOOM(this.ivAdPic, nodeAdImageSrcsOneListGet);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAdTitle, nodeAdTitle);
            // Example: a null or "" title makes isEmpty true and yields View.GONE, so the TextView
            // is hidden; a title "Sale" yields View.VISIBLE.
            this.tvAdTitle.setVisibility(nodeAdTitleIsEmptyViewVISIBLEViewGONE);
        }
    }

    public static ItemHomeZmAdBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemHomeZmAdBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the parent and returns the binding made for its
        // root.
        return DataBindingUtil.<ItemHomeZmAdBinding>inflate(inflater, R.layout.item_home_zm_ad, root, attachToRoot, bindingComponent);
    }

    public static ItemHomeZmAdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemHomeZmAdBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout params apply, then checks the tag through
        // bind.
        return bind(inflater.inflate(R.layout.item_home_zm_ad, null, false), bindingComponent);
    }

    public static ItemHomeZmAdBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemHomeZmAdBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this layout's tag is accepted; any other view throws a
        // RuntimeException that includes the tag it found.
        if (!"layout/item_home_zm_ad_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeZmAdBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): node
        flag 1 (0x2L): null
        flag mapping end*/
}
