/*
 * Robolectric tests for the planner list screen, the planner editor it opens, and two plugin
 * dialogs. Before and after each test, reset() clears shared process state: the database
 * singleton, the click-debounce timestamp, the "share_data" preferences and the shadow media info.
 * Tests then drive the screens with clicks and ShadowLooper idling. Tests that save run AsyncTasks
 * inline through overrideExecutor, so stored rows can be read right after the click. Helpers read
 * the list adapter's size by reflection and reopen the stored planner's data file to check what
 * was written.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.PlannerStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginAddBillDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginMemoryDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginMemoryNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.TagStickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SaveMyDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;

@RunWith(RobolectricTestRunner.class)
public class ShowPlannerActivityTest {

    @Before
    @After
    public void reset() {
        DBOpenHelper.destroyInstance();
        resetClickGuard();
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).edit().clear().commit();
        // 编辑页的魔法棒音效：Robolectric 的 MediaPlayer 要先知道每个声音的信息
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    /** 防连点的上次点击时间是进程里的静态值：用户每次点击之间隔得够久 */
    private static void resetClickGuard() {
        ReflectionHelpers.setStaticField(PhoneUtils.class, "lastClickTime", 0L);
    }

    /**
     * Clicks a view by id the way a user would. It clears the debounce timestamp first, then idles
     * the main looper so handlers posted by the click have run before the caller checks results.
     */
    private static void tap(ActivityController<?> controller, int id) {
        resetClickGuard();
        controller.get().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The adapter field is read by reflection. Its count covers both the user's own planners and
     * the samples, which is why expectations are written as own + samples, e.g. 1 + 4 after one
     * saved planner while all four samples remain.
     */
    private static int listed(ShowPlannerActivity activity) {
        RecyclerView.Adapter adapter = ReflectionHelpers.getField(activity, "adapter");
        return adapter.getItemCount();
    }

    @Test
    public void createOpensTheTemplateChoice() {
        ActivityController<ShowPlannerActivity> controller = Robolectric.buildActivity(ShowPlannerActivity.class).setup();
        // No guard reset is needed here, because this is the test's first click and reset() has
        // already cleared the timestamp.
        controller.get().findViewById(R.id.ivCreate).performClick();
        // getNextStartedActivity returns the intent the click started. The create button opens the
        // template chooser through an implicit VIEW intent with a URI, not through an explicit
        // activity class.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("pinksns://planner/recommend/template", next.getDataString());
        // Walks the controller through the rest of its lifecycle before the @After reset.
        controller.pause().stop().destroy();
    }

    /** 点开列表里的第 index 本：以查看方式（start_type 1）打开编辑页 */
    private static ActivityController<AddPlannerActivity> openSample(ShowPlannerActivity list, int index) {
        resetClickGuard();
        // List entries start at adapter position 2, so index 0 maps to position 2 and index 1 to
        // position 3.
        list.onItemClick(null, 2 + index);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("start_type", -1));
        // The planner itself travels as a Serializable extra under "object" and must be flagged as
        // a demo.
        assertTrue(((PlannerNode) open.getSerializableExtra("object")).isDemo());
        // The editor is built from the same intent the list sent, so it receives the same extras
        // the real navigation would deliver.
        ActivityController<AddPlannerActivity> editor = Robolectric.buildActivity(AddPlannerActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    @Test
    public void firstRunListsTheSamplesThatCanBeRemovedOrTakenOver() {
        // Runs AsyncTasks on the calling thread, so their database work is done by the time the
        // next assertion runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // 首次打开：assets 的 demo_planner.json 里的四本示例
        ActivityController<ShowPlannerActivity> list = Robolectric.buildActivity(ShowPlannerActivity.class).setup();
        assertEquals(4, listed(list.get()));
        ActivityController<AddPlannerActivity> editor = openSample(list.get(), 1);
        // Delete asks for confirmation. Clicking the dialog's positive button performs the
        // removal, and idling lets the finish and the list refresh happen.
        editor.get().findViewById(R.id.view_planner_btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.new_dialog_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();
        // One sample removed: 4 − 1 = 3.
        assertEquals(3, listed(list.get()));

        // 编辑一本示例并保存：存成自己的手帐，示例从列表里去掉
        editor = openSample(list.get(), 0);
        // Edit and post follow each other at once, so each tap clears the click guard; otherwise
        // the second click could be debounced.
        tap(editor, R.id.view_planner_btn_edit);
        tap(editor, R.id.planner_post);
        editor.pause().stop().destroy();
        // The sample's title carries over into the stored planner that now belongs to the user.
        assertEquals("示例手帐1",
                new PlannerStorage(RuntimeEnvironment.getApplication()).selectByType().get(0).getTitle());
        // One own planner plus the two samples still left. The sample that was taken over no
        // longer counts among the samples.
        assertEquals(1 + 2, listed(list.get()));
        list.pause().stop().destroy();
    }

    @Test
    public void aNewPlannerWithATextIsSavedAndListed() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // 模板选择页“跳过”（RecommendModelActivity 的 rlEmptyScrap）打开的空白手帐
        ActivityController<AddPlannerActivity> editor = Robolectric.buildActivity(AddPlannerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddPlannerActivity.class)).setup();
        // Adding a text opens a dialog. The text is typed into it and confirmed with the done
        // button before posting.
        editor.get().findViewById(R.id.planner_add_text).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("Picnic day");
        ShadowDialog.getLatestDialog().findViewById(R.id.done_btn).performClick();
        tap(editor, R.id.planner_post);
        // Posting moves on to the save screen, which is identified by the component class name of
        // the next started intent.
        assertEquals(SaveMyDiaryActivity.class.getName(),
                shadowOf(editor.get()).getNextStartedActivity().getComponent().getClassName());
        editor.pause().stop().destroy();

        PlannerNode saved = new PlannerStorage(RuntimeEnvironment.getApplication()).selectByType().get(0);
        // The stored title equals the added text, since the blank planner was given no title of
        // its own.
        assertEquals("Picnic day", saved.getTitle());
        ActivityController<ShowPlannerActivity> list = Robolectric.buildActivity(ShowPlannerActivity.class).setup();
        // One saved planner, listed together with all four untouched samples.
        assertEquals(1 + 4, listed(list.get()));
        list.pause().stop().destroy();
    }

    @Test
    public void reopeningAMemoryStickerKeepsItsDate() throws Exception {
        // A plain Activity is enough to host the dialog; no planner screen is needed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 一枚已下载的记忆插件贴纸，日期 2020-03-15，像 PluginUtil 那样打开它的对话框
        PluginUtil.savePluginString(activity, "[{\"id\":1,\"items\":[{\"id\":7,\"ext\":{\"section\":\"s.png\"}}]}]");
        StickerNode sticker = new StickerNode(new JSONObject("{\"id\":7,\"t\":\"plugins\",\"cm\":{\"id\":1}}"));
        sticker.setPluginMemoryNode(new PluginMemoryNode(20200315, "Trip"));
        // Both callbacks are empty, because the test only reads the sticker afterwards.
        PluginMemoryDialog dialog = new PluginMemoryDialog(activity, new PluginCallback() {
            public void setPluginCallback(Object o) { }
            public void hideViewCallback() { }
        }, sticker);
        dialog.show();
        // Pressing OK without touching the date must leave the sticker with the same date it had
        // before.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals(20200315, sticker.getPluginMemoryNode().getDate());
    }

    @Test
    public void aBillPriceOfJustAPointAsksForInput() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The other two arguments are null, since only the dialog's own input check is exercised.
        PluginAddBillDialog dialog = new PluginAddBillDialog(activity, null, null);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.bill_content_edt)).setText("Lunch");
        ((EditText) dialog.findViewById(R.id.bill_price_edt)).setText(".");
        dialog.findViewById(R.id.dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is still showing, meaning the input was refused rather than saved and
        // dismissed.
        assertTrue(dialog.isShowing());
    }

    /**
     * Builds a PlannerNode from the first stored row's getPlanners() value to get the local path
     * of its data file. Tests poll this to see when a save has pointed the row at a newly written
     * file.
     */
    private static String savedPath() {
        PlannerNode saved = new PlannerStorage(RuntimeEnvironment.getApplication()).selectByType().get(0);
        return new PlannerNode(saved.getPlanners()).getLoaclPath();
    }

    @Test
    public void aTagKeepsItsTextColourWhenItsPlannerIsEditedAndSavedAgain() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // 一本已保存的手帐，上面一枚已下载的标签，文字颜色在它的 ext 里
        String tagImage = SystemUtil.getNewTagStickerFolder() + "5/m/tag1.png";
        new File(tagImage).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(tagImage)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers tag series 5 as downloaded, matching the widget's "cm" id below.
        TagStickerUtil.saveTagStickerString(RuntimeEnvironment.getApplication(), "[{\"id\":5}]");
        // A single tag widget in series 5, named tag1, with font_color in its ext. That colour is
        // the value the test expects to survive the re-save.
        PlannerNode planner = new PlannerNode("{\"width\":750,\"height\":1120,\"widgets\":[{\"id\":9,\"t\":\"tags\","
                + "\"n\":\"tag1\",\"text\":\"Hi\",\"x\":\"100\",\"y\":\"100\",\"a\":0,\"w\":\"200\",\"h\":\"80\","
                + "\"cm\":{\"id\":5,\"type\":\"tags\"},\"ext\":{\"font_color\":\"#ff0000\"}}]}");
        planner.setTitle("Tagged");
        // The planner JSON is written to its file first, then the row is inserted, so the list
        // finds a stored planner with a local path.
        PlannerUtil.savePlannerJson(planner);
        new PlannerStorage(RuntimeEnvironment.getApplication()).insert(planner);

        ActivityController<ShowPlannerActivity> list = Robolectric.buildActivity(ShowPlannerActivity.class).setup();
        resetClickGuard();
        // Position 2 is the first list entry; here that is the planner just stored, ahead of the
        // samples.
        list.get().onItemClick(null, 2);
        ActivityController<AddPlannerActivity> editor = Robolectric.buildActivity(AddPlannerActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        tap(editor, R.id.view_planner_btn_edit);
        tap(editor, R.id.planner_post);
        // 保存后手帐指向新写下的数据文件
        LocalServer.waitFor(() -> !planner.getLoaclPath().equals(savedPath()));
        editor.pause().stop().destroy();
        list.pause().stop().destroy();

        // Reads the newly written file back and takes its first sticker, the only widget in it.
        StickerNode tag = new PlannerNode(new File(savedPath())).getStickerNodes().getStickerNodes().get(0);
        assertEquals("#ff0000", tag.getPlannerExtendNode().getFont_color());
    }
}
