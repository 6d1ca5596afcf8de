/*
 * Dialog that asks for the duct area used for the air volume, with the unit label matching the air
 * volume unit. Confirm sends the trimmed entry to the meter through APIData.getSet_area and
 * writeData, then closes. An empty or rejected entry shows the vaild_value toast and leaves the
 * dialog open, and cancel just closes it.
 */
package sport.com.example.android.anemometer.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.bluetoothapi.APIBuletooth;
import sport.com.example.android.anemometer.base.bluetoothapi.APIData;
import sport.com.example.android.anemometer.base.utils.ToastUtils;

/**
 * Function : 设置风管面积dialog（CMM用m²，CFM用ft²）
 */
public class AirVolumeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private EditText area_value;
    private TextView area_unit;
    private TextView yes;
    private TextView no;

    /**
     * airVolumeUnit is "CMM" or "CFM". Anything but "CFM" shows the area in m².
     */
    public AirVolumeDialog(Context context, String airVolumeUnit) {
        super(context);
        this.context = context;
        // The no-title feature has to be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_air_volume);
        area_value = findViewById(R.id.air_volume_area);
        area_unit = findViewById(R.id.air_volume_area_unit);
        yes = findViewById(R.id.air_volume_confirm);
        no = findViewById(R.id.air_volume_cancel);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        // The check is case-sensitive and null-safe: both null and "cfm" show m².
        area_unit.setText("CFM".equals(airVolumeUnit) ? R.string.widget_unit_square_foot : R.string.widget_unit_square_meter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.air_volume_confirm:
                String text = area_value.getText().toString().trim();
                try {
                    // getSet_area throws on anything but digits and one separator; empty sends nothing.
                    if (text.isEmpty()) {
                        throw new NumberFormatException();
                    }
                    APIBuletooth.getInstance(context).writeData(APIData.getSet_area(text));
                    // Reached only if getSet_area did not throw. writeData returns quietly when
                    // not connected, so the dialog closes in that case too.
                    dismiss();
                } catch (NumberFormatException e) {
                    // 输入为空或不是数字
                    ToastUtils.showToast(context, context.getResources().getString(R.string.vaild_value));
                }
                break;
            case R.id.air_volume_cancel:
                dismiss();
                break;
        }
    }
}
