/*
 * Parses one task entry from JSON. Scalar keys go straight into fields, the tasks array is wrapped
 * in TaskSubNodes, and the modules array is bound into TaskModulesNode items by PinkJSON. The
 * getters return what the constructor stored. A null argument leaves every object field null and
 * update at 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

public class TaskNode implements Serializable {
    private String title;
    private String action;
    private String content;
    private String image;
    private String link;
    private List<TaskModulesNode> modules;
    private long update;
    private TaskSubNodes taskSubNodes;

    public TaskNode(JSONObject taskInfo) {
        if (taskInfo != null) {
            // optString stores an empty string, not null, for a missing key, and optLong stores 0.
            setTitle(taskInfo.optString("title"));
            setAction(taskInfo.optString("action"));
            setContent(taskInfo.optString("content"));
            setImage(taskInfo.optString("image"));
            setLink(taskInfo.optString("link"));
            setUpdate(taskInfo.optLong("update"));
            JSONArray subtaskArray = taskInfo.optJSONArray("tasks");
            // A TaskSubNodes is created even when tasks is missing or empty. For a non-null
            // taskInfo, getTaskSubNodes is therefore never null, although its list may be null and
            // its count 0.
            taskSubNodes = new TaskSubNodes(subtaskArray);
            try {
                // When modules is absent, optJSONArray returns null and the toString call throws.
                // The catch below absorbs that exception and any parse error, leaving modules
                // null.
                modules = PinkJSON.parseArray(taskInfo.optJSONArray("modules").toString(), TaskModulesNode.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getUpdate() {
        return update;
    }

    public void setUpdate(long update) {
        this.update = update;
    }

    public TaskSubNodes getTaskSubNodes() {
        return taskSubNodes;
    }

    public void setTaskSubNodes(TaskSubNodes taskSubNodes) {
        this.taskSubNodes = taskSubNodes;
    }

    public List<TaskModulesNode> getModules() {
        return modules;
    }

    public void setModules(List<TaskModulesNode> modules) {
        this.modules = modules;
    }
}
