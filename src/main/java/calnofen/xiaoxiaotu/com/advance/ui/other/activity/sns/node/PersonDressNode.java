/*
 * Groups the personalization catalogs a user can browse (skins, note papers, fonts, emotions,
 * desks and banners) into one Serializable holder that is filled and read only through plain
 * setters and getters. Nothing is parsed here, so each field stays null until its setter runs, and
 * readers must check for null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonDressNode implements Serializable {

    /**
     * A fixed serialVersionUID keeps streams from one build readable by another while the fields
     * stay compatible. Serializing also needs each non-null field value to be Serializable.
     */
    public static final long serialVersionUID = 1L;

    /**
     * 皮肤
     */
    private ListSpecialSkinNodes skins;

    /**
     * 便签纸
     */
    private ListSpecialPaperNodes papers;

    /**
     * 字体
     */
    private ListSpecialFontNodes fonts;

    /**
     * 表情
     */
    private ListSpecialEmotionNodes emotions;

    /**
     * 桌面
     */
    private ListDeskNodes desks;

    /**
     * banner
     */
    private ArrayList<BannerNode> banners;

    public ListSpecialSkinNodes getSkins() {
        return skins;
    }

    public void setSkins(ListSpecialSkinNodes skins) {
        this.skins = skins;
    }

    public ListSpecialPaperNodes getPapers() {
        return papers;
    }

    public void setPapers(ListSpecialPaperNodes papers) {
        this.papers = papers;
    }

    public ListSpecialFontNodes getFonts() {
        return fonts;
    }

    public void setFonts(ListSpecialFontNodes fonts) {
        this.fonts = fonts;
    }

    public ListSpecialEmotionNodes getEmotions() {
        return emotions;
    }

    public void setEmotions(ListSpecialEmotionNodes emotions) {
        this.emotions = emotions;
    }

    public ArrayList<BannerNode> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<BannerNode> banners) {
        this.banners = banners;
    }

    public ListDeskNodes getDesks() {
        return desks;
    }

    public void setDesks(ListDeskNodes desks) {
        this.desks = desks;
    }
}
