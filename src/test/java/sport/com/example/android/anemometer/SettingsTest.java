/*
 * Drives UnitActivity, the device settings screen, against a connected Anemometer object and
 * checks both sides. One side is the command frames the app writes, collected in meter.received.
 * The other is what the screen, the preferences and later Home readings show. open() connects on
 * Home, primes the meter with interval 30 and area 12.50, and builds the screen from the intent
 * the Unit button starts, waiting until the area is displayed. The recording tests advance time so
 * the meter fills its records, then read them back, including one whose bytes are rotated.
 */
package sport.com.example.android.anemometer;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import sport.com.example.android.anemometer.base.bean.AnemoData;
import sport.com.example.android.anemometer.base.modlue.MainActivity;
import sport.com.example.android.anemometer.base.modlue.UnitActivity;
import sport.com.example.android.anemometer.base.modlue.home.HomeFragment;
import sport.com.example.android.anemometer.base.sqlitedata.AnemoService;
import sport.com.example.android.anemometer.base.widget.AirVolumeDialog;
import sport.com.example.android.anemometer.base.widget.LCSDialog;
import sport.com.example.android.anemometer.base.widget.PickerView;
import sport.com.example.android.anemometer.base.widget.SaveDialog;
import sport.com.example.android.anemometer.base.widget.UnitDialog;
import standin.Anemometer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device settings screen against the meter stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity activity;
    private Anemometer meter;
    private UnitActivity settings;

    /** Connect on Home, then open the settings screen with the Unit button, as a user does. */
    private void open(int airUnit) {
        activity = App.start();
        meter = App.connect(activity);
        meter.interval = 30;
        // 1250 with 2 decimals is the area 12.50 that open() waits to see displayed.
        meter.areaDigits = 1250;
        meter.areaDecimals = 2;
        meter.airUnit = airUnit;
        App.click(activity, R.id.home_btn_unit);
        settings = Robolectric.buildActivity(UnitActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        App.settle(() -> text(R.id.setting_area_value).startsWith("12.50"));
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private SharedPreferences prefs() {
        return settings.getSharedPreferences("AnemoMeter", 0);
    }

    private byte[] lastFrame() {
        return meter.received.get(meter.received.size() - 1);
    }

    /**
     * Takes ints so frames can be written with literals above 127 and no casts; each value is
     * narrowed to its low byte.
     */
    private static byte[] frame(int... bytes) {
        byte[] frame = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            frame[i] = (byte) bytes[i];
        }
        return frame;
    }

    private void row(int id) {
        App.click(settings, id);
    }

    /** Drags a picker up by one label, as a finger does. */
    private static void dragUp(PickerView picker) {
        // One label is a fifth of the picker's height, at least 1 in case nothing is laid out.
        // Moving from 3 rows down to just above 2 rows drags a little more than one label up.
        float row = Math.max(1f, picker.getHeight() / 5f);
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 2 * row - 1, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 2 * row - 1, 0));
    }

    @Test
    public void theScreenAsksForUnitsIntervalAndAreaAndShowsThem() {
        open(0);
        List<Integer> commands = Arrays.asList(0x01, 0x08, 0x09);
        for (int i = 0; i < commands.size(); i++) {
            // Opening the screen sends these three commands in this order as the last three
            // frames; & 0xff reads the command byte unsigned.
            assertEquals((int) commands.get(i), meter.received.get(meter.received.size() - 3 + i)[2] & 0xff);
        }
        assertEquals("30 s", text(R.id.setting_auto_interval_time));
        assertEquals("12.50 m²", text(R.id.setting_area_value));
        // The answers are stored as well: interval_num as text and area_num as the float 12.5.
        assertEquals("30", prefs().getString("interval_num", null));
        assertEquals(12.5f, prefs().getFloat("area_num", 0), 1e-4);
    }

    @Test
    public void aCfmMeterShowsItsAreaInSquareFeet() {
        open(1);
        assertEquals("CFM", HomeFragment.air_volume_unit);
        assertEquals("12.50 ft²", text(R.id.setting_area_value));
    }

    @Test
    public void unitsChosenInThePickersGoToTheMeterAndTheNextReadings() {
        open(0);
        row(R.id.set_unit_rl);
        UnitDialog dialog = (UnitDialog) App.latestDialog();
        // One drag on each picker moves from the defaults m/s and ℃ to km/h and ℉.
        dragUp((PickerView) dialog.findViewById(R.id.pv_wind));
        dragUp((PickerView) dialog.findViewById(R.id.pv_tem));
        assertTrue(dialog.findViewById(R.id.unit_yes).performClick());
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) App.latestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("km/h", HomeFragment.wind_unit);
        assertEquals("℉", HomeFragment.tem_unit);
        assertEquals("km/h", prefs().getString("wind_unit", null));
        assertEquals("℉", prefs().getString("tem_unit", null));
        // Bytes 3 and 4 carry the chosen wind and temperature codes, 1 and 1.
        assertArrayEquals(frame(0x57, 0x48, 0x82, 1, 1, 0, 0x3B), lastFrame());
        App.settle(() -> meter.received.size() >= 2 && lastFrame()[2] == (byte) 0x82 && meter.windUnit == 1);
        // Two 0x82 frames in all reach the meter before the success toast, by which point the
        // meter holds temperature unit 1.
        App.settle(() -> meter.received.stream().filter(f -> f[2] == (byte) 0x82).count() == 2);
        assertEquals(settings.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, meter.temUnit);

        settings.finish();
        meter.setReading(10f, 20f, 40f, false);
        App.click(activity, R.id.home_text_startorstop);
        App.settle(() -> HomeFragment.array.size() > 0);
        // The new units reach live rows: 10 m/s reads 36.00 km/h, and 20 ℃ reads 68.0 ℉, since 20
        // × 9/5 + 32 = 68.
        assertEquals("36.00km/h", HomeFragment.array.get(0).get("wind"));
        assertEquals("68.0℉", HomeFragment.array.get(0).get("tem"));
    }

    @Test
    public void theAreaIsSentQueriedBackStoredAndUsedForAirVolume() {
        open(0);
        row(R.id.air_volume_set);
        AirVolumeDialog dialog = (AirVolumeDialog) App.latestDialog();
        ((EditText) dialog.findViewById(R.id.air_volume_area)).setText(".1250");
        // An entry with a leading dot is accepted and displayed with three decimals, 0.125.
        dialog.findViewById(R.id.air_volume_confirm).performClick();
        App.settle(() -> text(R.id.setting_area_value).equals("0.125 m²"));
        row(R.id.air_volume_set);
        dialog = (AirVolumeDialog) App.latestDialog();
        ((EditText) dialog.findViewById(R.id.air_volume_area)).setText("0.25");
        dialog.findViewById(R.id.air_volume_confirm).performClick();
        // Area 0.25 goes out as the digits 0, 0, 2, 5 in bytes 3 to 6 and the decimal count 2 in
        // byte 7, the same way 1250 with 2 decimals gives 12.50.
        assertArrayEquals(frame(0x57, 0x48, 0x89, 0, 0, 2, 5, 2, 0x3B), lastFrame());
        App.settle(() -> text(R.id.setting_area_value).equals("0.250 m²"));
        // After the display updates, the last frame is a 0x09 again, and area_num ends at 0.25.
        assertEquals(0x09, lastFrame()[2]);
        assertEquals(0.25f, prefs().getFloat("area_num", 0), 1e-6);

        settings.finish();
        meter.setReading(2f, 20f, 40f, false);
        App.click(activity, R.id.home_text_startorstop);
        App.settle(() -> HomeFragment.array.size() > 0);
        // Air volume is wind × 60 × area: 2 × 60 × 0.25 = 30.000 CMM.
        assertEquals("30.000CMM", HomeFragment.array.get(0).get("airvolume"));
    }

    @Test
    public void theIntervalIsSentForValidValuesAndCommittedOnTheMetersAnswer() {
        open(0);
        row(R.id.auto_record_time);
        LCSDialog dialog = (LCSDialog) App.latestDialog();
        assertEquals("30", LCSDialog.auto_time_value.getText().toString());
        // Zero, an oversized value, empty text and non-digits are each refused with the
        // vaild_value toast, and no frame is sent.
        for (String wrong : new String[]{"0", "9999", "", "abc"}) {
            int sent = meter.received.size();
            LCSDialog.auto_time_value.setText(wrong);
            dialog.findViewById(R.id.yes).performClick();
            assertEquals(settings.getString(R.string.vaild_value), ShadowToast.getTextOfLatestToast());
            assertEquals(sent, meter.received.size());
        }
        LCSDialog.auto_time_value.setText("120");
        dialog.findViewById(R.id.yes).performClick();
        // 120 goes out as the digits 0, 1, 2, 0. interval_num stays 30 until the meter answers,
        // then becomes 120 as the dialog closes.
        assertArrayEquals(frame(0x57, 0x48, 0x88, 0, 1, 2, 0, 0x3B), lastFrame());
        assertEquals("30", prefs().getString("interval_num", null));
        App.settle(() -> !dialog.isShowing());
        assertEquals(120, meter.interval);
        assertEquals("120", prefs().getString("interval_num", null));
        assertEquals("120 s", text(R.id.setting_auto_interval_time));
    }

    @Test
    public void recordingStartsStopsAndClearsOnTheMeter() {
        open(0);
        row(R.id.auto_record);
        App.settle(() -> meter.recording);
        // Starting a recording sends three 0x04 frames.
        assertEquals(3, meter.received.stream().filter(f -> f[2] == 0x04).count());
        App.settle(() -> settings.getString(R.string.start_to_recoord).equals(ShadowToast.getTextOfLatestToast()));
        // At the interval of 30 set in open(), 90 gives three records; after stopping, another 90
        // adds none.
        App.idle(90);
        assertEquals(3, meter.records.size());

        row(R.id.auto_over);
        App.settle(() -> settings.getString(R.string.overtorecord).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(meter.recording);
        App.idle(90);
        assertEquals(3, meter.records.size());

        row(R.id.auto_delete);
        App.settle(() -> settings.getString(R.string.clear_to_clear).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(meter.records.isEmpty());

        // With the meter's memory full, starting a recording is refused with the all toast, and
        // the meter does not start.
        for (int i = 0; i < Anemometer.CAPACITY; i++) {
            meter.records.add(new byte[19]);
        }
        row(R.id.auto_record);
        App.settle(() -> settings.getString(R.string.all).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(meter.recording);
    }

    @Test
    public void storedRecordsAreReadParsedAndSavedAsAnAutoFile() {
        open(0);
        row(R.id.auto_read);
        App.settle(() -> "0".equals(ShadowToast.getTextOfLatestToast()));

        // 60 at interval 30 gives two records of 2 m/s, -3.5 ℃ and 40%. After the meter switches
        // to wind unit 3, 30 more gives a third record of 4 m/s, 25 ℃ and 50%.
        meter.setReading(2f, -3.5f, 40f, false);
        row(R.id.auto_record);
        App.idle(60);
        meter.windUnit = 3;
        meter.setReading(4f, 25f, 50f, false);
        App.idle(30);
        row(R.id.auto_over);
        App.settle(() -> !meter.recording);
        assertEquals(3, meter.records.size());
        // The meter's memory may hand a record back starting in its middle.
        byte[] record = meter.records.get(2);
        // Moves the last 3 bytes of the 19-byte record to the front, so parsing has to locate the
        // record's start instead of assuming offset 0.
        byte[] rotated = new byte[19];
        System.arraycopy(record, 16, rotated, 0, 3);
        System.arraycopy(record, 0, rotated, 3, 16);
        meter.records.set(2, rotated);

        row(R.id.auto_read);
        App.settle(() -> App.latestDialog() instanceof SaveDialog && App.latestDialog().isShowing());
        // The progress dialog reaches 100%... and is hidden once SaveDialog opens with the parsed
        // list.
        assertEquals("100%...", ((TextView) UnitActivity.customProgressDialog.findViewById(R.id.progress_dialog_message)).getText().toString());
        assertFalse(UnitActivity.customProgressDialog.isShowing());
        List<AnemoData> read = SaveDialog.StorageDatas;
        assertEquals(3, read.size());
        assertEquals(2f, read.get(0).getWind(), 1e-4);
        assertEquals(-3.5f, read.get(0).getTem(), 1e-4);
        assertEquals(40f, read.get(0).getHumidity(), 1e-4);
        // Air volume uses the stored area: 60 × 2 × 12.5 = 1500 for the first record and 60 × 4 ×
        // 12.5 = 3000 for the third.
        assertEquals(60 * 2 * 12.5f, read.get(0).getAirvolume(), 1e-2);
        assertEquals("m/s", read.get(0).getWind_unit());
        assertEquals(4f, read.get(2).getWind(), 1e-4);
        assertEquals(25f, read.get(2).getTem(), 1e-4);
        assertEquals(60 * 4 * 12.5f, read.get(2).getAirvolume(), 1e-2);
        // Each record keeps its own unit, so code 3 reads as knots while the value 4 is unchanged.
        assertEquals("knots", read.get(2).getWind_unit());

        SaveDialog save = UnitActivity.saveDialog;
        ((EditText) save.findViewById(R.id.ed_title)).setText("stored");
        // Saving under a title stores an auto document with three readings, the last of which
        // keeps knots.
        save.findViewById(R.id.save).performClick();
        App.settle(() -> !save.isShowing());
        AnemoService service = new AnemoService(settings);
        Cursor documents = service.getAllDocument();
        assertTrue(documents.moveToFirst());
        assertEquals("auto", documents.getString(documents.getColumnIndex("file_type")));
        int did = documents.getInt(documents.getColumnIndex("_id"));
        Cursor rows = service.getAllMeterdata(did);
        assertEquals(3, rows.getCount());
        assertTrue(rows.moveToLast());
        assertEquals("knots", rows.getString(rows.getColumnIndex("wind_unit")));
        service.closeDatabase();
    }

    @Test
    public void everyRowButBackOnlyToastsWhileDisconnected() {
        open(0);
        meter.drop();
        App.settle(() -> !HomeFragment.isConnect);
        int sent = meter.received.size();
        for (int id : new int[]{R.id.set_unit_rl, R.id.air_volume_set, R.id.auto_record, R.id.auto_record_time,
                R.id.auto_over, R.id.auto_read, R.id.auto_delete}) {
            // Toasts are reset so each row's check sees only its own toast; every row shows
            // disconnectble and no frame is sent.
            ShadowToast.reset();
            row(id);
            assertEquals(settings.getString(R.string.disconnectble), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(sent, meter.received.size());
        // back_setting still works while disconnected and finishes the screen.
        row(R.id.back_setting);
        assertTrue(settings.isFinishing());
    }
}
