/*
 * Plain data holder for one item: an id, own, openView and itemlocationtype values, an itemtype
 * string, an ItemImageBean and the four ints itemX, itemY, itemW and itemH, each with a getter and
 * a setter. DragScrollView keeps a list of these and passes getItemtype to BoxClickCallback when a
 * cell is clicked.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.model;

import java.io.Serializable;

/**
 * Serializable, so instances can go through Java serialization; a non-null itemImage must then be
 * serializable too, or writing fails.
 */
public class TableDataBean implements Serializable {
    private int id;
    private int own;
    private boolean openView;
    private ItemImageBean itemImage;
    private int itemlocationtype;
    private String itemtype;
    private int itemX;
    private int itemY;
    private int itemW;
    private int itemH;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public boolean isOpenView() {
        return openView;
    }

    public void setOpenView(boolean openView) {
        this.openView = openView;
    }

    public ItemImageBean getItemImage() {
        return itemImage;
    }

    public void setItemImage(ItemImageBean itemImage) {
        this.itemImage = itemImage;
    }

    public int getItemlocationtype() {
        return itemlocationtype;
    }

    public void setItemlocationtype(int itemlocationtype) {
        this.itemlocationtype = itemlocationtype;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public int getItemX() {
        return itemX;
    }

    public void setItemX(int itemX) {
        this.itemX = itemX;
    }

    public int getItemY() {
        return itemY;
    }

    public void setItemY(int itemY) {
        this.itemY = itemY;
    }

    public int getItemW() {
        return itemW;
    }

    public void setItemW(int itemW) {
        this.itemW = itemW;
    }

    public int getItemH() {
        return itemH;
    }

    public void setItemH(int itemH) {
        this.itemH = itemH;
    }
}
