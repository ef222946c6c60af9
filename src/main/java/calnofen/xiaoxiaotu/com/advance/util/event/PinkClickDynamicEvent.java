/*
 * Reports a community diary view with the author's uid, verification and VIP flags, and the body
 * id as string attributes.
 */
package calnofen.xiaoxiaotu.com.advance.util.event;

import android.content.Context;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;

public class PinkClickDynamicEvent {

	public static void snsDiaryDetailEvent(@NotNull Context context, @NotNull DiaryNode node){


		try {
			// String concatenation turns each value, null included, into text; any exception, such
			// as from a missing user node, is printed and dropped.
			UserBehaviorUtils.onEvent(context, "sns_diary_show",
					new AttributeKeyValue("author_uid",node.getUid() + ""),
					new AttributeKeyValue("author_isv0",node.getSnsUserNode().getVerified() + ""),
					new AttributeKeyValue("author_isvip",node.getSnsUserNode().getIs_vip() + ""),
					new AttributeKeyValue("bodyid",node.getBodyId() + "")
					);
					
		} catch (Exception e){
			e.printStackTrace();
		}
		
	}
}
