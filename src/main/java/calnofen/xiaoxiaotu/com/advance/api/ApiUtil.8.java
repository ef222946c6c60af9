package calnofen.xiaoxiaotu.com.advance.api;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.calvovel.userbehaviorsdk.util.DeviceUuidFactory;
import org.json.JSONException;
import org.json.JSONObject;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.DeviceUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;
import calnofen.xiaoxiaotu.com.advance.util.web.UriUtils;

@SuppressLint("DefaultLocale")
public class ApiUtil {

	public static final MediaType JSON_2 = MediaType
			.parse("application/json;charset=utf-8");
	private static final String selfFfTokenKey = "self_ff_token";


	private static final int[] TOKEN_ORDER_6;

	public static RequestBody shieldUser(int shieldUid) {
		JSONObject jo = new JSONObject();
		int uid = MyPeopleNode.getPeopleNode().getUid();
		try {
			jo.put("action", "shieldUser");
			jo.put("shieldUid", shieldUid);
			jo.put("uid", uid);
		} catch (Exception e) {
		}

		// The request is routed under "vip", with the caller's own uid passed both in the body and
		// as the routing uid.
		return ApiUtil.requestParam1("vip", uid, jo);

	}


	public static RequestBody getGiftList() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "giftList");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The current user's uid is read again here rather than reused, so the body and routing
		// uid could differ only if the session user changes between the two calls.
		return requestParam1("gift", MyPeopleNode.getPeopleNode().getUid(), jo);
	}

	public static RequestBody getMineJewel() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "jewel");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("gift", MyPeopleNode.getPeopleNode().getUid(), jo);
	}


	public static RequestBody giveGift(int touid, int giftId, int giftCount) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "giveGift");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("to_uid", touid);
			jo.put("gift_id", giftId);
			jo.put("gift_num", giftCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("gift", MyPeopleNode.getPeopleNode().getUid(), jo);
	}


	public static RequestBody getUserReceivedGift(int uid, int id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "userReceivedGift");
			jo.put("uid", uid);
			jo.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The uid in the body is the user being viewed, while the routing uid is always the
		// current user.
		return requestParam1("gift", MyPeopleNode.getPeopleNode().getUid(), jo);
	}


	public static RequestBody getUploadLog(String logpath) {
		JSONObject jo = new JSONObject();
		String clientDesc = HardwareUtil.GetDeviceName() + " " + HardwareUtil.getClientOsVer()
				+ " " + AppUtils.getVersionName(FApplication.appContext);
		try {
			jo.put("action", "clientLog");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("logpath", logpath);
			jo.put("client", clientDesc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("guest", MyPeopleNode.getPeopleNode()
				.getUid(), jo);
	}

	public static RequestBody getAnnounceList(int id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "getAnnounceList");
			jo.put("id", id);
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
		} catch (Exception e) {
		}
		// Here the action name itself is used as the route, with routing uid 0.
		return requestParam1("getAnnounceList", 0, jo);
	}


	public static RequestBody getDuiBaShareUrl(String originUrl, String shareUrl) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "getDuiBaShareUrl");
			jo.put("url", originUrl);
			jo.put("share_url", shareUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("guest", 0, jo);
	}

	public static ArrayList<RequestParameter> modifyUserInfoUserInfo(int uid,
																	 String backgroud) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uid", uid);
			jo.put("backgroud", backgroud);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike most builders this one returns a parameter list for modifyUserInfo, and the JSON
		// has no action key.
		return requestParam("modifyUserInfo", uid, jo.toString());
	}

	/**
	 * 链接无查询参数或带 signature=1 时，追加公共参数并重新签名
	 *
	 * @param url
	 * @return
	 */
	public static String getSignParam(String url) {
		// An empty or null url returns "", not null.
		String rurl = "";

		if (TextUtils.isEmpty(url)) {
		} else {
			// A url without '?' is returned unchanged, so the common parameters and the signature
			// are added only when a query separator is present.
			if (url.contains("?")) {
				Uri uri = Uri.parse(url);
				String encodeQuery = uri.getEncodedQuery();
				String fragment = uri.getFragment();

				Map<String, Object> querysMap = new HashMap<String, Object>();

				String token = getSelfToken();

				// The path is cut at the first '?' of the trimmed url; any fragment is taken from
				// the parsed Uri instead and added back at the end.
				String realUrl = url.trim();
				UriUtils streUtil = new UriUtils(encodeQuery);
				String blog = realUrl.split("\\?")[0];
				String key, value;
				boolean needSignParam = true;

				// A url ending in a bare '?' has an empty query, so needSignParam stays true and
				// the url is signed with only the common parameters.
				if (!TextUtils.isEmpty(encodeQuery)) {
					needSignParam = false;
					Set<String> querys = streUtil
							.getQueryParameterNameNews(encodeQuery);

					for (String item : querys) {
						value = streUtil.getQueryParameterNew(encodeQuery, item);
						querysMap.put(item, value);

						// An existing query is re-signed only when it carries signature=1;
						// otherwise its parameters are copied back as they are. value is assumed
						// non-null for every name returned.
						if ("signature".equals(item) && value.equals("1")) {
							needSignParam = true;
						}
					}
				}

				if (needSignParam) {
					// Query parameters with the same names as the common ones are overwritten
					// here, so the signed values always come from the device and session.
					querysMap.put("uid", MyPeopleNode.getPeopleNode().getUid() + "");
					int timestamp = (int) (System.currentTimeMillis() / 1000);
					querysMap.put("timestamp", timestamp + "");
					// expires is timestamp + 86400, one day later in seconds; e.g. timestamp 1000
					// gives expires 87400.
					querysMap.put("expires", (timestamp + 86400) + "");// 参数中timestamp过期时间（1天）
					// The signature=1 marker is removed before signing so it is not part of the
					// signed input; the computed signature is put back after signing.
					querysMap.remove("signature");
					querysMap.put("platform", "CalnoFen");
					querysMap.put("product", "calnofen");
					querysMap.put("product_version",
							AppUtils.getVersionName(FApplication.appContext));
					querysMap.put("os", "android");
					querysMap.put("os_version", Build.VERSION.RELEASE);
					querysMap.put("screen",
							ScreenUtils.getScreenWidthAndHeight(FApplication.appContext));
					querysMap.put("device",
							HardwareUtil.getSoleClientUUID(FApplication.appContext));
					querysMap.put("channel",
							HardwareUtil.getUmengChannel(FApplication.appContext));
					// The map passed here must hold exactly the parameters that are sent, since
					// the server presumably recomputes the digest over them.
					String sign = getSignature("GET", querysMap, token, blog);
					querysMap.put("signature", sign);
				}

				// Values from the map are appended without encoding: query values keep the form
				// UriUtils returned, and common values such as the version name or device name go
				// out raw.
				StringBuilder sb = new StringBuilder(blog + "?");
				for (Map.Entry<String, Object> vo : querysMap.entrySet()) {
					key = vo.getKey();
					value = String.valueOf(vo.getValue());

					sb.append(key + "=" + value + "&");
				}

				if (TextUtils.isEmpty(fragment)) {
					// Drops the trailing '&'. needSignParam or a non-empty query always leaves at
					// least one entry, so lastIndexOf never returns -1 here.
					rurl = sb.substring(0, sb.lastIndexOf("&"));
				} else {
					rurl = sb.substring(0, sb.lastIndexOf("&")) + "#"
							+ fragment;
				}

			} else {
				rurl = url;
			}
		}
		return rurl;
	}

	public static String getSignature(String method,
									  Map<String, Object> params, String token, String blog) {
		// Builds the string to sign as method + path, then every param in sorted key order as
		// key=value with no separator, then the token. Example: GET, "/a", {b=2, a=1}, token "t"
		// gives "GET/aa=1b=2t".
		StringBuilder sb = new StringBuilder();
		sb.append(method).append(blog);
		Object[] keysAndValues = params.keySet().toArray();
		// Keys are sorted so the signature does not depend on HashMap iteration order; both sides
		// must concatenate params in the same order.
		Arrays.sort(keysAndValues);
		Object value;
		for (Object o : keysAndValues) {
			value = params.get(o);
			sb.append(o).append('=').append(value);
		}
		sb.append(token);

		// The whole concatenated string is URL-encoded before hashing, so the digest is taken over
		// the encoded form, not the raw values.
		String encodeString = urlEncode(sb.toString());
		if (encodeString != null) {
			// URLEncoder leaves '*' unencoded; it is forced to %2A so the encoded text matches an
			// encoder that escapes '*'.
			encodeString = encodeString.replaceAll("\\*", "%2A");
		}

		return SecurityLib.EncryptToMD5(encodeString);
	}

	public static String urlEncode(String s) {
		String rs = "";

		try {
			// Empty or null input returns "" without calling the encoder.
			if (TextUtils.isEmpty(s)) {
			} else {
				rs = URLEncoder.encode(s, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			// Fallback to the platform-default encoding, used only if UTF-8 is reported as
			// unsupported.
			rs = URLEncoder.encode(s);
		}

		return rs;
	}

	/**
	 * 设置我的标签
	 *
	 * @return
	 */
	public static RequestBody setMyTags(String tags) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "modifyUserTag");
			jo.put("tags", tags);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("user", 0, jo);
	}

	/**
	 * 获取标签列表
	 *
	 * @return
	 */
	public static RequestBody getTagList() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "getAllTags");
		} catch (Exception e) {
		}
		return requestParam1("user", 0, jo);
	}

	/**
	 * 根据标签搜索用户列表
	 *
	 * @param tag 标签
	 * @param id
	 * @return
	 */
	public static RequestBody getInterestedUserList(String tag, int id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "searchUserByTag");
			jo.put("tag", tag);
			jo.put("id", id);
		} catch (Exception e) {
		}
		return requestParam1("user", 0, jo);
	}

	/**
	 * 重置未读消息数
	 *
	 * @param uid
	 * @param mUid
	 * @return
	 */
	public static RequestBody resetUnReadNum(int uid, int mUid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "resetUnReadNum");
			jo.put("mUid", mUid);
			jo.put("uid", uid);
		} catch (Exception e) {
		}
		return requestParam1("imSupport", 0, jo);
	}


	public static RequestBody getScheduleBody(int uid, int bodyId) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "curriculaShare");
			jo.put("uid", uid);
			jo.put("bodyId", bodyId);
		} catch (Exception e) {
		}
		return requestParam1("common", 0, jo);
	}


	public static RequestBody getScheduleData(String shortCode) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "shorturlGetCurricula");
			jo.put("shortcode", shortCode);
		} catch (Exception e) {
		}
		return requestParam1("common", 0, jo);
	}

	/**
	 * 获取桌面装饰列表
	 *
	 * @param id
	 * @return
	 */
	public static RequestBody getDeskShopList(int id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "getDeskList");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("shop", 0, jo);
	}


	public static RequestBody getDeskShopGuestList(int id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "getDeskList");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("guest", 0, jo);
	}


	/**
	 * 获取已兑换桌面装饰列表
	 *
	 * @param id
	 * @return
	 */
	public static RequestBody getMyDeskShopList(int id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "getMyDeskList");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("shop", 0, jo);
	}


	/**
	 * 购买桌面装饰
	 * @param id
	 * @return
	 */
	public static RequestBody getBuyDeskSkin(int id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "buyDesk");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("shop", 0, jo);
	}

	/**
	 * 检查是否已经发了某种类型的记录证
	 *
	 * @return
	 */
	public static RequestBody getRecordCardStatus(String type) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "recordCardStatus");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("record", MyPeopleNode.getPeopleNode()
				.getUid(), jo);
	}


	/**
	 * 记录证推送
	 * @param type
	 * @param node 当前位置信息
	 * @return
	 */
	public static RequestBody recordCard(String type,GeoNode node) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "recordCard");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("type", type);
			if (node!=null) {
				jo.put("geo",node.toJsonObject());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("record", MyPeopleNode.getPeopleNode()
				.getUid(), jo);
	}


	/**
	 * 记录证信息提交
	 * @param type
	 * @return
	 */
	public static RequestBody recordCardInfo(String type) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "recordCardInfo");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("record", MyPeopleNode.getPeopleNode()
				.getUid(), jo);
	}

	/**
	 * 弹幕样式列表
	 *
	 * @return
	 */
	public static RequestBody barrageStyleList() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "barrageStyleList");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("record", MyPeopleNode.getPeopleNode()
				.getUid(), jo);
	}

	/**
	 * 发弹幕
	 *
	 * @param bid
	 * @param content
	 * @param type
	 * @param node
	 * @return
	 */
	public static RequestBody postBarrage(int bid, String content,
										  String type, GeoNode node) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "postBarrage");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("type", type);
			jo.put("bid", bid);
			jo.put("content", content);
			if(node!=null){
				jo.put("geo", node.toJsonObject());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("record", MyPeopleNode.getPeopleNode().getUid(), jo);
	}

	/**
	 * 弹幕列表
	 * @param id
	 * @param type
	 * @return
	 */
	public static RequestBody barrageList(int id, String type) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "barrageList");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("type", type);
			jo.put("id", id);
			// The page size is fixed at 20; id works as the paging cursor.
			jo.put("length", 20);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("record", MyPeopleNode.getPeopleNode().getUid(), jo);
	}

	/**
	 * 获取记录证列表
	 *
	 * @param id
	 * @return
	 */
	public static RequestBody recordList(int id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "recordList");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("id", id);
			jo.put("length", 20);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("record", MyPeopleNode.getPeopleNode().getUid(), jo);
	}

	/**
	 * 获取星座运势
	 */
	public static RequestBody getAstrology() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body has no action key; the route name selects the call.
		return requestParam1("getAstrology", MyPeopleNode.getPeopleNode()
				.getUid(), jo);
	}

	/**
	 * 弹幕兑换
	 *
	 * @return
	 */
	public static RequestBody buyBarrageStyle(int bid, int user_coupon_id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "buyBarrageStyle");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("bid", bid);
			// -1 means no coupon, and user_coupon_id is omitted from the body.
			if (user_coupon_id != -1) {
				jo.put("user_coupon_id", user_coupon_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("record", MyPeopleNode.getPeopleNode().getUid(), jo);
	}

	public static RequestBody getKuangYiInfos(String ip, String type) {
			// time is sent in milliseconds, and the token is MD5 of the fixed token string with
			// those milliseconds appended, so the two must use the same value.
			long unixTime = System.currentTimeMillis();
			String token = "YOUR_KUANGYI_TOKEN";
			String tk = token + unixTime;
			String tken = SecurityLib.EncryptToMD5(tk);

			JSONObject jo = new JSONObject();
				try {
					jo.put("version", "2.0");
					jo.put("time", unixTime+"");
					jo.put("token", tken);
					jo.put("reqid", HardwareUtil.getUUID());
					jo.put("appid", "YOUR_KUANGYI_APP_ID");

					// type is dereferenced, so null throws. An unknown type sends the request with
					// no adspotid.
					if (type.equals("follow")) {
						jo.put("adspotid", "10000352");
						Log.d("ApiUtil",  "getKuangYiInfos: FO");
					}else if(type.equals("hot")) {
						jo.put("adspotid", "10000362");
					}else if(type.equals("new")) {
						jo.put("adspotid", "10000363");
					}else if(type.equals("banner")) {
						jo.put("adspotid", "10000350");
					}

					jo.put("impsize", 1);
					jo.put("ip", ip);
					jo.put("ua", getUA(FApplication.appContext));
					jo.put("sw", DeviceUtils.getScreenWidth(FApplication.appContext));
					jo.put("sh", DeviceUtils.getScreenHeight(FApplication.appContext));
					jo.put("make", Build.BRAND);
					jo.put("model", Build.MODEL);
					// os is a numeric code here, not the "android" string used elsewhere.
					jo.put("os", 2);
					jo.put("osv", Build.VERSION.RELEASE);
					jo.put("imei", HardwareUtil.getIMEI(FApplication.appContext)+"");
					jo.put("mac", HardwareUtil.getMACAddress(FApplication.appContext));
					jo.put("androidid", HardwareUtil.getAndroidId(FApplication.appContext));
					jo.put("carrier", HardwareUtil.getSnmiIMSI(FApplication.appContext));
					String netType = NetUtils.getNetworkType(FApplication.appContext);
					// Network types map to numeric codes, with 0 for anything not listed; netType
					// must not be null.
					if(netType.equals("wifi")){
						jo.put("network", 1);
					}else if(netType.equals("iden")){
						jo.put("network", 2);
					}else if(netType.equals("hspa+")){
						jo.put("network", 3);
					}else if(netType.equals("lte")){
						jo.put("network", 4);
					}else{
						jo.put("network", 0);
					}
					if(DeviceUtils.isTablet(FApplication.appContext)){
						jo.put("devicetype", 1);
					}else {
						jo.put("devicetype", 0);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			// This body is plain JSON with no requestParam1 wrapping or signing.
			RequestBody rb = RequestBody.create(JSON_2, jo.toString());
			return rb;
	}

	public static RequestBody getPnikInfos(String type) {
		long unixTime = System.currentTimeMillis();

		JSONObject jo = new JSONObject();
		try {
			jo.put("ver", "1.0.0");
			jo.put("appid", "YOUR_PINK_AD_APP_ID");
			jo.put("appver", AppUtils.getVersionName(FApplication.appContext));
			jo.put("os", "android");
			jo.put("osver", Build.VERSION.RELEASE);
			jo.put("androidid", HardwareUtil.getAndroidId(FApplication.appContext));
			jo.put("imei", HardwareUtil.getIMEI(FApplication.appContext) + "");
			jo.put("mac", HardwareUtil.getMACAddress(FApplication.appContext));
			// Known ad positions map to fixed adlid names; any other type, including the local_*
			// ones, is sent as itself.
			if (type.equals(EnumConst.AdPosition.TL_FO.getCode())) {
				jo.put("adlid", "follow");
			}else if (type.equals(EnumConst.AdPosition.TL_HOT.getCode())) {
				jo.put("adlid", "hot");
			}else if (type.equals(EnumConst.AdPosition.TL_NEW.getCode())) {
				jo.put("adlid", "new");
			}else if (type.equals(EnumConst.AdPosition.TL_BAN.getCode())) {
				jo.put("adlid", "banner");

			}else if (type.equals(EnumConst.AdPosition.DIARY.getCode())) {
				jo.put("adlid", "diary");
			}else if (type.equals(EnumConst.AdPosition.TL_COMMENT.getCode())) {
				jo.put("adlid", "comment");
			}else if (type.equals(EnumConst.AdPosition.WELCOME.getCode())) {
				jo.put("adlid", "boot");
			}else if (type.equals(EnumConst.AdPosition.WELCOME_RESUME.getCode())) {
				jo.put("adlid", "welcome_resume");
			}else if(type.equals("local_diary_saved")){
				jo.put("adlid", "local_diary_saved");
			}else if(type.equals("local_planner_saved")){
				jo.put("adlid", "local_planner_saved");
			}else if(type.equals("local_note_banner")){
				jo.put("adlid", "local_note_banner");
			}else if(type.equals("local_secret_topbar")){
				jo.put("adlid", "local_secret_topbar");
			}else {
				jo.put("adlid", type);
			}

			jo.put("appname", "粉粉日记");
			jo.put("apppackagename", "pink.fenfenriji.com");
			// The imsi field is filled with the IMEI value.
			jo.put("imsi", HardwareUtil.getIMEI(FApplication.appContext)+"");

			String netType = NetUtils.getNetworkType(FApplication.appContext);
			if(netType.equals("wifi")){
				jo.put("network", "wifi");
			}else if(netType.equals("iden")){
				jo.put("network", "2G");
			}else if(netType.equals("hspa+")){
				jo.put("network", "3G");
			}else if(netType.equals("lte")){
				jo.put("network", "4G");
			}else{
				// An unmatched network type sends an empty string rather than a code.
				jo.put("network", "");
			}
			jo.put("time", unixTime);
			jo.put("screenwidth", DeviceUtils.getScreenWidth(FApplication.appContext));
			jo.put("screenheight", DeviceUtils.getScreenHeight(FApplication.appContext));
			jo.put("manufacturer", Build.MANUFACTURER);
			jo.put("brand", Build.BRAND);
			jo.put("model", Build.MODEL);
			jo.put("uuid", DeviceUuidFactory.getUUID(FApplication.appContext));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody rb = RequestBody.create(JSON_2, jo.toString());
		return rb;
	}



	/**
	 *   发送视频播放量给服务器
	 * */
	public static RequestBody getVideoPlay(int bodyId){
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "videoPlay");
			jo.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jo.put("bodyId",bodyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestParam1("diary", 0, jo);
	}

	/**
	 * 发送UUID到后台，请求获取当前用户权限
	 * @param uid
	 * @return
	 */
	public static RequestBody getServerRole(int uid){
		JSONObject jo = new JSONObject();
		try {
			jo.put("action", "getUserRole");
			jo.put("uid", uid);
			jo.put("uuid", DeviceUuidFactory.getUUID(FApplication.appContext));
		} catch (Exception e) {
			e.printStackTrace();
		}

        // This is the only builder here that uses the requestParam1 overload without a uid.
        return requestParam1("guest", jo);
	}
}
