package com.valnezo.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import calnofen.xiaoxiaotu.com.advance.view.other.view.ChatToolsView;
import com.valnezo.store.activity.*;
import com.ixdetec.bqmmsdk.manager.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StoreExploreTest {

    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + t);
        if (v instanceof ViewGroup && !(v instanceof ListView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }

    static void settle() throws Exception {
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
    }

    FragmentActivity openKeyboard() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("bqmm_preference", 0).edit().putString("access_package", "app").commit();
        ValnezoStore.initConfig(RuntimeEnvironment.getApplication(), "app", "secret");
        ValnezoStore.setUserInfo("1", "ff1", com.valnezo.sdk.constant.DTGender.MALE, "", "", "", null);
        ValnezoStore.load();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatToolsView tools = new ChatToolsView(activity);
        activity.setContentView(tools);
        settle();
        return activity;
    }

    @Test
    public void a_storeList() throws Exception {
        FragmentActivity a = openKeyboard();
        View kb = a.findViewById(calnofen.xiaoxiaotu.com.R.id.dt_store);
        kb.findViewById(335544321).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + next);
        Activity list = Robolectric.buildActivity(DTStorePackageListActivity.class, next).setup().get();
        settle();
        dump(list.getWindow().getDecorView(), "");
    }

    @Test
    public void b_setting() throws Exception {
        openKeyboard();
        Activity s = Robolectric.buildActivity(DTStorePackageSettingActivity.class).setup().get();
        settle();
        dump(s.getWindow().getDecorView(), "");
        ListView lv = (ListView) find(s.getWindow().getDecorView(), ListView.class);
        System.out.println("ROWS " + lv.getAdapter().getCount() + " db=" + EmojiDao.getInstance().loadEmojiPackages().size());
    }

    @Test
    public void c_sorting() throws Exception {
        openKeyboard();
        Activity s = Robolectric.buildActivity(DTStorePackageSortingActivity.class).setup().get();
        settle();
        dump(s.getWindow().getDecorView(), "");
    }

    @Test
    public void d_gif() throws Exception {
        FragmentActivity a = openKeyboard();
        View kb = a.findViewById(calnofen.xiaoxiaotu.com.R.id.dt_store);
        kb.findViewById(335544328).performClick();
        settle();
        dump(a.getWindow().getDecorView(), "");
    }

    static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { View t = find(g.getChildAt(i), cls); if (t != null) return t; }
        }
        return null;
    }
}
