/*
 * Edits the budget amount of the AccountBudgetNode passed in the "object" extra, and saves when
 * the user leaves by the back button or the back key. saveBudget picks update, insert or delete
 * from the typed amount and from whether a budget already existed. Each successful write goes
 * through operateDBSuccess, which posts 32017 so that handleMessage starts a sync, posts an RxBus
 * event and closes the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountBudgetStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBudgetNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;

/**
 * 预算额度对话框
 */

public class BudgetSetActivity extends BaseActivity implements View.OnClickListener
{
	private EditText amountInput;// 金额输入框

	private AccountBudgetNode budgetNode;

	/**
	 * Cleared by initIntent when no node was passed or its amount is 0; it makes saveBudget insert
	 * instead of update.
	 */
	private boolean hasBudget = true;
	private boolean isEditMode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.cnt_account_budget);

		initView();
		initData();
		// Must run before initViewData, which reads hasBudget and budgetNode.
		initIntent();
		initViewData();

		updateSkin();
	}

	@Override
	public void initView()
	{
		super.initView();

		budgetStorage = new AccountBudgetStorage(this);

		findViewById(R.id.budget_back).setOnClickListener(this);
		amountInput = (EditText) findViewById(R.id.alarmAddNote);
	}

	@Override
	public void initIntent()
	{
		super.initIntent();

		Intent intent = getIntent();

		budgetNode = (AccountBudgetNode) intent.getSerializableExtra("object");

		isEditMode = intent.getBooleanExtra("object3", false);

		if (budgetNode == null || budgetNode.getBudgetedCost() == 0)
		{
			hasBudget = false;
		}
	}

	@Override
	public void initViewData()
	{
		super.initViewData();

		if (hasBudget)
		{
			// Locale.US keeps a dot as the decimal separator, which Float.parseFloat reads back on
			// save; a budget of 1500 shows as "1500.00".
			amountInput.setText(String.format(Locale.US, "%.2f", budgetNode.getBudgetedCost()));

			if (!TextUtils.isEmpty(budgetNode.getBudgetedCost() + ""))
			{
				// Moves the cursor to the end of the prefilled amount.
				amountInput.setSelection(amountInput.length());
			}
		}
		else
		{
			amountInput.setText("");
		}

		KeyBoardUtils.autoOpenKeyboard(this, amountInput);
	}

	@Override
	public void updateSkin()
	{
		mapSkin.put(R.id.account_budget_root, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.account_budget_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.budget_set_money1, "rectangle_singel_selector");

		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.budget_back:
				saveBudget();
				break;

			default:
				break;
		}
	}

	private void saveBudget()
	{
		KeyBoardUtils.closeKeyboard(this, amountInput);

		String money = amountInput.getText().toString().trim();

		// Empty, unparsable or zero input goes to the else branch; for example, "abc" parses to 0
		// and counts as clearing the budget.
		if (!TextUtils.isEmpty(money) && parseMoney(money) != 0)
		{
			float budgetMoney = 0;

			if (!ActivityLib.isEmpty(money))
			{
				// Parsing here cannot fail, because parseMoney already accepted the string.
				budgetMoney = Float.parseFloat(money);
			}

			if (budgetMoney != 0)
			{
				budgetNode.setBudgetedCost(budgetMoney);
				budgetNode.setMouth(String.valueOf(budgetNode.getMouth()));

				if (hasBudget)
				{
					// On a storage failure the screen closes without a sync or an event.
					if (budgetStorage.synchronousUpdate(budgetNode))
					{
						operateDBSuccess();
					}
					else
					{
						finish();
					}
				}
				else
				{
					if (budgetStorage.insert(budgetNode))
					{
						operateDBSuccess();
					}
					else
					{
						finish();
					}
				}
			}

		}
		else
		{
			// If nothing was typed and the node has no amount, the screen just closes; otherwise
			// the existing budget is deleted. budgetNode must be non-null on this path.
			if (budgetNode.getBudgetedCost() == 0)
			{
				finish();
			}
			else
			{
				// If the delete fails, nothing happens and the screen stays open.
				if (budgetStorage.delete(budgetNode))
				{
					operateDBSuccess();
				}
			}
		}
	}

	/**
	 * Returns 0 for input Float cannot parse, so the caller treats it as no amount; "12.5" gives
	 * 12.5.
	 */
	private static float parseMoney(String money)
	{
		try
		{
			return Float.parseFloat(money);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	@Override
	public void operateDBSuccess()
	{
		super.operateDBSuccess();
		// Sent through the handler so that the sync, the event and finish run in handleMessage.
		handler.sendEmptyMessage(32017);
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{

			case 32017:

				new CloudSyncControl(this).autoSync();

				// Event code 32010 is posted after the sync starts and before the screen closes.
				RxBus.getDefault().send(new RxBusEvent(32010));
				finish();
				break;

			default:
				break;
		}

		return super.handleMessage(msg);
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// The back key saves instead of closing directly, and the screen closes only
				// through saveBudget's finish paths; every key returns false.
				saveBudget();
				break;

			default:
				break;
		}

		return false;
	}

	private AccountBudgetStorage budgetStorage;
}
