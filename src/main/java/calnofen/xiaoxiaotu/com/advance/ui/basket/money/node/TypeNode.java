/*
 * Plain holder for one default bill category parsed from TypeUtil's built-in JSON: an icon index,
 * a type number and a display label, with a toString for logging.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money.node;

/**
 * 账单的类型节点
 * 
 */
public class TypeNode {

    private int iconId;// 图标Id

    private int type;// 类型，开销为0，收入为1。
    private String content;// 内容

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "TypeNode{" + "iconId=" + iconId + ", type=" + type + ", content='" + content + '\'' + '}';
    }
}
