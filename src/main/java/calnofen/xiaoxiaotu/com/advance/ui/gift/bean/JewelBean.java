/*
 * Holds a single jewel value as text, null until set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.gift.bean;

public class JewelBean {
	private String jewel;

	public String getJewel() {
		return jewel;
	}

	public void setJewel(String jewel) {
		this.jewel = jewel;
	}
}
