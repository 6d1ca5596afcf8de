/*
 * Runs the home screen of a Bluetooth LE anemometer. It connects to a chosen device, polls it for
 * live readings once a second, and turns each reply into dial, chart, air-volume and list updates.
 * All replies arrive in backCharateristic, which moves to the UI thread and picks a branch from
 * the static backType, so the meaning of a reply depends on the backType value when it lands.
 * Polling state (timer, task, isStart, backTime, sendTime) and the current units are static fields
 * shared with other screens, and each path in this class that stops sampling cancels both task and
 * timer. Stored records arrive as a stream of bytes after a count reply. They are decoded off the
 * UI thread by auto_data_record into SaveDialog.StorageDatas, and message 291 to the handler then
 * closes the progress dialog.
 */
package sport.com.example.android.anemometer.base.modlue.home;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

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
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.bean.AnemoData;
import sport.com.example.android.anemometer.base.bluetoothapi.APIBuletooth;
import sport.com.example.android.anemometer.base.bluetoothapi.APIData;
import sport.com.example.android.anemometer.base.common.BaseFragment;
import sport.com.example.android.anemometer.base.modlue.UnitActivity;
import sport.com.example.android.anemometer.base.modlue.setting.SaveActivity;
import sport.com.example.android.anemometer.base.modlue.setting.SettingFragment;
import sport.com.example.android.anemometer.base.utils.ToastUtils;
import sport.com.example.android.anemometer.base.widget.CustomDialog;
import sport.com.example.android.anemometer.base.widget.CustomProgressDialog;
import sport.com.example.android.anemometer.base.widget.DialProgress;
import sport.com.example.android.anemometer.base.widget.SaveDialog;
import sport.com.example.android.anemometer.databinding.FragmentHomeBinding;

import static android.content.ContentValues.TAG;

public class HomeFragment extends BaseFragment<HomePresent, FragmentHomeBinding> implements HomeContract.IHomeView, View.OnClickListener {
    /**
     * Area used for air volume. It is read from the "area_num" preference (1 when absent) and
     * replaced when a backType 9 area reply arrives.
     */
    public float air_value = 0;
    public CustomProgressDialog customProgressDialog;
    CustomDialog dialog;
    /**
     * Set by onSuccess and cleared by disconnect. While it is false, the unit, settings, start and
     * reset buttons open the device list instead of acting.
     */
    public static boolean isConnect;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Set when the user agrees, after a unit change, to save the rows collected under the old
     * units.
     */
    public static boolean isCleatData = false;

    /**
     * The polling timer and its task. Whenever sampling stops, both are cancelled and nulled, and
     * each start makes a new pair.
     */
    public static Timer timer;
    public static Timer timerauto;
    /**
     * Units of live readings, replaced from the unit codes in live frames and sent back to the
     * device by doubleSetUnit. initView overwrites air_volume_unit with the stored "area_unit"
     * preference, which is null when none is stored.
     */
    public static String wind_unit = "m/s";
    public static String tem_unit = "℃";
    public static String air_volume_unit = "CMM";

    public static TimerTask task;
    public static TimerTask taskauto;
    /**
     * One row per live sample, with keys number, wind, tem, humidity and airvolume, each formatted
     * with its unit. The number key is the 1-based row count.
     */
    public static List<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();
    public static DialProgress dialProgress;
    /**
     * Watchdog timestamps. sendTime is set before each poll and backTime on each live reply; while
     * either is 0 the watchdog does not fire.
     */
    public long backTime, sendTime;

    public static boolean isStart = false;

    /**
     * Units of downloaded stored records, kept apart from the live units. A code out of range
     * leaves the previous record's unit in place.
     */
    public static String auto_wind_unit = "m/s";
    public static String auto_tem_unit = "℃";
    public static String auto_air_volume_unit = "CMM";
    public static LineChart chart;
    public static String file_type;

    public static byte[] receive;
    /**
     * Raw bytes of a stored-record download, 19 per record. They are appended in backType 3 and
     * cleared by the count reply.
     */
    public static List<Byte> receivedBytes = new ArrayList<>();
    /**
     * Selects how backCharateristic reads the next reply: 1 live frame, 3 record bytes, 7 record
     * count, 8 record interval, 9 area, and the other listed values a toast, broadcast or
     * follow-up query. 100 matches no branch.
     */
    public static int backType = 0;
    /**
     * Text dump of the download, one "|value" per byte, used only for logging; the count reply
     * creates a new one.
     */
    public static StringBuffer stringBuffer;
    /**
     * Record count taken from the count reply. The download is complete when receivedCount reaches
     * data_number * 19.
     */
    public short data_number;
    /**
     * Created in initView, so it runs on that thread's looper. Message 291 from the decoding
     * thread closes UnitActivity's progress dialog and shows its save dialog.
     */
    public  Handler handler;
    @Override
    protected HomePresent getPresenter() {
        return new HomePresent(this);
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        // chart is static and createChart styles it, so it must be bound first.
        chart = mBinding.chart;
        // These labels name the wind series when addEntry first creates it, so they must be set
        // before the first sample.
        line_tem_unit = getResources().getString(R.string.temunit) + "（℃）";
        line_wind_unit = getResources().getString(R.string.windunit) + "（m/s）";

        createChart();

        mBinding.toolbar.toobarSave.setOnClickListener(this);
        mBinding.homeBtnUnit.setOnClickListener(this);
        mBinding.toolbar.homeBtnLcs.setOnClickListener(this);
        mBinding.homeTextStartorstop.setOnClickListener(this);
        mBinding.homeTextReset.setOnClickListener(this);
        mBinding.toolbar.toobarSave.setOnClickListener(this);
        // The "AnemoMeter" preferences hold the area ("area_num"), its unit ("area_unit") and the
        // record interval ("interval_num").
        sp = mContext.getSharedPreferences("AnemoMeter", Context.MODE_PRIVATE);
        editor = sp.edit();
        // With no stored area, 1 is used, so the air volume equals the wind flow per minute.
        air_value = sp.getFloat("area_num", 1f);
        // Asks to switch Bluetooth on if it is off; the connection itself happens later through
        // the device list.
        if (!APIBuletooth.getInstance(mContext).isOpen()) {
            APIBuletooth.getInstance(mContext).bleOpen();
        }
        air_volume_unit = sp.getString("area_unit", null);
        Log.e(TAG, "initView: " + air_volume_unit);

        handler= new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 291 is the only message acted on, but every message is reported as handled.
                if (msg.what==291){
                    UnitActivity.customProgressDialog.dismiss();
                    UnitActivity.saveDialog.show();
                }
                return true;
            }
        });
    }

    @Override
    public void showViewLoading() {

    }

    @Override
    public void showViewError(Throwable e) {

    }


    @Override
    public void onClick(View v) {
        // Every action except save needs a connection; without one, the device list opens instead.
        switch (v.getId()) {
            case R.id.toobar_save:
                file_type = "real";
                // Sampling stops before the save dialog opens, so RelDatas no longer grows while
                // it is shown. Nothing is saved if the list is empty.
                if (task != null) {
                    task.cancel();
                    task = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    ToastUtils.showToast(mContext, getResources().getString(R.string.home_text_stop));
                    isStart = false;
                    mBinding.homeTextStartorstop.setText(R.string.home_text_start);
                }
                if (SaveDialog.RelDatas.size() > 0) {
                    file_type = "real";
                    SaveDialog saveDialog = new SaveDialog(mContext, wind_unit, tem_unit, air_volume_unit, file_type);
                    saveDialog.show();
                } else {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.no_data_tosave));
                }
                break;
            case R.id.home_btn_unit:
                //判断是否已经连接
                if (isConnect) {
                    // Polling stops before UnitActivity opens. The watchdog stamps are zeroed so a
                    // later start does not compare against old replies.
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        isStart = false;
                        backTime = 0;
                        sendTime = 0;
                        mBinding.homeTextStartorstop.setText(R.string.home_text_start);
                        try {
                            // Blocks the UI thread for 200 ms before the stop toast and the new
                            // screen. This happens only when a timer was running.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ToastUtils.showToast(mContext, getResources().getString(R.string.home_text_stop));
                    }
                    startActivity(new Intent(mContext, UnitActivity.class));
                } else {
                    showConnectDialog();
                }
                break;
            case R.id.home_btn_lcs:
                // Same stop-then-open sequence as the unit button, with a 100 ms pause.
                if (isConnect) {
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        backTime = 0;
                        sendTime = 0;
                        isStart = false;
                        mBinding.homeTextStartorstop.setText(R.string.home_text_start);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ToastUtils.showToast(mContext, getResources().getString(R.string.home_text_stop));
                    }
                    startActivity(new Intent(mContext, UnitActivity.class));
                } else {
                    // Without a connection, location services must be on before the device list
                    // opens. If they are off, a dialog offers the location settings and nothing
                    // else happens.
                    if (!isLocationEnabled()) {
                        new AlertDialog.Builder(getContext()).setMessage(getResources().getString(R.string.location_open)).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        }).show();
                        return;
                    }
                    showConnectDialog();
                }
                break;
            case R.id.home_text_startorstop:
                if (isConnect) {
                    // Cleared so that live frames are read as readings rather than as a unit sync
                    // (see the isSetting check in backCharateristic).
                    UnitActivity.isSetting = false;
                    if (!isStart) {
                        // Live frames are decoded only while backType is 1.
                        backType = 1;
                        isStart = true;
                        //立即发送指令，查询风量面积
                        APIBuletooth.getInstance(mContext).writeData(APIData.getQuery_area());
                        mBinding.homeTextStartorstop.setText(R.string.home_text_stop);
                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                // Watchdog: if the previous poll went out more than 2000 ms after
                                // the last live reply, the link is closed and the stamps reset.
                                // Take a reply at 10000 with polls at 11000, 12000 and 13000
                                // unanswered. The run at 14000 sees sendTime 13000, and 3000 >
                                // 2000 closes the link.
                                if (sendTime - backTime > 2000 && backTime != 0 && sendTime != 0) {
                                    APIBuletooth.getInstance(mContext).bleClose();
                                    Log.e(TAG, "run:4秒没有回复");
                                    backTime = 0;
                                    sendTime = 0;
                                }
                                // The stamp is taken after the check, so the check always compares
                                // the previous poll's time.
                                sendTime = System.currentTimeMillis();
                                APIBuletooth.getInstance(mContext).writeData(APIData.getReal_time());
                                send++;
                            }
                        };
                        ToastUtils.showToast(mContext, getResources().getString(R.string.home_text_start));
                        // The first poll goes out after 100 ms, then every 1000 ms, on the timer's
                        // own thread.
                        timer.schedule(task, 100, 1000);
                    } else if (isStart) {
                        isStart = false;
                        mBinding.homeTextStartorstop.setText(R.string.home_text_start);
                        if (task != null) {
                            task.cancel();
                            task = null;
                        }
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        ToastUtils.showToast(mContext, getResources().getString(R.string.home_text_stop));
                    }
                } else {
                    showConnectDialog();
                }

                break;
            case R.id.home_text_reset:
                // Reset stops sampling like the stop button, then wipes the chart, rows, dial and
                // unsaved live data through clearChartData.
                if (isConnect) {
                    backTime = 0;
                    sendTime = 0;
                    isStart = false;
                    if (task != null) {
                        task.cancel();
                        task = null;

                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    mBinding.homeTextStartorstop.setText(R.string.home_text_start);
                    clearChartData();
                    ToastUtils.showToast(mContext, getResources().getString(R.string.home_text_reset));
                } else {
                    showConnectDialog();
                }
                break;
        }
    }

    /**
     * KitKat and later read LOCATION_MODE, where 0 means off. A missing setting counts as off. Older
     * versions count location as on when any provider is allowed.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.LOCATION_MODE) != 0;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return !TextUtils.isEmpty(Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
    }

    /**
     * Attaches an empty LineData so addEntry can always fetch the chart data. Dragging is on, but
     * scaling and pinch zoom are off. The left axis takes the wind colour and the right axis the
     * temperature colour.
     */
    private void createChart() {
        //设置样式
        //设置网格背景颜色
        chart.setDrawBorders(true);
        chart.setDescription("");
        chart.setNoDataText(" ");
        chart.setNoDataTextDescription("");
        // 背景灰色
        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(Color.GRAY);
        // 触摸
        chart.setTouchEnabled(true);
        // 拖拽缩放
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        LineData data = new LineData();
        chart.setData(data);

        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextColor(Color.WHITE);
        chart.animateX(2500);
        XAxis xl = chart.getXAxis();
        xl.setTextSize(11f);
        xl.setTextColor(Color.WHITE);
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(false);
        YAxis leftAxis = chart.getAxisLeft();

        leftAxis.setTextColor(getResources().getColor(R.color.wind_progress_value));
        leftAxis.setDrawGridLines(true);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextColor(getResources().getColor(R.color.tem_progress_value));
        rightAxis.setDrawGridLines(false);
    }

    /**
     * Only wind is plotted, on data set 0. Each point's x index is the set's entry count before
     * the add, so points run 0, 1, 2 and so on. The view shows at most 8 x values and moves to
     * entry count minus 9, so after 20 points the left edge is at 11.
     */
    private void addEntry(float wind, float tem) {
        LineData data = chart.getData();
        LineDataSet set = data.getDataSetByIndex(0);
        /**
         * 风速数据集不存在时先创建
         */
        if (set != null) {
            Log.e(TAG, "addEntry: 11111111111");
            data.addXValue("" + (data.getXValCount() + 1));
            data.addEntry(new Entry(wind, set.getEntryCount()), 0);
            chart.notifyDataSetChanged();
            chart.setVisibleXRangeMaximum(8);
            chart.moveViewToX(set.getEntryCount() - 9);
        } else {
            Log.e(TAG, "addEntry: " + line_tem_unit);
            // create a dataset and give it a type
            set = createLineDataSet(YAxis.AxisDependency.LEFT, line_wind_unit, mContext.getResources().getColor(R.color.wind_progress_value), mContext.getResources().getColor(R.color.wind_progress_value));
            final DecimalFormat mFormat = new DecimalFormat("0.00");
            set.setValueFormatter(new ValueFormatter() {

                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return mFormat.format(value);
                }
            });
            data.addDataSet(set);

            data.addXValue("" + (data.getXValCount() + 1));
            chart.notifyDataSetChanged();
            chart.setVisibleXRangeMaximum(8);
            chart.moveViewToX(set.getEntryCount() - 9);
            data.addXValue("" + (data.getXValCount() + 1));
            data.addEntry(new Entry(wind, set.getEntryCount()), 0);
            chart.notifyDataSetChanged();
            chart.setVisibleXRangeMaximum(8);
            chart.moveViewToX(set.getEntryCount() - 9);

        }
    }

    /**
     * Builds an empty, unfilled line set bound to the given axis, with the line and value text in
     * one colour and the dots in circleColor.
     */
    private LineDataSet createLineDataSet(YAxis.AxisDependency yAxisDependency, String windUnit, int color, int circleColor) {
        LineDataSet set = new LineDataSet(null, windUnit);
        set.setLineWidth(2.0f);
        set.setValueTextColor(color);
        set.setAxisDependency(yAxisDependency);
        set.setCircleSize(1.5f);
        set.setColor(color);
        set.setCircleColor(circleColor);
        set.setDrawFilled(false);
        return set;
    }


    @Override
    public void onSuccess() {
        isConnect = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.connectble));
                        customProgressDialog.dismiss();
                    }
                });
            }

        }).start();
    }

    @Override
    public void disconnect() {
        // The flags are cleared at once, while the timer cancel and UI changes are posted to the
        // UI thread.
        isConnect = false;
        isStart = false;
        // Drops the shared APIBuletooth instance.
        APIBuletooth.instance = null;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                backTime = 0;
                sendTime = 0;
                if (task != null) {
                    task.cancel();
                    task = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // The device list opens again so the user can reconnect.
                showConnectDialog();
                mBinding.homeTextStartorstop.setText(R.string.home_text_start);
                ToastUtils.showToast(mContext, getResources().getString(R.string.disconnectble));
                Log.e(TAG, "disconnect: ");

            }
        });
    }

    int send = 1, back = 1;

    @Override
    public void backCharateristic(BluetoothGattCharacteristic value) {
        final byte[] data = value.getValue();
        Log.e(TAG, "backCharateristic:write回应数据" + data.length + data[0]);
        back++;
        if (data != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //获取实时风速数据
                    if (backType == 1 && data.length == 17 && data[0] == -1) {
                        // While UnitActivity is syncing units, the frame supplies only unit codes
                        // (area byte 13, wind byte 6, temperature byte 10) and is not shown. The
                        // record interval is queried next.
                        if (UnitActivity.isSetting) {
                            resetUnit(data[13], data[6], data[10]);
                            APIBuletooth.getInstance(mContext).writeData(APIData.getQuery_record_time());
                            return;
                        }

                        // Feeds the watchdog in the polling task.
                        backTime = System.currentTimeMillis();
                        // Wind is an unsigned big-endian count of hundredths: bytes 0x01, 0xF4
                        // give 500, so 5.00. Temperature and humidity keep the high byte signed:
                        // 0xFF, 0x38 give -200, so -20.0.
                        int windRaw = (data[4] & 0xff) << 8 | (data[5] & 0xff);
                        float wind = (float) (windRaw * 0.01);
                        int temRaw = (data[7] << 8 | (data[8] & 0xff));
                        float tem = (float) (temRaw * 0.1);
                        // The level bar uses the decoded wind before any unit conversion.
                        setBft(wind);
                        int humidityRaw = (data[11] << 8 | (data[12] & 0xff));
                        float humidity = (float) (humidityRaw * 0.1);
                        Log.e(TAG, "run: " + data[6] + data[10] + data[13]);
                        // Unit codes outside wind 0–4, temperature 0–1 and air 0–1 skip display
                        // and saving. The watchdog stamp and level bar have already been updated
                        // by then.
                        if (data[6] < 5 && data[10] < 2 && data[13] < 2) {
                            setUnitAndValue(data[6], data[10], data[13], wind, tem, humidity, data[9]);
                        }

                        // Byte 15 equal to 1 raises the wind-chill toast.
                        if (data[15] == 1) {
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.main_windchill));
                        }
                    } else {
                        if (backType == 2) {
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.all));
                        } else if (backType == 3) {
                            // Bytes are kept in arrival order across replies. stringBuffer gets a
                            // newline after each 19 bytes for the log.
                            for (int i = 0; i < data.length; i++) {
                                receivedBytes.add(data[i]);
                                stringBuffer.append("|" + (data[i] & 0xff));
                                receivedCount++;
                                if (receivedCount % 19 == 0 && receivedCount > 18) {
                                    stringBuffer.append("\n");

                                }
                            }
                            // Progress is a whole percentage. With data_number 10 the total is 190
                            // bytes, so 95 received shows 50%.
                            UnitActivity.customProgressDialog.setMessage((receivedCount * 100) / (data_number * 19) + "%...");
                            // Decoding starts only when the count is reached exactly. It runs on a
                            // new thread, and message 291 hands the dialog changes back to the
                            // handler.
                            if (receivedCount == data_number * 19) {
                                Log.e(TAG, "run:====== " + stringBuffer.toString());
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        auto_data_record(data_number);
                                        handler.sendEmptyMessage(291);
                                    }
                                }).start();
                            }
                        } else if (backType == 4) {
                            // Byte 3 equal to 2 shows the same message as backType 2; any other
                            // value shows the start-recording message.
                            if (data[3] == 2) {
                                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.all));
                            } else {
                                ToastUtils.showToast(mContext, getResources().getString(R.string.start_to_recoord));
                            }
                        } else if (backType == 5) {
                            ToastUtils.showToast(mContext, getResources().getString(R.string.overtorecord));
                        } else if (backType == 6) {//数据记录清除相关

                            ToastUtils.showToast(mContext, getResources().getString(R.string.clear_to_clear));
                        } else if (backType == 7) {
                            // The count reply resets all download state before the bytes are
                            // requested, so it must come first. Byte 4 is read unsigned, giving
                            // 0–255 records.
                            receivedCount = 0;

                            receivedBytes.clear();
                            SaveDialog.StorageDatas.clear();
                            stringBuffer = new StringBuffer();
                            data_number = (short) (data[4] & 0xff);
                            if (data_number != 0) {
                                APIBuletooth.getInstance(mContext).writeData(APIData.getRead_record_data());
                                UnitActivity.customProgressDialog.show();
                            } else {
                                ToastUtils.showToast(mContext, "0");
                            }
                        } else if (backType == 8) {//读取记录间隔
                            // Replies of 10 bytes or fewer are ignored.
                            if (data.length > 10) {
                                // Bytes 4–7 are four decimal digits: 0, 0, 3, 0 give 30, stored as
                                // a string. The bytes are signed, so a byte of 0x80 or more makes
                                // its term negative. A negative total queries the interval again;
                                // otherwise the area is queried next.
                                int time = data[4] * 1000 + data[5] * 100 + data[6] * 10 + data[7];
                                Log.e(TAG, "run:66666666666时间 " + time);
                                editor.putString("interval_num", time + "");
                                editor.commit();
                                if (time < 0) {
                                    APIBuletooth.getInstance(mContext).writeData(APIData.getQuery_record_time());
                                } else {
                                    APIBuletooth.getInstance(mContext).writeData(APIData.getQuery_area());
                                }
                            }
                        } else if (backType == 9) {//获取风量数据进行存储
                            float area = 0;
                            // Bytes 4–7 are decimal digits, and byte 8 is the number of decimal
                            // places. Digits 1,2,5,0 with byte 8 = 2 give 12.50. Codes up to 4
                            // give that many places. Any other code leaves area at 0.
                            switch (data[8]) {
                                case 0:
                                    area = data[4] * 1000 + data[5] * 100 + data[6] * 10 + data[7];
                                    break;
                                case 1:
                                    area = (float) (0.1 * (data[4] * 1000 + data[5] * 100 + data[6] * 10 + data[7]));
                                    break;
                                case 2:
                                    area = (float) (0.01 * (data[4] * 1000 + data[5] * 100 + data[6] * 10 + data[7]));
                                    break;
                                case 3:
                                    area = (float) (0.001 * (data[4] * 1000 + data[5] * 100 + data[6] * 10 + data[7]));
                                    break;
                                case 4:
                                    area = (float) (0.0001 * (data[4] * 1000 + data[5] * 100 + data[6] * 10 + data[7]));
                                    break;
                            }
                            // For either CMM or CFM the area is stored unchanged, with no unit
                            // conversion. The "com.auto.set" broadcast follows every area reply.
                            switch (air_volume_unit) {
                                case "CMM":
                                    air_value = area;
                                    editor.putFloat("area_num", air_value);
                                    break;
                                case "CFM":
                                    air_value = area;
                                    editor.putFloat("area_num", air_value);
                                    break;
                            }

                            editor.commit();
                            Log.e(TAG, "run: 风量面积" + area);
                            Intent intent = new Intent("com.auto.set");
                            mContext.sendBroadcast(intent);
                        } else if (backType == 82) {
                            // After a successful setting, the current live units are sent back to
                            // the device through doubleSetUnit, which moves backType to 100.
                            ToastUtils.showToast(mContext, getResources().getString(R.string.success));
                            Intent intent = new Intent("com.auto.set");
                            mContext.sendBroadcast(intent);
                            doubleSetUnit(wind_unit, tem_unit, air_volume_unit);
                        } else if (backType == 88) {
                            Intent intent = new Intent("com.auto.set");
                            // Ordered, so LCSDialog's receiver (priority 5) commits the staged
                            // interval before UnitActivity's (priority 4) shows it.
                            mContext.sendOrderedBroadcast(intent, null);
                            ToastUtils.showToast(mContext, getResources().getString(R.string.success));
                        } else if (backType == 89) {
                            ToastUtils.showToast(mContext, getResources().getString(R.string.success));
                            // Success queries the area again. Its reply is read by whichever
                            // branch backType then selects.
                            APIBuletooth.getInstance(mContext).writeData(APIData.getQuery_area());
                        }
                    }
                }
            });
        }
    }

    public int number = 0;

    /**
     * 显示连接dialog
     */
    public void showConnectDialog() {
        // A new list is built on each call. Picking a device shows a connecting dialog that a
        // touch outside cannot close, asks the presenter to connect by MAC address and closes the
        // list. onSuccess later closes the connecting dialog.
        dialog = new CustomDialog(mContext);
        dialog.add();
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                customProgressDialog = CustomProgressDialog.createDialog(mContext);
                customProgressDialog.setMessage(getResources().getString(R.string.connnecting));
                customProgressDialog.setCanceledOnTouchOutside(false);
                customProgressDialog.show();
                BluetoothDevice device = dialog.getList().get(position);
                String address = device.getAddress();
                mPresenter.conByMac(mContext, address);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shared by the reset button and the discard choice after a unit change. It clears the chart,
     * the row list, the dial and the unsaved live samples in SaveDialog.RelDatas.
     */
    public void clearChartData() {
        chart.getLineData().clearValues();
        chart.invalidate();
        addEntry(0.0f, 0.0f);
        chart.getLineData().clearValues();
        chart.invalidate();
        array.clear();
        mBinding.dialProgressBar.reset();
        SaveDialog.RelDatas.clear();
    }

    /**
     * Chart series labels that include the unit, rebuilt from the unit codes in setUnitAndValue.
     */
    public String line_tem_unit;
    public String line_wind_unit;
    /**
     * Unit codes of the last live frame. All start at 0 (m/s, ℃, CMM), so a first frame in other
     * units takes the unit-change path.
     */
    public int tem_unit_state = 0;
    public int wind_unit_state = 0;
    public int air_unit_state = 0;
    /**
     * Bytes received in the current download; reset by the count reply.
     */
    private int receivedCount;

    public int autoSend = 0;

    /**
     * Called with wind speed in m/s, the humidity from bytes 11–12 and the byte 9 sign flag.
     */
    public void setUnitAndValue(int wind_unit_state, int tem_unit_state, int air_unit_state, float windSpeed, float tem, float humidity, int signFlag) {
        // A frame whose unit codes differ from the last ones is neither plotted nor stored; it
        // only switches units. If rows exist, polling stops and the user chooses whether to save
        // them or discard them.
        if (this.tem_unit_state != tem_unit_state || this.wind_unit_state != wind_unit_state || this.air_unit_state != air_unit_state) {
            if (array.size() > 0) {
                if (task != null) {
                    task.cancel();
                    task = null;

                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    isStart = false;
                    mBinding.homeTextStartorstop.setText(R.string.home_text_start);
                    if (task != null) {
                        task = null;
                    }
                }
                // The save dialog is built before the unit fields change below, so it labels the
                // old rows with their old units. Neither this dialog nor the question can be
                // cancelled with back.
                final SaveDialog saveDialog = new SaveDialog(mContext, wind_unit, tem_unit, air_volume_unit, "real");
                saveDialog.setCancelable(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mContext.getResources().getString(R.string.data_title));
                builder.setCancelable(false);
                builder.setMessage(mContext.getResources().getString(R.string.clear_data));
                builder.setPositiveButton(mContext.getResources().getString(R.string.data_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isCleatData = true;
                        saveDialog.show();
                    }
                });
                builder.setNegativeButton(mContext.getResources().getString(R.string.data_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Discard clears the chart, the rows and the unsaved samples.
                        clearChartData();
                        array.clear();
                    }

                });
                builder.show();

            }
            // Codes outside these cases leave the previous unit string.
            switch (air_unit_state) {
                case 0:
                    air_volume_unit = "CMM";
                    break;
                case 1:
                    air_volume_unit = "CFM";
                    break;
            }
            switch (wind_unit_state) {
                case 0:
                    line_wind_unit = getResources().getString(R.string.windunit) + "（m/s）";
                    wind_unit = "m/s";
                    break;
                case 1:
                    line_wind_unit = getResources().getString(R.string.windunit) + "（km/h）";
                    wind_unit = "km/h";
                    break;
                case 2:
                    line_wind_unit = getResources().getString(R.string.windunit) + "（ft/min）";
                    wind_unit = "ft/min";
                    break;
                case 3:
                    line_wind_unit = getResources().getString(R.string.windunit) + "（knots）";
                    wind_unit = "knots";
                    break;
                case 4:
                    line_wind_unit = mContext.getResources().getString(R.string.windunit) + "(mph）";
                    wind_unit = "mph";
                    break;
            }
            switch (tem_unit_state) {
                case 0:
                    line_tem_unit = mContext.getResources().getString(R.string.temunit) + "（℃）";
                    tem_unit = "℃";
                    break;
                case 1:
                    line_tem_unit = getResources().getString(R.string.temunit) + "(℉）";
                    tem_unit = "℉";
                    break;
            }
            this.air_unit_state = air_unit_state;
            this.wind_unit_state = wind_unit_state;
            this.tem_unit_state = tem_unit_state;
            // The air-volume gauge is zeroed and both gauges are relabelled; the sample itself is
            // dropped.
            mBinding.airVolume.setProgress(0);
            mBinding.dialProgressBar.setUnits(wind_unit, tem_unit);
            mBinding.airVolume.setUnit(air_volume_unit);
        } else {
            float windPerMinute;
            float airVolume;
            float windValue;
            // Air volume uses the wind in m/s, before conversion, times the stored area. CMM is
            // m/s × 60 × area, so 2.00 m/s with area 0.5 gives 60. CFM uses ft/min: 2.00 m/s ×
            // 600000 / 3048 ≈ 393.7, times the area. Other codes give 0.
            switch (air_unit_state) {
                case 0:
                    air_volume_unit = "CMM";
                    windPerMinute = 60 * windSpeed;
                    float area = sp.getFloat("area_num", 1f);
                    airVolume = windPerMinute * area;
                    break;
                case 1:
                    air_volume_unit = "CFM";
                    float windFeetPerMinute = (float) ((windSpeed * 600000.0) / 3048);
                    float areas = sp.getFloat("area_num", 1f);
                    airVolume = windFeetPerMinute * areas;
                    break;
                default:
                    airVolume = 0;
                    break;
            }
            // Wind is converted for display. km/h multiplies by 3.6 (5.00 → 18.0), knots by
            // 3600/1852 (5.00 → 9.72) and mph by 360000/160934 (5.00 → 11.18). ft/min raises the
            // dial maximum to 1000; the other listed units use 100.
            switch (wind_unit_state) {
                case 0:
                    line_wind_unit = getResources().getString(R.string.windunit) + "（m/s）";
                    wind_unit = "m/s";
                    windValue = windSpeed;
                    mBinding.dialProgressBar.setMaxValue(100f);
                    break;
                case 1:
                    line_wind_unit = getResources().getString(R.string.windunit) + "（km/h）";
                    wind_unit = "km/h";
                    windValue = (float) (windSpeed * 36.0 / 10);
                    mBinding.dialProgressBar.setMaxValue(100f);


                    break;
                case 2:
                    line_wind_unit = getResources().getString(R.string.windunit) + "（ft/min）";
                    wind_unit = "ft/min";
                    windValue = (float) ((windSpeed * 600000.0) / 3048);
                    mBinding.dialProgressBar.setMaxValue(1000f);

                    break;
                case 3:
                    line_wind_unit = getResources().getString(R.string.windunit) + "（knots）";
                    wind_unit = "knots";
                    windValue = (float) ((windSpeed * 3600.0) / 1852);
                    mBinding.dialProgressBar.setMaxValue(100f);
                    break;
                case 4:
                    line_wind_unit = mContext.getResources().getString(R.string.windunit) + "(mph）";
                    wind_unit = "mph";
                    windValue = (float) ((windSpeed * 360000.0) / 160934);
                    mBinding.dialProgressBar.setMaxValue(100f);

                    break;
                default:
                    windValue = windSpeed;
                    break;
            }
            switch (tem_unit_state) {
                case 0:
                    line_tem_unit = mContext.getResources().getString(R.string.temunit) + "（℃）";
                    tem_unit = "℃";
                    break;
                case 1:
                    line_tem_unit = getResources().getString(R.string.temunit) + "(℉）";
                    tem_unit = "℉";
                    break;
            }
            // Sign flag 1 negates the temperature.
            if (signFlag == 1) {
                tem = -1 * tem;
            }
            addEntry(windValue, tem);
            mBinding.dialProgressBar.setData(windValue, tem, humidity);
            mBinding.dialProgressBar.invalidate();

            mBinding.airVolume.setProgress(airVolume);
            // Each displayed sample is kept for saving, so RelDatas is never empty after the add
            // and a row is always made. The row is also passed to backToData on a new
            // SettingFragment.
            SaveDialog.RelDatas.add(new AnemoData(windValue, tem, humidity, airVolume, wind_unit, tem_unit, air_volume_unit));
            if (SaveDialog.RelDatas.size() > 0) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("number", (array.size() + 1) + "");
                map.put("wind", String.format("%.2f", windValue) + wind_unit);
                map.put("tem", String.format("%.1f", tem) + tem_unit);
                map.put("humidity", String.format("%.1f", humidity) + "%");
                map.put("airvolume", String.format("%.3f", airVolume) + air_volume_unit);
                array.add(map);
                new SettingFragment().backToData(map);
            }
        }
    }

    /**
     * Runs on a background thread once all bytes are in. It walks datanumber slots of 19 bytes in
     * receivedBytes and decodes the wind, temperature, humidity, raw air value and unit codes of
     * each. Each record then goes to auto_data, which appends it to SaveDialog.StorageDatas.
     */
    public void auto_data_record(int datanumber) {
        // SaveDialog.StorageDatas, which auto_data fills, was emptied when the count reply
        // arrived.
        SaveActivity.StorageDatas.clear();
        file_type = "auto";
        float wind, humidity, tem;
        int windRaw, temRaw, humidityRaw;
        // The completeness check is repeated here, using data_number.
        if (receivedCount == data_number * 19) {
            for (int i = 0; i < datanumber; i++) {
                // When a slot does not start with 0xFF, the last 0xFF found in it is taken as the
                // header and the slot is rotated to start there. A header at offset 5 gives bytes
                // 5–18, then 0–4. With no 0xFF, the slot is used as is.
                if ((receivedBytes.get(i * 19) & 0xff) != 255) {
                    // 记录头0xff不在起始位置时，从记录头处重新排列这一条记录
                    int p = i * 19;
                    List<Byte> recordBytes = new ArrayList<>();
                    for (int k = i * 19; k < i * 19 + 19; k++) {
                        if ((receivedBytes.get(k) & 0xff) == 255) {
                            p = k;
                        }
                    }
                    for (int u = p; u < i * 19 + 19; u++) {
                        recordBytes.add(receivedBytes.get(u));
                    }
                    for (int u = i * 19; u < p; u++) {
                        recordBytes.add(receivedBytes.get(u));
                    }
                    // Stored record layout: 4–5 wind (unsigned, hundredths), 6 wind unit, 7–8
                    // temperature (signed high byte, tenths), 9 sign flag, 10 temperature unit,
                    // 11–12 humidity (tenths), 13–14 air value (signed high byte), 15 its decimal places, 16
                    // air unit.
                    windRaw = (recordBytes.get(4) & 0xff) << 8 | (recordBytes.get(5) & 0xff);
                    temRaw = recordBytes.get(7) << 8 | (recordBytes.get(8) & 0xff);
                    Log.e(TAG, "auto_data_record: ====" + recordBytes.get(7) + recordBytes.get(8) + i);
                    int signFlag = recordBytes.get(9);
                    humidityRaw = recordBytes.get(11) << 8 | (recordBytes.get(12) & 0xff);
                    int airRaw = recordBytes.get(13) << 8 | (recordBytes.get(14) & 0xff);
                    int airDecimals = recordBytes.get(15);
                    int windUnitCode = recordBytes.get(6);
                    int temUnitCode = recordBytes.get(10);
                    int airUnitCode = recordBytes.get(16);
                    wind = (float) (0.01 * windRaw);
                    tem = (float) (0.1 * temRaw);
                    humidity = (float) (0.1 * humidityRaw);
                    // Argument order matches auto_data: units, decimal places, wind, temperature,
                    // air value, then humidity and the sign flag.
                    auto_data(windUnitCode, temUnitCode, airUnitCode, airDecimals, wind, tem, airRaw, humidity, signFlag);
                } else {
                    // The slot already starts with the header, so fields are read directly from
                    // the buffer at the same offsets.
                    windRaw = (receivedBytes.get(i * 19 + 4) & 0xff) << 8 | (receivedBytes.get(i * 19 + 5) & 0xff);
                    temRaw = receivedBytes.get(i * 19 + 7) << 8 | (receivedBytes.get(i * 19 + 8) & 0xff);
                    int signFlag = receivedBytes.get(i * 19 + 9);
                    humidityRaw = receivedBytes.get(i * 19 + 11) << 8 | (receivedBytes.get(i * 19 + 12) & 0xff);
                    int airRaw = receivedBytes.get(i * 19 + 13) << 8 | (receivedBytes.get(i * 19 + 14) & 0xff);
                    int airDecimals = receivedBytes.get(i * 19 + 15);
                    int windUnitCode = receivedBytes.get(i * 19 + 6);
                    int temUnitCode = receivedBytes.get(i * 19 + 10);
                    int airUnitCode = receivedBytes.get(i * 19 + 16);
                    wind = (float) (0.01 * windRaw);
                    tem = (float) (0.1 * temRaw);
                    humidity = (float) (0.1 * humidityRaw);
                    auto_data(windUnitCode, temUnitCode, airUnitCode, airDecimals, wind, tem, airRaw, humidity, signFlag);
                }
            }
        }

        // Log-only dump of all received bytes.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < receivedBytes.size(); i++) {
            sb.append("|" + (receivedBytes.get(i) & 0xff));

            if (i % 19 == 0 && i > 18) {
                sb.append("\n");
            }
        }
        Log.e(TAG, "auto_data_record:jieguo =======" + sb.toString());
    }

    /**
     * Turns one decoded record into an AnemoData. The airVolume argument arrives as the raw air
     * value and leaves as a volume: it is scaled by airDecimals, then CMM gives 60 × wind × value
     * and CFM gives wind in ft/min × value. For example, 0.5 with wind 2.00 in CMM gives 60. Wind
     * keeps its decoded value and is only labelled with its unit code.
     */
    public void auto_data(int wind_unit_state, int tem_unit_state,
                          int air_unit_state, int airDecimals, float wind, float tem, float airVolume, float humidity, int signFlag) {
        // airDecimals is the air value's decimal places. 1234 with airDecimals = 2 gives 12.34. Any
        // value outside 1–4 leaves it unscaled.
        switch (airDecimals) {
            case 1:
                airVolume = (float) (0.1 * airVolume);
                break;
            case 2:
                airVolume = (float) (0.01 * airVolume);
                break;
            case 3:
                airVolume = (float) (0.001 * airVolume);
                break;
            case 4:
                airVolume = (float) (0.0001 * airVolume);
                break;
        }
        // An air unit code other than 0 or 1 leaves the scaled value and the previous unit label.
        switch (air_unit_state) {
            case 0:
                auto_air_volume_unit = "CMM";
                airVolume = 60 * wind * airVolume;
                Log.e(TAG, "auto_data:77777777777777777= " + airVolume + "wind" + wind);
                break;
            case 1:
                auto_air_volume_unit = "CFM";
                float windFeetPerMinute = (float) ((wind * 600000.0) / 3048);
                airVolume = windFeetPerMinute * airVolume;
                Log.e(TAG, "auto_data:77777777777777777= " + airVolume);
                break;
        }
        // Out-of-range codes keep the label from the previous record, because the auto_* fields
        // are static.
        switch (wind_unit_state) {
            case 0:
                auto_wind_unit = "m/s";
                break;
            case 1:
                auto_wind_unit = "km/h";
                break;
            case 2:
                auto_wind_unit = "ft/min";
                break;
            case 3:
                auto_wind_unit = "knots";
                break;
            case 4:
                auto_wind_unit = "mph";
                break;
        }
        switch (tem_unit_state) {
            case 0:
                auto_tem_unit = "℃";
                break;
            case 1:
                auto_tem_unit = "℉";
                break;
        }
        if (signFlag == 1) {
            tem = -1 * tem;
        }
        // Same field order as real-time rows: wind, temperature, humidity, air volume.
        SaveDialog.StorageDatas.add(new AnemoData(wind, tem, humidity, airVolume, auto_wind_unit, auto_tem_unit, auto_air_volume_unit));
    }

    /**
     * Maps device unit codes to the live unit strings, as for a live frame. Codes outside the
     * cases leave the current string.
     */
    public void resetUnit(byte areaunit, byte windunit, byte temunit) {
        switch (areaunit) {
            case 0:
                air_volume_unit = "CMM";
                break;
            case 1:
                air_volume_unit = "CFM";
                break;
        }
        //0（m/s），1（km/h），2（ft/min），3（knots），4（mph）
        switch (windunit) {
            case 0:
                wind_unit = "m/s";
                break;
            case 1:
                wind_unit = "km/h";
                break;
            case 2:
                wind_unit = "ft/min";
                break;
            case 3:
                wind_unit = "knots";
                break;
            case 4:
                wind_unit = "mph";
                break;
        }
        switch (temunit) {
            case 0:
                tem_unit = "℃";
                break;
            case 1:
                tem_unit = "℉";
                break;
        }
    }
    /**
     * 发送单位
     */

    public void doubleSetUnit(String windunit, String temunit, String areaunit) {
        // Inverse of resetUnit: it turns unit strings back into codes, and unrecognised strings
        // are sent as 0. After the write, backType 100 makes later replies fall through every
        // branch until another command changes it.
        int wind = 0, tem = 0, area = 0;
        switch (windunit) {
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
        switch (temunit) {
            case "℃":
                tem = 0;
                break;
            case "℉":
                tem = 1;
                break;
        }
        switch (areaunit) {
            case "CMM":
                area = 0;
                break;
            case "CFM":
                area = 1;
                break;
        }
        APIBuletooth.getInstance(mContext).writeData(APIData.getSet_unit(wind, tem, area));
        backType = 100;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Redraws the dial and chart from their current data when the screen returns.
        mBinding.dialProgressBar.invalidate();
        chart.invalidate();
    }

    /**
     * Works in tenths of m/s so the thresholds are whole numbers. Each later test overrides the
     * earlier ones, so the highest threshold reached wins. For example, 5.00 m/s is 50, at least
     * 34 but under 55, so level 3. Below 0.3 m/s the level stays 0.
     */
    private void setBft(float mWindSpeed) {
        float tWind = mWindSpeed * 10;
        mBinding.rpMainBft.setProgress(0);
        if (tWind >= 3) mBinding.rpMainBft.setProgress(1);
        if (tWind >= 16) mBinding.rpMainBft.setProgress(2);
        if (tWind >= 34) mBinding.rpMainBft.setProgress(3);
        if (tWind >= 55) mBinding.rpMainBft.setProgress(4);
        if (tWind >= 80) mBinding.rpMainBft.setProgress(5);
        if (tWind >= 108) mBinding.rpMainBft.setProgress(6);
        if (tWind >= 139) mBinding.rpMainBft.setProgress(7);
        if (tWind >= 172) mBinding.rpMainBft.setProgress(8);
        if (tWind >= 208) mBinding.rpMainBft.setProgress(9);
        if (tWind >= 245) mBinding.rpMainBft.setProgress(10);
        if (tWind >= 285) mBinding.rpMainBft.setProgress(11);
        if (tWind >= 327) mBinding.rpMainBft.setProgress(12);
    }
}
