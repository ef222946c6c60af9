/*
 * Binds BasketItemNode tools into a draggable grid built on BaseItemDraggableAdapter; each tile
 * shows an icon indexed into the basket tool icon array and the node's name. showSelected switches
 * an edit look: when it is true, each tile shows its selected badge and shakes, and when it is
 * false, the icon's animation is cleared and the badge is hidden. Data comes in through setData,
 * which passes the list to setNewData on the base adapter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BasketItemNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;

public class BasketRecycleViewAdapter extends BaseItemDraggableAdapter<BasketItemNode> {
    private List<BasketItemNode> items;
    private Animation shakeAnimation;
    private Context context;
    private int[] icons;
    /**
     * Kept across calls to the one-argument setData, so only the two-argument form changes the
     * edit look.
     */
    private boolean showSelected = false;

    public BasketRecycleViewAdapter(Context context, List<BasketItemNode> items) {
        super(R.layout.new_basket_gridview_item, items);
        this.context = context;
        icons = ImgResArray.getBasketToolIcon();
        this.items = items;
        // A single Animation instance is shared by every tile's badge and icon.
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.icon_shake);
    }

    public void setData(List<BasketItemNode> items) {
        // A null list is ignored and the current data stays.
        if (items != null) {
            this.items = items;
            setNewData(this.items);
        }
    }

    public void setData(List<BasketItemNode> items, boolean showSelected) {
        if (items != null) {
            this.items = items;
            this.showSelected = showSelected;
            setNewData(this.items);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, BasketItemNode item) {
        // Only the tile whose name equals this literal shows CalendarUtil.getDay() as text. Other
        // tiles hide that view, because views are reused.
        if (item.getName().equals("日历")) {
            helper.setVisible(R.id.calendar_tv, true);
            helper.setText(R.id.calendar_tv, CalendarUtil.getDay() + "");
        } else {
            helper.setVisible(R.id.calendar_tv, false);
        }
        int iconResourceId = item.getIconResourceId();
        // An index outside icons throws ArrayIndexOutOfBoundsException.
        helper.setImageResource(R.id.tag_icon_img, icons[iconResourceId]);
        helper.setText(R.id.tag_name, item.getName());
        if (showSelected) {
            helper.getView(R.id.tag_selected_item).setVisibility(View.VISIBLE);
            helper.getView(R.id.tag_selected_item).startAnimation(shakeAnimation);
            helper.getView(R.id.tag_icon_img).startAnimation(shakeAnimation);
        } else {
            // Only the icon's animation is cleared here; the badge is hidden instead.
            helper.getView(R.id.tag_icon_img).clearAnimation();
            helper.getView(R.id.tag_selected_item).setVisibility(View.GONE);
        }
    }
}
