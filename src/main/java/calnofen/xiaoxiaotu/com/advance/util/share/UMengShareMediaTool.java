/*
 * Wraps the Umeng ShareAction builder for one activity, target platform and listener, all fixed at
 * construction. Each public method builds one kind of media object, attaches it (and text where
 * needed) to a new ShareAction, and calls share(), so every outcome arrives at the same listener.
 * One instance can run several shares in turn, since each call builds its own ShareAction.
 */
package calnofen.xiaoxiaotu.com.advance.util.share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;

/**
 * Umeng分享工具
 */
public class UMengShareMediaTool {

    /**
     * Fields are never reassigned after construction; every ShareAction built here uses them as
     * its activity, platform and callback.
     */
    private Activity activity;
    private UMShareListener listener;
    private SHARE_MEDIA platform;

    public UMengShareMediaTool(Activity activity, SHARE_MEDIA platform, UMShareListener listener) {
        this.activity = activity;
        this.platform = platform;
        this.listener = listener;
    }

    /**
     * 文本分享
     *
     * @param text  要分享的文本
     */
    public void shareText(String text) {
        // Text only, with no media attached.
        new ShareAction(activity)
                .withText(text)
                .setPlatform(platform)
                .setCallback(listener)
                .share();
    }

    /**
     * 图片分享(本地图片)
     *
     * @param localImage    本地图片
     */
    public void shareImageLocal(int localImage) {

        // Loads the image from a drawable resource id and uses the same resource as its own
        // thumbnail.
        UMImage umImage = new UMImage(activity, localImage);
        umImage.setThumb(new UMImage(activity, localImage));
        new ShareAction(activity)
                .withMedia(umImage)
                .setPlatform(platform)
                .setCallback(listener)
                .share();
    }

    /**
     * 图片分享(网络图片)
     *
     * @param netImageUrl   图片的URL
     */
    public void shareImageNet(String netImageUrl) {

        // The thumbnail is a second UMImage built from the same URL.
        UMImage umImage = new UMImage(activity, netImageUrl);
        umImage.setThumb(new UMImage(activity, netImageUrl));
        new ShareAction(activity)
                .withMedia(umImage)
                .setPlatform(platform)
                .setCallback(listener)
                .share();
    }

    /**
     * 图文分享(URL)
     *
     * @param title     图文标题
     * @param summary   图文简介
     * @param thumb     缩略图的URL
     * @param targetUrl 图文URL
     */
    public void shareUrl(String title, String summary, String thumb, String targetUrl) {

        // The web link targets targetUrl, and the thumb URL is loaded as the link's preview image.
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, thumb));
        web.setDescription(summary);
        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(platform)
                .setCallback(listener)
                .share();
    }

    /**
     * 音乐分享
     *
     * @param title     音乐标题
     * @param summary   音乐简介
     * @param thumb     音乐封面
     * @param musicUrl  音乐URL
     * @param targetUrl 跳转URL,为空时使用音乐URL
     */
    public void shareMusic(String title, String summary, String thumb,String musicUrl,String targetUrl) {

        UMusic music = new UMusic(musicUrl);
        music.setTitle(title);
        music.setThumb(new UMImage(activity, thumb));
        music.setDescription(summary);
        // The jump URL falls back to the music URL when targetUrl is null or empty; for example,
        // targetUrl "" with musicUrl m gives m.
        music.setmTargetUrl(TextUtils.isEmpty(targetUrl)?musicUrl:targetUrl);

        new ShareAction(activity)
                .withMedia(music)
                .setPlatform(platform)
                .setCallback(listener)
                .share();
    }

    /**
     * 视频分享
     *
     * @param title     视频标题
     * @param summary   视频简介
     * @param thumb     视频封面
     * @param videoUrl  视频URL
     */
    public void shareVideo(String title, String summary, String thumb, String videoUrl) {

        // The video URL is the media source; title, description and cover are set as metadata.
        UMVideo video = new UMVideo(videoUrl);
        video.setThumb(new UMImage(activity, thumb));
        video.setTitle(title);
        video.setDescription(summary);
        new ShareAction(activity)
                .withMedia(video)
                .setPlatform(platform)
                .setCallback(listener)
                .share();
    }

    /**
     * 文字、图片分享(必须为网络图片)
     *
     * @param text           文字
     * @param netImageUrl    图片的URL
     */
    public void shareTextAndImage(String text, String netImageUrl) {

        // Text and image go in one action, so the platform receives both together.
        UMImage umImage = new UMImage(activity, netImageUrl);
        umImage.setThumb(new UMImage(activity, netImageUrl));
        new ShareAction(activity)
                .withText(text)
                .withMedia(umImage)
                .setPlatform(platform)
                .setCallback(listener)
                .share();
    }

    /**
     * 文字、图片分享(多图)
     *
     * @param text           文字
     * @param netImageUrl    图片的URL
     */
    public void shareMultiImage(String text, String... netImageUrl) {

        // The array length matches the vararg count, and images keep their argument order; no
        // arguments give an empty array. Each image is also its own thumbnail.
        UMImage[] images = new UMImage[netImageUrl.length];
        int index = 0;
        for (String imageUrl : netImageUrl) {
            UMImage umImage = new UMImage(activity, imageUrl);
            umImage.setThumb(new UMImage(activity, imageUrl));
            images[index] = umImage;
            index++;
        }
        new ShareAction(activity)
                .withText(text)
                .withMedias(images)
                .setPlatform(platform)
                .setCallback(listener)
                .share();
    }

    /**
     * 文件分享
     *
     * @param title     邮箱标题
     * @param text      文件描述
     * @param file      文件
     */
    public void shareFile(String title, String text, File file) {
        // The title is set as the subject, used as the mail title, and the text describes the
        // file.
        new ShareAction(activity)
                .withFile(file)
                .withText(text)
                .withSubject(title)
                .setPlatform(platform)
                .setCallback(listener)
                .share();
    }

    /**
     * 表情分享
     *
     * @param emojiUrl  表情的URL
     */
    public void shareEmoji(String emojiUrl) {

        // The emoji URL doubles as its thumbnail.
        UMEmoji emoji = new UMEmoji(activity, emojiUrl);
        emoji.setThumb(new UMImage(activity, emojiUrl));
        new ShareAction(activity)
                .withMedia(emoji)
                .setPlatform(platform)
                .setCallback(listener)
                .share();
    }

    /**
     * 小程序分享
     *
     * @param title         小程序标题
     * @param summary       小程序描述
     * @param targetUrl     要分享的URL
     * @param coverUrl      小程序显示封面
     * @param path          小程序的页面路径
     * @param mUserName     小程序的原始id
     */
    public void shareMinApp(String title, String summary, String targetUrl, String coverUrl, String path, String mUserName) {
        // targetUrl is the page the mini program's card links to; path is the mini program's page
        // path, and mUserName is its original id.
        UMMin umMin = new UMMin(targetUrl);
        umMin.setThumb(new UMImage(activity,coverUrl));
        umMin.setTitle(title);
        umMin.setDescription(summary);
        umMin.setPath(path);
        umMin.setUserName(mUserName);
        new ShareAction(activity)
                .withMedia(umMin)
                .setPlatform(platform)
                .setCallback(listener)
                .share();
    }
}
