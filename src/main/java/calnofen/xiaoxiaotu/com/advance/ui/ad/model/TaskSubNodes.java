/*
 * Wraps a JSON array of subtasks as a list of TaskSubNode, one per element in array order,
 * together with the element count.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskSubNodes implements Serializable{

	private ArrayList<TaskSubNode> taskList;
	private int count;
	
	/**
	 * A null or empty array leaves taskList null and count 0. count is set only here, so setCount
	 * or setTaskList can later make it differ from the list size.
	 */
	public TaskSubNodes(JSONArray subTaskArray) {
		if (subTaskArray != null && subTaskArray.length() > 0) {
			count = subTaskArray.length();
			taskList = new ArrayList<TaskSubNode>();
			for (int i = 0; i < count; i++) {
				JSONObject taskObject = subTaskArray.optJSONObject(i);
				TaskSubNode subTask = new TaskSubNode(taskObject);
				taskList.add(subTask);
			}
			
		}
	}

	public ArrayList<TaskSubNode> getTaskList() {
		return taskList;
	}

	public void setTaskList(ArrayList<TaskSubNode> taskList) {
		this.taskList = taskList;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
}
