/*
 * Builds the single getApplets request on the SNS API with its body from ApiUtil.getApplets,
 * cache(2) and hint_error(true), where the weather requests use false.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class WeexBuild {
	public static HttpRequest getApplets() {
		String url = ApiUtil.SNS_API_URL + "getApplets";
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, ApiUtil.getApplets())).cache(2).hint_error(true).build();
	}
}
