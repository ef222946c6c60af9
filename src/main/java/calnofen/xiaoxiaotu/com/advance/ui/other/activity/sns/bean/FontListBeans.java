/*
 * Carries one font shop page: a total count, the fonts as PaperDetail items and the banners shown
 * with them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.material.paper.model.PaperDetail;

/**
 * 字体商城列表. Bound by field name through PinkJSON.
 */
public class FontListBeans implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * counts is kept apart from fonts, so it need not match fonts.size(); both lists stay null
     * until set.
     */
    private int counts;
    private List<PaperDetail> fonts;
    private List<BannerBean> banner;

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public List<PaperDetail> getFonts() {
        return fonts;
    }

    public void setFonts(List<PaperDetail> fonts) {
        this.fonts = fonts;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }
}
