/*
 * Shows stored BMI records as three line charts, for BMI, weight and height, and lets the user
 * delete a record by tapping its point or open the entry screen to add one. initData queries every
 * record through BmiStorage into bmiNodes. Each load method then fills a fresh value list and a
 * parallel label list and hands both to ChartHelper. Points are plotted in reverse storage order,
 * so chart position p maps to record size-1-p, which the delete path relies on. A confirmed delete
 * and bus event 20044 handled in call both lead back to initData, which rebuilds all charts from
 * storage.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.model;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.mikephil.charting.charts.LineChartInViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.BmiStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.view.ChartHelper;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class BmiChartFragment extends BaseFragment implements View.OnClickListener, ChartHelper.OnChartValueClickListen {
    private View contentView;
    /** 数据 */
    private ArrayList<BmiNode> bmiNodes;
    private BmiStorage bmiStorage;
    /** 图表 */
    private ChartHelper chartHelper;
    /**
     * All three charts are built from the same bmiNodes in the same order, so one position names
     * the same record in each.
     */
    private LineChartInViewPager weightChart, heightChart, bmiChart;
    /** 控件 */
    private ScrollView scrollView;
    private ImageView addButton, emptyIcon;
    private RelativeLayout bmiChartLayout,
            heightChartLayout,
            weightChartLayout,
            emptyWeightLayout,
            emptyBmiLayout,
            emptyHeightLayout;
    /** 数据 */
    private List<Float> bmiValues, heightValues, weightValues;
    /**
     * Each chart's value and label lists stay the same length and order; removeItem removes from
     * all six at once.
     */
    private List<String> heightLabels, bmiLabels, weightLabels;
    /**
     * Set by onChartClick before the dialog opens and read by deleteListener on confirm.
     */
    private int clickedPosition;
    private DialogListener.DialogInterfaceListener deleteListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            // Skips positions outside the records now loaded. The index is mirrored because
            // loadChart walks bmiNodes from the end, e.g. with three records position 0 is record
            // 2.
            if (clickedPosition < bmiNodes.size()) {
                BmiNode bmiNode = bmiNodes.get(bmiNodes.size() - 1 - clickedPosition);
                bmiStorage.delete(bmiNode);
                // Event 20044 is the same code that call handles by reloading; the local reload
                // below follows the storage delete so the charts drop the record.
                RxBus.getDefault().send(new RxBusEvent(20044));
                removeItem(clickedPosition);
                initData();
                if (getActivity() != null) {
                    new CloudSyncControl(getActivity()).autoSync();
                }
            }


        }

        @Override
        public void onNegativeListener() {
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and setup run only on the first call; later calls return the cached view with
        // its existing charts.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.bmi_chart, container, false);
            initView();
            initData();
        }
        ViewGroup viewGroup = (ViewGroup) contentView.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(root);
        }
        return contentView;
    }

    @Override
    public void initView() {
        super.initView();
        bmiChart = (LineChartInViewPager) contentView.findViewById(R.id.bmi_chart_view_bmi);
        scrollView = (ScrollView) contentView.findViewById(R.id.mbi_chart_scroll);
        weightChart = (LineChartInViewPager) contentView.findViewById(R.id.bmi_chart_view_weight);
        heightChart = (LineChartInViewPager) contentView.findViewById(R.id.bmi_chart_view_height);
        addButton = (ImageView) contentView.findViewById(R.id.bmi_chart_bmi_add);
        emptyBmiLayout = (RelativeLayout) contentView.findViewById(R.id.bmi_chart_empty_bmi_lay);
        emptyWeightLayout = (RelativeLayout) contentView.findViewById(R.id.bmi_chart_empty_weight_lay);
        emptyHeightLayout = (RelativeLayout) contentView.findViewById(R.id.bmi_chart_empty_height_lay);
        contentView.findViewById(R.id.bmi_chart_empty_height_iv).setOnClickListener(this);
        contentView.findViewById(R.id.bmi_chart_empty_weight_iv).setOnClickListener(this);
        contentView.findViewById(R.id.bmi_chart_empty_bmi_iv).setOnClickListener(this);
        addButton.setOnClickListener(this);

        bmiChartLayout = (RelativeLayout) contentView.findViewById(R.id.rlBmiChart);
        heightChartLayout = (RelativeLayout) contentView.findViewById(R.id.rlHeightChart);
        weightChartLayout = (RelativeLayout) contentView.findViewById(R.id.rlWeightChart);
    }

    @Override
    public void initData() {
        // Each reload creates a new storage helper and chart helper and re-registers this fragment
        // as the point-click listener before drawing.
        bmiStorage = new BmiStorage(mActivity);
        bmiNodes = bmiStorage.selectByType();
        chartHelper = new ChartHelper(mActivity);
        chartHelper.setOnChartValueClickListence(this);

        loadBmiChart();
        loadWeightChart();
        loadHeightChart();
    }


    private void loadWeightChart() {
        weightValues = new ArrayList<>();
        weightLabels = new ArrayList<>();
        loadChart(weightChart, 2, weightValues, weightLabels);
    }

    private void loadHeightChart() {
        heightValues = new ArrayList<>();
        heightLabels = new ArrayList<>();
        loadChart(heightChart, 3, heightValues, heightLabels);
    }

    private void loadBmiChart() {
        bmiValues = new ArrayList<>();
        bmiLabels = new ArrayList<>();
        loadChart(bmiChart, 1, bmiValues, bmiLabels);
    }


    /**
     * type selects the series: 1 for BMI, 2 for weight, 3 for height. With no records it shows the
     * empty layouts and leaves the lists empty. Otherwise it appends one value and one label per
     * record, starting from the last storage index, and then draws the chart.
     */
    private void loadChart(LineChartInViewPager chart, int type, List<Float> lineValues, List<String> lineLabels) {
        if (bmiNodes == null || bmiNodes.size() == 0) {
            showEmptyState();
        } else {
            showCharts();
            for (int i = bmiNodes.size() - 1; i >= 0; i--) {
                if (type == 1) {
                    // Height is stored in centimetres and converted to metres; a zero height plots
                    // BMI 0. Values round up to two decimals, so 175 cm and 70 kg give 22.857,
                    // then 22.86, where BMITool shows 22.9.
                    float height = bmiNodes.get(i).getHeight() / 100.0F;
                    float height2 = height * height;
                    float weight = bmiNodes.get(i).getWeight();
                    float bmi = height2 == 0 ? 0 : weight / height2;
                    BigDecimal bg = new BigDecimal(bmi);
                    // 保留小数点后两位
                    lineValues.add(bg.setScale(2, BigDecimal.ROUND_UP).floatValue());
                } else if (type == 2) {
                    BigDecimal bg = new BigDecimal(bmiNodes.get(i).getWeight());
                    // 保留小数点后两位
                    lineValues.add(bg.setScale(2, BigDecimal.ROUND_UP).floatValue());
                } else if (type == 3) {
                    BigDecimal bg = new BigDecimal(bmiNodes.get(i).getHeight());
                    // 保留小数点后两位
                    lineValues.add(bg.setScale(2, BigDecimal.ROUND_UP).floatValue());
                }
                // The label reads month/day year, taken from the record's date_ymd through
                // CalendarUtil.
                int mYear = CalendarUtil.getYear(bmiNodes.get(i).getDate_ymd());
                lineLabels.add(CalendarUtil.getMonth(bmiNodes.get(i).getDate_ymd()) + "/" + CalendarUtil.getDay(bmiNodes.get(i).getDate_ymd()) + " " + mYear);
            }
            chartHelper.setLinesChart(chart, lineLabels, lineValues);
        }
    }

    /**
     * showCharts and showEmptyState set the same seven views to opposite states; loadChart calls
     * one of them for each of the three charts.
     */
    private void showCharts() {
        emptyBmiLayout.setVisibility(View.GONE);
        emptyWeightLayout.setVisibility(View.GONE);
        emptyHeightLayout.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        bmiChartLayout.setVisibility(View.VISIBLE);
        weightChartLayout.setVisibility(View.VISIBLE);
        heightChartLayout.setVisibility(View.VISIBLE);

    }

    private void showEmptyState() {
        emptyBmiLayout.setVisibility(View.VISIBLE);
        emptyWeightLayout.setVisibility(View.VISIBLE);
        emptyHeightLayout.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
        bmiChartLayout.setVisibility(View.GONE);
        weightChartLayout.setVisibility(View.GONE);
        heightChartLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The add button and all three empty-state icons open the same entry screen.
        switch (v.getId()) {
            case R.id.bmi_chart_bmi_add:
            case R.id.bmi_chart_empty_bmi_iv:
            case R.id.bmi_chart_empty_weight_iv:
            case R.id.bmi_chart_empty_height_iv:
                Intent intent = new Intent(mActivity, ShowBMIEditActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 点击图表节点
     *
     * @param position
     */
    @Override
    public void onChartClick(int position) {
        // Only records the position; deletion waits for the user to confirm in the dialog.
        clickedPosition = position;
        //删除数据
        NewCustomDialog.showDeleteDialog(mActivity, R.string.ui_diary_del_ask, NewCustomDialog.DIALOG_TYPE.DELETE, deleteListener);
    }

    private void removeItem(int position) {
        // Positions must be below each list's size or remove throws; these lists are then replaced
        // by the initData call that follows in deleteListener.
        weightValues.remove(position);
        weightLabels.remove(position);
        heightValues.remove(position);
        heightLabels.remove(position);
        bmiValues.remove(position);
        bmiLabels.remove(position);
    }

    @Override
    public void call(RxBusEvent event) {
        // 20044 rebuilds the charts from storage; 37004 closes the host activity.
        switch (event.getWhat()) {
            case 20044:
                initData();
                break;
            case 37004:
                mActivity.finish();
                break;

        }
    }

}
