/*
 * A lazily built emotion keyboard panel, hidden when created, that builds its views on its first
 * VISIBLE. The build loads the emotion group list and fills a ViewPager with one EmotionFragment
 * per group. It also fills a RecyclerView tab strip of the same groups, and keeps the current page
 * and the highlighted tab in step. Picks come back through emotionCallback, which inserts a span,
 * a plain name or a path callback into the attached EditText, or removes the emotion name or
 * single character before the cursor. The EditText's changes drive a remaining-character counter
 * and are forwarded to an optional outside TextWatcher, while an RxBus subscription rebuilds the
 * lists when the emotion set changes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxSubscriptions;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor.RichEditEditor;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.adapter.KeyBoardFragmentAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.fragment.EmotionFragment;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper.KeyBoardDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.tool.MaterialAvailabelTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.EmotionCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.EmotionPathCallback;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyParser;

import rx.Subscription;
import rx.functions.Action1;

public class EmotionKeyBoard extends RelativeLayout implements ViewPager
	.OnPageChangeListener, TextWatcher, EmotionCallback,
	Action1<RxBusEvent> {
    /**
     * Guards the one-time build in setVisibility; the RxBus handler also reads it so it doesn't
     * reload before the views exist.
     */
    private boolean initialized = false;

    /**
     * Replaced by setTextView; caps insertion when there is no diary editor and drives the
     * countdown in afterTextChanged.
     */
    private int maxLength = 2046;

    /**
     * Outside watcher that gets every text event; afterTextChanged updates the counter before
     * forwarding.
     */
    private TextWatcher textWatcher;

    private EmotionPathCallback pathCallback;

    /**
     * 是否使用GIF表情
     */
    private boolean gifEnabled;
    /**
     * When true, type-1 picks go to pathCallback as their name instead of being inserted.
     */
    private boolean useEmotionPath = false;
    /**
     * Set by the emotion-set update event and passed to each new KeyBoardFragmentAdapter; nothing
     * here resets it.
     */
    private boolean emotionsUpdated = false;

    /**
     * 是否显示全部表情
     */
    private boolean useAllEmotions;
    /**
     * The night tab palette needs both this flag and the night theme; the shop icon follows the
     * night theme alone.
     */
    private boolean nightStyled;
    private EditText editText;
    private TextView countTextView;
    /**
     * maxLength minus the current length, so it goes negative once the text passes the limit.
     */
    private int remaining;
    private List<BaseFragment> fragments;
    /**
     * Shared by the tab adapter, the page build and deleteText's name matching; the selected tab
     * is kept as a flag on these nodes.
     */
    private List<LocalUsableEmotionNodes> emotionNodes;
    private CommonAdapter<LocalUsableEmotionNodes> emotionAdapter;
    /**
     * Maps eid to a display name that overrides the node's own name on tab labels.
     */
    private Map<Integer, String> emotionNameMap;
    private RecyclerView recyclerView;
    private ViewPager viewPager;
    private Context context;
    private FragmentActivity activity;
    private RichEditEditor diaryEditor;
    public Subscription rxSubscription;

    public EmotionKeyBoard(Context context) {
	this(context, null);
    }

    public EmotionKeyBoard(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    public EmotionKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
	this.context = context;
	readAttributes(context, attrs, defStyleAttr);
	// The context must be a FragmentActivity, or this cast throws; its fragment manager hosts the
	// pager's pages.
	activity = (FragmentActivity) context;
	// Goes through the overridden setVisibility, but GONE does not trigger the build.
	setVisibility(GONE);
	// Subscribes once per instance; onDetachedFromWindow removes it and nothing here subscribes
	// again on reattach.
	registerRxBus();
    }

    private void registerRxBus() {
	rxSubscription = RxBus.initRxBus(rxSubscription, this);
    }

    private void readAttributes(Context context, AttributeSet attrs,
	    int defStyleAttr) {
	if (attrs != null) {
	    // Attributes are read by index: 0 GIF (default true), 1 path mode (false), 2 night styling
	    // (true), 3 all emotions (true). With no attrs, as from the one-argument constructor, GIF,
	    // night styling and all emotions stay false.
	    TypedArray typedArray = context.obtainStyledAttributes(attrs, R
		    .styleable.EmotionKeyBoard, defStyleAttr, 0);
	    if (typedArray != null) {
		gifEnabled = typedArray.getBoolean(0, true);
		useEmotionPath = typedArray.getBoolean(1,
			false);

		useAllEmotions = typedArray.getBoolean(3,
			true);
		nightStyled = typedArray.getBoolean(2,
			true);
		typedArray.recycle();
	    }
	}
    }

    @Override
    public void setVisibility(int visibility) {
	super.setVisibility(visibility);
	// 延迟初始化，只需要加载一次
	if (visibility == VISIBLE) {
	    if (!initialized) {
		loadEmotionNameMap();
		loadEmotionList();
		inflateViews();
		setupFragments();
		setupAdapter();
		initialized = true;
	    }
	}
    }

    private void loadEmotionNameMap() {
	emotionNameMap = KeyBoardDataTool.getEmotionNameMapData();
    }

    private void loadEmotionList() {
	// Recreated on every reload, so pages from an earlier list are not kept.
	fragments = new ArrayList<>();
	if (useAllEmotions) {
	    emotionNodes =
		    EmotionUtil.getEmotionList(context);
	} else {
	    emotionNodes = EmotionUtil.getNormalEmotionList
		    (context);
	}
	// Runs on the fresh list before any page or tab is built from it.
	MaterialAvailabelTool.checkUnAvailableEmotion(context, emotionNodes);
    }

    private void inflateViews() {
	LayoutInflater layoutInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	layoutInflater.inflate(R.layout.keyboard_emotion_view, this);
	viewPager = (ViewPager) findViewById(R.id.svg);
	recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    private void setupFragments() {
	// On an empty or null list nothing is rebuilt and the pager keeps whatever adapter it had.
	if (emotionNodes == null || emotionNodes.size() == 0) {
	    return;
	}
	if (fragments != null) {
	    fragments.clear();
	}
	for (LocalUsableEmotionNodes object : emotionNodes) {
	    // Entries with eid 0 get a tab but no page, so tab and page indices differ by the number
	    // of such entries.
	    if (object != null && object.getEid() != 0) {
		EmotionFragment fragment = new EmotionFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("object", object);
		fragment.setArguments(bundle);
		fragment.setCallback(this);
		fragments.add(fragment);
	    }
	}
	// Detaches the old adapter first so the pager builds its pages again from the new fragment
	// list.
	viewPager.setAdapter(null);
	KeyBoardFragmentAdapter adapter = new KeyBoardFragmentAdapter(
		activity.getSupportFragmentManager(), fragments,
		emotionsUpdated);
	viewPager.setAdapter(adapter);
	viewPager.addOnPageChangeListener(this);
	viewPager.setCurrentItem(0);
    }

    private void setupAdapter() {
	// Raw CommonAdapter, so each item is cast back to LocalUsableEmotionNodes in convert.
	emotionAdapter = new CommonAdapter(context,
		R.layout.keyboard_emotion_item, emotionNodes) {
	    @Override
	    protected void convert(BaseViewHolder holder, Object item, int
		    position) {
		LocalUsableEmotionNodes emotion = (LocalUsableEmotionNodes)
			item;
		bindEmotion(holder, emotion, position);
	    }

	    protected void bindEmotion(BaseViewHolder holder,
		    final LocalUsableEmotionNodes node, final int position) {
		// Four colour combinations: night+nightStyled or day, each split by whether this tab is
		// selected.
		boolean isNight = PinkNightThemeTool.isNight(context);
		if (isNight && nightStyled) {
		    if (node.isSelected()) {
			holder.setTextColor(R
				.id.emotion_tv, context.getResources().getColor
				(R.color
					.new_color6));
			holder.setBackgroundColor
				(R.id
					.emotion_lay, context.getResources()
				.getColor(R.color.item_night_color));
		    } else {
			holder.setTextColor(R
				.id.emotion_tv, context.getResources().getColor
				(R.color
					.new_color1_night));
			holder.setBackgroundColor
				(R.id
					.emotion_lay, context.getResources()
				.getColor(R.color.home_bg_night));
		    }
		} else {
		    if (node.isSelected()) {
			holder.setTextColor(R
				.id.emotion_tv, context.getResources().getColor
				(R.color
					.new_color6));

			holder.setBackgroundColor
				(R.id
					.emotion_lay, context.getResources()
				.getColor(R.color.white));
		    } else {
			holder.setTextColor(R
				.id.emotion_tv, context.getResources().getColor
				(R.color
					.new_color5));

			holder.setBackgroundColor
				(R.id
					.emotion_lay, context.getResources()
				.getColor(R.color.emotion_bottom_tab));
		    }
		}

		// Icon and label by eid: 0 shop, 1 default, 2 symbol, 3 note clock use fixed drawables;
		// any other id shows its cover from the emotion folder.
		if (node.getEid() == 0) {
		    if (isNight) {
			holder.setBackgroundRes(R.id.emotion_img, R.drawable
				.keyboard_paper_shop_night_selector);
		    } else {
			holder.setBackgroundRes(R.id.emotion_img, R.drawable
				.keyboard_paper_shop_selector);
		    }
		    holder.setImageWithUrl(R.id.emotion_img, "");
		    holder.setText(R.id.emotion_tv, "商城");
		} else if (1 == node.getEid()) {
		    holder.setBackgroundRes(R.id.emotion_img, R.drawable
			    .emoji026);
		    holder.setImageWithUrl(R.id.emotion_img, "");
		    holder.setText(R.id.emotion_tv, "默认");
		} else if (2 == node.getEid()) {
		    holder.setBackgroundRes(R.id.emotion_img, R.drawable
			    .keyboard_symbol);
		    holder.setImageWithUrl(R.id.emotion_img, "");
		    holder.setText(R.id.emotion_tv, node.getEname());
		} else if (3 == node.getEid()) {
		    holder.setBackgroundRes(R.id.emotion_img, R.drawable
			    .keyboard_note_clock_selector);
		    holder.setImageWithUrl(R.id.emotion_img, "");
		    holder.setText(R.id.emotion_tv, node.getEname());
		} else {
		    holder.setBackgroundRes(R.id.emotion_img, 0);
		    holder.setImageWithUrl(R.id.emotion_img, SystemUtil
			    .getEmotionFolder
			    () + node.getCover());
		    // The label comes from the name map, falling back to the node's own name when the map
		    // has no non-empty entry.
		    if (emotionNameMap != null) {
			String newName = emotionNameMap.get(node.getEid());
			if (TextUtils.isEmpty(newName)) {
			    holder.setText(R.id.emotion_tv, node.getEname());
			} else {
			    holder.setText(R.id.emotion_tv, newName);
			}
		    }
		}
		holder.setSelect(R.id.emotion_img, node.isSelected());
		// Icon fixed at 24×24 dp and each tab cell at 55×50 dp, converted to pixels.
		holder.setViewLay(R.id.emotion_img, DensityUtils.dp2px
			(context, 24), DensityUtils.dp2px
			(context, 24));
		holder.setViewLay(R.id.emotion_lay, DensityUtils.dp2px
			(context, 55), DensityUtils
			.dp2px(context, 50));
		holder.addOnClickListener(R.id.emotion_lay);
		holder.setOnClickListener(R.id.emotion_lay, new OnClickListener
			() {
		    @Override
		    public void onClick(View view) {
			// The eid-0 tab opens the mall when logged in, or the login screen otherwise, and
			// leaves the selection unchanged. Other tabs move the pager and then highlight the
			// tapped tab.
			if (node.getEid() == 0) {
			    boolean login = FApplication.checkLoginAndToken();
			    if (login) {
				ActionUtil
					.goActivity("pinksns://mall/emotion?center_mall_type=4", context);
			    } else {
				ActionUtil.goActivity("pinksns://user/login", context);
			    }
			} else {
			    selectPage(position);
			    updateSelection(position);
			}
		    }
		});
	    }
	};
	if (recyclerView != null) {
	    BaseViewHolder.setRecycleManager(context, recyclerView, 2);
	    recyclerView.setAdapter(emotionAdapter);
	    // Starts on tab 1 with all emotions, the tab for page 0 under the one-entry offset,
	    // otherwise on tab 0.
	    if (useAllEmotions) {
		updateSelection(1);
	    } else {
		updateSelection(0);
	    }
	}
    }

    private void selectPage(int position) {
	// Tab index to page index: with all emotions, tab 3 selects page 2; otherwise they are equal.
	if (viewPager == null || fragments == null || fragments.size() <
		position) {
	    return;
	}
	if (useAllEmotions) {
	    viewPager.setCurrentItem(position - 1);
	} else {
	    viewPager.setCurrentItem(position);
	}
    }

    private void updateSelection(int position) {
	// A position past the list leaves all flags as they are but still scrolls and refreshes;
	// otherwise exactly one node ends up selected.
	if (emotionNodes != null && emotionNodes.size() > position) {
	    for (int i = 0; i < emotionNodes.size(); i++) {
		LocalUsableEmotionNodes data = emotionNodes.get(i);
		if (i == position) {
		    data.setSelected(true);
		} else {
		    data.setSelected(false);
		}
		emotionNodes.set(i, data);
	    }
	}
	if (recyclerView != null) {
	    recyclerView.smoothScrollToPosition(position);
	}
	if (emotionAdapter != null) {
	    emotionAdapter.notifyDataSetChanged();
	}
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int
	    positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
	// Reverse of selectPage's mapping: with all emotions, page 0 highlights tab 1.
	if (useAllEmotions) {
	    updateSelection(position + 1);
	} else {
	    updateSelection(position);
	}
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
	switch (rxBusEvent.getWhat()) {
	    // Emotion set changed. The parser instance is rebuilt before the lists are reloaded, so
	    // new spans use the new set. Before the views are inflated, the reload is left to the
	    // first VISIBLE.
	    case 20037:
		emotionsUpdated = true;
		SmileyParser.reGetInstance();
		if (!initialized) {
		    break;
		}
		loadEmotionList();
		setupFragments();
		setupAdapter();
		break;
	    // Re-binds the tab strip from the current list without reloading anything.
	    case 20122:
		refreshAdapter();
		break;
	    default:
		break;
	}
    }

    private void refreshAdapter() {
	if (emotionAdapter != null) {
	    emotionAdapter.notifyDataSetChanged();
	}
    }

    @Override
    protected void onDetachedFromWindow() {
	super.onDetachedFromWindow();
	// Stops RxBus events for this view.
	if (rxSubscription != null) {
	    RxSubscriptions.remove(rxSubscription);
	}
    }

    /**
     * Call before text changes: it sets the limit used both for insertion and for the counter, and
     * shows the full limit at first.
     */
    public void setTextView(TextView textView, int maxWordLength) {
	this.maxLength = maxWordLength;
	this.countTextView = textView;
	if (countTextView != null) {
	    countTextView.setText(maxWordLength + "");
	}
    }

    public void setEditText(EditText editText) {
	this.editText = editText;
	// Must be called before any pick or delete, since emotionCallback and deleteText use editText
	// directly.
	this.editText.addTextChangedListener(this);
	this.editText.setSingleLine(false);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
	this.textWatcher = textWatcher;
    }

    public void setDiaryEditor(RichEditEditor diaryEditor) {
	this.diaryEditor = diaryEditor;
    }

    public void setEmotionPathCallback(EmotionPathCallback pathCallback) {
	this.pathCallback = pathCallback;
    }

    @Override
    public void emotionCallback(LocalUsableEmotionNode emotionNode) {
	// A type-0 node with eid -99 acts as the delete key.
	if (emotionNode.getType() == 0 && -99 ==
		emotionNode.getEid()) {
	    deleteText();
	} else {

            /* 没有日记编辑器时，超出最大长度不再插入表情 */
	    if (diaryEditor == null && (editText.length() + emotionNode
		    .getEname()
		    .length
		    () > maxLength)) {
		return;
	    }
	    // Example: maxLength 100, text length 98 and a 7-character name give 105 > 100, so the
	    // pick above is dropped. With a diary editor there is no length check.
	    Editable text = editText.getText();
	    String info = emotionNode.getEname();
	    // Inserts at the selection start without replacing any selected text.
	    int cursor = editText.getSelectionStart();
	    // Type 0 inserts a span from a resource id, type 1 goes through path mode, limits and GIF
	    // handling, and type 2 inserts the plain name.
	    if (emotionNode.getType() == 0) {
		text.insert(cursor, SmileyParser.getInstance()
			.addSmileySpans
				(info, emotionNode.geteResourceId()));
	    } else if (emotionNode.getType() == 1) {
		if (useEmotionPath) {
		    if (pathCallback != null) {
			pathCallback.emotionCallback(emotionNode.getEname());
		    }
		} else {
		    // Two limits, the parser's check on the current text and the diary editor's own check;
		    // either one shows the same toast and inserts nothing.
		    if (!SmileyParser.getInstance().isCanAddSmiley(editText
			    .getText().toString())) {
			ToastUtil.makeToast(context, R.string.one_send_max_emotion);
		    } else if (diaryEditor != null && diaryEditor
			    .isExceedTenSmiley()) {
			ToastUtil.makeToast(context, R.string.one_send_max_emotion);
		    } else if (gifEnabled) {
			// Any exception while building the span is swallowed, so the pick is dropped silently.
			try {
			    if (!TextUtils.isEmpty(emotionNode.getMpath())
				    && (emotionNode.getMpath().endsWith(".gif"))
				    && FileUtil.doesExisted(SystemUtil
				    .getEmotionFolder() + emotionNode.getMpath())) {
				text.insert(cursor, SmileyParser.getInstance().addSmileySpans
						(info, editText, SystemUtil
								.getEmotionFolder
										() + emotionNode
								.getMpath()));
			    } else {
				text.insert(cursor, SmileyParser.getInstance().addSmileySpans(info,
						ImageLoaderManager.getInstance().loadImageSync
								("file://" + SystemUtil
								.getEmotionFolder() + emotionNode.getSpath())));
			    }
			} catch (Exception e) {
			}
		    } else {
			// With GIF support off, the name is inserted as plain text.
			editText.getText().insert(cursor,
				emotionNode.getEname());
		    }
		}
	    } else if (emotionNode.getType() == 2) {
		editText.getText().insert(cursor,
			emotionNode
				.getEname());
	    }
	}
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int
	    after) {
	if (textWatcher != null) {
	    textWatcher.beforeTextChanged(s, start, count, after);
	}
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int
	    count) {
	if (textWatcher != null) {
	    textWatcher.onTextChanged(s, start, before, count);
	}
    }

    @Override
    public void afterTextChanged(Editable s) {
	// With a diary editor the count uses its own text length and shows no toast. Otherwise each
	// change at or past the limit toasts: maxLength 10 and 10 characters give remaining 0, red
	// text and a toast.
	if (diaryEditor != null) {
	    if (countTextView != null) {
		remaining = maxLength - diaryEditor.getTextLength();
		if (remaining < 1) {
		    countTextView
			    .setTextColor(ContextCompat
				    .getColor
					    (context, R.color.red));
		} else {
		    countTextView.setTextColor(ContextCompat.getColor
			    (context, R
				    .color
				    .deep_gray));
		}
		countTextView.setVisibility(View.VISIBLE);
		countTextView.setText(remaining + "");
	    }
	} else {
	    if (countTextView != null) {
		remaining = maxLength - editText.getText()
			.toString().length();
		if (remaining < 1) {
		    ToastUtil.makeToast(context,
			    context
				    .getString(R.string
					    .sq_ui_keep_max, maxLength));

		    countTextView
			    .setTextColor(ContextCompat
				    .getColor
					    (context, R.color.red));
		} else {
		    countTextView.setTextColor(ContextCompat.getColor
			    (context, R
				    .color
				    .deep_gray));
		}
		countTextView.setVisibility(View.VISIBLE);
		countTextView.setText(remaining + "");
	    }
	}

	// Forwarded after the counter update, so the outside watcher sees the final count.
	if (textWatcher != null) {
	    textWatcher.afterTextChanged(s);
	}
    }

    /**
     * Deletes a whole emotion name ending at the cursor, else one character. For "hi[smile]" with
     * the cursor at the end, the last "[" is at 2; if "[smile]" matches a known name, indices 2 to
     * 9 are removed and the cursor goes to 2. In "a#[x]", "[" directly follows "#", so the name
     * starts at "#" and "#[x]" is matched instead.
     */
    private void deleteText() {
	String textString = editText.getText().toString();
	if (!ActivityLib.isEmpty(textString)) {
	    // Focus is requested before reading the selection start used as the cut point.
	    editText.requestFocusFromTouch();
	    int idx = editText.getSelectionStart();
	    // Only text before the cursor is examined, so an emotion name must end right at the
	    // cursor.
	    textString = textString.substring(0, idx);
	    int len = textString.length();
	    if (textString.endsWith("]") && textString.contains("[")) {
		if (textString.lastIndexOf("#[") != -1 && (textString
			.lastIndexOf("[") - textString.lastIndexOf("#[") == 1)) {
		    int emotionIdx = textString.lastIndexOf("#");
		    String name = textString.substring(emotionIdx, len);
		    if (EmotionUtil.isSameName(name, emotionNodes)) {
			editText.getText().delete(emotionIdx, len);
			editText.setSelection(emotionIdx);
			return;
		    }
		} else {
		    int emotionIdx = textString.lastIndexOf("[");
		    String name = textString.substring(emotionIdx, len);
		    if (EmotionUtil.isSameName(name, emotionNodes)) {
			editText.getText().delete(emotionIdx, len);
			editText.setSelection(emotionIdx);
			return;
		    }
		}
	    }
	    // Fallback deletes one char before the cursor; at position 0 nothing happens.
	    if (idx >= 1) {
		editText.getText().delete(idx - 1, idx);
		editText.setSelection(idx - 1);
	    }
	}
    }
}
