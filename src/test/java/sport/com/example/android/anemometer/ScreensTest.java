/*
 * Checks screens beyond the live Home view. The Setting tab mirrors live rows and exports them to
 * an .xls file named in a TitleDialog. SaveActivity stores a document and its readings through
 * AnemoService, and LCSActivity pages between auto and manual saves. AnemoService aggregates and
 * ShowActivity's display and export of an auto document are checked against rows written directly
 * into the database. Exported workbooks are read back with jxl to check headers and cell text.
 */
package sport.com.example.android.anemometer;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.TimerTask;

import jxl.Sheet;
import jxl.Workbook;
import sport.com.example.android.anemometer.base.bean.AnemoData;
import sport.com.example.android.anemometer.base.modlue.LCSActivity;
import sport.com.example.android.anemometer.base.modlue.MainActivity;
import sport.com.example.android.anemometer.base.modlue.ShowActivity;
import sport.com.example.android.anemometer.base.modlue.fragment.TabFragment;
import sport.com.example.android.anemometer.base.modlue.fragment.WindFragment;
import sport.com.example.android.anemometer.base.modlue.home.HomeFragment;
import sport.com.example.android.anemometer.base.modlue.setting.SaveActivity;
import sport.com.example.android.anemometer.base.modlue.setting.SettingFragment;
import sport.com.example.android.anemometer.base.sqlitedata.AnemoService;
import sport.com.example.android.anemometer.base.widget.TitleDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Readings tab's export, the save screens, and the rules the file pages rest on: aggregates
 * per document and the conversion of auto files.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String cell(ListView list, int row, int id) {
        // populateItems lays out the adapter's rows so getChildAt can return them; row indexes the
        // laid-out children.
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void theSettingTabShowsLiveRowsAndExportsThemByName() throws Exception {
        MainActivity activity = App.start();
        App.connect(activity).setReading(5f, 12f, 60f, false);
        // The Home view is taken while Home is still showing, so its start button can still be
        // clicked after switching to the Setting tab.
        View home = activity.getSupportFragmentManager().findFragmentByTag("1").getView();
        ((BottomNavigationBar) activity.findViewById(R.id.bnb_main)).selectTab(0);
        ShadowLooper.idleMainLooper();
        SettingFragment setting = (SettingFragment) activity.getSupportFragmentManager().findFragmentByTag("0");
        View table = setting.getView();
        ListView rows = table.findViewById(R.id.data_list);
        home.findViewById(R.id.home_text_startorstop).performClick();
        App.settle(() -> setting.arraysize >= 2);
        assertEquals("5.00m/s", cell(rows, 0, R.id.tv_wind));
        assertEquals("2", cell(rows, 1, R.id.tv_number));

        table.findViewById(R.id.toobar_save).performClick();
        TitleDialog dialog = (TitleDialog) App.latestDialog();
        // With an empty title, the dialog only toasts and stays open.
        dialog.findViewById(R.id.yes).performClick();
        assertEquals(activity.getString(R.string.title), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.title)).setText("no/such");
        // A slash makes the title unusable as a file name, so nothing is saved.
        dialog.findViewById(R.id.yes).performClick();
        assertEquals(activity.getString(R.string.Filenotsaved), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.title)).setText(" live ");
        // Polling is stopped before saving so the row count stops moving. The surrounding spaces
        // of " live " are trimmed, which gives AnemoMeter/live.xls.
        home.findViewById(R.id.home_text_startorstop).performClick();
        dialog.findViewById(R.id.yes).performClick();
        File xls = new File(Environment.getExternalStorageDirectory(), "AnemoMeter/live.xls");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(xls.getAbsolutePath()));
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        // One header row comes before the data rows. Column 3 holds air volume and column 4
        // humidity, so sheet row 2 holds the second reading.
        assertEquals(HomeFragment.array.size() + 1, sheet.getRows());
        assertEquals(activity.getString(R.string.humidity), sheet.getCell(4, 0).getContents());
        assertEquals("60.0%", sheet.getCell(4, 1).getContents());
        assertEquals(activity.getString(R.string.AirVolume), sheet.getCell(3, 0).getContents());
        assertEquals(HomeFragment.array.get(1).get("airvolume"), sheet.getCell(3, 2).getContents());

        // Destroying the activity cancels the Setting fragment's timer, and java.util.Timer throws
        // IllegalStateException when scheduling on a cancelled timer.
        App.controller.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> setting.timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void saveActivityStoresItsReadingsUnderANewDocument() {
        App.start();
        HomeFragment.file_type = "real";
        // RelDatas is static, so it is cleared to keep rows from earlier tests out of the save.
        SaveActivity.RelDatas.clear();
        SaveActivity.RelDatas.add(new AnemoData(1f, 2f, 3f, 4f, "mph", "℉", "CFM"));
        SaveActivity.RelDatas.add(new AnemoData(5f, 6f, 7f, 8f, "mph", "℉", "CFM"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra("tem_unit", "℉").putExtra("wind_unit", "mph").putExtra("air_volume_unit", "CFM");
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        save.findViewById(R.id.save).performClick();
        assertEquals(save.getString(R.string.save_notitle), ShadowToast.getTextOfLatestToast());
        ((EditText) save.findViewById(R.id.ed_title)).setText("manual");
        // With a title, the activity finishes after writing the document and its two readings.
        // That document is then the top one and carries the intent's wind and air units.
        save.findViewById(R.id.save).performClick();
        App.settle(save::isFinishing);
        AnemoService service = new AnemoService(save);
        assertEquals("mph", service.getTopDocument().getWind_unit());
        assertEquals("CFM", service.getTopDocument().getAirvolume_unit());
        assertEquals(2, service.getAllMeterdata(service.getTopDocument().getId()).getCount());
        service.closeDatabase();
    }

    @Test
    public void theSaveTabsScreenShowsBothTitlesAndSwitchesPages() {
        LCSActivity screen = Robolectric.buildActivity(LCSActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tl_save);
        ViewPager pager = screen.findViewById(R.id.vp_save);
        assertEquals(2, tabs.getTabCount());
        assertEquals(screen.getString(R.string.auto_save), tabs.getTabAt(0).getText().toString());
        assertEquals(screen.getString(R.string.Manual_save), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aggregatesAreTakenPerDocument() {
        // store returns the new document's id. The aggregates use only that document's rows, so 1,
        // 2 and 6 give a max of 6, a min of 1 and an average of 3, and the other document's 10 is
        // left out.
        int first = FilesTest.store("real", "a", "m/s", 1f, 2f, 6f);
        int second = FilesTest.store("real", "b", "m/s", 10f);
        AnemoService service = new AnemoService(RuntimeEnvironment.getApplication());
        assertEquals(6f, service.getMaxFs(first, "wind_speed"), 1e-6);
        assertEquals(1f, service.getMinFs(first, "wind_speed"), 1e-6);
        assertEquals(3f, service.getAvgFs(first, "wind_speed"), 1e-6);
        assertEquals(20f, service.getAvgFs(first, "tem"), 1e-6);
        assertEquals(10f, service.getMaxFs(second, "wind_speed"), 1e-6);
        // An id with no rows gives 0.
        assertEquals(0f, service.getMaxFs(second + 1, "wind_speed"), 0);
        assertTrue(service.hasDocument("a"));
        assertFalse(service.hasDocument("c"));
        service.closeDatabase();
    }

    @Test
    public void autoFilesShowTheirWindInTheLastRecordsUnitAndExportEachInItsOwn() throws Exception {
        AnemoService service = new AnemoService(RuntimeEnvironment.getApplication());
        service.insertDocument(new sport.com.example.android.anemometer.base.bean.DocumentData(
                "auto", "rec", "2026-12-02", "", "m/s", "℃", "CMM"));
        // The document's unit is m/s, but the second reading carries km/h, and its 20 is displayed
        // as 20 × 3.6 = 72.00 km/h.
        service.allInsert(java.util.Arrays.asList(new AnemoData(10f, -1f, 30f, 6f, "m/s", "℃", "CMM"),
                new AnemoData(20f, 2f, 31f, 7f, "km/h", "℃", "CMM")), service.getTopDocument());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class)
                .putExtra("file_title", "rec").putExtra("file_time", "2026-12-02").putExtra("file_type", "auto")
                .putExtra("remarks", "").putExtra("wind_unit", "m/s").putExtra("tem_unit", "℃")
                .putExtra("area_unit", "CMM").putExtra("did", 1);
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
        View wind = null;
        for (Fragment fragment : show.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WindFragment) {
                wind = fragment.getView();
            }
        }
        // Max and min both appear in the last record's unit, km/h, with no suffix: 20 × 3.6 =
        // 72.00 and 10 × 3.6 = 36.00.
        assertEquals("72.00", ((TextView) wind.findViewById(R.id.max)).getText().toString());
        assertEquals("36.00", ((TextView) wind.findViewById(R.id.min)).getText().toString());

        ((TabLayout) show.findViewById(R.id.show_tab)).getTabAt(3).select();
        // Tab 3 shows the table, where each row's wind is in that row's own unit and temperature
        // keeps one decimal.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : show.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabFragment) {
                ListView table = fragment.getView().findViewById(R.id.show_list);
                assertEquals("10.00m/s", cell(table, 0, R.id.show_tv_wind));
                assertEquals("72.00km/h", cell(table, 1, R.id.show_tv_wind));
                assertEquals("-1.0℃", cell(table, 0, R.id.show_tv_tem));
            }
        }

        // The download button asks first. Confirming writes title_time.xls into the public
        // AnemoMeter directory, where each wind cell keeps its row's unit and air volume has three
        // decimals.
        show.findViewById(R.id.iv_download).performClick();
        ((AlertDialog) App.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Sheet sheet = Workbook.getWorkbook(new File(Environment.getExternalStoragePublicDirectory("AnemoMeter"),
                "rec_2026-12-02.xls")).getSheet(0);
        assertEquals("10.00m/s", sheet.getCell(1, 1).getContents());
        assertEquals("72.00km/h", sheet.getCell(1, 2).getContents());
        assertEquals("7.000CMM", sheet.getCell(3, 2).getContents());
    }
}
