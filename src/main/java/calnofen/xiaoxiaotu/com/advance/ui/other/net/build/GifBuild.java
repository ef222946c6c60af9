/*
 * Builds signed GET requests for trending GIFs and for GIFs found by keyword. Both paths make a
 * query string with app id, page, a fixed size of 20 and the current time. They sign it with MD5,
 * append the signature and wrap the full URL in an HttpRequest.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GifBuild {
	
	public static HttpRequest getGifTrending(int page){
		String url = ApiUtil.GIF_API_URL+buildSignedUrl(ApiUtil.TRENDING, page);
		return new HttpRequest.Builder()
		.request(HttpClient.getRequest(url))
		.build();
	}
	
	public static HttpRequest getSearchGif(int page, String keyword){
		String url = ApiUtil.GIF_API_URL+buildSignedSearchUrl(ApiUtil.GIF_SEARCH, page, keyword);
		return new HttpRequest.Builder()
		.request(HttpClient.getRequest(url))
		.build();
	}
	
    // signature: upper-case MD5 of api url + path + query
    private static String buildSignedUrl(String baseUrl, int page)
    {
        // Field order and text matter, because the signature covers this exact string, timestamp
        // included.
        String query = "app_id=YOUR_GIF_APP_ID&p=" + page + "&size=20&ssl_res=true&timestamp=" + System.currentTimeMillis();

        // The signed text joins the base url, path and query with no "?", unlike the URL that is
        // returned.
        String signature = SecurityLib.EncryptToMD5(ApiUtil.GIF_API_URL + baseUrl + query).toUpperCase();

        return baseUrl + "?" + query + "&signature=" + signature;
    }
    
    private static String buildSignedSearchUrl(String baseUrl, int page, String keyword)
    {
        // The keyword is URL-encoded before it goes into the query and is signed in that form;
        // changing it after signing breaks the signature.
        String encodedKeyword;
        try {
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // Page 3 with keyword "cat dog" gives p=3&q=cat+dog in both the signed text and the URL.
        String query = "app_id=YOUR_GIF_APP_ID&p=" + page + "&q="+encodedKeyword+"&size=20&ssl_res=true&timestamp=" + System.currentTimeMillis();

        String signature = SecurityLib.EncryptToMD5(ApiUtil.GIF_API_URL + baseUrl + query).toUpperCase();

        return baseUrl + "?" + query + "&signature=" + signature;
    }
}
