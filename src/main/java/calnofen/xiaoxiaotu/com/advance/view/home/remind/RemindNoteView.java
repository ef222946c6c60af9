/*
 * Home-screen card for one note reminder. initData stores the NoteNode and shows its content and
 * its remind time, formatted by CalendarUtil.unixToTime. A tap opens AddNoteScreen with the node
 * under "object" and start_type 1. A long press shows the remind_long_click_item menu, whose first
 * item marks the note hidden, saves it through NoteStorage and posts RxBusEvent 20044 when the
 * save returns true. Both handlers use the note field, so a non-null initData call must come
 * first.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.remind;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.NoteStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.AddNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;

public class RemindNoteView extends RelativeLayout implements
		View.OnClickListener {

	private Context context;
	private TextView timeView, contentView;
	private NoteNode note;
	private NoteStorage storage;

	public RemindNoteView(Context context) {
		this(context, null);
	}

	public RemindNoteView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The other constructors chain here, so the layout is inflated and the listeners are attached
	 * once.
	 */
	public RemindNoteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		storage = new NoteStorage(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the layout's children to this card so the lookups below find them.
		inflater.inflate(R.layout.remind_note_view, this);
		timeView = (TextView) findViewById(R.id.tvTime);
		contentView = (TextView) findViewById(R.id.tvContent);
		
		SkinResourceUtil util = new SkinResourceUtil(context);
		Map<View, String> bgMap = new HashMap<View, String>();
		bgMap.put(findViewById(R.id.rlContent),
				"home_shadow_bg_selector");
		util.changeSkin(bgMap);

		findViewById(R.id.rlContent).setOnClickListener(this);
		findViewById(R.id.rlContent).setOnLongClickListener(
				new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						final String[] arrays = context.getResources()
								.getStringArray(R.array.remind_long_click_item);

						FFAlertDialog2 centerListDialog = new FFAlertDialog2(
								context);

						centerListDialog.showAlert(arrays,
								new OnAlertSelectId() {

									@Override
									public void onClick(int whichButton) {

										switch (whichButton) {
										// Only index 0 acts; other menu choices are ignored.
										case 0:
											note.setHide(MainNode.HIDE_STATUS_HIDED);

											// The hidden flag is already set on the in-memory note
											// and stays set if the save returns false; the event
											// is sent only after a successful save.
											if (storage.synchronousUpdate(note,
													true)) {
												RxBus.getDefault().send(
														new RxBusEvent(
																20044));
											}
											break;
										default:
											break;
										}
									}
								});
						// True consumes the long press so the click does not fire on release.
						return true;
					}
				});
	}

	public void initData(NoteNode note) {

		// A null note is ignored, so the earlier binding remains.
		if (null == note) {
			return;
		}

		this.note = note;

		bindData();
	}

	private void bindData() {
		// 时间
		String timeFormat = CalendarUtil.unixToTime(note.getRemindDate());
		timeView.setText(timeFormat);
		// 事件内容
		contentView.setText(note.getContent());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rlContent:

			Intent intent = new Intent();
			intent.setClass(context, AddNoteScreen.class);
			// Unlike the memorial card, this one puts the node itself under "object", not a list.
			intent.putExtra("object", note);
			intent.putExtra("start_type", 1);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}

}
