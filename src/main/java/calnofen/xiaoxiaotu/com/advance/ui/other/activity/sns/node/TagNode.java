/*
 * Describes a selectable diary tag with an icon resource id, a name, an index id and a selected
 * flag, and carries three JSON arrays of tag id and name pairs. getDefaultTagName looks up a tag
 * id in the full array and returns its name. Unlike the other node classes here, it is not
 * Serializable and has no JSON constructor, so instances are filled through setters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagNode {
	   
	
	/**
	 * A new node has a 0 icon id and an empty name until the setters run.
	 */
	private int iconResId = 0; 
	private String name = "";  
	private int indexId;		
    private boolean selected = false;

    public void setIconResId(int resId){
    	iconResId = resId;
    }
    
    public int getIconResId(){
    	return iconResId;
    }
    
    public void setName(String n){
    	name = n;
    }
    
    public String getName(){
    	return name;
    }
    
    
    public void setIndexId(int id){
    	indexId = id;
    }
    
    public int getIndexId(){
    	return indexId;
    }
    
    public void setSelected(boolean bSelected){
    	selected = bSelected;
    }
    
    public boolean getSelected(){
    	return selected;
    }

    /**
     * The JSON uses single quotes, which org.json's parser accepts, and the ids are strings that
     * getInt converts to numbers.
     */
    public static String DIARY_TAG_DEFAULT = "[{'id': '1','name': '情感'},"+
											"{'id': '8','name': '美文'},"+
											"{'id': '7','name': '星座'},"+
											"{'id': '18','name': '随笔'},"+
											"{'id': '10','name': '搞笑'},"+
											"{'id': '9','name': '美图'},"+
											"{'id': '3','name': '美食'},"+
											"{'id': '5','name': '健康'}]";	
	
	public static String DIARY_TAG_CAN_ADD = "[{'id': '6','name': '美妆'},"+
											"{'id': '11','name': '娱乐'},"+
											"{'id': '14','name': '萌宠'},"+
											"{'id': '13','name': '亲子'},"+
											"{'id': '19','name': '小说'},"+
											"{'id': '20','name': '动漫'},"+
											"{'id': '12','name': '运动'},"+
											"{'id': '16','name': '旅游'},"+
											"{'id': '21','name': '校园'},"+
											"{'id': '22','name': '手绘'},"+
											"{'id': '23','name': '明星'},"+
											"{'id': '24','name': '同人'},"+
											"{'id': '25','name': '原创'},"+
											"{'id': '26','name': '手工'},"+
											"{'id': '27','name': 'Cosplay'},"+
											"{'id': '28','name': '宫斗'},"+
											"{'id': '29','name': '影视'},"+
											"{'id': '30','name': '心事'},"+
											"{'id': '31','name': '晒物'},"+
											"{'id': '32','name': '时尚'}]";	
	
	/**
	 * Contains every entry of the two lists above plus ids 2, 15 and 17, which appear in neither.
	 * getDefaultTagName searches only this array, so a tag added elsewhere needs an entry here to
	 * get a name.
	 */
	public static String DIARY_TAG_ALL = "[{'id': '1','name': '情感'},"+
											"{'id': '8','name': '美文'},"+
											"{'id': '7','name': '星座'},"+
											"{'id': '18','name': '随笔'},"+
											"{'id': '10','name': '搞笑'},"+
											"{'id': '9','name': '美图'},"+
											"{'id': '3','name': '美食'},"+
											"{'id': '5','name': '健康'},"+
											"{'id': '6','name': '美妆'},"+
											"{'id': '11','name': '娱乐'},"+
											"{'id': '14','name': '萌宠'},"+
											"{'id': '13','name': '亲子'},"+
											"{'id': '19','name': '小说'},"+
											"{'id': '20','name': '动漫'},"+
											"{'id': '12','name': '运动'},"+
											"{'id': '16','name': '旅游'},"+
											"{'id': '2','name': '活动'},"+
											"{'id': '15','name': '数码'},"+
											"{'id': '17','name': '汽车'},"+
											"{'id': '21','name': '校园'},"+
											"{'id': '22','name': '手绘'},"+
											"{'id': '23','name': '明星'},"+
											"{'id': '24','name': '同人'},"+
											"{'id': '25','name': '原创'},"+
											"{'id': '26','name': '手工'},"+
											"{'id': '27','name': 'Cosplay'},"+
											"{'id': '28','name': '宫斗'},"+
											"{'id': '29','name': '影视'},"+
											"{'id': '30','name': '心事'},"+
											"{'id': '31','name': '晒物'},"+
											"{'id': '32','name': '时尚'}]";
	
	
	/**
	 * Parses DIARY_TAG_ALL on every call and scans it in order, returning the first matching name.
	 * For example, 8 returns the second entry's name. An id of 4, absent from the list, returns an
	 * empty string, as does any parse failure, which is only printed.
	 */
	public static String getDefaultTagName(int tagId){
		try{
			JSONArray jsonArray = new JSONArray(DIARY_TAG_ALL);
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject object = (JSONObject)jsonArray.get(i);
				if(object.getInt("id") == tagId){
					return object.getString("name");
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return "";
	}
	
	
	/**
	 * Delegates to Object identity, and hashCode is left to Object too, so two nodes with equal
	 * fields count as different in lists and sets; contains or remove match only the same
	 * instance.
	 */
	@Override
	public boolean equals(Object obj){
		return super.equals(obj);
	}
	

	/**
	 * The labels iconResourceId and bSelected differ from the field names they print.
	 */
	@Override
	public String toString() {
		return "TagNode{" +
				"iconResourceId=" + iconResId +
				", name='" + name + '\'' +
				", indexId=" + indexId +
				", bSelected=" + selected +
				'}';
	}
}
