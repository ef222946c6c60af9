/*
 * Wraps a single content string, attached to AnonymousMessageNode through its extend field; it has
 * no logic, and the string may be null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

/**
 * 匿名消息回复的原文. Bound by field name through PinkJSON.
 */
public class AnonymousMessageExtendNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
