/*
 * Holds one privilege entry with an icon index, a title and a detail line, parsed strictly from
 * JSON. ABILITY_NODE holds built-in JSON text with seven entries in the format
 * AbilityPrivilegeList expects, so the default list can be built without a server response.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 能力特权数据节点
 */
public class AbilityPrivilegeNode implements Serializable {

    /**
     * Uses single quotes, which org.json's tokenizer accepts; iconResourceId runs from 0 to 6 as
     * an index, not as an Android resource id.
     */
    public static final String ABILITY_NODE= "{'nodes':[{'iconResourceId': 0,'ability': '日记特权','abilityDetail':'超长日记发布'},{'iconResourceId': 1,'ability': '群组特权','abilityDetail':'特殊群组认证'},{'iconResourceId': 2,'ability': '专属表情信纸','abilityDetail':'狂拽酷炫吊炸天'},{'iconResourceId': 3,'ability': '达人任务','abilityDetail':'做完就有礼'},{'iconResourceId': 4,'ability': '人气关注','abilityDetail':'多方位推荐'},{'iconResourceId': 5,'ability': '活动特权','abilityDetail':'活动优先入选'},{'iconResourceId': 6,'ability': '更多特权','abilityDetail':'敬请期待'}]}";
	/**
	 * 图标
	 */
	private int iconResourceId;

	/**
	 * 特权项
	 */
	private String ability;

	/**
	 * 特权子项
	 */
	private String abilityDetail;

    /**
     * Uses the strict getters, so a missing or mistyped key throws JSONException; a null object
     * leaves 0 and nulls.
     */
    public AbilityPrivilegeNode(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.iconResourceId = jsonObject.getInt("iconResourceId");
			this.ability = jsonObject.getString("ability");
			this.abilityDetail = jsonObject.getString("abilityDetail");
		}
    }

	public int getIconResourceId() {
		return iconResourceId;
	}

	public void setIconResourceId(int iconResourceId) {
		this.iconResourceId = iconResourceId;
	}

	public String getAbility() {
		return ability;
	}

	public void setAbility(String ability) {
		this.ability = ability;
	}

	public String getAbilityDetail() {
		return abilityDetail;
	}

	public void setAbilityDetail(String abilityDetail) {
		this.abilityDetail = abilityDetail;
	}

	@Override
	public String toString() {
		// Debug text listing all three fields.
		return "AbilityPrivilegeNode{" +
				"iconResourceId=" + iconResourceId +
				", ability='" + ability + '\'' +
				", abilityDetail='" + abilityDetail + '\'' +
				'}';
	}
}
