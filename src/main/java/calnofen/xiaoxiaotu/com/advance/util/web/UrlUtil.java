/*
 * Builds and inspects link strings through static helpers that share nothing but the constants
 * below. Avatar links come from a digest of the user id, and image links may gain a format suffix.
 * Relative paths get a base prefixed, and the rest read a link's scheme, host, path or gif type.
 * Every helper that takes a string maps empty input to an empty string or false.
 */
package calnofen.xiaoxiaotu.com.advance.util.web;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtSecurity;

public class UrlUtil {
	public static final String APP_LOGO_URL = "http://img.appsite.example/4D/AF/54/Image/C496B599-A6CE-F6B5-E55A-5BD1399EAD97.png";
	public static final String ATTACHMENT_URL = "http://img.appsite.example";
	public static final String ATTACHMENT_URL2 = "http://media.appsite.example";
	public static final String ATTACHMENT_URL_HTTPS = "https://img.appsite.example";
	public static final String IMG_URL = "http://icon.appsite.example";
	public static final String ATTACHMENT_1024 = "!mw1024";
	public static final String ATTACHMENT_WEBP = "!/format/webp";
	public static final String ATTACHMENT_THUMBNAIL = "!default";
	public static final String ATTACHMENT_ICON_TAG = "!icon";
	public static final String FEED_BACK = "http://d.appsite.example/web/act/feedback/index.html";
	public static final String BACK_AND_RECOVERY = "http://d.appsite.example/web/act/feedback/back.html";
	public static final String SERVER_ATTACHMENT_URL = "http://d.appsite.example";
	public static final String HTTP_URL = "http";
	public static final String PINKSNS_URL = "pinksns";
	public static final String URI_SCHEME_FILE = "file";

	public static final String adIp = "http://app.mall.appsite.example/status.php";

	/**
	 * 获取头像地址，目录由uid的MD5末六位分三级组成
	 */
	public static String GetPortraitPath(int uid) {
		String rtn = "";
		String uidStr = uid + "";
		// The digest of the decimal uid supplies three directory levels; it must be at least six
		// characters long or the substrings below throw.
		String uidMd5 = XxtSecurity.EncryptToMD5(uidStr);
		int len = uidMd5.length();
		rtn = rtn + File.separator
				+ uidMd5.substring(len - 6, len - 4) + File.separator;
		rtn = rtn + uidMd5.substring(len - 4, len - 2) + File.separator;
		rtn = rtn + uidMd5.substring(len - 2, len) + File.separator;
		rtn = rtn + uid + File.separator;
		// For a digest ending in "abcdef" and uid 123, with "/" as separator, the result is
		// IMG_URL + "/ab/cd/ef/123/123.png!icon".
		rtn = IMG_URL + rtn + uid + ".png" + ATTACHMENT_ICON_TAG;
		return rtn;
	}

	/**
	 * 将url转换为支持webp的转换后的url
	 */
	public static String getWebpUrl(String urlBack) {
		String end = ATTACHMENT_WEBP;
		String url = "";
		if (ActivityLib.isEmpty(urlBack)) {
			url = "";
		} else {
			// Links ending in lowercase "gif" stay as they are, and only other links starting with
			// ATTACHMENT_URL get the suffix, so ".../a.jpg" becomes ".../a.jpg!/format/webp"
			// exactly once.
			if (urlBack.endsWith("gif")) {
				url = urlBack;
			} else if (urlBack.startsWith(ATTACHMENT_URL)) {
				if (urlBack.endsWith(end)) {
					url = urlBack;
				} else {
					url = urlBack + end;
				}
			} else {
				url = urlBack;
			}
		}
		return url;
	}

	public static String getUrl(String url_before, String addUrl_before) {
		String url = "";
		if (ActivityLib.isEmpty(url_before)) {
			url = "";
		} else {
			String addUrl = addUrl_before;
			// The "http" prefix also covers https links, and local "/storage/" paths are kept too.
			// Anything else counts as relative, so "a/b.png" with base "X/" gives "X/a/b.png".
			if (url_before.startsWith("http")
					|| url_before.startsWith("/storage/")) {
				url = url_before;
			} else {
				url = addUrl + url_before;
			}
		}
		return url;
	}

	public static String getUrlType(String url) {
		String type = "";
		if (ActivityLib.isEmpty(url)) {
			type = "";
		} else {
			// Only the text before the first colon is compared, exactly and case-sensitively, so
			// "https:..." or "HTTP:..." give an empty type.
			String hs[] = url.split(":");
			if (PINKSNS_URL.equals(hs[0])) {
				type = PINKSNS_URL;
			} else if (HTTP_URL.equals(hs[0])) {
				type = HTTP_URL;
			}
		}
		return type;
	}

	/**
	 * 获取链接中的host
	 */
	public static String getUrlHost(String urls) {
		String host = "";
		if (ActivityLib.isEmpty(urls)) {
			host = "";
		} else {
			try {
				URL url = new URL(urls);
				host = url.getHost();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return host;
	}

	/**
	 * 获取链接中的file
	 */
	public static String getUrlFile(String urls) {
		String file = "";
		if (ActivityLib.isEmpty(urls)) {
			file = "";
		} else {
			try {
				URL url = new URL(urls);
				// getFile returns the path together with any query, so path /p with query q=1
				// gives "/p?q=1". Here and in getUrlHost a malformed link only prints a stack
				// trace and leaves "".
				file = url.getFile();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	public static boolean isGif(String urlStr){
		// Only the exact suffixes ".gif" and ".GIF" count; mixed case such as ".Gif" gives false.
		if(!ActivityLib.isEmpty(urlStr) && (urlStr.endsWith(".gif") || urlStr.endsWith(".GIF"))){
			return true ;
		}
		return false ;
	}
}
