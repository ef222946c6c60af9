/*
 * Lists group categories as tappable labels, three per row, and marks the selected one with a
 * filled style. setParams stores the caller's list and removes the category whose cid is 1 from
 * it. Tapping a label returns that category's cid and name to the hosting activity as a RESULT_OK
 * result and closes it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.GroupCategoryBean;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class GroupCategoryAdapter extends RecyclerView.Adapter<GroupCategoryAdapter.CategoryViewHolder> {

    private Context context;
    private List<GroupCategoryBean> categories;
    private int itemWidth;

    public GroupCategoryAdapter(Context context) {
        this.context = context;
        // Splits the screen width minus 120dp across three cells; a 1080px-wide screen at density
        // 3 loses 360px, leaving (1080 - 360) / 3 = 240px per cell.
        itemWidth = (int) ((ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 120f)) / 3f);
    }

    public void setParams(List<GroupCategoryBean> categories) {
        this.categories = categories;
        // Only the first category with cid 1 is removed, and the loop breaks right after the
        // remove so the iterator does not step over the changed list. The list is kept by
        // reference, so the caller's list loses that entry too.
        for (GroupCategoryBean bean : categories) {
            if (bean.getCid() == 1) {
                categories.remove(bean);
                break;
            }
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.group_category_item, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        GroupCategoryBean bean = categories.get(position);
        holder.categoryText.setText(bean.getCname());
        // Both branches set background and text color so a recycled holder does not keep the
        // selected style.
        if (bean.isSelected()) {
            holder.categoryText.setBackgroundResource(R.drawable.pink_login_btn_bg);
            holder.categoryText.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.categoryText.setBackgroundResource(R.drawable.pink_hollow_bg);
            holder.categoryText.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when it moves.
        return position;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView categoryText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryText = (TextView) itemView.findViewById(R.id.tvCategory);
            // With itemWidth 240 this passes (int)(240 * 3 / 7f) = 102 and 240 to setViewLay.
            XxtBitmapUtil.setViewLay(categoryText,
                    (int) (itemWidth * 3 / 7f), itemWidth);

            categoryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is reduced by one before indexing, so layout position 1
                    // maps to the first category.
                    int pos = getLayoutPosition();
                    GroupCategoryBean bean = categories.get(pos - 1);
                    Intent data = new Intent();
                    data.putExtra("cid", bean.getCid());
                    data.putExtra("cname", bean.getCname());
                    // The context must be an Activity; the cast is needed to set the result and
                    // finish.
                    Activity activity = (Activity) context;
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            });
        }
    }
}
