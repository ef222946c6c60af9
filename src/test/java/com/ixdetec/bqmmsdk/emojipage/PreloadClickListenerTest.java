/*
 * Checks that PreloadClickListener starts a sticker package download only when the active network
 * is not mobile. The test builds an EmojiPackagePageFragment by hand, filling the fields the
 * listener reads: activity, package, one emoji and the download button. Before each click it
 * switches the shadow ConnectivityManager between mobile and Wi-Fi. On mobile, a toast with the
 * mobile-network tip appears and the button stays enabled; on Wi-Fi, the button ends up disabled.
 */
package com.ixdetec.bqmmsdk.emojipage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.ui2.ProgressButton;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.store.ValnezoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PreloadClickListenerTest {

    @Test
    public void preloadDownloadsOnlyOffTheMobileNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        // The BqmmManager singleton gets the application before any listener code runs.
        BqmmManager.getInstance().init(app, "pkg", "key", "secret");
        // As the chat screens do before their keyboard can open the store.
        ValnezoStore.setUserInfo("1", "ff1", DTGender.MALE, null, "1@mail", null, null);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        EmojiPackagePageFragment fragment = new EmojiPackagePageFragment();
        fragment.activity = Robolectric.buildActivity(Activity.class).setup().get();
        fragment.emojiPackage = new EmojiPackage();
        fragment.emojiPackage.setGuid("p1");
        fragment.emojis = new ArrayList<Emoji>();
        fragment.emojis.add(new Emoji());
        // A real ProgressButton, so isEnabled shows what the listener set on it.
        fragment.downloadButton = new ProgressButton(fragment.activity);
        PreloadClickListener listener = new PreloadClickListener(fragment);

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        listener.onClick(fragment.downloadButton);
        // The latest toast's text must equal the mobileNetworkTip constant.
        assertEquals(StringResources.ResourceKeys.mobileNetworkTip, ShadowToast.getTextOfLatestToast());
        // Still enabled: the mobile click did not disable the button.
        assertTrue(fragment.downloadButton.isEnabled());

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        listener.onClick(fragment.downloadButton);
        // On Wi-Fi the same click disables the button.
        assertFalse(fragment.downloadButton.isEnabled());
    }
}
