/*
 * Keeps the ordered list of body-state nodes parsed from a JSON array string and answers queries
 * given comma-separated id strings. It can turn ids into a comma-separated name string or flag the
 * matching nodes as selected. Both lookups return early when ids is empty or lists more entries
 * than there are nodes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身体状态列表
 * 
 */
public class MensesBodyInfoNodes {
	private ArrayList<MensesBodyInfoNode> nodes = new ArrayList<MensesBodyInfoNode>();

	public MensesBodyInfoNodes() {
		super();
	}

	public MensesBodyInfoNodes(String jsonArrayStr) {
		super();
		try {
			JSONArray array = new JSONArray(jsonArrayStr);
			nodes = new ArrayList<MensesBodyInfoNode>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					if (object != null) {
						nodes.add(new MensesBodyInfoNode(object));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<MensesBodyInfoNode> getBodyInfoItemNodes() {
		return nodes;
	}

	/**
	 * 获取身体状态名称字符串
	 * 
	 * @param ids 以逗号分隔的身体状态id
	 * @return 以逗号分隔的身体状态名称
	 */
	public String getBodyState(String ids) {
		String state = "";
		if (TextUtils.isEmpty(ids)) {
			return state;
		}
		String[] str = ids.split(",");
		int length_str = str.length;
		int length_nodes = nodes.size();
		if (length_str > length_nodes) {
			return state;
		}
		MensesBodyInfoNode tmpNode;
		StringBuffer buffer = new StringBuffer();
		// Names come out in list order, not in the order of ids. A comma follows a name only when
		// its matching id is not the last one in ids, so ids "1,3" against TAG_ALL gives "腹胀,贪甜".
		for (int i = 0; i < length_nodes; i++) {
			tmpNode = nodes.get(i);
			for (int j = 0; j < length_str; j++) {
				if (str[j].equals("" + tmpNode.getId())) {
					buffer.append(tmpNode.getName());
					if (j + 1 < length_str) {
						buffer.append(",");
					}
					break;
				}
			}
		}
		state = buffer.toString();
		return state;
	}

	/**
	 * 获取已选择的身体状态域列表
	 * 
	 * @param ids 以逗号分隔的已选身体状态id
	 * @return 标记了选中状态的列表
	 */
	public ArrayList<MensesBodyInfoNode> getBodyInfoItemNodes(String ids) {
		// Returns the shared list itself, not a copy. Flags are only ever set to true here, so
		// selections from an earlier call remain.
		if (TextUtils.isEmpty(ids)) {
			return nodes;
		}

		String[] str = ids.split(",");
		int length_str = str.length;
		int length_nodes = nodes.size();
		if (length_str > length_nodes) {
			return nodes;
		}

		MensesBodyInfoNode tmpNode;
		for (int i = 0; i < length_nodes; i++) {
			tmpNode = nodes.get(i);
			for (int j = 0; j < length_str; j++) {
				if (str[j].equals("" + tmpNode.getId())) {
					tmpNode.setSelected(true);
					nodes.set(i, tmpNode);
					break;
				}
			}
		}

		return nodes;
	}
}
