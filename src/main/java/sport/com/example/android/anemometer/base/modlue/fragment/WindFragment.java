/*
 * Builds the wind-speed page. onCreateView builds chart data only when records exist and then
 * styles the chart. getLineData queries the three aggregates into shared fields, fills the chart
 * lists, optionally rescales both, and finally writes the labels, so with an empty list the labels
 * keep their layout text. The chart, the labels and the legend all take their unit from the same
 * last record.
 */
package sport.com.example.android.anemometer.base.modlue.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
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
 * Wind page: min/max/avg from AnemoService for ShowActivity.did and a line chart of
 * ShowActivity.anemoDatas.
 */
public class WindFragment extends Fragment {
    private View view;
    private LineData lineData;
    private LineChart chart;
    private AnemoService service;
    private TextView max;
    private TextView min;
    private TextView avgs;
    /**
     * These package-private aggregates are reloaded from the database at the start of every
     * getLineData call, so a rescale is always applied to a fresh value and never compounds across
     * calls.
     */
    float maxvalue;
    float minvalue;
    float avgsvalue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.show_windandtem, null);
        chart = view.findViewById(R.id.show_wind_chart);
        max = view.findViewById(R.id.max);
        min = view.findViewById(R.id.min);
        avgs = view.findViewById(R.id.avg);
        service = new AnemoService(getActivity());
        // getLineData indexes the last record, so it runs only when the list is non-empty.
        // Otherwise the labels are never written, and lineData keeps its prior value, which is
        // null on this instance's first view.
        if (ShowActivity.anemoDatas.size() > 0) {
            lineData = getLineData();

        }
        showChart();


        return view;
    }

    /**
     * Same styling as the other chart pages, with the left axis in the wind colour; it must run
     * after getLineData because it hands lineData to the chart.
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
        leftAxis.setTextColor(getContext().getResources().getColor(R.color.wind_progress_value));
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextColor(getContext().getResources().getColor(R.color.gray));
    }

    /**
     * Precondition: anemoDatas is non-empty. "real" files plot stored values and aggregates as is.
     * Other files convert every point and all three aggregates from m/s into the last record's
     * unit.
     */
    private LineData getLineData() {
        // x轴显示的数据，这里默认使用数字下标显示
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        float wind_value;
        String wind_value_end;
        maxvalue=service.getMaxFs(ShowActivity.did,"wind_speed");
        minvalue=service.getMinFs(ShowActivity.did,"wind_speed");
        avgsvalue=service.getAvgFs(ShowActivity.did,"wind_speed");

       // For "real" files the stored values are plotted and labelled with no unit conversion.
       if (ShowActivity.file_type.equals("real")) {

           for (int i = 0; i < ShowActivity.anemoDatas.size(); i++) {
               Log.e("PickerView", "getLineData: " + ShowActivity.anemoDatas.get(i).getWind());

               xValues.add((i + 1) + "");
               yValues.add(new Entry(ShowActivity.anemoDatas.get(i).getWind(), i));
           }
       }else{
           Log.e("PickerView", "getLineData: 111111111111111");
           // One unit is used for the whole chart, taken from the last record, and earlier
           // records' own units are ignored: a list ending in "mph" draws every point in mph. The
           // unit must be non-null, because switching on a null String throws
           // NullPointerException.
           wind_value_end=ShowActivity.anemoDatas.get(ShowActivity.anemoDatas.size()-1).getWind_unit();//获取最后的风速的单位
           for (int i = 0; i < ShowActivity.anemoDatas.size(); i++) {
               wind_value = ShowActivity.anemoDatas.get(i).getWind();
               xValues.add((i + 1) + "");

               // Wind is taken as stored in m/s and multiplied by the target unit's factor; an
               // unlisted unit leaves it as stored. For example, 10 m/s in ft/min is 10 × 600000 /
               // 3048 = 1968.50.
               switch (wind_value_end) {//根据单位切换值
                   case "m/s":
                       break;
                   case "km/h":
                       // 36/10 = 3.6 km/h per m/s, so 5 m/s becomes 18.0.
                       wind_value =(float)(wind_value*36.0/10.0);
                       break;
                   case "ft/min":
                       wind_value =(float)(wind_value*600000.0/3048.0);
                       break;
                   case "knots":
                       wind_value =(float)(wind_value*3600.0/1852.0);
                       break;
                   case "mph":
                       // 360000/160934 mph per m/s, so 10 m/s becomes about 22.37.
                       wind_value =(float)(wind_value*360000.0/160934.0);
                       break;
               }
               yValues.add(new Entry(wind_value,i));
           }



           // The same factor is applied to the aggregates so the labels match the rescaled chart.
           // Scaling by one positive factor keeps min and max in place and scales an average by
           // that factor: an average of 2 m/s shown in knots is 2 × 3600 / 1852 ≈ 3.89.
           switch (wind_value_end) {//根据单位切换值
               case "m/s":
                   break;
               case "km/h":
                   maxvalue =(float)(maxvalue *36.0/10.0);
                   minvalue =(float)(minvalue *36.0/10.0);
                   avgsvalue =(float)(avgsvalue *36.0/10.0);
                   break;
               case "ft/min":
                   maxvalue =(float)(maxvalue *600000.0/3048.0);
                   minvalue =(float)(minvalue *600000.0/3048.0);
                   avgsvalue =(float)(avgsvalue *600000.0/3048.0);
                   break;
               case "knots":
                   maxvalue =(float)(maxvalue *3600.0/1852.0);
                   minvalue =(float)(minvalue *3600.0/1852.0);
                   avgsvalue =(float)(avgsvalue *3600.0/1852.0);
                   break;
               case "mph":
                   maxvalue =(float)(maxvalue *360000.0/160934.0);
                   minvalue =(float)(minvalue *360000.0/160934.0);
                   avgsvalue =(float)(avgsvalue *360000.0/160934.0);
                   break;
           }

       }

        // Two decimals in the default locale, so 3.456 shows as "3.46"; for non-"real" files these
        // are the converted values.
        max.setText(String.format("%.2f",maxvalue));

        min.setText(String.format("%.2f",minvalue));
        avgs.setText(String.format("%.2f",avgsvalue));
        // The legend names the last record's unit in both branches, including "real" files whose
        // values were not converted.
        LineDataSet set = new LineDataSet(yValues, getResources().getString(R.string.wind) + "（" + ShowActivity.anemoDatas.get(ShowActivity.anemoDatas.size() - 1).getWind_unit() + "）");
        // Declared final so the anonymous formatter can capture it; point labels get two decimals,
        // the same as the min/max/avg labels.
        final DecimalFormat mFormat = new DecimalFormat("0.00");
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                return mFormat.format(v);
            }
        });
        set.setLineWidth(1.75f); // 线宽
        set.setValueTextColor(getContext().getResources().getColor(R.color.wind_progress_value));
        set.setCircleSize(2f);// 显示的圆形大小
        set.setColor(getContext().getResources().getColor(R.color.wind_progress_value)); // 显示颜色
        set.setCircleColor(getContext().getResources().getColor(R.color.wind_progress_value));// 圆形的颜色
        set.setHighLightColor(Color.parseColor("#2B8AC2")); // 高亮的线的颜色
        set.setDrawFilled(false);
        set.setFillColor(Color.parseColor("#2B8AC2"));
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set); // add the datasets

        // create a data object with the datasets
        return new LineData(xValues, dataSets);
    }
}
