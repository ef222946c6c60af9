/*
 * Loads, creates, updates and deletes chat sessions for a user, and fills in each session's target
 * as a user or a group record. getSession is the hub: it finds the session for a uid, target type
 * and target id, or inserts a fresh one when none exists. updateSession reuses getSession, so
 * updating an unknown combination first creates its row. Deleting a session first removes its
 * messages through ImMessageStorage and then the session row.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImGroup;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImUser;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.storage.ImMessageStorage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.storage.ImSessionStorage;

public class PinkImSessionUtil {
    private static String logTag = "PinkImSessionUtil";
    /**
     * Returns the storage list itself after attaching target objects, so a null result from the
     * query is passed back as null.
     */
    public static List<ImSession> getAllSessionByUid(Context context, int currentId){
        ImSessionStorage imSessionStorage = new ImSessionStorage(context);
        List<ImSession> imSessionS = imSessionStorage.queryAllSessionByUid(currentId);
        if(imSessionS != null) {
            Iterator<ImSession> iterator = imSessionS.iterator();
            while (iterator.hasNext()) {
                ImSession imSession = iterator.next();
                // The list is modified in place; a session whose target is neither USER nor GROUP
                // is returned without a resolved target.
                if (imSession.getTarget() == ImEnumConst.TargetType.USER) {
                    ImUser imUser = PinkImUserUtil.selectByUid(context, imSession.getTargetId());
                    imSession.setTargetUser(imUser);
                } else if (imSession.getTarget() == ImEnumConst.TargetType.GROUP) {
                    ImGroup imGroup = PinkImGroupUtil.selectByUid(context, imSession.getTargetId());
                    imSession.setTargetGroup(imGroup);
                }
            }
        }
        return imSessionS;
    }

    public static ImSession getSession(Context context, int currentId, ImEnumConst.TargetType target, long targetId){
        ImSessionStorage imSessionStorage = new ImSessionStorage(context);
        ImSession imSession;
        List<ImSession> imSessionList = imSessionStorage.getSession(currentId, target, targetId);
        // No match: build a session with a zero unread count and the current time as last time,
        // then insert it; if the insert fails, the method returns null instead of an unsaved
        // session.
        if(imSessionList == null || imSessionList.size() <= 0){
            imSession = new ImSession();
            imSession.setTargetId(targetId);
            imSession.setTarget(target);
            imSession.setUid(currentId);
            imSession.setUnReadCount(0L);
            imSession.setLastTime(Calendar.getInstance().getTime());
            Log.d(logTag, "getSession->=插入一条新的session=" + JSONObject.toJSONString(imSession));
            if(!imSessionStorage.insert(imSession)) {
                Log.d(logTag, "getSession->imSession 为空");
                imSession = null;
            }
        }else{
            // Several rows for the same uid, target and target id are only logged; the first row
            // returned by the storage is used.
            if(imSessionList.size() > 1){
                Log.d(logTag, "getSession->=imSessions.size>1->=" + JSONObject.toJSONString(imSessionList));
            }
            imSession = imSessionList.get(0);
        }
        return imSession;
    }

    public static boolean deleteSessionById(Context context, ImSession imSession){
        boolean result = true;
        ImSessionStorage imSessionStorage = new ImSessionStorage(context);
        ImMessageStorage imMessageStorage = new ImMessageStorage(context);
        // Messages are removed first, keyed by the session id; their result is ignored, so the
        // returned value reflects only the session delete.
        imMessageStorage.deleteBySessionId(imSession.getId());
        result &= imSessionStorage.delete(imSession);
        return result;
    }

    public static boolean updateSession(Context context, ImSession session){
        ImSessionStorage imSessionStorage = new ImSessionStorage(context);
        // getSession inserts a row first when none matches, so the update is applied to a stored
        // session whose fields are overwritten by copyNewSession.
        ImSession currentSession = getSession(context, session.getUid(), session.getTarget(), session.getTargetId());
        currentSession.copyNewSession(session);
        return imSessionStorage.update(currentSession);
    }

    public static boolean insertList(Context context, List<ImSession> imSessionList){
        return new ImSessionStorage(context).insertList(imSessionList);
    }
}
