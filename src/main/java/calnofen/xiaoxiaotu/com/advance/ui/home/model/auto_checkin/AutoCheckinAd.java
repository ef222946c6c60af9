/*
 * Holds one advert entry of an auto check-in response, an id with image and action strings, as
 * listed in AutoCheckinResponse.advertList.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin;

import java.io.Serializable;

public class AutoCheckinAd implements Serializable {

    private int id;
    private String image;
    private String action;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Prints all three fields and quotes image and action, so a null string shows as null inside
     * quotes.
     */
    @Override
    public String toString() {
        return "AutoCheckinAd{" +
                "id=" + id +
                ", image='" + image + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
