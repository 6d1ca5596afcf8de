/*
 * Checks saving files from live readings, listing them newest first, opening a file's pages,
 * exporting to an XLS workbook and deleting files, all against the app's SQLite database. Each
 * test seeds rows with store, which needs only the application, so it can run before App.start.
 * The test then starts MainActivity and reaches the Data tab through dataTab. Rows are read
 * through list, which must be called again after each adapter change so that getChildAt sees the
 * current rows. count inspects the database directly.
 */
package sport.com.example.android.anemometer;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import jxl.Sheet;
import jxl.Workbook;
import sport.com.example.android.anemometer.base.bean.AnemoData;
import sport.com.example.android.anemometer.base.bean.DocumentData;
import sport.com.example.android.anemometer.base.modlue.MainActivity;
import sport.com.example.android.anemometer.base.modlue.ShowActivity;
import sport.com.example.android.anemometer.base.modlue.data.DataFragment;
import sport.com.example.android.anemometer.base.modlue.fragment.HumidityFragment;
import sport.com.example.android.anemometer.base.modlue.fragment.TabFragment;
import sport.com.example.android.anemometer.base.modlue.fragment.TemFragment;
import sport.com.example.android.anemometer.base.modlue.fragment.WindFragment;
import sport.com.example.android.anemometer.base.modlue.home.HomeFragment;
import sport.com.example.android.anemometer.base.sqlitedata.AnemoService;
import sport.com.example.android.anemometer.base.widget.SaveDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saving live readings, the saved-files list, a file's pages, its export and deleting files.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * Each test sets this from App.start; dataTab reads it, so it must be set before any tab is
     * selected.
     */
    private MainActivity activity;

    /** Stores a file as SaveDialog does: the document, then its readings under the newest id. */
    static int store(String type, String title, String windUnit, float... winds) {
        AnemoService service = new AnemoService(org.robolectric.RuntimeEnvironment.getApplication());
        service.insertDocument(new DocumentData(type, title, "2026-12-01", "remarks of " + title, windUnit, "℃", "CMM"));
        // The database assigns the id, so the row just inserted is read back as the newest
        // document to get it.
        DocumentData document = service.getTopDocument();
        AnemoData[] readings = new AnemoData[winds.length];
        // Reading i gets temperature 10(i+1), humidity 40+i and air volume 0.5(i+1). For winds 1,
        // 2, 3 that gives temperatures 10, 20, 30, humidity 40, 41, 42 and air volume 0.5, 1.0,
        // 1.5, the values the page and export checks expect.
        for (int i = 0; i < winds.length; i++) {
            readings[i] = new AnemoData(winds[i], 10 * (i + 1), 40 + i, 0.5f * (i + 1), windUnit, "℃", "CMM");
        }
        service.allInsert(Arrays.asList(readings), document);
        return document.getId();
    }

    private DataFragment dataTab() {
        ((BottomNavigationBar) activity.findViewById(R.id.bnb_main)).selectTab(2);
        ShadowLooper.idleMainLooper();
        return (DataFragment) activity.getSupportFragmentManager().findFragmentByTag("2");
    }

    private static ListView list(Fragment fragment) {
        ListView list = fragment.getView().findViewById(R.id.data_list);
        // A ListView in Robolectric has no child rows until populateItems lays them out, so
        // without it getChildAt returns null.
        shadowOf(list).populateItems();
        return list;
    }

    private static String rowText(ListView list, int position, int id) {
        // The position is a child index; it equals the adapter position only while the list is
        // unscrolled, which holds for these short lists.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static View page(ShowActivity show, Class<?> type) {
        for (Fragment fragment : show.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static int count(String sql) {
        AnemoService service = new AnemoService(org.robolectric.RuntimeEnvironment.getApplication());
        // Meant for scalar queries only: it reads the first column of the first row as an int.
        Cursor cursor = service.getReadableDatabase().rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        service.closeDatabase();
        return count;
    }

    @Test
    public void toolbarSaveStoresTheLiveReadingsAsARealFileAndReloadsTheList() {
        activity = App.start();
        // The Data tab is opened first so its fragment exists and is held in data; the later save
        // is checked by reloading that same fragment's list.
        DataFragment data = dataTab();
        ((BottomNavigationBar) activity.findViewById(R.id.bnb_main)).selectTab(1);
        ShadowLooper.idleMainLooper();
        View home = activity.getSupportFragmentManager().findFragmentByTag("1").getView();
        home.findViewById(R.id.toobar_save).performClick();
        assertEquals(activity.getString(R.string.no_data_tosave), ShadowToast.getTextOfLatestToast());

        // Connects, gives the meter a reading, then taps start so the app fills
        // HomeFragment.array; settle waits until it holds at least two readings.
        App.connect(activity).setReading(3f, 15f, 55f, false);
        home.findViewById(R.id.home_text_startorstop).performClick();
        App.settle(() -> HomeFragment.array.size() >= 2);
        home.findViewById(R.id.toobar_save).performClick();
        // Saving stops the recording first: the start flag is cleared and the timer is set to
        // null.
        assertFalse(HomeFragment.isStart);
        assertEquals(null, HomeFragment.timer);
        SaveDialog save = (SaveDialog) App.latestDialog();
        save.findViewById(R.id.save).performClick();
        // A save without a title is refused with a toast and the dialog stays open, so the same
        // dialog can be filled in and saved again.
        assertEquals(activity.getString(R.string.save_notitle), ShadowToast.getTextOfLatestToast());
        ((EditText) save.findViewById(R.id.ed_title)).setText("run1");
        ((EditText) save.findViewById(R.id.bei)).setText("north side");
        save.findViewById(R.id.save).performClick();
        // The dialog closes and the list reloads asynchronously, so settle polls for both.
        App.settle(() -> !save.isShowing() && list(data).getCount() == 1);

        assertEquals("run1", rowText(list(data), 0, R.id.list_item_tv_title));
        assertEquals(SaveDialog.RelDatas.size(), count("select count(*) from anemodata"));
        AnemoService service = new AnemoService(activity);
        DocumentData document = service.getTopDocument();
        service.closeDatabase();
        // A file saved from Home has type real and carries Home's units, the m/s and CMM defaults
        // that App.start sets.
        assertEquals("real", document.getFile_type());
        assertEquals("north side", document.getFile_remarks());
        assertEquals("m/s", document.getWind_unit());
        assertEquals("CMM", document.getAirvolume_unit());

        // A second dialog with the same title is refused with the title_saved toast, and no second
        // document is stored.
        SaveDialog again = new SaveDialog(activity, "m/s", "℃", "CMM", "real");
        ((EditText) again.findViewById(R.id.ed_title)).setText("run1");
        again.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(R.string.title_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("select count(*) from document"));
    }

    @Test
    public void theDataTabListsFilesNewestFirstAndReloadsOnPullAndResume() {
        // These are stored before start so the first load shows them; "second" is newer, so it
        // must be listed first.
        store("real", "first", "m/s", 1f);
        store("auto", "second", "m/s", 1f);
        activity = App.start();
        DataFragment data = dataTab();
        ListView list = list(data);
        assertEquals(2, list.getCount());
        assertEquals("second", rowText(list, 0, R.id.list_item_tv_title));
        assertEquals("2026-12-01", rowText(list, 0, R.id.list_item_tv_time));
        android.widget.ImageView icon = list.getChildAt(0).findViewById(R.id.list_item_iv);
        // An auto file shows file_stor and a real file shows file_rel; the check compares the
        // resource each drawable was created from.
        assertEquals(R.drawable.file_stor, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon = list.getChildAt(1).findViewById(R.id.list_item_iv);
        assertEquals(R.drawable.file_rel, shadowOf(icon.getDrawable()).getCreatedFromResId());

        store("real", "third", "m/s", 1f);
        // onRefresh is the pull-to-refresh path; calling it directly reloads the list without a
        // swipe.
        data.onRefresh();
        assertEquals("third", rowText(list(data), 0, R.id.list_item_tv_title));
        store("real", "fourth", "m/s", 1f);
        // Pausing and resuming the activity also reloads the list, so a file stored meanwhile
        // appears.
        App.controller.pause().resume();
        assertEquals(4, list(data).getCount());
        assertEquals("fourth", rowText(list(data), 0, R.id.list_item_tv_title));
    }

    @Test
    public void aTappedFileOpensItsPagesFromSqliteAndExportsToXls() throws Exception {
        // Stored first, so this is the older file at position 1; its title contains a slash.
        store("real", "old/run", "m/s", 9f);
        store("real", "wind1", "m/s", 1f, 2f, 3f);
        activity = App.start();
        shadowOf(list(dataTab())).performItemClick(0);
        // Robolectric only records the intent the tap started, so ShowActivity is built from that
        // intent here.
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("wind1", ((TextView) show.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("remarks of wind1", ((TextView) show.findViewById(R.id.tv_remarks)).getText().toString());
        ViewPager pager = show.findViewById(R.id.show_pager);
        Class<?>[] pageTypes = {WindFragment.class, TemFragment.class, HumidityFragment.class};
        // Each page row gives max, min and average. Winds 1, 2, 3 give 3.00, 1.00 and 2.00 with
        // two decimals; temperature and humidity are shown with one decimal.
        String[][] pages = {{"3.00", "1.00", "2.00"}, {"30.0", "10.0", "20.0"}, {"42.0", "40.0", "41.0"}};
        for (int page = 0; page < 3; page++) {
            ((android.support.design.widget.TabLayout) show.findViewById(R.id.show_tab)).getTabAt(page).select();
            ShadowLooper.idleMainLooper();
            assertEquals(page, pager.getCurrentItem());
            View view = page(show, pageTypes[page]);
            assertEquals(pages[page][0], ((TextView) view.findViewById(R.id.max)).getText().toString());
            assertEquals(pages[page][1], ((TextView) view.findViewById(R.id.min)).getText().toString());
            assertEquals(pages[page][2], ((TextView) view.findViewById(R.id.avg)).getText().toString());
        }
        ((android.support.design.widget.TabLayout) show.findViewById(R.id.show_tab)).getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        ListView table = page(show, TabFragment.class).findViewById(R.id.show_list);
        assertEquals(3, table.getAdapter().getCount());

        show.findViewById(R.id.iv_download).performClick();
        ((AlertDialog) App.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        File xls = new File(Environment.getExternalStoragePublicDirectory("AnemoMeter"), "wind1_2026-12-01.xls");
        assertTrue(xls.exists());
        assertEquals(show.getString(R.string.Filesaved), ShadowToast.getTextOfLatestToast());
        Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        // The sheet has one header row plus three reading rows; column 1 of the header is the wind
        // speed label.
        assertEquals(4, sheet.getRows());
        assertEquals(show.getString(R.string.windspeed), sheet.getCell(1, 0).getContents());
        // Row 3 holds the third reading: its 1-based number, wind with two decimals, temperature
        // and humidity with one, and air volume 0.5 × 3 = 1.5 with three decimals, each followed
        // by its unit.
        String[] row = {"3", "3.00m/s", "30.0℃", "1.500CMM", "42.0%"};
        for (int column = 0; column < row.length; column++) {
            assertEquals(row[column], sheet.getCell(column, 3).getContents());
        }

        // Position 1 is old/run; exporting it must end with the not-saved toast.
        shadowOf(list(dataTab())).performItemClick(1);
        show = Robolectric.buildActivity(ShowActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        show.findViewById(R.id.iv_download).performClick();
        ((AlertDialog) App.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(show.getString(R.string.Filenotsaved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongPressOffersSelectionAndDeletesTheSelectedFiles() {
        int kept = store("real", "keep", "m/s", 1f, 2f);
        int gone = store("real", "gone", "m/s", 1f, 2f);
        activity = App.start();
        DataFragment data = dataTab();
        ListView list = list(data);
        // The long-click listener is called directly on row 0 to enter selection mode.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        View menu = data.getView().findViewById(R.id.quanxuan);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Selection mode shows the quanxuan row and a checkbox on each row; list is called again
        // so the redrawn row is read.
        assertEquals(View.VISIBLE, list(data).getChildAt(0).findViewById(R.id.list_item_cb).getVisibility());

        menu.findViewById(R.id.del_button).performClick();
        // Deleting with nothing checked only shows this toast.
        assertEquals("请选择条目", ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.select_all).performClick();
        assertTrue(data.documentData.get(0).isChecked() && data.documentData.get(1).isChecked());
        menu.findViewById(R.id.deselect_all).performClick();
        assertFalse(data.documentData.get(0).isChecked() || data.documentData.get(1).isChecked());

        // In selection mode a tap toggles the row's check. Row 0 is "gone", the newer file, and
        // list is called again to pick up the change.
        shadowOf(list(data)).performItemClick(0);
        list(data);
        menu.findViewById(R.id.del_button).performClick();
        ((AlertDialog) App.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list(data).getCount());
        assertEquals("keep", rowText(list(data), 0, R.id.list_item_tv_title));
        // After the delete, selection mode ends: the button row and the checkboxes are hidden
        // again.
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.GONE, list(data).getChildAt(0).findViewById(R.id.list_item_cb).getVisibility());
        // The deleted file's readings are removed with it, while the kept file's two readings
        // remain.
        assertEquals(0, count("select count(*) from anemodata where did=" + gone));
        assertEquals(2, count("select count(*) from anemodata where did=" + kept));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // Cancel leaves selection mode without deleting anything, so one document remains.
        menu.findViewById(R.id.cancel_button).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(DataFragment.isShow);
        assertEquals(1, count("select count(*) from document"));
    }
}
