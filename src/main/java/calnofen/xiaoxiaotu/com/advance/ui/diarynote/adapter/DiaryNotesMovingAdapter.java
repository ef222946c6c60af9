/*
 * Shows the same framed list as the note list adapter, with an "all" row at position 0, the notes
 * at 1..n and a "to do" row last. Each row binds to item_diary_note_moving, and no click handlers
 * are attached. Selection state is both the checked flag on every row object and the wrapped
 * checkedPos index, which setChecked writes and getCheckedPos reads back.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;
import calnofen.xiaoxiaotu.com.databinding.ItemDiaryNoteMovingBinding;

public class DiaryNotesMovingAdapter extends RecyclerView.Adapter {
	protected List<DiaryNote> data = new ArrayList<>();
	private final DiaryNote allNote = new DiaryNote(EnumConst.DiaryNoteType.ALL);
	private final DiaryNote toDoNote = new DiaryNote(EnumConst.DiaryNoteType.TO_DO);
	private RecyclerView recyclerView;
	private int checkedPos;
	protected LayoutInflater inflater;
	protected Context context;

	public DiaryNotesMovingAdapter(Context context, RecyclerView recyclerView, List<DiaryNote> data) {
		super();
		this.context = context;
		this.recyclerView = recyclerView;
		this.inflater = LayoutInflater.from(context);
		// Stores data as given, even null. getItemCount and getItem tolerate a null list, but
		// every mutator below dereferences it.
		this.data = data;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		ItemDiaryNoteMovingBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_diary_note_moving, parent, false);
		DiaryNoteViewHolder diaryNoteViewHolder = new DiaryNoteViewHolder(binding);
		return diaryNoteViewHolder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		DiaryNoteViewHolder diaryNoteViewHolder = (DiaryNoteViewHolder) holder;
		final DiaryNote note = getItem(position);
		diaryNoteViewHolder.getBinding().setNote(note);
	}

	/**
	 * pos is reduced modulo the item count, which is at least 2. With 3 notes (count 5), pos 6
	 * gives checkedPos 1 and checks data index 0, while pos 5 wraps to 0 and checks allNote. A
	 * negative pos keeps a negative remainder, falls to the else branch and matches no data index,
	 * so every flag is cleared.
	 */
	public void setChecked(int pos) {
		int itemCount = getItemCount();
		checkedPos = pos % itemCount;
		// Uses the wrapped checkedPos, and a data-row selection clears both fixed-row flags.
		if (checkedPos == 0) {
			allNote.setChecked(true);
			toDoNote.setChecked(false);
		} else if (checkedPos == (itemCount - 1)) {
			allNote.setChecked(false);
			toDoNote.setChecked(true);
		} else {
			allNote.setChecked(false);
			toDoNote.setChecked(false);
		}
		List<DiaryNote> diaryNotes = getData();
		if (diaryNotes == null) {
			return;
		}
		int index = 0;
		for (DiaryNote diaryNote : diaryNotes) {
			if (checkedPos - 1 == index) {
				diaryNote.setChecked(true);
			} else {
				diaryNote.setChecked(false);
			}
			index++;
		}
	}

	public int getCheckedPos() {
		return checkedPos;
	}

	@Override
	public int getItemCount() {
		int size;
		if (data == null) {
			size = 0;
		} else {
			size = data.size();
		}
		size += 2;
		return size;
	}

	public List<DiaryNote> getData() {
		return data;
	}

	public DiaryNote getItem(int position) {
		if (position == 0) {
			return allNote;
		}
		if (position == (getItemCount() - 1)) {
			return toDoNote;
		}
		return data == null || data.size() == 0 ? null : data.get(position - 1);
	}

	public void addRow(DiaryNote row) {
		data.add(row);
	}

	public void addRows(Collection<DiaryNote> rows) {
		if (rows != null) {
			data.addAll(rows);
		}
	}

	/**
	 * Inserts only at an existing index. A position equal to the size is refused like any other
	 * out-of-range value.
	 */
	public void addRows(int position, Collection<DiaryNote> rows) {
		if (rows == null) {
			return;
		}
		if (position < 0 || position >= data.size()) {
			return;
		}
		data.addAll(position, rows);
	}

	public void setRow(DiaryNote row, int position) {
		data.set(position, row);
	}

	public void addFirstRow(DiaryNote row) {
		data.add(0, row);
	}

	public void insertRow(DiaryNote row, int position) {
		data.add(position, row);
	}

	public void clear() {
		data.clear();
	}

	public void remove(DiaryNote row) {
		data.remove(row);
	}

	public void remove(int position) {
		data.remove(position);
	}

	public class DiaryNoteViewHolder extends RecyclerView.ViewHolder {
		private ItemDiaryNoteMovingBinding binding;

		public DiaryNoteViewHolder(ItemDiaryNoteMovingBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		public ItemDiaryNoteMovingBinding getBinding() {
			return binding;
		}
	}
}
