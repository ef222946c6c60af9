/*
 * Creates the note widget through Robolectric's widget shadow and pages it with the next and
 * previous services. Two notes are inserted through MainStorage, and the expected order is read
 * back from NoteStorage. Each tap starts a service, reads its private remoteViews field by
 * reflection and inflates those views to read the shown text. The widget's position carries over
 * between taps, so each tap moves from where the last one left off.
 */
package calnofen.xiaoxiaotu.com.advance.backstage.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.NoteStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.NoteAppWidget;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;

@RunWith(RobolectricTestRunner.class)
public class NoteWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** The widget's arrow starts the service; what it shows is the views it sends to the widget. */
    private View tap(Class<? extends Service> arrow) throws Exception {
        // startCommand runs onStartCommand once with flags 0 and start id 1; the views are read
        // after that call.
        Service service = Robolectric.buildService(arrow, new Intent(app, arrow)).create().startCommand(0, 1).get();
        // The views the service sends are read from a private field; a service class without a
        // field of this name throws NoSuchFieldException here.
        Field views = arrow.getDeclaredField("remoteViews");
        views.setAccessible(true);
        // apply inflates the RemoteViews into real views under a throwaway parent so that
        // findViewById works on them.
        return ((RemoteViews) views.get(service)).apply(app, new FrameLayout(app));
    }

    @Test
    public void theNoteWidgetShowsTheNotesAndPagesThroughThemWithNextAndPrevious() throws Exception {
        MainStorage storage = new MainStorage(app);
        for (String content : new String[]{"first", "second"}) {
            NoteNode note = new NoteNode();
            note.setM_type(9);
            note.setDate_ymd(20261214);
            note.setContent(content);
            assertTrue(storage.insert(note));
        }
        // the notes in the order the widget pages through them (the database may hold more)
        List<NoteNode> notes = new NoteStorage(app).selectByType();
        // Creating the widget runs the provider's update, so the first note is already shown
        // before any tap.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(NoteAppWidget.class, R.layout.note_widget_app);
        assertEquals(notes.get(0).getContent(),
                text(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id), R.id.note_content));

        assertEquals(notes.get(1).getContent(), text(tap(NoteAppWidgetNextService.class), R.id.note_content));
        assertEquals(notes.get(0).getContent(), text(tap(NoteAppWidgetPreService.class), R.id.note_content));
        // "previous" on the first note stays on it, so "next" goes to the second again
        tap(NoteAppWidgetPreService.class);
        assertEquals(notes.get(1).getContent(), text(tap(NoteAppWidgetNextService.class), R.id.note_content));
    }
}
