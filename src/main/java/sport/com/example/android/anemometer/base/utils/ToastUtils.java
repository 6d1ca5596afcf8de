package sport.com.example.android.anemometer.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, shown from the main thread like every caller's.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
