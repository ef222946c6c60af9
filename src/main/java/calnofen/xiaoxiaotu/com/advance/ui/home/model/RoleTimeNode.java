/*
 * Holds three int values, color, icon and type, each 0 until set, with plain getters and setters
 * and no other logic.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;

public class RoleTimeNode implements Serializable {
    private int color;
    private int icon;
    private int type;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
