/*
 * Holds one exchange entry's title, name, price, symbol and time, all as Strings read from a
 * JSONObject and never parsed into numbers.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import java.io.Serializable;

import org.json.JSONObject;

public class ExchangeDetailNode implements Serializable {

    private String title;//币种代码
    private String name;//币种名称
    private String price;//最新成交价
    private String symbol;//涨幅
    private String time;//讯息发布时间

    /**
     * A null object leaves every field null. A non-null object that lacks a key gives that field
     * an empty string rather than null, because optString does not return null.
     */
    public ExchangeDetailNode(JSONObject object) {
        if (object != null) {
            title = object.optString("title");
            name = object.optString("name");
            price = object.optString("price");
            symbol = object.optString("symbol");
            time = object.optString("time");
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Delegates to Object.toString, so the result is the class name and hash code, not the field
     * values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
