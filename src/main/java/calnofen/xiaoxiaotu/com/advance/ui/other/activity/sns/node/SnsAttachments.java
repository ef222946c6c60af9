/*
 * Wraps an ordered list of SnsAttachment, built from a JSON array, from image paths or by add
 * calls, and turned into a JSON array or into the Attachments model. The list stays null until
 * something is parsed or added. Each reader treats a null list as empty: getCount returns 0,
 * toJSONArray returns an empty array and toAttachments returns null. beCompare matches two
 * wrappers position by position on attachmentPath.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;

/**
 * SNS附件对象数组
 *
 */
public class SnsAttachments implements Serializable {

    private int count;


    private ArrayList<SnsAttachment> snsAttachments;


    public SnsAttachments() {
        super();
    }


    public SnsAttachments(JSONArray jsonArray) {
        super();

        // A null or empty array leaves the list null rather than empty; elements keep the array's
        // order.
        if (null != jsonArray && jsonArray.length() > 0) {
            snsAttachments = new ArrayList<SnsAttachment>();
            for (int i = 0; i < jsonArray.length(); i++) {
                SnsAttachment snsAttachment = new SnsAttachment(jsonArray.optJSONObject(i));
                snsAttachments.add(snsAttachment);
            }
        }
    }

    /**
     * 根据图片路径列表来生成对象
     */
    public SnsAttachments(ArrayList<String> str) {
        super();

        if (null != str && str.size() > 0) {
            snsAttachments = new ArrayList<SnsAttachment>();
            for (int i = 0; i < str.size(); i++) {
                SnsAttachment snsAttachment = new SnsAttachment();
                // Each path becomes a type 1 attachment with only attachmentPath set, so ids, info
                // and the box stay at 0 or null.
                snsAttachment.setAttachmentType(1);
                snsAttachment.setAttachmentPath(str.get(i));
                snsAttachments.add(snsAttachment);
            }
        }
    }


    public ArrayList<SnsAttachment> getSnsAttachments() {
        return snsAttachments;
    }


    public void setSnsAttachments(ArrayList<SnsAttachment> snsAttachments) {
        this.snsAttachments = snsAttachments;
    }


    public int getCount() {
        // Derived from the list on each call, so a null list gives 0.
        return null == snsAttachments ? 0 : snsAttachments.size();
    }


    public void setCount(int count) {
        this.count = count;
    }


    public void add(SnsAttachment snsAttachment) {
        // Null attachments are ignored, and the list is created on first use.
        if (null != snsAttachment) {
            if (null == snsAttachments) {
                snsAttachments = new ArrayList<SnsAttachment>();
            }

            snsAttachments.add(snsAttachment);
            setSnsAttachments(snsAttachments);
        }
    }


    public void add(ArrayList<SnsAttachment> snsAttachments) {
        // The list is created even when the argument is null, so afterwards getSnsAttachments is
        // non-null. addAll copies the entries as given, null entries included.
        if (null == this.snsAttachments) {
            this.snsAttachments = new ArrayList<SnsAttachment>();
        }
        if (null != snsAttachments) {
            this.snsAttachments.addAll(snsAttachments);
            setSnsAttachments(this.snsAttachments);
        }
    }

    /**
     * SnsAttachments转化为Attachments
     */
    public Attachments toAttachments() {
        // Stays null for a null or empty list, so callers get null rather than an empty
        // Attachments.
        Attachments mAttachments = null;
        if (snsAttachments != null && snsAttachments.size() != 0) {
            ArrayList<Attachment> mList = new ArrayList<Attachment>();
            for (int i = 0; i < snsAttachments.size(); i++) {
                SnsAttachment snsAttachment = snsAttachments.get(i);
                Attachment newAttach = new Attachment();
                newAttach.setAid(snsAttachment.getId());
                newAttach.setPath(snsAttachment.getAttachmentPath());
                int attachType = snsAttachment.getAttachmentType();
                // Type codes are remapped: 1 becomes 0, 2 stays 2, and any other value, e.g. 3,
                // passes through unchanged.
                if (snsAttachment.getAttachmentType() == 1) {
                    attachType = 0;
                } else if (snsAttachment.getAttachmentType() == 2) {
                    attachType = 2;
                }
                newAttach.setAttachTyp(attachType);
                mList.add(newAttach);
            }
            mAttachments = new Attachments();
            mAttachments.setAttachments(mList);
        }
        return mAttachments;
    }


    public JSONArray toJSONArray() {
        JSONArray jsonArray = new JSONArray();
        if (null != snsAttachments) {
            int len = snsAttachments.size();
            if (0 < len) {
                for (int i = 0; i < len; i++) {
                    jsonArray.put(snsAttachments.get(i).toJSONObject());
                }
            }
        }
        return jsonArray;
    }


    /**
     * Null and empty count as equal: a null argument, or a null list on either side, matches when
     * the other side has no items. Otherwise the sizes must match and each pair at the same index
     * must pass SnsAttachment.beCompare. The same paths in a different order therefore compare
     * unequal.
     */
    public boolean beCompare(SnsAttachments inSnsAttachments) {
        if (null == inSnsAttachments) {
            if (null == snsAttachments || 0 == snsAttachments.size()) {
                return true;
            } else {
                return false;
            }
        }

        ArrayList<SnsAttachment> snsList = inSnsAttachments.getSnsAttachments();
        if (null == snsAttachments && null == snsList) {
            return true;
        }

        if (null == snsAttachments && null != snsList) {
            if (0 != snsList.size()) {
                return false;
            } else {
                return true;
            }
        }

        if (null != snsAttachments && null == snsList) {
            if (0 != snsAttachments.size()) {
                return false;
            } else {
                return true;
            }
        }

        if (null != snsAttachments && null != snsList) {
            if (snsAttachments.size() != snsList.size()) {
                return false;
            } else {

                for (int i = 0; i < snsList.size(); i++) {
                    if (!snsAttachments.get(i).beCompare(snsList.get(i))) {
                        return false;
                    }
                }
            }
        }

        return true;
    }
}
