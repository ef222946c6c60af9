/*
 * Shows yearly menstrual statistics: all stored records are grouped into dated start/end entries
 * by MensesUtils, and each period start in the selected year becomes one list row, newest first,
 * with its period length and cycle length. Average period and cycle lengths for that year are
 * shown beneath. The year begins as the current one and the two buttons step it back or forward,
 * each re-running loadStatistics. It also reads static values held by MensesActivity (forecast
 * distance and the settings node), which drive the forecast tip and fill predicted period lengths.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.StatisticsAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesStatistics;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 经期统计
 */
public class MensesStatisticsActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {

    private String TAG = "MensesStatisticsActivity";

    private ListView listView; // 列表
    private Button prevMonthButton; // 上一年 按钮
    private Button nextMonthButton; // 下一年 按钮
    private StatisticsAdapter adapter;
    /**
     * Year being displayed; only rows whose start date falls in this year are listed, while
     * entries from other years still serve as neighbours for length calculations.
     */
    private int year;
    private TextView avgPeriodText; // 经期天数
    private TextView avgCycleText; // 周期天数
    private TextView titleText;

    private int counter = 0;

    private MensesStorage storage;
    private List<MensesNode> nodes;
    private MensesUtils utils;
    /**
     * Grouped dates from MensesUtils keyed by an int date; a key that equals the first element of
     * its own list marks a period start.
     */
    private Map<Integer, ArrayList<Integer>> dateGroups;
    private RelativeLayout forecastTipLayout; // 预测提示布局
    private TextView forecastDistanceText;   // 预测提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_list);

        // Order matters: initData creates the storage that initRMethod reads, and initView must
        // bind the views before loadStatistics writes to them.
        initData();
        initView();
        initRMethod();
        updateSkin();
    }


    @Override
    public void initData() {
        super.initData();

        storage = new MensesStorage(this);
    }


    @Override
    public void initView() {
        year = CalendarUtil.getYear();
        listView = (ListView)findViewById(R.id.lv);
        adapter = new StatisticsAdapter(this);
        listView.setAdapter(adapter);

        titleText = (TextView)findViewById(R.id.plugins_menses_statictics_title);
        // Uses the current year; loadStatistics rewrites the title with the selected year whenever
        // it runs.
        titleText.setText(getString(R.string.plugins_menses_main_statistics_title, CalendarUtil.getYear()));

        avgPeriodText = (TextView)findViewById(R.id.mense_avg_period);
        avgCycleText = (TextView)findViewById(R.id.mense_avg_cycle);
        prevMonthButton = (Button)findViewById(R.id.plugins_menses_statictis_btn_permon);
        prevMonthButton.setOnClickListener(this);
        nextMonthButton = (Button)findViewById(R.id.plugins_menses_statictis_btn_nextmon);
        nextMonthButton.setOnClickListener(this);
        forecastTipLayout = (RelativeLayout) findViewById(R.id.menses_statictics_forcast_tip_lay);
        forecastDistanceText = (TextView) findViewById(R.id.menses_forcast_distance_tv);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }


    @Override
    public void initRMethod() {
        super.initRMethod();
        // With no stored records, utils stays null, loadStatistics is never called, and the list
        // and averages stay empty.
        nodes = storage.selectAll();
        if (nodes != null && nodes.size() > 0) {
            utils = new MensesUtils(this, nodes);
            if (nodes == null) {
                startActivity(new Intent(MensesStatisticsActivity.this, MensesInitActivity.class));
                finish();
            } else {
                loadStatistics();
            }
        }

        // A positive distance shows the "in advance" text with that number, a negative one shows
        // the "delay" text with its absolute value, and zero hides the tip; e.g. -3 shows the
        // delay text with 3.
        int distances = MensesActivity.mensesDistance;
        LogUtil.d(TAG, "MENSES_FORCAST_TIP->distances=" + distances);
        if (distances == 0) {
            forecastTipLayout.setVisibility(View.GONE);
        } else {
            forecastTipLayout.setVisibility(View.VISIBLE);
            String forecastTip = distances > 0 ?
                    String.format(getResources().getString(R.string.menses_for_cast_tip_in_advance), distances) :
                    String.format(getResources().getString(R.string.menses_for_cast_tip_delay), Math.abs(distances));
            forecastDistanceText.setText(forecastTip);
        }

    }


    /**
     * Rebuilds the list and averages for the current year from scratch on each call, so it can be
     * re-run after the year changes.
     */
    private void loadStatistics() {
        if (utils == null) return;
        // The settings node is passed in before the grouping is requested.
        utils.setMensesSettingNode(MensesActivity.mensesSettingNode);
        dateGroups = utils.getSEMapNodes();

        ArrayList<MensesStatistics> staticsList = new ArrayList<MensesStatistics>();
        int totalPeriodDay = 0, periodCount = 0;
        int totalCycleDay = 0, cycleCount = 0;

        if (dateGroups != null && dateGroups.size() > 0) {
            Object[] detailData = dateGroups.keySet().toArray();
            // Keys are sorted ascending, so each start is followed by its own later entries in the
            // array.
            Arrays.sort(detailData);
            int len = detailData.length;
            LogUtil.d(TAG, "detailData->len=" + len);
            for (int i = 0; i < len; i++) {
                int sd = (Integer) detailData[i];
                // Only start keys produce rows; the keys after a start are read as its end and as
                // the next start.
                if (sd == dateGroups.get(sd).get(0)) {
                    // start
                    // 判断当前制定的年份
                    if (year != CalendarUtil.getYear(sd)) {
                        continue;
                    }
                    MensesStatistics mensesStatistics = new MensesStatistics();
                    mensesStatistics.setsDate(CalendarUtil.getMarkDate(sd));

                    if (i + 1 < len) {
                        // 如果存在下一个经期,则算出经期天数
                        int ed = (Integer) detailData[i + 1];
                        // Period length counts both ends: if getBetweenDays gives 4 for the start
                        // and the next entry, the row shows 5.
                        int betweenDay = CalendarUtil.getBetweenDays(CalendarUtil.getDate(sd), CalendarUtil.getDate(ed)) + 1;
                        totalPeriodDay += betweenDay;
                        periodCount++;
                        mensesStatistics.setsPeriodDay(betweenDay + "");
                    }

                    // The cycle is counted from this start to the start two keys later, with no
                    // +1; if that key is not a start, the cycle cell stays empty.
                    if (i + 2 < len) {
                        // 周期天数，除去下一个读取起始日期，如果有下一个开始日期
                        int nextStart = (Integer) detailData[i + 2];
                        if (nextStart == dateGroups.get(nextStart).get(0)) { // 下一个是开始日期
                            int cycleDay = CalendarUtil.getBetweenDays(CalendarUtil.getDate(sd), CalendarUtil.getDate(nextStart));
                            cycleCount++;
                            mensesStatistics.setsCycleDay(cycleDay + "");
                            totalCycleDay += cycleDay;
                        }
                    } else {
                        // 最后一个开始日期，显示为当前周期
                        mensesStatistics.setsCycleDay(getString(R.string.plugins_mense_curr_cycle));
                    }

                    // 如果经期天数为空，则是预测的
                    if (TextUtils.isEmpty(mensesStatistics.getsPeriodDay()) && MensesActivity.mensesSettingNode != null) {
                        mensesStatistics.setsPeriodDay(MensesActivity.mensesSettingNode.getPeriod() + "");
                    }
                    // Inserting at index 0 reverses the ascending scan, so the newest start comes
                    // first.
                    staticsList.add(0, mensesStatistics);
                }
            }
        }
        adapter.setList(staticsList);
        adapter.notifyDataSetChanged();

        // 平均经期、周期
        avgPeriodText.setText((periodCount == 0 ? 0 : totalPeriodDay / periodCount) + "");
        // Totals and counts grow together, so a zero cycle count always comes with a zero total
        // and the division is skipped.
        avgCycleText.setText((totalCycleDay == 0 ? 0 : totalCycleDay / cycleCount) + "");
        // 年
        titleText.setText(getString(R.string.plugins_menses_main_statistics_title, year));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // Despite the button id, this steps the year back by one and recomputes the rows.
            case R.id.plugins_menses_statictis_btn_permon:
                // 切换前一个年
                year--;
                loadStatistics();
                break;
            case R.id.plugins_menses_statictis_btn_nextmon:
                // 切换后一个年
                year++;
                loadStatistics();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateSkin() {
        // Each view is paired with a skin resource name, and changeSkin applies the whole map at
        // once.
        mapSkin.put(findViewById(R.id.statistics_header), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.statistics_rl), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.menses_statictics_forcast_tip_lay), "home_bg_selector");
        mapSkin.put(findViewById(R.id.menses_statictics_avg), "home_bg_selector");

        skinResourceUtil.changeSkin(mapSkin);
    }

}
