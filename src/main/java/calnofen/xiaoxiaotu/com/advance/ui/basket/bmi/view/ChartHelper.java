/*
 * Fills a line chart with one series whose points use their list index as x, labels the x axis
 * with the given strings, and reports taps as that index. The line color is read once in the
 * constructor. The click listener is read only when a point is selected, so it can be set before
 * or after the chart is filled.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChartInViewPager;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.StringAxisValueFormatter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.StringYAxisValueFormatter;

/**
 * BMI、体重、身高的折线图：第 i 个点对应第 i 个标签，点击一个点回调它的序号
 */
public class ChartHelper {

    public interface OnChartValueClickListen {
        void onChartClick(int position);
    }

    private final int lineColor;
    private OnChartValueClickListen clickListener;

    public ChartHelper(Context context) {
        lineColor = ContextCompat.getColor(context, R.color.money_pay);
    }

    public void setOnChartValueClickListence(OnChartValueClickListen listener) {
        this.clickListener = listener;
    }

    /**
     * @param labels x轴上每个点的标签
     * @param values 每个点的数值，与 labels 一一对应
     */
    public void setLinesChart(LineChartInViewPager chart, List<String> labels, List<Float> values) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            // x is the index, so entry i matches labels.get(i) and a tap can return it directly.
            entries.add(new Entry(i, values.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(lineColor);
        dataSet.setCircleColor(lineColor);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps axis steps on whole indices, the only x values that have a label.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new StringAxisValueFormatter(labels));
        chart.getAxisLeft().setValueFormatter(new StringYAxisValueFormatter());
        // Only the left axis shows values.
        chart.getAxisRight().setEnabled(false);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (clickListener != null) {
                    // Entry x values are whole numbers, so the cast gives back the index exactly.
                    clickListener.onChartClick((int) e.getX());
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // Data is set last, after the axes and listener are configured, and invalidate redraws the
        // chart with it.
        chart.setData(new LineData(dataSet));
        chart.invalidate();
    }
}
