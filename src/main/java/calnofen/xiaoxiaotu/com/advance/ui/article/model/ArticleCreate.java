/*
 * Serializable data holder for a new article's fields: author uid, title, summary, cover, content,
 * topic id and source. Values are set through plain accessors with no validation, so any field may
 * stay null or zero.
 */
package calnofen.xiaoxiaotu.com.advance.ui.article.model;

import java.io.Serializable;

public class ArticleCreate implements Serializable {

    public final static String ARTICLE_CREATE_ACTION = "createArticle";

    private int uid;
    private String title;
    private String summary;
    private String cover;
    private String content;
    private String topicId;
    /**
     * Defaults to "1" on every new instance, so callers that never call setSource still carry this
     * value.
     */
    private String source = "1";

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * This accessor pair reads and writes topicId under the bean name topic_id, so getter-based
     * introspection sees topic_id while field-based serialization would see topicId.
     */
    public String getTopic_id() {
        return topicId;
    }

    public void setTopic_id(String topic_id) {
        this.topicId = topic_id;
    }

}
