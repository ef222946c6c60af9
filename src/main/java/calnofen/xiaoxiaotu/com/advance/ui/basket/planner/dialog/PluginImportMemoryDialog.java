/*
 * Shows a dialog listing stored memorial days and turns one picked entry into a PluginMemoryNode
 * for the caller. onCreate sets up the shared import layout as a flat list, then asks
 * MemorialDayStorage for entries. The result is posted to handler, which gives it to the adapter,
 * or shows the empty view on failure. The adapter is given this dialog as its PluginDataCallback.
 * addDataCallback builds the node, forwards it and closes the dialog.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MemorialDayStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.ImportMemoryAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginDataCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginMemoryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class PluginImportMemoryDialog extends Dialog implements View.OnClickListener, PluginDataCallback {
	private Context context;
	private MemorialDayStorage memorialDayStorage;
	private ImportMemoryAdapter adapter;
	private ListView listView;
	private RelativeLayout emptyLayout;
	private PluginDataCallback callback;
	private String tag = "PluginImportMemoryDialog";
	
	public PluginImportMemoryDialog(Context context, PluginDataCallback callback) {
		super(context, R.style.custom_edit_tag_dialog);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.planner_plugin_import_data_dialog);
		// initViews must run before initRMethod, which uses the memorialDayStorage created there.
		initViews();
		initRMethod();
	}


	public void initRMethod() {
		memorialDayStorage.selectLately(
				30,
				12,
				resultCallback);
	}

	/**
	 * Both outcomes are posted to handler rather than touching views from inside the storage
	 * callback.
	 */
	private DaoRequestResultCallback resultCallback = new DaoRequestResultCallback() {
		@Override
		public void onSuccess(Object rObject) {
			Message message = handler.obtainMessage();
			message.what = 29007;
			message.obj = rObject;
			handler.sendMessage(message);
		}
		@Override
		public void onFail() {
			LogUtil.d(tag, "onFail");
			handler.sendEmptyMessage(29008);
		};
	};

	/**
	 * No Looper is passed, so the handler binds to the looper of the thread that constructs the
	 * dialog.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 29007:
				// The storage must deliver an ArrayList here; any other List type would fail this
				// cast.
				ArrayList<MemorialDayNode> rList = (ArrayList<MemorialDayNode>) msg.obj;
				adapter.setDate(rList);
				adapter.notifyDataSetChanged();
				// A successful result hides the empty view even when the list is empty.
				hideEmptyView();
				break;

			case 29008:
				showEmptyView();
				break;
			}
			return false;
		}
	});

	private void initViews() {
		adapter = new ImportMemoryAdapter(context);
		adapter.setCallback(this);
		memorialDayStorage = new MemorialDayStorage(context);

		// Setting listeners makes the two layouts clickable, but onClick acts only on back_img.
		findViewById(R.id.back_img).setOnClickListener(this);
		findViewById(R.id.planner_import_data_dialog_lay)
				.setOnClickListener(this);

		findViewById(R.id.import_data_dialog_lay).setOnClickListener(this);

		// The layout is shared with the other import dialogs; this one hides the grouped list and
		// the bottom parts and shows the flat list_view instead.
		findViewById(R.id.bottom_lay).setVisibility(View.GONE);
 		findViewById(R.id.exp_bill_list).setVisibility(View.GONE);
		findViewById(R.id.can_import_tv).setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.list_view);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);

		emptyLayout = (RelativeLayout) findViewById(R.id.empty_lay);
	}

	public void showEmptyView() {
		emptyLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	public void hideEmptyView() {
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_img:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		
		super.dismiss();
	}

	@Override
	public void addDataCallback(Object cData) {
		MemorialDayNode node = (MemorialDayNode) cData;
		
		// The day number comes from getDistanceDay, called with false, and then getNextDay. The
		// content goes through getCutString with bounds 0 and 9 before it is stored in the node.
		int day = CalendarUtil.getDistanceDay(node, false);
		int dayInt = CalendarUtil.getNextDay(day);
		String content = node.getContent();
		String cutString = StringUtil.getCutString(content, 0, 9);
		
		PluginMemoryNode memoryNode = new PluginMemoryNode(dayInt, cutString);
		callback.addDataCallback(memoryNode);
		
		// Only one entry is imported per dialog, so it closes once the node is forwarded.
		dismiss();
		
	}

	/**
	 * Left empty; only addDataCallback is used here.
	 */
	@Override
	public void removeCallback(int position) {
		
	}

	@Override
	public void reviseCallback(int position) {
		
	}

	

}
