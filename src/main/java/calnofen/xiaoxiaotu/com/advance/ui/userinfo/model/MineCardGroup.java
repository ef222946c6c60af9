/*
 * Pairs a card_type string with its list of MineCard entries. Mapping the type to an enum is
 * delegated to EnumConst.CardType.typeOf.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userinfo.model;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;

public class MineCardGroup {
    private String card_type;
    private List<MineCard> group;

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public List<MineCard> getGroup() {
        return group;
    }

    public void setGroup(List<MineCard> group) {
        this.group = group;
    }

    @Override
    public String toString() {
        return "MineCardGroup{" +
                "card_type='" + card_type + '\'' +
                ", group=" + group +
                '}';
    }

    /**
     * Exact string match, so null or a padded value such as " 20" gives false.
     */
    public boolean isGridMode() {
        return "20".equals(card_type);
    }

    public EnumConst.CardType getCardType() {
        return EnumConst.CardType.typeOf(getCard_type());
    }
}
