/*
 * Holds the data part of a message read from a JSON object: text fields, an eid, size and duration
 * strings, a tpl number and an optional gift. The JSON constructor fills every field and parses
 * the gift object through PinkJSON into a GiftNode. toJson writes the same keys back except the
 * gift, so a round trip through toJson drops it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.gift.bean.GiftNode;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

public class MessageDataNode implements Serializable {


    private static final long serialVersionUID = 1L;

    private String action;
    private String image;
    private String title;
    private String content;
    private String etitle;
    private int eid;
    private String eicon;
    private String size;
    private String duration;
    private String eventType;
    private int tpl;
    private GiftNode giftNode;


    /**
     * Leaves every field null or zero; values then come only from setters.
     */
    public MessageDataNode() {
    }

    public MessageDataNode(JSONObject jsonObject) {
        // A null object leaves the same defaults as the no-argument constructor.
        if (jsonObject != null) {

            // Missing string keys become empty strings and missing numbers become zero, so parsed
            // nodes have no null text fields; only giftNode can stay null.
            this.action = jsonObject.optString("action");
            this.image = jsonObject.optString("image");
            this.title = jsonObject.optString("title");
            this.content = jsonObject.optString("content");
            this.etitle = jsonObject.optString("etitle");
            this.eid = jsonObject.optInt("eid");
            this.eicon = jsonObject.optString("eicon");
            this.size = jsonObject.optString("size");
            this.duration = jsonObject.optString("duration");
            // This key is read in camel case, unlike the other keys, and toJson writes it back the
            // same way.
            this.eventType = jsonObject.optString("eventType");
            this.tpl = jsonObject.optInt("tpl");
            // The gift is converted only when "gift" holds an object: it is turned back into text
            // and handed to PinkJSON.parseObject to produce a GiftNode. Otherwise giftNode stays
            // null.
            JSONObject jsonObjectTemp = jsonObject.optJSONObject("gift");
            if (jsonObjectTemp != null) {
                this.giftNode = PinkJSON.parseObject(jsonObjectTemp.toString(), GiftNode.class);
            }
        }
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getEtitle() {
        return etitle;
    }

    public void setEtitle(String etitle) {
        this.etitle = etitle;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public String getEicon() {
        return eicon;
    }

    public void setEicon(String eicon) {
        this.eicon = eicon;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Builds a new object on each call with eleven keys; giftNode is not included.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("action", action);
            jsonObject.put("image", image);
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            jsonObject.put("etitle", etitle);
            jsonObject.put("eid", eid);
            jsonObject.put("eicon", eicon);
            jsonObject.put("size", size);
            jsonObject.put("duration", duration);
            jsonObject.put("eventType", eventType);
            jsonObject.put("tpl", tpl);
        } catch (JSONException e) {
            // After printing the trace, the method still returns the object with whatever keys
            // were added before the failure, not null.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public int getTpl() {
        return tpl;
    }

    public void setTpl(int tpl) {
        this.tpl = tpl;
    }

    public GiftNode getGiftNode() {
        return giftNode;
    }

    public void setGiftNode(GiftNode giftNode) {
        this.giftNode = giftNode;
    }

    /**
     * Unlike toJson, the text form includes giftNode.
     */
    @Override
    public String toString() {
        return "MessageDataNode{" +
                "action='" + action + '\'' +
                ", image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", etitle='" + etitle + '\'' +
                ", eid=" + eid +
                ", eicon='" + eicon + '\'' +
                ", size='" + size + '\'' +
                ", duration='" + duration + '\'' +
                ", eventType='" + eventType + '\'' +
                ", tpl=" + tpl +
                ", giftNode=" + giftNode +
                '}';
    }
}
