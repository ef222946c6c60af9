/*
 * Static helpers for group records: each call creates a fresh ImGroupStorage from the given
 * context and forwards one lookup by uid, or one bulk insert, returning its result.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool;

import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImGroup;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.storage.ImGroupStorage;

public class PinkImGroupUtil {
    public static ImGroup selectByUid(Context context, long uid){
        return new ImGroupStorage(context).selectByUid(uid);
    }

    public static boolean insertList(Context context, List<ImGroup> imGroups){
        return new ImGroupStorage(context).insertList(imGroups);
    }
}
