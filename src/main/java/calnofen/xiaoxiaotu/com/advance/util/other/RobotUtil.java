/*
 * Holds the robot's canned dialogue scripts as JSON text and turns one of them into a list of
 * RobotTalkNode objects. Each script is built once, when the class is initialised, by static
 * blocks that append entries to a static StringBuilder. getTalkLevel maps a LEVEL_ constant to a
 * script, and parseTalks reads a single group object. The noon level instead holds two groups in
 * an outer array, which loadLevel5Talks reads. It alternates between them by keeping the next
 * group's index in the "robot_level5_show" preference through SPUtil.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.RobotTalkNode;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class RobotUtil {

	/**
	 * Face codes. Each one is concatenated into a talk's 'face' field, so the parsed JSON holds it
	 * as a quoted digit string ("0", "1" or "2") rather than a number.
	 */
	public static final int WELCOME = 0;
	public static final int FLIGHTY = 1;
	public static final int WRONGED = 2;

	/**
	 * Levels accepted by getTalkLevel. Values 1 to 5 each select one script below, and any other
	 * value makes getTalkLevel return null.
	 */
	public static final int LEVEL_NOT_LOGIN = 1;
	public static final int LEVEL_MORE_THAN_3 = 2;
	public static final int LEVEL_NIGHT = 3;
	public static final int LEVEL_MORNING = 4;
	public static final int LEVEL_NOON = 5;

	// 1.还未登录
	private static StringBuilder welcomeTalks = new StringBuilder(
			"{'group':'1','groupArray':[");
	static {
		welcomeTalks.append("{'content':'hello\uff5e\u8fd9\u91cc\u662f\u7c89\u9171\u30fe(o\u25d5\u2200\u25d5)\uff89','link':false,"
				+ "'action':'','face':'"
				+ WELCOME
				+ "'},"
				+ "{'content':'\u521d\u6b21\u89c1\u9762\uff0c\u5f88\u5f00\u5fc3\u80fd"
				+ "\u548c\u4f60\u4e00\u8d77\u5ea6\u8fc7\u7f8e\u597d\u65f6\u5149','link':false,'action':'','face':'"
				+ FLIGHTY
				+ "'},"
				+ "{'content':'\u5728\u8fd9\u91cc\u9614\u4ee5\u8bb0\u5f55\u751f\u6d3b\uff0c\u8fd8\u6709\u6709\u7231\u7684\u793e\u533a\uff0c\u662f\u4f60\u7684\u751f\u6d3b\u5168\u80fd\u5c0f\u52a9\u624b\u5450~','link':true,'action':'"
				+ "pinksns://community/hot/list"
				+ "','face':'"
				+ FLIGHTY
				+ "'},"
				+ "{'content':'\u8fd8\u6709\u66f4\u591a\u597d\u73a9\u7684\u7b49\u4f60\u53d1\u73b0\u54e6(\u03c3\uff9f\u2200\uff9f)\u03c3','link':false,'action':'','face':'"
				+ FLIGHTY
				+ "'},"
				+ "{'content':'\u6700\u540e\uff0c\u5feb\u53bb\u6ce8\u518c\u5e10\u53f7\uff5e\u4f60\u8bb0\u5f55\u4e91\u5907\u4efd\u5230\u5e10\u53f7\u6c38\u4e45\u4fdd\u5b58\u54e6\u0b67( \"\u032e )\u0b68\u2727\u1426\u0324  ','action':"
				+ "'"
				+ "pinksns://user/login"
				+ "',"
				+ "'face':'"
				+ WELCOME
				+ "','link':true},"
				+ "{'content':'\u8fd8\u662f\u6ce8\u518c\u4e00\u4e0b\u5427','link':true,'action':'"
				+ "pinksns://user/login"
				+ "','face':'"
				+ FLIGHTY
				+ "'},"
				+ "{'content':'\u3002\u3002\u597d\u5427\u3002\u3002\u0324 ','action':'','face':'"
				+ WRONGED + "','link':true}");
		// Closes the group array and the outer object, so parseTalks receives one complete JSON
		// object.
		welcomeTalks.append("]}");
	}

	// 2.超过3天
	private static StringBuilder returnTalks = new StringBuilder(//
			"{'group':'2','groupArray':[");
	static {
		// The content of the return group's seventh entry contains an escaped backslash-n. The
		// Java source yields the two characters \n, and the JSON parser then turns them into a
		// real line break in the message.
		returnTalks.append("{'content':'\u4f60\u7ec8\u4e8e\u56de\u6765\u4e86\uff0c\u600e\u4e48\u597d\u4e45\u90fd\u4e0d\u8ddf\u7c89\u9171\u73a9\u5450\uff5e'," + "'link':false,'action':'','face':'"
				+ WRONGED + "'},{'content':'\u5feb\u8bf4\u8bf4\u4f60\u6700\u8fd1\u5e72\u5565\u53bb\u4e86\uff1f','link':"
				+ "true,'action':'" + "android.intent.action.KEEPDIARY" + "','face':'"
				+ FLIGHTY + "'},"
				+ "{'content':'\u4f60\u4e0d\u5728\u7684\u65f6\u5019\u9519\u8fc7\u4e86\u5f88\u591a\u6709\u610f\u601d\u7684\u70b9\u6ef4\u5462\uff5e','link':false,'action':'','face':'"
				+ FLIGHTY + "'},{'content':'\u6709\u7a7a\u7684\u8bdd\u4e00\u8d77\u53bb\u770b\u770b\uff5e','link':true,'action"
				+ "':'" + "pinksns://community/hot/list" + "','face':'"
				+ FLIGHTY + "'},"
				+ "{'content':'\u4e0d\u77e5\u9053\u5e72\u4ec0\u4e48\u54a9\uff1f','link':false,'action':'','face':'"
				+ FLIGHTY + "'}," + "{'content':'\u3002\u3002\u3002\u3002\u3002\u3002','link':false,"
				+ "'action':'','face':'" + WRONGED + "'},"
				+ "{'content':'\u53ef\u4ee5\u8ddf\u6211\u5206\u4eab\u4f60\u8fd9\u51e0\u5929\u5e72\u5565\u4e86\u4e48\uff1f\\n\u8fd9\u6837\u4f60\u5ffd\u7565\u6211\u7684\u4e8b\u6211\u5c31\u53ef\u4ee5\u539f\u8c05\u4f60\uff5e"
				+ "','link':true,'action':'" + "android.intent.action.KEEPDIARY"
				+ "','face':'" + FLIGHTY + "'}," + "{'content':'\u3002\u3002\u3002\u3002\u3002\u3002','link':false,"
				+ "'action':'','face':'" + WRONGED + "'},"
				+ "{'content':'\u6216\u8005\u627e\u5c0f\u4f19\u4f34\u804a\u804a\uff1f\uff5e','link':false,'action':'"
				+ "pinksns://community/follow/list" + "'," + "'face':'"
				+ FLIGHTY + "'}");
		returnTalks.append("]}");
	}

	// 3.晚上
	private static StringBuilder goodnightTalks = new StringBuilder(//
			"{'group':'3','groupArray':[");
	static {
		// This first append ends with a trailing comma, so the second append below continues the
		// same array instead of starting a new one.
		goodnightTalks.append("{'content':'\u665a\u597d\u4e48\u4e48\u54d2\uff5e\u6765\u4e00\u7bc7\u665a\u5b89\u70b9\u6ef4\u597d\u4e48\uff1f'," + "'link':true,'action':'"
				+ "pinksns://diary/post" + "','face':'" + FLIGHTY
				+ "'},{'content':'\u3002\u3002\u3002\u3002\u3002\u3002','link':false,"
				+ "'action':'','face':'" + WRONGED + "'},"
				+ "{'content':'\u4f60\u5e94\u8be5\u662f\u4e0d\u7231\u6211\u4e86','link':false,"
				+ "'action':'','face':'" + WRONGED + "'},"
				+ "{'content':'\u3002\u3002\u3002\u3002\u3002\u3002','link':false,"
				+ "'action':'','face':'" + WRONGED + "'},"
				+ "{'content':'\u4e0d\u7231\u6211\u8fd8\u8001\u70b9\u6211','link':false,"
				+ "'action':'','face':'" + FLIGHTY + "'},"
				+ "{'content':'\u4e00\u76f4\u70b9\u6211\u662f\u4e0d\u662f\u89c9\u5f97\u6211\u8d85\u53ef\u7231\u5462~','link':false,"
				+ "'action':'','face':'" + FLIGHTY + "'},"
				+ "{'content':'\u5e26\u4f60\u53bb\u8ba4\u8bc6\u66f4\u53ef\u7231\u7684\u4eba\u513f','link':true,'action"
				+ "':'" + "pinksns://channel/rec_user" + "','face':'"
				+ FLIGHTY + "'},"
				+ "{'content':'\u3002\u3002\u3002\u3002\u3002\u4e0d\u7231\u6211\u8fd8\u8001\u70b9\u6211','link':false,"
				+ "'action':'','face':'" + WRONGED + "'},");
		// Appends the last two good-night entries after the comma left by the previous append.
		goodnightTalks
				.append("{'content':'\u4f60\u4e0d\u7231\u6211\u4e86\u3002\u3002\u3002','link':false,"
						+ "'action':'','face':'"
						+ WRONGED
						+ "'},"
						+ "{'content':'\u518d\u89c1~','link':false,'action':'','face':'"
						+ WRONGED + "'}");
		goodnightTalks.append("]}");
	}

	// 4.早上
	private static StringBuilder morningTalks = new StringBuilder(//
			"{'group':'4','groupArray':[");
	static {
		// The first morning entry holds positional placeholders %1$s to %5$s. parseTalks copies
		// them into the node unchanged, so the text still needs formatting before it is shown.
		morningTalks
				.append("{'content':'\u65e9\uff5e%1$s\uff01\u4eca\u5929%2$s\u5929\u6c14%3$s%4$s\uff5e%5$s\u5ea6','link':false,"
						+ "'action':'','face':'"
						+ FLIGHTY
						+ "'},"
						+ "{'content':'\u7f8e\u597d\u7684\u4e00\u5929\u4ece\u8d5a\u7c89\u5e01\u5f00\u59cb','link':true,'action':"
						+ "'"
						+ "pinksns://mall/pink"
						+ "'"
						+ ",'face':'"
						+ FLIGHTY
						+ "'},"
						+ "{'content':'\u53bb\u798f\u5229\u793e\u901b\u901b\uff5e \u7c89\u5e01\u4e70\u4e70\u4e70 o(*\u2267\u25bd\u2266)\u30c4','link':true,'action':"
						+ "'"
						+ "pinksns://channel/biz/duiba/redirect?redirect=1&url=http%3A%2F%2Fwww.duiba.com.cn%2Fchome%2Findex"
						+ "'," + "'face':'" + FLIGHTY + "'}");
		morningTalks.append("]}");
	}

	// 5.中午，两组对话轮流显示
	private static StringBuilder level5Talks = new StringBuilder(
			"[{'group':'5','groupArray':[");
	static {
		// Unlike the other scripts, this one opens with '[' and closes the first group with "]},"
		// so that two group objects sit in one outer array. That is why it is read by
		// loadLevel5Talks as a JSONArray and not by parseTalks.
		level5Talks.append("{'content':'\u4eb2\u7231\u54d2~','link':false,'action':'','face':'" + WELCOME + "'},"
				+ "{'content':'\u4f60\u7ec8\u4e8e\u56de\u6765\u5566~','link':false," + "'action':'','face':'" + FLIGHTY + "'},"
				+ "{'content':'\u4e48\u4e48\u54d2\u8c22\u8c22\u4f60\u60f3\u5230\u6211 o(*\u2267\u25bd\u2266)\u30c4','link':false,"
				+ "'action':'','face':'" + FLIGHTY + "'},"
				+ "{'content':'\u5e26\u4f60\u53bb\u770b\u6709\u610f\u601d\u7684\u70b9\u6ef4\uff5e','link':true," + "'action':'"
				+ "pinksns://community/hot/list" + "','face':'" + FLIGHTY + "'}," + "{'content':'\u4e0d\u77e5\u9053\u5e72\u4ec0\u4e48\u54a9\uff1f','link':false," + "'action':'','face':'" + FLIGHTY + "'}," + "{'content':'\u770b\u770b\u5c0f\u4f19\u4f34\u4eec\u5728\u4e0d\u5728~','link':true,"
				+ "'action':'" + "pinksns://community/follow/list" + "','face':'" + FLIGHTY + "'}"
				+ "]},");
		// Opens the second noon group, which is element 1 of the outer array.
		level5Talks.append("{'group':'6','groupArray':[");
		level5Talks.append("{'content':'\u3002\u3002\u3002','link':false,"
				+ "'action':'','face':'" + FLIGHTY + "'},"
				+ "{'content':'\u4f60\u5c31\u662f\u5f88\u65e0\u804a','link':false," + "'action':'','face':'" + WRONGED + "'},"
				+ "{'content':'\u54c8\u54c8\u54c8~\u6211\u731c\u5bf9\u4e86\uff01','link':false," + "'action':'','face':'" + FLIGHTY + "'},"
				+ "{'content':'\u3002\u3002\u3002','link':false," + "'action':'','face':'" + WRONGED + "'},"
				+ "{'content':'\u4e00\u76f4\u5728\u70b9\u8fd8\u771f\u662f\u65e0\u804a\u8036\u3002\u3002\u3002','link':false,"
				+ "'action':'','face':'" + WRONGED + "'},"
				+ "{'content':'\u3002\u3002\u3002','link':false," + "'action':'','face':'" + WRONGED + "'},"
				+ "{'content':'\u4e0d\u80fd\u8ba9\u4f60\u518d\u65e0\u804a\u4e86\uff01\uff01\uff01','link':false,"
				+ "'action':'','face':'" + FLIGHTY + "'},"
				+ "{'content':'\u70ed\u6c14\u817e\u817e\u7684\u65b0\u9c9c\u70b9\u6ef4\u5949\u4e0a~\u8bf7\u63a5\u6536','link':true,"
				+ "'action':'" + "pinksns://community/recent/list" + "','face':'" + WELCOME + "'},"
				+ "{'content':'\u3002\u3002\u3002','link':false," + "'action':'','face':'" + WRONGED + "'},"
				+ "{'content':'\u5b9d\u5b9d\u6211\u6709\u70b9\u7d2f\u4e86\u3002\u3002\u3002','link':false,"
				+ "'action':'','face':'" + WRONGED + "'},"
				+ "{'content':'\u3002\u3002\u3002','link':false," + "'action':'','face':'" + WRONGED + "'},"
				+ "{'content':'\u518d\u89c1\u3002\u3002\u3002','link':false," + "'action':'','face':'" + WRONGED + "'}");

		// Closes group 6's array, its object, and the outer array.
		level5Talks.append("]}]");
	}

	/**
	 * Each call parses the chosen script afresh from its StringBuilder's text, so callers get a
	 * new list each time. A JSON error gives an empty or partial list rather than null, and only
	 * an unrecognised level gives null. For LEVEL_NOON the call also writes the preference that
	 * picks the next group.
	 */
	public static List<RobotTalkNode> getTalkLevel(Context context, int level) {
		List<RobotTalkNode> robotTalkNodes = null;
		switch (level) {
		case LEVEL_NOT_LOGIN:
			robotTalkNodes = parseTalks(welcomeTalks);
			break;
		case LEVEL_MORE_THAN_3:
			robotTalkNodes = parseTalks(returnTalks);
			break;
		case LEVEL_NIGHT:
			robotTalkNodes = parseTalks(goodnightTalks);
			break;
		case LEVEL_MORNING:
			robotTalkNodes = parseTalks(morningTalks);
			break;
		case LEVEL_NOON:
			robotTalkNodes = loadLevel5Talks(context);
			break;
		default:
			break;
		}
		return robotTalkNodes;
	}

	/**
	 * Needs a Context because it reads and writes the shared preference that alternates between
	 * the two noon groups.
	 */
	private static List<RobotTalkNode> loadLevel5Talks(Context context) {
		List<RobotTalkNode> robotTalkNodes = new ArrayList<RobotTalkNode>();
		try {
			String content = level5Talks.toString();
			// With the current text the array has two elements, groups 5 and 6.
			JSONArray array = new JSONArray(content);
			int show = SPUtil.getInt(context, "robot_level5_show");
			// Clamps a stored index that is out of range back to the first group. For example, a
			// stored value of 2 with an array length of 2 becomes 0.
			show = (show >= array.length()) ? 0 : show;
			JSONObject jobj = array.optJSONObject(show);
			// Each element of groupArray becomes one RobotTalkNode, in order.
			JSONArray groupArray = jobj.optJSONArray("groupArray");
			for (int i = 0; i < groupArray.length(); i++) {
				JSONObject talkJobj = groupArray.optJSONObject(i);
				RobotTalkNode talkNode = new RobotTalkNode(talkJobj);
				robotTalkNodes.add(talkNode);
			}
			// next time show the other group
			int val = (show < (array.length() - 1)) ? show + 1 : 0;
			// Saves the index of the other group. A shown index of 0 stores 1, and a shown index
			// of 1 stores 0, because it equals length − 1. This is written only after the group
			// parsed successfully.
			SPUtil.put(context, "robot_level5_show", Integer.valueOf(val));
		} catch (JSONException e) {
			// The nodes added before the failure are still returned, and the preference keeps its
			// old value.
			e.printStackTrace();
		}
		return robotTalkNodes;
	}

	/**
	 * Expects a single object with a 'groupArray' field. It converts the builder to a String and
	 * never modifies the builder, so the static scripts can be parsed repeatedly.
	 */
	private static List<RobotTalkNode> parseTalks(StringBuilder vs) {
		List<RobotTalkNode> robotTalkNodes = new ArrayList<RobotTalkNode>();
		try {
			String content = vs.toString();
			JSONObject jobj = new JSONObject(content);
			JSONArray groupArray = jobj.optJSONArray("groupArray");
			for (int i = 0; i < groupArray.length(); i++) {
				JSONObject talkJobj = groupArray.optJSONObject(i);
				RobotTalkNode talkNode = new RobotTalkNode(talkJobj);
				robotTalkNodes.add(talkNode);
			}
		} catch (JSONException e) {
			// Returns whatever nodes were built before the exception, possibly none.
			e.printStackTrace();
		}
		return robotTalkNodes;
	}

}
