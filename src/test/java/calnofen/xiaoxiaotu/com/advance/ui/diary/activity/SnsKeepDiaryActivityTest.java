/*
 * Opens the diary composer on a draft and checks two paths. Publishing passes the draft's saved
 * place on to the group picker. Auto-save writes edits to the diary table, and leaving without
 * saving puts the earlier text back. Each test starts signed in as uid 42 and is logged off
 * afterwards, so the two tests share no user state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.SelectGroupActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data.DiaryDao;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data.SnsDBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SnsKeepDiaryActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The new node is not kept; the signed-in user is later reached through
        // MyPeopleNode.getPeopleNode(), which tearDown uses to log off.
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
    }

    @After
    public void tearDown() {
        MyPeopleNode.getPeopleNode().logoff();
    }

    @Test
    public void aDraftPublishedWithoutANewFixKeepsItsSavedLocation() {
        // The place is set only on the draft and the test never supplies a location fix, so any
        // location that arrives at the group picker must have come from the draft.
        GeoNode place = new GeoNode();
        place.setName("West Lake");
        place.setCity("Hangzhou");
        DiaryNode draft = new DiaryNode();
        draft.setId(5);
        draft.setContent("a walk by the lake");
        draft.setGeo(place);
        // "isDrafts" set to true together with the draft under "action_parm" makes the screen
        // treat the text as an existing draft.
        Intent intent = new Intent(app, SnsKeepDiaryActivity.class).putExtra("action_parm", draft).putExtra("isDrafts", true);
        SnsKeepDiaryActivity screen = Robolectric.buildActivity(SnsKeepDiaryActivity.class, intent).setup().get();

        screen.findViewById(R.id.tvNext).performClick();

        // The tap can start more than one activity, so started intents are drained until the group
        // picker's appears; if none matches, getNextStartedActivity returns null and the loop
        // fails with a NullPointerException.
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (!SelectGroupActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(screen).getNextStartedActivity();
        }
        // The picker receives the diary under the "from" extra, and its geo is compared field by
        // field with the draft's place.
        DiaryNode sent = (DiaryNode) next.getSerializableExtra("from");
        assertEquals("West Lake", sent.getGeo().getName());
        assertEquals("Hangzhou", sent.getGeo().getCity());
    }

    @Test
    public void aDraftLeftWithoutSavingKeepsItsTextAfterAutoSaves() throws Exception {
        DiaryNode draft = new DiaryNode();
        draft.setId(5);
        // The uid matches the signed-in user set up in setUp, so the stored row belongs to the
        // current account.
        draft.setUid(42);
        draft.setContent("a walk by the lake");
        new DiaryDao(app, null).insert(draft);
        // The stored row is polled for rather than assumed, so the screen opens only once the
        // original text is really in the table.
        LocalServer.waitFor(() -> "a walk by the lake".equals(savedContent(5)));
        Intent intent = new Intent(app, SnsKeepDiaryActivity.class).putExtra("action_parm", draft).putExtra("isDrafts", true);
        SnsKeepDiaryActivity screen = Robolectric.buildActivity(SnsKeepDiaryActivity.class, intent).setup().get();

        EditText content = screen.findViewById(R.id.etContent);
        // the screen takes the first change after loading as its own fill and does not auto-save it
        content.setText("a walk by the river");
        content.setText("a walk by the river at dusk");
        // Only the second edit is expected to reach the table, per the note above.
        LocalServer.waitFor(() -> "a walk by the river at dusk".equals(savedContent(5)));
        assertEquals("a walk by the river at dusk", savedContent(5));
        screen.findViewById(R.id.ivBack).performClick();
        // The negative button of the dialog shown on back leaves without saving, and the stored
        // text is then expected to return to the original "a walk by the lake".
        ShadowDialog.getLatestDialog().findViewById(R.id.new_dialog_negative).performClick();
        LocalServer.waitFor(() -> "a walk by the lake".equals(savedContent(5)));

        assertEquals("a walk by the lake", savedContent(5));
    }

    /**
     * Reads a draft's text straight from the diary table through the SnsDBOpenHelper singleton. It
     * returns null when no row has that id, and it closes the cursor on both the return and the
     * exception paths.
     */
    private String savedContent(int id) {
        Cursor cursor = SnsDBOpenHelper.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT content FROM diary WHERE id=?", new String[] { String.valueOf(id) });
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
