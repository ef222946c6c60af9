/*
 * Static entry point that wires the store libraries to the app. initConfig must run first to keep
 * the application context and initialise DensityUtil and the drawable ids. load then builds the
 * single ValnezoStore, which shares one AccessTokenClient, and initialises BqmmManager with
 * default colour and title bar providers. setSendMessageListener, setEditText and setKeyboard
 * write to that instance. They therefore need load to have run, and must be repeated after destroy
 * and a new load.
 */
package com.valnezo.store;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.suggest.SuggestController;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.resource.DrawableIds;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.ui.DTStoreUnicodeEmojiDrawableProvider;
import com.valnezo.store.visible.ui.DTStoreUnicodeEmojiTabIconProvider;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.ixdetec.bqmmsdk.emojipage.EmojiCodeTable;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import org.json.JSONObject;

public class ValnezoStore {

    /**
     * Set by initConfig and read by AccessTokenClient and TitleBarStyleProvider.
     */
    static Context appContext;
    /**
     * Read by SendImageCallback for each loaded image; null until setSendMessageListener sets it.
     */
    DTStoreSendMessageListener sendMessageListener;
    /**
     * Set by load and cleared by destroy.
     */
    private static ValnezoStore instance;

    /**
     * Both flags start false on each new instance, so after a new load, setEditText and
     * setKeyboard must be called again.
     */
    private boolean editTextReady = false;
    private boolean keyboardReady = false;
    private AccessTokenClient tokenClient;
    public final static String VERSION = "2.2.6";

    public ValnezoStore() {
        // Reusing the shared client keeps its open id, device number and cached token across
        // destroy and a later load.
        if (AccessTokenClient.getInstance() != null) {
            this.tokenClient = AccessTokenClient.getInstance();
        } else {
            this.tokenClient = new AccessTokenClient();
            AccessTokenClient.setInstance(tokenClient);
        }
        this.tokenClient.wakeUp();
        // The callback reads sendMessageListener each time an image arrives, so a listener set
        // later still receives images.
        DensityUtil.setImageCallback(new SendImageCallback(this));
    }

    public static void initConfig(Context context, String appID, String appSecret) {
        // Keeping the application context rather than the given one gives a context that is not
        // tied to an activity.
        ValnezoStore.appContext = context.getApplicationContext();
        DensityUtil.init(appContext, appID, appSecret);
        DrawableIds.initialize(context);
    }

    static Context getAppContext() {
        return ValnezoStore.appContext;
    }

    public static void setUserInfo(String user, String name, DTGender gender, String openKey, String avatar, String email, JSONObject extra) {
        DensityUtil.setUserInfo(user, name, gender, openKey, avatar, email, extra);
    }

    public static void load() {
        ValnezoStore.instance = new ValnezoStore();
        // BqmmManager receives the context saved by initConfig, so initConfig must come first.
        BqmmManager.getInstance().init(ValnezoStore.appContext, ValnezoSdk.appId, ValnezoSdk.appSecret, "");
        DTImageView.setDefaultColorScheme(new MessageTipColorProvider());
        DensityUtil.setTitleBarStyle(new TitleBarStyleProvider());
    }

    public static ValnezoStore getInstance() {
        return ValnezoStore.instance;
    }

    public static void destroy() {
        BqmmManager.getInstance().release();
        DensityUtil.release();
        SuggestController.dismissPopup();
        // After this, the setters that reach instance need load to run again.
        ValnezoStore.instance = null;
    }

    public static void setSendMessageListener(DTStoreSendMessageListener listener) {
        // One listener serves both paths: images through SendImageCallback and stickers through
        // StickerSendAdapter.
        ValnezoStore.instance.sendMessageListener = listener;
        BqmmManager.getInstance().setListener(new StickerSendAdapter(listener));
    }

    public static void loadImageInto(DTImageView imageView, String text, String imageURL, int width, int height) {
        DensityUtil.loadImage(text, imageURL, imageView, width, height, null);
    }

    public static void showValnezoPopup(Activity fromActivity) {
        DensityUtil.showPopup(fromActivity);
        DTStoreEditView view = BqmmManager.getInstance().getEditView();
        // No edit view exists until setEditText, so the null case is skipped.
        if (view != null)
            view.clearFocus();
    }

    public static void setEditText(DTStoreEditView editTextView) {
        BqmmManager.getInstance().setEditView(editTextView);
        // Either setter may come first; whichever completes the pair triggers setUpKeyboard.
        ValnezoStore.instance.editTextReady = true;
        notifyIfReady();
    }

    public static void setupSearchPopupAboveView(View view, DTStoreEditView editText) {
        DensityUtil.setupSearchPopup(view, editText);
    }

    public static void setKeyboard(DTStoreKeyboard keyboard) {
        BqmmManager.getInstance().setKeyboard(keyboard, new NoOpKeyboardCallback());
        ValnezoStore.instance.keyboardReady = true;
        notifyIfReady();
    }

    public static void setUnicodeEmojiDrawableProvider(DTStoreUnicodeEmojiDrawableProvider provideAdapter) {
        BqmmManager.getInstance().setStickerHandler(new UnicodeEmojiDrawableAdapter(provideAdapter));
    }

    public static void setUnicodeEmojiSet(Object[] array) {
        EmojiCodeTable.setCodePoints(array);
    }

    public static void setUnicodeEmojiTabIconProvider(DTStoreUnicodeEmojiTabIconProvider provideAdapter) {
        BqmmManager.getInstance().setEmojiHandler(new UnicodeEmojiTabIconAdapter(provideAdapter));
    }

    // The keyboard is set up only once both the edit text and the keyboard are known.
    private static void notifyIfReady() {
        // The flags are never cleared on an instance, so every later setEditText or setKeyboard
        // call repeats setUpKeyboard.
        if (ValnezoStore.instance.editTextReady && ValnezoStore.instance.keyboardReady)
            BqmmManager.getInstance().setUpKeyboard();
    }
}
