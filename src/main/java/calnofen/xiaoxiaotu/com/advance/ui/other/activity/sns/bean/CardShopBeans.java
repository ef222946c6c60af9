/*
 * Serializable holder combining a list of ShopBean cards, a list of BannerBean banners and a
 * counts value; the three are set independently, and counts is not computed from either list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;
import java.util.List;

public class CardShopBeans implements Serializable {

    private int counts;
    private List<ShopBean> cards;
    private List<BannerBean> banner;

    public List<ShopBean> getCards() {
        return cards;
    }

    public void setCards(List<ShopBean> cards) {
        this.cards = cards;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }
}
