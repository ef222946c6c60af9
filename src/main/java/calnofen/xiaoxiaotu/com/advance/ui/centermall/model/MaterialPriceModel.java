/*
 * Holds a material's prices in diamonds, coins and the member discount, plus a grade. getListPrice
 * picks one of these by pay type.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.model;

public class MaterialPriceModel {

	private int diamondOriginalPrice;
	private int diamondDiscountPrice;

	private int coinDiscountPrice;
	private int coinOriginalPrice;

	private int memberDiscountPrice;
	/**
	 * Explicitly 0 until set. For pay type 1, getListPrice returns this grade instead of a price.
	 */
	private int materialGrade = 0;	//素材等级

	public int getDiamondOriginalPrice() {
		return diamondOriginalPrice;
	}

	public void setDiamondOriginalPrice(int diamondOriginalPrice) {
		this.diamondOriginalPrice = diamondOriginalPrice;
	}

	public int getDiamondDiscountPrice() {
		return diamondDiscountPrice;
	}

	public void setDiamondDiscountPrice(int diamondDiscountPrice) {
		this.diamondDiscountPrice = diamondDiscountPrice;
	}

	public int getCoinDiscountPrice() {
		return coinDiscountPrice;
	}

	public void setCoinDiscountPrice(int coinDiscountPrice) {
		this.coinDiscountPrice = coinDiscountPrice;
	}

	public int getCoinOriginalPrice() {
		return coinOriginalPrice;
	}

	public void setCoinOriginalPrice(int coinOriginalPrice) {
		this.coinOriginalPrice = coinOriginalPrice;
	}

	public int getMemberDiscountPrice() {
		return memberDiscountPrice;
	}

	public void setMemberDiscountPrice(int memberDiscountPrice) {
		this.memberDiscountPrice = memberDiscountPrice;
	}

	public int getMaterialGrade() {
		return materialGrade;
	}

	public void setMaterialGrade(int materialGrade) {
		this.materialGrade = materialGrade;
	}

	/**
	 * Maps a pay type code to a price: 1 returns materialGrade, 3 the coin discount price, 5 the
	 * diamond discount price, and any other code returns 0. For example, with coinDiscountPrice
	 * 80, getListPrice(3) returns 80, while getListPrice(2) returns 0 whatever the fields hold.
	 * The original prices and memberDiscountPrice are never returned here.
	 */
	public int getListPrice(int payType) {
		int listPrice = 0;
		switch (payType) {
		case 1:
			listPrice = materialGrade;
			break;

		case 3:
			listPrice = coinDiscountPrice;
			break;

		case 5:
			listPrice = diamondDiscountPrice;
			break;
		}
		return listPrice;
	}

}
