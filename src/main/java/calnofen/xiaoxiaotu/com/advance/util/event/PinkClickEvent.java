/*
 * Thin wrappers that forward analytics events to UserBehaviorUtils from either a Context or a
 * support Fragment.
 */
package calnofen.xiaoxiaotu.com.advance.util.event;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.Map;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

public class PinkClickEvent {

	public static void onEvent(Context context, String eventId, Map<String,String> args){
		if(args != null){
			// Copies each map entry into an attribute in keySet order; a null map sends the event
			// with no attributes, while an empty map sends an empty array.
			AttributeKeyValue[] kv = new AttributeKeyValue[args.size()];
			int i = 0;
			for(String k : args.keySet()){
				kv[i] = new AttributeKeyValue(k,args.get(k));
				i++;
			}
			UserBehaviorUtils.onEvent(context, eventId, kv);
		} else {
			UserBehaviorUtils.onEvent(context, eventId);
		}
	}

	public static void onEvent(Context context, String eventId, AttributeKeyValue...attrs) {
		UserBehaviorUtils.onEvent(context, eventId, attrs);
	}

	public static void onEvent(Fragment context, String eventId, AttributeKeyValue...attrs) {
		UserBehaviorUtils.onEvent(context, eventId, attrs);
	}



}
