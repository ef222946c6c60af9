/*
 * Holds five image references for a table item: the wall, the left and right sides, and the open
 * left and open right states. They are plain strings stored and returned with no checking.
 * Serializable works here because every field is a String.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.model;

import java.io.Serializable;

public class ItemImageBean implements Serializable {
    private String itemImgWall;
    private String itemImgLeft;
    private String itemImgOpenLeft;
    private String itemImgOpenRight;
    private String itemImgRight;

    public String getItemImgWall() {
        return itemImgWall;
    }

    public void setItemImgWall(String itemImgWall) {
        this.itemImgWall = itemImgWall;
    }

    public String getItemImgLeft() {
        return itemImgLeft;
    }

    public void setItemImgLeft(String itemImgLeft) {
        this.itemImgLeft = itemImgLeft;
    }

    public String getItemImgOpenLeft() {
        return itemImgOpenLeft;
    }

    public void setItemImgOpenLeft(String itemImgOpenLeft) {
        this.itemImgOpenLeft = itemImgOpenLeft;
    }

    public String getItemImgOpenRight() {
        return itemImgOpenRight;
    }

    public void setItemImgOpenRight(String itemImgOpenRight) {
        this.itemImgOpenRight = itemImgOpenRight;
    }

    public String getItemImgRight() {
        return itemImgRight;
    }

    public void setItemImgRight(String itemImgRight) {
        this.itemImgRight = itemImgRight;
    }
}
