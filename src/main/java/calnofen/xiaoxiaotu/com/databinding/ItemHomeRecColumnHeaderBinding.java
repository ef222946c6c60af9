/*
 * Binds one RecommendNode's header to a row made of a LinearLayout root, an icon ImageView and a
 * title TextView. A caller creates the binding through inflate or bind, hands it a node with
 * setRecommendNode (or setVariable with id 77), and the framework later runs executeBindings. That
 * method reads the header's action, icon and title and pushes them into the three views through
 * binding adapters. The dirtyFlags bitmask, guarded by synchronizing on the binding, is the only
 * state shared between the setter, invalidateAll, hasPendingBindings and executeBindings.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendNode;

public class ItemHomeRecColumnHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView tvTitle;
    private RecommendNode recommendNode;
    /**
     * Starts with every bit set, so hasPendingBindings reports true from construction until the
     * first executeBindings clears it; bit 0x1 marks a new node and 0x2 a full invalidation.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout layoutRoot;
    private final ImageView ivIcon;

    public ItemHomeRecColumnHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // The trailing 0 tells the base class that no observable fields are tracked, which is why
        // onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        // Collects the 3 bound views into an array indexed by binding position; with both the
        // include and id tables null, views are found only through their binding tags.
        Object objects[] = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.layoutRoot = (LinearLayout) objects[0];
        // Clearing the tag removes the marker that mapBindings read, so the view's ordinary tag
        // starts out empty.
        this.layoutRoot.setTag(null);
        this.ivIcon = (ImageView) objects[1];
        this.ivIcon.setTag(null);
        this.tvTitle = (TextView) objects[2];
        this.tvTitle.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can hand it back for that view
        // later.
        setRootTag(root);
        // Schedules the first binding pass, so the views get filled even if no node is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR: a pending 0x1 is dropped, which does not matter
            // because executeBindings tests both bits together through the mask 0x3.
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
            // Any other id returns false so the caller knows this binding has no such variable; a
            // value that is not a RecommendNode throws ClassCastException here.
            case 77:
                setRecommendNode((RecommendNode) variable);
                return true;
        }
        return false;
    }

    public void setRecommendNode(RecommendNode recommendNode) {
        // Only the flag update is synchronized; the field itself is written outside the lock.
        this.recommendNode = recommendNode;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(77);
        // requestRebind schedules executeBindings instead of running it now, so several setter
        // calls in a row lead to one binding pass.
        super.requestRebind();
    }

    public RecommendNode getRecommendNode() {
        return recommendNode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot and clears the field in one locked step, so a setter call that
            // arrives while binding is under way sets fresh bits and causes another pass instead
            // of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String recommendNodeHeaderAction = null;
        java.lang.String recommendNodeHeaderIcon = null;
        calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendBean recommendNodeHeader = null;
        java.lang.String recommendNodeHeaderTitle = null;
        calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendNode recommendNode = this.recommendNode;
        // Either bit in 0x3 makes every value be read again; there is no tracking per property.
        if ((dirtyFlags & 0x3L) != 0) {

            if (recommendNode != null) {
                // read recommendNode.header
                recommendNodeHeader = recommendNode.getHeader();
            }

            // With a null node or a null header, action, icon and title all stay null, and those
            // nulls are still passed to the three adapters below.
            if (recommendNodeHeader != null) {
                // read recommendNode.header.action
                recommendNodeHeaderAction = recommendNodeHeader.getAction();
                // read recommendNode.header.icon
                recommendNodeHeaderIcon = recommendNodeHeader.getIcon();
                // read recommendNode.header.title
                recommendNodeHeaderTitle = recommendNodeHeader.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The action string goes to the root layout, the icon string to the image loader and
            // the title to the TextView, all in the same pass.
            calnofen.xiaoxiaotu.com.advance.util.databinding.HomeRecColumnBindingAdapter.actionLink(this.layoutRoot, recommendNodeHeaderAction);
            calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter.loadNetworkImage(this.ivIcon, recommendNodeHeaderIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, recommendNodeHeaderTitle);
        }
    }

    public static ItemHomeRecColumnHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemHomeRecColumnHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given parent and returns the binding it
        // creates for the layout's root view.
        return DataBindingUtil.<ItemHomeRecColumnHeaderBinding>inflate(inflater, R.layout.item_home_rec_column_header, root, attachToRoot, bindingComponent);
    }

    public static ItemHomeRecColumnHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemHomeRecColumnHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then goes through bind,
        // which checks the root tag.
        return bind(inflater.inflate(R.layout.item_home_rec_column_header, null, false), bindingComponent);
    }

    public static ItemHomeRecColumnHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemHomeRecColumnHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag must equal this layout's tag exactly; a view from another layout, or one
        // whose tag was already cleared, fails here with a RuntimeException that includes the tag
        // it found.
        if (!"layout/item_home_rec_column_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeRecColumnHeaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): recommendNode
        flag 1 (0x2L): null
        flag mapping end*/
}
