/*
 * Gives out a fixed media id string for news requests through one getter.
 */
package calnofen.xiaoxiaotu.com.advance.util.toutiao;

/**
 * 头条新闻接口的参数
 */
public class TouTiaoUtils {

    /** 在新闻平台登记的媒体 id */
    private static final String MEDIA_ID = "calnofen";

    public static String getMediaID() {
        return MEDIA_ID;
    }
}
