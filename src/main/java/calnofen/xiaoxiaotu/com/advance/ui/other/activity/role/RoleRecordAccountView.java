/*
 * A home-screen card for quick bookkeeping that shows the current month's budget against what has
 * been spent and opens the budget and add-entry screens. Construction reads the month's budget row
 * at once and asks the book storage for the month's entries through a callback. The callback's
 * result is posted to a handler; handleMessage sums the entries into totalSpent and redraws the
 * budget line and progress bar. A long press shakes the card and reveals an ignore icon; while
 * that icon shows, a tap on the other controls only hides it. Tapping the icon itself passes this
 * card's setting to RoleManager.ignoreType.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.role;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountBookStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountBudgetStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.AddAccountActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.BudgetSetActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.SpringProgressView;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBudgetNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.AnimationManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.RoleManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class RoleRecordAccountView extends RelativeLayout
        implements Handler.Callback, View.OnClickListener, SpringProgressView.SpringProgressListener {
    private String tag = "RoleRecordAccountView";

    private View rootView;
    private Context context;
    private ImageView ignoreIv;
    private RelativeLayout recordLay;

    private ArrayList<RoleSettingNode> settingNodes;
    private RoleSettingNode accountSetting;
    private RoleNode roleNode;
    private DaoRequestResultCallback callback;

    /**
     * Built with this view as its callback on the thread that constructs the view, so storage
     * results posted to it are handled on that thread.
     */
    private Handler handler = new Handler(this);
    private RelativeLayout budgetLay;
    private TextView surplusText, budgetSetText;
    private AccountBookStorage bookStorage;
    private AccountBudgetStorage budgetStorage;
    /**
     * Fixed once in initView and not changed again, so a card that stays alive past a month change
     * keeps querying the month it was built in.
     */
    private int year;
    private int month;
    /**
     * Sum of price times number over the month's entries whose money type is not 1; it stays 0
     * until the first storage result arrives.
     */
    private float totalSpent;

    private AccountBudgetNode budgetNode;
    private float budgetedCost;
    /**
     * True only when selectByMonth returned at least one row; it decides whether the budget line
     * or the set-budget prompt is shown.
     */
    private boolean hasBudget;
    private SpringProgressView progressView;
    private ImageView slideIv;

    /**
     * Entry type toggled by the change icon and passed to AddAccountActivity: 1 selects the income
     * label, 0 the outcome label.
     */
    private int type = 0;
    private TextView typeText;

    public RoleRecordAccountView(Context context) {
        this(context, null);
    }

    public RoleRecordAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoleRecordAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The storages and year and month must be set before the layout is inflated and selectBudget
     * runs, because selectBudget builds its query keys from them.
     */
    private void initView() {
        budgetStorage = new AccountBudgetStorage(this.context);
        bookStorage = new AccountBookStorage(this.context);
        budgetNode = new AccountBudgetNode();
        year = CalendarUtil.getYear();
        month = CalendarUtil.getMonth() + 1;

        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.role_record_account_view, this);

        ignoreIv = (ImageView) rootView.findViewById(R.id.roleAccountIgnoreIv);
        ignoreIv.setOnClickListener(this);

        recordLay = (RelativeLayout) rootView.findViewById(R.id.roleRecordAccountLay);
        recordLay.setOnClickListener(this);
        recordLay.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A second long press while the icon already shows does nothing; returning true
                // consumes the press so no click follows it.
                if (ignoreIv.getVisibility() == View.GONE) {
                    showIgnoreWithShake();
                }
                return true;
            }
        });
        progressView = (SpringProgressView) rootView.findViewById(R.id.account_progress);
        progressView.setProgressListener(this);
        slideIv = (ImageView) rootView.findViewById(R.id.slide_iv);

        budgetLay = (RelativeLayout) rootView.findViewById(R.id.account_budget);
        budgetLay.setOnClickListener(this);
        surplusText = (TextView) rootView.findViewById(R.id.budget_detail_surplus);

        budgetSetText = (TextView) rootView.findViewById(R.id.budget_set);
        budgetSetText.setOnClickListener(this);

        typeText = (TextView) rootView.findViewById(R.id.roleAccpuntType);
        typeText.setOnClickListener(this);

        ImageView changeView = (ImageView) rootView.findViewById(R.id.roleAccountChange);
        changeView.setOnClickListener(this);

        // Runs last, after every view is bound, because its result ends in refreshBudgetView,
        // which writes to those views.
        selectBudget();
    }

    /**
     * The budget key packs year and month as year*100+month, so month 7 of year Y gives Y*100+7.
     * The entry query uses year*10000+month*100, which leaves the two day digits at zero.
     */
    public void selectBudget() {
        List<AccountBudgetNode> budgetNodes = (List<AccountBudgetNode>) budgetStorage.selectByMonth(year * 100 + month);
        // With no stored budget a blank node is made and stamped with the month key, so
        // BudgetSetActivity receives a node for the right month.
        if (ActivityLib.isEmpty(budgetNodes)) {
            budgetNode = null;
            budgetNode = new AccountBudgetNode();
            budgetNode.setMouth(String.valueOf(year * 100 + month));
            hasBudget = false;
        } else {
            budgetNode = budgetNodes.get(0);
            hasBudget = true;
        }

        // The callback may run on another thread, so both outcomes only post a message and leave
        // all view work to handleMessage.
        bookStorage.selectByDate(year * 10000 + month * 100, 8, new DaoRequestResultCallback() {

            @Override
            public void onSuccess(Object object) {
                Message msg = handler.obtainMessage();
                msg.obj = object;
                msg.what = 5167;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail() {
                LogUtil.d(tag, "onFail");
                handler.sendEmptyMessage(26023);
            }
        });
    }

    /**
     * Reads the budget from budgetNode and combines it with totalSpent; any caller must set
     * totalSpent first.
     */
    private void refreshBudgetView() {
        budgetedCost = budgetNode.getBudgetedCost();

        if (hasBudget) {
            budgetLay.setVisibility(View.VISIBLE);
            budgetSetText.setVisibility(View.GONE);

            // With a budget of 100 and 125 spent the difference is -25, so the pay colour is used
            // and "25.00" is shown as the overspend; with 80 spent it shows "20.00" left.
            if (budgetedCost - totalSpent < 0) {
                surplusText.setTextColor(getResources().getColor(R.color.money_pay));
                surplusText.setText(month + "月" + context.getString(R.string.ui_money_budget_full) + " "
                        + String.format("%.2f", totalSpent - budgetedCost));
            } else {
                surplusText.setTextColor(getResources().getColor(R.color.new_color4));
                surplusText.setText(month + "月" + context.getString(R.string.ui_money_budget_surplus) + " "
                        + String.format("%.2f", budgetedCost - totalSpent));
            }

            // Progress is a percentage of the budget: 25 spent of 100 gives 25.
            progressView.setCurrentCount(totalSpent / budgetedCost * 100);

        } else {
            budgetLay.setVisibility(View.GONE);
            budgetSetText.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(DaoRequestResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The ignore icon appears only when the shake animation ends; nothing happens on a cancelled
     * animation.
     */
    private void showIgnoreWithShake() {
        AnimationManager manager = AnimationManager.getInstance(context);
        manager.shake(rootView, new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ignoreIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    public void setRoleNode(RoleNode roleNode) {
        this.roleNode = roleNode;
        if (this.roleNode != null) {
            setRoleSettingNodes(this.roleNode.getSettings());
        }
    }

    /**
     * Keeps the first non-null setting whose card is "accountNote"; if none matches,
     * accountSetting keeps its previous value.
     */
    public void setRoleSettingNodes(ArrayList<RoleSettingNode> settingNodes) {
        this.settingNodes = settingNodes;
        if (this.settingNodes != null && this.settingNodes.size() > 0) {
            for (RoleSettingNode roleSettingNode : this.settingNodes) {
                if (roleSettingNode != null) {
                    String card = roleSettingNode.getCard();
                    if (card.equals("accountNote")) {
                        accountSetting = roleSettingNode;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.roleAccountIgnoreIv:
                RoleManager manager = RoleManager.getRoleManager(context);
                // Passes the stored role, the matched setting and the callback set from outside.
                manager.ignoreType(roleNode, accountSetting, callback);
                break;

            case R.id.budget_set:
                // While the ignore icon shows, a tap only hides it, so leaving ignore mode never
                // opens a screen by accident.
                if (ignoreIv.getVisibility() == View.VISIBLE) {
                    ignoreIv.setVisibility(View.GONE);
                } else {
                    intent = new Intent(context, BudgetSetActivity.class);
                    // Passes the loaded or blank budget node under "object" and the flag true
                    // under "object3".
                    intent.putExtra("object", budgetNode);
                    intent.putExtra("object3", true);
                    context.startActivity(intent);
                }
                break;

            case R.id.roleAccpuntType:
                if (ignoreIv.getVisibility() == View.VISIBLE) {
                    ignoreIv.setVisibility(View.GONE);
                } else {
                    intent = new Intent(context, AddAccountActivity.class);
                    // The current type travels under "object3" so the add screen opens as income
                    // or outcome.
                    intent.putExtra("object3", type);
                    context.startActivity(intent);
                }
                break;

            case R.id.roleAccountChange:
                if (ignoreIv.getVisibility() == View.VISIBLE) {
                    ignoreIv.setVisibility(View.GONE);
                } else {
                    // Only the values 0 and 1 are toggled; any other type would stay as it is.
                    if (type == 0) {
                        type = 1;
                    } else if (type == 1) {
                        type = 0;
                    }
                    refreshTypeText();
                }
                break;

            // Taps on the record layout and the budget layout, though registered here, end in this
            // branch and do nothing.
            default:
                break;
        }

    }

    private void refreshTypeText() {
        if (type == 1) {
            typeText.setText(context.getString(R.string.role_account_add_income));
        } else if (type == 0) {
            typeText.setText(context.getString(R.string.role_account_add_outcome));
        }
    }

    /**
     * Message 5167 carries the list of entries from storage; 26023 marks a failed query.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5167:
                ArrayList<AccountBookNode> accounts = (ArrayList<AccountBookNode>) msg.obj;
                // An empty or null result resets totalSpent to zero and refreshes the budget view.
                if (accounts != null && accounts.size() > 0) {
                    // Entries are filtered through TypeUtil.clearTypeNullData before summing.
                    sumAccounts((ArrayList<AccountBookNode>) TypeUtil.clearTypeNullData(context, accounts));
                } else {
                    totalSpent = 0f;
                    refreshBudgetView();
                }
                break;
            case 26023:
                // On failure the view is redrawn with whatever totalSpent already holds, 0 on the
                // first load.
                refreshBudgetView();
                break;
        }
        // Returning false leaves the message free for the handler's own handleMessage as well.
        return false;
    }

    /**
     * Entries with money type 1 go into in; all others go into out. Entries of 12.5 x 2 (type 0)
     * and 30 x 1 (type 1) give out 25 and in 30, so totalSpent becomes 25.
     */
    private void sumAccounts(List<AccountBookNode> account) {
        float out = 0f;
        float in = 0f;

        for (int i = 0; i < account.size(); i++) {
            AccountBookNode node = account.get(i);
            float price = node.getPrice();
            float number = node.getNumber();

            if (node.getMoney_type() == 1) {
                in += price * number;
            } else {
                out += price * number;
            }
        }

        totalSpent = out;

        refreshBudgetView();
    }

    /**
     * Called by SpringProgressView with a pixel offset and a colour selector: which == 1 picks the
     * red slider image, anything else the green one.
     */
    @Override
    public void moveProgress(int progress, int which) {
        LogUtil.d("xyw", "left==" + progress);
        if (which == 1) {
            slideIv.setImageResource(R.drawable.red_slide);
        } else {
            slideIv.setImageResource(R.drawable.account_green_slide);
        }
        // Fresh params replace the slider's old ones each call, so it keeps only a 20dp square
        // size and a left margin equal to progress.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 20));
        params.setMargins(progress, 0, 0, 0);
        slideIv.setLayoutParams(params);
    }
}
