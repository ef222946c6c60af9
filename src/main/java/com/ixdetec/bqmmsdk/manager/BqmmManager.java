/*
 * Sets up the SDK and holds its shared state as a single process-wide instance. init stores the
 * application context and package name. When PreferenceHelper reports a changed access token, init
 * first sends a local package-change broadcast, then starts the database, density helper and event
 * upload cycle, and launches a background thread that trims the web GIF cache. The keyboard and
 * edit view are held only through weak references, so the manager does not keep those views alive.
 * The listener and sticker handler are plain references that release() drops.
 */
package com.ixdetec.bqmmsdk.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.valnezo.sdk.ui.state.ImageState;
import com.ixdetec.baseframe.util.AppInfoUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.emojipage.ComposerHandler;
import com.ixdetec.bqmmsdk.emojipage.EmojiHandler;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.resourceutil.EmojiResources;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BqmmManager {

    private static BqmmManager instance;

    private LocalBroadcastManager broadcastManager;

    private SessionState sessionState;

    private static String pkgName;

    private WeakReference<DTStoreEditView> editViewRef;
    private WeakReference<DTStoreKeyboard> keyboardRef;
    Context appContext;

    private static String appIdentifier;

    private static ExecutorService executor;

    /**
     * Synchronized so that concurrent first calls build only one instance. The 10-thread executor
     * is created together with that first instance, so getExecutor() returns null until
     * getInstance() has run once.
     */
    public static synchronized BqmmManager getInstance() {
        if (instance == null) {
            instance = new BqmmManager();
            executor = Executors.newFixedThreadPool(10);
        }
        return instance;
    }

    /**
     * Static accessor for the shared pool; it returns the same executor for the life of the
     * process because nothing shown replaces it.
     */
    public static ExecutorService getExecutor() {
        return executor;
    }

    public final Context getContext() {
        return appContext;
    }

    /**
     * appContext is assigned before anything else because sendPackageBroadcast and the cleanup
     * thread both read it. pkgName is static, so getPkgName() reflects the most recent init call.
     */
    public final void init(Context ctx, String pkgName_arg,
                           final String appKey, final String appSecret) {
        appContext = ctx.getApplicationContext();
        pkgName = pkgName_arg;

        // The broadcast goes out before initComponents, so receivers hear of the token change
        // before the database and caches are set up.
        if (PreferenceHelper.getInstance().checkAccessTokenChanged(pkgName)) {
            sendPackageBroadcast(
                "packagechange_action_queryrecommendandpreload");
        }
        initComponents(appContext);
    }

    /**
     * Order matters here. EmojiDao.initDatabase registers the schema before the cleanup thread
     * started last queries the database. DensityUtil.init must run before dpToPx is used for the
     * corner radius.
     */
    private void initComponents(Context ctx) {
        appIdentifier = AppInfoUtils.getAppIdentifier(ctx);
        logVersion(Build.VERSION.RELEASE);
        PreferenceHelper.getInstance().clearPackageDownState();
        EmojiDao.initDatabase(ctx);
        DensityUtil.init(ctx);
        EventReporter.startUploadCycle();
        // Converts 8dp to whole pixels; for example, on a display where dpToPx doubles its input,
        // the radius becomes Math.round(16.0f) = 16.
        EmojiResources.cornerRadius = Math.round(DensityUtil.dpToPx(8.0f));
        PreferenceHelper.getInstance().clearKeywordEmojis();
        startCacheCleanup(false);
    }

    private static void logVersion(String version) {
        // The built string is not used.
        new StringBuilder("Android").append(version);
    }

    /**
     * The cleaner is always built with false, so it runs its trimming branch rather than the one
     * that empties the whole web GIF table.
     */
    private void startCacheCleanup(boolean isOnMainScreen) {
        Thread thread = new Thread(new GifCacheCleaner(this, false));
        thread.start();
    }

    /**
     * Uses LocalBroadcastManager, so the intent reaches only receivers registered in this app
     * process. The action and the changed-package flag share the key "notification_package", and
     * the specific change is carried in "packagechange_action".
     */
    private void sendPackageBroadcast(String packageAction) {
        broadcastManager = LocalBroadcastManager.getInstance(appContext);
        Intent intent = new Intent();
        intent.setAction("notification_package");
        intent.putExtra("notification_package", "1");
        intent.putExtra("packagechange_action", packageAction);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * keyboardRef is dereferenced without a null check, so setKeyboard must have been called with
     * a non-null keyboard first. SessionState is created once and kept across later calls.
     */
    public final void setUpKeyboard() {
        DTStoreKeyboard keyboard = keyboardRef.get();
        if (keyboard != null) {
            keyboard.initKeyboard();
        }
        if (sessionState == null) {
            sessionState = new SessionState();
        }
    }

    /**
     * Cancels scheduled event uploads, destroys the current keyboard if it is still reachable, and
     * clears the listener and sticker handler. The emoji handler, edit view reference and emoji
     * map are left as they are.
     */
    public final void release() {
        EventReporter.cancelScheduled();
        DTStoreKeyboard keyboard = getKeyboard();
        if (keyboard != null) {
            keyboard.destory();
        }
        listener = null;
        stickerHandler = null;
    }

    public final DTStoreKeyboard getKeyboard() {
        if (keyboardRef != null) {
            return keyboardRef.get();
        }
        return null;
    }

    /**
     * Any previously registered keyboard is destroyed before the new one is stored. Passing the
     * keyboard that is already set therefore destroys it before it is registered again. Passing
     * null clears the reference.
     */
    public final void setKeyboard(DTStoreKeyboard keyboard,
                                  ImageState imageState) {
        DTStoreKeyboard old = getKeyboard();
        if (old != null) {
            old.destory();
        }
        if (keyboard != null) {
            final DTStoreKeyboard kb = keyboard;
            kb.setGifButtonClickListener(imageState);
            this.keyboardRef = new WeakReference<DTStoreKeyboard>(kb);
        } else {
            this.keyboardRef = null;
        }
    }

    public final DTStoreEditView getEditView() {
        if (editViewRef != null) {
            return editViewRef.get();
        }
        return null;
    }

    /**
     * Passing null clears the reference, and getEditView() then returns null.
     */
    public final void setEditView(DTStoreEditView editView) {
        if (editView != null) {
            final DTStoreEditView ev = editView;
            this.editViewRef = new WeakReference<DTStoreEditView>(ev);
        } else {
            this.editViewRef = null;
        }
    }

    private PackageChangeListener listener;

    public final PackageChangeListener getListener() {
        return listener;
    }

    public final void setListener(PackageChangeListener listener_) {
        this.listener = listener_;
    }

    private ComposerHandler stickerHandler;

    public final ComposerHandler getStickerHandler() {
        return stickerHandler;
    }

    public final void setStickerHandler(ComposerHandler stickerHandler_) {
        this.stickerHandler = stickerHandler_;
    }


    private EmojiHandler emojiHandler;

    public final EmojiHandler getEmojiHandler() {
        return emojiHandler;
    }

    public final void setEmojiHandler(EmojiHandler emojiHandler_) {
        this.emojiHandler = emojiHandler_;
    }


    /**
     * The returned map is this plain HashMap itself, so callers modify shared state directly and
     * without synchronization.
     */
    private Map<String, Emoji> emojiMap = new HashMap<>();

    public final Map<String, Emoji> getEmojiMap() {
        return emojiMap;
    }


    private Boolean enabled = true;

    public final Boolean getEnabled() {
        return enabled;
    }


    public static String getAppIdentifier() {
        return appIdentifier;
    }


    public static String getPkgName() {
        return pkgName;
    }

}
