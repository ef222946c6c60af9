/*
 * Creates a custom account type for the money type given in the intent. The user picks an icon
 * from a grid and types a name. On save, the trimmed name is hashed with MD5 into an identifier,
 * and storage is asked asynchronously for an existing type with that identifier and money type.
 * handleMessage inserts a new type when none exists, warns when a visible one exists, or unhides a
 * hidden one with the chosen icon. Both success paths post 32006, which registers the type with
 * TypeUtil, notifies listeners and the bus, and closes the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountTypeStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter.TypeAddAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.node.TypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.MD5;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class TypeAddActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SkinManager.ISkinUpdate
{
	private GridView typeGrid;
	private ImageView typeIcon;
	private EditText typeNameEdit;

	private TypeAddAdapter adapter;

	private int moneyType;
	private List<TypeNode> typeNodes;
	/**
	 * Built from the intent's money type, then given an icon, name and identifier. After an unhide
	 * it is replaced by a copy of the stored record.
	 */
	private AccountTypeNode editingType;
	/**
	 * Icon resources indexed by a type node's icon id, so every icon id used must be a valid index
	 * here.
	 */
	private int[] typeIcons;

	private AccountTypeStorage storage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cnt_account_type_add);
		initView();
		initIntent();
		initData();
		initViewData();
		updateSkin();
	}

	@Override
	public void initView()
	{
		super.initView();
		typeGrid = (GridView) findViewById(R.id.type_add_gridview);
		typeGrid.setOnItemClickListener(this);
		typeIcon = (ImageView) findViewById(R.id.type_add_icon);
		findViewById(R.id.type_add_save).setOnClickListener(this);
		typeNameEdit = (EditText) findViewById(R.id.type_add_edit);

		findViewById(R.id.type_edit_back).setOnClickListener(this);
	}

	@Override
	public void initIntent()
	{
		super.initIntent();
		Intent intent = getIntent();
		moneyType = intent.getIntExtra("object", 0);
		editingType = new AccountTypeNode();
		editingType.setMoneyType(moneyType);
	}

	@Override
	public void initData()
	{
		super.initData();
		typeIcons = TypeUtil.getTypeIcon(moneyType);
		storage = new AccountTypeStorage(this);
	}

	@Override
	public void initViewData()
	{
		super.initViewData();
		if (moneyType == 1)
		{
			((TextView) findViewById(R.id.type_add_title)).setText(R.string.account_type_add_income_title);
		}
		adapter = new TypeAddAdapter(this);
		typeGrid.setAdapter(adapter);
		typeNodes = TypeUtil.getTypeNodes(moneyType);
		adapter.setTypeNodes(typeNodes,moneyType);

		// The first grid entry's icon is preselected, so a type saved without a grid tap still has
		// an icon.
		editingType.setTypeIcon(typeNodes.get(0).getIconId());
		typeIcon.setImageResource(typeIcons[editingType.getTypeIcon()]);
	}

	@Override
	public void initSkin()
	{
		super.initSkin();
		mapSkin.put(R.id.account_type_add_root, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.type_add_toplayout, "s3_top_banner3");
	}

	@Override
	public void updateSkin()
	{
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.type_add_save:
				saveType();
				break;
			case R.id.type_edit_back:
				finish();
				break;
			default:
				break;
		}
	}

	private void saveType()
	{
		// A name that is empty after trimming only shows a prompt, and nothing is queried.
		if (ActivityLib.isEmpty(typeNameEdit.getText().toString().trim()))
		{
			ToastUtil.makeToast(this, R.string.account_type_input);
		} else
		{
			fillTypeFromInput();
			queryExistingType();
		}
	}

	private void fillTypeFromInput()
	{
		String typeName = typeNameEdit.getText().toString().trim();
		editingType.setTypeName(typeName);
		editingType.setIdentifier(MD5.getMD5Str(typeName));
	}

	private void queryExistingType()
	{
		storage.selectType(editingType.getIdentifier(), editingType.getMoneyType(), selectCallback);
	}

	private void insertType()
	{
		// Insert returns a boolean directly; on false the screen closes without the 32006
		// notifications.
		if (storage.insert(editingType))
		{
			handler.sendEmptyMessage(32006);
		} else
		{
			finish();
		}
	}

	private void updateExistingType(AccountTypeNode node)
	{
		// The copy is taken after handleMessage has set hide to 0 and the new icon, so the 32006
		// path registers the stored record with those values.
		editingType = (AccountTypeNode) node.copy();
		storage.update(node, updateCallback);
	}

	private DaoRequestResultCallback selectCallback = new DaoRequestResultCallback()
	{

		@Override
		public void onSuccess(Object object)
		{
			Message message = handler.obtainMessage();
			message.what = 32003;
			message.obj = object;
			handler.sendMessage(message);
		}

		@Override
		public void onFail()
		{
			handler.sendEmptyMessage(32004);
		}
	};

	private DaoRequestResultCallback updateCallback = new DaoRequestResultCallback()
	{
		@Override
		public void onSuccess(Object object)
		{
			handler.sendEmptyMessage(32006);
		}

		@Override
		public void onFail()
		{
			finish();
		}
	};

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 32003:
				List<AccountTypeNode> nodes = (List<AccountTypeNode>) msg.obj;
				if (ActivityLib.isEmpty(nodes))
				{
					insertType();
				} else
				{
					AccountTypeNode node = nodes.get(0);
					// Hide 0 means the type already exists and is visible, so saving is refused
					// with a toast. Any other value revives the stored record with the chosen
					// icon.
					if (node.getHide() == 0)
					{
						ToastUtil.makeToast(this, R.string.account_type_has);
					} else
					{
						node.setHide(0);
						node.setTypeIcon(editingType.getTypeIcon());
						updateExistingType(node);
					}
				}
				break;

			case 32004:
				// A failed lookup is treated like an empty result, and an insert is attempted.
				insertType();
				break;

			case 32006:
				// Runs for both a fresh insert and a revived type: it adds editingType through
				// TypeUtil, refreshes the listeners for 32007, 32011 and 32012, sends bus event
				// 32006, and then closes.
				TypeUtil.addType(this, editingType);
				ListenerNode.getListenerNode().refreshListener(32007, 32011, 32012);
				RxBus.getDefault().send(new RxBusEvent(32006));
				finish();
				break;

			default:
				break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		TypeNode node = typeNodes.get(position);
		editingType.setTypeIcon(node.getIconId());
		// The icon id serves both as the stored value and as the index into typeIcons for the
		// preview.
		typeIcon.setImageResource(typeIcons[node.getIconId()]);
	}
}
