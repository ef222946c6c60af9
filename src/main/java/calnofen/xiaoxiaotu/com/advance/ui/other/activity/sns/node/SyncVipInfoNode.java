/*
 * Holds a VIP record read from a JSON object: id, uid, start, end and yearly end times, type and
 * status. A null object leaves every field 0, as does a missing key, since the constructor uses
 * optInt and optLong without other defaults.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class SyncVipInfoNode implements Serializable{

    private int id;
    private int uid;
    /**
     * The three times are longs read with optLong, so values beyond int range survive; their unit
     * is not fixed by this class.
     */
    private long start_time;
    private long end_time;
    private long yearvip_end_time;
    private int type;
    private int status;
    
    
    public SyncVipInfoNode(){
    	super();
    }
    

    public SyncVipInfoNode(JSONObject jsonObject){
    	if (null != jsonObject) {
    		this.id = jsonObject.optInt("id");
    		this.uid = jsonObject.optInt("uid");
    		this.start_time = jsonObject.optLong("start_time");
    		this.end_time = jsonObject.optLong("end_time");
    		this.yearvip_end_time = jsonObject.optLong("yearvip_end_time");
    		this.type = jsonObject.optInt("type");
    		this.status = jsonObject.optInt("status");
    	}
    }
    
    
    public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public long getStart_time() {
		return start_time;
	}
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}
	public long getEnd_time() {
		return end_time;
	}
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
	public long getYearvip_end_time() {
		return yearvip_end_time;
	}
	public void setYearvip_end_time(long yearvip_end_time) {
		this.yearvip_end_time = yearvip_end_time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
    
    
}
