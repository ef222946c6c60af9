/*
 * Process-wide lazily created singleton holding three drag flags that DragGridView and
 * DragScrollView read: whether dragging is allowed, whether a drop outside the box may delete, and
 * whether moving inside the box is blocked. dragEnable and delEnable can only be switched off by
 * their methods and come back on only through clear.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.dragtool;

/**
 * 收纳盒拖拽的全局开关：能否拖拽、拖出盒子后能否删除、盒内能否调换位置
 */
public class DragController {

    private static DragController instance;

    private boolean dragEnable = true;
    private boolean delEnable = true;
    private boolean noChangeLocation = true;

    private DragController() {
    }

    public static DragController getInstance() {
        if (instance == null) {
            instance = new DragController();
        }
        return instance;
    }

    /**
     * 恢复默认：可拖拽、可删除、盒内不换位置
     */
    public void clear() {
        dragEnable = true;
        delEnable = true;
        noChangeLocation = true;
    }

    public void notifyDragDisable() {
        dragEnable = false;
    }

    public void disableDelFunction() {
        delEnable = false;
    }

    /**
     * True keeps items in place on an in-box drop; false lets DragScrollView reorder them.
     */
    public void setNoChangeLoaction(boolean noChangeLocation) {
        this.noChangeLocation = noChangeLocation;
    }

    public boolean isDragEnable() {
        return dragEnable;
    }

    public boolean isDelEnable() {
        return delEnable;
    }

    public boolean isNoChangeLocation() {
        return noChangeLocation;
    }
}
