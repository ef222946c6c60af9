/*
 * Binds a column section that holds an included title layout to a MensesActivity and a
 * MenseRecColumnArticles. The two setters store their values and set bits 0x1 and 0x2.
 * executeBindings forwards the article's content, title, column type and url, plus the activity,
 * to the nested LayoutMensesColumnsTitleBinding, which owns the text views and the click handling.
 * Invalidation and pending checks cascade to the nested binding, and each pass ends by flushing
 * it, so parent and child update together.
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

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MenseRecColumnArticles;

public class LayoutMensesColumnBinding extends ViewDataBinding {
	/**
	 * Passed to the title binding, whose click handler calls it; while it is null, clicks there do
	 * nothing.
	 */
	private MensesActivity mensesActivity;
	private MenseRecColumnArticles recColumnArticles;
	/**
	 * Bit 0x1 means the activity changed, 0x2 the articles changed and 0x4 a full rebind; masks
	 * 0x5 and 0x6 choose what to resend.
	 */
	private long dirtyFlags;

	public final LinearLayout layoutArticleList;
	public final LinearLayout layoutArticles;
	private final LayoutMensesColumnsTitleBinding titleBinding;

	private static final IncludedLayouts includedLayouts;
	private static final SparseIntArray viewIds;
	static {
		includedLayouts = new IncludedLayouts(3);
		// Slot 1 under root slot 0 holds the included title layout, which is bound as its own
		// LayoutMensesColumnsTitleBinding.
		includedLayouts.setIncludes(0, new String[] { "layout_menses_columns_title" }, new int[] { 1 }, new int[] { R.layout.layout_menses_columns_title });
		viewIds = new SparseIntArray();
		// layoutArticleList has no binding expression, so it is found by id into slot 2 and gets
		// no data from this class.
		viewIds.put(R.id.layoutArticleList, 2);
	}

	public LayoutMensesColumnBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		dirtyFlags = -1L;
		final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIds);
		this.layoutArticleList = ((LinearLayout) bindings[2]);
		this.layoutArticles = ((LinearLayout) bindings[0]);
		this.layoutArticles.setTag(null);
		this.titleBinding = ((LayoutMensesColumnsTitleBinding) bindings[1]);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x4L;
		}
		// Invalidating the child as well keeps the title views in step on a full rebind.
		titleBinding.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		// A child with pending work counts as pending here, since executeBindings flushes the
		// child too.
		if (titleBinding.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Ids 52 and 75 are routed to their setters; any other id returns false before the flag is
		// returned.
		final boolean variableSet = true;
		switch (variableId) {
		case 52:
			setMensesActivity((MensesActivity) variable);
			break;
		case 75:
			setRecColumnArticles((MenseRecColumnArticles) variable);
			break;
		default:
			return false;
		}
		return variableSet;
	}

	public void setMensesActivity(MensesActivity mensesActivity) {
		this.mensesActivity = mensesActivity;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(52);
		super.requestRebind();
	}

	public MensesActivity getMensesActivity() {
		return mensesActivity;
	}

	public void setRecColumnArticles(MenseRecColumnArticles recColumnArticles) {
		this.recColumnArticles = recColumnArticles;
		synchronized (this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(75);
		super.requestRebind();
	}

	public MenseRecColumnArticles getRecColumnArticles() {
		return recColumnArticles;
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
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		final MensesActivity mensesActivity = this.mensesActivity;
		final MenseRecColumnArticles recColumnArticles = this.recColumnArticles;

		String recColumnArticlesContent = null;
		String recColumnArticlesTitle = null;
		String recColumnArticlesUrl = null;
		String recColumnArticlesColumn_type = null;
		// Mask 0x6 means the articles changed or a full rebind; with null articles all four title
		// values are sent as null.
		if ((dirtyFlags & 0x6L) != 0) {
			if (recColumnArticles != null) {
				recColumnArticlesContent = recColumnArticles.getContent();
				recColumnArticlesUrl = recColumnArticles.getUrl();
				recColumnArticlesColumn_type = recColumnArticles.getColumn_type();
				recColumnArticlesTitle = recColumnArticles.getTitle();
			}
		}
		if ((dirtyFlags & 0x6L) != 0) {
			titleBinding.setContent(recColumnArticlesContent);
			titleBinding.setTitle(recColumnArticlesTitle);
			titleBinding.setType(recColumnArticlesColumn_type);
			titleBinding.setUrl(recColumnArticlesUrl);
		}
		// Mask 0x5 means the activity changed or a full rebind, so changing only the articles does
		// not resend the activity.
		if ((dirtyFlags & 0x5L) != 0) {
			titleBinding.setMensesActivity(mensesActivity);
		}
		// Runs on every pass, even with no bits set, so the child's own pending changes are
		// applied at the same time.
		titleBinding.executePendingBindings();
	}

	public static LayoutMensesColumnBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	public static LayoutMensesColumnBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		return DataBindingUtil.<LayoutMensesColumnBinding> inflate(inflater, R.layout.layout_menses_column, root, attachToRoot, bindingComponent);
	}

	public static LayoutMensesColumnBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public static LayoutMensesColumnBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
		// Inflates with no parent, then verifies the root tag in bind.
		return bind(inflater.inflate(R.layout.layout_menses_column, null, false), bindingComponent);
	}

	public static LayoutMensesColumnBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	public static LayoutMensesColumnBinding bind(View view, DataBindingComponent bindingComponent) {
		// Fails fast with a RuntimeException if the view was not inflated from
		// layout_menses_column.
		if (!"layout/layout_menses_column_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new LayoutMensesColumnBinding(bindingComponent, view);
	}
}
