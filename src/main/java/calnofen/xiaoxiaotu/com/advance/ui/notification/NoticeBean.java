/*
 * Holds one notification's fields as a Serializable bean: an int type plus fifteen String fields
 * such as content, title, url, action, share and media paths, and their parameters. Each getter
 * and setter stores or returns the value as given, with no checks or parsing. Any String field
 * that is never set stays null. Title, content and data are kept as whole raw strings rather than
 * being split into parts.
 */
package calnofen.xiaoxiaotu.com.advance.ui.notification;

import java.io.Serializable;

/**
 * 存放消息提醒与消息的内容(json字符串)
 * 
 */
public class NoticeBean implements Serializable {

	/**
	 * Unlike every other field, type is a primitive int, so an instance that is never set reads as
	 * 0 rather than null, and a reader cannot tell "unset" from an explicit 0.
	 */
	private int type;
	/**
	 * title : {"zh_title":"点赞通知","en_title":"zan notice"} content :
	 * {"zh_content":"加油！","en_content":"brave"} data : {"title_id":"123"}
	 */
	private String content, url, title, data, action, action_order, action_parm, diary_type, activity_from, share_url, image_url,
			audio_uri, video_uri, audio_param, photo_param;

	/**
	 * 视频播放路径
	 */
	public String getVideo_uri() {
		return video_uri;
	}

	public void setVideo_uri(String video_uri) {
		this.video_uri = video_uri;
	}

	/**
	 * 语音播放路径
	 */
	public String getAudio_uri() {
		return audio_uri;
	}

	public void setAudio_uri(String audio_uri) {
		this.audio_uri = audio_uri;
	}

	/**
	 * 图片分享时的图片
	 */
	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	/**
	 * 分享地址
	 */
	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	/**
	 * Getter for the field described on setActivity_from below; it returns the stored string
	 * unchanged.
	 */
	public String getActivity_from() {
		return activity_from;
	}

	/**
	 * 标明页面来源
	 */
	public void setActivity_from(String activity_from) {
		this.activity_from = activity_from;
	}

	/**
	 * 日记类型
	 */
	public String getDiary_type() {
		return diary_type;
	}

	public void setDiary_type(String diary_type) {
		this.diary_type = diary_type;
	}

	/**
	 * 动作执行顺序
	 */
	public String getAction_order() {
		return action_order;
	}

	public void setAction_order(String action_order) {
		this.action_order = action_order;
	}

	/**
	 * 图片参数
	 */
	public String getPhoto_param() {
		return photo_param;
	}

	public void setPhoto_param(String photo_param) {
		this.photo_param = photo_param;
	}

	/**
	 * 音频参数
	 */
	public String getAudio_param() {
		return audio_param;
	}

	/**
	 * 音频参数
	 */
	public void setAudio_param(String audio_param) {
		this.audio_param = audio_param;
	}

	/**
	 * 动作参数
	 */
	public String getAction_parm() {
		return action_parm;
	}

	/**
	 * 动作参数
	 */
	public void setAction_parm(String action_parm) {
		this.action_parm = action_parm;
	}

	/**
	 * 附加数据
	 */
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * web 地址
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 动作触发
	 */
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public int getType() {
		return type;
	}

	/**
	 * No range is enforced; any int is stored as given, including 0 and negatives.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the whole stored string; choosing a language entry out of it is left to the caller,
	 * since no parsing happens here.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Like getContent, this returns the raw string, not a resolved title for the current language.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
