/*
 * Starts MainActivity with its runtime permissions granted and checks what the first launch leaves
 * behind. That includes the default unit, interval and area preferences in the AnemoMeter file,
 * Home as the visible fragment, and the bottom bar switching between the Setting, Home and Data
 * fragments. A second test seeds preferences to show that they survive start-up and that a denied
 * permission result finishes the activity.
 */
package sport.com.example.android.anemometer;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import sport.com.example.android.anemometer.base.modlue.MainActivity;
import sport.com.example.android.anemometer.base.modlue.data.DataFragment;
import sport.com.example.android.anemometer.base.modlue.home.HomeFragment;
import sport.com.example.android.anemometer.base.modlue.setting.SettingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts on Home, writes its default preferences and switches tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        // The permissions are granted before the activity is created so start-up does not wait on
        // a request. setup() then runs create, start and resume, and idling the main looper lets
        // posted fragment transactions finish.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Returns the one visible fragment, or null, and fails if two are visible at once, which
     * catches a tab switch that leaves the old fragment showing.
     */
    static Fragment shown(FragmentActivity activity) {
        Fragment visible = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertEquals("one fragment shows at a time", null, visible);
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void firstStartWritesDefaultsAndTabsSwitchFragments() {
        MainActivity activity = start();
        SharedPreferences sp = activity.getSharedPreferences("AnemoMeter", 0);
        assertEquals("m/s", sp.getString("wind_unit", null));
        assertEquals("℃", sp.getString("tem_unit", null));
        assertEquals("CMM", sp.getString("area_unit", null));
        assertEquals("1", sp.getString("interval_num", null));
        assertEquals("m²", sp.getString("area_num_unit", null));
        assertEquals(1f, sp.getFloat("area_num_mm", 0f), 0f);
        assertTrue(shown(activity) instanceof HomeFragment);
        // air_volume_unit follows the stored area_unit.
        assertEquals("CMM", HomeFragment.air_volume_unit);

        BottomNavigationBar bar = activity.findViewById(R.id.bnb_main);
        // Tab positions are 0 Setting, 1 Home and 2 Data; each switch is idled so the transaction
        // is applied before the check.
        bar.selectTab(0);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof SettingFragment);
        bar.selectTab(2);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof DataFragment);
        bar.selectTab(1);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void storedPreferencesAreKeptAndADenialClosesTheApp() {
        // commit() writes synchronously, so the values exist before MainActivity reads them on
        // start.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("AnemoMeter", 0).edit()
                .putString("wind_unit", "knots").putString("area_unit", "CFM").commit();
        MainActivity activity = start();
        SharedPreferences sp = activity.getSharedPreferences("AnemoMeter", 0);
        assertEquals("knots", sp.getString("wind_unit", null));
        assertEquals("CFM", HomeFragment.air_volume_unit);

        // With request code 1, a granted result keeps the activity and a denied one finishes it.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
