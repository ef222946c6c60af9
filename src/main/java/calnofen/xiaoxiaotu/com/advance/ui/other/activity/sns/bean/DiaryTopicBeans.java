/*
 * Wraps a page of diary topics together with a count.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 日记话题列表. Bound by field name through PinkJSON.
 */
public class DiaryTopicBeans implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * count is stored apart from topics, so it need not equal topics.size(), and topics stays null
     * until set.
     */
    private int count;
    private List<DiaryTopicBean> topics;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DiaryTopicBean> getTopics() {
        return topics;
    }

    public void setTopics(List<DiaryTopicBean> topics) {
        this.topics = topics;
    }
}
