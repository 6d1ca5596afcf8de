package sport.com.example.android.anemometer.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import sport.com.example.android.anemometer.R;

/**
 * Function : 加载中dialog，转圈的进度条加一行提示文字
 */
public class CustomProgressDialog extends Dialog {

    private TextView messageView;

    private CustomProgressDialog(Context context) {
        super(context);
    }

    /**
     * Builds the dialog with its layout set, so setMessage works before show().
     */
    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.messageView = dialog.findViewById(R.id.progress_dialog_message);
        return dialog;
    }

    /**
     * Replaces the text beside the spinner.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }
}
