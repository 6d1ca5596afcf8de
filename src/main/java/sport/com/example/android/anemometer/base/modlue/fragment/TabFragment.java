/*
 * Shows every record of ShowActivity.anemoDatas as a table row. onCreateView picks a row builder
 * by ShowActivity.file_type, and the builder appends one map per record to arrayList. A
 * SimpleAdapter then binds each map's five keys to the five TextViews of show_data_item, by
 * position in its from/to arrays. The keys written by init and autoinit must match those arrays
 * exactly.
 */
package sport.com.example.android.anemometer.base.modlue.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.bean.AnemoData;
import sport.com.example.android.anemometer.base.modlue.ShowActivity;

/**
 * One row per record in ShowActivity.anemoDatas. The "real" file type uses the global units from
 * ShowActivity; any other type uses each record's own units.
 */
public class TabFragment extends Fragment {
    private View view;
    private SimpleAdapter adapter;
    private ListView show_list;
    /**
     * Filled by init or autoinit before the adapter is created, then handed to that adapter as its
     * backing list.
     */
    private ArrayList<HashMap<String,String>> arrayList ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_fragment,null);
        show_list=view.findViewById(R.id.show_list);
        arrayList = new ArrayList<>();
     // This is an exact, case-sensitive match; file_type must be non-null or equals throws.
     if (ShowActivity.file_type.equals("real")) {
         Log.e("PickerView", "onCreateView: kkkkkk");
         init(ShowActivity.anemoDatas);
      }else{
         Log.e("PickerView", "onCreateView: kkkkkk....");
         autoinit(ShowActivity.anemoDatas);
     }
        // from[k] feeds to[k], so "number" goes to show_tv_number and "volume" goes to
        // show_tv_air_volume.
        adapter = new SimpleAdapter(getActivity(),arrayList,R.layout.show_data_item,
                new String[]{"number","wind","tem","humidity","volume"},
                new int[]{R.id.show_tv_number,R.id.show_tv_wind,R.id.show_tv_tem,R.id.show_tv_humidity,R.id.show_tv_air_volume});
       show_list.setAdapter(adapter);

        return view;
    }

    /**
     * Uses ShowActivity's global unit strings for every row. Wind is rounded to two decimals and
     * volume to three, while temperature and humidity are appended in their default string form
     * with no rounding. Record 0 with wind 3.456, temperature 25.5 and volume 1.23456 becomes "1",
     * "3.46"+wind_unit, "25.5"+tem_unit and "1.235"+area_unit.
     */
    private void init( ArrayList<AnemoData> datas) {
        for (int i=0;i<datas.size();i++){
            HashMap<String, String> hashMap = new HashMap<>();
                   hashMap.put("number",""+(i+1));
                   DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                   hashMap.put("wind",decimalFormat.format(datas.get(i).getWind())+ShowActivity.wind_unit);
                   hashMap.put("tem",datas.get(i).getTem()+ShowActivity.tem_unit);
                   hashMap.put("humidity",datas.get(i).getHumidity()+"%");
                   DecimalFormat mFormat = new DecimalFormat("0.000");
                   hashMap.put("volume",mFormat.format(datas.get(i).getAirvolume())+ShowActivity.area_unit);
            arrayList.add(hashMap);
        }
    }
    /**
     * Uses each record's own unit strings, so rows may mix units. Wind is taken as stored in m/s
     * and multiplied into the record's unit, and any unit not listed leaves the value as stored.
     * Temperature is rounded to one decimal and volume to three, in the default locale. A null
     * unit string makes the switch throw NullPointerException.
     */
    private void autoinit(ArrayList<AnemoData> datas) {
        for (int i=0;i<datas.size();i++){
            HashMap<String, String> hashMap = new HashMap<>();
            float  wind_value=datas.get(i).getWind();//获取风速值
            float  tem_value=datas.get(i).getTem();//获取温度值
            String wind_unit=datas.get(i).getWind_unit();//获取风速单位
            String tem_unit=datas.get(i).getTem_unit();//获取温度单位
            String airvolume_unit=datas.get(i).getAirvolume_unit();//获取风量单位
            switch (wind_unit) {//根据单位切换值
                case "m/s":
                    break;
                case "km/h":
                    // 36/10 = 3.6 km/h per m/s, so 2.5 m/s becomes "9.00km/h".
                    wind_value=(float)(wind_value*36.0/10.0);
                    break;
                case "ft/min":
                    wind_value=(float)(wind_value*600000.0/3048.0);
                    break;
                case "knots":
                    // 3600/1852 knots per m/s, so 5 m/s becomes 9.7192, shown as "9.72knots".
                    wind_value=(float)(wind_value*3600.0/1852.0);
                    break;
                case "mph":
                    wind_value=(float)(wind_value*360000.0/160934.0);
                    break;
            }
             // 温度值不做换算
             switch (tem_unit){
                 case "\u2103":
                     break;
                 case "\u2109":
                     break;
             }
            hashMap.put("number",""+(i+1));
            DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            hashMap.put("wind",decimalFormat.format(wind_value)+wind_unit);
            // Unlike init, temperature is rounded here, so 25.46 is shown as "25.5" followed by
            // the record's unit.
            hashMap.put("tem",String.format("%.1f",tem_value)+tem_unit);
            hashMap.put("humidity",datas.get(i).getHumidity()+"%");
            hashMap.put("volume",String.format("%.3f",(datas.get(i).getAirvolume()))+airvolume_unit);
            arrayList.add(hashMap);
        }
    }
}
