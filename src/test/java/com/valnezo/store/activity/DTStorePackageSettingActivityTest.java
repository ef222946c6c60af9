/*
 * Checks that deleting the preset package on the package settings screen removes it from the
 * keyboard's showing list, adds its guid to the deleted package ids, and keeps it away when the
 * package manager is built again. The After method, and the test's own call to it, drop the
 * EmojiPackageManager singleton through reflection, unregistering its broadcast receiver first, so
 * the next getInstance builds a fresh manager. Two recursive helpers walk the view tree
 * depth-first to find the first Button and the first ListView.
 */
package com.valnezo.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.manager.EmojiPackageManager;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.store.ValnezoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DTStorePackageSettingActivityTest {

    @After
    public void leaveNoPackageManagerBehind() throws Exception {
        // The package manager is a process singleton: leave none behind with the preset deleted.
        Field instance = EmojiPackageManager.class.getDeclaredField("instance");
        Field receiver = EmojiPackageManager.class.getDeclaredField("receiver");
        instance.setAccessible(true);
        receiver.setAccessible(true);
        // The receiver is unregistered before the field is cleared; once the instance is gone, its
        // receiver can no longer be reached.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .unregisterReceiver((BroadcastReceiver) receiver.get(EmojiPackageManager.getInstance()));
        // The field is static, so the target is null; the next getInstance starts over.
        instance.set(null, null);
    }

    /**
     * Depth-first walk in child order; returns the first Button found, or null.
     */
    private static Button button(View v) {
        if (v instanceof Button) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void aPackageDeletedInMyEmojiLeavesTheKeyboardAndStaysAway() throws Exception {
        ValnezoStore.setUserInfo("1", "ff1", DTGender.MALE, null, "1@mail", null, null);
        ValnezoStore.load();
        // The preset package comes from DensityUtil and must be first in the showing list after
        // load.
        String preset = DensityUtil.getPresetPackage().getGuid();
        assertEquals(preset, EmojiPackageManager.getInstance().getShowingPackages().get(0).getGuid());

        // As the store list's settings button opens it.
        DTStorePackageSettingActivity settings = Robolectric.buildActivity(DTStorePackageSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DTStorePackageSettingActivity.class)).setup().get();
        // Found by type, walking down from the window's decor view.
        final ListView list = findList(settings.getWindow().getDecorView());
        // Row 0 is the header, row 1 the preset package.
        assertEquals(2, list.getAdapter().getCount());
        // Robolectric's clock starts 100 ms after boot, which the double-click guard would count as
        // a second tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Builds row 1's view straight from the adapter and clicks the first Button in it.
        button(list.getAdapter().getView(1, null, list)).performClick();
        // The count drops to 1 once only the header row remains.
        LocalServer.waitFor(() -> list.getAdapter().getCount() == 1);

        assertTrue(EmojiPackageManager.getInstance().getShowingPackages().isEmpty());
        // The deleted guid is kept in preferences, which is what a fresh manager sees.
        assertTrue(PreferenceHelper.getDeletedEmojiPackageIds().contains(preset));
        // The next start of the keyboard does not bring the preset package back.
        leaveNoPackageManagerBehind();
        // A manager rebuilt after the reset still shows no packages.
        assertTrue(EmojiPackageManager.getInstance().getShowingPackages().isEmpty());
    }

    /**
     * The same depth-first walk as button, but looking for a ListView.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
