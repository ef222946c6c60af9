/*
 * Drives NotePresenter against an empty database. Three quick notes are entered and listed, one is
 * pinned, and tags are counted and filtered. The test class is the NoteContract view: showNoteData
 * copies each list it gets into shown. contents() joins the note texts after the leading button
 * row so that order can be checked.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.NoteContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NotePresenterTest implements NoteContract.IView {
    private final Context app = RuntimeEnvironment.getApplication();
    private List<NoteNode> shown;

    @Before
    @After
    public void freshDatabase() {
        // Running on both @Before and @After gives each test an empty database and leaves none
        // behind.
        DBOpenHelper.destroyInstance();
    }

    /**
     * Up to two tags are used; a missing one becomes an empty string and extra ones are ignored.
     * Every note gets the same date.
     */
    private static NoteNode note(String content, String... tags) {
        NoteNode note = new NoteNode();
        note.setContent(content);
        note.setDate_ymd(20261214);
        note.setTags_1(tags.length > 0 ? tags[0] : "");
        note.setTags_2(tags.length > 1 ? tags[1] : "");
        return note;
    }

    /**
     * Joins contents with ';', e.g. rows [button, "a", "b"] give "a;b;".
     */
    private String contents() {
        StringBuilder text = new StringBuilder();
        // Row 0 is the "more pinned" button.
        for (NoteNode note : shown.subList(1, shown.size())) text.append(note.getContent()).append(';');
        return text.toString();
    }

    @Test
    public void quickNotesAreListedAPinnedOneFirstAndTagsCountTheirNotes() throws Exception {
        NotePresenter presenter = new NotePresenter(this, app);
        presenter.fastInput(note("milk", "shop"));
        NoteNode call = note("call mom", "home", "shop");
        presenter.fastInput(call);
        presenter.fastInput(note("read"));
        presenter.selectAll();
        // The first row must have m_type 31 and the other three rows are the three notes.
        assertEquals(31, shown.get(0).getM_type());
        assertEquals(3, shown.size() - 1);

        // As the star of a listed note pins it.
        NoteNode listed = null;
        // Keeps the last match; the contents here are unique, so this is the one note.
        for (NoteNode note : shown) if ("call mom".equals(note.getContent())) listed = note;
        listed.setStickDate(System.currentTimeMillis());
        // Clears the last tip so the next assertion only sees what updateSticky shows.
        LocalServer.hideTip();
        presenter.updateSticky(listed);
        assertEquals(app.getString(R.string.sticky_success), LocalServer.lastTip());
        // The pinned note must be first: "call mom;" is its text plus the separator, 9 characters.
        assertEquals("call mom;", contents().substring(0, 9));

        Set<String> tags = new TreeSet<>();
        // allTags is static on NotePresenter; the TreeSet sorts the name=index pairs so the check
        // doesn't depend on list order. Here shop is on two notes and home on one.
        for (TagNode tag : NotePresenter.allTags) tags.add(tag.getName() + "=" + tag.getIndexId());
        assertEquals("[home=1, shop=2]", tags.toString());
        presenter.selectNoteTag("shop");
        // Filtering by "shop" leaves milk and call mom, with the pinned note still first.
        assertEquals(2, shown.size() - 1);
        assertEquals("call mom;", contents().substring(0, 9));
    }

    @Override
    public void fastInputSuccess(NoteNode node) {
    }

    @Override
    public void showNoteData(List<NoteNode> list) {
        // Copies the list so later changes to the presenter's own list don't alter what the test
        // checks.
        shown = new ArrayList<>(list);
    }

    @Override
    public void updateStickySuccess() {
    }

    @Override
    public void updateStickyFailure() {
    }
}
