package com.ixdetec.baseframe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.valnezo.sdk.codec.tripledes.TripleDesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad session: a token with its session id and temporary ad gif flag.
 */
public class AdSession {
	/**
	 * Each write helper here opens the named file in private mode, edits it and calls commit,
	 * which finishes the write before returning instead of applying it in the background.
	 */
	public static void putStringPref(Context context, String prefName, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void putLongPref(Context context, String prefName, String key, long value) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	/**
	 * Returns null when the key is absent; getStringPrefOrDefault takes another fallback.
	 */
	public static String getStringPref(Context context, String prefName, String key) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return pref.getString(key, null);
	}
	
	public static String getStringPrefOrDefault(Context context, String prefName, String key, String defValue) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return pref.getString(key, defValue);
	}

	/**
	 * 根据保存的key列表，移除之.
	 * 
	 * @param context
	 * @param prefName
	 * @param prefKeys
	 */
	public static void removePrefs(Context context, String prefName, List<String> prefKeys) {
		// All removals share one editor, so a single commit writes them together.
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		for (int i = 0; i < prefKeys.size(); i++) {
			editor.remove(prefKeys.get(i));
		}
		editor.commit();
	}

	/**
	 * Clear shared preferences
	 */
	public static void clearPrefs(Context context, String prefName) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * 用于存放序列化之后的对象，区别于一般的key-value保存，对象会被序列化为十六进制字符串保存，取出来反序列化即可直接获取保存的对象
	 * @param context
	 * @param prefName
	 * @param key
	 * @param obj 需要保存的对象，要求实现java.io.Serializable接口
	 */
	public static void putObject(Context context, String prefName, String key, Object obj) {
		// obj must be Serializable, or writeObject throws NotSerializableException, an
		// IOException, which is logged and nothing is stored.
		try {
			SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// Each byte becomes two uppercase hex characters, so the stored string is twice the
			// serialized length; getObject reverses this.
			String xml = bytesToHex(baos.toByteArray());
			edit.putString(key, xml);
			edit.commit();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("", "保存obj失败");
		}
	}
	
	/**
	 * Null input gives null and an empty array gives an empty string.
	 */
	private static String bytesToHex(byte[] bytes) {  
	    if (bytes == null) return null;  
	    else if (bytes.length == 0) return "";  
	    else {  
	        StringBuffer sb = new StringBuffer(bytes.length);  
	        String sTemp;  
	        for (int i = 0; i < bytes.length; i++) {  
	            // Masking with 0xFF maps the signed byte into 0..255, e.g. byte -1 gives ff, while
	            // values below 16, such as 10 giving a, get a leading 0 to become 0A.
	            sTemp = Integer.toHexString(0xFF & bytes[i]);  
	            if (sTemp.length() < 2)  
	                sb.append(0);  
	            sb.append(sTemp.toUpperCase());
	        }  
	        return sb.toString();  
	    }  
	}
	
	public static Object getObject(Context context, String prefName, String key) {
		Object obj = null ;  
		try {  
			SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			// A missing key or empty value leaves obj null and skips decoding.
			if(pref.contains(key)){
				String value = pref.getString(key, "");  
				if (!TextUtils.isEmpty(value)){
					// Upper-casing lets lowercase hex decode as well, and trim drops whitespace
					// before the even-length check.
					value = value.toUpperCase().trim();
					byte[] buffer = null;
				    int length = value.length();  
				    int offset = 0;
				    if (length % 2 != 0) {  
				        buffer = null;
				    } else {
				    	buffer = new byte[length / 2]; 
					    char hc, lc;  
					    int highValue, lowValue;  
					    // Each pass reads two characters, e.g. "4F" gives high 4<<4 = 64 and low
					    // 15, storing byte 79 at index (2-2)/2 = 0.
					    while (offset < length) {  
					        hc = value.charAt(offset++);  
					        if (hc >= '0' && hc <= '9') {  
					            highValue = (hc - '0') << 4;  
					        } else if (hc >= 'A' && hc <= 'F') {  
					            highValue = (hc - 'A' + 10) << 4;  
					        } else {  
					        	buffer = null;
					            break;  
					        }  
					        lc = value.charAt(offset++);  
					        if (lc >= '0' && lc <= '9') {  
					            lowValue = lc - '0';  
					        } else if (lc >= 'A' && lc <= 'F') {  
					            lowValue = lc - 'A' + 10;  
					        } else {  
					        	buffer = null;
					            break;  
					        }  
					        buffer[(offset - 2) / 2] = (byte) (highValue + lowValue);
					    }
				    }
				    ByteArrayInputStream bais = new ByteArrayInputStream(buffer);  
					ObjectInputStream ois = new ObjectInputStream(bais);
					// Stream, I/O and class-lookup failures below are printed and leave the result
					// null.
					obj = ois.readObject();  
				}
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace(); 
		} catch (IOException e) {
			e.printStackTrace();  
		} catch (ClassNotFoundException e) {
			e.printStackTrace();  
		}
		return obj;
	}
	
	/**
	 * Set once in the constructor and returned as they are by the getters.
	 */
	private final String token;
    private final String sessionId;
    private final boolean tmpAdGif;
    
    public AdSession(String token, String sessionId, boolean tmpAdGif) {
        this.token = token;
        this.sessionId = sessionId;
        this.tmpAdGif = tmpAdGif;
    }

    /**
     * Parse a request session into an AdSession object.
     */
    public static AdSession parseSession(String session) {
    	// If started with "http", it's a legacy token.
    	if (session.startsWith("http://") || session.startsWith("https://")) {
    		// URL tokens carry no session data, so a fixed placeholder id and a false flag fill
    		// the other fields.
    		return new AdSession(session, "legacy session id", false);
    	} else {
			// Total string: HEX(3longTokenLength) + longToken + jsonSession
            try {
            	String tokenWithSessionId = TripleDesUtil.decrypt(session);
                // The first three characters give the token length in hex, e.g. "00A" means 10, so
                // the token is characters 3 to 12 and the JSON starts at 13.
                int tokenLen = Integer.parseInt(tokenWithSessionId.substring(0, 3), 16);
                String longToken = tokenWithSessionId.substring(3, 3 + tokenLen);
                JSONObject jsonObject = new JSONObject(tokenWithSessionId.substring(3 + tokenLen));
                // getString and getInt throw if either key is missing; any nonzero is_tmp_adgif
                // counts as true.
                return new AdSession(longToken, jsonObject.getString("session_id"), jsonObject.getInt("is_tmp_adgif") != 0);
            } catch (Exception e) {
                e.printStackTrace();
                // A decryption error, a short or non-hex prefix or bad JSON all end here, so
                // callers must check for null.
                return null;
            }
    	}
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isTmpAdGif() {
        return tmpAdGif;
    }

    /**
     * Only the session id and flag go into the JSON; encode puts the token ahead of it.
     */
    private JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session_id", sessionId);
            jsonObject.put("is_tmp_adgif", tmpAdGif ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String encode() {
        try {
        	// %03X writes the token length as three uppercase hex digits, e.g. 26 gives 01A; since
        	// parseSession reads exactly three digits, tokens must stay within 4095 (FFF)
        	// characters. A null token or encryption error returns null.
        	return TripleDesUtil.encrypt(String.format(Locale.ENGLISH, "%03X%s%s", token.length(), token, this.toJsonObject()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
