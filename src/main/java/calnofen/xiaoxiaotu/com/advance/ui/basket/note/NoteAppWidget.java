/*
 * Home-screen widget that shows one saved note at a time, with its date, plus buttons for
 * previous, next and adding a note. A new provider object may handle each broadcast, so the note
 * list, position, views and context are kept in static fields shared by all instances. onUpdate,
 * onReceive and onEnabled reload notes from NoteStorage and push one RemoteViews to every widget
 * instance. onDeleted clears that shared state. The previous and next buttons start the two widget
 * services.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.note;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.service.NoteAppWidgetNextService;
import calnofen.xiaoxiaotu.com.advance.backstage.service.NoteAppWidgetPreService;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.NoteStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 日记便签桌面小部件
 *
 */
public class NoteAppWidget extends AppWidgetProvider {

    /**
     * Static so the state survives across broadcasts that are handled by different provider
     * objects.
     */
    private static NoteStorage noteStorage;

    // 当前页面
    public static int intCurrentPosition = 0;
    // 当前日期
    private static int currentDate;

    private static String dateText;
    private static String contentText;

    /**
     * Kept so that showNote, showNoData and upDateAppWidget can run without a context parameter.
     * It is set at the start of each entry point.
     */
    private static Context appContext;

    public static ArrayList<NoteNode> noteArrayList;

    /**
     * One shared RemoteViews used by every widget instance and reused between updates. It is
     * rebuilt lazily whenever it is null.
     */
    private static RemoteViews remoteViews = null;

    private String logTag = "NoteAppWidget";


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (remoteViews == null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.note_widget_app);
        }
        appContext = context;
        intCurrentPosition = 0;
        // Loads notes only above API 11. onReceive uses "below 11" instead, so on API 11 itself
        // only onReceive loads.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            loadNotes(context);
        Intent intent = new Intent(context, AddNoteScreen.class);
        // The activity uses request code 2 and both services use 0. The two service intents name
        // different classes, so they still yield separate PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.btn_add_note, pendingIntent);
        Intent preIntent = new Intent(context, NoteAppWidgetPreService.class);
        PendingIntent prePendingIntent = PendingIntent.getService(context, 0, preIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.btn_per_note, prePendingIntent);
        Intent nextIntent = new Intent(context, NoteAppWidgetNextService.class);
        PendingIntent nextPendingIntent = PendingIntent.getService(context, 0, nextIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.btn_next_note, nextPendingIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches to onUpdate, onEnabled or onDeleted first. An update broadcast
        // therefore loads notes twice: once in onUpdate and once below.
        super.onReceive(context, intent);
        appContext = context;
        if (remoteViews == null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.note_widget_app);
        }
        // Throws if a broadcast arrives with no action.
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            LogUtil.d(logTag, "APPWIDGET_UPDATE");
            // SDK 11以下不加载数据
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                noteArrayList = null;
            } else {
                loadNotes(context);
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadNotes(Context context) {
        noteStorage = new NoteStorage(context);
        // 加载便签数据
        noteArrayList = noteStorage.selectByType();
        if (noteArrayList != null && noteArrayList.size() > 0) {
            showNote(intCurrentPosition);
        } else {
            showNoData();
        }
    }

    /**
     * 渲染便签数据
     */
    private void showNote(int position) {
        if (noteArrayList != null && noteArrayList.size() > 0) {
            if (remoteViews == null && appContext != null) {
                remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.note_widget_app);
            }
            // Clamps an out-of-range index. For example, with 3 notes a position of 5 shows index
            // 2.
            if (position >= noteArrayList.size()) {
                // 位置超出列表时显示最后一条数据
                position = noteArrayList.size() - 1;
            }
            NoteNode node = noteArrayList.get(position);
            // A null entry leaves the previous date and content in the static fields, so the last
            // shown note is drawn again.
            if (node != null) {
                currentDate = node.getDate_ymd();
                contentText = node.getContent();
            }
            dateText = CalendarUtil.getYear(currentDate) + "-" + CalendarUtil.getMonth(currentDate) + "-" + CalendarUtil.getDay(currentDate);

            remoteViews.setTextViewText(R.id.note_time, dateText);
            remoteViews.setTextViewText(R.id.note_content, contentText);

            // Removes the add-note tap target that showNoData puts on the content area.
            remoteViews.setOnClickPendingIntent(R.id.note_content, null);
            Intent preIntent = new Intent(appContext, NoteAppWidgetPreService.class);
            PendingIntent prePendingIntent = PendingIntent.getService(appContext, 0, preIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_per_note, prePendingIntent);
            Intent nextIntent = new Intent(appContext, NoteAppWidgetNextService.class);
            PendingIntent nextPendingIntent = PendingIntent.getService(appContext, 0, nextIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_next_note, nextPendingIntent);
            upDateAppWidget();
        } else {
            showNoData();
        }
    }

    /**
     * 没有数据时显示
     */
    private void showNoData() {
        // Unlike showNote, this assumes appContext is already set, which each entry point does
        // before loading.
        if (remoteViews == null) {
            remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.note_widget_app);
        }
        dateText = CalendarUtil.getBlogDate(CalendarUtil.getNowDate());
        remoteViews.setTextViewText(R.id.note_time, dateText);
        // With no notes, tapping the content opens AddNoteScreen, and both navigation buttons get
        // null click intents.
        remoteViews.setTextViewText(R.id.note_content, appContext.getString(R.string.note_app_widget_no_data));
        Intent intent = new Intent(appContext, AddNoteScreen.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 2, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.note_content, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.btn_per_note, null);
        remoteViews.setOnClickPendingIntent(R.id.btn_next_note, null);
        upDateAppWidget();
    }

    /**
     * 更新程序部件
     */
    protected void upDateAppWidget() {
        try {
            // Updates every instance of this widget by its ComponentName, not only the IDs passed
            // to onUpdate. Any failure is silently ignored.
            AppWidgetManager.getInstance(appContext).updateAppWidget(new ComponentName(appContext, NoteAppWidget.class), remoteViews);
        } catch (Exception e) {
        }
    }

    @Override
    public void onEnabled(Context context) {
        LogUtil.d(logTag, "onEnabled");
        super.onEnabled(context);
        appContext = context;
        if (remoteViews == null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.note_widget_app);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            loadNotes(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        LogUtil.d(logTag, "onDeleted");
        // Resets all shared static state, so the next onEnabled or onUpdate starts from the first
        // note with a fresh RemoteViews.
        noteArrayList = null;
        noteStorage = null;
        intCurrentPosition = 0;
        currentDate = 0;
        dateText = null;
        contentText = null;
        remoteViews = null;
    }
}
