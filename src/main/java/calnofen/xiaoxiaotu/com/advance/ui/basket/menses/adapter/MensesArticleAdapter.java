/*
 * RecyclerView adapter for one column of recommended articles: each row inflates a data-bound item
 * layout and receives the column type, the article itself, and a flag marking the final row.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MenseRecColumnArticles;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MensesRecArticle;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.databinding.ItemMensesColumns1Binding;

public class MensesArticleAdapter extends BaseAdapter<MensesRecArticle> {

    private MenseRecColumnArticles columnArticles;
    /**
     * Taken once from the data size in the constructor and used only to find the last row.
     */
    private int itemCount = 0;
    private RecyclerView recyclerView;

    public MensesArticleAdapter(Context context, RecyclerView recyclerView, MenseRecColumnArticles columnArticles) {
        super(context, (columnArticles == null) ? null : columnArticles.getList());
        this.columnArticles = columnArticles;

        itemCount = getData().size();
        this.recyclerView = recyclerView;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMensesColumns1Binding binding = DataBindingUtil.inflate(inflater, R.layout.item_menses_columns1, parent, false);
        return new ArticlesViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArticlesViewHolder articlesViewHolder = (ArticlesViewHolder) holder;
        MensesRecArticle mensesRecArticle = getItem(position);

        articlesViewHolder.getDataBinding().setType(columnArticles.getColumn_type());
        articlesViewHolder.getDataBinding().setMensesArticle(mensesRecArticle);
        // Only the final position is flagged; with 3 articles, position 2 gets isEnd true.
        articlesViewHolder.getDataBinding().setIsEnd((itemCount - 1 == position) ? true : false);
    }

    /**
     * Holds the item's binding so onBindViewHolder can set its variables without looking up views.
     */
    public class ArticlesViewHolder extends RecyclerView.ViewHolder {
        private ItemMensesColumns1Binding binding;

        public ArticlesViewHolder(ItemMensesColumns1Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemMensesColumns1Binding getDataBinding() {
            return binding;
        }
    }
}
