/*
 * Checks that PlannerCommonKeyFragment, opened in keyboard_plugin mode inside AddPlannerActivity,
 * lists one tab per saved plugin group after a leading shop tab. The test saves a plugin list
 * through PluginUtil and creates that plugin's folder. It then attaches the fragment and drains
 * the main looper until the tab RecyclerView has an adapter, and only then counts the items.
 */
package calnofen.xiaoxiaotu.com.advance.ui.planner.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

@RunWith(RobolectricTestRunner.class)
public class PlannerCommonKeyFragmentTest {

    @Test
    public void loadedGroupsAreListedAsTabsAfterTheShopTab() throws Exception {
        // 编辑页的魔法棒音效：Robolectric 的 MediaPlayer 要先知道每个声音的信息
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        AddPlannerActivity activity = Robolectric.buildActivity(AddPlannerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddPlannerActivity.class)).setup().get();
        // 一组已下载的插件
        PluginUtil.savePluginString(activity, "[{\"id\":3,\"title\":\"Stamps\"}]");
        // Creates a folder named after the saved plugin's id 3 under the plugin folder, so the
        // group has both a saved entry and a folder on disk.
        new File(SystemUtil.getPlannerPluginFolder() + "3").mkdirs();
        PlannerCommonKeyFragment fragment = new PlannerCommonKeyFragment();
        Bundle args = new Bundle();
        // The jump_type argument selects the keyboard_plugin mode of the fragment.
        args.putString("jump_type", "keyboard_plugin");
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView() on the next line already
        // returns its view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView tabs = fragment.getView().findViewById(R.id.recyclerview);
        for (int i = 0; i < 500 && tabs.getAdapter() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, tabs.getAdapter().getItemCount()); // 商店 + Stamps
    }
}
