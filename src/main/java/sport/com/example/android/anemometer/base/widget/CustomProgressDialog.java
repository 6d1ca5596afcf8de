package sport.com.example.android.anemometer.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import sport.com.example.android.anemometer.R;

/**
 * Function : 加载中dialog，转圈的进度条加一行提示文字
 */
public class CustomProgressDialog extends Dialog {

    private TextView messageView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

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
        dialog.messageView = (TextView) dialog.findViewById(R.id.progress_dialog_message);
        return dialog;
    }

    /**
     * Replaces the text beside the spinner. A call from a worker thread is posted to the main
     * thread.
     */
    public void setMessage(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            messageView.setText(message);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    messageView.setText(message);
                }
            });
        }
    }
}
