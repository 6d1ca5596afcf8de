/*
 * Settings screen that shows and changes recording options for a Bluetooth anemometer. onCreate
 * reads the "AnemoMeter" preferences to fill the interval and area labels, and it sends a
 * real-time command through the APIBuletooth singleton. onClick either opens a dialog or writes a
 * record command, but only when HomeFragment.isConnect is true; otherwise it shows a disconnect
 * toast. A receiver is registered in onStart and removed in onStop. While the screen is started,
 * each "com.auto.set" broadcast makes it re-read the same preferences and redraw both labels. The
 * static fields expose the context, flag and dialogs built here to other classes.
 */
package sport.com.example.android.anemometer.base.modlue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.bluetoothapi.APIBuletooth;
import sport.com.example.android.anemometer.base.bluetoothapi.APIData;
import sport.com.example.android.anemometer.base.modlue.home.HomeFragment;
import sport.com.example.android.anemometer.base.utils.ToastUtils;
import sport.com.example.android.anemometer.base.widget.AirVolumeDialog;
import sport.com.example.android.anemometer.base.widget.CustomProgressDialog;
import sport.com.example.android.anemometer.base.widget.LCSDialog;
import sport.com.example.android.anemometer.base.widget.SaveDialog;
import sport.com.example.android.anemometer.base.widget.UnitDialog;

//设置界面
public class UnitActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Editor obtained from sp in onCreate.
     */
    private SharedPreferences.Editor editor;
    /**
     * Preferences file "AnemoMeter", which holds the keys "interval_num" (a string) and "area_num"
     * (a float).
     */
    private SharedPreferences sp;
    RelativeLayout set_unit_rl, air_volume_set, auto_record, auto_record_time, auto_over, auto_read, auto_delete;
    private ImageButton back_setting;
    private TextView setting_area_value, setting_auto_interval_time;
    /**
     * Application context, not the activity. It is stored statically and also used to register and
     * unregister the receiver.
     */
    public static Context mContext;
    /**
     * Created by the auto_read click but not shown there. It is left in this static field for
     * other code to show or dismiss.
     */
    public static CustomProgressDialog customProgressDialog;
    /**
     * Built by the auto_read click with the auto units and the "auto" file type, then kept for
     * later use, like customProgressDialog.
     */
    public static SaveDialog saveDialog;
    /**
     * Set to true each time this screen is created. It stays null until the first onCreate.
     */
    public static Boolean isSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);
        mContext = getApplicationContext();
        set_unit_rl = findViewById(R.id.set_unit_rl);
        air_volume_set = findViewById(R.id.air_volume_set);
        auto_record = findViewById(R.id.auto_record);
        auto_record_time = findViewById(R.id.auto_record_time);
        auto_over = findViewById(R.id.auto_over);
        auto_read = findViewById(R.id.auto_read);
        auto_delete = findViewById(R.id.auto_delete);
        setting_area_value = findViewById(R.id.setting_area_value);
        setting_auto_interval_time = findViewById(R.id.setting_auto_interval_time);
        auto_record_time.setOnClickListener(this);
        auto_over.setOnClickListener(this);
        auto_read.setOnClickListener(this);
        auto_delete.setOnClickListener(this);
        back_setting = findViewById(R.id.back_setting);
        back_setting.setOnClickListener(this);
        set_unit_rl.setOnClickListener(this);
        air_volume_set.setOnClickListener(this);
        auto_record.setOnClickListener(this);
        // sp must be assigned before the interval and area reads below and before the receiver can
        // fire.
        sp = this.getSharedPreferences("AnemoMeter", Context.MODE_PRIVATE);
        editor = sp.edit();
        isSetting = true;
        // Asks the meter for real-time data as soon as the screen opens, whether or not
        // HomeFragment.isConnect is set.
        APIBuletooth.getInstance(mContext).writeData(APIData.getReal_time());
        // A missing key returns null, and then the label keeps its layout text.
        if (sp.getString("interval_num", null) != null) {
            Log.e("TAG", "onCreate:interval ");
            setting_auto_interval_time.setText(sp.getString("interval_num", null) + " s");
        }
        // Area is shown with at most five characters
        switch (HomeFragment.air_volume_unit) {
            case "CMM":
                // The default area is 1, formatted as "1.000". Its five characters fail the length
                // test and are shown whole. With 12.345 the text is "12.345", so substring(0, 5)
                // gives "12.34".
                String area_m = new DecimalFormat("0.000").format(sp.getFloat("area_num", 1));
                if (area_m.length() > 5) {
                    // If the fifth character is a separator, cutting at five would leave a bare
                    // separator at the end. Example: 1234.5 formats as "1234.500", so only "1234"
                    // is kept. ',' is tested too because DecimalFormat uses the default locale's
                    // decimal symbol.
                    if (area_m.substring(4, 5).equals(".")) {
                        setting_area_value.setText(area_m.substring(0, 4) + " m\u00B2");
                    } else if (area_m.substring(4, 5).equals(",")) {
                        setting_area_value.setText(area_m.substring(0, 4) + " m\u00B2");
                    } else if (area_m.substring(4, 5).equals(" ")) {
                        setting_area_value.setText(area_m.substring(0, 4) + " m\u00B2");
                    } else {
                        setting_area_value.setText(area_m.substring(0, 5) + " m\u00B2");
                    }
                } else {
                    setting_area_value.setText(new DecimalFormat("0.000").format(sp.getFloat("area_num", 1)) + " m\u00B2");
                }
                break;
            // Same five-character trimming as the CMM case, with a square-feet suffix.
            case "CFM":
                String area_ft = new DecimalFormat("0.000").format(sp.getFloat("area_num", 1));
                if (area_ft.length() > 5) {
                    if (area_ft.substring(4, 5).equals(".")) {
                        setting_area_value.setText(area_ft.substring(0, 4) + " ft\u00B2");
                    } else if (area_ft.substring(4, 5).equals(",")) {
                        setting_area_value.setText(area_ft.substring(0, 4) + " ft\u00B2");
                    } else if (area_ft.substring(4, 5).equals(" ")) {
                        setting_area_value.setText(area_ft.substring(0, 4) + " ft\u00B2");
                    } else {
                        setting_area_value.setText(area_ft.substring(0, 5) + " ft\u00B2");
                    }
                } else {
                    // Unlike the other branches, this suffix has no leading space.
                    setting_area_value.setText(new DecimalFormat("0.000").format(sp.getFloat("area_num", 1))+"ft\u00B2");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.air_volume_set:
                if (HomeFragment.isConnect) {
                    new AirVolumeDialog(UnitActivity.this, HomeFragment.air_volume_unit).show();
                } else {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.disconnectble));
                }
                break;
            case R.id.auto_delete:
                if (HomeFragment.isConnect) {
                    Log.e("TAG", "onClick:6666666666666666删除记录");
                    // Sends the clear-data command three times. A 100 ms pause on the calling
                    // thread separates the first two writes, and the last two go back to back.
                    APIBuletooth.getInstance(mContext).writeData(APIData.getClear_data());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    APIBuletooth.getInstance(mContext).writeData(APIData.getClear_data());
                    APIBuletooth.getInstance(mContext).writeData(APIData.getClear_data());
                } else {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.disconnectble));
                }
                break;
            case R.id.auto_over:
                Log.e("TAG", "onClick:666666结束记录");
                if (HomeFragment.isConnect) {
                    APIBuletooth.getInstance(mContext).writeData(APIData.getOver_to_record());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    APIBuletooth.getInstance(mContext).writeData(APIData.getOver_to_record());
                    APIBuletooth.getInstance(mContext).writeData(APIData.getOver_to_record());
                } else {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.disconnectble));
                }
                break;
            case R.id.auto_read:
                if (HomeFragment.isConnect) {
                    Log.e("TAG", "onClick:666666读取记录");
                    // Queries how many records the meter holds. The progress and save dialogs are
                    // then only prepared here, with cancelling turned off so only code can close
                    // the progress dialog.
                    APIBuletooth.getInstance(mContext).writeData(APIData.getQuery_datanumber());
                    customProgressDialog = CustomProgressDialog.createDialog(UnitActivity.this);
                    customProgressDialog.setMessage(mContext.getResources().getString(R.string.reading));
                    customProgressDialog.setCanceledOnTouchOutside(false);
                    customProgressDialog.setCancelable(false);
                    // file_type must be "auto" before SaveDialog is built, because its value is
                    // passed to the constructor.
                    HomeFragment.file_type = "auto";
                    saveDialog = new SaveDialog(UnitActivity.this, HomeFragment.auto_wind_unit, HomeFragment.auto_tem_unit, HomeFragment.auto_air_volume_unit, HomeFragment.file_type);
                } else {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.disconnectble));
                }
                break;
            case R.id.auto_record_time:
                if (HomeFragment.isConnect) {
                    // Passes the stored interval, which is null if none has been saved yet.
                    new LCSDialog(UnitActivity.this, sp.getString("interval_num", null)).show();
                } else {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.disconnectble));
                }

                break;
            case R.id.auto_record:
                Log.e("TAG", "onClick:6666666666666666开始记录");
                if (HomeFragment.isConnect) {
                    // Start-recording uses the same three-write pattern as clear and stop.
                    APIBuletooth.getInstance(mContext).writeData(APIData.getStart_to_record());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    APIBuletooth.getInstance(mContext).writeData(APIData.getStart_to_record());
                    APIBuletooth.getInstance(mContext).writeData(APIData.getStart_to_record());
                } else {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.disconnectble));
                }
                break;
            case R.id.set_unit_rl:
                if (HomeFragment.isConnect) {
                    new UnitDialog(UnitActivity.this, HomeFragment.wind_unit, HomeFragment.tem_unit, HomeFragment.air_volume_unit).show();
                } else {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.disconnectble));
                }
                break;
            case R.id.back_setting:

                // Closes the screen without checking the connection, and onStop then unregisters
                // the receiver.
                finish();
                break;
        }
    }

    /**
     * Refreshes both labels from sp whenever it receives "com.auto.set". Whatever broadcasts that
     * action after saving settings makes the new values appear here. The body repeats the
     * formatting from onCreate, so a change to one copy needs the same change in the other.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            Log.e("TAG", "收到广播");
            if (sp.getString("interval_num", null) != null) {
                setting_auto_interval_time.setText(sp.getString("interval_num", null) + " s");
            }
            switch (HomeFragment.air_volume_unit) {
                case "CMM":
                    // Same trimming as in onCreate. "123.456" becomes "123.4", and "1234.500"
                    // becomes "1234".
                    String area_m = new DecimalFormat("0.000").format(sp.getFloat("area_num", 1));
                    if (area_m.length() > 5) {
                        if (area_m.substring(4, 5).equals(".")) {
                            setting_area_value.setText(area_m.substring(0, 4) + " m\u00B2");
                        } else if (area_m.substring(4, 5).equals(",")) {
                            setting_area_value.setText(area_m.substring(0, 4) + " m\u00B2");
                        } else if (area_m.substring(4, 5).equals(" ")) {
                            setting_area_value.setText(area_m.substring(0, 4) + " m\u00B2");
                        } else {
                            setting_area_value.setText(area_m.substring(0, 5) + " m\u00B2");
                        }
                    } else {
                        setting_area_value.setText(new DecimalFormat("0.000").format(sp.getFloat("area_num", 1)) + " m\u00B2");
                    }
                    break;
                case "CFM":
                    String area_ft = new DecimalFormat("0.000").format(sp.getFloat("area_num", 1));
                    if (area_ft.length() > 5) {
                        if (area_ft.substring(4, 5).equals(".")) {
                            setting_area_value.setText(area_ft.substring(0, 4) + " ft\u00B2");
                        } else if (area_ft.substring(4, 5).equals(",")) {
                            setting_area_value.setText(area_ft.substring(0, 4) + " ft\u00B2");
                        } else if (area_ft.substring(4, 5).equals(" ")) {
                            setting_area_value.setText(area_ft.substring(0, 4) + " ft\u00B2");
                        } else {
                            setting_area_value.setText(area_ft.substring(0, 5) + " ft\u00B2");
                        }
                    } else {
                        setting_area_value.setText(new DecimalFormat("0.000").format(sp.getFloat("area_num", 1)) + "ft\u00B2");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The filter matches only the "com.auto.set" action. Its priority of 4 matters only for
        // ordered broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.auto.set");
        intentFilter.setPriority(4);
        // Registration uses the application context, so unregisterReceiver must use the same
        // context. Each onStart here pairs with the unregister in the next onStop.
        mContext.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the receiver registered in onStart. A second unregister without a new
        // registration would throw IllegalArgumentException.
        mContext.unregisterReceiver(receiver);
    }
}
