/*
 * Holds one mall page's content by material category: a BannerNode banner list, then seven
 * category lists (dress, emotion, font, paper, skin, templet, clock). Each category list is kept
 * twice, once as PaperDetail and once as MatStdModel. The two forms are independent fields, so
 * setting one never fills or clears its twin, and code that reads the Std lists needs them set on
 * their own. The accessors store and return list references directly. The class is Serializable,
 * so every element type must be serializable at runtime for writing to succeed.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.model;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.model.PaperDetail;

public class MallOptimumModel implements Serializable {
	/**
	 * The banner list is the only list with no MatStdModel twin.
	 */
	private List<BannerNode> banner;
	/**
	 * Each PaperDetail list here is matched by the Std list with the same prefix declared further
	 * down.
	 */
	private List<PaperDetail> dressList;
	private List<PaperDetail> emotionList;
	private List<PaperDetail> fontList;
	private List<PaperDetail> paperList;
	private List<PaperDetail> skinList;
	private List<PaperDetail> templetList;
	private List<PaperDetail> clockList;
	
	//使用标准model
	private List<MatStdModel> dressListStd;
	private List<MatStdModel> emotionListStd;
	private List<MatStdModel> fontListStd;
	private List<MatStdModel> paperListStd;
	private List<MatStdModel> skinListStd;
	private List<MatStdModel> templetListStd;
	private List<MatStdModel> clockListStd;

	/**
	 * The clock accessors come first but belong to clockList, the last PaperDetail field declared.
	 */
	public List<PaperDetail> getClockList() {
		return clockList;
	}

	public void setClockList(List<PaperDetail> clockList) {
		this.clockList = clockList;
	}

	public List<BannerNode> getBanner() {
		return banner;
	}

	public void setBanner(List<BannerNode> banner) {
		this.banner = banner;
	}

	public List<PaperDetail> getDressList() {
		return dressList;
	}

	public void setDressList(List<PaperDetail> dressList) {
		this.dressList = dressList;
	}

	public List<PaperDetail> getEmotionList() {
		return emotionList;
	}

	public void setEmotionList(List<PaperDetail> emotionList) {
		this.emotionList = emotionList;
	}

	public List<PaperDetail> getFontList() {
		return fontList;
	}

	public void setFontList(List<PaperDetail> fontList) {
		this.fontList = fontList;
	}

	public List<PaperDetail> getPaperList() {
		return paperList;
	}

	public void setPaperList(List<PaperDetail> paperList) {
		this.paperList = paperList;
	}

	public List<PaperDetail> getSkinList() {
		return skinList;
	}

	public void setSkinList(List<PaperDetail> skinList) {
		this.skinList = skinList;
	}

	public List<PaperDetail> getTempletList() {
		return templetList;
	}

	public void setTempletList(List<PaperDetail> templetList) {
		this.templetList = templetList;
	}

	/**
	 * Each Std getter returns null until its setter runs, and never falls back to the PaperDetail
	 * list of the same category.
	 */
	public List<MatStdModel> getDressListStd() {
		return dressListStd;
	}

	public void setDressListStd(List<MatStdModel> dressListStd) {
		this.dressListStd = dressListStd;
	}

	public List<MatStdModel> getEmotionListStd() {
		return emotionListStd;
	}

	public void setEmotionListStd(List<MatStdModel> emotionListStd) {
		this.emotionListStd = emotionListStd;
	}

	public List<MatStdModel> getFontListStd() {
		return fontListStd;
	}

	public void setFontListStd(List<MatStdModel> fontListStd) {
		this.fontListStd = fontListStd;
	}

	public List<MatStdModel> getPaperListStd() {
		return paperListStd;
	}

	public void setPaperListStd(List<MatStdModel> paperListStd) {
		this.paperListStd = paperListStd;
	}

	public List<MatStdModel> getSkinListStd() {
		return skinListStd;
	}

	public void setSkinListStd(List<MatStdModel> skinListStd) {
		this.skinListStd = skinListStd;
	}

	public List<MatStdModel> getTempletListStd() {
		return templetListStd;
	}

	public void setTempletListStd(List<MatStdModel> templetListStd) {
		this.templetListStd = templetListStd;
	}

	public List<MatStdModel> getClockListStd() {
		return clockListStd;
	}

	public void setClockListStd(List<MatStdModel> clockListStd) {
		this.clockListStd = clockListStd;
	}
	
}
