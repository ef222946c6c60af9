/*
 * Shows diary notes in a RecyclerView backed by DiaryNotesMovingAdapter. Taps are caught by a
 * RecyclerItemClickListener on the list rather than by the adapter and routed to choose, which
 * checks the position, marks the row, dismisses and then calls back; long presses do nothing. An
 * outside tap closes the dialog without any callback.
 */
package calnofen.xiaoxiaotu.com.advance.view.diarynote;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.adapter.DiaryNotesMovingAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;

/**
 * 选日记本的对话框：列出日记本，点一个就关闭并把它和位置交给回调。
 * 列表是传入日记本的副本，调用方可以经 mAdapter 更新它。
 */
public class DiaryNotesDialog extends Dialog {

    public DiaryNotesMovingAdapter mAdapter;
    private DiaryNotesDialogCallback callback;

    public DiaryNotesDialog(Context context, String title, List<DiaryNote> notes, DiaryNotesDialogCallback callback) {
        super(context, R.style.sns_custom_dialog);
        this.callback = callback;
        setContentView(R.layout.dialog_diary_notes);
        ((TextView) findViewById(R.id.diary_notes_dialog_title)).setText(title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.diary_notes_dialog_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A null list becomes an empty one rather than being passed to the adapter.
        List<DiaryNote> data = notes == null ? new ArrayList<DiaryNote>() : new ArrayList<>(notes);
        mAdapter = new DiaryNotesMovingAdapter(context, recyclerView, data);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                choose(position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        setCanceledOnTouchOutside(true);
    }

    private void choose(int position) {
        // Positions outside the adapter's current count are ignored, so no row is marked and no
        // callback fires.
        if (position < 0 || position >= mAdapter.getItemCount()) {
            return;
        }
        mAdapter.setChecked(position);
        // A full refresh redraws every row whose checked state setChecked may have changed, not
        // just the tapped one.
        mAdapter.notifyDataSetChanged();
        // The dialog is dismissed before the callback, and the note is read from the adapter
        // afterwards, which still holds its data.
        dismiss();
        if (callback != null) {
            callback.moveTo(mAdapter.getItem(position), position);
        }
    }

    public interface DiaryNotesDialogCallback {
        /**
         * @param note     选中的日记本
         * @param location 它在列表里的位置
         */
        void moveTo(DiaryNote note, int location);
    }
}
