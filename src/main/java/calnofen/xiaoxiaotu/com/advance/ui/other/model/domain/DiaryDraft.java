/*
 * Holds an unsaved diary entry: text, title, date and time, weather, emotion, audio and video
 * attachments, theme, paper, font size and colour, and selected images. It extends MainNode and
 * overrides the base type's date, time and attachment accessors so they read and write this
 * class's own fields. Every field is public and also has a plain getter and setter, so callers can
 * reach the same value either way. Nothing is checked or derived.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

/**
 * 日记草稿
 */
public class DiaryDraft extends MainNode {

    public String content;
    public String title;
    /**
     * The date is an int while time_hms is a String; no format is enforced for either.
     */
    public int date_ymd;
    public String time_hms;
    public int weather;
    public int emotion;
    public Attachments audioAttachments;//录音
    public Attachments videoAttachments;//视频
    public int theme;//主题
    public String paper;//纸
    public int fontSize;//字号
    public int fontColor;//字号颜色
    /**
     * The getter returns this same SelectedImages object, so changes made through it alter the
     * draft.
     */
    public SelectedImages selectedImages;//图片


    /**
     * date_ymd and time_hms are not part of the text. fontSize and fontColor are wrapped in
     * quotes, so fontSize 16 prints as fontSize='16'. selectedImages appears under the label
     * listImages.
     */
    @Override
    public String toString() {
        return "DiaryDraft{" +
                "content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", weather=" + weather +
                ", emotion=" + emotion +
                ", audioAttachments=" + audioAttachments +
                ", videoAttachments=" + videoAttachments +
                ", theme=" + theme +
                ", paper='" + paper + '\'' +
                ", fontSize='" + fontSize + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", listImages=" + selectedImages +
                '}';
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Overrides MainNode's accessor, so calls made through a MainNode reference reach date_ymd
     * here.
     */
    @Override
    public int getDate_ymd() {
        return date_ymd;
    }

    @Override
    public void setDate_ymd(int date_ymd) {
        this.date_ymd = date_ymd;
    }

    @Override
    public String getTime_hms() {
        return time_hms;
    }

    @Override
    public void setTime_hms(String time_hms) {
        this.time_hms = time_hms;
    }

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public int getEmotion() {
        return emotion;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    /**
     * Like the date and time accessors, the attachment accessors override MainNode's and use this
     * class's fields.
     */
    @Override
    public Attachments getAudioAttachments() {
        return audioAttachments;
    }

    @Override
    public void setAudioAttachments(Attachments audioAttachments) {
        this.audioAttachments = audioAttachments;
    }

    @Override
    public Attachments getVideoAttachments() {
        return videoAttachments;
    }

    @Override
    public void setVideoAttachments(Attachments videoAttachments) {
        this.videoAttachments = videoAttachments;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public SelectedImages getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(SelectedImages selectedImages) {
        this.selectedImages = selectedImages;
    }
}
