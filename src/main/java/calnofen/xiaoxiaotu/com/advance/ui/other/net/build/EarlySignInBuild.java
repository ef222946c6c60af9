/*
 * Builds requests for the early check-in feature: card status and recording, monthly card info and
 * record lists, astrology, and barrage styles, posting and purchase. getAstrology has its own
 * endpoint and every other request goes to the record endpoint, except that getRecordCardStatus
 * falls back to guest. Each body comes from the ApiUtil helper with the same name as the method.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class EarlySignInBuild {

	/**
	 * These are public static strings that are not final, so other code can reassign them; nothing
	 * in this class reads them.
	 */
	public static String MORNING = "morning";
	public static String NIGHT = "night";
	
	public static HttpRequest getRecordCardStatus(String week_id) {
		// Only card status switches to the guest endpoint when checkLoginAndToken() is false.
		String url = FApplication.checkLoginAndToken() ? ApiUtil.SNS_API_URL+"record" : 
			ApiUtil.SNS_API_URL+"guest";
		RequestBody rBody = ApiUtil.getRecordCardStatus(week_id);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
	
	public static HttpRequest getAstrology() {
		String url = ApiUtil.SNS_API_URL+"getAstrology";
		RequestBody rBody = ApiUtil.getAstrology();
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
	
	public static HttpRequest recordCard(String card_type, GeoNode gn) {
		String url = ApiUtil.SNS_API_URL+"record";
		// gn is handed with the card type to ApiUtil.recordCard; postBarrage passes its GeoNode on
		// the same way.
		RequestBody rBody = ApiUtil.recordCard(card_type, gn);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
	
	public static HttpRequest recordCardInfo(String month_id) {
		String url = ApiUtil.SNS_API_URL+"record";
		RequestBody rBody = ApiUtil.recordCardInfo(month_id);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
	
	public static HttpRequest barrageStyleList() {
		String url = ApiUtil.SNS_API_URL+"record";
		RequestBody rBody = ApiUtil.barrageStyleList();
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
	
	public static HttpRequest postBarrage(int col_num, String barrage_style, String content, GeoNode gn) {
		String url = ApiUtil.SNS_API_URL+"record";
		RequestBody rBody = ApiUtil.postBarrage(col_num, barrage_style, content, gn);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
	
	public static HttpRequest barrageList(int last_id, String barrage_style) {
		String url = ApiUtil.SNS_API_URL+"record";
		RequestBody rBody = ApiUtil.barrageList(last_id, barrage_style);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
	
	public static HttpRequest recordList(int month) {
		String url = ApiUtil.SNS_API_URL+"record";
		RequestBody rBody = ApiUtil.recordList(month);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
	
	public static HttpRequest buyBarrageStyle(int id, int jewel_price) {
		String url = ApiUtil.SNS_API_URL+"record";
		// jewel_price is sent as the caller gives it; this class does not look it up.
		RequestBody rBody = ApiUtil.buyBarrageStyle(id, jewel_price);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
}
