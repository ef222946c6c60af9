/*
 * Describes a downloadable font by title, file and URL details and keeps UI state with it: a
 * loaded Typeface and a selection flag. toJson writes only id, title, file name and small image,
 * so the other fields are lost in that form.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import android.graphics.Typeface;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FontNode implements Serializable{
	private static final long serialVersionUID = 1L;
	private String fontTitle;
	private String description;// 描述
	private String fileName;
	private String fileSize;
	private String previewUrl;
	private String downloadUrl;
	private int id;
	private String dateline;
	private String imgS;
	/**
	 * transient because Typeface does not implement Serializable. After deserialization tf is
	 * null.
	 */
	private transient Typeface tf;
	/**
	 * Serialized along with the data, unlike tf.
	 */
	private boolean select;

	public FontNode() {

	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getFont_title() {
		return fontTitle;
	}

	public void setFont_title(String fontTitle) {
		this.fontTitle = fontTitle;
	}

	public String getDiscription() {
		return description;
	}

	public void setDiscription(String description) {
		this.description = description;
	}

	public String getFile_name() {
		return fileName;
	}

	public void setFile_name(String fileName) {
		this.fileName = fileName;
	}

	public String getFile_size() {
		return fileSize;
	}

	public void setFile_size(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getPreview_url() {
		return previewUrl;
	}

	public void setPreview_url(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public String getDownload_url() {
		return downloadUrl;
	}

	public void setDownload_url(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImg_s() {
		return imgS;
	}

	public void setImg_s(String imgS) {
		this.imgS = imgS;
	}

	public Typeface getTf() {
		return tf;
	}

	public void setTf(Typeface tf) {
		this.tf = tf;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * Unlike the other toJson methods in these nodes, it passes a JSONException on to the caller
	 * instead of printing it.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", getId());
		jsonObject.put("font_title", getFont_title());
		jsonObject.put("file_name", getFile_name());
		jsonObject.put("img_s", getImg_s());
		return jsonObject;
	}
}
