/*
 * Binds one home-feed item view to a RecommendBean, pushing its image, action link, title, author
 * nickname and verified icon into five views. The constructor maps the views and marks everything
 * dirty. setRecommendBean stores the bean, sets a dirty bit and requests a rebind, and
 * executeBindings later reads the bean and updates the views. Dirty state is one long guarded by
 * this object's monitor, so setters only OR bits in while executeBindings takes and clears them in
 * one step.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendBean;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendUserNode;
import calnofen.xiaoxiaotu.com.advance.util.databinding.HomeRecColumnBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.CommonBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.databinding.common.ImageViewBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

/**
 * 首页图文内容
 */
public class ItemRecColumnContentBinding extends ViewDataBinding {
	/**
	 * The bound bean, which may be null; executeBindings then sets every view from its null, zero
	 * and GONE defaults.
	 */
	private RecommendBean recommendBean;
	/**
	 * Bit 0x1 means the bean changed and 0x2 means a full rebind; executeBindings acts when either
	 * bit of mask 3 is set.
	 */
	private long dirtyFlags;

	public final RoundCornerImageView layoutTitleImg;
	private final RelativeLayout layoutRoot;
	private final ImageView imageView;
	public final TextView tvSubTitle;
	public final TextView tvTitle;

	private static final IncludedLayouts includedLayouts;
	private static final SparseIntArray viewIds;
	static {
		includedLayouts = null;
		viewIds = null;
	}

	public ItemRecColumnContentBinding(DataBindingComponent bindingComponent,
			View root) {
		super(bindingComponent, root, 0);
		this.dirtyFlags = -1L;
		// Collects five tagged views: slot 0 is the root and slots 1 to 4 are the image, title,
		// verified icon and subtitle assigned below.
		Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root,
				5, includedLayouts, viewIds);
		layoutTitleImg = ((RoundCornerImageView) bindings[1]);
		this.layoutTitleImg.setTag(null);
		this.layoutRoot = ((RelativeLayout) bindings[0]);
		this.layoutRoot.setTag(null);
		this.imageView = ((ImageView) bindings[3]);
		this.imageView.setTag(null);
		tvSubTitle = ((TextView) bindings[4]);
		tvSubTitle.setTag(null);
		tvTitle = ((TextView) bindings[2]);
		tvTitle.setTag(null);
		setRootTag(root);
		// Starting fully dirty makes the first executeBindings fill every view even if no bean is
		// ever set.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, because 0x2 alone already forces every view to update.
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
		case 76:
			setRecommendBean((RecommendBean) variable);
			return true;
		}
		return false;
	}

	public void setRecommendBean(RecommendBean recommendBean) {
		this.recommendBean = recommendBean;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		// Notifies property listeners first, then schedules executeBindings; the view changes
		// happen there, not here.
		notifyPropertyChanged(76);
		super.requestRebind();
	}

	public RecommendBean getRecommendBean() {
		return recommendBean;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object,
			int fieldId) {
		switch (localFieldId) {
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Copying and clearing under the lock means bits set by a setter after this point are kept
		// for the next pass and not lost.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		String actionUrl = null;
		String userName = null;
		int userVerified = 0;
		String titleUrl = null;
		String tvTitle = null;

		int title_iv_visible = View.GONE;
		int v_icon_visible = View.GONE;

		RecommendBean recommendBean = this.recommendBean;

		// Runs when the bean changed (0x1) or a full rebind was requested (0x2).
		if ((3L & dirtyFlags) != 0) {
			boolean title_iv_Empty = false;
			if (recommendBean != null) {
				actionUrl = recommendBean.getAction();
				RecommendUserNode userNode = recommendBean.getUser();
				titleUrl = recommendBean.getImage();
				tvTitle = recommendBean.getTitle();

				if (userNode != null) {
					userName = userNode.getNickname();
					userVerified = userNode.getIs_verified();
				}
			}

			// TextUtils.isEmpty treats null and "" alike, so a missing image URL hides the title
			// image: an empty image gives GONE and any non-empty URL gives VISIBLE.
			title_iv_Empty = TextUtils.isEmpty(titleUrl);
			if ((3L & dirtyFlags) != 0) {
				if (title_iv_Empty) {
					dirtyFlags |= 0x20L;
				} else {
					dirtyFlags |= 0x10L;
				}
			}

			boolean verified = false;

			// Only is_verified equal to 1 shows the verified icon; 0, any other value or a null
			// user leaves it GONE.
			if (userVerified == 1) {
				verified = true;
			}

			title_iv_visible = title_iv_Empty ? View.GONE : View.VISIBLE;
			if ((3L & dirtyFlags) != 0) {
				if (verified) {
					dirtyFlags |= 0x8L;
				} else {
					dirtyFlags |= 0x4L;
				}
			}
			v_icon_visible = verified ? View.VISIBLE : View.GONE;

		}

		if ((dirtyFlags & 3L) != 0) {
			// The image loader is called even with a null or empty URL; the visibility set just
			// after decides whether it shows.
			ImageViewBindingAdapter.loadNetworkImage(this.layoutTitleImg,
					titleUrl);
			CommonBindingAdapter.setVisibility(this.layoutTitleImg,
					title_iv_visible);
			HomeRecColumnBindingAdapter.actionLink(this.layoutRoot, actionUrl);
			CommonBindingAdapter.setVisibility(this.imageView, v_icon_visible);
			TextViewBindingAdapter.setText(this.tvSubTitle, userName);
			TextViewBindingAdapter.setText(this.tvTitle, tvTitle);
		}
	}

	/**
	 * Inflates item_home_rec_column_new under the given parent with the default binding component.
	 */
	public static ItemRecColumnContentBinding inflate(LayoutInflater inflater,
			ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot,
				DataBindingUtil.getDefaultComponent());
	}

	public static ItemRecColumnContentBinding inflate(LayoutInflater inflater,
			ViewGroup root, boolean attachToRoot,
			DataBindingComponent bindingComponent) {
		return DataBindingUtil.<ItemRecColumnContentBinding> inflate(inflater,
				R.layout.item_home_rec_column_new, root, attachToRoot,
				bindingComponent);
	}

	public static ItemRecColumnContentBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Inflates with no parent, so the root's layout params from the XML are not resolved against
	 * any container.
	 */
	public static ItemRecColumnContentBinding inflate(LayoutInflater inflater,
			DataBindingComponent bindingComponent) {
		return bind(inflater.inflate(R.layout.item_home_rec_column_new, null,
				false), bindingComponent);
	}

	public static ItemRecColumnContentBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	public static ItemRecColumnContentBinding bind(View view,
			DataBindingComponent bindingComponent) {
		// A view whose tag is not this layout's root marker is rejected with a RuntimeException
		// before any child views are cast.
		if (!"layout/item_home_rec_column_new_0".equals(view.getTag())) {
			throw new RuntimeException(
					"view tag isn't correct on view:" + view.getTag());
		}
		return new ItemRecColumnContentBinding(bindingComponent, view);
	}
}
