/*
 * Shows one day's account-book entries as a home-screen card. setNode stores the day's
 * UnionMoneyNode and splits the type list into income and expense groups, then bindData fills up
 * to three entry rows, a "more records" row and the income and expense totals from sumAmounts.
 * Each row shows number × price as a signed two-decimal amount, coloured by direction, with a
 * label and icon found by matching the entry's type identifier in the matching group. setNode must
 * run before the first row is tapped, because onClick reads the date from the stored moneyNode.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.ShowAccountScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.UnionMoneyNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * @Description: 首页，记账本日记记录
 */
public class HomeAccountView extends RelativeLayout implements View.OnClickListener {

    public View view;
    private Context context;

    private String TAG = "HomeAccountView";

    public HomeAccountView(Context context) {
        this(context, null);
    }

    public HomeAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public TextView money_title;
    public TextView money_content;
    public TextView money_price;

    public RelativeLayout home_money_lay2;
    public TextView money_content2;
    public TextView money_price2;

    public RelativeLayout home_money_lay3;
    public TextView money_content3;
    public TextView money_price3;

    public View line;
    public TextView home_money_in_total;
    public TextView home_money_pay_total;

    public RelativeLayout more_record_rl;//查看更多
    public TextView more_record_tv;//还有多少条


    private ImageView firstIcon, secondIcon, thirdIcon;
    private int count;
    // 1 时隐藏下拉箭头
    private int mode = 0;

    private ArrayList<AccountTypeNode> incomeTypes;
    private ArrayList<AccountTypeNode> expenseTypes;
    private ArrayList<AccountTypeNode> allTypes;

    private UnionMoneyNode moneyNode;

    private int[] incomeIcons;
    private int[] expenseIcons;
    private String[] expenseContents;
    private String[] incomeContents;

    public RelativeLayout home_money_content_lay;
    public ImageView home_item_arrow_down;

    private RelativeLayout moneyContentLay;

    private int halfScreenHeight;

    /**
     * Takes the full type list, the day's entries, a display mode and a count, then rebinds
     * everything. Groups 1 and 0 from TypeUtil.getTypeNodes become the income and expense lookup
     * lists used by the row loops in bindData.
     */
    public void setNode(ArrayList<AccountTypeNode> allTypes, UnionMoneyNode moneyNode, int mode, int count) {
        this.incomeTypes = allTypes;
        this.moneyNode = moneyNode;
        // With a null list, incomeTypes is left as that null value, so income rows skip the type
        // lookup and keep whatever label and icon they already show.
        if (allTypes != null) {
            this.incomeTypes = TypeUtil.getTypeNodes(allTypes, 1);
            expenseTypes = TypeUtil.getTypeNodes(allTypes, 0);
        }
        this.count = count;
        this.mode = mode;
        // Runs last so bindData reads the mode and type lists just stored, not the ones from an
        // earlier call.
        bindData();

    }

    /**
     * Inflates the layout with this view as root, so the returned view is this RelativeLayout
     * itself; that is why lookups through view and plain findViewById reach the same children.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.home_account_view, this);

        money_title = (TextView) view.findViewById(R.id.home_title);
        money_content = (TextView) view.findViewById(R.id.homeMoneyContent);
        money_price = (TextView) view.findViewById(R.id.homeMoneyPrice);

        home_money_lay2 = (RelativeLayout) view.findViewById(R.id.homeMoneyContentLay2);
        moneyContentLay= (RelativeLayout) view.findViewById(R.id.homeMoneyContentLay);
        // Only the first entry row gets a click listener; tapping it opens the day's detail screen
        // in onClick. The same layout is also held in home_money_content_lay.
        moneyContentLay.setOnClickListener(this);

        home_money_lay3 = (RelativeLayout) view.findViewById(R.id.homeMoneyContentLay3);
        money_content2 = (TextView) view.findViewById(R.id.homeMoneyContent2);
        money_price2 = (TextView) view.findViewById(R.id.homeMoneyPrice2);
        money_content3 = (TextView) view.findViewById(R.id.homeMoneyContent3);
        money_price3 = (TextView) view.findViewById(R.id.homeMoneyPrice3);


        home_money_in_total = (TextView) view.findViewById(R.id.homeMoneyInTotalTv);
        home_money_pay_total = (TextView) view.findViewById(R.id.homeMoneyPayTotalTv);
        line = view.findViewById(R.id.line3);
        more_record_rl = (RelativeLayout) view.findViewById(R.id.moreRecordRl);
        more_record_tv = (TextView) view.findViewById(R.id.moreRecordTv);

        home_money_content_lay = (RelativeLayout) view.findViewById(R.id.homeMoneyContentLay);

        firstIcon = (ImageView) findViewById(R.id.homeMoenyType);
        secondIcon = (ImageView) findViewById(R.id.homeMoenyType2);
        thirdIcon = (ImageView) findViewById(R.id.homeMoenyType3);
        home_item_arrow_down = (ImageView) findViewById(R.id.home_item_arrow_down);
        // The arrow is the other click target handled in onClick.
        home_item_arrow_down.setOnClickListener(this);
    }


    private void bindData() {

        // An empty or missing entry list returns before anything is touched, so the card keeps the
        // text and visibility from the last successful bind. moneyNode must be non-null here.
        if (moneyNode.getList() == null || moneyNode.getList().size() == 0) {
            return;
        }
        LogUtil.d(TAG, "CalendarUtil.getSecond()->start=" + CalendarUtil.getSecond());
        // Stored for onClick, which compares the arrow's on-screen y position against it; it stays
        // 0 until a bind gets past the empty-list check.
        halfScreenHeight = ScreenUtils.getScreenHeight(context) / 2;

        incomeIcons = ImgResArray.getIncomeTypeIcon();
        expenseIcons = ImgResArray.getCostTypeIcon();
        expenseContents = context.getResources().getStringArray(R.array.pay_content);
        incomeContents = context.getResources().getStringArray(R.array.income_content);

        money_title.setText(context.getString(R.string.ui_title_money));
        int job_size = moneyNode.getList().size();

        // The divider and the "more" row are reset on every bind because only the branch for more
        // than three entries changes them below.
        line.setVisibility(View.VISIBLE);
        more_record_rl.setVisibility(View.GONE);

        // Mode 1 hides the arrow; any other value shows it.
        if (1 == mode) {
            home_item_arrow_down.setVisibility(View.GONE);
        } else {
            home_item_arrow_down.setVisibility(View.VISIBLE);
        }

        if (job_size > 0) {
            // Rows two and three are hidden first so a shorter list does not leave rows from an
            // earlier bind on screen; the later blocks reveal them again as the entry count
            // allows.
            home_money_lay2.setVisibility(View.GONE);
            home_money_lay3.setVisibility(View.GONE);

            AccountBookNode mainNode = (AccountBookNode) moneyNode.getList().get(0);
            int moneyType = mainNode.getMoney_type();
            float number = mainNode.getNumber();
            float price = mainNode.getPrice();
            String mainNodeType = mainNode.getType();

            if (AccountBookNode.MONEY_IN == moneyType) {
                // The amount is number × price with two decimals; for example number 2 and price
                // 3.5 give "+7.00". This format call uses the device's default locale, so the
                // decimal separator can differ from the Locale.US text built in sumAmounts.
                money_price.setText("+" + String.format("%.2f", number * price));
                money_price.setTextColor(context.getResources().getColor(R.color.money_get));

                // An entry with an empty type falls back to entry 6 of both the income label array
                // and the income icon array.
                if (ActivityLib.isEmpty(mainNode.getType())) {
                    money_content.setText(incomeContents[6]);
                    firstIcon.setImageResource(incomeIcons[6]);
                } else if (null != incomeTypes){
                    // The first type whose identifier equals the entry's type wins. If nothing
                    // matches, the row keeps the label and icon it already had.
                    for (AccountTypeNode typeNode : incomeTypes) {
                        if (typeNode.getIdentifier().equals(mainNodeType)) {
                            money_content.setText(typeNode.getTypeName());
                            // An icon index at or past the end of the icon array leaves the old
                            // icon in place, while the name is still set.
                            if (typeNode.getTypeIcon() < incomeIcons.length) {
                                firstIcon.setImageResource(incomeIcons[typeNode.getTypeIcon()]);
                            }
                            break;
                        }
                    }
                }
            } else {
                // Any money type other than MONEY_IN is shown as an expense with a "-" sign and
                // the pay colour. An empty type falls back to entry 22 of the expense arrays.
                money_price.setText("-" + String.format("%.2f", number * price));
                money_price.setTextColor(context.getResources().getColor(R.color.money_pay));

                if (ActivityLib.isEmpty(mainNode.getType())) {
                    money_content.setText(expenseContents[22]);
                    firstIcon.setImageResource(expenseIcons[22]);
                } else if (null != expenseTypes){
                    for (AccountTypeNode typeNode : expenseTypes) {
                        if (typeNode.getIdentifier().equals(mainNodeType)) {
                            if (typeNode.getTypeIcon() < expenseIcons.length) {
                                firstIcon.setImageResource(expenseIcons[typeNode.getTypeIcon()]);
                            }
                            money_content.setText(typeNode.getTypeName());
                            break;
                        }
                    }
                }
            }
        }

        // The second row repeats the first row's logic on list index 1. It reveals row two and
        // hides row three again, which row three's block undoes when there is a third entry.
        if (job_size > 1) {
            home_money_lay2.setVisibility(View.VISIBLE);
            home_money_lay3.setVisibility(View.GONE);
            AccountBookNode mainNode = (AccountBookNode) moneyNode.getList().get(1);
            int moneyType = mainNode.getMoney_type();
            float number = mainNode.getNumber();
            float price = mainNode.getPrice();
            String type = mainNode.getType();
            if (AccountBookNode.MONEY_IN == moneyType) {
                money_price2.setText("+" + String.format("%.2f", number * price));
                money_price2.setTextColor(context.getResources().getColor(R.color.money_get));

                if (ActivityLib.isEmpty(mainNode.getType())) {
                    money_content2.setText(incomeContents[6]);
                    secondIcon.setImageResource(incomeIcons[6]);
                } else if (null != incomeTypes){
                    for (AccountTypeNode typeNode : incomeTypes) {
                        if (typeNode.getIdentifier().equals(type)) {
                            if (typeNode.getTypeIcon() < incomeIcons.length) {
                                secondIcon.setImageResource(incomeIcons[typeNode.getTypeIcon()]);
                            }
                            money_content2.setText(typeNode.getTypeName());
                            break;
                        }
                    }
                }
            } else {
                money_price2.setText("-" + String.format("%.2f", number * price));
                money_price2.setTextColor(context.getResources().getColor(R.color.money_pay));

                if (ActivityLib.isEmpty(mainNode.getType())) {
                    money_content2.setText(expenseContents[22]);
                    secondIcon.setImageResource(expenseIcons[22]);
                } else if (null != expenseTypes){
                    for (AccountTypeNode typeNode : expenseTypes) {
                        if (typeNode.getIdentifier().equals(type)) {
                            if (typeNode.getTypeIcon() < expenseIcons.length) {
                                secondIcon.setImageResource(expenseIcons[typeNode.getTypeIcon()]);
                            }
                            money_content2.setText(typeNode.getTypeName());
                            break;
                        }
                    }
                }
            }
        }

        // The third row repeats the same logic on list index 2.
        if (job_size > 2) {
            home_money_lay3.setVisibility(View.VISIBLE);
            AccountBookNode mainNode = (AccountBookNode) moneyNode.getList().get(2);
            int moneyType = mainNode.getMoney_type();
            float number = mainNode.getNumber();
            float price = mainNode.getPrice();
            String type = mainNode.getType();
            if (AccountBookNode.MONEY_IN == moneyType) {
                money_price3.setText("+" + String.format("%.2f", number * price));
                money_price3.setTextColor(context.getResources().getColor(R.color.money_get));

                if (ActivityLib.isEmpty(mainNode.getType())) {
                    money_content3.setText(incomeContents[6]);
                    thirdIcon.setImageResource(incomeIcons[6]);
                } else if (null != incomeTypes){
                    for (AccountTypeNode typeNode : incomeTypes) {
                        if (typeNode.getIdentifier().equals(type)) {
                            if (typeNode.getTypeIcon() < incomeIcons.length) {
                                thirdIcon.setImageResource(incomeIcons[typeNode.getTypeIcon()]);
                            }
                            money_content3.setText(typeNode.getTypeName());
                            break;
                        }
                    }
                }
            } else {
                money_price3.setText("-" + String.format("%.2f", number * price));
                money_price3.setTextColor(context.getResources().getColor(R.color.money_pay));

                if (ActivityLib.isEmpty(mainNode.getType())) {
                    money_content3.setText(expenseContents[22]);
                    thirdIcon.setImageResource(expenseIcons[22]);
                } else if (null != expenseTypes){
                    for (AccountTypeNode typeNode : expenseTypes) {
                        if (typeNode.getIdentifier().equals(type)) {
                            if (typeNode.getTypeIcon() < expenseIcons.length) {
                                thirdIcon.setImageResource(expenseIcons[typeNode.getTypeIcon()]);
                            }
                            money_content3.setText(typeNode.getTypeName());
                            break;
                        }
                    }
                }
            }
        }

        // From four entries on, the divider is hidden and the "more" row shows how many entries
        // are not displayed; for example 5 entries give 5 − 3 = 2.
        if (job_size > 3) {
            line.setVisibility(View.GONE);
            more_record_rl.setVisibility(View.VISIBLE);
            more_record_tv.setText(context.getString(R.string.have_more_record, job_size - 3));
        }

        // Totals cover every entry in the list, not only the three rows shown; index 0 is income
        // and index 1 is expense.
        float[] sums = sumAmounts(moneyNode);

        home_money_in_total.setText(context.getResources().getString(R.string.ui_money_type_in_col) + String.format("%.2f", sums[0]));
        home_money_pay_total.setText(context.getResources().getString(R.string.ui_money_type_out_col) + String.format("%.2f", sums[1]));

        LogUtil.d(TAG, "CalendarUtil.getSecond()->end=" + CalendarUtil.getSecond());

    }


    /**
     * 获取某天日记的统计
     */
    private float[] sumAmounts(UnionMoneyNode node) {
        // Each product is rounded to two decimals before it is added, so the totals match the sum
        // of the amounts as displayed. The text is formatted with Locale.US so it always uses "."
        // as the decimal separator that parseFloat expects.
        float expenseAmount = 0;//支出
        // Both totals start at 0, so a direction with no entries prints as "0.00".
        float incomeAmount = 0;//收入

        // Every list element is cast to AccountBookNode, so the list must hold only that node
        // type.
        for (MainNode mainNode : node.getList()) {
            AccountBookNode accountBookNode = (AccountBookNode) mainNode;
            int moneyType = accountBookNode.getMoney_type();
            float number = accountBookNode.getNumber();
            float price = accountBookNode.getPrice();

            if (AccountBookNode.MONEY_IN == moneyType) {//收入
                // For example number 2 and price 1.25 give "2.50", and 2.5 is added to the income
                // total.
                incomeAmount += Float.parseFloat(String.format(Locale.US, "%.2f", price * number));
            } else {//支出
                expenseAmount += Float.parseFloat(String.format(Locale.US, "%.2f", price * number));
            }
        }
        // The order, income then expense, is what bindData relies on when it reads sums[0] and
        // sums[1].
        return new float[]{incomeAmount, expenseAmount};
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.homeMoneyContentLay:
                PinkClickEvent.onEvent(context,getResources().getString(R.string.home_basket_accountNote_content_btn));
                // The day's date, held by the node as an int, goes to ShowAccountScreen under the
                // "object" extra key.
                int object = moneyNode.getDate_ymd();
                Intent intent = new Intent(context, ShowAccountScreen.class);
                intent.putExtra("object", object);
                context.startActivity(intent);

                break;
            case R.id.home_item_arrow_down:
                // getLocationOnScreen fills x then y in screen pixels, and index 1 is the y
                // compared with halfScreenHeight.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                if(location[1] > halfScreenHeight) {
                }
                break;

        }

    }
}
