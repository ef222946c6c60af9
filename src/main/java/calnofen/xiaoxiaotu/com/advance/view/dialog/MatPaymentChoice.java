/*
 * Immutable value built by MatPaymentDialog when confirm is pressed with enough balance and handed
 * to its callback: coin or jewel payment, the chosen duration's index and time string, the
 * matching price object, and the discount card.
 */
package calnofen.xiaoxiaotu.com.advance.view.dialog;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;

/**
 * 购买素材时选定的方式：用粉钻还是粉币、哪个时长、用哪张优惠卡
 */
public class MatPaymentChoice {

    private final boolean useJewel;
    /**
     * Boxed so that null can mean the item has no duration options.
     */
    private final Integer indexOfUseTimePrices;
    private final String userTimeIfExist;
    private final MatPriceStdModel price;
    /**
     * Set only for jewel payment; the dialog passes null when paying with coins even if a card was
     * picked.
     */
    private final CardAward cardAward;

    /**
     * @param indexOfUseTimePrices 选中的时长在列表里的位置，没有时长选项时为 null
     * @param userTimeIfExist      选中的时长（天数，"0" 为永久），没有时长选项时为 null
     * @param price                选中时长的价格，没有时长选项时是素材本身的价格
     */
    public MatPaymentChoice(Integer indexOfUseTimePrices, String userTimeIfExist, boolean useJewel,
                            CardAward cardAward, MatPriceStdModel price) {
        this.useJewel = useJewel;
        this.indexOfUseTimePrices = indexOfUseTimePrices;
        this.userTimeIfExist = userTimeIfExist;
        this.price = price;
        this.cardAward = cardAward;
    }

    public boolean isUseJewel() {
        return useJewel;
    }

    public Integer getIndexOfUseTimePrices() {
        return indexOfUseTimePrices;
    }

    public String getUserTimeIfExist() {
        return userTimeIfExist;
    }

    public MatPriceStdModel getPrice() {
        return price;
    }

    public CardAward getCardAward() {
        return cardAward;
    }
}
