/*
 * Holds one timetable term as a MainNode subclass. It is filled either from a server JSON object,
 * whose "content" field is itself a JSON string, or from a TermBean. Every constructor that reads
 * term data copies termId into the parent through setMain_term. The TermBean constructors also set
 * type 22 and the uid from MyPeopleNode.getPeopleNode(), and they set the sync fields when bodyId
 * is not -1. getSyncInfo writes the term fields back out as JSON, beCompare checks them before
 * deferring to the parent, and sortBySchoolTime orders a list in place by descending school_time.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.syncbean.TermBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;

/**
 * 课程表学期Node
 */
public class ScheduleTermNode extends MainNode implements Serializable
{

	/**
	 * Key names for the node's fields. They hold the same strings as the literals that the JSON
	 * constructors and getSyncInfo use, but those methods use the literals, so changing a constant
	 * here changes neither parsing nor output.
	 */
	public static String _ID = "_id";

	public static String TERM = "term";

	public static String SCHOOL_TIME = "school_time";

	public static String TERM_NAME = "term_name";

	public static String EDUCATION = "education";

	public static String TERM_BG = "term_bg";

	public static String TERM_ID = "term_id";

	public static String SAVE_KEY = "save_key";

	public static String PATH = "path";

	/**
	 * Local row id, kept apart from the parent's ids; it is set only through set_id, copied by
	 * copy and printed by toString.
	 */
	private int rowId;

	/**
	 * Starts as the empty string, unlike the other String fields, which stay null until a
	 * constructor or setter fills them.
	 */
	private String term = "";

	private int schoolTime;

	private String termName;

	private String education;

	private int termBg;

	private String termId;
	
	private String saveKey;
	
	private String path;

	public ScheduleTermNode()
	{

	}

	/**
	 * The "content" string is parsed as a second JSON object. For example,
	 * {"content":"{\"term\":\"1\",\"school_time\":3}"} gives term "1" and schoolTime 3, with the
	 * absent String fields "" and termBg 0. If content is missing, optString yields "" and new
	 * JSONObject("") throws, so the exception is printed and the term fields keep their defaults.
	 */
	public ScheduleTermNode(JSONObject jsonObject)
	{
		super(jsonObject);

		if (jsonObject != null)
		{
			String content = jsonObject.optString("content");
			try
			{
				JSONObject obejct = new JSONObject(content);
				term = obejct.optString("term");
				schoolTime = obejct.optInt("school_time");
				termName = obejct.optString("term_name");
				education = obejct.optString("education");
				termBg = obejct.optInt("term_bg");
				termId = obejct.optString("term_id");
				setMain_term(termId);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Parses exactly like the one-argument constructor; the only difference is that isPrivate is
	 * passed to the parent constructor.
	 */
	public ScheduleTermNode(JSONObject jsonObject, boolean isPrivate)
	{
		super(jsonObject, isPrivate);

		if (jsonObject != null)
		{
			String content = jsonObject.optString("content");
			try
			{
				JSONObject obejct = new JSONObject(content);
				term = obejct.optString("term");
				schoolTime = obejct.optInt("school_time");
				termName = obejct.optString("term_name");
				education = obejct.optString("education");
				termBg = obejct.optInt("term_bg");
				termId = obejct.optString("term_id");
				setMain_term(termId);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * With a null TermBean nothing is set, not even the type or uid, so the node keeps all its
	 * defaults.
	 */
	public ScheduleTermNode(TermBean term, double bodyId)
	{
		if (term != null)
		{
			this.term = term.getTerm();
			schoolTime = term.getSchool_time();
			termName = term.getTerm_name();
			education = term.getEducation();
			termBg = term.getTerm_bg();
			termId = term.getTerm_id();
			setMain_term(termId);

			setM_type(22);
			setXxt_user_id(MyPeopleNode.getPeopleNode().getUid());
			// -1 means no body id is given; body_id, sync_status and update_status then keep
			// whatever values the parent starts with.
			if (bodyId != -1)
			{
				setBody_id(bodyId);
				setSync_status(1);
				setUpdate_status(0);
			}
		}

	}
	
	/**
	 * Same steps as the two-argument TermBean constructor, but it also stores key and path;
	 * outside this constructor, saveKey and path are filled only through their setters.
	 */
	public ScheduleTermNode(TermBean term,String  key,String path, double bodyId)
	{
		if (term != null)
		{
			this.term = term.getTerm();
			schoolTime = term.getSchool_time();
			termName = term.getTerm_name();
			education = term.getEducation();
			termBg = term.getTerm_bg();
			termId = term.getTerm_id();
			saveKey = key;
			this.path = path;
			setMain_term(termId);

			setM_type(22);
			setXxt_user_id(MyPeopleNode.getPeopleNode().getUid());
			if (bodyId != -1)
			{
				setBody_id(bodyId);
				setSync_status(1);
				setUpdate_status(0);
			}
		}

	}


	public int get_id()
	{
		return rowId;
	}

	public void set_id(int id)
	{
		rowId = id;
	}

	public String getTerm()
	{
		return term;
	}

	public void setTerm(String term)
	{
		this.term = term;
	}

	public int getSchool_time()
	{
		return schoolTime;
	}

	public void setSchool_time(int time)
	{
		schoolTime = time;
	}

	public String getTerm_name()
	{
		return termName;
	}

	public void setTerm_name(String name)
	{
		termName = name;
	}

	public String getEducation()
	{
		return education;
	}

	public void setEducation(String edu)
	{
		education = edu;
	}

	public int getTerm_bg()
	{
		return termBg;
	}

	public void setTerm_bg(int bg)
	{
		termBg = bg;
	}

	public String getTerm_id()
	{
		return termId;
	}

	public void setTerm_id(String id)
	{
		termId = id;
	}
	
	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}
	public String getSave_key()
	{
		return saveKey;
	}

	public void setSave_key(String saveKey)
	{
		this.saveKey = saveKey;
	}

	/**
	 * Creates a fresh ScheduleTermNode, lets the parent copy its fields into it, then copies rowId
	 * and the term fields, and returns that new node.
	 */
	@Override
	public Object copy(Object newObj)
	{
		super.copy(newObj);
		ScheduleTermNode obj = (ScheduleTermNode) super.copy(new ScheduleTermNode());
		obj.set_id(rowId);
		obj.setTerm(term);
		obj.setTerm_name(termName);
		obj.setSchool_time(schoolTime); 
		obj.setEducation(education);
		obj.setTerm_bg(termBg);
		obj.setTerm_id(termId);
		return obj;
	}

	/**
	 * obj must be a ScheduleTermNode, or the cast throws ClassCastException. Fields are checked in
	 * order, and the first mismatch yields false; only when every term field matches is the
	 * parent's beCompare consulted. Every String field but termId goes through hashCode, so those
	 * fields must be non-null on both nodes.
	 */
	@Override
	public boolean beCompare(MainNode obj)
	{
		boolean be = true;
		if (obj == null)
		{
			be = false;
		} else
		{
			ScheduleTermNode node = (ScheduleTermNode) obj;
			if (term.hashCode() != node.getTerm().hashCode())
			{
				be = false;
			} else if (schoolTime != node.getSchool_time())
			{
				be = false;
			} else if (termName.hashCode() != node.getTerm_name().hashCode())
			{
				be = false;
			} else if (education.hashCode() != node.getEducation().hashCode())
			{
				be = false;
			} else if (termBg != node.getTerm_bg())
			{
				be = false;
			} else if (termId == null ? node.getTerm_id() != null : !termId.equals(node.getTerm_id()))
			{
				be = false;
			} else
			{
				be = super.beCompare(obj);
			}
		}

		return be;
	}

	@Override
	public String toString()
	{
		// Prints only this class's term fields and rowId, not the parent's fields, saveKey or
		// path.
		StringBuilder builder = new StringBuilder("ScheduleTermNode{");
		builder.append("_id=").append(rowId);
		builder.append(", term='").append(term).append('\'');
		builder.append(", school_time='").append(schoolTime).append('\'');
		builder.append(", term_name='").append(termName).append('\'');
		builder.append(", education='").append(education).append('\'');
		builder.append(", term_bg='").append(termBg).append('\'');
		builder.append(", term_id=").append(termId);
		builder.append('}');
		return builder.toString();
	}

	/**
	 * Uses the same keys that the JSON constructors read from the content string, so the output
	 * can be read back by them once wrapped as "content". Any exception from put is caught and
	 * ignored, and whatever was added so far is returned.
	 */
	public String getSyncInfo()
	{
		JSONObject syncInfoJson = new JSONObject();
		if (syncInfoJson == null)
		{
			syncInfoJson = new JSONObject();
		}

		try
		{
			syncInfoJson.put("term_id", termId);
			syncInfoJson.put("term", term);
			syncInfoJson.put("school_time", schoolTime);
			syncInfoJson.put("term_name", termName);
			syncInfoJson.put("education", education);
			syncInfoJson.put("term_bg", termBg);
		} catch (Exception e)
		{

		}
		return syncInfoJson.toString();
	}
	/**
	 * Sorts in place and returns the same list. The list must not be null, because size() is
	 * called before quickSort's null check. An empty list gives right = -1, and quickSort returns
	 * at once.
	 */
	public  static ArrayList<ScheduleTermNode> sortBySchoolTime(ArrayList<ScheduleTermNode> arrayList) {
        return quickSort(arrayList,0,arrayList.size()-1);
    }

    /**
     * Recursive quicksort over the inclusive range [left, right]; a range of fewer than two
     * elements is returned untouched.
     */
    private static ArrayList<ScheduleTermNode> quickSort(ArrayList<ScheduleTermNode> arrayList,int left ,int right) {
        if (arrayList == null || arrayList.size() == 0) {
            return arrayList;
        }

        if (right - left + 1 >= 2) {//至少有两个元素才需要排序
            int position = partition(arrayList, left, right);
            // The two edge branches skip recursing on a side that is empty; the general branch
            // would reach the same result, since that side has fewer than two elements.
            if (position == left) {//枢纽元素已在最左端，只需排序右侧
                quickSort(arrayList, left + 1, right);
            } else if (position == right) { //枢纽元素已在最右端，只需排序左侧
                quickSort(arrayList, left, right - 1);
            } else {
                quickSort(arrayList, left, position - 1);//递归排序左半部分
                quickSort(arrayList, position + 1, right);//递归排序右半部分
            }
        }
        return arrayList;
    }

    /**
     * 按school_time降序分区，返回枢纽元素所在的位置
     */
    private static int partition(ArrayList<ScheduleTermNode> arrayList,int left,int right) {
        // Uses the last element as pivot. With school_times [3, 5, 4], left 0 and right 2, the
        // pivot is 4. At i=0, 3 stays put; at i=1, 5 moves to index 0, giving [5, 3, 4]. The pivot
        // then swaps into index 1, giving [5, 4, 3], and 1 is returned.
        ScheduleTermNode pivot = arrayList.get(right);
        int index = left - 1;
        for (int i = left; i < right; i++) {//循环一轮后 【left,index】>pivot  (index,i)<=pivot
            // The strict > puts only larger times before the pivot, which makes the order
            // descending; times equal to the pivot end up on its right.
            if (arrayList.get(i).getSchool_time() >pivot.getSchool_time()) {
                index++;  //index右偏一位是为了留出一个位置用于存储符合条件的arrayList[i];
                if (index != i) {
                    exchangeElements(arrayList, index, i);
                }
            }
        }
        if ((index + 1) != right) { //把枢纽元素放入合适的位置
            exchangeElements(arrayList, index + 1, right);
        }
        return index + 1;  //枢纽元素最后所在的位置
    }

    /**
     * Swaps two positions with set; both indices must lie within the list, or get/set throws
     * IndexOutOfBoundsException.
     */
    public static void exchangeElements(ArrayList<ScheduleTermNode> arrayList,int i,int j){
        ScheduleTermNode temp = arrayList.get(i);
        arrayList.set(i,arrayList.get(j)) ;
        arrayList.set(j, temp);
    }

}
