/*
 * Holds the data for one share action, filled from a JSON object or from a ShareModel, then read
 * through getters or turned into a message by toJson. Both constructors copy the summary into both
 * content and exContent. getTypeNode later blanks exContent for the QQ, WEIXIN and QZONE media,
 * and toJson sends exContent, not content, so calling getTypeNode first changes the message. The
 * image getters pass the stored value through WebUtils.checkToReplaceHttps, while toJson writes
 * the raw imageUrl.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.share.ShareModel;
import calnofen.xiaoxiaotu.com.advance.util.web.WebUtils;

@Deprecated
public class ShareNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	private String content;
	private String type;
	private String exContent;
	private String targetUrl = "";
	/**
	 * Default image, kept only when no constructor overwrites it; the JSON constructor replaces it
	 * even when image_url is missing.
	 */
	private String imageUrl = "http://d.app.example/web/images/3rdSharedLogo.png";
	private int shareType;

	private String action_url;
	private String shareTypeNet;
	private String pageUrl = "http://www.app.example";
	private String imagePath;

	private boolean refresh = true;

	private boolean shareToPink = false;
	private boolean shareToSocial = false;
	private boolean copyUrl = false;
	private boolean openWithSafari = false;

	public ShareNode() {
	}

	public ShareNode(JSONObject object) {

		// A null object leaves every field at its declared default. Otherwise optString gives an
		// empty string for a missing key, so an absent key still overwrites targetUrl, imageUrl
		// and the rest with "". A missing tid becomes 0 through optInt.
		if (object != null) {

			title = object.optString("title");
			content = object.optString("summary");
			exContent = content;
			targetUrl = object.optString("target_url");
			imageUrl = object.optString("image_url");
			action_url = object.optString("action_url");
			shareTypeNet = object.optString("shareType");
			topicId = object.optInt("tid");
		}
	}

	public ShareNode(ShareModel object) {

		if (object != null) {

			title = object.getTitle();
			content = object.getSummary();
			exContent = content;
			// Falls back to the action URL when the target URL is empty, e.g. target "" and action
			// "a" give targetUrl "a".
			targetUrl = TextUtils.isEmpty(object.getTarget_url()) ? object.getAction_url() : object.getTarget_url();
			imagePath = object.getImage_url();
			imageUrl = "file://" + imagePath;

			action_url = object.getAction_url();
			shareTypeNet = object.getShareType();
		}
	}

	public String getPageUrl() {

		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {

		this.pageUrl = pageUrl;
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

	public String getTargetUrl() {

		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {

		this.targetUrl = targetUrl;
	}

	public String getImageUrl() {

		// The stored value goes through WebUtils.checkToReplaceHttps on every read rather than
		// being returned as set; toJson skips this step.
		return WebUtils.checkToReplaceHttps(imageUrl);
	}

	public void setImageUrl(String imageUrl) {

		this.imageUrl = imageUrl;
	}

	private int topicId;

	public int getTopicId() {

		return topicId;
	}

	public void setTopicId(int topicId) {

		this.topicId = topicId;
	}

	public String getExContent() {

		return exContent;
	}

	public void setExContent(String exContent) {

		this.exContent = exContent;
	}

	public String getAction_url() {

		return action_url;
	}

	public void setAction_url(String action_url) {

		this.action_url = action_url;
	}

	public String getShareTypeNet() {

		return shareTypeNet;
	}

	public void setShareTypeNet(String shareType) {

		this.shareTypeNet = shareType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Builds {msgType: "share", data: {action, image, title, content}}, with content taken from
	 * exContent. In org.json, put with a null value removes the key, so null fields just do not
	 * appear. If filling the inner object fails, the outer object is still built around whatever
	 * was put so far.
	 */
	public JSONObject toJson() {

		JSONObject jsonObject = null;

		JSONObject xxtcJson = null;
		try {
			xxtcJson = new JSONObject();
			xxtcJson.put("action", action_url);
			xxtcJson.put("image", imageUrl);
			xxtcJson.put("title", title);
			xxtcJson.put("content", exContent);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			jsonObject = new JSONObject();
			jsonObject.put("msgType", "share");
			jsonObject.put("data", xxtcJson);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return jsonObject;
	}

	public String getImagePath() {

		return WebUtils.checkToReplaceHttps(imagePath);
	}

	public void setImagePath(String imagePath) {

		this.imagePath = imagePath;
	}

	public boolean isRefresh() {

		return refresh;
	}

	public void setRefresh(boolean refresh) {

		this.refresh = refresh;
	}

	public boolean isShareToPink() {

		return shareToPink;
	}

	public void setShareToPink(boolean shareToPink) {

		this.shareToPink = shareToPink;
	}

	public boolean isShareToSocial() {

		return shareToSocial;
	}

	public void setShareToSocial(boolean shareToSocial) {

		this.shareToSocial = shareToSocial;
	}

	public boolean isCopyUrl() {

		return copyUrl;
	}

	public void setCopyUrl(boolean copyUrl) {

		this.copyUrl = copyUrl;
	}

	public boolean isOpenWithSafari() {

		return openWithSafari;
	}

	public void setOpenWithSafari(boolean openWithSafari) {

		this.openWithSafari = openWithSafari;
	}

	@Override
	public String toString() {

		return "ShareNode{" + "title='" + title + '\'' + ", content='" + content + '\'' + ", type='" + type + '\'' + ", exContent='" + exContent + '\'' + ", targetUrl='" + targetUrl + '\'' + ", imageUrl='" + imageUrl + '\'' + ", shareType=" + shareType + ", action_url='" + action_url + '\'' + ", shareTypeNet='" + shareTypeNet + '\'' + ", imagePath='" + imagePath + '\'' + ", notifyAll=" + refresh
				+ ", shareToPink=" + shareToPink + ", shareToScial=" + shareToSocial + ", copyUrl=" + copyUrl + ", openWithSafari=" + openWithSafari + '}';
	}

	/**
	 * Mutates and returns this same node, not a copy. QQ, WEIXIN and QZONE get an empty exContent
	 * and any other medium leaves it unchanged. shareMedia must be non-null, since equals is
	 * called on it.
	 */
	public ShareNode getTypeNode(SHARE_MEDIA shareMedia) {

		if (shareMedia.equals(SHARE_MEDIA.QQ) || shareMedia.equals(SHARE_MEDIA.WEIXIN) || shareMedia.equals(SHARE_MEDIA.QZONE)) {
			setExContent("");
		}
		return this;
	}
}
