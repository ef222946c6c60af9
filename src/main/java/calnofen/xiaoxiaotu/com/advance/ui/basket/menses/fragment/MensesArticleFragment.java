/*
 * Shows recommended article columns in a vertical RecyclerView, one item per column, taking the
 * column list from the fragment arguments. onCreateView inflates the layout once, then calls
 * initView to find the list before initViewData installs the adapter. Each column item gets one
 * data-bound row per non-null article, then a more button that opens the column's URL through
 * MensesArticleHelper.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.helper.MensesArticleHelper;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MenseRecColumnArticles;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MensesRecArticle;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.databinding.ItemMensesColumns1Binding;

public class MensesArticleFragment extends ScrollAbleFragment {
	public static final String MENSES_ARTICLES_ARGUMENT = "articles";
	private RecyclerView recyclerView;
	private List<MenseRecColumnArticles> articles;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root is cached, so arguments are read and views bound only on the first call; later
		// calls reuse the same view tree.
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_menses_article, container, false);

			if (getArguments().containsKey(MENSES_ARTICLES_ARGUMENT)) {
				articles = (List<MenseRecColumnArticles>) getArguments().getSerializable(MENSES_ARTICLES_ARGUMENT);
			}
			initView();
			initViewData();
		}
		// A cached root may still be attached to its previous container, and Android throws if a
		// view that has a parent is added again.
		ViewGroup parent = (ViewGroup) root.getParent();
		if (parent != null) {
			parent.removeView(root);
		}
		return root;
	}

	@Override
	public void initView() {
		super.initView();
		recyclerView = (RecyclerView) root.findViewById(R.id.recycleView);
	}

	@Override
	public void initViewData() {

		// With no activity, no layout manager or adapter is set and the list stays empty.
		if (activity != null) {

			CommonAdapter<MenseRecColumnArticles> adapter = new CommonAdapter<MenseRecColumnArticles>(mActivity, R.layout.item_menses_article, articles) {
				@Override
				protected void convert(BaseViewHolder holder, final MenseRecColumnArticles item, int position) {
					bindColumn(holder, item, position);
				}

				protected void bindColumn(BaseViewHolder holder, final MenseRecColumnArticles position, int index) {
					LinearLayout layout = (LinearLayout) holder.getView(R.id.layoutArticle);
					layout.removeAllViews();
					// A null article list counts as size 0, so only the more button is added.
					int size = position.getList() == null ? 0 : position.getList().size();

					if (size > 0) {
						// Counts every entry, null ones included, so isEnd marks only the last
						// list position; e.g. with 3 entries only index 2 is the end, and if that
						// entry is null no row is marked.
						int bottomIndex = 0;
						for (MensesRecArticle article : position.getList()) {
							if (null == article) {
								bottomIndex++;
								continue;
							}
							ItemMensesColumns1Binding binding = DataBindingUtil.inflate(mActivity
									.getLayoutInflater(), R.layout.item_menses_columns1, null, false);
							View rootView = binding.getRoot();
							if (mActivity instanceof MensesActivity) {
								binding.setMensesActivity((MensesActivity) mActivity);
							}
							binding.setMensesArticle(article);
							binding.setIsEnd(bottomIndex == size - 1);
							binding.setType(position.getColumn_type());

							// Old children are removed at the start of each bind, so a recycled
							// holder shows only the rows of this column.
							layout.addView(rootView);
							bottomIndex++;
						}
					}

					//more button
					View customView = LayoutInflater.from(MensesArticleFragment.this.mActivity).inflate(R.layout.item_menses_columns_more, null);
					// The listener captures this column, so each more button uses its own column's
					// URL and type.
					customView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							//click more button
							MensesArticleHelper.clickMoreButton(mActivity,position.getUrl(),position.getColumn_type());
						}
					});
					layout.addView(customView);
				}
			};

			LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(adapter);
		}

	}


	@Override
	public View getScrollableView() {
		// Null until initView has run from onCreateView.
		return recyclerView;
	}
}
