/*
 * Carries a skin list with a count, plus a separately set MaterialModel list. counts is never
 * derived from either list, so it can differ from skins.size().
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.model;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.SkinDetail;

public class ListSkinModel {
	/** 皮肤数量 **/
	public int counts;
	/**
	 * This field is public, like counts, so callers can read or assign it directly and skip the
	 * accessors.
	 */
	public List<SkinDetail> skins;

	private List<MaterialModel> skinModels;

	public List<SkinDetail> getSkins() {
		return skins;
	}

	public void setSkins(List<SkinDetail> skins) {
		this.skins = skins;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public List<MaterialModel> getSkinModels() {
		return skinModels;
	}

	public void setSkinModels(List<MaterialModel> skinModels) {
		this.skinModels = skinModels;
	}

}
