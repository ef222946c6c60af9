/*
 * Models a note as a node subclass, adding content, remind and stick times, a theme number and up
 * to three tags. The JSON constructor takes the content directly and the other fields from a
 * nested JSON string. getSyncInfo writes those same extra fields back as a JSON string with a
 * "tags" array. copy builds a detached clone through the base class, and beCompare checks the note
 * fields before handing over to the base comparison.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class NoteNode extends MainNode {
    public static String _ID = "_id";
    public static String CONTENT = "content";
    public static String REMINDDATE = "remindDate";
    public static String STICKDATE = "stickDate";
    public static String THEME = "theme";
    public static String TAGS_1 = "tags_1";
    public static String TAGS_2 = "tags_2";
    public static String TAGS_3 = "tags_3";
    /**
     * Row id read and written through get_id and set_id; copy carries it over.
     */
    private int noteRowId;
    private String content;
    public long remindDate;
    public long stickDate;
    public int theme;
    public String tags_1;
    public String tags_2;
    public String tags_3;

    /**
     * Used only by its getter, its setter and the constructors, which reset it to 0; copy does not
     * carry it over.
     */
    private int noteType;
    public NoteNode() {
        super();
        content = "";
        remindDate = 0;
        stickDate = 0;
        theme = 0;
        tags_1 = "";
        tags_2 = "";
        tags_3 = "";
        noteType = 0;
    }

    /**
     * Every field is reset to its default first. A null object, or a nested string that fails to
     * parse, therefore yields an empty note on top of whatever the base constructor read.
     */
    public NoteNode(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        this.content = "";
        this.remindDate = 0;
        this.stickDate = 0;
        this.theme = 0;
        this.tags_1 = "";
        this.tags_2 = "";
        this.tags_3 = "";
        this.noteType = 0;
        if (jsonObject != null) {
            this.content = jsonObject.optString("content");

            // "string6" carries the note's extra fields as a nested JSON string
            String s6 = jsonObject.optString("string6");
            // The nested string is parsed only when it is non-empty. Any parse error is caught and
            // logged, and fields set before the failure keep their values.
            if (!TextUtils.isEmpty(s6)) {
                LogUtil.d("noteNode", "noteNode->s6=" + s6);
                try {
                    if (!TextUtils.isEmpty(s6)) {
                        JSONObject json = new JSONObject(s6);
                        remindDate = json.optLong("remindDate");
                        stickDate = json.optLong("stickDate");
                        theme = json.optInt("theme");

                        // getJSONArray throws when "tags" is missing or is not an array. Such a
                        // string keeps the dates and theme read above but leaves all three tags
                        // empty.
                        JSONArray jsonArray = json.getJSONArray("tags");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Array positions 0, 1 and 2 map to tags_1, tags_2 and tags_3, and
                                // entries past the third are ignored. For ["a","b","c","d"] the
                                // note keeps "a", "b" and "c".
                                if (i == 0) {
                                    tags_1 = jsonArray.getString(i);
                                } else if (i == 1) {
                                    tags_2 = jsonArray.getString(i);
                                } else if (i == 2) {
                                    tags_3 = jsonArray.optString(i);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("noteNode", "noteNode->JsonException="+e.toString());
                }
            }
        }
    }

    public int getNoteType() {
        return noteType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public int get_id() {
        return noteRowId;
    }

    public void set_id(int _id) {
        this.noteRowId = _id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRemindDate() {
        return remindDate;
    }

    public void setRemindDate(long remindDate) {
        this.remindDate = remindDate;
    }

    public long getStickDate() {
        return stickDate;
    }

    public void setStickDate(long stickDate) {
        this.stickDate = stickDate;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public String getTags_1() {
        return tags_1;
    }

    public void setTags_1(String tags_1) {
        this.tags_1 = tags_1;
    }

    public String getTags_2() {
        return tags_2;
    }

    public void setTags_2(String tags_2) {
        this.tags_2 = tags_2;
    }

    public String getTags_3() {
        return tags_3;
    }

    public void setTags_3(String tags_3) {
        this.tags_3 = tags_3;
    }
    /**
     * Ignores nodeObj and clones into a new NoteNode that super.copy fills first. The cast relies
     * on super.copy returning that instance, and noteType is not transferred.
     */
    @Override
    public Object copy(Object nodeObj) {
        NoteNode node = (NoteNode) super.copy(new NoteNode());
        node.set_id(noteRowId);
        node.setContent(content);
        node.setRemindDate(remindDate);
        node.setStickDate(stickDate);
        node.setTheme(theme);
        node.setTags_1(tags_1);
        node.setTags_2(tags_2);
        node.setTags_3(tags_3);
        return node;
    }

    /**
     * Builds the JSON string that matches what the constructor reads from "string6". Any exception
     * while building is swallowed, and the JSON built so far is returned.
     */
    public String getSyncInfo() {
        JSONObject json = new JSONObject();
        try {

            // A zero time is written as an empty string, any other value as its decimal text, so
            // 1500 becomes "1500".
            if (0 != this.remindDate) {
                json.put(REMINDDATE, String.valueOf(remindDate));
            } else {
                json.put(REMINDDATE, "");
            }
            if (0 != this.stickDate) {
                json.put(STICKDATE, String.valueOf(stickDate));
            } else {
                json.put(STICKDATE, "");
            }
            // A theme of -1 is sent as 0; every other value is sent unchanged.
            if (-1 != getTheme()) {
                json.put(THEME, theme);
            } else {
                json.put(THEME, 0);
            }

            // Only non-empty tags are added, in order, so gaps close up. tags_1 "", tags_2 "work"
            // and tags_3 "home" give ["work","home"], which the constructor reads back into tags_1
            // and tags_2.
            JSONArray jsonArray = new JSONArray();
            if (!TextUtils.isEmpty(tags_1)) {
                jsonArray.put(tags_1);
            }
            if (!TextUtils.isEmpty(tags_2)) {
                jsonArray.put(tags_2);
            }
            if (!TextUtils.isEmpty(tags_3)) {
                jsonArray.put(tags_3);
            }

            json.put("tags", jsonArray);

            LogUtil.d("jsonArray", json.toString());

        } catch (Exception e) {
        }
        return json.toString();
    }

    /**
     * Returns false at the first differing note field, testing content and tags by their hash
     * codes and the numbers directly. Only when all of them match does the base comparison decide.
     * The argument must be a NoteNode, or the cast throws.
     */
    @Override
    public boolean beCompare(MainNode node) {
        if (node == null) {
            return false;
        } else {
            NoteNode noteNode = (NoteNode) node;
            if (content.hashCode() != noteNode.getContent().hashCode()) {
                return false;
            } else if (remindDate != noteNode.getRemindDate()) {
                return false;
            } else if (stickDate != noteNode.getStickDate()) {
                return false;
            } else if (theme != noteNode.getTheme()) {
                return false;
            } else if (tags_1.hashCode() != noteNode.getTags_1().hashCode()) {
                return false;
            } else if (tags_2.hashCode() != noteNode.getTags_2().hashCode()) {
                return false;
            } else if (tags_3.hashCode() != noteNode.getTags_3().hashCode()) {
                return false;
            }
        }
        return super.beCompare(node);
    }

    @Override
    public String toString() {
        return "NoteNode{" +
                "_id=" + noteRowId +
                ", content='" + content + '\'' +
                ", remindDate=" + remindDate +
                ", stickDate=" + stickDate +
                ", theme=" + theme +
                ", tags_1='" + tags_1 + '\'' +
                ", tags_2='" + tags_2 + '\'' +
                ", tags_3='" + tags_3 + '\'' +
                '}';
    }
}
