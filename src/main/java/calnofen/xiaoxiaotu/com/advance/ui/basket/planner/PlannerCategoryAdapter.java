/*
 * Lists category names for a RecyclerView and marks one as selected. A click reports the tapped
 * view to the listener, then moves the selection to the view's tagged position and rebinds all
 * rows. The selected row gets larger text in an accent colour, and the others get the day or night
 * text colour. The night theme is read once, when the adapter is built.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.OnRecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;

public class PlannerCategoryAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private boolean isNight;
    private Context context;

    private List<String> items;
    private OnRecyclerViewItemClickListener itemClickListener = null;
    /**
     * Starts at 0, so the first category looks selected before any click.
     */
    private int selectedPosition = 0;//选中位置，默认第一个

    public PlannerCategoryAdapter(Context context) {
        this.context = context;
        isNight = PinkNightThemeTool.isNight(context);
    }

    public void setData(List<String> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(this.context).inflate(R.layout.planner_category_item_lay, parent, false);
        CategoryViewHolder viewHolder = new CategoryViewHolder(view);
        // The adapter is the click handler of every row; onClick finds the row's position through
        // the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        String name = items.get(position);

        viewHolder.categoryNameView.setText(name);
        if (selectedPosition == position) {
            viewHolder.categoryNameView.setTextSize(17);
            viewHolder.categoryNameView.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
        }else {
            viewHolder.categoryNameView.setTextSize(14);
            if(isNight){
                viewHolder.categoryNameView.setTextColor(ContextCompat.getColor(context, R.color.new_color4_night));
            }else{
                viewHolder.categoryNameView.setTextColor(ContextCompat.getColor(context, R.color.new_color4));
            }
        }
        // Bound on every bind, so a recycled view always carries its current position for onClick.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onClick(View view) {
        // Without a listener a click is ignored and the selection stays where it was.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view);
            selectedPosition = (int)view.getTag();
            // Rebinding every row is what restyles both the previously selected row and the newly
            // selected one.
            notifyDataSetChanged();
        }
    }

    /**
     * Changes the highlight without notifying the click listener.
     */
    public void setSelectPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView categoryNameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            categoryNameView = (TextView) itemView.findViewById(R.id.category_name_tv);
        }
    }

}
