/*
 * Holds one item of note content: text, url, type, a selected image, a media path with its
 * duration and cover, and separate audio and video attachment groups. There are only plain
 * accessors, with no validation or copying. RichVideoRelativeLayout.setVideoAttachment reads the
 * first entry of the video group.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.model;

import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;

public class DiaryDataModel {
    /**
     * 记录笔记的数据Model
     **/
    private String mediaPath, mediaDuration = "0", coverPath;
    private Attachments audioAttachments;
    private Attachments videoAttachments;
    private SelectedImage image;
    private String text;
    private String url;
    private String type;

    public SelectedImage getImage() {
        return image;
    }

    public void setImage(SelectedImage image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(String mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public Attachments getAudioAttachments() {
        return audioAttachments;
    }

    public void setAudioAttachments(Attachments audioAttachments) {
        this.audioAttachments = audioAttachments;
    }

    public Attachments getVideoAttachments() {
        return videoAttachments;
    }

    public void setVideoAttachments(Attachments videoAttachments) {
        this.videoAttachments = videoAttachments;
    }
}
