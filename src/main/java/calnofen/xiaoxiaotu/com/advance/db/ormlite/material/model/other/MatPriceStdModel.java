/*
 * Holds a material item's coin and jewel prices as strings and derives display decisions from
 * them. The getters pick the price for the current user by asking UserUtil.isVip(), and the three
 * boolean checks compare prices after converting each string with MathUtil.parseInt. The remaining
 * price fields are stored and returned unchanged.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

/**
 * 类描述：素材购买操作类信息
 **/
public class MatPriceStdModel implements Serializable {

    /**
     * Each currency has three prices: origin, final for ordinary users, and svip for VIP users.
     */
    private String coin_origin;
    private String coin_final;
    private String coin_svip;

    private String jewel_origin;
    private String jewel_svip;
    private String jewel_final;
    /**
     * 原价、价格来源（vip、ability、activity）和免费类型，子类各自保存时覆盖这些方法
     */
    private String price_origin;
    private String price_source;
    private String free_type;

    public String getPrice_origin() {
        return price_origin;
    }

    public void setPrice_origin(String price_origin) {
        this.price_origin = price_origin;
    }

    public String getPrice_source() {
        return price_source;
    }

    public void setPrice_source(String price_source) {
        this.price_source = price_source;
    }

    public String getFree_type() {
        return free_type;
    }

    public void setFree_type(String free_type) {
        this.free_type = free_type;
    }

    public String getCoin_origin() {
        return coin_origin;
    }

    public void setCoin_origin(String coin_origin) {
        this.coin_origin = coin_origin;
    }

    public String getCoin_final() {
        return coin_final;
    }

    public void setCoin_final(String coin_final) {
        this.coin_final = coin_final;
    }

    public String getJewel_origin() {
        return jewel_origin;
    }

    public void setJewel_origin(String jewel_origin) {
        this.jewel_origin = jewel_origin;
    }

    public String getJewel_final() {
        return jewel_final;
    }

    public void setJewel_final(String jewel_final) {
        this.jewel_final = jewel_final;
    }

    public String getCoin_svip() {
        return coin_svip;
    }

    public void setCoin_svip(String coin_svip) {
        this.coin_svip = coin_svip;
    }

    public String getJewel_svip() {
        return jewel_svip;
    }

    public void setJewel_svip(String jewel_svip) {
        this.jewel_svip = jewel_svip;
    }

    /**
     * Returns jewel_svip when UserUtil.isVip() is true, otherwise jewel_final, so the result
     * changes with the current user's VIP state at call time.
     */
    public String getJewelUserFinalPrice(){
        return UserUtil.isVip() ? jewel_svip : jewel_final;
    }

    /**
     * Same choice as the jewel price: coin_svip for VIP users, coin_final for everyone else.
     */
    public String getCoinUserFinalPrice(){
        return UserUtil.isVip() ? coin_svip : coin_final;
    }

    //是否免费 如果金币和宝石的原价、转化为svip、普通价格都是0，则为免费宝石币
    public boolean isFreePrice(){
        // All six parsed prices must equal 0. For example, coin_final "0" with jewel_origin "5" is
        // not free.
        return (MathUtil.parseInt(getCoin_final()) == 0 && MathUtil.parseInt(getCoin_origin()) == 0 &&
                MathUtil.parseInt(getCoin_svip()) == 0 && MathUtil.parseInt(getJewel_final()) == 0 &&
                MathUtil.parseInt(getJewel_origin()) == 0 && MathUtil.parseInt(getJewel_svip()) == 0);
    }

    //是否显示原价，svip
    public boolean isShowOriginPrice(){
        // True if either currency's svip price is below its origin price. For example, coin_svip
        // "80" and coin_origin "100" give 80 < 100, so true even when both jewel prices are equal.
        return MathUtil.parseInt(getCoin_svip()) < MathUtil.parseInt(getCoin_origin()) ||
               MathUtil.parseInt(getJewel_svip()) < MathUtil.parseInt(getJewel_origin());
    }

    //是否显示svip 普通价
    public boolean isShowSvipPrice(){
        // True if either currency's svip price is below its ordinary final price, using the same
        // either-currency rule as isShowOriginPrice.
        return MathUtil.parseInt(getCoin_svip()) < MathUtil.parseInt(getCoin_final()) ||
               MathUtil.parseInt(getJewel_svip()) < MathUtil.parseInt(getJewel_final());
    }

    @Override
    public String toString() {
        // Prints only the six coin and jewel fields, not price_origin, price_source or free_type.
        return "MatPriceStdModel{" +
                "coin_origin='" + coin_origin + '\'' +
                ", coin_final='" + coin_final + '\'' +
                ", coin_svip='" + coin_svip + '\'' +
                ", jewel_origin='" + jewel_origin + '\'' +
                ", jewel_svip='" + jewel_svip + '\'' +
                ", jewel_final='" + jewel_final + '\'' +
                '}';
    }
}
