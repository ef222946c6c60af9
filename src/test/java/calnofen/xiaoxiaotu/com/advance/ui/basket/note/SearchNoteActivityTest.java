/*
 * Robolectric test checking that opening the note search screen asks the input method to show the
 * soft keyboard. It records each visibility request through a handler on the shadowed
 * InputMethodManager, builds the activity, and then checks that a request to show was recorded.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.note;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;

@RunWith(RobolectricTestRunner.class)
public class SearchNoteActivityTest {

    /**
     * Runs both before and after the test, so the test starts with a fresh database helper
     * singleton and leaves none behind for the next one.
     */
    @Before
    @After
    public void closeDatabase() {
        DBOpenHelper.destroyInstance();
    }

    @Test
    public void openingSearchBringsUpTheKeyboard() {
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        final List<Boolean> shown = new ArrayList<Boolean>();
        // The handler must be installed before setup(), because the keyboard request is made while
        // the activity is being created and would otherwise go unrecorded.
        shadowOf(imm).setSoftInputVisibilityHandler(visible -> shown.add(visible));

        ActivityController<SearchNoteActivity> controller = Robolectric.buildActivity(SearchNoteActivity.class).setup();
        // 打开搜索页时为搜索框弹出键盘
        assertTrue(shown.contains(true));
        controller.destroy();
    }
}
