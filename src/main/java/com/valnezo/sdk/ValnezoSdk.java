/*
 * Static entry point that turns public SDK calls into messages on one inherited handler, which
 * handleResponse serves against a lazily created shared session. Each request method wraps its
 * arguments in a small carrier object under a message code. Most cases call ensureSession first,
 * which builds the session on first use from appId, appSecret and the user info from setUser.
 * Results come back through this package's callback classes, several of which repost onto the main
 * thread. getClientCode loads the ValnezoSDKCodec native library and the caches once, and
 * closeSession drops the session until the next request rebuilds it.
 */
package com.valnezo.sdk;

import android.content.Context;
import android.os.Message;

import com.valnezo.core.UserInfo2;
import com.valnezo.api.InfoCallback;
import com.valnezo.api.KeywordCallback;
import com.valnezo.api.OpenIdCallback;
import com.valnezo.core.api.request.HandlerClient;
import com.valnezo.executor.BackgroundThreads;
import com.valnezo.sdk.cache.ImageCache;
import com.valnezo.sdk.cache.SdkConfig;
import com.valnezo.sdk.callback.GifListCallback;
import com.valnezo.sdk.callback.ImageCallback2;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.sdk.colors.ExtendedColorScheme;
import com.ixdetec.baseframe.model.GifResult;
import com.ixdetec.baseframe.util.AdSession;
import com.ixdetec.bqmmsdk.cache.EmojiBatchLoader;
import com.ixdetec.bqmmsdk.ui.EmojiItem;
import com.ixdetec.bqmmsdk.ui.ImageCell;
import com.ixdetec.bqmmsdk.ui.KeyboardViews;
import com.ixdetec.bqmmsdk.ui.StickerInfo;
import com.ixdetec.bqmmsdk.ui.TitleBarViews;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * DONGTU智能表情服务的总入口类，集中了对SDK的加载和操作。
 */
public final class ValnezoSdk extends HandlerClient {

    /**
     * Stores the user globally, queues a user report and tracks a developerSetUser event, adding
     * gender only when the user info has a credential. A later ensureSession registers this stored
     * user on a new session, so it must run before the first request.
     */
    static void setUser(String userId, String userName, DTGender gender,
            String act, String domain, String authToken, JSONObject extraInfo) {
        userInfo = new UserInfo2(
                userId, userName, DTGender.toGenderType(gender), act, domain, authToken, extraInfo);
        instance.handler.sendEmptyMessage(HANDLE_REPORT_USER);
        Map<String, Object> params = new HashMap<>(2);
        params.put("user_id", userInfo.getUserId());
        params.put("user_name", userInfo.getUserName());
        if (userInfo.getCredential() != null) {
            params.put("gender", userInfo.getCredential().getValue());
        }
        trackEventMap("developerSetUser", params);
    }

    /**
     * 上报事件
     */
    public static void trackEvent(String eventName, JSONObject eventJson) {
        // Nothing is sent here: the name and JSON ride in an ImageCell to the handler, which posts
        // them through the session and creates the session if needed.
        instance.handler.obtainMessage(HANDLE_TRACK_EVENT,
                new ImageCell(eventName, eventJson))
                .sendToTarget();
    }

    public static void trackEventMap(String eventName, Map<?, ?> eventMap) {
        // Converting the map to a JSONObject lets map-based callers share the single queued path
        // of trackEvent.
        trackEvent(eventName, new JSONObject(eventMap));
    }

    public static void reportTmpAdGifShowed(String sessionId, String gifId) {
        Map<String, Object> params = new HashMap<>();
        params.put("session_id", sessionId);
        params.put("gif_id", gifId);
        trackEventMap("tmpAdGifShowed", params);
    }

    @Override
    protected final int getClientCode() {
        // libraryLoaded is static, so the native library and the caches are set up once per
        // process even if this is called repeatedly; appContext must already be set because every
        // init uses it.
        if (!libraryLoaded) {
            System.loadLibrary("ValnezoSDKCodec");

            TitleBarViews.setInstance(appContext);
            DensityUtil.init(appContext);
            ImageCache.init(appContext);
            sdkConfig = new SdkConfig(appContext);

            libraryLoaded = true;
        }
        return 0;
    }

    @Override
    protected final String getErrorMessage(int code) {
        return null;
    }

    public static void requestTrending(int width, int height, GifListCallback config) {
        // true marks a trending request; width and height pass unchanged to the trending query.
        instance.handler.obtainMessage(HANDLE_GIF_REQUEST,
                new StickerInfo(true, null, width, height, config))
                .sendToTarget();
    }

    @Override
    protected final void handleResponse(int initCode, Message msg) {
        // Every case except closing the session and reporting the user calls ensureSession first,
        // so the session exists before it is used.
        switch (msg.what) {
            case HANDLE_SET_CALLBACK:
                // Setting an image listener only forces the session into existence; the listener
                // itself is read in reportGifSent.
                ensureSession();
                break;

            case HANDLE_CLOSE_SESSION:
                if (session != null) {
                    // Nulling the field after closeAll makes the next request that calls
                    // ensureSession build a fresh session.
                    session.closeAll();
                    session = null;
                }
                break;

            case HANDLE_REPORT_USER:
                // sdkConfig is assigned only in getClientCode, so that must have run before this
                // message is handled.
                instance.sdkConfig.reportUser();
                break;

            case HANDLE_TRACK_EVENT:
                ensureSession();
                ImageCell event = (ImageCell) msg.obj;
                session.postData(event.name, event.json);
                break;

            case HANDLE_GIF_REQUEST:
                ensureSession();
                StickerInfo info = (StickerInfo) msg.obj;
                // The same StickerInfo shape carries both kinds. For trending, width and height
                // are sizes; for search they hold page and pageSize, so requestGifs("cat", 2, 20,
                // ...) becomes search("cat", 2, 20, ...).
                if (info.enabled) {
                    session.newDataQuery().trending(info.width, info.height,
                            new TrendingGifsCallback(this, info));
                } else {
                    session.newDataQuery().search(info.name, info.width, info.height,
                            new KeywordGifsCallback(this, info));
                }
                break;

            case HANDLE_EMOJI_REQUEST:
                ensureSession();
                EmojiItem entry = (EmojiItem) msg.obj;
                // The whitelist answer arrives on the GifRequestCallback in entry.value, which
                // then queues the GIF request or returns an empty list.
                session.getSyncManager().queryWhitelist(entry.key, entry.value);
                break;

            case HANDLE_TAG_REQUEST:
                ensureSession();
                KeywordCallback config = (KeywordCallback) msg.obj;
                // A null callback starts no fetch. From requestTags it is a PostingCallback, which
                // is wrapped once more here.
                if (config != null) {
                    session.newTaskRunner().fetchHotKeywords(new OwnerPostingCallback(this, config));
                }
                break;

            case HANDLE_KEYWORD_REQUEST:
                ensureSession();
                KeyboardViews keywordEntry = (KeyboardViews) msg.obj;
                // Text and InfoCallback from requestKeywords go straight to the data source, with
                // no reposting wrapper, unlike the tag path.
                session.getDataSource().loadInfo(keywordEntry.key, keywordEntry.source);
                break;

            case HANDLE_FORWARD_REQUEST:
                ensureSession();
                // The OpenIdCallback from forwardRequest reaches the session unchanged.
                session.getSession().requestOpenId((OpenIdCallback) msg.obj);
                break;
        }
    }

    private void ensureSession() {
        if (session == null) {
            // The exception is raised when the main thread runs the posted task, not inside this
            // call.
            if (userInfo == null) {
                // The user information must be set.
                BackgroundThreads.mainHandler.post(new UserNotSetTask(this));
            }
            // Built from the static appId and appSecret, which must be assigned before the first
            // request is handled.
            session = new DensityUtil(appId, appSecret);
            session.registerListener(userInfo);
        }
    }

    static void setImageListener(ImageCallback2 callback) {
        // The listener is stored at once, while the session is created later, when the handler
        // serves HANDLE_SET_CALLBACK.
        instance.imageListener = callback;
        instance.handler.sendEmptyMessage(HANDLE_SET_CALLBACK);
    }

    public static void reportGifSent(boolean trending, String keyword,
            int page, int pageSize, GifResult gif) {
        // If a listener is set, the sent GIF is handed over as a DTImage; an ad token is encoded
        // only for GIFs with ad info and is otherwise null.
        ImageCallback2 callback = instance.imageListener;
        if (callback != null) {
            String sessionId = gif.getSessionId();
            String adToken = (gif.getAdInfo() != null)
                    ? new AdSession(gif.getAdInfo(), sessionId, gif.isTmpAd()).encode() : null;
            callback.onImageLoaded(new DTImage(gif.getId(), gif.getText(), adToken,
                    gif.getImage(), gif.getWidth(), gif.getHeight()));
        }
        Map<String, Object> params = new HashMap<>(5);
        params.put("session_id", gif.getSessionId());
        // The tracked query is normalised: trending=true records "trending" whatever keyword was
        // given, and a non-trending null keyword is logged as an empty string.
        if (trending) {
            keyword = "trending";
        } else if (keyword == null) {
            keyword = "";
        }
        params.put("q", keyword);
        params.put("p", page);
        params.put("size", pageSize);
        params.put("gif_id", gif.getId());
        // Temporary ad GIFs are logged as sendTmpAdGif and all others as sendGif, with the same
        // parameters.
        trackEventMap(gif.isTmpAd() ? "sendTmpAdGif" : "sendGif", params);
    }

    public static void reportLocation(double longitude, double latitude) {
        Map<String, Object> params = new HashMap<>();
        params.put("lon", longitude);
        params.put("lat", latitude);
        // The device wall-clock time in milliseconds at the moment of the call.
        params.put("timestamp", System.currentTimeMillis());
        trackEventMap("userLocationUpdateSuccess", params);
    }

    public static void requestGifs(String keyword, int page, int pageSize,
            boolean userOpenId, GifListCallback callback) {
        // With userOpenId set, the whitelist check is skipped and the search is queued directly.
        if (userOpenId) {
            instance.handler.obtainMessage(HANDLE_GIF_REQUEST,
                    new StickerInfo(false, keyword, page, pageSize, callback))
                    .sendToTarget();
            return;
        }

        // The keyword is checked first; the callback posts the GIF request only on success.
        instance.handler.obtainMessage(HANDLE_EMOJI_REQUEST,
                new EmojiItem(keyword,
                        new GifRequestCallback(keyword, page, pageSize, callback))).sendToTarget();
    }

    public static void requestTags(KeywordCallback callback) {
        // The caller's callback is wrapped so that a loaded tag list is delivered on the main
        // thread.
        instance.handler.obtainMessage(HANDLE_TAG_REQUEST,
                new PostingCallback(
                        callback)).sendToTarget();
    }

    public static void requestKeywords(String text, InfoCallback callback) {
        instance.handler.obtainMessage(HANDLE_KEYWORD_REQUEST,
                new KeyboardViews(
                        text, callback)).sendToTarget();
    }

    public static void forwardRequest(OpenIdCallback callback) {
        instance.handler.obtainMessage(HANDLE_FORWARD_REQUEST,
                callback).sendToTarget();
    }

    final void closeSession() {
        // Only the close is queued, while the image listener is cleared at once, so reportGifSent
        // stops notifying before the session actually closes.
        handler.sendEmptyMessage(HANDLE_CLOSE_SESSION);
        imageListener = null;
    }

    public static UserInfo2 getUserInfo() {
        return userInfo;
    }

    public static ExtendedColorScheme getImageCache() {
        return imageCache;
    }

    /**
     * Codes below 200 manage the session, the user and events, and codes from 200 are data
     * requests. HANDLE_GIF_REQUEST is package-visible because GifRequestCallback queues it.
     */
    private static final int HANDLE_SET_CALLBACK = 101;
    private static final int HANDLE_CLOSE_SESSION = 102;
    private static final int HANDLE_REPORT_USER = 103;
    private static final int HANDLE_TRACK_EVENT = 104;
    static final int HANDLE_GIF_REQUEST = 200;
    private static final int HANDLE_EMOJI_REQUEST = 201;
    private static final int HANDLE_TAG_REQUEST = 202;
    private static final int HANDLE_KEYWORD_REQUEST = 203;
    private static final int HANDLE_FORWARD_REQUEST = 204;

    /**
     * The single shared instance; every static method routes through its handler.
     */
    static final ValnezoSdk instance = new ValnezoSdk();
    /**
     * Must be set before getClientCode runs, which passes it to each init.
     */
    static Context appContext;
    public static String appId;
    public static String appSecret;

    /**
     * Static default returned by getImageCache, which DTWebViewActivity uses for its title bar.
     */
    static ExtendedColorScheme imageCache = new EmojiBatchLoader();
    private ImageCallback2 imageListener;
    /**
     * Static, so it survives closeSession, and a rebuilt session registers the same user.
     */
    private static UserInfo2 userInfo;
    private SdkConfig sdkConfig;

    /**
     * 共用session，用于控制网络请求和处理.
     */
    private DensityUtil session;

    /**
     * Guards the one-time native load in getClientCode.
     */
    private static boolean libraryLoaded = false;
}
