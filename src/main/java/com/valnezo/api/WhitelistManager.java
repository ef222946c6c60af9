/*
 * Keeps a per-app word whitelist in the SQLite tables white_list and white_list_metadata.
 * getClientCode refreshes it when the last sync is more than 12 hours old and no attempt was made
 * in the past 5 seconds. It then requests /whitelist/check with the stored version and waits up to
 * 15 seconds for WhitelistCheckHandler. Insertions, deletions and the new version and sync time
 * are applied in one transaction. queryWhitelist queues a word on the handler, and handleResponse
 * answers it with a row lookup.
 */
package com.valnezo.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.text.format.DateUtils;

import com.valnezo.core.api.request.HandlerClient;
import com.valnezo.executor.ResultCallback;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.util.StickerItem;
import com.valnezo.sdk.util.StickerListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class WhitelistManager extends HandlerClient {

    /**
     * Pairs a word with its callback and travels as the obj of message 101.
     */
    final class WordQuery {

        private final String word;
        private final WhitelistCallback callback;

        WordQuery(String word, WhitelistCallback callback) {
            this.word = word;
            this.callback = callback;
        }
    }

    private final String appId;
    private final ValnezoClient client;
    /**
     * Stays -1 until a metadata row is read, so the first check sends no version parameter.
     */
    private int currentVersion = -1;
    /**
     * Time of the last check request; it keeps requests at least 5000 ms apart, even when they
     * fail.
     */
    private long lastSyncAttempt = 0;
    /**
     * Last sync time from the metadata row; 0 means never synced, which makes the first check due
     * at once.
     */
    private long syncTime = 0;

    public WhitelistManager(ValnezoClient client, String appId) {
        this.client = client;
        this.appId = appId;
    }

    /**
     * Logs whitelistUpdateFail with the version held at the time of failure; WhitelistCheckHandler
     * calls it while holding this same lock.
     */
    final synchronized void reportUpdateFailure() {
        Map<String, Integer> params = new HashMap<String, Integer>(1);
        params.put("current_version", currentVersion);
        client.logEvent("whitelistUpdateFail", new JSONObject(params));
    }

    public final void queryWhitelist(String word, WhitelistCallback callback) {
        // handleResponse treats every message on this handler as a WordQuery.
        handler.obtainMessage(101, new WordQuery(word, callback)).sendToTarget();
    }

    @Override
    protected final int getClientCode() {
        // The whole refresh holds this object's lock, which the check handler also needs; the wait
        // below releases it while waiting.
        synchronized (this) {
            SQLiteDatabase db = DensityUtil.getWritableDatabase();

            Cursor cursor = db.query("white_list_metadata",
                    new String[]{"version", "sync_time"},
                    "app_id=?",
                    new String[]{appId},
                    null, null, null);
            // Only the first row is read; with no row, the fields keep their earlier values.
            if (cursor.moveToNext()) {
                currentVersion = cursor.getInt(0);
                syncTime = cursor.getLong(1);
            }
            cursor.close();

            // check outdated

            long now;
            // WEEK_IN_MILLIS / 14 is 43200000 ms (12 hours), so a sync at time T is due again
            // after T + 12h. The 5000 ms gap stops repeated requests when checks keep failing.
            if (syncTime + DateUtils.WEEK_IN_MILLIS / 14 < (now = System.currentTimeMillis()) &&
                    now - lastSyncAttempt > 5000) {
                lastSyncAttempt = System.currentTimeMillis();

                Map<String, String> params = new HashMap<String, String>(1);
                if (currentVersion >= 0)
                    params.put("version", String.valueOf(currentVersion));

                AtomicBoolean updatedFlag = new AtomicBoolean(false);
                // Starts at -1, so only a status of 0 written by the handler leads to changes
                // being applied.
                final int[] errCodeHolder = new int[]{-1};
                final StickerListResponse[] responseHolder = new StickerListResponse[]{null};

                client.get("/whitelist/check", params,
                        new WhitelistCheckHandler(this,
                                ResultCallback.CallbackOptions.Current,
                                errCodeHolder, responseHolder,
                                updatedFlag));

                // wait for update result

                synchronized (this) {
                    // Skips the wait if the handler has already finished; otherwise it waits at
                    // most 15000 ms, and a timeout leaves both holders as they were.
                    if (!updatedFlag.get()) {
                        try {
                            wait(15000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (errCodeHolder[0] == 0) {

                    // apply changes

                    StickerListResponse response = responseHolder[0];
                    if (response != null) {

                        db.beginTransaction();
                        try {
                            int newVersion = response.getVersion();
                            // A response that is not newer than the stored version changes no
                            // words, but the metadata below is still rewritten with its version
                            // and the current time.
                            if (newVersion > currentVersion) {
                                ArrayList<StickerItem> items = response.getList();
                                if (items != null && items.size() > 0) {

                                    // apply or delete

                                    if (response.isReset()) {
                                        // A reset response clears all of this app's words before
                                        // the list is replayed.
                                        db.delete("white_list",
                                                "app_id=?",
                                                new String[]{appId});
                                    }
                                    for (int i = 0; i < items.size(); ++i) {
                                        StickerItem item = items.get(i);
                                        String word = item.getText();
                                        int type = item.getType();

                                        // Type 0 inserts the word with its list position as
                                        // insert_order, type 1 deletes it, and other types are
                                        // skipped.
                                        if (type == 0) {
                                            ContentValues entry = new ContentValues(3);
                                            entry.put("app_id", appId);
                                            entry.put("word", word);
                                            entry.put("insert_order", Integer.valueOf(i));
                                            db.insert("white_list", null, entry);
                                        } else if (type == 1) {
                                            db.delete("white_list",
                                                    "app_id=? AND word=?",
                                                    new String[]{appId, word});
                                        }
                                    }

                                    // A logging failure is caught here, so it cannot abort the
                                    // transaction.
                                    try {
                                        JSONObject logParams = new JSONObject();
                                        logParams.put("current_version", newVersion);
                                        client.logEvent("whitelistUpdateSuccess", logParams);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    currentVersion = newVersion;
                                    synchronized (this) {
                                        // Wakes any thread waiting on this monitor once the
                                        // version has moved forward.
                                        notifyAll();
                                    }
                                }
                            }

                            long until = System.currentTimeMillis();

                            ContentValues value = new ContentValues(3);
                            value.put("app_id", appId);
                            value.put("version", Integer.valueOf(newVersion));
                            value.put("sync_time", Long.valueOf(until));
                            // Records the response's version and the current time, which makes the
                            // next check due 12 hours from now.
                            db.replace("white_list_metadata", null, value);

                            // Marked successful only if no exception occurred; otherwise
                            // endTransaction rolls back the word changes and the metadata
                            // together.
                            db.setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            db.endTransaction();
                        }
                    }
                }
            }
        }
        // Every return gives 0, so refresh problems never show up as an error code.
        return 0;
    }

    @Override
    protected final String getErrorMessage(int errCode) {
        return null;
    }

    @Override
    protected final void handleResponse(int what, Message msg) {
        WordQuery query = (WordQuery) msg.obj;
        try {
            Cursor cursor = DensityUtil.getReadableDatabase().query("white_list",
                    new String[]{"word"},
                    "app_id=? AND word=?",
                    new String[]{appId, query.word},
                    null, null, null);
            // True when any row matches the app id and word exactly; the match is on the whole
            // word, not part of it.
            boolean inList = cursor.getCount() > 0;
            cursor.close();

            query.callback.onResult(inList);
        } catch (Exception e) {
            e.printStackTrace();
            // A database error answers false, so the caller always gets a result.
            query.callback.onResult(false);
        }
    }
}
