/*
 * Holds one entry of the main table as a serializable model, with its ids, sync and update flags,
 * date and time, three attachment sets, image list, reminder and background settings. The JSON
 * constructors build a node from a server record, and syncInfo writes the same nested keys back
 * out. getMainContentValues fills the date, time and user id when they are unset, then turns the
 * node into a database row. Subclasses take part through copy, beCompare, parseExtend and
 * extendInfo, which the base class calls or leaves to be overridden.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import android.content.ContentValues;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * Serializable, so every non-transient field, including the attachment sets and the image list,
 * must stay serializable for the node to be passed whole.
 */
public class MainNode implements Serializable
{

	private int id;
	/**
	 * Kept separate from id; copy carries it across and getMainContentValues writes it, while id
	 * itself is never put into the row values.
	 */
	private long second_id;
	private int m_type;
	
	/**
	 * Values for sync_status; the server constructor sets 1, SYNC_HAD, because the record came
	 * from the server.
	 */
	public static final int NOT_SYNC = 0;
	public static final int SYNC_HAD = 1;
	public static final int SYNC_DELETE = 3;
	public static final int SHARDED = 2;

	private int sync_status;
	private int sync_version;
	
	/**
	 * Values for update_status; the server constructor starts a node at NOUPDATE.
	 */
	public static final int NOUPDATE = 0;
	public static final int HASUPDATE = 1;

	private int update_status;
	/**
	 * A double although the server constructor fills it from optInt("id"), so id 42 is stored as
	 * 42.0.
	 */
	private double body_id;
	private int xxt_user_id;
	private int date_ymd;
	private String time_hms;
	/**
	 * The three attachment sets start empty rather than null, so copy and getMainContentValues see
	 * a real object unless a caller sets null.
	 */
	private Attachments attachments = new Attachments();
	/**
	 * Left null until set; beCompare treats null and an empty list alike, but a null list against
	 * a non-empty one is a mismatch.
	 */
	private ArrayList<String> listImages;
	private Attachments audioAttachments = new Attachments();
	private Attachments videoAttachments = new Attachments();
	
	/**
	 * 字段扩展 
	 * eg : Json {"field1":"data","field2":"data"}
	 */
	
	private long save_time;
	private int repeat;
	private int remind_mode;
	private String remind_time;
	private int back_ground_type;
	private String back_ground = "";
	private int calendar_type;
	private String main_term;
	private int hide = 0;//0 显示，1 隐藏
	private boolean isSelect;//是否选择,多选时候
	public String mainExtend;//扩展
	public String type_text;//类型文字
	public long edit_time;//编辑时间

	public long getEdit_time() {
		return edit_time;
	}

	public void setEdit_time(long edit_time) {
		this.edit_time = edit_time;
	}

	public String getType_text() {
		return type_text;
	}

	public void setType_text(String type_text) {
		this.type_text = type_text;
	}

	private long stickyDate = 0;//置顶时间

	public long getStickyDate() {
		return stickyDate;
	}

	public void setStickyDate(long stickyDate) {
		this.stickyDate = stickyDate;
	}

	public String getMainExtend() {
		return mainExtend;
	}

	public void setMainExtend(String mainExtend) {
		this.mainExtend = mainExtend;
	}

	public MainNode()
	{
	}

	/**
	 * Builds a node from a server record. A null jsonObject leaves every field at its default. The
	 * user id comes from the current MyPeopleNode user, not from the record.
	 */
	public MainNode(JSONObject jsonObject)
	{
		if (jsonObject != null)
		{
			m_type = jsonObject.optInt("type");
			body_id = jsonObject.optInt("id");
			xxt_user_id = MyPeopleNode.getPeopleNode().getUid();
			sync_status = 1;
			update_status = 0;
			// One "markDate" string supplies both the date_ymd integer and the time_hms string
			// through CalendarUtil.
			String date = jsonObject.optString("markDate");
			date_ymd = CalendarUtil.getSychDate(date);
			time_hms = CalendarUtil.getSychTime(date);
			
			// string6 holds a nested JSON object with the same keys syncInfo writes, so a node
			// written with syncInfo reads back into the same fields. A missing or empty string6
			// skips the block, and a parse error is printed and leaves those fields at their
			// defaults.
			String string6 = jsonObject.optString("string6");
			try
			{
				if (!TextUtils.isEmpty(string6))
				{
					JSONObject jsonObject2 = new JSONObject(string6);
					save_time = jsonObject2.optLong("save_time");
					repeat = jsonObject2.optInt("repeat");
					remind_mode = jsonObject2.optInt("remind_mode");
					remind_time = jsonObject2.optString("remind_time");
					back_ground_type = jsonObject2.optInt("back_ground_type");
					back_ground = jsonObject2.optString("back_ground");
					calendar_type = jsonObject2.optInt("calendar_type");
					type_text = jsonObject2.optString("type_text");
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a node only when isFakedata is true; otherwise nothing is read. Unlike the server
	 * constructor, it leaves id, date, time and the sync and update status at their defaults.
	 */
	public MainNode(JSONObject jsonObject, boolean isFakedata)
	{
		if (jsonObject != null && isFakedata)
		{
			m_type = jsonObject.optInt("type");
			xxt_user_id = MyPeopleNode.getPeopleNode().getUid();
			String string6 = jsonObject.optString("string6");
			try
			{
				if (!TextUtils.isEmpty(string6))
				{
					JSONObject jsonObject2 = new JSONObject(string6);
					save_time = jsonObject2.optLong("save_time");
					repeat = jsonObject2.optInt("repeat");
					remind_mode = jsonObject2.optInt("remind_mode");
					remind_time = jsonObject2.optString("remind_time");
					back_ground_type = jsonObject2.optInt("back_ground_type");
					back_ground = jsonObject2.optString("back_ground");
					calendar_type = jsonObject2.optInt("calendar_type");
					type_text = jsonObject2.optString("type_text");
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public long getSecond_id()
	{
		return second_id;
	}

	public void setSecond_id(long second_id)
	{
		this.second_id = second_id;
	}

	public int getM_type()
	{
		return m_type;
	}

	public void setM_type(int m_type)
	{
		this.m_type = m_type;
	}

	public int getSync_status()
	{
		return sync_status;
	}

	public void setSync_status(int sync_status)
	{
		this.sync_status = sync_status;
	}

	public int getSync_version()
	{
		return sync_version;
	}

	public void setSync_version(int sync_version)
	{
		this.sync_version = sync_version;
	}

	public int getUpdate_status()
	{
		return update_status;
	}

	public void setUpdate_status(int update_status)
	{
		this.update_status = update_status;
	}

	public double getBody_id()
	{
		return body_id;
	}

	public void setBody_id(double body_id)
	{
		this.body_id = body_id;
	}

	public int getXxt_user_id()
	{
		return xxt_user_id;
	}

	public void setXxt_user_id(int xxt_user_id)
	{
		this.xxt_user_id = xxt_user_id;
	}

	public int getDate_ymd()
	{
		return date_ymd;
	}

	public void setDate_ymd(int date_ymd)
	{
		this.date_ymd = date_ymd;
	}

	public String getTime_hms()
	{
		return time_hms;
	}

	public void setTime_hms(String time_hms)
	{
		this.time_hms = time_hms;
	}

	public Attachments getAttachments()
	{
		return attachments;
	}

	public void setAttachments(Attachments attachments)
	{
		this.attachments = attachments;
	}

	public Attachments getAudioAttachments()
	{
		return audioAttachments;
	}

	public void setAudioAttachments(Attachments audioAttachments)
	{
		this.audioAttachments = audioAttachments;
	}

	public Attachments getVideoAttachments()
	{
		return videoAttachments;
	}

	public void setVideoAttachments(Attachments videoAttachments)
	{
		this.videoAttachments = videoAttachments;
	}

	public long getSave_time()
	{
		return save_time;
	}

	public void setSave_time(long save_time)
	{
		this.save_time = save_time;
	}

	public String getMain_term()
	{
		return main_term;
	}

	public void setMain_term(String main_term)
	{
		this.main_term = main_term;
	}

	/**
	 * Always returns true in this class.
	 */
	public boolean isEmpty()
	{
		return true;
	}

	/**
	 * Writes this node's fields onto the given object and returns it, so the argument must be a
	 * MainNode or the cast throws ClassCastException. listImages, isSelect and mainExtend are not
	 * carried over.
	 */
	public Object copy(Object object)
	{
		MainNode mainNode = (MainNode) object;
		mainNode.setId(this.id);
		mainNode.setSecond_id(this.second_id);
		mainNode.setM_type(this.m_type);
		mainNode.setBody_id(this.body_id);
		mainNode.setSync_status(this.sync_status);
		mainNode.setSync_version(this.sync_version);
		mainNode.setUpdate_status(this.update_status);
		mainNode.setDate_ymd(this.date_ymd);
		mainNode.setTime_hms(this.time_hms);
		mainNode.setXxt_user_id(this.xxt_user_id);
		// An attachment set is copied only when it is non-null and has entries. Otherwise the
		// target keeps its own set, which is empty for a newly built node.
		if (attachments != null && attachments.getCount() > 0)
		{
			mainNode.setAttachments(attachments.copy());
		}

		if (audioAttachments != null && audioAttachments.getCount() > 0)
		{
			mainNode.setAudioAttachments(audioAttachments.copy());
		}

		if (videoAttachments != null && videoAttachments.getCount() > 0)
		{
			mainNode.setVideoAttachments(videoAttachments.copy());
		}
		mainNode.setSave_time(this.save_time);
		mainNode.setRemind_time(this.remind_time);
		mainNode.setRepeat(this.repeat);
		mainNode.setRemind_mode(this.remind_mode);
		mainNode.setBack_ground_type(this.back_ground_type);
		mainNode.setBack_ground(this.back_ground);
		mainNode.setCalendar_type(this.calendar_type);
		mainNode.setMain_term(this.main_term);
		mainNode.setHide(this.hide);
		mainNode.setStickyDate(this.stickyDate);
		mainNode.setType_text(this.type_text);
		mainNode.setEdit_time(this.edit_time);
		mainNode.setRemind_date(this.remind_date);
		return mainNode;
	}

	//判断是否相同
	public boolean beCompare(MainNode node)
	{
		if (node == null)
		{
			return false;
		} else if (this.id == node.getId() && this.date_ymd == node.getDate_ymd() && TextUtils.equals(this.time_hms, node.getTime_hms())
				&& this.repeat == node.getRepeat() && TextUtils.equals(this.remind_time, node.getRemind_time()) && this.save_time == node.getSave_time() && this.remind_mode == node.getRemind_mode() && TextUtils.equals(this.back_ground, node.getBack_ground()) && (TextUtils.isEmpty(this.main_term) || this.main_term.equals(node.getMain_term()))
				&& stickyDate == node.getStickyDate())
		{
			// When this node has attachments, the check is left to Attachments.beCompare. When it
			// has none, the other node must have none either.
			if (attachments != null)
			{
				if (!attachments.beCompare(node.getAttachments()))
				{
					return false;
				}
			} else
			{
				if (node.getAttachments() != null && node.getAttachments().getCount() > 0)
				{
					return false;
				}
			}

			// Lists must be the same size, and each of this node's entries must appear somewhere
			// in the other list. Because only presence is checked, ["a","a"] against ["a","b"]
			// compares equal.
			if (listImages != null)
			{
				if (node.getListImages() == null || listImages.size() != node.getListImages().size())
				{
					return false;
				}

				for (int i = 0; i < listImages.size(); i++)
				{
					boolean isHas = false;
					String urlSmall = listImages.get(i);
					for (int j = 0; j < node.getListImages().size(); j++)
					{
						if (urlSmall.equals(node.getListImages().get(j)))
						{
							isHas = true;
						}
					}
					if (!isHas)
					{
						return false;
					}
				}
			} else
			{
				if (node.getListImages() != null && node.getListImages().size() > 0)
				{
					return false;
				}
			}

			return true;
		}

		return false;
	}

	public String toJson()
	{
		return null;
	}

	public String getMensesItems()
	{
		return null;
	}

	public ArrayList<String> getListImages()
	{
		return listImages;
	}

	public void setListImages(ArrayList<String> listImages)
	{
		this.listImages = listImages;
	}

	public int getRepeat()
	{
		return repeat;
	}

	public void setRepeat(int repeat)
	{
		this.repeat = repeat;
	}

	public int getRemind_mode()
	{
		return remind_mode;
	}

	public void setRemind_mode(int remind_mode)
	{
		this.remind_mode = remind_mode;
	}

	public String getRemind_time()
	{
		return remind_time;
	}

	public void setRemind_time(String remind_time)
	{
		this.remind_time = remind_time;
	}

	public String getBack_ground()
	{
		return back_ground;
	}

	public void setBack_ground(String back_ground)
	{
		this.back_ground = back_ground;
	}

	public int getBack_ground_type()
	{
		return back_ground_type;
	}

	public void setBack_ground_type(int back_ground_type)
	{
		this.back_ground_type = back_ground_type;
	}

	public int getCalendar_type()
	{
		return calendar_type;
	}

	public void setCalendar_type(int calendar_type)
	{
		this.calendar_type = calendar_type;
	}

	public boolean isSelect()
	{
		return isSelect;
	}

	public void setIsSelect(boolean isSelect)
	{
		this.isSelect = isSelect;
	}

	/**
	 * Only stores the raw string in mainExtend; subclasses override this to read their own keys
	 * from it.
	 */
	public void parseExtend(String extend)
	{
		setMainExtend(extend);
	}

	/**
	 * Writes the reminder, background, calendar type and type_text fields as one JSON string, with
	 * the keys the server constructor reads from string6. If put fails, the fields written so far
	 * are still returned.
	 */
	public String syncInfo()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("save_time", save_time);
			jsonObject.put("repeat", repeat);
			jsonObject.put("remind_mode", remind_mode);
			jsonObject.put("remind_time", remind_time);
			jsonObject.put("back_ground_type", back_ground_type);
			jsonObject.put("back_ground", back_ground);
			jsonObject.put("calendar_type", calendar_type);
			jsonObject.put("type_text", type_text);
		} catch (Exception e)
		{
		}
		return jsonObject.toString();
	}

	@Override
	public String toString()
	{
		return "MainNode{" +
				"id=" + id +
				", second_id=" + second_id +
				", m_type=" + m_type +
				", sync_status=" + sync_status +
				", sync_version=" + sync_version +
				", update_status=" + update_status +
				", body_id=" + body_id +
				", xxt_user_id=" + xxt_user_id +
				", date_ymd=" + date_ymd +
				", time_hms='" + time_hms + '\'' +
				", attachments=" + attachments +
				", listImages=" + listImages +
				", audioAttachments=" + audioAttachments +
				", videoAttachments=" + videoAttachments +
				", save_time=" + save_time +
				", repeat=" + repeat +
				", remind_mode=" + remind_mode +
				", remind_time='" + remind_time + '\'' +
				", back_ground_type=" + back_ground_type +
				", back_ground='" + back_ground + '\'' +
				", calendar_type=" + calendar_type +
				", main_term='" + main_term + '\'' +
				", hide=" + hide +
				", isSelect=" + isSelect +
				", mainExtend='" + mainExtend + '\'' +
				", edit_time='" + edit_time + '\'' +
				", stickyDate=" + stickyDate +
				'}';
	}
	
	/**
	 * Column names used both as ContentValues keys and in insertSql. They are non-final statics,
	 * so a reassignment changes both at once.
	 */
	public static String ID = "id";
	public static String SECOND_ID = "second_id";
	public static String M_TYPE = "m_type";
	public static String SYNC_STATUS = "sync_status";
	public static String SYNC_VERSION = "sync_version";
	public static String UPDATE_STATUS = "update_status";
	public static String BODY_ID = "body_id";
	public static String XXT_USER_ID = "xxt_user_id";
	public static String DATE_YMD = "date_ymd";
	public static String TIME_HMS = "time_hms";
	public static String ATTACHMENT = "attachment";
	public static String AUDIO = "audio";
	public static String VIDEO = "video";
	public static String SAVE_TIME = "save_time";
	public static String REPEAT = "repeat";
	public static String REMIND_MODE = "remind_mode";
	public static String REMIND_TIME = "remind_time";
	public static String BACK_GROUND_TYPE = "back_ground_type";
	public static String BACK_GROUND = "back_ground";
	public static String CALENDER_TYPE = "calendar_type";
	public static String EXTEND = "extend";
	public static String MAIN_TERM = "main_term";
	public static String EDIT_TIME = "edit_time";
	public static String HIDE = "hide";

	public int getRemind_date()
	{
		return remind_date;
	}

	public void setRemind_date(int remind_date)
	{
		this.remind_date = remind_date;
	}

	private int remind_date;
	/**
	 * Values for hide: 0 shows the entry, 1 hides it.
	 */
	public static int HIDE_STATUS_DISPLAY = 0;
	public static int HIDE_STATUS_HIDED = 1;
	public static String STICK = "stick";  //是否置顶

	public int getHide()
	{
		return hide;
	}

	public void setHide(int hide)
	{
		this.hide = hide;
	}
	
	/**
	 * Turns the node into row values for the main table. Filling the date and time writes them
	 * back into the node as well.
	 */
	public ContentValues getMainContentValues()
	{
		ContentValues cv = new ContentValues();
		cv.put(SECOND_ID, getSecond_id());
		cv.put(M_TYPE, getM_type());
		cv.put(SYNC_STATUS, getSync_status());
		cv.put(SYNC_VERSION, getSync_version());
		cv.put(UPDATE_STATUS, getUpdate_status());
		cv.put(BODY_ID, getBody_id());

		// A user id of 0 is replaced by the current user's uid for this row only; the node's field
		// is not changed.
		int userId = getXxt_user_id();
		if (userId == 0)
		{
			userId = MyPeopleNode.getPeopleNode().getUid();
		}
		cv.put(XXT_USER_ID, userId);
		// 日期
		if (getDate_ymd() == 0)
		{
			setDate_ymd(CalendarUtil.getNowDate());
		}
		cv.put(DATE_YMD, getDate_ymd());
		// 时间
		if (ActivityLib.isEmpty(getTime_hms()))
		{
			setTime_hms(CalendarUtil.getNowTime());
		}
		cv.put(TIME_HMS, getTime_hms());
		// 图片
		if (getAttachments() == null)
		{
			cv.put(ATTACHMENT, "");
		} else
		{
			cv.put(ATTACHMENT, getAttachments().toJSONArray().toString());
		}
		// 音频
		if (getAudioAttachments() == null)
		{
			cv.put(AUDIO, "");
		} else
		{
			cv.put(AUDIO, getAudioAttachments().toJSONArray().toString());
		}
		// 视频
		if (getVideoAttachments() == null)
		{
			cv.put(VIDEO, "");
		} else
		{
			cv.put(VIDEO, getVideoAttachments().toJSONArray().toString());
		}
		// save_time
		cv.put(SAVE_TIME, getSave_time());
		// remind_time
		cv.put(REMIND_TIME, getRemind_time());// 提醒时间
		cv.put(REPEAT, getRepeat()); // 重复类型
		cv.put(REMIND_MODE, getRemind_mode()); //提醒类型
		// 背景类型
		cv.put(BACK_GROUND_TYPE, getBack_ground_type());
		// 背景
		cv.put(BACK_GROUND, getBack_ground());
		// 日历类型
		cv.put(CALENDER_TYPE, getCalendar_type());
		// main_term
		cv.put(MAIN_TERM, getMain_term());
		// 修改时间
		cv.put(EDIT_TIME, getEdit_time());

		// The extend column takes whatever the runtime class's extendInfo returns, which is an
		// empty string for a plain MainNode.
		cv.put(EXTEND, extendInfo());

		return cv;
	}

	/**
	 * 扩展字段信息
	 */
	public String extendInfo(){
		return "";
	}


	/**
	 * Values must be bound in this column order, which differs from the order getMainContentValues
	 * uses.
	 */
	public static final String insertSql = "insert into main(" + SECOND_ID
			+ "," + M_TYPE + "," + MAIN_TERM + "," + SYNC_STATUS + ","
			+ SYNC_VERSION + "," + UPDATE_STATUS + "," + BODY_ID + ","
			+ XXT_USER_ID + "," + DATE_YMD + "," + TIME_HMS + "," + HIDE + ","
			+ EDIT_TIME + "," + ATTACHMENT + "," + AUDIO + "," + VIDEO + ","
			+ SAVE_TIME + "," + REPEAT + "," + REMIND_MODE + "," + REMIND_TIME
			+ "," + BACK_GROUND_TYPE + "," + BACK_GROUND + "," + CALENDER_TYPE
			+ "," + EXTEND
			+ ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
}
