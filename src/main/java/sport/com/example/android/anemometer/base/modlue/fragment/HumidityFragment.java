/*
 * Builds the humidity page of the record viewer. onCreateView inflates the layout and writes the
 * minimum, maximum and average of the "humidity" column for ShowActivity.did into three labels
 * through AnemoService. It then builds the chart data from the static record list and applies the
 * chart styling. The order matters: getLineData fills the lineData field that showChart hands to
 * the chart, so swapping the two calls would pass null on the first creation. Values are read once
 * per view creation, so later changes to ShowActivity's statics appear only when the view is
 * created again.
 */
package sport.com.example.android.anemometer.base.modlue.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.modlue.ShowActivity;
import sport.com.example.android.anemometer.base.sqlitedata.AnemoService;

/**
 * Humidity page: min/max/avg text from AnemoService and a line chart of ShowActivity.anemoDatas.
 * The static ShowActivity.did and ShowActivity.anemoDatas must be filled before this view is
 * created.
 */
public class HumidityFragment extends Fragment {
    private View view;
    private LineChart chart;
    private TextView min;
    private TextView max;
    private TextView avg;
    private AnemoService service;
    private LineData lineData;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not resolved against
        // container; the fragment manager attaches the returned view itself.
        view= inflater.inflate(R.layout.show_humidity,null);
        chart =view.findViewById(R.id.show_wind_chart);
        min=view.findViewById(R.id.min);
        avg=view.findViewById(R.id.avg);
        max=view.findViewById(R.id.max);
        // A new service is built on each view creation, with the host activity as its context.
        service = new AnemoService(getActivity());

        // Each aggregate is shown with one decimal in the default locale, so 45.67 appears as
        // "45.7".
        min.setText(String.format("%.1f",service.getMinFs(ShowActivity.did,"humidity")));
        max.setText(String.format("%.1f",service.getMaxFs(ShowActivity.did,"humidity")));
        avg.setText(String.format("%.1f",service.getAvgFs(ShowActivity.did,"humidity")));
        lineData=getLineData();
        showChart();

        return view;
    }

    private void showChart() {
        // 显示边界
        chart.setDrawBorders(true);
        chart.setDescription(" ");
        chart.setNoDataTextDescription(" ");
        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(Color.BLACK);
        chart.setTouchEnabled(true);
        // 设置拖动
        chart.setDragEnabled(true);
        // 设置缩放
        chart.setScaleEnabled(true);
        // 设置双指缩放
        chart.setPinchZoom(false);

        chart.setData(lineData);
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.WHITE);
        XAxis mXAxis = chart.getXAxis();
        mXAxis.setTextColor(Color.WHITE);
        YAxis leftAxis = chart.getAxisLeft();
        // getContext() is non-null here because this method only runs from onCreateView while the
        // fragment is attached; the left axis text shares the line's colour resource.
        leftAxis.setTextColor(getContext().getResources().getColor(R.color.tem_progress_value));
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextColor(getContext().getResources().getColor(R.color.gray));
    }

    /**
     * Builds parallel lists from the records: label i+1 and an entry whose value is the humidity,
     * at x-index i. Three records with humidity 40, 42.5 and 41 give labels "1","2","3" and
     * entries (40,0), (42.5,1), (41,2). No size check is done here, so an empty list yields a data
     * set with no points.
     */
    private LineData getLineData() {
        // x轴显示的数据，这里默认使用数字下标显示
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < ShowActivity.anemoDatas.size(); i++) {
            // Evaluated left to right, so i+1 is added as numbers before the empty string turns it
            // into text: i = 0 gives "1", not "01".
            xValues.add(i+1+"");
            yValues.add(new Entry(ShowActivity.anemoDatas.get(i).getHumidity(), i));
        }

        LineDataSet set = new LineDataSet(yValues,getResources().getString(R.string.humidity)+ "（%）");
        // Declared final so the anonymous formatter can capture it; point labels get one decimal,
        // so 41.96 is drawn as "42.0".
        final DecimalFormat mFormat = new DecimalFormat("0.0");
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                return mFormat.format(v);
            }
        });
        set.setLineWidth(1.75f); // 线宽
        set.setValueTextColor(getContext().getResources().getColor(R.color.tem_progress_value));
        set.setCircleSize(2f);// 显示的圆形大小
        set.setColor(getContext().getResources().getColor(R.color.tem_progress_value)); // 显示颜色
        set.setCircleColor(getContext().getResources().getColor(R.color.tem_progress_value));// 圆形的颜色
        set.setHighLightColor(getContext().getResources().getColor(R.color.tem_progress_value)); // 高亮的线的颜色
        set.setDrawFilled(false);
        set.setFillColor(Color.parseColor("#2B8AC2"));
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set); // add the datasets

        // create a data object with the datasets
        return new LineData(xValues, dataSets);
    }
}
