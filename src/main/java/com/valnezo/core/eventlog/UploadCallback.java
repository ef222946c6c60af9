/*
 * Finishes one event upload. When the response has status 0, it commits the cursor's read position
 * and stores the upload time through the ticket. On any other status, an unreadable response or a
 * request failure, it only releases the ticket, which leaves the events queued for the next
 * upload.
 */
package com.valnezo.core.eventlog;

import android.util.Log;

import com.valnezo.executor.ResultCallback;
import com.valnezo.core.api.request.ApiRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCallback extends ApiRequest.Callback {

	private EventUploader uploader;
	private EventLogStore.LogCursor reader;
	private List events;
	private String appId;
	private String openId;
	private AsyncQueue.UploadTicket ticket;
	
	UploadCallback(EventUploader uploader, ResultCallback.CallbackOptions options,
			EventLogStore.LogCursor reader, List events, String appId,
			String openId, AsyncQueue.UploadTicket ticket) {
		super(options);
		
		this.uploader = uploader;
		this.reader = reader;
		this.events = events;
		this.appId = appId;
		this.openId = openId;
		this.ticket = ticket;
	}

	@Override
	protected final void onSuccess(Object response) {
		JSONObject jsonObject = (JSONObject) response;
		try {
			int status = jsonObject.getInt("status");
			if (status == 0) {
				// The commit comes before markUploaded, so the read position is saved before the
				// flag lets another upload be scheduled.
				reader.commitEvents(events, appId, openId);
				ticket.markUploaded();
				return;
			} else {
				Log.w("DT", "Upload failure, status: " + status
						+ "; message: " + jsonObject.optString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reached for a non-zero status or a response without a readable status field.
		ticket.release();
	}

	@Override
	protected final void onFailure(int code, String errorMessage) {
		Log.w("DT", "Failure, code: " + code + "reason: " + errorMessage);

		ticket.release();
	}
}
