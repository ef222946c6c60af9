/*
 * Carries a single action string through a plain getter and setter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.common.model;

/**
 * 贴纸表情请求：属性序列化后作为请求体字段
 */
public class StickersEmotionsRequest {

    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
