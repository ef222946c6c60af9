/*
 * Serializable list of the bullet-comment styles offered to the user. Each ListBean carries the
 * style's bid, name, cover image, price and remaining count.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * 弹幕样式列表
 */
public class DanMuUIType implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一种弹幕样式：bid 样式id，barrage_number 剩余可用次数，price 为粉钻价格
     */
    public static class ListBean implements Serializable {
        /**
         * Matches DanMuNode.bid, which ties a sent comment to the style it used.
         */
        private int bid;
        private String name;
        private String cover;
        /**
         * The price is a string, so callers that compare or add it must parse it first.
         */
        private String price;
        /**
         * Remaining uses of this style, held as an int, while price is held as text.
         */
        private int barrage_number;

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getBarrage_number() {
            return barrage_number;
        }

        public void setBarrage_number(int barrage_number) {
            this.barrage_number = barrage_number;
        }
    }
}
