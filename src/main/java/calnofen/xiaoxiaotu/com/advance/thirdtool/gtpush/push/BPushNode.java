/*
 * Parses a push payload into a title, content, numeric type, optional link and action, and at most
 * one typed detail node. The constructor reads the extras field as a string that holds nested JSON
 * and takes the type from it. It then hands that same nested object to JPushNode or GcPushNode,
 * and the NodeType constants decide which values pick which class. The remaining methods are plain
 * accessors, so the no-arg constructor plus setters can also fill the fields by hand.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class BPushNode {
    private String title;
    private String content;
    private int type;
    private JPushNode jPushNode;
    private GcPushNode gcPushNode;
    /**
     * 自定义跳转链接
     */
    private String link;

    /**
     * 自定义跳转动作
     */
    private String action;

    public BPushNode() {
    }

    /**
     * A null body leaves every field at its default. Title and content are assigned only when
     * their keys are present, so a missing key stays null rather than becoming an empty string.
     */
    public BPushNode(JSONObject body) {
        if (body != null) {
            if (body.has("title")) {
                title = body.optString("title");
            }

            if (body.has("content")) {
                content = body.optString("content");
            }

            if (body.has("extras")) {
                // Extras is read as a string and parsed again, so it must itself hold JSON text.
                // If it is not valid JSON, the catch below leaves type at 0, both detail nodes
                // null, and link and action null.
                String extras = body.optString("extras");
                try {
                    JSONObject json = new JSONObject(extras);
                    setType(json.optInt("type"));
                    // Types 1 to 5 and 20 build a JPushNode and 6 builds a GcPushNode. Any other
                    // value, including 0 from a missing type, builds neither, so callers must
                    // null-check both getters. For example, type 20 sets jPushNode and leaves
                    // gcPushNode null.
                    if (getType() == NodeType.MESSAGE
                            || getType() == NodeType.FOLLOW
                            || getType() == NodeType.LIKE
                            || getType() == NodeType.COMMENT_OR_RE_COMMENT
                            || getType() == NodeType.ACTIVITY
                            || getType() == NodeType.PINK_CIRCLE) {
                        jPushNode = new JPushNode(json);
                    } else if (getType() == NodeType.GROUP) {
                        gcPushNode = new GcPushNode(json);
                    }
                    // Unlike title and content, these use optString with no has check, so a
                    // missing key yields an empty string, not null.
                    link = json.optString("link");
                    action = json.optString("action");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JPushNode getjPushNode() {
        return jPushNode;
    }

    public void setjPushNode(JPushNode jPushNode) {
        this.jPushNode = jPushNode;
    }

    public GcPushNode getGcPushNode() {
        return gcPushNode;
    }

    public void setGcPushNode(GcPushNode gcPushNode) {
        this.gcPushNode = gcPushNode;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * With source-only retention, these are plain int constants compared against type. The values
     * are not contiguous: GROUP is 6 and ACTIVITY is 20.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NodeType {
        /**
         * 消息
         */
        int MESSAGE = 1;
        /**
         * 关注
         */
        int FOLLOW = 2;
        /**
         * 赞
         */
        int LIKE = 3;
        /**
         * 评论/回复
         */
        int COMMENT_OR_RE_COMMENT = 4;
        /**
         * Pink圈-社区
         */
        int PINK_CIRCLE = 5;
        /**
         * 活动
         */
        int ACTIVITY = 20;

        /**
         * 群
         */
        int GROUP = 6;
    }
}
