/*
 * Feeds HomeFragment hand-built real-time replies under Robolectric and reads back the static
 * HomeFragment.array rows, SaveDialog.RelDatas, the dial and the Beaufort bar. Each test calls
 * start() first so that activity and home refer to a freshly started MainActivity whose Home
 * fragment is under tag "1". reply() is the only path for synthetic frames, and it drains the main
 * looper so that assertions see the finished UI. The last test instead runs the full polling loop
 * against an Anemometer object to check the link watchdog.
 */
package sport.com.example.android.anemometer;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;

import sport.com.example.android.anemometer.base.modlue.MainActivity;
import sport.com.example.android.anemometer.base.modlue.home.HomeFragment;
import sport.com.example.android.anemometer.base.widget.CustomDialog;
import sport.com.example.android.anemometer.base.widget.SaveDialog;
import standin.Anemometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules live measurement rests on: how HomeFragment reads a real-time reply.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    private MainActivity activity;
    private HomeFragment home;

    private void start() {
        activity = App.start();
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
    }

    /** A 17-byte real-time reply: wind in hundredths of m/s, temperature bytes and flag, humidity in tenths. */
    private void reply(int windHundredths, int windUnit, int temHigh, int temLow, int sign, int temUnit, int airUnit) {
        // Wind goes big-endian into bytes 4 and 5, so 1000 becomes 0x03, 0xE8, which is 10.00 m/s.
        // Bytes 7 and 8 give temperature in tenths, so 0 and 250 read as 25.0. Bytes 11 and 12 are
        // fixed at 1 and 194, which is 450 tenths, the 45.0% every test expects.
        byte[] frame = {-1, 1, 0, 0, (byte) (windHundredths >> 8), (byte) windHundredths, (byte) windUnit,
                (byte) temHigh, (byte) temLow, (byte) sign, (byte) temUnit, 1, (byte) 194, (byte) airUnit, 0, 0, ';'};
        BluetoothGattCharacteristic value = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        value.setValue(frame);
        // backType is set on every call so the value is treated as a real-time reply whatever an
        // earlier test left in this static.
        HomeFragment.backType = 1;
        home.backCharateristic(value);
        ShadowLooper.idleMainLooper();
    }

    private String last(String key) {
        return HomeFragment.array.get(HomeFragment.array.size() - 1).get(key);
    }

    @Test
    public void unitCodesConvertTheWindAndRelabelBeforeTheyPlot() {
        start();
        String[] winds = {"10.00m/s", "36.00km/h", "1968.50ft/min", "19.44knots", "22.37mph"};
        String[] airs = {"600.000CMM", "1968.504CFM"};
        for (int code = 0; code < winds.length; code++) {
            HomeFragment.array.clear();
            // A reply whose codes differ from the current units only relabels and adds no row, so
            // the same reply is sent twice. temUnit 1 labels the 25.0 reading ℉ without converting
            // it, while the wind is converted: with code 1, 10.00 m/s becomes 36.00 km/h.
            reply(1000, code, 0, 250, 0, 1, code % 2);
            assertTrue("a new unit only relabels", HomeFragment.array.isEmpty());
            reply(1000, code, 0, 250, 0, 1, code % 2);
            assertEquals(winds[code], last("wind"));
            assertEquals(airs[code % 2], last("airvolume"));
            assertEquals("25.0℉", last("tem"));
            assertEquals("45.0%", last("humidity"));
            // Only the ft/min scale, code 2, widens the dial to 1000; every other wind unit keeps
            // 100.
            assertEquals(code == 2 ? 1000f : 100f, ((sport.com.example.android.anemometer.base.widget.DialProgress)
                    activity.findViewById(R.id.dial_progress_bar)).getMaxValue(), 0);
        }
    }

    @Test
    public void negativeTemperaturesComeFromTheSignFlagOrTheSignedBytes() {
        start();
        reply(100, 0, 0, 55, 1, 0, 0);
        assertEquals("-5.5℃", last("tem"));
        // With the sign flag clear, 0xFF 0xC9 read as a signed 16-bit value is -55 tenths, the
        // same -5.5 as flag 1 with magnitude 55.
        reply(100, 0, 0xFF, 0xC9, 0, 0, 0);
        assertEquals("-5.5℃", last("tem"));
        reply(100, 0, 0, 55, 0, 0, 0);
        assertEquals("5.5℃", last("tem"));
    }

    @Test
    public void theBeaufortBarFollowsTheScaleLowerBounds() {
        start();
        ProgressBar bar = activity.findViewById(R.id.rp_main_bft);
        // Each pair straddles a lower bound in hundredths of m/s: 0.30 for level 1, 1.60 for level
        // 2, 8.00 for level 5 and 32.70 for level 12.
        int[] winds = {29, 30, 159, 160, 799, 800, 3269, 3270};
        int[] levels = {0, 1, 1, 2, 4, 5, 11, 12};
        for (int i = 0; i < winds.length; i++) {
            reply(winds[i], 0, 0, 200, 0, 0, 0);
            assertEquals("wind " + winds[i], levels[i], bar.getProgress());
        }
    }

    @Test
    public void aReplyWithUnknownUnitCodesSetsOnlyTheBeaufortBar() {
        start();
        reply(900, 5, 0, 200, 0, 0, 0);
        reply(900, 0, 0, 200, 0, 2, 0);
        reply(900, 0, 0, 200, 0, 0, 3);
        assertTrue(HomeFragment.array.isEmpty());
        assertTrue(SaveDialog.RelDatas.isEmpty());
        assertEquals(5, ((ProgressBar) activity.findViewById(R.id.rp_main_bft)).getProgress());
    }

    @Test
    public void aUnitChangeWithRowsAsksToSaveThemOrClearsThem() {
        start();
        reply(300, 0, 0, 200, 0, 0, 0);
        reply(300, 1, 0, 200, 0, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // The negative choice empties both row lists, after which a km/h reply is recorded at
        // once: 300 hundredths is 3.00 m/s, and 3.00 × 3.6 = 10.80.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(HomeFragment.array.isEmpty());
        assertTrue(SaveDialog.RelDatas.isEmpty());
        reply(300, 1, 0, 200, 0, 0, 0);
        assertEquals("10.80km/h", last("wind"));

        reply(300, 0, 0, 200, 0, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(HomeFragment.isCleatData);
        assertTrue(App.latestDialog() instanceof SaveDialog);
        assertEquals(1, HomeFragment.array.size());
    }

    @Test
    public void theWatchdogClosesALinkThatStopsAnswering() {
        start();
        Anemometer meter = App.connect(activity);
        App.click(activity, R.id.home_text_startorstop);
        App.settle(() -> HomeFragment.array.size() > 0);
        meter.silent = true;
        // Each tick waits for the next poll or a disconnect and then advances one step; six ticks
        // bound how long the silent link may last.
        for (int tick = 0; tick < 6 && HomeFragment.isConnect; tick++) {
            int sent = meter.received.size();
            App.settle(() -> meter.received.size() > sent || !HomeFragment.isConnect);
            App.idle(1);
        }
        App.settle(() -> !HomeFragment.isConnect && App.latestDialog() instanceof CustomDialog);
        assertFalse(meter.isConnected());
        assertNull(HomeFragment.timer);
    }
}
