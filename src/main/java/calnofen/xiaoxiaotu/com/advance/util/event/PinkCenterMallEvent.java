/*
 * Sends shop-center analytics events through UserBehaviorUtils, each with one attribute. The tab
 * and more-button events map a position to a name taken from a string array. The other events take
 * the attribute or event name from the caller. Every method prints any exception instead of
 * throwing it, so a failed report never reaches the caller.
 */
package calnofen.xiaoxiaotu.com.advance.util.event;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopData;

public class PinkCenterMallEvent {

	public static void shopTopTabEvent(@NotNull Context context, int tabIndex){
		try {
			// The resource array goes through CenterShopData.getCenterShopTypeList, and tabIndex
			// is used as a zero-based index into the resulting list.
			List<String> data = CenterShopData.getCenterShopTypeList(context.getResources().getStringArray(R.array.shop_event_list));
			if (data != null && data.size() != 0) {
				if(data.size()>=tabIndex){
					UserBehaviorUtils.onEvent(context, "shop_top_tab", new AttributeKeyValue("tab_id",data.get(tabIndex)));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void shopRecommendBannerEvent(final @NotNull Context context,String action){
		try {
			UserBehaviorUtils.onEvent(context, "shop_recommend_banner", new AttributeKeyValue("action",action));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void shopRecommendMoreEvent(@NotNull Context context, int moreIndex) {
		try {
			List<String> data = CenterShopData.getCenterShopTypeList(context.getResources().getStringArray(R.array.shop_recommend_more_event_list));
			if (data != null && data.size() != 0) {
				if(data.size()>=moreIndex){
					UserBehaviorUtils.onEvent(context, "shop_recommend_click_more", new AttributeKeyValue("type",data.get(moreIndex)));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void shopRecommendMaterialDetailEvent(@NotNull Context context,String key,String value) {
		try {
			// An empty or null key skips the event; value is passed as given.
			if (!TextUtils.isEmpty(key)) {
				UserBehaviorUtils.onEvent(context, "shop_recommend_material_detail", new AttributeKeyValue(key,value));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Here the caller names the event, and an empty name sends nothing; the id goes out under the
	 * attribute key id.
	 */
	public static void shopCommonDetailEvent(@NotNull Context context,String eventName,String id){
		try {
			if (!TextUtils.isEmpty(eventName)) {
				UserBehaviorUtils.onEvent(context, eventName, new AttributeKeyValue("id",id));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same key check as the material detail event but reports under the planner list
	 * event name.
	 */
	public static void shopPlannerDetailEvent(@NotNull Context context,String key,String value){
		try {
			if(!TextUtils.isEmpty(key)){
				UserBehaviorUtils.onEvent(context, "planner_list_material_detail", new AttributeKeyValue(key,value));
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}
}
