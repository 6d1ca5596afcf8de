/*
 * Runs MainActivity end to end under Robolectric against an Anemometer object. It covers discovery
 * and connection through the device list, the location prompt, polling that turns replies into
 * rows, chart entries and saved readings, reset, loss of the link, and the double back press. The
 * tests share state through HomeFragment's static flags, timer and row list. They also use App's
 * helpers, which click views and run the looper until a condition holds.
 */
package sport.com.example.android.anemometer;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import sport.com.example.android.anemometer.base.bean.AnemoData;
import sport.com.example.android.anemometer.base.modlue.MainActivity;
import sport.com.example.android.anemometer.base.modlue.home.HomeFragment;
import sport.com.example.android.anemometer.base.widget.CustomDialog;
import sport.com.example.android.anemometer.base.widget.CustomProgressDialog;
import sport.com.example.android.anemometer.base.widget.SaveDialog;
import standin.Anemometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Connecting to the meter, live measurement, reset and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void connectsToTheMeterFromTheListAndReopensItWhenTheLinkDrops() {
        MainActivity activity = App.start();
        Anemometer meter = new Anemometer(App.MAC, "Anemometer");
        // Advertising starts before the click so the scan behind the device list can find the
        // meter; App.idle(1) then lets one result arrive.
        meter.advertise();
        App.click(activity, R.id.home_text_startorstop);
        CustomDialog list = (CustomDialog) App.latestDialog();
        assertTrue(list.isShowing());
        App.idle(1);
        assertEquals(1, list.getList().size());
        assertEquals(App.MAC, ((BluetoothDevice) list.getList().get(0)).getAddress());

        // Picking the device closes the list and shows CustomProgressDialog until the connect
        // toast appears, after which that dialog is hidden.
        shadowOf(list.getListView()).performItemClick(0);
        assertTrue(App.latestDialog() instanceof CustomProgressDialog);
        assertFalse(list.isShowing());
        App.settle(() -> activity.getString(R.string.connectble).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(HomeFragment.isConnect);
        assertFalse(App.latestDialog().isShowing());

        // Now that the link is open, the same button starts polling instead of opening the list.
        App.click(activity, R.id.home_text_startorstop);
        App.settle(() -> HomeFragment.array.size() > 0);
        // Dropping the link mid-poll resets isConnect, isStart and the timer, relabels the button
        // to start, and reopens the device list.
        meter.drop();
        App.settle(() -> App.latestDialog() instanceof CustomDialog && App.latestDialog().isShowing());
        assertFalse(HomeFragment.isConnect);
        assertFalse(HomeFragment.isStart);
        assertNull(HomeFragment.timer);
        assertEquals(activity.getString(R.string.home_text_start), text(activity, R.id.home_text_startorstop));
    }

    @Test
    public void lcsWhileNotConnectedOffersTheLocationSettingsWhenLocationIsOff() {
        MainActivity activity = App.start();
        // With location off, the lcs button asks to open location settings instead of showing the
        // device list; its positive button starts ACTION_LOCATION_SOURCE_SETTINGS.
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        App.click(activity, R.id.home_btn_lcs);
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.location_open), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(App.latestDialog() instanceof CustomDialog);

        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        App.click(activity, R.id.home_btn_lcs);
        assertTrue(App.latestDialog() instanceof CustomDialog);
    }

    @Test
    public void startPollsEverySecondAndEachReplyMovesTheScreen() {
        MainActivity activity = App.start();
        Anemometer meter = App.connect(activity);
        // areaDigits 5 with one decimal gives an area of 0.5, stored as area_num. Air volume is
        // wind × 60 × area, so 2.50 m/s × 60 × 0.5 = 75.000 CMM.
        meter.setReading(2.5f, 21.3f, 45.6f, true);
        meter.areaDigits = 5;
        meter.areaDecimals = 1;
        App.click(activity, R.id.home_text_startorstop);
        assertTrue(HomeFragment.isStart);
        // The first frame sent after start carries command byte 0x09 at index 2.
        assertEquals(0x09, meter.received.get(0)[2]);
        // Waiting for two rows shows that the timer polls again after the first reply.
        App.settle(() -> HomeFragment.array.size() >= 2);
        assertEquals(0.5f, activity.getSharedPreferences("AnemoMeter", 0).getFloat("area_num", 0), 1e-6);
        HashMap<String, String> row = HomeFragment.array.get(0);
        assertEquals("1", row.get("number"));
        assertEquals("2.50m/s", row.get("wind"));
        assertEquals("21.3℃", row.get("tem"));
        assertEquals("45.6%", row.get("humidity"));
        assertEquals("75.000CMM", row.get("airvolume"));
        AnemoData saved = SaveDialog.RelDatas.get(0);
        assertEquals(75f, saved.getAirvolume(), 1e-3);
        assertEquals("CMM", saved.getAirvolume_unit());
        // Each row also becomes one entry in the chart's first data set.
        assertEquals(HomeFragment.array.size(), HomeFragment.chart.getLineData().getDataSetByIndex(0).getEntryCount());
        // 2.50 m/s is at least the 1.60 m/s bound, so the Beaufort bar reads 2.
        assertEquals(2, ((ProgressBar) activity.findViewById(R.id.rp_main_bft)).getProgress());
        assertEquals(activity.getString(R.string.main_windchill), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.home_text_stop), text(activity, R.id.home_text_startorstop));

        App.click(activity, R.id.home_text_startorstop);
        assertFalse(HomeFragment.isStart);
        assertNull(HomeFragment.timer);
    }

    @Test
    public void resetClearsChartTableAndSaveList() {
        MainActivity activity = App.start();
        Anemometer meter = App.connect(activity);
        meter.setReading(4f, 20f, 50f, false);
        App.click(activity, R.id.home_text_startorstop);
        App.settle(() -> HomeFragment.array.size() > 0);
        // Reset cancels the timer and empties the table rows, the save list and the chart, which
        // then has no data set at index 0.
        App.click(activity, R.id.home_text_reset);
        assertTrue(HomeFragment.array.isEmpty());
        assertTrue(SaveDialog.RelDatas.isEmpty());
        assertNull(HomeFragment.chart.getLineData().getDataSetByIndex(0));
        assertNull(HomeFragment.timer);
        assertEquals(activity.getString(R.string.home_text_reset), ShadowToast.getTextOfLatestToast());
    }

    private static void pressBack(MainActivity activity) {
        // Sends key down then key up, as a hardware key does, and then idles so the activity's
        // handling and toast are complete.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backOnceHintsAndTwiceClosesTheLinkAndFinishes() {
        MainActivity activity = App.start();
        Anemometer meter = App.connect(activity);
        App.click(activity, R.id.home_text_startorstop);
        // The first press only shows the press-again hint, and the link stays open.
        pressBack(activity);
        assertEquals(activity.getString(R.string.clikeagaintoexit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(HomeFragment.isConnect);

        // The second press closes the link, clears the timer and the task, and finishes the
        // activity.
        pressBack(activity);
        assertTrue(activity.isFinishing());
        assertFalse(HomeFragment.isConnect);
        assertNull(HomeFragment.timer);
        assertNull(HomeFragment.task);
        assertFalse(meter.isConnected());
    }
}
