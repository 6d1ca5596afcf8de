/*
 * Application subclass whose onCreate just calls the superclass version.
 */
package sport.com.example.android.anemometer.base;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

    }


}
