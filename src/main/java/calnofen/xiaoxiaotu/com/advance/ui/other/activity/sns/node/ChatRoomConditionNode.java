/*
 * Holds a room join condition text and a flag saying whether applying is allowed; objectFromData
 * builds it from a JSON string.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

public class ChatRoomConditionNode implements Serializable {

    private static final long serialVersionUID = 1L;
    private String condition;
    private boolean canApply;

    /**
     * Delegates to PinkJSON with this class as the target type. The accessor pairs expose the
     * properties condition and canApply, the latter through the boolean getter isCanApply.
     */
    public static ChatRoomConditionNode objectFromData(String json) {

        return PinkJSON.parseObject(json, ChatRoomConditionNode.class);
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public boolean isCanApply() {
        return canApply;
    }

    public void setCanApply(boolean canApply) {
        this.canApply = canApply;
    }

}
