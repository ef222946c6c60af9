/*
 * Wraps a list of MineCardReviewExtra records. toString prints each element through that class's
 * own toString.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userinfo.model;

import java.util.List;

public class MineCardReviewExtras {

    private List<MineCardReviewExtra> list;

    public List<MineCardReviewExtra> getList() {
        return list;
    }

    public void setList(List<MineCardReviewExtra> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MineCardReviewExtras{" +
                "list=" + list +
                '}';
    }
}
