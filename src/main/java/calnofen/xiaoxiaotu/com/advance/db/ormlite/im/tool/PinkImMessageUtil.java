/*
 * Static message helpers, each building a new ImMessageStorage from the context and passing
 * insert, update, delete, or a lookup by session id or uuid straight through, returning the
 * storage's result unchanged.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool;

import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.storage.ImMessageStorage;

public class PinkImMessageUtil {
    public static boolean insert(Context context, ImMessage message){
        return new ImMessageStorage(context).insert(message);
    }

    public static ImMessage selectBySessionId(Context context, long sessionId){
        return new ImMessageStorage(context).selectBySessionId(sessionId);
    }

    public static boolean update(Context context, ImMessage message){
        return new ImMessageStorage(context).update(message);
    }

    public static ImMessage selectMessageByUUID(Context context, String uuid){
        return new ImMessageStorage(context).selectMessageByUUID(uuid);
    }

    /**
     * Passes sessionId, lastMessageId and pageSize through unchanged and always adds false as the
     * fourth argument; how the page is cut from these values is decided inside
     * ImMessageStorage.selectByPage.
     */
    public static List<ImMessage> selectByPage(Context context, long sessionId, long lastMessageId, long pageSize){
        return new ImMessageStorage(context).selectByPage(sessionId, lastMessageId, pageSize, false);
    }

    public static boolean delete(Context context, ImMessage message){
        return new ImMessageStorage(context).delete(message);
    }
}
