/*
 * Copies four string values from a JSON object, each defaulting to an empty string when its key is
 * missing; a null object leaves all four null instead.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *任务对象
 */
public class Task implements Serializable{
	
	private String desc ;   //任务描述
    private String down;    //任务地址
    /**
     * Kept as a string even though it is a count, so callers must parse it and handle an empty
     * value.
     */
    private String num;     //任务完成次数
    private String type;    //任务类型
    
    
    public Task(){
    	super();
    }
    
    public Task(JSONObject jsonObject){
    	if (null != jsonObject) {
    		desc  = jsonObject.optString("desc", "");   //任务描述
    		down = jsonObject.optString("down", "");    //任务地址
    		num = jsonObject.optString("num", "");     //任务完成次数
    		type = jsonObject.optString("type", "");    //任务类型
		}
    }
    
    
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDown() {
		return down;
	}
	public void setDown(String down) {
		this.down = down;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
    
}
