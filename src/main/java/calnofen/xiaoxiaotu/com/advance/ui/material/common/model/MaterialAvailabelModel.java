/*
 * Holds one entry of the server's availability reply: a material id as a string, an available
 * flag, and extras with a message, an action and a button label. MaterialAvailabelTool treats an
 * available value of 0 as unavailable and parses the id into an int map key. It shows the extras
 * in a dialog whose positive button runs the action.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.common.model;

public class MaterialAvailabelModel {

    private String id;
    private ExtrasBean extras;
    private int available;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ExtrasBean getExtras() {
        return extras;
    }

    public void setExtras(ExtrasBean extras) {
        this.extras = extras;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    /**
     * Fields follow the reply's key names, which is why btn_text keeps its underscore.
     */
    public static class ExtrasBean {

        private String msg;
        private String action;
        private String btn_text;


        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getBtn_text() {
            return btn_text;
        }

        public void setBtn_text(String btn_text) {
            this.btn_text = btn_text;
        }
    }
}
