/*
 * Lets the user search notes by keyword and keeps a list of recent keywords. The search button and
 * the keyboard's search action run the same steps. Each hands the keyword to NoteSearchPresenter
 * and merges it into a JSON list of TagNode stored in preferences under "note_last_key_word". It
 * then writes that list back and asks the presenter to redraw the keyword flow layout. The
 * presenter must exist before initViewData, which fills both flow layouts through it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.note;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.NoteAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.NoteSearchPresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.FlowLayout;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

/**
 * 便签搜索画面
 */
public class SearchNoteActivity extends BaseActivity implements View.OnClickListener,TextView.OnEditorActionListener, SkinManager.ISkinUpdate {

	/** 搜索输入框 */
	private CustomClearEditText searchEdit;
	
	private MainStorage mainStorage;
	private NoteAdapter adapter;
	private ArrayList<NoteNode> noteList;
	/** 关键字 流式布局 */
	private FlowLayout keyWordFlow;
	/** 全部标签 流式布局 */
	private FlowLayout allTagFlow;

	private NoteSearchPresenter presenter;
	private List<TagNode> tagList = new ArrayList<TagNode>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_search_layout);
		// initPresenter runs before initView and initViewData because both flows are filled
		// through the presenter, and the flow layouts themselves must be found in initView first.
		initPresenter();
		initIntent();
		initView();
		initViewData();
        updateSkin();
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		presenter = new NoteSearchPresenter(this);
	}

	@Override
	public void initView() {
		findViewById(R.id.search_btn_back).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		searchEdit = (CustomClearEditText) findViewById(R.id.search_edittext);
		// Opens the soft keyboard on the search field as soon as the screen is built.
		KeyBoardUtils.openKeyboard(this, searchEdit);
		searchEdit.setOnEditorActionListener(this);
		keyWordFlow = (FlowLayout) findViewById(R.id.lastest_key_word_flow);
		allTagFlow = (FlowLayout) findViewById(R.id.all_tag_flow);
	}
	
	@Override
	public void initViewData() {
		super.initViewData();
		// Fills the recent keyword flow and the full tag flow; both calls need the flow layouts
		// found in initView.
		presenter.showKeyWord(keyWordFlow);
		presenter.showAllTag(allTagFlow);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.search_btn_back:
			// Closes the keyboard for the focused view before finishing, so it is not left open
			// when this screen closes.
			KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
			finish();
			break;
		case R.id.search_btn:
			String keyWord = searchEdit.getText().toString();
			// Empty input shows a hint toast instead of searching or storing anything.
			if (!TextUtils.isEmpty(keyWord)) {
				presenter.onClickKeySearch(keyWord);
				// Reloads the stored keyword history each time rather than reusing tagList, so the
				// merge works on what preferences hold right now.
				String tagsString = SPUtil.getString(this, "note_last_key_word");
				if (!TextUtils.isEmpty(tagsString)) {
					tagList = PinkJSON.parseArray(tagsString, TagNode.class);
				} else {
					tagList = new ArrayList<TagNode>();
				}
				TagNode newTag = new TagNode();
				newTag.setName(keyWord);
				// The keyword is appended once as soon as any stored name differs from it, and is
				// left out only when every stored name equals it; for example stored ["a"] with
				// keyword "a" stays ["a"], while keyword "c" gives ["a","c"]. Leaving the loop
				// right after the add stops iteration over a list that was just changed.
				if (tagList.size() > 0) {
					for (TagNode tag : tagList) {
						if (!tag.getName().equals(keyWord)) {
							tagList.add(newTag);
							break;
						}
					}
				} else {
					tagList.add(newTag);
				}
				// Writes the whole list back as JSON, then redraws the keyword flow from
				// preferences so the new keyword shows up.
				SPUtil.put(this, "note_last_key_word", PinkJSON.toJSONString(tagList));
				presenter.showKeyWord(keyWordFlow);
				// Only the button path clears the field; the keyboard path leaves the text in
				// place.
				searchEdit.setText("");
			} else {
				ToastUtil.makeToast(this, getString(R.string.ui_search_hint));
			}

			break;
		}
	}

    @Override
    public void updateSkin() {
        this.mapSkin.put(R.id.search_lay, "s2_tile_big_bg_efc");
        this.mapSkin.put(R.id.search_top_lay, "s3_top_banner3");
        this.mapSkin.put(R.id.search_input_lay, "smiley_edit_text_bg");
        this.skinResourceUtil.changeSkin(this.mapSkin);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true only for the search action or an Enter key, so other editor actions keep
        // their default handling.
        boolean true_false = false;

        // The KeyEvent is null for soft keyboard actions, so it is checked before its key code is
        // read.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            String keyWord = searchEdit.getText().toString();
            // Repeats the search button's keyword history steps.
            if (!TextUtils.isEmpty(keyWord)) {
                presenter.onClickKeySearch(keyWord);
                String tagsString = SPUtil.getString(this, "note_last_key_word");
                if (!TextUtils.isEmpty(tagsString)) {
                    tagList = PinkJSON.parseArray(tagsString, TagNode.class);
                } else {
                    tagList = new ArrayList<TagNode>();
                }
                TagNode newTag = new TagNode();
                newTag.setName(keyWord);
                if (tagList.size() > 0) {
                    for (TagNode tag : tagList) {
                        if (!tag.getName().equals(keyWord)) {
                            tagList.add(newTag);
                            break;
                        }
                    }
                } else {
                    tagList.add(newTag);
                }
                SPUtil.put(this, "note_last_key_word", PinkJSON.toJSONString(tagList));
                presenter.showKeyWord(keyWordFlow);
            }else{
                ToastUtil.makeToast(this, getString(R.string.ui_search_hint));
            }
            // The action counts as handled even when the input was empty, so the keyboard's
            // default action does not run.
            true_false = true;
        }
        return true_false;
    }
}
