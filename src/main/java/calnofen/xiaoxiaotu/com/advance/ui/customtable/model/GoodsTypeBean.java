/*
 * Plain data holder for one goods category, with name, type, location and selected fields, each
 * read and written through a getter and a setter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.model;

/**
 * 桌面商品分类：名称、类型、页位置、是否选中(1选中)
 */
public class GoodsTypeBean {
    private String name;
    private String type;
    private int location;
    /**
     * Stored as an int rather than a boolean; it is 0 until set.
     */
    private int selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
