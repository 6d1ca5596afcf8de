package sport.com.example.android.anemometer;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import sport.com.example.android.anemometer.base.bluetoothapi.APIBuletooth;
import sport.com.example.android.anemometer.base.modlue.MainActivity;
import sport.com.example.android.anemometer.base.modlue.UnitActivity;
import sport.com.example.android.anemometer.base.modlue.data.DataFragment;
import sport.com.example.android.anemometer.base.modlue.home.HomeFragment;
import sport.com.example.android.anemometer.base.widget.CustomDialog;
import sport.com.example.android.anemometer.base.widget.SaveDialog;
import standin.Anemometer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the app from its launcher activity, as a user on a new install, and drives
 * it against the meter stand-in. The app keeps its state in static fields, which Robolectric does
 * not reset between tests, so start() puts them back as a fresh process has them.
 */
final class App {
    static final String MAC = "00:11:22:33:44:55";
    static ActivityController<MainActivity> controller;

    private App() {
    }

    static MainActivity start() {
        HomeFragment.isConnect = false;
        HomeFragment.isStart = false;
        HomeFragment.isCleatData = false;
        HomeFragment.array.clear();
        HomeFragment.backType = 0;
        HomeFragment.wind_unit = "m/s";
        HomeFragment.tem_unit = "℃";
        HomeFragment.auto_wind_unit = "m/s";
        HomeFragment.auto_tem_unit = "℃";
        HomeFragment.auto_air_volume_unit = "CMM";
        if (HomeFragment.timer != null) {
            HomeFragment.timer.cancel();
        }
        HomeFragment.timer = null;
        HomeFragment.task = null;
        SaveDialog.RelDatas.clear();
        SaveDialog.StorageDatas.clear();
        DataFragment.isShow = false;
        UnitActivity.isSetting = false;
        APIBuletooth.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Runs the main looper, and lets the app's own threads and timers post to it, until the condition holds. */
    static void settle(BooleanSupplier condition) {
        long end = System.nanoTime() + 5_000_000_000L;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.nanoTime() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets seconds pass on the main looper's clock. */
    static void idle(int seconds) {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(seconds));
    }

    static void click(FragmentActivity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Start on Home while not connected, pick the meter from the list, and wait for the link. */
    static Anemometer connect(MainActivity activity) {
        Anemometer meter = new Anemometer(MAC, "Anemometer");
        meter.advertise();
        click(activity, R.id.home_text_startorstop);
        CustomDialog list = (CustomDialog) ShadowDialog.getLatestDialog();
        idle(1);
        ListView devices = list.getListView();
        shadowOf(devices).populateItems();
        shadowOf(devices).performItemClick(0);
        settle(() -> HomeFragment.isConnect && meter.isConnected());
        return meter;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
