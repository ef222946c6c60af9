/*
 * Robolectric tests for the desk customizer. They cover dragging an item, auto-scroll while an
 * item is held at the screen edge, saving, blocking the save of an item tried on but not bought,
 * and TableDataTool's recovery paths for old data, missing or empty suit files and two parallel
 * updates. Setup builds the home desk view first so the default suit is copied from assets, then
 * opens CustomTableActivity on that desk. Background copies report back on the main looper, so
 * tests poll with Thread.sleep plus idleMainLooper, up to 500 × 10 ms, before asserting.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.RxTableBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.view.BaseDragView;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.view.CustomTableLayout;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.view.HomeCustomTableView;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.view.HomeTableImageView;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.view.HomeTableLayout;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

@RunWith(RobolectricTestRunner.class)
public class CustomTableActivityTest {

    private CustomTableActivity activity;
    private CustomTableLayout table;
    /**
     * Kept so a test can check that the home desk shows the same items as the editor.
     */
    private HomeCustomTableView home;

    @Before
    public void openDesk() throws Exception {
        // 新手引导已看过；首页的桌面第一次打开时把默认套装从 asset 复制出来
        SpUtils.saveToSP("content_form", "pink_table_guide", true);
        ToastUtil.cancelToast(); // 上一个测试留下的提示框
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        home = new HomeCustomTableView(main);
        main.setContentView(home);
        // Waits up to about 5 s (500 × 10 ms) for the home desk to gain children, i.e. for the
        // default suit copy to finish. Sleeping lets the background work advance; idling runs what
        // it posts back.
        for (int i = 0; i < 500 && home.getTableLayoutHelper().getChildCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Opened only after the home desk is filled, so the editor reads the desk that was just
        // set up.
        activity = Robolectric.buildActivity(CustomTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomTableActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        table = activity.findViewById(R.id.ctlTable);
    }

    /**
     * Writes json as data.json in a folder under the desktop folder, creating missing parents. It
     * is used to plant item or suit files.
     */
    private static void write(String folder, String json) throws Exception {
        File file = new File(SystemUtil.getDesktopFolder() + folder + "/data.json");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(json.getBytes());
        out.close();
    }

    /**
     * Returns the first drag view of the given item type among the desk's direct children, and
     * fails the test if there is none.
     */
    private BaseDragView item(String type) {
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            if (child instanceof BaseDragView && type.equals(((BaseDragView) child).getItemType())) {
                return (BaseDragView) child;
            }
        }
        throw new AssertionError("no " + type + " on the desk");
    }

    /**
     * An item counts as showing its picture when its background is a BitmapDrawable.
     */
    private static boolean shows(View item) {
        return item.getBackground() instanceof BitmapDrawable;
    }

    @Test
    public void defaultDeskIsShownAndADraggedItemKeepsItsNewPlaceWhenSaved() {
        // 首页桌面上的日记本显示着套装里的图
        HomeTableLayout homeTable = home.getTableLayoutHelper();
        View homeDiary = null;
        for (int i = 0; i < homeTable.getChildCount(); i++) {
            View child = homeTable.getChildAt(i);
            if (child instanceof HomeTableImageView && "diarybook".equals(((HomeTableImageView) child).getItemType())) homeDiary = child;
        }
        assertTrue(homeDiary != null && shows(homeDiary));
        BaseDragView diary = item("diarybook");
        assertTrue(shows(diary));
        // The starting left edge is kept for comparison with the saved x.
        int left = diary.getLeft();
        float y = diary.getHeight() / 2f;
        diary.performLongClick();
        // The item ends centred on the finger, so moving to half its width plus 40 puts its left
        // edge 40 px further right; a left of 100 is saved as 140.
        diary.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        diary.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, diary.getWidth() / 2f + 40, y, 0));
        diary.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, diary.getWidth() / 2f + 40, y, 0));

        activity.findViewById(R.id.tvSave).performClick();
        assertTrue(activity.isFinishing());
        // Looks for the diarybook entry in the newly saved desk data.
        for (TableDataBean bean : TableDataTool.getTableDataNewList()) {
            if ("diarybook".equals(bean.getItemtype())) {
                assertEquals(left + 40, bean.getItemX());
                return;
            }
        }
        throw new AssertionError("diarybook not saved");
    }

    @Test
    public void anItemHeldAtTheRightEdgeIsSavedWhereTheScrollCarriedIt() {
        // 手指停在屏幕右边缘：桌面每 200 毫秒右滚 5 像素，物品跟着走，放下后存的是走到的位置
        BaseDragView diary = item("diarybook");
        // The screen's right edge in pixels, scaled from 375 by DensityUtils.dpRatio2px.
        int screenRight = DensityUtils.dpRatio2px(activity, 375);
        float y = diary.getHeight() / 2f;
        // A touch x chosen so the item, centred on the finger, ends with its right edge 2 px
        // inside screenRight. The next line gives the left edge it would have with no scrolling.
        float x = screenRight - 2 - diary.getWidth() + diary.getWidth() / 2 - diary.getLeft();
        int left = (int) (x + diary.getLeft() - diary.getWidth() / 2);
        View desk = activity.findViewById(R.id.hsvTable);
        // The scroll offset before the drag is recorded, so only scrolling caused by holding the
        // item is measured.
        int scrolled = desk.getScrollX();
        diary.performLongClick();
        diary.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        diary.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        // One second of looper time at one step per 200 ms allows several scroll steps. The
        // measured difference is used rather than an assumed count.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        scrolled = desk.getScrollX() - scrolled;
        assertTrue(scrolled > 0);
        diary.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));

        activity.findViewById(R.id.tvSave).performClick();
        for (TableDataBean bean : TableDataTool.getTableDataNewList()) {
            if ("diarybook".equals(bean.getItemtype())) {
                // The saved x is the left edge at the drop point plus however far the desk
                // scrolled.
                assertEquals(left + scrolled, bean.getItemX());
                return;
            }
        }
        throw new AssertionError("diarybook not saved");
    }

    @Test
    public void triedOnItemNotBoughtBlocksTheSave() throws Exception {
        // Plants a diarybook item whose id, 150100, the default desk does not use, so its absence
        // from the saved data can be checked below.
        write("diarybook/150100", "{\"id\":150100,\"type\":\"diarybook\",\"default\":\"d.png\"}");
        RxTableBean tryOn = new RxTableBean();
        tryOn.setPath(SystemUtil.getDesktopFolder() + "diarybook/150100");
        tryOn.setType(1);
        // With own set to 0 the item counts as not bought.
        tryOn.setOwn(0);
        activity.dressPreview(tryOn);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // 商店页离线的提示先收起

        activity.findViewById(R.id.tvSave).performClick();
        assertFalse(activity.isFinishing());
        // The toast uses a custom view, so its message is read from that view's bottom TextView.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.menses_habit_toast_bottom);
        assertEquals(activity.getString(R.string.table_save_has_no_buy), toast.getText().toString());
        // 存着的仍是首页存下的默认桌面
        for (TableDataBean bean : TableDataTool.getTableDataNewList()) {
            assertFalse(bean.getId() == 150100);
        }
    }

    @Test
    public void oldDataIsConvertedOnceTheMissingSuitsAreCopiedBack() throws Exception {
        // 已有新桌面但套装文件没了：先把套装从 asset 复制回来，再转换
        String compatible = "pink_table_compatible" + MyPeopleNode.getPeopleNode().getUid();
        SpUtils.saveToSP("table_form", compatible, false);
        // Removes the suit folder and the user's default desk json, so the conversion has to copy
        // the suits back before it can run.
        FileUtil.deleteDirection(new File(SystemUtil.getDesktopFolder() + "suit"));
        new File(SystemUtil.getDesktopDataFolder() + "defult_student" + MyPeopleNode.getPeopleNode().getUid() + ".json").delete();
        TableDataTool.initBoxToTableXY(activity, new TableDataBean()); // 从收纳盒拖回桌面
        TableDataTool.tableOldDataToNewData(activity);
        // Polls until the conversion sets the flag back to true.
        for (int i = 0; i < 500 && !SpUtils.getFromSP("table_form", compatible, false); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(SpUtils.getFromSP("table_form", compatible, false));
    }

    @Test
    public void emptySuitFilesAreCopiedAgainWhenTheDefaultDeskIsRebuilt() throws Exception {
        // 套装的 data.json 是空文件：重新从 asset 复制，而不是反复互相调用直到栈溢出
        SpUtils.saveToSP("table_form", "pink_table_compatible" + MyPeopleNode.getPeopleNode().getUid(), false);
        // Two empty data.json files. Reading them yields no suit, which is the case that must
        // trigger a fresh copy.
        write("suit/150050", "");
        write("suit/150269", "");
        new File(SystemUtil.getDesktopDataFolder() + "defult_student" + MyPeopleNode.getPeopleNode().getUid() + ".json").delete();
        TableDataTool.getTableDataList(activity);
        String suit = SystemUtil.getDesktopFolder() + "suit/";
        // Waits until both suit files parse to a non-null bean, meaning the copy has rewritten
        // them.
        for (int i = 0; i < 500 && (TableDataTool.getTableSuitJsonBean(suit + "150050") == null
                || TableDataTool.getTableSuitJsonBean(suit + "150269") == null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // After the copy, reading the desk list must return data.
        assertTrue(TableDataTool.getTableDataList(activity) != null);
    }

    @Test
    public void twoDeskUpdatesStartedTogetherEachReportOnceWhenTheSuitsAreCopied() throws Exception {
        // 套装文件不在时连着两次更新桌面（如 getInitGuideChangeData 的两次读取）：各自的复制只报一次成功
        FileUtil.deleteDirection(new File(SystemUtil.getDesktopFolder() + "suit"));
        // One counter per callback, so each update's reports can be checked separately.
        final int[] reports = new int[2];
        TableDataTool.updateTableDataList(activity, isSuc -> reports[0]++);
        TableDataTool.updateTableDataList(activity, isSuc -> reports[1]++);
        // First waits until two reports have arrived in total.
        for (int i = 0; i < 500 && reports[0] + reports[1] < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Then idles about another 500 ms, so any duplicate report would be counted before the
        // assertions.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one report each: neither callback fires twice, and neither update is dropped.
        assertEquals(1, reports[0]);
        assertEquals(1, reports[1]);
    }
}
