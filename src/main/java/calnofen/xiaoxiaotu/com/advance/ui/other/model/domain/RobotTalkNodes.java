/*
 * Turns a JSON object with a mobileIsBind flag and a messageGroup array into a map from group id
 * to a list of RobotTalkNode. Each messageGroup entry supplies a group id and a groupArray, given
 * either as a JSON array or as text holding one. getGroupTalk reads one group, filters the
 * every-day group by the current time and sorts by sort. removeGroupActivity trims the activity
 * group and writes the whole map back through SPUtil under robot_content, in the same shape the
 * constructor reads.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class RobotTalkNodes implements Serializable{
    public static final int GROUP_ACTIVITY = 0;			//活动
    public static final int GROUP_EVERY_DAY = 1;		//天天
    public static final int GROUP_LESS7_DAY = 2;		//七天以内
    public static final int GROUP_OVER7_DAY = 3;		//七天以上
    public static final int GROUP_GUEST = 4;			//游客，未登录
	private boolean mobileIsBind;	//是否已绑定手机,true 用户已绑定手机
	/**
	 * This stays empty when messageGroup is missing or empty, so isHasActivity answers false and
	 * getGroupTalk returns null.
	 */
	private HashMap<Integer, List<RobotTalkNode>> talkNodes = new HashMap<>();
	/**
	 * Holds the length of messageGroup, counting entries that were skipped, so it can exceed
	 * talkNodes.size(); removeGroupActivity does not change it.
	 */
	private int count;
	
	public RobotTalkNodes(JSONObject baseJson){
		mobileIsBind = baseJson.optBoolean("mobileIsBind");
		JSONArray messageGroup = baseJson.optJSONArray("messageGroup");
		if(messageGroup!=null && messageGroup.length()>0){
			count = messageGroup.length();
			talkNodes = new HashMap<>();
			for(int i=0;i<count;i++){
				JSONObject obj = messageGroup.optJSONObject(i);
				// A later entry with the same group replaces the earlier list.
				int key = obj.optInt("group");
				JSONArray jsonArray = obj.optJSONArray("groupArray");
				if(jsonArray==null){
					/* 
					 * groupArray 也可能是转义后的字符串形式,需再解析为 JSONArray
					 * */
					try {
						String groupStr = obj.optString("groupArray");
						jsonArray = new JSONArray(groupStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// If the text does not parse as an array, the caught exception leaves
					// jsonArray null and the entry is dropped.
					if(jsonArray==null) continue;
				}
				List<RobotTalkNode> value = PinkJSON.parseArray(jsonArray.toString(), RobotTalkNode.class);
				talkNodes.put(key, value);
			}
		}
	}
	public boolean isMobileIsBind() {
		return mobileIsBind;
	}
	public void setMobileIsBind(boolean mobileIsBind) {
		this.mobileIsBind = mobileIsBind;
	}

	public HashMap<Integer, List<RobotTalkNode>> getTalkNodes() {
		return talkNodes;
	}

	public void setTalkNodes(HashMap<Integer, List<RobotTalkNode>> talkNodes) {
		this.talkNodes = talkNodes;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "RobotTalkNodes{" +
				"mobileIsBind=" + mobileIsBind +
				", talkNodes=" + talkNodes +
				", count=" + count +
				'}';
	}

	/**是否有活动*/
	public boolean isHasActivity(){
		List<RobotTalkNode> list = talkNodes.get(GROUP_ACTIVITY);
		if(list==null || list.size()==0){
			return false;
		}
		return true;
	}
	/**获取显示在机器人页面的聊天内容;
	 * 如果分类是且当前时间是当天的不在范围内的过滤掉，
	 * 切均需根据sort排序排序
	 * */
	@SuppressWarnings("unchecked")
	public List<RobotTalkNode> getGroupTalk(int group){
		List<RobotTalkNode> everyDayTalks = new ArrayList<RobotTalkNode>();
		// This is the map's own list, so the sorting below changes the stored order in place; the
		// every-day filter works on a copy, so lines outside their window stay for later calls.
		List<RobotTalkNode> resultTalks = talkNodes.get(group);
		if(resultTalks==null){
			return null;
		}
		if(group==GROUP_EVERY_DAY){
			resultTalks = new ArrayList<RobotTalkNode>(resultTalks);
			List<RobotTalkNode> removeTalks = new ArrayList<RobotTalkNode>();
			// This is the current minute of the day; for example, 14:30 gives 870.
			int allMinute = CalendarUtil.getHour()*60+CalendarUtil.getMinute();
			for(RobotTalkNode talk :resultTalks){
				int startMinuite = StringUtil.getTimeMinute(talk.getStart());
				int endMinuite = StringUtil.getTimeMinute(talk.getEnd());
				// Both bounds are inclusive. A line whose start minute is after its end minute can
				// never match, so it is always removed.
				if(allMinute>=startMinuite && allMinute<=endMinuite){
					// 在当天时间范围内,保留
				}else{
					removeTalks.add(talk);
				}
			}
			// RobotTalkNode does not override equals, so removeAll matches the collected objects
			// by identity.
			resultTalks.removeAll(removeTalks);
		}
		/*排序*/
		for(int i=0;i<resultTalks.size();i++){
			// This is a bubble sort, ascending by sort, that swaps only on strictly greater, so
			// ties keep their order; sort values 3, 1, 2 become 1, 2, 3.
			for(int j=0; j<resultTalks.size()-i-1; j++){
				if(resultTalks.get(j).getSort()>resultTalks.get(j+1).getSort()){
					RobotTalkNode tmp = resultTalks.get(j);
					resultTalks.set(j, resultTalks.get(j+1));
					resultTalks.set(j+1, tmp);
				}
			}
		}
		return resultTalks;
	}
	/**删除活动分类当前元素及前面元素*/
	public void removeGroupActivity(int seletctedIndex,Context context){
		List<RobotTalkNode> activitys = talkNodes.get(GROUP_ACTIVITY);
		List<RobotTalkNode> tempActivity = new ArrayList<>();//临时活动
		// Keeps only the items after seletctedIndex: with five items and index 1, items 2 to 4
		// remain.
		for(int i=seletctedIndex+1;i<activitys.size();i++){
			tempActivity.add(activitys.get(i));
		}
		// A new list replaces the old one, so a list returned earlier by getGroupTalk for this
		// group is left as it was.
		talkNodes.put(GROUP_ACTIVITY, tempActivity);
		/*重新储存于SP中*/
		try {
			JSONObject rootObject = new JSONObject();
			rootObject.put("mobileIsBind", mobileIsBind);	//是否绑定手机
			JSONArray groupArray = new JSONArray();
			for(Map.Entry<Integer, List<RobotTalkNode>> entry :talkNodes.entrySet()){
				int key = entry.getKey();
				List<RobotTalkNode> talks = entry.getValue();
				// Empty groups are not written, so once every activity is removed the stored data
				// carries no activity group.
				if(talks==null || talks.size()==0) continue;
				JSONObject childObject = new JSONObject();
				childObject.put("group", key);
				JSONArray jsonArray = new JSONArray(PinkJSON.toJSONString(talks));
				childObject.put("groupArray", jsonArray);
				groupArray.put(childObject);
			}
			rootObject.put("messageGroup", groupArray);
			SPUtil.put(context, "robot_content", rootObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
