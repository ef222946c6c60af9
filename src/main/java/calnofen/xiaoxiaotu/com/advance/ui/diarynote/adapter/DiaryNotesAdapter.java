/*
 * Feeds a RecyclerView of diary notes framed by two fixed rows: an "all" entry at position 0 and a
 * "to do" entry at the last position, with the caller's notes in between at positions 1..n.
 * getItemCount and getItem hold this mapping, and setChecked uses it to mark one row as selected
 * across the fixed entries and the list. Binding attaches two click handlers per row: the edit
 * icon opens the note editor for ordinary notes, and the row body reports its position to the
 * registered item-click listener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.basket.diary.ShowDiaryScreenActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.DiaryNoteCreateActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;
import calnofen.xiaoxiaotu.com.databinding.ItemDiaryNoteBinding;

public class DiaryNotesAdapter extends RecyclerView.Adapter {
	/**
	 * Holds the caller's list itself, not a copy, so the row mutators below change that list.
	 * Indexes used by those mutators are data indexes, one less than adapter positions.
	 */
	protected List<DiaryNote> data = new ArrayList<>();
	private final DiaryNote allNote = new DiaryNote(EnumConst.DiaryNoteType.ALL);
	private final DiaryNote toDoNote = new DiaryNote(EnumConst.DiaryNoteType.TO_DO);
	private AdapterView.OnItemClickListener onItemClickListener;
	private RecyclerView recyclerView;
	protected LayoutInflater inflater;
	protected Context context;

	public DiaryNotesAdapter(Context context, RecyclerView recyclerView, List<DiaryNote> data) {
		super();
		this.context = context;
		this.recyclerView = recyclerView;
		this.inflater = LayoutInflater.from(context);
		if (data == null) {
			this.data = new ArrayList<>();
		} else {
			this.data = data;
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		ItemDiaryNoteBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_diary_note, parent, false);
		DiaryNoteViewHolder diaryNoteViewHolder = new DiaryNoteViewHolder(binding);
		return diaryNoteViewHolder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		DiaryNoteViewHolder diaryNoteViewHolder = (DiaryNoteViewHolder) holder;
		final DiaryNote note = getItem(position);
		diaryNoteViewHolder.getBinding().setNote(note);
		// Reads the note again at click time from the captured position. Only NORMAL notes open
		// the editor, so the two fixed rows ignore the icon. The editor opens only when the
		// context is ShowDiaryScreenActivity, which receives the result under request code 122.
		// The note is passed as an extra, so DiaryNote must be Serializable or Parcelable.
		diaryNoteViewHolder.getBinding().ivNoteEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DiaryNote currentNote = getItem(position);
				if (currentNote.getNoteType() != EnumConst.DiaryNoteType.NORMAL) {
					return;
				}
				if (context instanceof ShowDiaryScreenActivity) {
					ShowDiaryScreenActivity showDiaryScreenActivity = (ShowDiaryScreenActivity) context;
					Intent intent = new Intent(showDiaryScreenActivity, DiaryNoteCreateActivity.class);
					intent.putExtra("key_diary_note", currentNote);
					showDiaryScreenActivity.startActivityForResult(intent, 122);
				}
			}
		});
		diaryNoteViewHolder.getBinding().layoutNotes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes a null parent and view and an id of 0, so the listener can rely only on
				// the position. It must be set through setOnItemClickListener before a row is
				// tapped.
				onItemClickListener.onItemClick(null, null, position, 0);
			}
		});
	}

	public void setChecked(int pos) {
		int itemCount = getItemCount();
		allNote.setChecked(false);
		toDoNote.setChecked(false);
		if (pos == 0) {
			allNote.setChecked(true);
			toDoNote.setChecked(false);
		} else if (pos == (itemCount - 1)) {
			allNote.setChecked(false);
			toDoNote.setChecked(true);
		}
		List<DiaryNote> diaryNotes = getData();
		if (diaryNotes == null) {
			return;
		}
		int index = 0;
		for (DiaryNote diaryNote : diaryNotes) {
			if (pos - 1 == index) {
				diaryNote.setChecked(true);
				setRow(diaryNote, index);
			} else {
				diaryNote.setChecked(false);
				setRow(diaryNote, index);
			}
			index++;
		}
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
		// The null branch only covers an empty list, and there positions 0 and 1 are already both
		// fixed rows.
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
	 * Rejects a position equal to the list size, so this overload cannot append at the end;
	 * addRows(rows) does that.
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

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public class DiaryNoteViewHolder extends RecyclerView.ViewHolder {
		private ItemDiaryNoteBinding binding;

		public DiaryNoteViewHolder(ItemDiaryNoteBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		public ItemDiaryNoteBinding getBinding() {
			return binding;
		}
	}
}
