package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

public class HistoryUserListView extends ListView {

	public HistoryUserListView(Context context) {
		super(context);
		this.context = context;
	}

	public HistoryUserListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public HistoryUserListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private Context context;

	// fits the height to the items, at most three rows
	public void setListViewHeight() {
		ListAdapter listAdapter = getAdapter();
		// Without an adapter the height is left untouched.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			totalHeight += DensityUtils.dp2px(context, 48.0F);
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		int height = totalHeight + (getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// The cap adds only one divider for three rows, so a full three-row list is cut short by
		// one divider height.
		int heightLimit = DensityUtils.dp2px(context, 48.0F) * 3 + getDividerHeight();
		// An empty adapter gives a height of zero, which stays under the cap and is
		// applied as it is.
		params.height = height <= heightLimit ? height : heightLimit;
		setLayoutParams(params);
	}

}
