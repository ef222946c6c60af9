/*
 * Note contracts: a search pair whose presenter fills FlowLayouts with keywords and tags and whose
 * view takes a chosen keyword or tag. There is also a main pair for listing notes, fast input,
 * filtering by tag or content, and sticky updates.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.view.other.view.FlowLayout;

/**
 * @Description View Presenter
 */
public class NoteContract {

	public interface INoteSearchView {

		void onClickKeyWord(String keyWord);

		void onClickSearchTag(String tag);
	}

	public interface INoteSearchPresenter {

		void showKeyWord(FlowLayout mFlowLayout);

		void showAllTag(FlowLayout mAllFlowLayout);
	}

	/**
	 * view
	 */
	public interface IView {

		void fastInputSuccess (NoteNode node);

		void showNoteData(List<NoteNode> list);

		void updateStickySuccess ();

		void updateStickyFailure ();

	}

	/**
	 * presenter
	 */
	public interface IPresenter {

		/**
		 * fastInput returns a boolean, while the view also has a separate fastInputSuccess
		 * callback.
		 */
		boolean fastInput(NoteNode noteNode);

		void selectAll();

		void selectNoteTag(String tag);

		void selectNoteContent(String content);

		void updateSticky (NoteNode noteNode);
	}
}
