/*
 * Moves the note home-screen widget one note forward each time the service is started. The list
 * and the cursor live in NoteAppWidget's static noteArrayList and intCurrentPosition, which the
 * backward service also changes, so both step through the same position. When no list is loaded
 * yet, it reads notes from NoteStorage and shows the current position. Rendering writes the date
 * and content into RemoteViews and pushes them to every NoteAppWidget instance.
 */
package calnofen.xiaoxiaotu.com.advance.backstage.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.NoteStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.NoteAppWidget;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class NoteAppWidgetNextService extends Service {

    private RemoteViews remoteViews = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Built once per service instance and reused, so each start only updates the text fields.
        if (remoteViews == null) {
            remoteViews = new RemoteViews(getPackageName(),
                    R.layout.note_widget_app);
        }
        try {
            if (null != NoteAppWidget.noteArrayList
                    && NoteAppWidget.noteArrayList.size() > 0) {
                NoteAppWidget.intCurrentPosition++;
                // At the end the cursor steps back and a toast shows instead, leaving the widget
                // as it was: with 3 notes at position 2, 3 ≥ 3 returns the cursor to 2.
                if (NoteAppWidget.intCurrentPosition >= NoteAppWidget.noteArrayList
                        .size()) {
                    NoteAppWidget.intCurrentPosition--;
                    ToastUtil.makeToast(this, R.string.ui_next_hint);
                } else {
                    showNoteAt(NoteAppWidget.intCurrentPosition);
                }
            } else {
                loadNotesAndShow(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.makeToast(this, R.string.ui_note_desk_hint);
        }

    }

    private void loadNotesAndShow(Context context) {
        NoteStorage noteStorage = new NoteStorage(context);
        // Loading does not reset the cursor, so the old position must still be valid for the new
        // list.
        NoteAppWidget.noteArrayList = noteStorage.selectByType();
        showNoteAt(NoteAppWidget.intCurrentPosition);
    }

    private void showNoteAt(int position) {
        NoteNode noteNode = NoteAppWidget.noteArrayList.get(position);
        int date_ymd = noteNode.getDate_ymd();
        // The int date is split by CalendarUtil into year, month and day, joined with dashes.
        String timeStr = CalendarUtil.getYear(date_ymd)
                + "-" + CalendarUtil.getMonth(date_ymd)
                + "-" + CalendarUtil.getDay(date_ymd);
        remoteViews.setTextViewText(R.id.note_time, timeStr);
        String contentString = noteNode.getContent();
        remoteViews.setTextViewText(R.id.note_content, contentString);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);

        ComponentName thisWidget = new ComponentName(this, NoteAppWidget.class);
        manager.updateAppWidget(thisWidget, remoteViews);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
