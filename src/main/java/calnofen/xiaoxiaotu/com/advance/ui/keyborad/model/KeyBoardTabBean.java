/*
 * Plain mutable holder for one keyboard tab: a name, a type string, a selected flag, three
 * drawable resource ids, a tag flag and a resource count, each reached only through a getter and
 * setter with no validation or derived values.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.model;

public class KeyBoardTabBean {
    private String name;
    private String type;
    /**
     * Only stored here; nothing in this class keeps selection exclusive across tabs, so whoever
     * sets one tab selected has to clear the others.
     */
    private boolean select;
    /**
     * The three drawable ids are independent ints; any left unset read back as 0.
     */
    private int drawableResource;
    private int drawableSelectResource;
    private int drawableNightResource;
    private boolean tagResource;//是否是标签资源
    private int resourceNumber;//资源的个数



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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getDrawableResource() {
        return drawableResource;
    }

    public void setDrawableResource(int drawableResource) {
        this.drawableResource = drawableResource;
    }

    public int getDrawableSelectResource() {
        return drawableSelectResource;
    }

    public void setDrawableSelectResource(int drawableSelectResource) {
        this.drawableSelectResource = drawableSelectResource;
    }

    public int getDrawableNightResource() {
        return drawableNightResource;
    }

    public void setDrawableNightResource(int drawableNightResource) {
        this.drawableNightResource = drawableNightResource;
    }

    public boolean isTagResource() {
        return tagResource;
    }

    public void setTagResource(boolean tagResource) {
        this.tagResource = tagResource;
    }

    public int getResourceNumber() {
        return resourceNumber;
    }

    public void setResourceNumber(int resourceNumber) {
        this.resourceNumber = resourceNumber;

    }
}
