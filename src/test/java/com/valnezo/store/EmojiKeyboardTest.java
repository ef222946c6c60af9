/*
 * Drives the chat tool bar in a Robolectric activity. openKeyboard signs a user in, loads the
 * store, points the GIF endpoint at an unreachable address and installs a proxy callback that
 * records sent stickers. It then clicks the sticker button to open the store keyboard. One test
 * taps the first sticker in the preset package tab and checks the code that was sent. The other
 * checks that the shop button is enabled again after a reload of the default package fails.
 */
package com.valnezo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ChatToolsView;
import com.ixdetec.bqmmsdk.adapter.EmojiGridAdapter;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.store.session.SessionToken;
import com.valnezo.store.widget.DTStoreKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardTest {
    /**
     * Depth-first search for the first shown view of the class. A GridView whose adapter is not an
     * EmojiGridAdapter is never returned, but its children are still searched.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v) && v.isShown()
                && !(v instanceof GridView && !(((GridView) v).getAdapter() instanceof EmojiGridAdapter))) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static ChatToolsView openKeyboard(final List<String> sent) {
        // As the chat screens do in onCreate.
        ValnezoStore.setUserInfo("1", "ff1", DTGender.MALE, null, "1@mail", null, null);
        ValnezoStore.load();
        // The GIF panel asks for trending GIFs at once: let that fail here, as offline.
        ApiUtil.GIF_API_URL = "http://127.0.0.1:1/";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatToolsView tools = new ChatToolsView(activity);
        // A dynamic proxy implements the callback interface so that only sendSticker has to be
        // handled; every other method is ignored and returns null.
        tools.setChatToolsCallBack((ChatToolsView.ChatToolsCallBack) Proxy.newProxyInstance(EmojiKeyboardTest.class.getClassLoader(),
                new Class[]{ChatToolsView.ChatToolsCallBack.class}, (p, m, a) -> {
                    if (m.getName().equals("sendSticker")) sent.add((String) a[0]);
                    return null;
                }));
        activity.setContentView(tools);
        // Gives the window focus and runs pending main-looper tasks, so the click acts on a view
        // that has been set up.
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        tools.findViewById(R.id.sns_gif_lay).performClick(); // the sticker button opens the store keyboard
        ShadowLooper.idleMainLooper();
        return tools;
    }

    @Test
    public void aStickerTappedInTheChatKeyboardIsSentAsItsCode() throws Exception {
        final List<String> sent = new ArrayList<>();
        ChatToolsView tools = openKeyboard(sent);

        // Tab 0 holds the unicode emoji, tab 1 the preset sticker package.
        ViewPager pager = find(tools.findViewById(R.id.dt_store), ViewPager.class);
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // The grid is looked up after paging, so find returns the grid shown on tab 1.
        GridView grid = find(pager, GridView.class);
        // Taps the first sticker, at position 0.
        grid.performItemClick(grid, 0, 0);

        assertEquals(1, sent.size());
        // The sent string is parsed as a session token, and its text is compared with the expected
        // sticker code.
        assertEquals("mrdh", SessionToken.parse(sent.get(0)).text);
    }

    @Test
    public void theShopOpensAgainAfterTheDefaultPackageFailsToLoad() throws Exception {
        openKeyboard(new ArrayList<String>());
        DTStoreKeyboard keyboard = BqmmManager.getInstance().getKeyboard();
        // The store button's id is read from a map stored as the tag of the keyboard's first
        // child, under "keyboardButtonStore".
        final View shop = keyboard.findViewById((int) ((Map) keyboard.getChildAt(0).getTag()).get("keyboardButtonStore"));
        // The retry of the default package: its category request fails, as offline.
        keyboard.onReloadDefaultPackage();
        // The reload completes asynchronously, so the test polls until the button is enabled and
        // then asserts.
        LocalServer.waitFor(() -> shop.isEnabled());
        assertTrue(shop.isEnabled());
    }
}
