/*
 * Wraps a list of EmojisBean with a count and an error code. count is set on its own, and nothing
 * keeps it equal to the list's size. The list stays null until setEmojis is called, and the getter
 * hands out that same list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import java.util.List;

public class EmojisNodes {

    private int count;
    private int error_code;
    private List<EmojisBean> emojis;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public List<EmojisBean> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<EmojisBean> emojis) {
        this.emojis = emojis;
    }


}
