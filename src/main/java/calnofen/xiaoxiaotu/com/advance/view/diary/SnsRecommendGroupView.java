/*
 * Shows the recommended-group links from an SnsHotDiaryNodes response as a single horizontally
 * scrolling row. initData hides the view when any level of the nested node chain is null or the
 * link list is empty. Otherwise it copies the links, adds one blank UrlStructNode at the end and
 * hands the list to the adapter.
 */
package calnofen.xiaoxiaotu.com.advance.view.diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diary.adapter.SnsRecommendGroupAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsHotDiaryNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UrlStructNode;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SpaceItemDecoration;

public class SnsRecommendGroupView extends RelativeLayout {

	private ArrayList<UrlStructNode> urlNodes;
	private SnsRecommendGroupAdapter adapter;
	private Context context = null;

	public SnsRecommendGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public SnsRecommendGroupView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public SnsRecommendGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		adapter = new SnsRecommendGroupAdapter(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sns_recommend_group_view, this);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
		recyclerView.addItemDecoration(new SpaceItemDecoration(context, 0));
		recyclerView.setHasFixedSize(true);
		// One span with horizontal orientation lays every item out in a single row that scrolls
		// sideways.
		GridLayoutManager layout = new GridLayoutManager(context, 1);
		layout.setOrientation(GridLayoutManager.HORIZONTAL);
		adapter = new SnsRecommendGroupAdapter(context);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(layout);
	}

	public void initData(SnsHotDiaryNodes snsHotDiaryNodes) {
		// Each level is checked in turn, so a response missing any part just hides the view
		// instead of throwing.
		if (snsHotDiaryNodes == null || snsHotDiaryNodes.getDiaryWidgetNode() == null || snsHotDiaryNodes.getDiaryWidgetNode().getUrlStructNodes() == null || snsHotDiaryNodes.getDiaryWidgetNode().getUrlStructNodes().getUrlStructNodes() == null || snsHotDiaryNodes.getDiaryWidgetNode().getUrlStructNodes().getUrlStructNodes().size() == 0) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		// A new list on each call keeps the blank entry out of the response's own list, and
		// repeated calls do not pile up blanks.
		urlNodes = new ArrayList<UrlStructNode>();
		ArrayList<UrlStructNode> list = snsHotDiaryNodes.getDiaryWidgetNode().getUrlStructNodes().getUrlStructNodes();
		urlNodes.addAll(list);
		// The blank node always comes after the real links, so the adapter gets the link count
		// plus one.
		urlNodes.add(new UrlStructNode());
		adapter.setParams(urlNodes);
		adapter.notifyDataSetChanged();
	}

}
