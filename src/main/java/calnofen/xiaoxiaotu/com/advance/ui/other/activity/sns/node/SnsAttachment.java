/*
 * Describes one attachment of a post, where type 1 is handled as an image, 2 as audio and 3 stored
 * as given. It carries ids, status, local and server paths, a comma-separated info string and a
 * left, top, width and height box. One constructor reads it from JSON. toJSONObject writes it back
 * with the same keys for storage. toServerJSONObject and toNewServerJSONObject build upload forms
 * and measure sourcePath when it is non-empty, else attachmentPath. beCompare and isEmpty look
 * only at attachmentPath.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.media.audio.XxtAudioUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class SnsAttachment implements Serializable {

    private String tag = "SnsAttachment";
    /**
     * sourcePath, when non-empty, is the file the serializers measure; attachmentPath is the
     * fallback and the identity for beCompare and isEmpty; serverPath is only written out, as path
     * or src.
     */
    private String sourcePath;
    private String serverPath;
    private String attachmentPath;
    private int uid;
    private int id;
    private String uploadTime;
    private String bodyId;
    private int status;
    private int attachmentType;
    /**
     * Comma-separated text. For type 1 the first two parts are read as width and height; for type
     * 2 the text before the last comma is the duration.
     */
    private String info;
    /**
     * 0 means unknown; the serializers then measure the audio file again instead of using it.
     */
    private int duration;
    private long typeId;
    private int left;
    private int top;
    private int width;
    private int height;


    public SnsAttachment() {
        super();
    }


    public SnsAttachment(int uid, int id, String uploadTime,
                         String attachmentPath, String bodyId, int status,
                         int attachmentType, String sourcePath) {
        super();
        this.uid = uid;
        this.id = id;
        this.uploadTime = uploadTime;
        this.attachmentPath = attachmentPath;
        this.bodyId = bodyId;
        this.status = status;
        this.attachmentType = attachmentType;
        this.sourcePath = sourcePath;
    }


    /**
     * jsonObject must be non-null, since it is logged and read without a check. Missing numbers
     * become 0 and missing strings become empty. sourcePath, serverPath and duration are not read
     * from the JSON, and duration is derived below for audio.
     */
    public SnsAttachment(JSONObject jsonObject) {
        LogUtil.d(tag, "jsonObject=" + jsonObject);
        this.uid = jsonObject.optInt("uid", 0);
        this.id = jsonObject.optInt("id", 0);
        this.uploadTime = jsonObject.optString("uploadTime");
        this.attachmentPath = jsonObject.optString("attachmentPath");
        this.bodyId = jsonObject.optString("bodyId");
        this.status = jsonObject.optInt("status", 0);
        this.attachmentType = jsonObject.optInt("attachmentType", 0);
        this.info = jsonObject.optString("info");
        left = jsonObject.optInt("left");
        top = jsonObject.optInt("top");
        width = jsonObject.optInt("width");
        height = jsonObject.optInt("height");
        if (2 == this.attachmentType) {
            try {
                // The duration comes from the text before the last comma, e.g. info "12,3456"
                // gives 12. With "12,3,4" the prefix "12,3" does not parse, and with no comma at
                // all the substring throws; both are caught and leave duration 0.
                duration = Integer.parseInt(getInfoFirst());
            } catch (Exception e) {
                duration = 0;
            }
        } else if (3 == this.attachmentType) {
        }
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public String getBodyId() {
        return bodyId;
    }

    public void setBodyId(String bodyId) {
        this.bodyId = bodyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    /**
     * Returns info up to, but not including, its last comma, e.g. "640,480" gives "640". A
     * non-empty info with no comma makes substring throw StringIndexOutOfBoundsException.
     */
    public String getInfoFirst() {
        return ActivityLib.isEmpty(info) ? "" : info.substring(0, info.lastIndexOf(","));
    }

    /**
     * 复制一个新的对象
     */
    public SnsAttachment toCopy() {
        // Builds the copy field by field through the setters. String fields are shared, which is
        // harmless since strings are immutable. typeId is not carried over, so the copy has 0.
        SnsAttachment attachment = new SnsAttachment();
        attachment.setUid(uid);
        attachment.setId(id);
        attachment.setUploadTime(uploadTime);
        attachment.setAttachmentPath(attachmentPath);
        attachment.setSourcePath(sourcePath);
        attachment.setServerPath(serverPath);
        attachment.setBodyId(bodyId);
        attachment.setStatus(status);
        attachment.setAttachmentType(attachmentType);
        attachment.setInfo(info);
        attachment.setDuration(duration);
        attachment.setLeft(getLeft());
        attachment.setTop(getTop());
        attachment.setWidth(getWidth());
        attachment.setHeight(getHeight());
        return attachment;
    }


    /**
     * Older upload form, with serverPath under path. Type 1 sends the stored info or, when that is
     * empty, XxtBitmapUtil.getWH of the file. Types outside 1 to 3 get only path.
     */
    public JSONObject toServerJSONObject() {

        JSONObject snsJson = new JSONObject();
        try {
            snsJson.put("path", getServerPath());
            String attachmentPath;
            if (ActivityLib.isEmpty(getSourcePath())) {
                attachmentPath = getAttachmentPath();
            } else {
                attachmentPath = getSourcePath();
            }
            if (getAttachmentType() == 1) {
                String info;
                if (!ActivityLib.isEmpty(getInfo())) {
                    info = getInfo();
                    snsJson.put("info", info);
                } else {
                    info = XxtBitmapUtil.getWH(attachmentPath);
                    snsJson.put("info", info);
                }
            } else if (getAttachmentType() == 2) {
                if (duration != 0) {
                    // A known duration is joined with the measured file length, e.g. 12 and 3456
                    // bytes give "12,3456"; otherwise XxtAudioUtil measures both.
                    snsJson.put("info", duration + "," + FileUtil.getFileLength(attachmentPath));
                } else {
                    snsJson.put("info", XxtAudioUtil.getDurationAndLength(attachmentPath));
                }
                // A non-empty stored info is put last under the same key and replaces the value
                // just computed, so the measuring above only counts when info is empty.
                if (!ActivityLib.isEmpty(info)) {
                    snsJson.put("info", info);
                }
            } else if (getAttachmentType() == 3) {
                snsJson.put("info", info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return snsJson;
    }
    
    /**
     * Newer upload form, with a fresh guid from IOLib.UUID on every call, serverPath as src, a
     * type name and a nested info object. Type 3 gets no type key and sends info as the raw
     * string.
     */
    public JSONObject toNewServerJSONObject() {
    	
    	 JSONObject tempjson = new JSONObject();
         JSONObject tempInfoJson = new JSONObject();
         try {
        	 tempjson.put("guid", IOLib.UUID());
        	 tempjson.put("src", getServerPath());
        	 String attachmentPath;
             if (ActivityLib.isEmpty(getSourcePath())) {
                 attachmentPath = getAttachmentPath();
             } else {
                 attachmentPath = getSourcePath();
             }
             if (getAttachmentType() == 1) {
            	 tempjson.put("type", "image");
                 String info;
                 
                 if (!ActivityLib.isEmpty(getInfo())) {
                     info = getInfo();
                 } else {
                     info = XxtBitmapUtil.getWH(attachmentPath);
                 }
                 // info must hold at least two comma-separated parts, width first: "640,480"
                 // stores width "640" and height "480" as strings. Fewer parts throw
                 // ArrayIndexOutOfBoundsException out of this method, since only JSONException is
                 // caught.
                 String WH[] = info.split(",");
				 tempInfoJson.put("width", WH[0]);
				 tempInfoJson.put("height", WH[1]);
                 tempjson.put("info", tempInfoJson);
             } else if (getAttachmentType() == 2) {
            	 tempjson.put("type", "audio");
                 // time is the stored duration or, when that is 0, a fresh
                 // XxtAudioUtil.getDuration of the file; fileSize is always measured from the
                 // file.
                 if (duration != 0) {
                 	 tempInfoJson.put("time", duration);
                 } else {
                 	 tempInfoJson.put("time", XxtAudioUtil.getDuration(attachmentPath));
                 }
                 tempInfoJson.put("fileSize", FileUtil.getFileLength(attachmentPath));
                 if (tempInfoJson != null) {
                	 tempjson.put("info", tempInfoJson);
				 }
             } else if (getAttachmentType() == 3) {
                 tempjson.put("info", info);
             }
         } catch (JSONException e) {
             e.printStackTrace();
         }
         return tempjson;
	}

    /**
     * Storage form whose keys match the JSON constructor, so reading it back restores the ids,
     * uploadTime, attachmentPath, bodyId, status, type and box. For audio, the written
     * "duration,length" lets that constructor recover the duration. Unlike the upload forms, type
     * 1 always measures info from the file and ignores the stored value. sourcePath and serverPath
     * are not written.
     */
    public JSONObject toJSONObject() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", getUid());
            jsonObject.put("id", getId());
            jsonObject.put("uploadTime", getUploadTime());
            jsonObject.put("attachmentPath", getAttachmentPath());
            jsonObject.put("bodyId", getBodyId());
            jsonObject.put("status", getStatus());
            jsonObject.put("attachmentType", getAttachmentType());

            jsonObject.put("left", getLeft());
            jsonObject.put("top", getTop());
            jsonObject.put("width", getWidth());
            jsonObject.put("height", getHeight());

            String attachmentPath;
            if (ActivityLib.isEmpty(getSourcePath())) {
                attachmentPath = getAttachmentPath();
            } else {
                attachmentPath = getSourcePath();
            }
            if (getAttachmentType() == 1) {
                String info = XxtBitmapUtil.getWH(attachmentPath);
                jsonObject.put("info", info);
            } else if (getAttachmentType() == 2) {
                if (duration != 0) {
                    jsonObject.put("info", duration + "," + FileUtil.getFileLength(attachmentPath));
                } else {
                    jsonObject.put("info", XxtAudioUtil.getDurationAndLength(attachmentPath));
                }
            } else if (getAttachmentType() == 3) {
                // Type 3 stores its info as is, so it comes back the same when loaded.
                jsonObject.put("info", info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * 比较的依据是文件路径。
     */
    public boolean beCompare(SnsAttachment inSnsAttachment) {
        // A null argument gives false. Otherwise String.equals is called on this instance's path,
        // which must therefore be non-null.
        if (null == inSnsAttachment) {
            return false;
        }
        return attachmentPath.equals(inSnsAttachment.getAttachmentPath());
    }

    public boolean isEmpty() {
        // An attachment counts as empty when it has no attachmentPath, whatever its other fields
        // hold.
        return ActivityLib.isEmpty(getAttachmentPath());
    }


    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }


    @Override
    public String toString() {
        return "SnsAttachment{" +
                "attachmentPath='" + attachmentPath + '\'' +
                ", uid=" + uid +
                ", id=" + id +
                ", uploadTime='" + uploadTime + '\'' +
                ", sourcePath='" + sourcePath + '\'' +
                ", serverPath='" + serverPath + '\'' +
                ", bodyId='" + bodyId + '\'' +
                ", status=" + status +
                ", attachmentType=" + attachmentType +
                ", info='" + info + '\'' +
                ", duration=" + duration +
                ", type_id=" + typeId +
                ", TAG='" + tag + '\'' +
                ", left=" + left +
                ", top=" + top +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

}
