/*
 * Follows an unfinished diary through the draft store. Text typed into KeepDiaryActivity is saved
 * as a draft once the main looper is idled past the editor's save interval. DraftUtil.checkDraft,
 * called from another activity, then asks whether to resume. Answering yes starts the editor with
 * the text back. Answering no starts nothing and empties the draft values read back through
 * SPUtil.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor.RichEditEditor;

@RunWith(RobolectricTestRunner.class)
public class DraftUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh activity, lets checkDraft open its question, clicks the given button of the
     * latest dialog and returns the activity that click started, or null if none.
     */
    private Intent answerDraftQuestion(int button) {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        DraftUtil.checkDraft(main);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void anUnfinishedDiaryIsKeptAsADraftAndOfferedAgainOrDropped() {
        KeepDiaryActivity editor = Robolectric.buildActivity(KeepDiaryActivity.class,
                new Intent(app, KeepDiaryActivity.class)).setup().get();
        ((RichEditEditor) editor.findViewById(R.id.add_diary_body_input)).getEditTextFocus().setText("half a thought");
        // Without this idle no draft would exist and checkDraft would have nothing to offer.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);   // the editor saves a draft every 8 seconds

        Intent resume = answerDraftQuestion(R.id.new_dialog_positive);
        assertEquals(KeepDiaryActivity.class.getName(), resume.getComponent().getClassName());
        // The editor is built from the intent the dialog's positive button started.
        KeepDiaryActivity reopened = Robolectric.buildActivity(KeepDiaryActivity.class, resume).setup().get();
        // trim() drops any whitespace the editor keeps around the content.
        assertEquals("half a thought", ((RichEditEditor) reopened.findViewById(R.id.add_diary_body_input)).getContextTextStr().trim());

        assertNull(answerDraftQuestion(R.id.new_dialog_negative));
        // Declining empties both values: the draft flag reads 0 and the saved text reads as an
        // empty string.
        assertEquals(0, SPUtil.getInt(app, "draft"));
        assertEquals("", SPUtil.getString(app, "diary_draft"));
    }
}
