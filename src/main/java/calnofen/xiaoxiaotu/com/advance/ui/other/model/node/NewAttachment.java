/*
 * Describes one attachment by guid, alt text, source path, type and an InfoBean that holds its
 * size, duration and file size. The two static converters turn a list of these into SnsAttachment
 * objects. Each converter keeps only one type, "image" or "audio". It copies the source path and
 * joins two InfoBean values with a comma into the attachment's info.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;

public class NewAttachment implements Serializable {

    private String guid;
    private String alt;
    private InfoBean info;
    private String src;
    private String type;
    /**
     * The converters match these type values exactly, case included.
     */
    public static final String audio = "audio";
    public static final String image = "image";

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Images use width and height; audio uses time and fileSize.
     */
    public static class InfoBean implements Serializable {

        private int width;
        private int height;
        private int time;
        private long fileSize;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }
    }

    /**
     * Keeps entries whose type is "image", in list order, and drops the rest, so the result can be
     * empty. Each kept entry becomes attachment type 1 with info "width,height"; a width of 640
     * and a height of 480 give "640,480". A matching entry must have an InfoBean, or getWidth is
     * called on null and throws. A null type never matches, because the constant is the receiver
     * of equals. A null list throws.
     */
    public static ArrayList<SnsAttachment> toImageSnsAttachment(List<NewAttachment> newAttachments) {
        ArrayList<SnsAttachment> attachments = new ArrayList<>();
        for (NewAttachment newAttachment : newAttachments) {
            if (image.equals(newAttachment.getType())) {
                SnsAttachment attachment = new SnsAttachment();
                attachment.setAttachmentPath(newAttachment.getSrc());
                attachment.setAttachmentType(1);
                attachment.setInfo(newAttachment.getInfo().getWidth() + "," + newAttachment.getInfo().getHeight());
                attachments.add(attachment);
            }
        }
        return attachments;
    }

    /**
     * Applies the same filter to "audio". Each kept entry becomes attachment type 2 with info
     * "time,fileSize"; a time of 12 and a size of 20480 give "12,20480". A matching entry must
     * also have an InfoBean.
     */
    public static ArrayList<SnsAttachment> toAudioSnsAttachment(List<NewAttachment> newAttachments) {
        ArrayList<SnsAttachment> attachments = new ArrayList<>();
        for (NewAttachment newAttachment : newAttachments) {
            if (audio.equals(newAttachment.getType())) {
                SnsAttachment attachment = new SnsAttachment();
                attachment.setAttachmentPath(newAttachment.getSrc());
                attachment.setAttachmentType(2);
                attachment.setInfo(newAttachment.getInfo().getTime() + "," + newAttachment.getInfo().getFileSize());
                attachments.add(attachment);
            }
        }
        return attachments;
    }

}
