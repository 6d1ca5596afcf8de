/*
 * Lets the user pick units for wind speed, temperature and air volume on three PickerView wheels
 * and applies them after a second confirmation. The constructor preselects the units passed in and
 * turns each into an integer index, and the wheel listeners keep those indexes current as the user
 * scrolls. On confirmation the indexes are mapped back to unit strings, set on HomeFragment's
 * static fields and stored in the AnemoMeter preferences, and the index triple is sent to the
 * Bluetooth device through APIData.getSet_unit. While the dialog is started it also listens for a
 * com.auto.set broadcast.
 */
package sport.com.example.android.anemometer.base.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.bluetoothapi.APIBuletooth;
import sport.com.example.android.anemometer.base.bluetoothapi.APIData;
import sport.com.example.android.anemometer.base.modlue.home.HomeFragment;

public class UnitDialog extends Dialog implements
        View.OnClickListener {

    private TextView unit_yes, unit_no;
    private PickerView pv_wind, pv_tem, pv_airvolume;
    private List<String> wind_datas = new ArrayList<>();
    private List<String> tem_datas = new ArrayList<>();
    private List<String> airvolume_datas = new ArrayList<>();
    private Context mContext;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Indexes into the option lists built in init: wind runs 0 to 4, tem and airvolume 0 to 1. The
     * constructor, the listeners, the confirm handler and the value sent over Bluetooth all use
     * this same index order, so they must change together.
     */
    private int wind, tem, airvolume;

    public UnitDialog(Context context, String windUnit, String temUnit, String airVolumeUnit) {
        super(context);
        this.mContext = context;
        // init must run before the setSelected calls below, because it looks up the pickers and
        // gives them their option lists.
        init();
        sp = mContext.getSharedPreferences("AnemoMeter", Context.MODE_PRIVATE);
        editor = sp.edit();
        pv_wind.setSelected(windUnit);
        Log.e("PickerView", "UnitDialog:66666666666 " + temUnit);
        pv_tem.setSelected(temUnit);
        pv_airvolume.setSelected(airVolumeUnit);
        // A unit string that matches no case leaves the index at its default of 0, so confirming
        // without scrolling then saves the first option; a null unit throws, as any switch on a
        // null String does.
        switch (windUnit) {
            case "m/s":
                wind = 0;
                break;
            case "km/h":
                wind = 1;
                break;
            case "ft/min":
                wind = 2;
                break;
            case "knots":
                wind = 3;
                break;
            case "mph":
                wind = 4;
                break;
        }
        switch (temUnit) {
            case "\u2103":
                tem = 0;
                break;
            case "\u2109":
                tem = 1;
                break;

        }
        switch (airVolumeUnit) {
            case "CMM":
                airvolume = 0;
                break;
            case "CFM":
                airvolume = 1;
                break;

        }
        // Each listener turns the selected label back into its index. The labels must exactly
        // match the strings added in init, or the index keeps its previous value.
        pv_wind.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                switch (text) {
                    case "m/s":
                        wind = 0;
                        break;
                    case "km/h":
                        wind = 1;
                        break;
                    case "ft/min":
                        wind = 2;
                        break;
                    case "knots":
                        wind = 3;
                        break;
                    case "mph":
                        wind = 4;
                        break;
                }
            }
        });

        pv_tem.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                switch (text) {
                    case "\u2103":
                        tem = 0;
                        break;
                    case "\u2109":
                        tem = 1;
                        break;

                }
            }
        });

        pv_airvolume.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                switch (text) {
                    case "CMM":
                        airvolume = 0;
                        break;
                    case "CFM":
                        airvolume = 1;
                        break;

                }
            }
        });

    }

    /**
     * Called once from the constructor; calling it again would add every option to the lists a
     * second time.
     */
    public void init() {
        setContentView(R.layout.dialog_unit);
        unit_yes = findViewById(R.id.unit_yes);
        unit_yes.setOnClickListener(this);
        unit_no = findViewById(R.id.unit_no);
        unit_no.setOnClickListener(this);


        pv_wind = findViewById(R.id.pv_wind);
        pv_tem = findViewById(R.id.pv_tem);
        pv_airvolume = findViewById(R.id.pv_airvolume);
        wind_datas.add("m/s");
        wind_datas.add("km/h");
        wind_datas.add("ft/min");
        wind_datas.add("knots");
        wind_datas.add("mph");
        pv_wind.setData(wind_datas);

        tem_datas.add("\u2103");
        tem_datas.add("\u2109");
        pv_tem.setData(tem_datas);

        airvolume_datas.add("CMM");
        airvolume_datas.add("CFM");
        pv_airvolume.setData(airvolume_datas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unit_yes:
                // Confirm opens a second prompt. The units change only if its positive button is
                // pressed; its negative button closes just the prompt and leaves this dialog open.
                new AlertDialog.Builder(mContext).setMessage(mContext.getResources().getString(R.string.Toecd))
                        .setNegativeButton(mContext.getResources().getString(R.string.No), null)
                        .setPositiveButton(mContext.getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Example: with wind 2, tem 1 and airvolume 0, HomeFragment gets
                                // ft/min, the second temperature symbol and CMM, and the same
                                // strings are queued in the editor.
                                switch (wind) {
                                    case 0:
                                        HomeFragment.wind_unit = "m/s";
                                        editor.putString("wind_unit", "m/s");
                                        break;
                                    case 1:
                                        HomeFragment.wind_unit = "km/h";
                                        editor.putString("wind_unit", "km/h");
                                        break;
                                    case 2:
                                        HomeFragment.wind_unit = "ft/min";
                                        editor.putString("wind_unit", "ft/min");
                                        break;
                                    case 3:
                                        HomeFragment.wind_unit = "knots";
                                        editor.putString("wind_unit", "knots");
                                        break;
                                    case 4:
                                        HomeFragment.wind_unit = "mph";
                                        editor.putString("wind_unit", "mph");
                                        break;
                                }

                                switch (tem) {
                                    case 0:
                                        HomeFragment.tem_unit = "\u2103";
                                        editor.putString("tem_unit", "\u2103");
                                        break;
                                    case 1:
                                        HomeFragment.tem_unit = "\u2109";
                                        editor.putString("tem_unit", "\u2109");
                                        break;
                                }

                                switch (airvolume) {
                                    case 0:
                                        HomeFragment.air_volume_unit = "CMM";
                                        // Air volume is stored under the key area_unit, so any
                                        // code that reads this preference back must use that same
                                        // key.
                                        editor.putString("area_unit", "CMM");
                                        break;
                                    case 1:
                                        HomeFragment.air_volume_unit = "CFM";
                                        editor.putString("area_unit", "CFM");
                                        break;
                                }
                                // The device is sent the new index triple before commit writes the
                                // preferences synchronously, and dismiss closes this dialog only
                                // after both are done.
                                APIBuletooth.getInstance(mContext).writeData(APIData.getSet_unit(wind, tem, airvolume));
                                editor.commit();
                                dismiss();
                            }
                        }).setTitle(mContext.getResources().getString(R.string.PromptMessage))
                        .show();
                break;

            case R.id.unit_no:
                dismiss();
                break;
        }
    }

    /**
     * On each com.auto.set broadcast it commits whatever changes are pending in the shared editor.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            editor.commit();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered in onStart and removed in onStop, so it is active only while
        // the dialog is shown. Each stop must follow a start, since unregistering a receiver that
        // is not registered throws.
        IntentFilter receiveFilter = new IntentFilter("com.auto.set");
        //设置广播优先级
        receiveFilter.setPriority(5);
        mContext.registerReceiver(receiver, receiveFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mContext.unregisterReceiver(receiver);
    }
}
