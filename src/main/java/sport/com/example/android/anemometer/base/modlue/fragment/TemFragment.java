/*
 * Builds the temperature page. onCreateView stores the minimum, maximum and average of the "tem"
 * column for ShowActivity.did in fields, builds chart data only when records exist, and then
 * styles the chart. The three labels are written inside getLineData, so with an empty list they
 * keep the layout's text even though the aggregates are still queried. Temperatures are never
 * converted: both file types plot the stored values, and the last record's unit only names the
 * legend.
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
 * Temperature page: min/max/avg from AnemoService for ShowActivity.did and a line chart of
 * ShowActivity.anemoDatas, labelled with the last record's unit.
 */
public class TemFragment extends Fragment {
    private View view;
    private LineData lineData;
    private LineChart chart;
    private TextView min;
    private TextView max;
    private TextView avg;
    /**
     * The aggregates live in fields because they are queried in onCreateView but written to the
     * labels later, inside getLineData.
     */
    private float minvalue;//最小值
    private float maxvalue;// 最大值
    private float avgsvalue;// 平均值
    private AnemoService service;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.show_tem,null);
        chart =view.findViewById(R.id.show_wind_chart);
        min=view.findViewById(R.id.min);
        max=view.findViewById(R.id.max);
        avg=view.findViewById(R.id.avg);
        service = new AnemoService(getActivity());
        // These queries run before the size check, so they hit the database even when there are no
        // records.
        minvalue=service.getMinFs(ShowActivity.did,"tem");
        maxvalue=service.getMaxFs(ShowActivity.did,"tem");
        avgsvalue=service.getAvgFs(ShowActivity.did,"tem");
        // getLineData reads the last record, so it only runs on a non-empty list. Otherwise
        // lineData keeps its previous value, which is null the first time this instance creates
        // its view.
        if (ShowActivity.anemoDatas.size() > 0) {
            lineData=getLineData();
        }
        showChart();
        return view;
    }
    /**
     * Applies touch, legend and axis styling and attaches lineData; it must follow getLineData in
     * onCreateView because it reads that field.
     */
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
        leftAxis.setTextColor(getContext().getResources().getColor(R.color.tem_progress_value));
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextColor(getContext().getResources().getColor(R.color.gray));
    }

    /**
     * Precondition: anemoDatas is non-empty, since the non-"real" branch and the legend read index
     * size()-1. Labels are 1-based and x-indexes 0-based.
     */
    private LineData getLineData() {
        // x轴显示的数据，这里默认使用数字下标显示
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        float tem_value;
        String tem_value_end;
        if (ShowActivity.file_type.equals("real")){
            for (int i = 0; i < ShowActivity.anemoDatas.size(); i++) {
                xValues.add(i+1+"");
                yValues.add(new Entry(ShowActivity.anemoDatas.get(i).getTem(), i));
            }
            // One decimal in the default locale, so a minimum of 18.26 shows as "18.3".
            min.setText(String.format("%.1f",minvalue));
            max.setText(String.format("%.1f",maxvalue));
            avg.setText(String.format("%.1f",avgsvalue));
        }else{
            // The last record decides the unit for the whole chart. It must be non-null, because
            // switching on a null String throws NullPointerException.
            tem_value_end=ShowActivity.anemoDatas.get(ShowActivity.anemoDatas.size()-1).getTem_unit();//获取最后温度的单位
            for (int i = 0; i < ShowActivity.anemoDatas.size(); i++) {
                 tem_value = ShowActivity.anemoDatas.get(i).getTem();
                xValues.add(i+1+"");
                // 温度值不做换算
                switch (tem_value_end) {
                    case "\u2103":
                        break;

                    case "\u2109":
                        break;
                }
                // The value goes in unchanged whatever tem_value_end holds, so ℃ and ℉ records are
                // both plotted as stored.
                yValues.add(new Entry(tem_value, i));
            }

            // 温度值不做换算
            switch (tem_value_end) {
                case "\u2103":
                    break;

                case "\u2109":
                    break;
            }
            min.setText(String.format("%.1f",minvalue));
            max.setText(String.format("%.1f",maxvalue));
            avg.setText(String.format("%.1f",avgsvalue));
        }



        // The legend reads the last record's unit in both branches, giving the temunit string
        // followed by "（℃）" when that record's unit is ℃.
        LineDataSet set = new LineDataSet(yValues,getResources().getString(R.string.temunit)+ "（"+(ShowActivity.anemoDatas.get(ShowActivity.anemoDatas.size()-1).getTem_unit()+"）"));
        // Point labels get one decimal. DecimalFormat rounds half-even, so 21.25 is drawn as
        // "21.2", while String.format above would give "21.3" for the same value.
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
        set.setDrawFilled(false);
        set.setFillColor(Color.parseColor("#2B8AC2"));
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set); // add the datasets

        // create a data object with the datasets
        return new LineData(xValues, dataSets);
    }
}
