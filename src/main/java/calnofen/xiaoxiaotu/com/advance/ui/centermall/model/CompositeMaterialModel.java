/*
 * Groups one card's contents as two pairs of lists: banner and goods items as PaperDetail, and the
 * same two roles as MatStdModel. Nothing links the pairs. Each setter stores the given list
 * reference as is, so a getter returns null until its own setter has run.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.model;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.model.PaperDetail;

/** 包含 bannerList和goodsList的一块card对象 **/
public class CompositeMaterialModel {
	/**
	 * Each PaperDetail list has a MatStdModel counterpart declared below, and the two are filled
	 * separately.
	 */
	private List<PaperDetail> bannerList;
	private List<PaperDetail> goodsList;

	private List<MatStdModel> bannerModelList;
	private List<MatStdModel> goodsModelList;

	public List<PaperDetail> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<PaperDetail> bannerList) {
		this.bannerList = bannerList;
	}

	public List<PaperDetail> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<PaperDetail> goodsList) {
		this.goodsList = goodsList;
	}

	public List<MatStdModel> getBannerModelList() {
		return bannerModelList;
	}

	public void setBannerModelList(List<MatStdModel> bannerModelList) {
		this.bannerModelList = bannerModelList;
	}

	public List<MatStdModel> getGoodsModelList() {
		return goodsModelList;
	}

	public void setGoodsModelList(List<MatStdModel> goodsModelList) {
		this.goodsModelList = goodsModelList;
	}

	
}
