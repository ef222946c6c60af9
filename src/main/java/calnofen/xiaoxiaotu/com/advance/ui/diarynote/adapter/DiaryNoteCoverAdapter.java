/*
 * Binds a list of diary-note cover items to RecyclerView rows through data binding and tracks
 * which single cover is selected. Each row inflates item_diary_note_cover and hands its
 * DiaryNoteCover to the binding's noteCover variable. Selection is held in two places that both
 * setters update together: the checked flag on each item and the checkedPos index that
 * getCheckedPos reports.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteCover;
import calnofen.xiaoxiaotu.com.databinding.ItemDiaryNoteCoverBinding;

public class DiaryNoteCoverAdapter extends BaseAdapter<DiaryNoteCover> {
	private int checkedPos;
	private RecyclerView recyclerView;

	public DiaryNoteCoverAdapter(Context context, RecyclerView recyclerView, List<DiaryNoteCover> data) {
		super(context, data);
		this.recyclerView = recyclerView;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		ItemDiaryNoteCoverBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_diary_note_cover, parent, false);
		DiaryNoteCoverViewHolder diaryNoteCoverViewHolder = new DiaryNoteCoverViewHolder(binding);
		return diaryNoteCoverViewHolder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		DiaryNoteCoverViewHolder diaryNoteCoverViewHolder = (DiaryNoteCoverViewHolder) holder;
		final DiaryNoteCover diaryNoteCover = getItem(position);
		diaryNoteCoverViewHolder.getBinding().setNoteCover(diaryNoteCover);
	}

	/**
	 * Wraps pos by the item count, so with 5 covers pos 7 selects index 2. The count must be
	 * non-zero because the modulo divides by it. A negative pos leaves a negative remainder that
	 * matches no index, so every flag is cleared. checkedPos is assigned before the null check on
	 * the data.
	 */
	public void setChecked(int pos) {
		checkedPos = pos % getItemCount();
		List<DiaryNoteCover> diaryNoteCovers = getData();
		if (diaryNoteCovers == null) {
			return;
		}
		int index = 0;
		for (DiaryNoteCover diaryNoteCover : diaryNoteCovers) {
			if (checkedPos == index) {
				diaryNoteCover.setChecked(true);
			} else {
				diaryNoteCover.setChecked(false);
			}
			index++;
		}
	}

	/**
	 * Checks every cover whose icon equals iconId and unchecks the rest. With duplicate icons,
	 * checkedPos ends on the last match. With no match, all flags are cleared while checkedPos
	 * keeps its previous value.
	 */
	public void setCheckedByIconId(int iconId) {
		List<DiaryNoteCover> diaryNoteCovers = getData();
		if (diaryNoteCovers == null) {
			return;
		}
		int index = 0;
		for (DiaryNoteCover diaryNoteCover : diaryNoteCovers) {
			if (iconId == diaryNoteCover.getIcon()) {
				checkedPos = index;
				diaryNoteCover.setChecked(true);
			} else {
				diaryNoteCover.setChecked(false);
			}
			index++;
		}
	}

	public int getCheckedPos() {
		return checkedPos;
	}

	public class DiaryNoteCoverViewHolder extends RecyclerView.ViewHolder {
		private ItemDiaryNoteCoverBinding binding;

		public DiaryNoteCoverViewHolder(ItemDiaryNoteCoverBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		public ItemDiaryNoteCoverBinding getBinding() {
			return binding;
		}
	}
}
