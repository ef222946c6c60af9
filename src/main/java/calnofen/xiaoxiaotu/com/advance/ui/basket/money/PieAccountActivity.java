/*
 * Shows account-book sums for a date range as a pie chart with a type list, under three tabs: cost
 * (0), income (1) and a combined income-versus-cost view (2). onCreate reads the range from the
 * intent, loads the account types, and queries the book storage. The result callback posts message
 * 32001 or 32002 to the handler, and handleMessage splits the records into income and cost maps
 * before refreshDisplay redraws the chart, list and totals. Tab buttons only redraw from the
 * cached maps. Month arrows, date dialogs and listener 32013 query again. collectValues writes the
 * shared fields keys, values and total, which refreshDisplay reads right after each call.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountBookStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountTypeStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter.PieListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.pie.PieGraph;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.pie.PieSlice;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.BigDecimalUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.PinkWalletDialog;

/**
 * @description 饼状结构看板
 */
public class PieAccountActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnListener, SkinManager.ISkinUpdate {
    private PieGraph pieGraph;
    private TextView startTimeView;
    private TextView endTimeView;
    private ListView listView;

    private Button incomeButton;
    private Button costButton;
    private Button gatherButton;
    private TextView moneyTypeView;
    private TextView moneyTotalView;
    private TextView emptyView;
    private LinearLayout gatherLayout;
    private RelativeLayout pieLayout;
    private RelativeLayout itemRoot;
    private TextView typeNameView;
    private TextView typeScaleView;
    private TextView typeMoneyView;
    private TextView typeNameView1;
    private TextView typeScaleView1;
    private TextView typeMoneyView1;

    private int selectedColor;

    /**
     * Parallel arrays filled by collectValues: keys[i] is the type identifier whose summed amount
     * is values[i]. Both are null when the last map given was null or empty.
     */
    private String[] keys;
    private float[] values;

    /**
     * Sum of values from the most recent collectValues call. In the combined tab the last call
     * uses the income map, so this ends up holding the income total.
     */
    private float total;

    /**
     * Passed unchanged to every selectByDateRange call; nothing in this class changes it.
     */
    private int bookKind = 2;

    /**
     * Dates as ints produced by CalendarUtil. They may end up in either order after the user picks
     * dates, because initRMethod orders them before querying.
     */
    private int startDate;
    private int endDate;
    /**
     * 0 is cost, 1 is income and 2 is the combined view. Starting at 0 makes the first display the
     * cost tab.
     */
    private int currentTab = 0;

    /**
     * Palette loaded from resources. Slices index it by a type's icon number, and slots 22 and 6
     * serve entries with no type name.
     */
    private int[] colors;

    private AccountBookStorage bookStorage;
    private AccountTypeStorage typeStorage;

    /**
     * Per-type sums built in handleMessage from the latest query. They are null before the first
     * result arrives and after a failed query.
     */
    private HashMap<String, Float> incomeMap;
    private HashMap<String, Float> costMap;
    /**
     * Types split by kind in loadTypes. They are used to colour slices and are handed to the list
     * adapter and to TypeAccountActivity.
     */
    private List<AccountTypeNode> incomeTypes;
    private List<AccountTypeNode> costTypes;

    private PieListAdapter listAdapter;

    /**
     * Turns the storage result into handler messages, so the maps and views change only inside
     * handleMessage. Success carries the record list as message 32001; failure sends an empty
     * 32002.
     */
    private DaoRequestResultCallback resultCallback = new DaoRequestResultCallback() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(final Object obj) {
            final Message message = handler.obtainMessage();
            message.what = 32001;
            message.obj = obj;
            handler.sendMessage(message);
        }

        @Override
        public void onFail() {
            handler.sendEmptyMessage(32002);
        }
    };

    /**
     * Replaced in initIntent by the "wallet_link" extra, which may be null when absent. Every
     * check here uses TextUtils.isEmpty, which treats null and empty alike.
     */
    private String walletLink = "";

    /**
     * Confirming the wallet dialog starts the download only when a link exists; cancelling does
     * nothing.
     */
    private DialogListener.DialogInterfaceListener walletDialogListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            if (!TextUtils.isEmpty(walletLink)) {
                PinkClickEvent.onEvent(PieAccountActivity.this, "dialog_download_ff_pocket");
                ToastUtil.makeToast(PieAccountActivity.this, getResources().getString(R.string.download_wallet_tip));
                HttpClient.getInstance().download(AppUtils.downloadWalletApk(walletLink), downloadHandler);
            }
        }

        @Override
        public void onNegativeListener() {

        }

    };

    /**
     * After the parent handler's own success handling, posts 32020 so the install step runs in
     * handleMessage.
     */
    private DownResponseHandler downloadHandler = new DownResponseHandler(this) {

        @Override
        public void onSuccess(HttpResponse response) {
            super.onSuccess(response);
            PieAccountActivity.this.handler.sendEmptyMessage(32020);
        }

    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cnt_account_pie);

        // Order matters: initIntent sets walletLink before initView decides the banner's
        // visibility, and initData creates the storages that loadTypes and initRMethod use.
        // handleMessage runs from a queued message, so refreshDisplay runs after initViewData has
        // attached the adapter.
        initIntent();
        initView();
        initData();
        loadTypes();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        // Listener type 32013 reloads data through refresh(int). It is unregistered in onDestroy.
        ListenerNode.getListenerNode().registerListener(32013, this);
        pieGraph = (PieGraph) findViewById(R.id.account_pie);

        startTimeView = (TextView) findViewById(R.id.pie_time_start);
        startTimeView.setOnClickListener(this);

        endTimeView = (TextView) findViewById(R.id.pie_time_end);
        endTimeView.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.account_pie_listview);
        listView.setOnItemClickListener(this);

        incomeButton = (Button) findViewById(R.id.account_pie_income);
        incomeButton.setOnClickListener(this);

        costButton = (Button) findViewById(R.id.account_pie_cost);
        costButton.setOnClickListener(this);

        gatherButton = (Button) findViewById(R.id.account_pie_gather);
        gatherButton.setOnClickListener(this);

        findViewById(R.id.pie_time_left_root).setOnClickListener(this);
        findViewById(R.id.pie_time_right_root).setOnClickListener(this);

        moneyTypeView = (TextView) findViewById(R.id.account_pie_money_type);
        moneyTotalView = (TextView) findViewById(R.id.account_pie_money_total);
        findViewById(R.id.account_pie_back).setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.account_pie_empty);
        gatherLayout = (LinearLayout) findViewById(R.id.gather_lay);
        pieLayout = (RelativeLayout) findViewById(R.id.pie_lay);
        typeNameView = (TextView) findViewById(R.id.type_content);
        typeScaleView = (TextView) findViewById(R.id.type_scale);
        typeMoneyView = (TextView) findViewById(R.id.type_money);
        itemRoot = (RelativeLayout) findViewById(R.id.pie_item_root1);
        typeNameView1 = (TextView) findViewById(R.id.type_content1);
        typeScaleView1 = (TextView) findViewById(R.id.type_scale1);
        typeMoneyView1 = (TextView) findViewById(R.id.type_money1);

        // Text colour for whichever tab button is selected; the unselected buttons get white.
        selectedColor = skinResourceUtil.getNewColor6();

        ImageView bannerView = (ImageView) findViewById(R.id.download_wallet_banner);
        // initIntent has already run, so this reflects the intent extra. The banner is hidden when
        // no link was passed.
        if (TextUtils.isEmpty(walletLink)) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
        }
        bannerView.setOnClickListener(this);

    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // With no "object" extra the current date is used. Both bounds come from that date's month
        // (offset 0), so the default range is one whole month.
        int date = intent.getIntExtra("object", CalendarUtil.getNowDate());
        startDate = CalendarUtil.getMonthFirstDay(date, 0);
        endDate = CalendarUtil.getMonthLastDay(date, 0);
        walletLink = intent.getStringExtra("wallet_link");
    }

    @Override
    public void initData() {
        super.initData();
        bookStorage = new AccountBookStorage(this);
        typeStorage = new AccountTypeStorage(this);
        colors = getResources().getIntArray(R.array.account_color_array);
        listAdapter = new PieListAdapter(this);
    }

    /**
     * Kind 1 becomes the income types and kind 0 the cost types. Both branches still query the
     * records, so amounts show even with no types stored; the slices then just get no type colour.
     */
    private void loadTypes() {
        ArrayList<AccountTypeNode> result = (ArrayList<AccountTypeNode>) typeStorage.selectAllType();
        if (result != null && result.size() > 0) {
            incomeTypes = TypeUtil.getTypeNodes(result, 1);
            costTypes = TypeUtil.getTypeNodes(result, 0);
            initRMethod();
        } else {
            incomeTypes = null;
            costTypes = null;
            initRMethod();
        }
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // The earlier date always goes first, so a picked end date before the start date still
        // queries the same span. Equal dates take the else branch with identical arguments.
        if (endDate > startDate) {
            bookStorage.selectByDateRange(startDate, endDate, bookKind, 8, resultCallback);
        } else {
            bookStorage.selectByDateRange(endDate, startDate, bookKind, 8, resultCallback);
        }
    }

    @Override
    public void initViewData() {
        super.initViewData();
        listView.setAdapter(listAdapter);
        startTimeView.setText(CalendarUtil.getAccountTime(startDate));
        endTimeView.setText(CalendarUtil.getAccountTime(endDate));
        // The ring thickness is 32dp converted to pixels for this screen.
        pieGraph.setThickness(DensityUtils.dp2px(this, 32));
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Keys are view ids or view objects paired with skin resource names. updateSkin rebuilds
        // this map and hands it to skinResourceUtil.changeSkin.
        mapSkin.put(R.id.account_pie_parent, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.account_pie_toplayput, "s3_top_banner3");
        mapSkin.put(R.id.pie_time_start, "new_color6");
        mapSkin.put(R.id.pie_time_center, "new_color3");
        mapSkin.put(R.id.pie_time_end, "new_color6");
        mapSkin.put(R.id.account_pie_money_type, "new_color1");
        mapSkin.put(R.id.account_pie_money_total, "new_color1");
        mapSkin.put(R.id.account_pie_empty, "new_color5");
        mapSkin.put(costButton, "new_color6C");
        mapSkin.put(pieLayout, "rectangle_top_selector");
        mapSkin.put(itemRoot, "rectangle_top_selector");
        mapSkin.put(typeNameView, "new_color1");
        mapSkin.put(typeScaleView, "new_color1");
        mapSkin.put(typeMoneyView, "new_color1");
        mapSkin.put(typeNameView1, "new_color1");
        mapSkin.put(typeScaleView1, "new_color1");
        mapSkin.put(typeMoneyView1, "new_color1");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case 32001:
                // Records are filtered by clearTypeNullData before splitting. The kind numbers 1
                // for income and 0 for cost match those used in loadTypes.
                List<AccountBookNode> result = TypeUtil.clearTypeNullData(this, (List<AccountBookNode>) msg.obj);
                incomeMap = TypeUtil.getTypeBookNodes(result, 1);
                costMap = TypeUtil.getTypeBookNodes(result, 0);
                refreshDisplay();
                break;
            case 32002:
                // A failed query clears both maps, so the current tab draws the empty pie and a
                // total of 0.00.
                incomeMap = null;
                costMap = null;
                refreshDisplay();
                break;
            case 32020:
                if (!TextUtils.isEmpty(walletLink)) {
                    // The file name is everything after the last slash. With no slash, lastIndexOf
                    // returns -1 and the whole link is used. The apk is then installed from the
                    // app root folder under that name.
                    int start = walletLink.lastIndexOf("/");
                    String apkName = walletLink.substring(start + 1, walletLink.length());
                    AppUtils.installApk(this, SystemUtil.getAppRoot() + apkName);
                }
                break;

            default:
                break;
        }
        // Every message, handled or not, is also passed on to the base class.
        return super.handleMessage(msg);
    }

    /**
     * Redraws only from the cached maps and type lists without querying, which is why tab switches
     * are immediate.
     */
    private void refreshDisplay() {
        float gatherMoney = 0;
        if (currentTab == 0) {
            addSlices(costMap, costTypes);
            collectValues(costMap);
            listAdapter.setParams(currentTab, costTypes, keys, values);
            moneyTypeView.setText(getString(R.string.account_total_pay));
        } else if (currentTab == 1) {
            addSlices(incomeMap, incomeTypes);
            collectValues(incomeMap);
            listAdapter.setParams(currentTab, incomeTypes, keys, values);
            moneyTypeView.setText(getString(R.string.account_total_income));
        } else if (currentTab == 2) {
            // collectValues overwrites total, so each sum is copied out right after its own call.
            // This tab uses only the two totals, not keys or values.
            collectValues(costMap);
            float costTotal = total;
            collectValues(incomeMap);
            float incomeTotal = total;
            addGatherSlices(costTotal, incomeTotal);
            // Net amount is income minus cost, rounded to two places by BigDecimalUtil as a string
            // and parsed back. For example, income 300 and cost 120.5 give 179.5, shown as 179.50.
            gatherMoney = Float.parseFloat(BigDecimalUtil.sub(incomeTotal, costTotal, 2));
            moneyTypeView.setText(getString(R.string.account_total_gather));

            float countTotal = costTotal + incomeTotal;
            float costScale = 0;
            float incomeScale = 0;
            // Guards against dividing by zero; with no records both shares stay 0 and show as
            // 0.00%.
            if (0 != countTotal) {
                costScale = (float) (BigDecimalUtil.div(costTotal, countTotal));
                incomeScale = (float) BigDecimalUtil.div(incomeTotal, countTotal);
            }
            // Shares become percentages rounded to two places. For example, cost 100 and income
            // 300 give a total of 400, so the shares are 0.25 and 0.75, shown as 25.00% and
            // 75.00%.
            float costScaleStr = Float.parseFloat(BigDecimalUtil.mul(costScale, 100, 2));
            float incomeScaleStr = Float.parseFloat(BigDecimalUtil.mul(incomeScale, 100, 2));
            typeScaleView.setText(String.format("%.2f", costScaleStr) + "%");
            typeScaleView1.setText(String.format("%.2f", incomeScaleStr) + "%");
            typeMoneyView1.setText(String.format("%.2f", incomeTotal) + "元");
            typeMoneyView.setText(String.format("%.2f", costTotal) + "元");
        }
        if (currentTab == 2) {
            // In the combined tab a zero or positive net uses the money_get colour and a negative
            // net uses money_pay.
            if (gatherMoney >= 0) {
                moneyTotalView.setTextColor(getResources().getColor(R.color.money_get));
            } else {
                moneyTotalView.setTextColor(getResources().getColor(R.color.money_pay));
            }
            String text = "" + String.format("%.2f", gatherMoney);
            moneyTotalView.setText(text);
        } else {
            // In the cost and income tabs, total comes from collectValues on the map of the
            // current tab.
            moneyTotalView.setText(String.format("%.2f", total));
        }
    }

    /**
     * Builds the two-slice income-versus-cost pie. It clears old slices first, so repeated redraws
     * do not stack.
     */
    private void addGatherSlices(final float costTotal, final float incomeTotal) {
        pieGraph.removeSlices();

        if (costTotal == 0 && incomeTotal == 0) {
            showEmptyPie();
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.GONE);
            gatherLayout.setVisibility(View.VISIBLE);
            PieSlice costSlice = new PieSlice();
            PieSlice incomeSlice = new PieSlice();
            // When one total is more than 100 times the other, the slice values are clamped to 100
            // and 1 so the smaller side stays visible. For example, cost 5000 and income 20 give a
            // ratio of 250, so cost becomes 100 and income 1. Otherwise the real totals are used.
            if (incomeTotal != 0 && BigDecimalUtil.div(costTotal, incomeTotal) > 100) {
                costSlice.setValue(100);
                incomeSlice.setValue(1);
            } else if (costTotal != 0 && BigDecimalUtil.div(incomeTotal, costTotal) > 100) {
                incomeSlice.setValue(100);
                costSlice.setValue(1);
            } else {
                incomeSlice.setValue(incomeTotal);
                costSlice.setValue(costTotal);
            }
            incomeSlice.setColor(getResources().getColor(R.color.account_gather_income));
            costSlice.setColor(getResources().getColor(R.color.account_gather_cost));
            // A side with a zero total is left out, so only one slice is drawn when there is only
            // income or only cost.
            if (incomeTotal == 0) {
                pieGraph.addSlice(costSlice);
            } else if (costTotal == 0) {
                pieGraph.addSlice(incomeSlice);
            } else {
                pieGraph.addSlice(costSlice);
                pieGraph.addSlice(incomeSlice);
            }
        }

    }

    /**
     * Keys follow HashMap iteration order, which has no fixed order. The same arrays go to the
     * adapter, so list rows still line up with their sums. A null or empty map leaves keys and
     * values null and total 0.
     */
    private void collectValues(final HashMap<String, Float> data) {
        keys = null;
        values = null;
        if (data != null && data.size() != 0) {
            values = new float[data.size()];
            keys = new String[data.size()];
            int index = 0;
            for (Map.Entry<String, Float> entry : data.entrySet()) {
                keys[index] = entry.getKey();
                values[index] = entry.getValue().floatValue();
                index++;
            }
        }

        total = 0;
        if (values != null) {
            float[] valueArray;
            int count = (valueArray = values).length;
            for (int i = 0; i < count; i++) {
                final float value = valueArray[i];
                total += value;
            }
        }
    }

    /**
     * Replaces all slices with one slice per map entry, using the map value as the slice value.
     */
    private void addSlices(final HashMap<String, Float> data, final List<AccountTypeNode> types) {
        pieGraph.removeSlices();

        if (data == null || data.size() == 0) {
            showEmptyPie();
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);

            Iterator<Map.Entry<String, Float>> it = data.entrySet().iterator();
            while (it.hasNext()) {
                PieSlice slice = new PieSlice();
                Map.Entry<String, Float> entry = it.next();
                String name = entry.getKey();
                // Entries with no type name get a fixed palette slot: 22 on the cost tab, 6
                // otherwise.
                if (ActivityLib.isEmpty(name)) {
                    if (currentTab == 0) {
                        slice.setColor(colors[22]);
                    } else {
                        slice.setColor(colors[6]);
                    }
                } else if (!ActivityLib.isEmpty(types)) {
                    // Looks for the type whose identifier equals the key and colours the slice by
                    // its icon index, using slot 0 when that index is past the palette's end. When
                    // no type matches, or the list is empty, no colour is set here.
                    for (AccountTypeNode node : types) {
                        if (name.equals(node.getIdentifier())) {
                            int index = node.getTypeIcon();
                            if (index < colors.length) {
                                slice.setColor(colors[index]);
                            } else {
                                slice.setColor(colors[0]);
                            }
                            break;
                        }
                    }
                }
                slice.setValue(entry.getValue().floatValue());
                pieGraph.addSlice(slice);
            }
            // With a single entry its value is replaced by 100. The list and total still show the
            // real amount from the map.
            if (data.size() == 1) {
                PieSlice slice = pieGraph.getSlice(0);
                slice.setValue(100);
            }
        }
    }

    /**
     * Callers clear the slices first. A single slice of value 1 keeps the ring drawn, while the
     * empty-text view replaces the list.
     */
    private void showEmptyPie() {
        // 显示为空的饼状结构图
        PieSlice slice = new PieSlice();
        slice.setColor(getResources().getColor(R.color.new_color5));
        slice.setValue(1);
        pieGraph.addSlice(slice);
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(final View v) {
        // Tab buttons redraw from cached data. The arrows, date labels and back button change the
        // range or leave, and the banner opens the wallet dialog.
        switch (v.getId()) {
            case R.id.account_pie_back:
                this.finish();
                break;
            case R.id.account_pie_income:
                selectIncomeTab();
                break;
            case R.id.account_pie_cost:
                selectCostTab();
                break;
            case R.id.account_pie_gather:
                selectGatherTab();
                break;
            case R.id.pie_time_left_root:
                shiftToPreviousMonth();
                break;
            case R.id.pie_time_start:
                showStartDateDialog();
                break;
            case R.id.pie_time_end:
                showEndDateDialog();
                break;
            case R.id.pie_time_right_root:
                shiftToNextMonth();
                break;
            case R.id.download_wallet_banner:
                PinkClickEvent.onEvent(this, "bottom_banner_download_ff_pocket");
                PinkWalletDialog.showDialog(this, R.drawable.bottom_banner_wallet,
                        walletDialogListener);
                break;
            default:
                break;
        }
    }

    /**
     * Restyles all three buttons, hides the combined-view panel, then switches to tab 1 and
     * redraws without a new query.
     */
    private void selectIncomeTab() {
        gatherLayout.setVisibility(View.GONE);
        incomeButton.setBackgroundResource(R.drawable.all_white);
        incomeButton.setTextColor(selectedColor);
        costButton.setBackgroundResource(R.drawable.new_trans);
        costButton.setTextColor(getResources().getColor(R.color.white));
        gatherButton.setBackgroundResource(R.drawable.essence_trans);
        gatherButton.setTextColor(getResources().getColor(R.color.white));
        currentTab = 1;
        refreshDisplay();
    }

    /**
     * Same as selectIncomeTab, but it highlights the cost button and sets tab 0.
     */
    private void selectCostTab() {
        gatherLayout.setVisibility(View.GONE);
        incomeButton.setBackgroundResource(R.drawable.all_trans);
        incomeButton.setTextColor(getResources().getColor(R.color.white));
        costButton.setBackgroundResource(R.drawable.new_white);
        costButton.setTextColor(selectedColor);
        gatherButton.setBackgroundResource(R.drawable.essence_trans);
        gatherButton.setTextColor(getResources().getColor(R.color.white));
        currentTab = 0;
        refreshDisplay();
    }

    /**
     * Leaves gatherLayout as it is; addGatherSlices shows it once there is any amount to compare.
     */
    private void selectGatherTab() {
        incomeButton.setBackgroundResource(R.drawable.all_trans);
        incomeButton.setTextColor(getResources().getColor(R.color.white));
        costButton.setBackgroundResource(R.drawable.new_trans);
        costButton.setTextColor(getResources().getColor(R.color.white));
        gatherButton.setBackgroundResource(R.drawable.essence_white);
        gatherButton.setTextColor(selectedColor);
        currentTab = 2;
        refreshDisplay();
    }

    private void showStartDateDialog() {
        // The dialog opens on the current start date, and its result goes to startDateListener.
        new CustomDateDialog(this).setTitles(R.string.ui_money_date_show).setDefaultDate(startDate)
                .setDialogInterfaceDateListener(startDateListener).show();
    }

    /**
     * On confirm, stores the picked date, updates the label and queries again. A null picker is
     * ignored. The start date is not checked against the end date, because initRMethod puts them
     * in order.
     */
    private DialogListener.DialogDateListener startDateListener = new DialogListener.DialogDateListener() {

        @Override
        public void onPositiveListener(DatePicker picker, int daySelected) {
            if (picker != null) {
                startDate = CalendarUtil.getDate(picker);
                startTimeView.setText(CalendarUtil.getAccountTime(startDate));
                initRMethod();
            }
        }

        @Override
        public void onNegativeListener() {

        }
    };

    private void showEndDateDialog() {
        new CustomDateDialog(this).setTitles(R.string.ui_money_date_show).setDefaultDate(endDate)
                .setDialogInterfaceDateListener(endDateListener).show();
    }

    /**
     * Same handling as startDateListener, but for the end bound.
     */
    private DialogListener.DialogDateListener endDateListener = new DialogListener.DialogDateListener() {

        @Override
        public void onPositiveListener(DatePicker picker, int daySelected) {
            if (picker != null) {
                endDate = CalendarUtil.getDate(picker);
                endTimeView.setText(CalendarUtil.getAccountTime(endDate));
                initRMethod();
            }
        }

        @Override
        public void onNegativeListener() {

        }
    };

    private void shiftToPreviousMonth() {
        // The end date is computed before startDate is overwritten, since both come from the old
        // start date. Any custom range becomes the whole month before the start date's month.
        endDate = CalendarUtil.getMonthLastDay(startDate, -1);
        startDate = CalendarUtil.getMonthFirstDay(startDate, -1);
        updateDateViews();
        initRMethod();
    }

    private void shiftToNextMonth() {
        // Both new bounds come from the old end date, giving the whole month after it. Because
        // endDate is read before it is overwritten, the order of these two lines does not change
        // the result.
        startDate = CalendarUtil.getMonthFirstDay(endDate, 1);
        endDate = CalendarUtil.getMonthLastDay(endDate, 1);
        updateDateViews();
        initRMethod();
    }

    private void updateDateViews() {
        startTimeView.setText(CalendarUtil.getAccountTime(startDate));
        endTimeView.setText(CalendarUtil.getAccountTime(endDate));
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The adapter item is used as the type identifier. The detail screen gets the current
        // range, that identifier, the type list of the active tab (income types for any tab other
        // than 0) and the tab number.
        String identifier = (String) listAdapter.getItem(position);
        LogUtil.d(TAG, "onItemClick->651");
        Intent intent = new Intent(this, TypeAccountActivity.class);
        intent.putExtra("object", startDate);
        intent.putExtra("object2", endDate);
        intent.putExtra("object3", identifier);
        if (currentTab == 0) {
            intent.putExtra("object4", (Serializable) costTypes);
        } else {
            intent.putExtra("object4", (Serializable) incomeTypes);
        }
        intent.putExtra("object5", currentTab);
        this.startActivity(intent);
    }

    @Override
    public void refresh(final int listenerType) {
        // Called for the registered listener type 32013; it queries the current range again.
        initRMethod(); // 重新加载当前页面数据
    }

    @Override
    public void refresh(final RefreshNode node) {

    }

    @Override
    public void finishListener(final int listenerType) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so this destroyed activity no longer gets refresh
        // calls.
        ListenerNode.getListenerNode().unRegisterListener(32013);
    }
}
