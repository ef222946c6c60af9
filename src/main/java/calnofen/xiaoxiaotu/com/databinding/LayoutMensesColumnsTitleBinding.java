/*
 * Binds a column title row: the content and title strings go into two TextViews, while type, url
 * and a MensesActivity are kept for clicks on the content text. Each of the five setters stores a
 * value, ORs in its own bit and requests a rebind, and invalidateAll sets 0x20. executeBindings
 * attaches the click listener only on a full rebind and updates each text only when its bit or
 * 0x20 is set. Clicks pass through the OnClickListener callback to _internalCallbackOnClick, which
 * reads the current fields at click time.
 */
package calnofen.xiaoxiaotu.com.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;

public class LayoutMensesColumnsTitleBinding extends ViewDataBinding
		implements
			OnClickListener.Listener {
	private String content;
	private String type;
	private MensesActivity mensesActivity;
	private String title;
	private String url;
	/**
	 * Bits: 0x1 content, 0x2 type, 0x4 activity, 0x8 title, 0x10 url and 0x20 a full rebind.
	 */
	private long dirtyFlags;

	public final ImageView ivArrow;
	private final RelativeLayout layoutRoot;
	public final TextView tvContent;
	public final TextView tvTitle;
	/**
	 * viewMark and ivArrow are found by id only and get no data from this class.
	 */
	public final View viewMark;
	/**
	 * Created once with source id 1; each click is routed back to _internalCallbackOnClick on this
	 * binding.
	 */
	private final View.OnClickListener clickListener;

	private static final IncludedLayouts includedLayouts;
	private static final SparseIntArray viewIds;
	static {
		includedLayouts = null;
		viewIds = new SparseIntArray();
		// Id-only views go into slots 3 and 4, after the root and the two tagged TextViews in
		// slots 0 to 2.
		viewIds.put(R.id.viewMark, 3);
		viewIds.put(R.id.ivArrow, 4);
	}

	public LayoutMensesColumnsTitleBinding(
			DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		dirtyFlags = -1L;
		Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root,
				5, includedLayouts, viewIds);
		this.ivArrow = ((ImageView) bindings[4]);
		this.layoutRoot = ((RelativeLayout) bindings[0]);
		this.layoutRoot.setTag(null);
		this.tvContent = ((TextView) bindings[2]);
		this.tvContent.setTag(null);
		tvTitle = ((TextView) bindings[1]);
		this.tvTitle.setTag(null);
		this.viewMark = ((View) bindings[3]);
		setRootTag(root);
		// listeners
		this.clickListener = new OnClickListener(this, 1);
		// Comes after clickListener is created, because the full rebind it triggers attaches that
		// listener.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x20L;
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
		// Maps ids 15, 52, 84, 86 and 87 to their setters; any other id returns false.
		final boolean variableSet = true;
		switch (variableId) {
			case 15 :
				setContent((String) variable);
				break;
			case 52 :
				setMensesActivity((MensesActivity) variable);
				break;
			case 84 :
				setTitle((String) variable);
				break;
			case 86 :
				setType((String) variable);
				break;
			case 87 :
				setUrl((String) variable);
				break;
			default :
				return false;
		}
		return variableSet;
	}

	public void setContent(String content) {
		this.content = content;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(15);
		super.requestRebind();
	}

	public String getContent() {
		return content;
	}

	/**
	 * The type is read only when the content text is clicked; no view shows it.
	 */
	public void setType(String type) {
		this.type = type;
		synchronized (this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(86);
		super.requestRebind();
	}

	public String getType() {
		return type;
	}

	public void setMensesActivity(MensesActivity mensesActivity) {
		this.mensesActivity = mensesActivity;
		synchronized (this) {
			dirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(52);
		super.requestRebind();
	}

	public MensesActivity getMensesActivity() {
		return mensesActivity;
	}

	public void setTitle(String title) {
		this.title = title;
		synchronized (this) {
			dirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(84);
		super.requestRebind();
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The url, like the type, is only handed to the activity on click.
	 */
	public void setUrl(String url) {
		this.url = url;
		synchronized (this) {
			dirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(87);
		super.requestRebind();
	}

	public String getUrl() {
		return url;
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
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		String content = this.content;
		final String type = this.type;
		final MensesActivity mensesActivity = this.mensesActivity;
		String title = this.title;
		final String url = this.url;

		// Only a full rebind attaches the listener; the constructor's invalidateAll ensures that
		// happens on the first pass.
		if ((dirtyFlags & 0x20L) != 0) {
			this.tvContent.setOnClickListener(this.clickListener);
		}

		// Mask 0x21 means the content changed or a full rebind. For example, setContent alone
		// leaves bits 0x1, so only tvContent is updated and tvTitle is left as it was.
		if ((dirtyFlags & 0x21L) != 0) {
			TextViewBindingAdapter.setText(this.tvContent, content);
		}
		// Mask 0x28 means the title changed or a full rebind.
		if ((dirtyFlags & 0x28L) != 0) {
			TextViewBindingAdapter.setText(this.tvTitle, title);
		}
	}

	@Override
	public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
		// localize variables for thread safety
		final String currentType = type;
		final MensesActivity currentActivity = mensesActivity;
		final String currentUrl = url;

		boolean hasActivity = false;
		hasActivity = (currentActivity) != (null);

		// With no activity set the click is dropped; url and type are passed on as they are, even
		// if null.
		if (hasActivity) {
			currentActivity.clickMoreButton(callbackArg,
					currentUrl, currentType);
		}

	}

	public static LayoutMensesColumnsTitleBinding inflate(
			LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot,
				DataBindingUtil.getDefaultComponent());
	}

	public static LayoutMensesColumnsTitleBinding inflate(
			LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
			DataBindingComponent bindingComponent) {
		return DataBindingUtil.<LayoutMensesColumnsTitleBinding> inflate(
				inflater, R.layout.layout_menses_columns_title, root,
				attachToRoot, bindingComponent);
	}

	public static LayoutMensesColumnsTitleBinding inflate(
			LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public static LayoutMensesColumnsTitleBinding inflate(
			LayoutInflater inflater, DataBindingComponent bindingComponent) {
		// Inflates with no parent and checks the root tag in bind.
		return bind(inflater.inflate(R.layout.layout_menses_columns_title,
				null, false), bindingComponent);
	}

	public static LayoutMensesColumnsTitleBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	public static LayoutMensesColumnsTitleBinding bind(View view,
			DataBindingComponent bindingComponent) {
		// Rejects a view from any other layout with a RuntimeException before casting its
		// children.
		if (!"layout/layout_menses_columns_title_0".equals(view.getTag())) {
			throw new RuntimeException(
					"view tag isn't correct on view:" + view.getTag());
		}
		return new LayoutMensesColumnsTitleBinding(bindingComponent, view);
	}
}
