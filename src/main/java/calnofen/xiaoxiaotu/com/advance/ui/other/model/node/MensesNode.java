/*
 * Holds one day's menstrual record and moves it between JSON and the UI. The JSON constructor
 * reads a base record from "string2" (a date plus a "data" array of key/value flags) and detail
 * fields from "string6"; parseExtend can also load the detail fields later. toJson writes the base
 * record back, and extendInfo or syncInfo write the detail fields. Unset values are -1 for int
 * details, 0 for doubles and empty for strings, and isEmpty, isNullProperty, saveDetailMenses and
 * getTimeLineShowText all rely on these markers. loveMeasures and the three legacy flags are kept
 * in step: the constructor derives one from the others, and toJson derives the others back.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesCalendarActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class MensesNode extends MainNode {
	/**
	 * Read by isEmpty, which treats a value of 0 or below as "no stored record".
	 */
	private int recordId;// _id
	private int ymd;
	/**
	 * periodStart and periodEnd hold 1 when the flag is set and 0 otherwise; toJson emits a "data"
	 * entry for a flag only when it equals 1.
	 */
	private int periodStart;
	private int periodEnd;
	/**
	 * The legacy flags are still parsed, compared in beCompare and copied in copy, and toJson sets
	 * them from loveMeasures before writing.
	 */
	@Deprecated
	private int sexFlag;
	@Deprecated
	private int condomsFlag;
	@Deprecated
	private int contraceptionFlag;

	/**
	 * A value of -1 means unset. getSexDiscrip names the values 1 to 4, and the constructor maps
	 * the legacy flags sex, contraception and condoms to 1, 2 and 3.
	 */
	private int loveMeasures = -1;
	/**
	 * For bloodVolume, bloodColor and dysmenorrhea, -1 means unset, and saveDetailMenses lists
	 * each one only when it is above 0.
	 */
	private int bloodVolume = -1;
	private int bloodColor = -1;
	private int dysmenorrhea = -1;
	private String bodyState;

	/**
	 * Unlike the other int details, a mood of 0 counts as a value, because saveDetailMenses tests
	 * for a mood above -1.
	 */
	private int mood = -1;

	/**
	 * A weight of 0 means unset for isEmpty, and isNullProperty also treats negative weights as
	 * unset; bodyTemperature follows the same rules.
	 */
	private double weight;

	private double bodyTemperature;

	private String habit;
	/**
	 * Starts as "" while habit and bodyState start as null; TextUtils.isEmpty treats both the same
	 * in the emptiness checks.
	 */
	private String mensesDaily = "";

	private int avgPeriod;
	/**
	 * A list of two-element lists, each a localized label followed by its raw value, built and
	 * cached by saveDetailMenses.
	 */
	private ArrayList<ArrayList<Object>> detailMenses;

	/**
	 * These keys are shared by the parsers and the writers, so renaming one breaks reading of
	 * records stored under the old key.
	 */
	public static String _ID = "_id";
	public static String YMD = "ymd";
	public static String PERIOD_START = "period_start";
	public static String PERIOD_END = "period_end";
	@Deprecated
	public static String SEX = "sex";
	@Deprecated
	public static String CONDOMS = "condoms";
	@Deprecated
	public static String CONTRACEPTION = "contraception";

	public static String LOVEMEASURES = "loveMeasures";
	public static String BLOODVOLUME = "bloodVolume";
	public static String BLOODCOLOR = "bloodColor";
	public static String DYSMENORRHEA = "dysmenorrhea";
	public static String BODYSTATE = "bodyState";
	public static String MOOD = "mood";
	public static String WEIGHT = "weight";
	public static String BODYTEMPERATURE = "bodyTemperature";
	public static String HABIT = "habit";
	public static String MENSESDAILY = "mensesDaily";

	// 临时类型
	private CalendarPicker.MENSES_TYPE type = CalendarPicker.MENSES_TYPE.NONE;
	private CalendarPicker.MENSES_TYPE currentType;

	private int nextMense;
	private int mensesDays;

	private MensesCalendarActivity.DATA_TYPE dataType;

	public MensesNode() {

	}

	public MensesNode(int ymd) {
		this.ymd = ymd;
	}

	public MensesNode(CalendarPicker.MENSES_TYPE type) {
		this.type = type;
	}

	/**
	 * Base fields come only from "string2", and detail fields are read from "string6" only when
	 * "string2" is not empty; a null object leaves every default in place.
	 */
	public MensesNode(JSONObject jObject) {
		super(jObject);
		if (jObject != null) {
			String menses = jObject.optString("string2");
			if (!ActivityLib.isEmpty(menses)) {
				try {
					JSONObject jObject2 = new JSONObject(menses);
					// The date is kept as the int that getTimeLineShowText hands to
					// CalendarUtil.getCalendar.
					ymd = jObject2.optInt(YMD);
					JSONArray jArray = jObject2.optJSONArray("data");
					if (jArray != null && jArray.length() != 0) {
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jObject3 = jArray.optJSONObject(i);
							String key = jObject3.optString("key");
							if (key.equals(PERIOD_START)) {// 经期开始
								// Boolean.parseBoolean is true only for the text "true" in any
								// case; toJson writes boolean true, which optString turns back
								// into "true", so values written by toJson read back as 1.
								boolean value = Boolean.parseBoolean(jObject3
										.optString("value"));
								if (value) {
									periodStart = 1;
								} else {
									periodStart = 0;
								}
							} else if (key.equals(PERIOD_END)) {// 经期结束
								boolean value = Boolean.parseBoolean(jObject3
										.optString("value"));
								if (value) {
									periodEnd = 1;
								} else {
									periodEnd = 0;
								}
							} else if (key.equals(SEX)) {
								boolean value = Boolean.parseBoolean(jObject3
										.optString("value"));
								if (value) {
									sexFlag = 1;
									loveMeasures = 1;
								} else {
									sexFlag = 0;
								}
							} else if (key.equals(CONDOMS)) {
								boolean value = Boolean.parseBoolean(jObject3
										.optString("value"));
								if (value) {
									condomsFlag = 1;
									loveMeasures = 3;
								} else {
									condomsFlag = 0;
								}
							} else if (key.equals(CONTRACEPTION)) {
								boolean value = Boolean.parseBoolean(jObject3
										.optString("value"));
								if (value) {
									contraceptionFlag = 1;
									loveMeasures = 2;
								} else {
									contraceptionFlag = 0;
								}
							}
						}
					}
				} catch (JSONException e) {
					// A parse error keeps any fields already set from earlier entries, and the
					// detail parse below still runs.
					e.printStackTrace();
				}

				String extend = jObject.optString("string6");
				if (!ActivityLib.isEmpty(extend)) {
					try {
						if (!TextUtils.isEmpty(extend)) {
							JSONObject exObject = new JSONObject(extend);
							// The default is the loveMeasures value derived from the legacy flags,
							// so it is replaced only when the detail JSON contains its own key.
							loveMeasures = exObject.optInt(LOVEMEASURES,
									loveMeasures);
							bloodVolume = exObject.optInt(BLOODVOLUME, -1);
							bloodColor = exObject.optInt(BLOODCOLOR, -1);
							dysmenorrhea = exObject.optInt(DYSMENORRHEA, -1);
							bodyState = exObject.optString(BODYSTATE);
							mood = exObject.optInt(MOOD, -1);
							weight = exObject.optDouble(WEIGHT, 0);
							bodyTemperature = exObject.optDouble(
									BODYTEMPERATURE, 0);
							habit = exObject.optString(HABIT);
							mensesDaily = exObject.optString(MENSESDAILY);

						}
					} catch (Exception e) {
					}
				}

			}
		}
	}

	/**
	 * Maps the "_id" column named by the _ID key.
	 */
	public int get_id() {
		return recordId;
	}

	public void set_id(int _id) {
		this.recordId = _id;
	}

	public int getYmd() {
		return ymd;
	}

	public void setYmd(int ymd) {
		this.ymd = ymd;
	}

	public int getPeriod_start() {
		return periodStart;
	}

	public void setPeriod_start(int period_start) {
		this.periodStart = period_start;
	}

	public int getPeriod_end() {
		return periodEnd;
	}

	public void setPeriod_end(int period_end) {
		this.periodEnd = period_end;
	}

	public int getSex() {
		return sexFlag;
	}

	public void setSex(int sex) {
		this.sexFlag = sex;
	}

	public int getCondoms() {
		return condomsFlag;
	}

	public void setCondoms(int condoms) {
		this.condomsFlag = condoms;
	}

	public int getContraception() {
		return contraceptionFlag;
	}

	public void setContraception(int contraception) {
		this.contraceptionFlag = contraception;
	}

	public CalendarPicker.MENSES_TYPE getType() {
		return type;
	}

	public void setType(CalendarPicker.MENSES_TYPE type) {
		this.type = type;
	}

	/** 男女 **/
	public int getLoveMeasures() {
		return loveMeasures;
	}

	/** 男女 **/
	public void setLoveMeasures(int loveMeasures) {
		this.loveMeasures = loveMeasures;
	}

	/** 月经量 **/
	public int getBloodVolume() {
		return bloodVolume;
	}

	/** 月经量 **/
	public void setBloodVolume(int bloodVolume) {
		this.bloodVolume = bloodVolume;
	}

	/** 血色 **/
	public int getBloodColor() {
		return bloodColor;
	}

	/** 血色 **/
	public void setBloodColor(int bloodColor) {
		this.bloodColor = bloodColor;
	}

	/** 痛经 **/
	public int getDysmenorrhea() {
		return dysmenorrhea;
	}

	/** 痛经 **/
	public void setDysmenorrhea(int dysmenorrhea) {
		this.dysmenorrhea = dysmenorrhea;
	}

	/** 身体状态 **/
	public String getBodyState() {
		return bodyState;
	}

	/** 身体状态 **/
	public void setBodyState(String bodyState) {
		this.bodyState = bodyState;
	}

	/** 心情 **/
	public int getMood() {
		return mood;
	}

	/** 心情 **/
	public void setMood(int mood) {
		this.mood = mood;
	}

	/** 体重 **/
	public double getWeight() {
		return weight;
	}

	/** 体重 **/
	public void setWeight(double weight) {
		this.weight = weight;
	}

	/** 体温 **/
	public double getBodyTemperature() {
		return bodyTemperature;
	}

	/** 体温 **/
	public void setBodyTemperature(double bodyTemperature) {
		this.bodyTemperature = bodyTemperature;
	}

	/** 生活习惯 **/
	public String getHabit() {
		return habit;
	}

	/** 生活习惯 **/
	public void setHabit(String habit) {
		this.habit = habit;
	}

	/** 月经日记 **/
	public String getMensesDaily() {
		return mensesDaily;
	}

	/** 月经日记 **/
	public void setMensesDaily(String mensesDaily) {
		this.mensesDaily = mensesDaily;
	}

	public CalendarPicker.MENSES_TYPE getCurrentType() {
		return currentType;
	}

	public void setCurrentType(CalendarPicker.MENSES_TYPE currentType) {
		this.currentType = currentType;
	}

	public int getNextMense() {
		return nextMense;
	}

	public void setNextMense(int nextMense) {
		this.nextMense = nextMense;
	}

	public int getMensesDays() {
		return mensesDays;
	}

	public int getAvgPeroid() {
		return avgPeriod;
	}

	public void setAvgPeroid(int avgPeroid) {
		this.avgPeriod = avgPeroid;
	}

	public void setMensesDays(int mensesDays) {
		this.mensesDays = mensesDays;
	}

	public MensesCalendarActivity.DATA_TYPE getData_type() {
		return dataType;
	}

	public void setData_type(MensesCalendarActivity.DATA_TYPE data_type) {
		this.dataType = data_type;
	}

	@Override
	public Object copy(Object node) {
		super.copy(node);
		MensesNode note = (MensesNode) super.copy(new MensesNode());

		note.set_id(recordId);
		note.setPeriod_start(periodStart);
		note.setPeriod_end(periodEnd);
		note.setSex(sexFlag);
		note.setCondoms(condomsFlag);
		note.setContraception(contraceptionFlag);
		note.setYmd(ymd);
		return note;
	}

	/**
	 * 是否可以更新操作
	 */
	@Override
	public boolean beCompare(MainNode node) {
		if (node == null) {
			return false;
		}
		// The cast throws ClassCastException when the node is a MainNode of another kind.
		MensesNode menses = (MensesNode) node;
		if (ymd != menses.getYmd()
				|| periodStart != menses.getPeriod_start()
				|| periodEnd != menses.getPeriod_end()
				|| sexFlag != menses.getSex()
				|| condomsFlag != menses.getCondoms()
				|| contraceptionFlag != menses.getContraception()

		) {
			return false;
		}
		return super.beCompare(node);
	}

	@Override
	public boolean isEmpty() {// 数据缺失
		if (recordId <= 0 && periodStart != 1 && periodEnd != 1 && sexFlag != 1
				&& condomsFlag != 1 && contraceptionFlag != 1
				&& loveMeasures == -1 && bloodVolume == -1 && bloodColor == -1
				&& dysmenorrhea == -1 && TextUtils.isEmpty(bodyState)
				&& mood == -1 && weight == 0 && bodyTemperature == 0
				&& TextUtils.isEmpty(habit) && TextUtils.isEmpty(mensesDaily)) {
			return super.isEmpty();
		}
		return false;
	}

	/**
	 * Checks only the detail fields, ignoring the id, date and period flags. A loveMeasures of 0
	 * or below counts as unset, even though 0 is not the -1 marker.
	 */
	public boolean isNullProperty() {
		if (loveMeasures <= 0 && bloodVolume == -1 && bloodColor == -1
				&& dysmenorrhea == -1 && TextUtils.isEmpty(bodyState)
				&& mood == -1 && weight <= 0 && bodyTemperature <= 0
				&& TextUtils.isEmpty(habit) && TextUtils.isEmpty(mensesDaily)) {
			return true;
		}
		return false;
	}

	@Override
	public String toJson() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put(YMD, ymd);
			jObject.put(PERIOD_START, periodStart);
			jObject.put(PERIOD_END, periodEnd);
			if (loveMeasures > 0) {// 性生活
				sexFlag = 1;
				jObject.put(SEX, sexFlag);
			}
			if (loveMeasures == 2) {// 避孕
				contraceptionFlag = 1;
				jObject.put(CONTRACEPTION, contraceptionFlag);
			}
			if (loveMeasures == 3) {// 安全套
				condomsFlag = 1;
				jObject.put(CONDOMS, condomsFlag);
			}

			// The "data" array uses the key/value form that the JSON constructor reads back, and
			// it lists only the flags equal to 1.
			JSONArray jArray = new JSONArray();
			if (1 == periodStart) {
				JSONObject object = new JSONObject();
				object.put("key", PERIOD_START);
				object.put("value", true);
				jArray.put(object);
			}
			if (1 == periodEnd) {
				JSONObject object = new JSONObject();
				object.put("key", PERIOD_END);
				object.put("value", true);
				jArray.put(object);
			}
			if (1 == sexFlag) {
				JSONObject object = new JSONObject();
				object.put("key", SEX);
				object.put("value", true);
				jArray.put(object);
			}
			if (1 == condomsFlag) {
				JSONObject object = new JSONObject();
				object.put("key", CONDOMS);
				object.put("value", true);
				jArray.put(object);
			}
			if (1 == contraceptionFlag) {
				JSONObject object = new JSONObject();
				object.put("key", CONTRACEPTION);
				object.put("value", true);
				jArray.put(object);
			}
			jObject.put("data", jArray);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error, the partly built object is dropped in favour of MainNode's
			// serialization.
			return super.toJson();
		}
		return jObject.toString();
	}

	/**
	 * Builds and caches label/value pairs in a fixed display order, skipping unset fields. For
	 * example, bloodVolume 2 with mood 0 and nothing else gives two entries: volume, then mood.
	 */
	public ArrayList<ArrayList<Object>> saveDetailMenses(Context context) {
		// 经期详情
		ArrayList<ArrayList<Object>> calendarMoreInfoList = new ArrayList<ArrayList<Object>>();

		// 经量
		if (getBloodVolume() > 0) {
			ArrayList<Object> bloodVolume = new ArrayList<Object>();
			bloodVolume.add(context
					.getString(R.string.menses_calendar_menses_volume));
			bloodVolume.add(getBloodVolume());
			calendarMoreInfoList.add(bloodVolume);
		}
		// 颜色
		if (getBloodColor() > 0) {
			ArrayList<Object> bloodColor = new ArrayList<Object>();
			bloodColor.add(context
					.getString(R.string.menses_calendar_menses_Colour));
			bloodColor.add(getBloodColor());
			calendarMoreInfoList.add(bloodColor);
		}
		// 痛经
		if (getDysmenorrhea() > 0) {
			ArrayList<Object> dysmenorrhea = new ArrayList<Object>();
			dysmenorrhea.add(context
					.getString(R.string.menses_calendar_menses_dysmenorrhea));
			dysmenorrhea.add(getDysmenorrhea());
			calendarMoreInfoList.add(dysmenorrhea);
		}
		// 性生活
		if (getLoveMeasures() > 0) {
			ArrayList<Object> loveMeasures = new ArrayList<Object>();
			loveMeasures.add(context
					.getString(R.string.menses_calendar_love));
			loveMeasures.add(getLoveMeasures());
			calendarMoreInfoList.add(loveMeasures);
		}
		// 身体状态
		if (!TextUtils.isEmpty(getBodyState())) {
			ArrayList<Object> bodyState = new ArrayList<Object>();
			bodyState.add(context.getString(R.string.menses_calendar_body));
			bodyState.add(getBodyState());
			calendarMoreInfoList.add(bodyState);
		}
		// 心情
		if (getMood() > -1) {
			// Mood is included at 0, which the other int fields are not.
			ArrayList<Object> bodyTemperature = new ArrayList<Object>();
			bodyTemperature.add(context.getString(R.string.menses_calendar_mood));
			bodyTemperature.add(getMood());
			calendarMoreInfoList.add(bodyTemperature);
		}
		// 体重
		if (getWeight() > 0) {
			ArrayList<Object> weight = new ArrayList<Object>();
			weight.add(context.getString(R.string.menses_calendar_weight));
			weight.add(getWeight());
			calendarMoreInfoList.add(weight);
		}
		// 体温
		if (getBodyTemperature() > 0) {
			ArrayList<Object> bodyTemperature = new ArrayList<Object>();
			bodyTemperature.add(context.getString(R.string.menses_calendar_bodyTemp));
			bodyTemperature.add(getBodyTemperature());
			calendarMoreInfoList.add(bodyTemperature);
		}
		// 生活习惯
		if (!TextUtils.isEmpty(getHabit())) {
			ArrayList<Object> habit = new ArrayList<Object>();
			habit.add(context.getString(R.string.menses_calendar_habit));
			habit.add(getHabit());
			calendarMoreInfoList.add(habit);
		}
		// 月经日记
		if (!TextUtils.isEmpty(getMensesDaily())) {
			ArrayList<Object> mensesDaily = new ArrayList<Object>();
			mensesDaily.add(context.getString(R.string.menses_calendar_mensesLog));
			mensesDaily.add(getMensesDaily());
			calendarMoreInfoList.add(mensesDaily);
		}
		// Each call replaces the cached list that getDetailMenses returns.
		detailMenses = calendarMoreInfoList;
		LogUtil.d("detailMenses.size()=" + detailMenses.size());
		return detailMenses;
	}

	public ArrayList<ArrayList<Object>> getDetailMenses() {
		return detailMenses;
	}

	public void setDetailMenses(ArrayList<ArrayList<Object>> detailMenses) {
		this.detailMenses = detailMenses;
	}

	public String getTimeLineShowText(Context context) {
		// Calendar.MONTH counts from zero, so 1 is added below to give a month from 1 to 12.
		Calendar calendar = CalendarUtil.getCalendar(ymd);
		int dataYear = calendar.get(Calendar.YEAR);
		int dataMonth = calendar.get(Calendar.MONTH) + 1;
		int dataDay = calendar.get(Calendar.DAY_OF_MONTH);
		StringBuilder showContent = new StringBuilder();
		// The start label takes precedence, so a day marked both start and end shows only the
		// start label.
		if (periodStart == 1) {// 经期开始
			showContent.append(context
					.getString(R.string.plugins_menses_record_start));
		} else if (periodEnd == 1) {// 经期结束
			showContent.append(context
					.getString(R.string.plugins_menses_record_end));
		}
		// The description is added on a new line whenever loveMeasures is set, including values
		// outside 1 to 4, which show only the prefix text.
		if (loveMeasures != -1) {
			showContent.append("\n");
			showContent.append(getSexDiscrip(context));
		}
		// The format receives the year, month, day and the built text in that order, so the
		// resource string must accept those four arguments.
		String showText = String.format(context.getString(R.string.ui_mense_hint), 
				dataYear, dataMonth, dataDay, showContent.toString());
		return showText;
	}

	/**
	 * Appends the text for loveMeasures values 1 to 4 after a fixed prefix; any other value
	 * returns the prefix alone.
	 */
	public String getSexDiscrip(Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append(context.getString(R.string.plugins_menses_calendar_sex_discrip));
		switch (loveMeasures) {
		case 1:
			builder.append(context.getString(R.string.plugins_menses_calendar_sex_discrip_no));
			break;
		case 2:
			builder.append(context.getString(R.string.plugins_menses_calendar_sex_discrip_yes1));
			break;
		case 3:
			builder.append(context.getString(R.string.plugins_menses_calendar_sex_discrip_yes2));
			break;
		case 4:
			builder.append(context.getString(R.string.plugins_menses_calendar_sex_discrip_yes3));
			break;
		default:
			break;
		}
		return builder.toString();
	}

	@Override
	public String syncInfo() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put(LOVEMEASURES, loveMeasures);
			jObject.put(BLOODVOLUME, bloodVolume);
			jObject.put(BLOODCOLOR, bloodColor);
			jObject.put(DYSMENORRHEA, dysmenorrhea);
			jObject.put(BODYSTATE, bodyState);
			jObject.put(MOOD, mood);
			jObject.put(WEIGHT, weight);
			jObject.put(BODYTEMPERATURE, bodyTemperature);
			jObject.put(HABIT, habit);
			jObject.put(MENSESDAILY, mensesDaily);

		} catch (Exception e) {
		}
		return jObject.toString();
	}

	@Override
	public void parseExtend(String extend) {// 详情解析另一种方法
		if (ActivityLib.isEmpty(extend)) {
			return;
		}
		JSONObject exObject = null;

		try {
			exObject = new JSONObject(extend);
		} catch (Exception e) {
		}

		if (exObject != null) {
			loveMeasures = exObject.optInt(LOVEMEASURES, -1);
			bloodVolume = exObject.optInt(BLOODVOLUME, -1);
			bloodColor = exObject.optInt(BLOODCOLOR, -1);
			dysmenorrhea = exObject.optInt(DYSMENORRHEA, -1);
			bodyState = exObject.optString(BODYSTATE);
			mood = exObject.optInt(MOOD, -1);
			weight = exObject.optDouble(WEIGHT, 0);
			bodyTemperature = exObject.optDouble(BODYTEMPERATURE, 0);
			habit = exObject.optString(HABIT);
			mensesDaily = exObject.optString(MENSESDAILY);
		}

	}

	@Override
	public String extendInfo() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put(LOVEMEASURES, loveMeasures);
			jObject.put(BLOODVOLUME, bloodVolume);
			jObject.put(BLOODCOLOR, bloodColor);
			jObject.put(DYSMENORRHEA, dysmenorrhea);
			jObject.put(BODYSTATE, bodyState);
			jObject.put(MOOD, mood);
			jObject.put(WEIGHT, weight);
			jObject.put(BODYTEMPERATURE, bodyTemperature);
			jObject.put(HABIT, habit);
			jObject.put(MENSESDAILY, mensesDaily);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject.toString();
	}
}
