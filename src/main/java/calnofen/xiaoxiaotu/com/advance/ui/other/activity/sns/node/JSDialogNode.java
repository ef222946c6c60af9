/*
 * Plain data holder for a dialog description exchanged with JavaScript. It has no constructor
 * logic and does no parsing, so every field is null, or false for requrieInput, until a setter
 * fills it. toString lists all nine fields, so the whole payload shows on one line.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *功能描述: 和js交互时使用的Node，其他地方不要使用<br>
 */
public class JSDialogNode implements Serializable {

    /**
     * title : 提示
     * desc : 您确定删除此贴么？
     * emotion :
     * scene : 0
     * cancelBtn : 取消
     * otherBtns : ["确定"]
     */

    private String title;
    private String desc;
    private String emotion;
    /**
     * scene is held as a String even though the sample value is 0, so it must be compared as text.
     */
    private String scene;
    private String cancelBtn;
    /**
     * Extra button labels besides cancelBtn, kept in list order. getOtherBtns returns the stored
     * list itself, so a caller's changes to it show up in this node.
     */
    private ArrayList<String> otherBtns;
    private String head;
    private String icon;
    private boolean requrieInput;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getCancelBtn() {
        return cancelBtn;
    }

    public void setCancelBtn(String cancelBtn) {
        this.cancelBtn = cancelBtn;
    }

    public ArrayList<String> getOtherBtns() {
        return otherBtns;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setOtherBtns(ArrayList<String> otherBtns) {
        this.otherBtns = otherBtns;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isRequrieInput() {
        return requrieInput;
    }

    public void setRequrieInput(boolean requrieInput) {
        this.requrieInput = requrieInput;
    }

    @Override
    public String toString() {
        // otherBtns is printed with ArrayList's own toString, for example [OK], and a null list
        // prints as null.
        return "JSDialogNode{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", emotion='" + emotion + '\'' +
                ", scene='" + scene + '\'' +
                ", cancelBtn='" + cancelBtn + '\'' +
                ", otherBtns=" + otherBtns +
                ", head='" + head + '\'' +
                ", icon='" + icon + '\'' +
                ", requrieInput=" + requrieInput +
                '}';
    }
}
