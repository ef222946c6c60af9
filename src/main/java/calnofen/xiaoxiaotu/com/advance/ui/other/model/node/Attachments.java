/*
 * Wraps a list of Attachment objects read from a JSON array or built up by add, and offers bulk
 * conversion, copying, comparison and path extraction. The list is created lazily and stays null
 * until the first add or a non-empty array, and the methods treat null and empty alike. The count
 * field is only written by setCount and shown by toString; getCount reports the list size instead.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

public class Attachments implements Serializable {

    private ArrayList<Attachment> attachments;

    private  int count;

    public Attachments(JSONArray json) {
        // A null or empty array leaves the list null. optJSONObject gives null for an entry that
        // is not an object, and the Attachment constructor turns that into an attachment with
        // default fields, so the list length matches the array length.
        if (json != null && json.length() > 0) {
            attachments = new ArrayList<Attachment>();
            for (int i = 0; i < json.length(); i++) {
                Attachment n = new Attachment(json.optJSONObject(i));
                attachments.add(n);
            }
        }

    }

    public Attachments() {
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<Attachment> attachments) {
        this.attachments = attachments;
    }

    public int getCount() {
        return (attachments == null ? 0 : attachments.size());
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void add(Attachment attachment) {
        // A null attachment is ignored; the list is created on the first non-null add.
        if (attachment != null) {
            if (null == attachments) {
                attachments = new ArrayList<Attachment>();
            }
            attachments.add(attachment);
            setAttachments(attachments);
        }
    }

    public void add(ArrayList<Attachment> nodes) {
        // The list is created even when nodes is null or empty, so after this call getAttachments
        // is non-null. addAll stores the same Attachment objects, not copies.
        if (null == attachments) {
            attachments = new ArrayList<Attachment>();
        }
        if (nodes != null && nodes.size() > 0) {
            attachments.addAll(nodes);
            setAttachments(attachments);
        }

    }

    public void remove(String rmPath) {
        if (attachments == null || attachments.size() == 0) {
            return;
        }
        // Only the first attachment whose path equals rmPath is removed, and rmPath must be
        // non-null since equals is called on it. No match leaves the list unchanged.
        int i = -1;
        for (int j = 0; j < attachments.size(); j++) {
            if (rmPath.equals(attachments.get(j).getPath())) {
                i = j;
                break;
            }
        }

        if (i > -1 && i < attachments.size()) {
            attachments.remove(i);
            setAttachments(attachments);
        }
    }

    public SnsAttachments toSnsAttachments() {
        // Returns null, not an empty wrapper, when there is nothing to convert.
        SnsAttachments siftAttachments = null;
        if (attachments == null || attachments.size() == 0) {
            return siftAttachments;
        }

        ArrayList<SnsAttachment> snsAttachments = new ArrayList<>();
        for (int i = 0; i < attachments.size(); i++) {
            Attachment attachment = attachments.get(i);
            SnsAttachment snsAttachment = new SnsAttachment();
            snsAttachment.setId(attachment.getAid());
            snsAttachment.setSourcePath(attachment.getPath());
            snsAttachment.setAttachmentPath(attachment.getPath());
            snsAttachment.setServerPath(attachment.getServerPath());
            // Repeats the type mapping of Attachment.toSnsAttachment inline, so the two must
            // change together; for example, an image with type 0 becomes 1.
            int attachmentType = attachment.getAttachTyp();
            if (Attachment.ATTACH_TYPE_IMG == attachmentType) {
                attachmentType = 1;
            } else if (Attachment.ATTACH_TYPE_AUDIO == attachmentType) {
                attachmentType = 2;
            }
            snsAttachment.setAttachmentType(attachmentType);
            snsAttachments.add(snsAttachment);
        }

        siftAttachments = new SnsAttachments();
        siftAttachments.setSnsAttachments(snsAttachments);

        return siftAttachments;
    }

    public Attachments copy() {
        // Each element is copied with Attachment.copy, so edits to the copy do not reach these
        // objects. An empty source yields a wrapper whose list is null, and count is not copied.
        Attachments copyAttachments = new Attachments();
        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                copyAttachments.add(attachments.get(i).copy());
            }
        }
        return copyAttachments;
    }

    public String toJSONArray() {
        return PinkJSON.toJSONString(attachments);
    }

    public boolean beCompare(Attachments cmpAttachments) {
        // A null wrapper, a null list and an empty list all count as equal. Otherwise the sizes
        // must match and elements are compared pairwise in order, so [a, b] and [b, a] differ
        // unless their paths match at each index. An element with an empty path matches whatever
        // sits at the same index.
        boolean isEquals = true;
        if (null == cmpAttachments) {
            isEquals = (attachments == null || attachments.size() == 0);
            return isEquals;
        }
        ArrayList<Attachment> cmpattachments = cmpAttachments.getAttachments();
        if (null == attachments && null == cmpattachments) {
            return isEquals;
        } else if (null == attachments && cmpattachments != null) {
            isEquals = (cmpattachments.size() == 0);
            return isEquals;
        } else if (null != attachments && null == cmpattachments) {
            isEquals = (attachments.size() == 0);
            return isEquals;
        } else if (null != attachments && cmpattachments != null) {
            isEquals = (attachments.size() == cmpattachments.size());
            if (isEquals) {
                for (int i = 0; i < cmpattachments.size(); i++) {
                    isEquals = attachments.get(i).beCompare(cmpattachments.get(i));
                    if (!isEquals) {
                        break;
                    }
                }
            }
        }
        return isEquals;
    }

    public ArrayList<String> getList() {

        // Returns null when there are no attachments, and an empty list when attachments exist but
        // none is an image. Only local paths of image-type entries are collected, after
        // getAttachTyp's fallback.
        ArrayList<String> list = null;
        if (getCount() == 0) {

        } else {

            list = new ArrayList<>();

            for (int i = 0; i < attachments.size(); i++) {
                if (Attachment.ATTACH_TYPE_IMG == attachments.get(i).getAttachTyp()) {
                    list.add(attachments.get(i).getPath());
                }
            }

        }

        return list;
    }

    public ArrayList<String> getServerPathList() {
        // Same filtering as getList, but collects getServerPath, which falls back to
        // attachmentPath when serverPath is empty.
        ArrayList<String> list = null;
        if (getCount() == 0) {

        } else {

            list = new ArrayList<>();

            for (int i = 0; i < attachments.size(); i++) {
                if (Attachment.ATTACH_TYPE_IMG == attachments.get(i).getAttachTyp()) {
                    list.add(attachments.get(i).getServerPath());
                }
            }

        }

        return list;
    }

    @Override
    public String toString() {
        return "Attachments{" +
                "attachments=" + attachments +
                ", count=" + count +
                '}';
    }
}
