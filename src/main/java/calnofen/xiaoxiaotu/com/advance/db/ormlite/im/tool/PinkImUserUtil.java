/*
 * Static user helpers that open a new ImUserStorage on the context for every call and forward a
 * lookup by uid, a bulk insert, a single insert or an update, returning the storage's boolean or
 * record.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool;

import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImUser;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.storage.ImUserStorage;

public class PinkImUserUtil {
    public static ImUser selectByUid(Context context, long uid){
        return new ImUserStorage(context).selectByUid(uid);
    }

    public static boolean insertList(Context context, List<ImUser> imUsers){
        return new ImUserStorage(context).insertList(imUsers);
    }

    /**
     * A single insert goes through the storage's create method.
     */
    public static boolean insert(Context context, ImUser imUser){
        return new ImUserStorage(context).create(imUser);
    }

    public static boolean update(Context context, ImUser imUser){
        return new ImUserStorage(context).update(imUser);
    }

}
