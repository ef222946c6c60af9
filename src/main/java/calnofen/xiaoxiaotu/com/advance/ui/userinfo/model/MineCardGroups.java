/*
 * Top-level wrapper around the list of card groups. Its toString nests each group's own toString.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userinfo.model;

import java.util.List;

public class MineCardGroups {

    private List<MineCardGroup> cards;

    public List<MineCardGroup> getCards() {
        return cards;
    }

    public void setCards(List<MineCardGroup> cards) {
        this.cards = cards;
    }

    @Override
    public String toString() {
        return "MineCardGroups{" +
                "cards=" + cards +
                '}';
    }
}
