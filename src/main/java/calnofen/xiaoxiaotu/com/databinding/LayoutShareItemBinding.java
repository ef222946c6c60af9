/*
 * Binds a share option view to a ShareItem, showing the item's drawable resource in an ImageView
 * and its name in a TextView. setShareItem stores the item, sets bit 0x1 and requests a rebind,
 * while invalidateAll sets 0x2. executeBindings takes and clears the bits under this object's lock
 * and, when either bit is set, pushes both values to the views.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.share.ShareItem;

public class LayoutShareItemBinding extends ViewDataBinding {
	private ShareItem shareItem;
	/**
	 * Bit 0x1 means the item changed and 0x2 means a full rebind; mask 0x3 covers both.
	 */
	private long dirtyFlags;

	public final ImageView ivShare;
	private final RelativeLayout layoutRoot;
	public final TextView tvShare;

	private static final IncludedLayouts includedLayouts;
	private static final SparseIntArray viewIds;
	static {
		includedLayouts = null;
		viewIds = null;
	}

	public LayoutShareItemBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		dirtyFlags = -1L;
		// Three tagged slots: 0 is the root, 1 the icon and 2 the label.
		final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIds);
		this.ivShare = ((ImageView) bindings[1]);
		this.ivShare.setTag(null);
		this.layoutRoot = ((RelativeLayout) bindings[0]);
		this.layoutRoot.setTag(null);
		this.tvShare = ((TextView) bindings[2]);
		this.tvShare.setTag(null);
		setRootTag(root);
		// Starting fully dirty fills both views on the first pass even without an item.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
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
		// Only id 78 is accepted and cast to ShareItem; any other id returns false.
		final boolean variableSet = true;
		switch (variableId) {
		case 78:
			setShareItem((ShareItem) variable);
			break;
		default:
			return false;
		}
		return variableSet;
	}

	public void setShareItem(ShareItem shareItem) {
		this.shareItem = shareItem;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(78);
		super.requestRebind();
	}

	public ShareItem getShareItem() {
		return shareItem;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Copying and clearing under the lock keeps any bits set by a later setter for the next
		// pass.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		final ShareItem shareItem = this.shareItem;

		String shareItemName = null;
		// A null item leaves the name null and the drawable id 0, and these defaults are still
		// passed to both adapters.
		int shareItemDrawableRes = 0;
		if ((dirtyFlags & 0x3L) != 0) {
			if (shareItem != null) {
				shareItemName = shareItem.getName();
				shareItemDrawableRes = shareItem.getDrawableRes();
			}
		}
		if ((dirtyFlags & 0x3L) != 0) {
			// Both views are updated together; neither has its own bit.
			ImageViewBindingAdapter.loadLocalImage(this.ivShare, shareItemDrawableRes);
			TextViewBindingAdapter.setText(this.tvShare, shareItemName);
		}
	}

	public static LayoutShareItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	public static LayoutShareItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		return DataBindingUtil.<LayoutShareItemBinding> inflate(inflater, R.layout.layout_share_item, root, attachToRoot, bindingComponent);
	}

	public static LayoutShareItemBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public static LayoutShareItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
		// Inflates with no parent, then checks the root tag in bind.
		return bind(inflater.inflate(R.layout.layout_share_item, null, false), bindingComponent);
	}

	public static LayoutShareItemBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	public static LayoutShareItemBinding bind(View view, DataBindingComponent bindingComponent) {
		// Throws a RuntimeException if the view was not inflated from layout_share_item.
		if (!"layout/layout_share_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new LayoutShareItemBinding(bindingComponent, view);
	}
}
