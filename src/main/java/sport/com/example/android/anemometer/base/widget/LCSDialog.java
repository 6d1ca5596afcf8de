/*
 * Dialog for editing the automatic recording interval on the meter over Bluetooth. The constructor
 * pre-fills the field with the given time string. Pressing yes validates the number, writes the
 * set-interval command and stages it in SharedPreferences without saving. The staged value is
 * committed, and the dialog closed, only when a "com.auto.set" broadcast arrives while the dialog
 * is started, because the receiver is registered in onStart and removed in onStop.
 */
package sport.com.example.android.anemometer.base.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.bluetoothapi.APIBuletooth;
import sport.com.example.android.anemometer.base.bluetoothapi.APIData;
import sport.com.example.android.anemometer.base.utils.ToastUtils;

/**
 * Function : 修改自动记录间隔dialog
 */
public class LCSDialog extends Dialog implements View.OnClickListener {

    public TextView yes;
    public TextView no;
    public TextView auto_time;
    /**
     * Static, so setTime and other classes reach the field of whichever dialog was created last.
     */
    public static EditText auto_time_value;
    private Context context;
    public static CustomProgressDialog customProgressDialog;
    public String time;

    public static SaveDialog saveDialog;
    public SharedPreferences sp;
    public SharedPreferences.Editor editor;

    public LCSDialog(Context context, String time) {
        super(context);
        this.context = context;
        this.time = time;
        setContentView(R.layout.dialog_fragment_save);
        auto_time_value = findViewById(R.id.auto_time_value);
        auto_time = findViewById(R.id.auto_time);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        // The interval is kept in the "AnemoMeter" preferences under the key interval_num.
        sp = context.getSharedPreferences("AnemoMeter", Context.MODE_PRIVATE);
        editor = sp.edit();
        auto_time_value.setText(time);
        // The cursor goes after the pre-filled text; time must not be null.
        auto_time_value.setSelection(time.length());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.auto_time:
                APIBuletooth.getInstance(context).writeData(APIData.getQuery_record_time());
                break;
            case R.id.yes:
                try {
                    // The accepted range is 1 to 9998, so "0" and "9999" both get the
                    // invalid-value toast.
                    if (Integer.parseInt(auto_time_value.getText().toString().trim()) > 0 && Integer.parseInt(auto_time_value.getText().toString().trim()) < 9999) {
                        APIBuletooth.getInstance(context).writeData(APIData.getSet_record_time(Integer.parseInt(auto_time_value.getText().toString().trim())));
                        // Put only; the commit waits for the confirmation broadcast.
                        editor.putString("interval_num", auto_time_value.getText().toString());
                    } else {
                        ToastUtils.showToast(context,context.getResources().getString(R.string.vaild_value));
                    }
                } catch (NumberFormatException e) {
                    // 输入为空或不是数字
                    ToastUtils.showToast(context,context.getResources().getString(R.string.vaild_value));
                }
                break;
            case R.id.no:
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("com.auto.set");
        // Priority 5 places this receiver among other receivers of ordered "com.auto.set"
        // broadcasts.
        filter.setPriority(5);
        context.registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        context.unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // commit writes synchronously; if yes was never pressed, the editor has nothing
            // pending.
            editor.commit();
            LCSDialog.this.dismiss();
        }
    };

    public void setTime(int time) {
        // A space follows the number, and the cursor lands after the digits, before that space.
        auto_time_value.setText(time + " ");
        auto_time_value.setSelection(String.valueOf(time).length());   //定位光标到指定位置
    }


}
