/*
 * A RelativeLayout that holds mutable drag-related state in public fields: whether the storage box
 * is open, whether the view sits on the right, whether scrolling is on, the item's type and image,
 * and a linked horizontal scroll view. Setters and direct field writes change the same state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.ItemImageBean;

public class BaseDragView extends RelativeLayout {
    public boolean isOpenStorageBox = false;//箱子默认关闭
    public boolean isLocationRight = true;//默认在右边
    /**
     * Starts true; because the field is public, callers may flip it directly as well as through
     * setScroll.
     */
    public boolean isScroll = true;
    /**
     * Null until setTableHorizontalScrollView stores a reference; this view never creates one
     * itself.
     */
    public TableHorizontalScrollView horizontalScrollView;
    /**
     * 区分是道具还是装扮
     */
    public String itemType;
    public ItemImageBean itemImg;

    public BaseDragView(Context context) {
        super(context);
    }

    public BaseDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    public void setOpenStorageBox(boolean isOpenStorageBox) {
        this.isOpenStorageBox = isOpenStorageBox;
    }

    public boolean isLocationRight() {
        return isLocationRight;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public ItemImageBean getItemImg() {
        return itemImg;
    }

    public void setItemImg(ItemImageBean itemImg) {
        this.itemImg = itemImg;
    }

    public void setTableHorizontalScrollView(TableHorizontalScrollView horizontalScrollView) {
        this.horizontalScrollView = horizontalScrollView;
    }

}
