/*
 * Lets the user pick a content label from an expandable list of up to two groups: custom labels
 * saved in shared preferences per type, then preset labels passed in the intent. New custom labels
 * come back from SnsInputActivity, are rejected if they duplicate any shown label, then saved as
 * JSON and selected. Long-pressing a custom label offers to delete it. For the memory type a tap
 * only toggles selection and the chosen label is returned when the screen finishes; for other
 * types a tap returns the label at once.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInputActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.AddContentAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AddContentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AddContentNodes;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;

public class AddContentActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {

	public static String TAG = "AddContentActivity";
	/**
	 * Type value that switches taps to selection toggling and makes finish return the selected
	 * label.
	 */
	public static String MEMORY_CONTENT = "memory_content";
	public static String PLAN_CONTENT = "plan_content";
	private String type;
	private String[] contentStrs;
	
	private String checkedName;
	
	/**
	 * Set by a long press and read later by deleteListener, so they must hold the row the delete
	 * dialog was opened for.
	 */
	private int groupPosition;
	private int childPosition;
	private AddContentAdapter adapter;
	private ImageView backView;
	private TextView customContentView;
	private ExpandableListView contentList;
	/**
	 * The instance whose name is set and appended in addCustomContent.
	 */
	private AddContentNode newNode;
	private AddContentNodes nodes;//所有的自定义输入内容
	private ArrayList<AddContentNode> customNodes;// 自定义的
	private ArrayList<AddContentNode> presetNodes;// 预设的
	/**
	 * Index 0 holds the custom list when it is non-empty, followed by the preset list.
	 */
	private List<ArrayList<AddContentNode>> groups;// <组<字条>>
	private SharedPreferences sp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contview_add_content);
		// initIntent must run first because initAdapter passes type to the adapter and keys the
		// stored custom labels by it.
		initIntent();
		initAdapter();
		initView();
		initViewData();
	}

	private void initAdapter() {
		customNodes = new ArrayList<AddContentNode>();
		presetNodes = new ArrayList<AddContentNode>();
		groups = new ArrayList<ArrayList<AddContentNode>>();
		adapter = new AddContentAdapter(this);
		adapter.setType(type);
		newNode = new AddContentNode();
		nodes = new AddContentNodes();
		sp = OldSPUtil.getSp(AddContentActivity.this);
	}

	@Override
	public void initView() {
		contentList = (ExpandableListView) findViewById(R.id.all_content_list);
		contentList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming group clicks keeps groups from collapsing, so every group stays
				// expanded as expandAllGroups leaves it.
				return true;
			}
		});
		contentList.setOnChildClickListener(this);
		contentList.setOnItemLongClickListener(this);
		customContentView = (TextView) findViewById(R.id.custom_content_tv);
		backView = (ImageView) findViewById(R.id.add_content_back);
		customContentView.setOnClickListener(this);
		backView.setOnClickListener(this);
		contentList.setAdapter(adapter);
	}

	/**
	 * Called after each data change, because groups added by refreshList would otherwise start
	 * collapsed.
	 */
	private void expandAllGroups() {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			contentList.expandGroup(i);
		}
	}

	@Override
	public void initIntent() {
		Bundle contentBundle = getIntent().getExtras();
		// "object" carries the type, "object2" the label to preselect, and "contentStr" in the
		// extras the preset labels.
		type = getIntent().getStringExtra("object");
		checkedName = getIntent().getStringExtra("object2");
		contentStrs = contentBundle.getStringArray("contentStr");
	}

	@Override
	public void initViewData() {
		// Custom labels are loaded first so they sit at index 0 when present, ahead of the
		// presets.
		loadCustomNodes();
		if(customNodes != null && customNodes.size() > 0) {
			groups.add(customNodes);
		} 
		if (contentStrs != null && contentStrs.length > 0) {
			presetNodes = nodes.stringStrToArrayList(contentStrs);
			groups.add(presetNodes);
		}
		
		// Marks the preselected label before the list is handed to the adapter.
		setCheckContent(checkedName);
		adapter.setList(groups);
		expandAllGroups();
	}

	/**
	 * The matching label flips its state and every other label is cleared, so passing the already
	 * selected name deselects it: with "A" selected, setCheckContent("A") leaves nothing selected.
	 */
	public void setCheckContent(String checkName) {
		for(ArrayList<AddContentNode> nodes : groups) {
			for(AddContentNode node : nodes) {
				if(node.getContentName().equals(checkName)) {
					node.setSeletct(!node.isSeletct());
				} else {
					node.setSeletct(false);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 当前添加的 自定义输入内容能不能添加,能则返回true，不能则提示并返回false；
	*/
	public boolean canAddContent(String addNode) {
		// Compares by exact string equality across both groups, so a custom label equal to a
		// preset one is also refused.
		for(ArrayList<AddContentNode> nodes : groups) {
			for(AddContentNode node : nodes) {
				if(node.getContentName().equals(addNode)) {
					ToastUtil.makeToast(AddContentActivity.this, getString(R.string.no_same_tag));
					return false;
				}
			}
			
		}
		return true;
	}
	
	/**
	 * Returns the first selected label in group order, or an empty string when none is selected.
	 */
	public String getCheckContent() {
		for(ArrayList<AddContentNode> nodes : groups) {
			for(AddContentNode node : nodes) {
				if(node.isSeletct()) {
					return node.getContentName();
				}
			}
		}
		return "";
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_content_back:
			AddContentActivity.this.finish();
			break;
		case R.id.custom_content_tv:
			startCustomInput();
			break;

		default:
			break;
		}
	}

	private void startCustomInput() {
		Intent customInput = new Intent();
		customInput.setClass(AddContentActivity.this, SnsInputActivity.class);
		// Extras configure SnsInputActivity for one line of input with a hint and a length of 6;
		// request code 0 is not checked on return.
		customInput.putExtra("title", getString(R.string.ui_custom));
		customInput.putExtra("lines", 1);
		customInput.putExtra("hint", R.string.ui_money_hint);
		customInput.putExtra("empty", true);
		customInput.putExtra("length", 6);
		startActivityForResult(customInput, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any request returning RESULT_OK is treated as custom
		// input.
		switch (resultCode) {
		case RESULT_OK:

			String tagInputed = data.getStringExtra("inputed");
			// Empty input and labels already shown are ignored; canAddContent shows its own toast
			// for duplicates.
			if (!ActivityLib.isEmpty(tagInputed) && canAddContent(tagInputed)) {
				addCustomContent(tagInputed);
			}
			break;

		default:
			break;
		}
	}

	private void addCustomContent(String customTag) {
		// Reloads the stored list first so the new label is appended to what is saved for this
		// type.
		loadCustomNodes();
		newNode.setContentName(customTag);
		customNodes.add(newNode);
		nodes.setContentNodes(customNodes);
		JSONObject json = nodes.toJson();
		// Stored under "custom_content" with type as the key, so each type keeps its own custom
		// labels.
		SPTool.saveString(sp, "custom_content", type, json.toString());
		refreshList();
		// Selecting the new label also clears any earlier selection.
		setCheckContent(customTag);
	}

	private void refreshList() {
		// Keeps the custom list at index 0: with two groups it replaces the old custom group; with
		// one group it takes index 0 and the presets are appended after it.
		if (customNodes != null && customNodes.size() > 0) {
			
			if(groups.size() == 2) {
				groups.set(0, customNodes);
			} else if(groups.size() == 1) {
				groups.set(0, customNodes);
				groups.add(presetNodes);
			}
		} else {
			// When the custom list is empty, that group is removed and only the presets remain.
			groups.remove(customNodes);
		}
		adapter.notifyDataSetChanged();
		expandAllGroups();
	}

	private void loadCustomNodes() {
		String customNodeStr = SPTool.getString(sp, "custom_content", type);
		// If nothing is stored or the JSON cannot be parsed, customNodes keeps its previous list.
		if (!ActivityLib.isEmpty(customNodeStr)) {
			try {
				JSONObject json = new JSONObject(customNodeStr);
				customNodes = new AddContentNodes(json).getContentNodes();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
			if(groups != null && (groups.get(groupPosition) != null || groups.get(groupPosition).size() > 0)) {
				// The clicked label is found by group and child index in groups, the same lists
				// the adapter shows.
				AddContentNode node = groups.get(groupPosition).get(childPosition);
				//记忆类型只切换选中状态，其它类型直接返回所选内容
				if(MEMORY_CONTENT.equals(type)) {
					setCheckContent(node.getContentName());
				} else if(node != null) {
					String content = node.getContentName();
					Intent backIntent = new Intent();
					Bundle bundle = new Bundle();
					// The caller reads the chosen label from the "content" key.
					bundle.putString("content", content);
					backIntent.putExtras(bundle);
					setResult(RESULT_OK, backIntent);
					AddContentActivity.this.finish();
				}
			}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through finish so the memory type still returns its selection before the
			// default key handling.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		// For the memory type every exit returns RESULT_OK, with the selected label or an empty
		// string.
		if(MEMORY_CONTENT.equals(type)) {
			String content = getCheckContent();
			Intent backIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("content", content);
			backIntent.putExtras(bundle);
			setResult(RESULT_OK, backIntent);
		}
		super.finish();
	}

// 删除某项
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// Group and child indices are read from tags on the pressed row; a child index of -1 means
		// the row is not a label.
		groupPosition = (Integer) view.getTag(R.id.all_content_txt);
		childPosition = (Integer) view.getTag(R.id.content_txt);
		// Deletion is offered only when both groups are shown and the label is in group 0, the
		// custom group.
		if(groups.size() > 1 && childPosition != -1) {
			AddContentNode currentNode = groups.get(groupPosition).get(childPosition);
			if (groupPosition == 0) {
				String[] items = getResources().getStringArray(R.array.add_content_delete_item);
				FFAlertDialog2 ffAlertDialog = new FFAlertDialog2(AddContentActivity.this);
				ffAlertDialog.showAlert(items, deleteListener);
				LogUtil.d(TAG, currentNode.getContentName());
			}
		}
		return true;
	}

	/**
	 * Choice 0 removes the label at childPosition from the custom list, saves the shortened list
	 * as JSON under the same key, then rebuilds the groups.
	 */
	private OnAlertSelectId deleteListener = new OnAlertSelectId() {

		@Override
		public void onClick(int which) {
			switch (which) {
			case 0:// 删除自定义
				customNodes.remove(childPosition);
				nodes.setContentNodes(customNodes);
				JSONObject json = nodes.toJson();
				SPTool.saveString(sp, "custom_content", type, json.toString());
				refreshList();
				break;

			default:
				break;
			}
		}
	};



}
