/*
 * Numbers the material kinds and names the free-use and price labels. The first four kinds are
 * written in hex, 0x001 to 0x004, which equal 1 through 4. The list and dress codes follow at 20,
 * 21, 22 and 30, so no two kinds share a value.
 */
package calnofen.xiaoxiaotu.com.advance.constant;

public class MaterialConstant {
    /** 贴纸 */
    public static final int MATERIAL_EMOTION = 0x001;
    /** 主题 */
    public static final int MATERIAL_PAPER = 0x002;
    /** 字体 */
    public static final int MATERIAL_FONT = 0x003;
    /** 皮肤 */
    public static final int MATERIAL_SKIN = 0x004;
    /**模板*/
    public static final int MATERIAL_TEMPLET_LIST = 20;
    /**声域*/
    public static final int MATERIAL_SEIYU_LIST = 21;
    /** 多多套装和单套装 */
    public static final int MATERIAL_DRESS_LIST = 22;
    /** 装扮 */
    public static final int MATERIAL_DRESS = 30;
    /**
     * These three keys have the same values as the ones declared in MaterilConstant.
     */
    public static final String MATERIL_FONT = "materil_font";
    public static final String MATERIL_PAPER = "materil_paper";
    public static final String MATERIL_EMOTION = "materil_emotion";
    /** 免费类型 的使用资质 */
    public static final String MAT_FREE_TYPE_ABILITY = "ability";
    public static final String MAT_FREE_TYPE_VIP = "vip";
    /** 免费类型 的使用活动和节日 */
    public static final String MAT_PRICE_ACTIVITY = "activity";

}
