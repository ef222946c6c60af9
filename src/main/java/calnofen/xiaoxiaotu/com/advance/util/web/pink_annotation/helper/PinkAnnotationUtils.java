/*
 * String helpers that fill URL templates. getParameterNames collects each {name} placeholder, and
 * both setParameters overloads use that list to substitute values: one calls a matching getter on
 * an object, the other looks the name up in a map. addQueryString appends key=value pairs to the
 * URL. The methods keep no state and return new strings rather than changing their input.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.helper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Annotation 工具类
 */

public class PinkAnnotationUtils {


	/**
	 * 如果是""则取""
	 *
	 * @param s
	 * @return
	 */
	public static String getValidString(String s) {
		return "".equals(s) ? "" : s;
	}

	/**
	 * 获得url中的占位符的参数
	 *
	 * @param url {}格式
	 * @return
	 */
	public static List<String> getParameterNames(String url) {
		// Example: "/user/{id}/post/{page}" yields ["id", "page"]; an unclosed "{" ends the scan.
		List<String> list = new ArrayList<>();

		int s = 0;
		int e = 0;
		while (s >= 0 && e >= 0) {
			s = url.indexOf('{', s);
			if (s < 0) {
				break;
			}

			e = url.indexOf('}', s);

			if (e < 0) {
				break;
			}

			// The text between "{" and the next "}" is taken as is, so "{a{b}" gives "a{b".
			list.add(url.substring(s + 1, e));

			// continue searching after the closing brace
			s = e;
		}

		return list;
	}

	/**
	 * url  arg格式
	 *
	 * @param url
	 * @param prItem
	 * @return java.lang.String
	 */
	public static String setParameters(String url, Object prItem) {
		if (null == prItem) return url;
		List<String> list = PinkAnnotationUtils.getParameterNames(url);
		if (list.isEmpty()) return url;

		Class<?> itemClass = prItem.getClass();
		for (String p : list) {
			char[] ch = p.toCharArray();
			// Placeholder "id" becomes the getter name "getId". replace then swaps every "{id}" in
			// the URL, and a null getter result removes the placeholder.
			ch[0] = Character.toUpperCase(ch[0]);
			String getM = "get" + new String(ch);
			try {
				Method getMethod = itemClass.getMethod(getM);
				Object arg = getMethod.invoke(prItem);

				if (null == arg) {
					url = url.replace("{" + p + "}", "");
				} else {
					url = url.replace("{" + p + "}", arg.toString());
				}
			} catch (NoSuchMethodException e) {
				// no getter for this placeholder: leave it as is
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return url;
	}

	/**
	 * url  arg格式
	 *
	 * @param url
	 * @param map
	 * @return java.lang.String
	 */
	public static String setParameters(String url, Map<String, Object> map) {
		if (null == map || map.isEmpty()) return url;

		List<String> list = PinkAnnotationUtils.getParameterNames(url);
		if (list.isEmpty()) return url;

		for (String p : list) {
			// Names absent from the map keep their braces, and a key mapped to null removes the
			// placeholder.
			if (map.containsKey(p)) {
				Object arg = map.get(p);
				if (null == arg) {
					url = url.replace("{" + p + "}", "");
				} else {
					url = url.replace("{" + p + "}", arg.toString());
				}
			}
		}

		return url;
	}

	/**
	 * 添加queryString参数
	 *
	 * @param url
	 * @param map
	 * @return java.lang.String
	 */
	public static String addQueryString(String url, Map<String, Object> map) {
		if (null == map || map.isEmpty()) return url;
		Set<Map.Entry<String, Object>> set = map.entrySet();
		for (Map.Entry<String, Object> item : set) {
			String key = item.getKey();
			String arg = item.getValue().toString();

			// The first pair adds "?" and later ones add "&": "/a" with x=1 and y=2 gives
			// "/a?x=1&y=2", in the map's iteration order.
			if (url.indexOf('?') < 0) {
				url += ("?" + key + "=" + arg);
			} else {
				url += ("&" + key + "=" + arg);
			}
		}

		return url;
	}
}
