/*
 * Drives the local-diary screens through the database and real intents. Covered are search leading
 * to the detail screen and deletion, the photo wall, the two daily-word templates and retrying a
 * failed save, the weather and emotion tag picker, and the full-screen picture viewer. Every test
 * starts and ends with the DBOpenHelper singleton destroyed. Diaries are inserted through
 * saveDiary. Asynchronous work is awaited with waitFor, which idles the main looper between polls.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;

@RunWith(RobolectricTestRunner.class)
public class LocalDiaryScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();

    // the database helper outlives a test: start and end each one with a fresh database
    @Before
    @After
    public void freshDatabase() {
        DBOpenHelper.destroyInstance();
    }

    /**
     * Stores one diary dated by an integer such as 20240307, always at 09:30:00, and fails the
     * test if the insert returns false; attachments are set only when they are not null.
     */
    private LocalDiaryNode saveDiary(int ymd, String title, String content, Attachments attachments) {
        LocalDiaryNode diary = new LocalDiaryNode();
        diary.setDate_ymd(ymd);
        diary.setTime_hms("09:30:00");
        diary.setTitle(title);
        diary.setContent(content);
        if (attachments != null) diary.setAttachments(attachments);
        assertTrue(new DiaryStorage(app).insert(diary));
        return diary;
    }

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 20 ms each round, about four
     * seconds plus idle time, and stops early once the condition holds. The last call re-evaluates
     * the condition so that a timeout fails the test.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void aSearchedDiaryOpensInDetailAndCanBeDeletedThere() throws Exception {
        // Of the two stored diaries only this one contains "picnic", so the search must narrow the
        // list to it.
        saveDiary(20240307, "Spring", "a picnic by the lake", null);
        saveDiary(20240308, "Work", "long meeting", null);

        SearchScreen search = Robolectric.buildActivity(SearchScreen.class, new Intent(app, SearchScreen.class)).setup().get();
        ((TextView) search.findViewById(R.id.search_edittext)).setText("picnic");
        search.findViewById(R.id.search_diary_btn_ok).performClick();
        ExpandableListView list = search.findViewById(R.id.find_exp_timeline_explist);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // In the expandable list's flat positions, 0 is the group header and 1 is the first diary
        // under it.
        list.performItemClick(new View(search), 1, 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(DiaryDetailActivity.class.getName(), open.getComponent().getClassName());

        DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, open).setup().get();
        // The date 2024-03-07 is split across three fields: day "07" with a leading zero, weekday
        // Thursday as "周四", and year and month as "2024年03月".
        assertEquals("07", ((TextView) detail.findViewById(R.id.tvData)).getText().toString());
        assertEquals("周四", ((TextView) detail.findViewById(R.id.tvWeek)).getText().toString());
        assertEquals("2024年03月", ((TextView) detail.findViewById(R.id.tvCalendar)).getText().toString());
        detail.findViewById(R.id.view_diary_btn_delete).performClick();
        // The positive button confirms the delete; the detail screen then finishes, which is
        // awaited because that may happen after the click returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.new_dialog_positive).performClick();
        waitFor(detail::isFinishing);
        // Searching the store directly shows that only the deleted diary is gone and the other is
        // kept.
        assertTrue(new MainStorage(app).selectByContent("picnic").isEmpty());
        assertEquals(1, new MainStorage(app).selectByContent("meeting").size());
    }

    @Test
    public void thePhotoWallShowsOnlyThePicturesOfDiaries() throws Exception {
        Attachments pictures = new Attachments();
        pictures.add(new Attachment("/sdcard/one.jpg", Attachment.ATTACH_TYPE_IMG));
        pictures.add(new Attachment("/sdcard/two.jpg", Attachment.ATTACH_TYPE_IMG));
        // One diary holds two image attachments and the other holds none, so a grid count of 2
        // counts pictures rather than diaries.
        saveDiary(20240301, "Trip", "photos", pictures);
        saveDiary(20240302, "Plain", "no photos", null);

        DiaryPhotoActivity wall = Robolectric.buildActivity(DiaryPhotoActivity.class, new Intent(app, DiaryPhotoActivity.class)).setup().get();
        GridView grid = wall.findViewById(R.id.photo_gridview);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void theDailyWordShowsItsDayAndTextInTheTemplateItAsks() {
        NoticeNode word = new NoticeNode();
        // The date string "20240307" appears below as day "7" with no leading zero, unlike the
        // detail screen's "07", plus "2024年03月".
        word.setDate("20240307");
        word.setContent("Keep going");
        // With tpl 1 and flag 1 the word is shown in the bottom layout and the history entry is
        // hidden.
        word.setTpl(1);
        Intent intent = new Intent(app, DiaryWordActivity.class).putExtra("flag", 1).putExtra("noticeNode", word);
        DiaryWordActivity bottom = Robolectric.buildActivity(DiaryWordActivity.class, intent).setup().get();
        assertEquals("7", ((TextView) bottom.findViewById(R.id.daily_word_bottom_day)).getText().toString());
        assertEquals("2024年03月", ((TextView) bottom.findViewById(R.id.daily_word_bottom_date)).getText().toString());
        assertEquals("Keep going", ((TextView) bottom.findViewById(R.id.daily_word_bottom_content)).getText().toString());
        assertEquals(View.GONE, bottom.findViewById(R.id.dailyWordHistory).getVisibility());

        // The intent is reused: putExtra replaces flag and noticeNode, so the second screen
        // differs only by flag 0 and tpl 2, giving the top layout with history shown.
        word.setTpl(2);
        DiaryWordActivity top = Robolectric.buildActivity(DiaryWordActivity.class, intent.putExtra("flag", 0).putExtra("noticeNode", word)).setup().get();
        assertEquals(View.GONE, top.findViewById(R.id.daily_word_bottom).getVisibility());
        assertEquals("Keep going", ((TextView) top.findViewById(R.id.daily_word_top_content)).getText().toString());
        assertEquals(View.VISIBLE, top.findViewById(R.id.dailyWordHistory).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDailyWordSaveThatFailedCanBeTriedAgain() throws Exception {
        NoticeNode word = new NoticeNode();
        word.setDate("20240307");
        word.setContent("Keep going");
        Intent intent = new Intent(app, DiaryWordActivity.class).putExtra("flag", 1).putExtra("noticeNode", word);
        DiaryWordActivity screen = Robolectric.buildActivity(DiaryWordActivity.class, intent).setup().get();
        // The success text is read from resources, so the comparison holds in any locale.
        String saved = app.getString(R.string.schedule_share_save_success);
        // no card to save to: the save fails (taps a second apart, past the fast-click guard)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Thread.sleep(1100);
        screen.findViewById(R.id.daily_word_lay_down).performClick();
        // Any tip other than the success text counts as a failed save.
        assertNotEquals(saved, LocalServer.lastTip());

        // with the card back, a second tap saves the picture
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.sleep(1100);
        screen.findViewById(R.id.daily_word_lay_down).performClick();
        assertEquals(saved, LocalServer.lastTip());
    }

    @Test
    public void theTagScreenMarksTheDiarysWeatherAndHandsBackThePickedOnes() {
        // The stored weather id is 12 and the stored emotion id is 4.
        Intent intent = new Intent(app, SelectTagScreen.class).putExtra(SelectTagScreen.TAG_WEATHER, 12).putExtra(SelectTagScreen.TAG_EMOTION, 4);
        SelectTagScreen screen = Robolectric.buildActivity(SelectTagScreen.class, intent).setup().get();
        GridView weather = screen.findViewById(R.id.select_tag_gridview_weather);
        GridView emotion = screen.findViewById(R.id.select_tag_gridview_emotion);
        // grid positions carry the icon order, not the stored ids
        assertTrue(((TagNode) weather.getAdapter().getItem(2)).getSelected());
        assertTrue(((TagNode) emotion.getAdapter().getItem(1)).getSelected());

        // Tapping weather position 4 and emotion position 3 hands back ids 2 and 7 through the
        // result intent, read with -1 as the default so that a missing extra fails.
        weather.performItemClick(null, 4, 0);
        emotion.performItemClick(null, 3, 0);
        screen.findViewById(R.id.select_tag_sure).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(2, result.getIntExtra(SelectTagScreen.TAG_WEATHER, -1));
        assertEquals(7, result.getIntExtra(SelectTagScreen.TAG_EMOTION, -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void picturesOpenFullScreenAtTheTappedOneAndCountAlongWhenPaged() {
        ShowAboutScreen wall = Robolectric.buildActivity(ShowAboutScreen.class, new Intent(app, ShowAboutScreen.class)).setup().get();
        // Three paths are opened at index 1, so the viewer's counter reads "2/3", one-based over
        // the total.
        wall.viewAttachments(new ArrayList<>(Arrays.asList("/sdcard/one.jpg", "/sdcard/two.jpg", "/sdcard/three.jpg")), 1);
        Intent open = shadowOf(wall).getNextStartedActivity();
        ViewAttachmentsActivity viewer = Robolectric.buildActivity(ViewAttachmentsActivity.class, open).setup().get();
        TextView index = viewer.findViewById(R.id.change);
        assertEquals("2/3", index.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.viewpagerLayout)).setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());

        // An empty list makes the viewer finish during setup instead of showing a counter.
        wall.viewAttachments(new ArrayList<String>(), 0);
        ViewAttachmentsActivity empty = Robolectric.buildActivity(ViewAttachmentsActivity.class, shadowOf(wall).getNextStartedActivity()).setup().get();
        assertTrue(empty.isFinishing());
    }
}
