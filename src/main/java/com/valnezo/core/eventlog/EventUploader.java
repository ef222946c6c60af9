/*
 * Singleton queue that stores events through EventLogStore and uploads them in batches, one JSON
 * POST per batch. uploadItems reads up to 200 queued events and groups them under the app id and
 * open id of the first event. It signs the request with the configured key and passes the cursor,
 * batch and ticket to UploadCallback, which commits the read and clears the ticket. initialize
 * must run before any item is saved or uploaded, because store is null until then.
 */
package com.valnezo.core.eventlog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valnezo.executor.ResultCallback;
import com.valnezo.api.ValnezoClient;
import com.valnezo.core.api.request.RequestExecutor;
import com.valnezo.core.api.request.ResponseParser;
import com.valnezo.sdk.codec.gif.GifUtil;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventUploader extends AsyncQueue<GifUtil,
		EventUploader.UploadConfig> {
	
	public static final EventUploader instance = new EventUploader();
	
	public static final class UploadConfig {
		public final String appId;
		public final String appKey;
		
		public UploadConfig(String appId, String appKey) {
			this.appId = appId;
			this.appKey = appKey;
		}
	}
	
	private EventLogStore store;
	
	public final void initialize(Context context) {
		store = new EventLogStore(context);
	}
	
	@Override
	public final void persistItem(Object obj) {
		store.append((GifUtil) obj);
	}
	
	@Override
	protected final int getPendingCount() {
		return store.getPendingCount();
	}
	
	@Override
	protected final void uploadItems(Object config, UploadTicket ticket) {
		UploadConfig cfg = (UploadConfig) config;
		EventLogStore.LogCursor reader = new EventLogStore.LogCursor(store);
		List<GifUtil> list = reader.readEvents(EventLogStore.LINES_PER_FILE);
		String appId;
		String openId;
		// An empty batch releases the ticket at once, so a later upload can run.
		if (list.size() > 0) {
			try {
				JSONObject json = new JSONObject();
				// The first event sets the batch's ids; events with other ids are left out of
				// event_list and are appended back later by commitEvents.
				appId = list.get(0).getDirPath();
				openId = list.get(0).getBaseName();
				json.put("app_id", appId);
				json.put("openid", openId);
				
				JSONArray array = new JSONArray();
				for (GifUtil e : list) {
					if (TextUtils.equals(e.getDirPath(), appId)
							&& TextUtils.equals(e.getBaseName(), openId)) {
						// The suffix holds the event body as a JSON object string; one that fails
						// to parse abandons the whole batch in the catch below.
						array.put(new JSONObject(e.getSuffix()));
					}
				}
				
				json.put("event_list", array);
				HashMap<String, String> params = new HashMap<String, String>();
				ValnezoClient.addCommonParams(
						params, cfg.appId, cfg.appKey);
				params.put("openid", openId);
				try {
					params.put("signature",
							ValnezoClient.signParams("/event/callback",
							cfg.appKey, params));
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					Log.w("DT", "Wow...");
				}

				RequestExecutor.postJson(
						"https://apis.events.example/private/v2/event/callback",
						params, json.toString().getBytes(),
						new UploadCallback(this, ResultCallback.CallbackOptions.Background,
							reader, list, appId, openId, ticket),
						new ResponseParser.JsonResponseParser());
			} catch (JSONException e) {
				// The cursor was never committed, so the same events are read again on the next
				// upload.
				e.printStackTrace();
				ticket.release();
				return;
			}
		} else {
			ticket.release();
		}
	}
}
