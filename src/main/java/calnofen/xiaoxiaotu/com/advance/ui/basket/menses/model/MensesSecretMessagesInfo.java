/*
 * Holds four string lists named menses, menses_behind, menses_front and ovulation, each set and
 * returned as the same List object with no copying. Any of them stays null if it was never set, so
 * readers should check before iterating.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model;

import java.io.Serializable;
import java.util.List;

public class MensesSecretMessagesInfo implements Serializable {
    private List<String> menses;
    private List<String> menses_behind;
    private List<String> menses_front;
    private List<String> ovulation;

    public List<String> getMenses() {
        return menses;
    }

    public void setMenses(List<String> menses) {
        this.menses = menses;
    }

    public List<String> getMenses_behind() {
        return menses_behind;
    }

    public void setMenses_behind(List<String> menses_behind) {
        this.menses_behind = menses_behind;
    }

    public List<String> getMenses_front() {
        return menses_front;
    }

    public void setMenses_front(List<String> menses_front) {
        this.menses_front = menses_front;
    }

    public List<String> getOvulation() {
        return ovulation;
    }

    public void setOvulation(List<String> ovulation) {
        this.ovulation = ovulation;
    }

    @Override
    public String toString() {
        // Each list prints in the List's own toString form, or as null when unset.
        return "MensesSecretMessagesInfo{" +
                "menses=" + menses +
                ", menses_behind=" + menses_behind +
                ", menses_front=" + menses_front +
                ", ovulation=" + ovulation +
                '}';
    }
}
