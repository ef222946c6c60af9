package com.ixdetec.bqmmsdk.resourceutil;

import android.os.Handler;
import android.os.Looper;

import com.ixdetec.bqmmsdk.bean.PromotionLink;
import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.ixdetec.sop.api.http.PromotionApi;
import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.api.request.EmojiApi;

import java.util.List;

/**
 * Finds the promotion of a sent sticker or GIF: first among the stored links that have not yet
 * ended, then from the server, storing what it returns. The callback runs on the main thread and
 * only when a link was found.
 */
public final class PromotionLoader {

    /** Type of links fetched through PromotionApi (stickers). */
    static final int TYPE_STICKER = 2;
    /** Type of links fetched through the store's EmojiApi (GIFs). */
    static final int TYPE_GIF = 1;

    public interface Callback {
        /**
         * @param link  the promotion, never null
         * @param debug where it came from: "cache" or "server"
         */
        void result(PromotionLink link, String debug);
    }

    /**
     * Results are posted to the main looper whatever thread the lookup or the network reply runs
     * on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PromotionLoader() {
    }

    public static void loadForSticker(final String code, final Callback callback) {
        // The stored lookup runs on the calling thread, before any network request.
        if (deliverStored(TYPE_STICKER, code, callback)) {
            return;
        }
        PromotionApi.instance.queryPromotion(code, new PromotionApi.PromotionCallback() {
            // A failed query calls nothing, so callers must not wait for a result.
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(PromotionLink promotionLink) {
                deliverFetched(promotionLink, callback);
            }
        });
    }

    public static void loadForGif(final String guid, final Callback callback) {
        if (deliverStored(TYPE_GIF, guid, callback)) {
            return;
        }
        new EmojiApi().getPromotionLinks(guid, new ErrorAwareCallback<List<PromotionLink>>() {
            @Override
            public void onSuccess(List<PromotionLink> data, long expiresIn) {
                // A null or empty list counts as no promotion; only the first link is stored and
                // delivered.
                if (data != null && !data.isEmpty()) {
                    deliverFetched(data.get(0), callback);
                }
            }

            // A failure calls nothing, so callers must not wait for a result.
            @Override
            public void onFailure(int code, String error) {
            }
        });
    }

    private static boolean deliverStored(int type, String key, Callback callback) {
        EmojiDao dao = EmojiDao.getInstance();
        // Expired links are dropped before the lookup, so a link past its end time is never
        // delivered from the store.
        dao.deleteExpiredPromotionLinks();
        List<PromotionLink> stored = dao.findPromotionLinks(type, key);
        if (stored == null || stored.isEmpty()) {
            return false;
        }
        // When several stored links match, only the first is used.
        deliver(stored.get(0), "cache", callback);
        return true;
    }

    static void deliverFetched(PromotionLink link, Callback callback) {
        if (link == null) {
            return;
        }
        // Stored before delivery so the next request for the same key is answered from the store.
        EmojiDao.getInstance().saveRecord(link);
        deliver(link, "server", callback);
    }

    private static void deliver(final PromotionLink link, final String debug, final Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.result(link, debug);
            }
        });
    }
}
