/*
 * Serializable flag holder for an emotion's status: the download and pay flags, an int pay_final
 * and an int type. The boolean setters are named setIsDownLoad and setIsPay, and the pay_final
 * accessors map onto the payFinal field.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import java.io.Serializable;

public class EmotinStatus implements Serializable {
	private boolean downLoad;// 是否下载
	private boolean pay;// 是否购买
	private int payFinal;
	private int type;

	public boolean isDownLoad() {
		return downLoad;
	}

	public void setIsDownLoad(boolean downLoad) {
		this.downLoad = downLoad;
	}

	public boolean isPay() {
		return pay;
	}

	public void setIsPay(boolean isPay) {
		this.pay = isPay;
	}

	public int getPay_final() {
		return payFinal;
	}

	public void setPay_final(int pay_final) {
		this.payFinal = pay_final;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
