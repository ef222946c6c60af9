/*
 * One home-feed entry, which is either real content or a "toutiao" or "home_feed_ad" placeholder.
 * isPureHomeFeed separates real content, isPureVideoFeed narrows that to entries with a video, and
 * isSingle picks the single-image layout. The static helpers return shared padding arrays: 15/12
 * dp for real items and non-null news or ad items, and none otherwise.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;

/**
 * 首页 feed 流中的一条内容。
 * doc_type 为 "toutiao" 或 "home_feed_ad" 的是头条资讯/信息流广告的占位，加载后会被替换。
 */
public class HomeFeedNode implements Serializable {

    /** 列表项的内边距(dp)：左、上、右、下 */
    private static final float[] ITEM_PADDING = {15, 12, 15, 12};
    /**
     * Returned for a null item or a placeholder. Both arrays are shared by every caller, so
     * writing into a returned array changes the padding everywhere.
     */
    private static final float[] NO_PADDING = {0, 0, 0, 0};

    private int id;
    private String doc_type;
    private String title;
    private String content;
    private String source;
    private String url;
    private List<String> images;
    private String video;
    /**
     * An Integer rather than an int, so the count can be null; unboxing it without a check throws.
     */
    private Integer view_times;
    private int comment_times;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public Integer getView_times() {
        return view_times;
    }

    public void setView_times(Integer view_times) {
        this.view_times = view_times;
    }

    public int getComment_times() {
        return comment_times;
    }

    public void setComment_times(int comment_times) {
        this.comment_times = comment_times;
    }

    /**
     * 真正的 feed 内容，不是头条资讯或广告的占位
     */
    public boolean isPureHomeFeed() {
        // Comparing on the literal keeps a null doc_type from throwing; a null type counts as real
        // content.
        return !"toutiao".equals(doc_type) && !"home_feed_ad".equals(doc_type);
    }

    /**
     * 带视频的 feed 内容
     */
    public boolean isPureVideoFeed() {
        // TextUtils.isEmpty treats both null and "" as no video.
        return isPureHomeFeed() && !TextUtils.isEmpty(video);
    }

    /**
     * 不足三张图按单图样式显示
     */
    public boolean isSingle() {
        // With 0, 1 or 2 images, or a null list, the entry uses the single-image style; with 3 or
        // more it uses the other style.
        return images == null || images.size() < 3;
    }

    public static float[] getItemPadding(HomeFeedNode feed) {
        // A placeholder gets no padding because it is replaced by news or ad content, which takes
        // its padding from the other helpers.
        return feed != null && feed.isPureHomeFeed() ? ITEM_PADDING : NO_PADDING;
    }

    public static float[] getAdStdNodeItemPadding(AdStdNode node) {
        return node != null ? ITEM_PADDING : NO_PADDING;
    }

    public static float[] getSingleNewsItemPadding(NewsModel news) {
        return news != null ? ITEM_PADDING : NO_PADDING;
    }

    public static float[] getTripleNewsItemPadding(NewsModel news) {
        return news != null ? ITEM_PADDING : NO_PADDING;
    }
}
