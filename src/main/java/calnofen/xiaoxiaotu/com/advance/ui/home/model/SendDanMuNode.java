/*
 * Carries the values tied to sending a DanMuNode comment: amount, amountNext, bid, barrageNumber
 * and the comment itself, all plain fields with no logic.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;

public class SendDanMuNode implements Serializable {

    private int amount;
    private int amountNext;
    private int bid;
    private int barrageNumber;
    private DanMuNode comment;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Accessors use the snake_case names amount_next and barrage_number while the fields are
     * camelCase, so bean-style tooling sees those names.
     */
    public int getAmount_next() {
        return amountNext;
    }

    public void setAmount_next(int amount_next) {
        this.amountNext = amount_next;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getBarrage_number() {
        return barrageNumber;
    }

    public void setBarrage_number(int barrage_number) {
        this.barrageNumber = barrage_number;
    }

    public DanMuNode getComment() {
        return comment;
    }

    public void setComment(DanMuNode comment) {
        this.comment = comment;
    }
}
