/*
 * Serializable filter entry that carries a name, cover, color table, example image id and VIP
 * flag, plus a checked state. Its derived getters turn the checked state and the VIP flag into
 * drawable, color and visibility values for a view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean;

import android.view.View;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.R;

public class FilterMode implements Serializable {

    /**
     * Only selection state, changed by setChecked. getCheckedBg and getCheckedTextColorRes read
     * it.
     */
    private boolean checked;

    public String getColorTable() {
        return colorTable;
    }

    public void setColorTable(String colorTable) {
        this.colorTable = colorTable;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    private String name;

    private String cover;

    private int vip;

    private String colorTable;

    /**
     * An int id, by contrast with the cover, which is held as a string.
     */
    private int egImg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getEgImg() {
        return egImg;
    }

    public void setEgImg(int egImg) {
        this.egImg = egImg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCheckedBg(){
        // Returns 0 when not checked, meaning no background resource.
        return checked? R.drawable.shape_camera_red_point:0;
    }

    public int getCheckedTextColorRes(){
        return checked ? R.color.color_image_edit_selected:R.color.white;
    }

    public int getVisibility(){
        // A vip of 0 hides the view. Any other value, including negatives, shows it.
        return vip == 0 ? View.GONE : View.VISIBLE;
    }

    @Override
    public String toString() {
        return "FilterMode{" +
                "checked=" + checked +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", vip=" + vip +
                ", colorTable='" + colorTable + '\'' +
                ", egImg=" + egImg +
                '}';
    }
}
