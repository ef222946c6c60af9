/*
 * Holds one attachment's metadata and converts it to SnsAttachment for the sns screens. Two groups
 * of fields coexist: aid, path, updateStatus, attachTyp and serverPath in one, and id, uid,
 * attachmentType, attachmentPath, thumbnail, uploadTime and status in the other. getAttachTyp and
 * getServerPath fall back to attachmentType and attachmentPath and store that fallback, so these
 * getters can change state. copy and both converters go through them. beCompare matches two
 * attachments by local path.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class Attachment implements Serializable {

    /**
     * Type codes held in attachTyp and attachmentType; no constant here uses the value 4.
     */
    public static final int ATTACH_TYPE_IMG = 0;
    public static final int ATTACH_TYPE_VIDEO = 1;
    public static final int ATTACH_TYPE_AUDIO = 2;
    public static final int ATTACH_TYPE_PAINT = 3;
    public static final int ATTACH_TYPE_ZIP = 5;

    public static final int ATTACH_STATUS_SYNCED = 1;

    private int id;

    private int uid;

    private int attachmentType;

    private String attachmentPath;

    private String thumbnail;

    private long uploadTime;


    private int status;

    private int aid;

    private String path;

    private int updateStatus;

    private int attachTyp;

    private String serverPath;

    /**
     * Missing keys give optInt's 0 and optString's empty string, and a null object leaves every
     * field at its Java default. id, uid, thumbnail, uploadTime and status are never read from
     * JSON.
     */
    public Attachment(JSONObject json) {
        if (json != null) {
            aid = json.optInt("aid");
            path = json.optString("path");
            updateStatus = json.optInt("updateStatus");
            attachTyp = json.optInt("attachTyp");
            serverPath = json.optString("serverPath");
            attachmentType = json.optInt("attachmentType");
            attachmentPath = json.optString("attachmentPath");
        }
    }

    public Attachment() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getAttachTyp() {
        // A 0 in attachTyp is replaced by attachmentType and written back, so the result sticks
        // until setAttachTyp changes it. For example, attachTyp 0 with attachmentType 2 returns 2,
        // while attachmentType 0 keeps it 0.
        if (0 == attachTyp) {
            attachTyp = getAttachmentType();
        }
        return attachTyp;
    }

    public void setAttachTyp(int attachTyp) {
        this.attachTyp = attachTyp;
    }

    public String getServerPath() {
        // A null or empty serverPath takes attachmentPath and stores it, so a later
        // setAttachmentPath no longer changes what this getter returns.
        if (TextUtils.isEmpty(serverPath)) {
            serverPath = getAttachmentPath();
        }
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    /**
     * Builds a local attachment from a file path and type code; every other field stays at its
     * default until set.
     */
    public Attachment(String path, int attachTyp) {
        this.path = path;
        this.attachTyp = attachTyp;
    }

    public SnsAttachment toSnsAttachment() {
        SnsAttachment snsAttachment = new SnsAttachment();
        snsAttachment.setId(getAid());
        snsAttachment.setAttachmentPath(getPath());
        snsAttachment.setSourcePath(getPath());
        snsAttachment.setServerPath(getServerPath());
        // local image type 0 becomes 1 on the sns side, other types pass through
        int attachmentType = getAttachTyp();
        if (ATTACH_TYPE_IMG == attachmentType) {
            attachmentType = 1;
        } else if (ATTACH_TYPE_AUDIO == attachmentType) {
            attachmentType = 2;
        }
        snsAttachment.setAttachmentType(attachmentType);
        return snsAttachment;
    }

    public SnsAttachment toSnsImageAttachment() {
        // A non-image gets back an SnsAttachment with nothing set, never null, so callers must
        // inspect its content rather than test for null.
        SnsAttachment snsAttachment = new SnsAttachment();
        if (ATTACH_TYPE_IMG == getAttachTyp()) {
            snsAttachment.setId(getAid());
            snsAttachment.setAttachmentPath(getPath());
            snsAttachment.setSourcePath(getPath());
            snsAttachment.setServerPath(getServerPath());
            // The info field takes whatever XxtBitmapUtil.getWH returns for the local file path,
            // read at call time.
            snsAttachment.setInfo(XxtBitmapUtil.getWH(getPath()));
            snsAttachment.setAttachmentType(1);
        }
        return snsAttachment;
    }

    public boolean beCompare(Attachment attachment) {
        // A null argument never matches. When this object's path is null or empty, the result is
        // true whatever the other path is. Otherwise the hashCodes of the two paths are compared,
        // which needs the other path to be non-null.
        if (null == attachment) {
            return false;
        } else {
            boolean isEquals = true;
            if (!ActivityLib.isEmpty(path)) {
                isEquals = attachment.getPath().hashCode() == path.hashCode();
            }
            return isEquals;
        }
    }

    public Attachment copy() {
        // Copies through the getters, so the copy gets the fallback type and server path and the
        // source stores them too. id, uid, thumbnail, uploadTime and status are not carried over.
        Attachment attachment = new Attachment();

        attachment.setAid(getAid());
        attachment.setPath(getPath());
        attachment.setUpdateStatus(getUpdateStatus());
        attachment.setAttachTyp(getAttachTyp());
        attachment.setServerPath(getServerPath());
        attachment.setAttachmentPath(getAttachmentPath());
        attachment.setAttachmentType(getAttachmentType());

        return attachment;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "Attachment{" +
                "aid=" + aid +
                ", path='" + path + '\'' +
                ", updateStatus=" + updateStatus +
                ", attachTyp=" + attachTyp +
                ", serverPath='" + serverPath + '\'' +
                ", id=" + id +
                ", uid=" + uid +
                ", attachmentType=" + attachmentType +
                ", attachmentPath='" + attachmentPath + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", uploadTime=" + uploadTime +
                ", status=" + status +
                '}';
    }
}
