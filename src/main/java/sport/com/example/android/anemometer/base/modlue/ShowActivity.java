/*
 * Loads the measurement records of one saved file from the database into a static list, shows them
 * in a four-tab pager, and can export them to an .xls spreadsheet. onCreate runs init, which
 * builds the tabs, fragments and adapter, before getData, which reads the launching intent's
 * extras, sets the public static unit and id fields, and refills anemoDatas. The download icon
 * leads through a confirmation dialog to CreatExcel, which reads that same static list and unit
 * state. A file_type of "real" exports values with the intent's units; any other type uses each
 * record's own units and converts wind speed to match.
 */
package sport.com.example.android.anemometer.base.modlue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.bean.AnemoData;
import sport.com.example.android.anemometer.base.modlue.fragment.HumidityFragment;
import sport.com.example.android.anemometer.base.modlue.fragment.TabFragment;
import sport.com.example.android.anemometer.base.modlue.fragment.TemFragment;
import sport.com.example.android.anemometer.base.modlue.fragment.WindFragment;
import sport.com.example.android.anemometer.base.sqlitedata.AnemoService;
import sport.com.example.android.anemometer.base.utils.ToastUtils;
import sport.com.example.android.anemometer.base.widget.MyViewPager;

public class ShowActivity extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener,View.OnTouchListener {
    private TextView title,remarks;
    private ImageView iv_back,iv_download;
    private Intent intent;
    /**
     * Static, so it outlives this activity instance; getData clears and refills it on every
     * creation, and the export reads it.
     */
    public static ArrayList<AnemoData>anemoDatas=new ArrayList<>();
    /**
     * Filled from intent extras in getData; the "real" export branch appends these units to every
     * row instead of each record's own.
     */
    public static String wind_unit,tem_unit,area_unit,file_type;
    public static  int did;

    /**
     * Tab positions map directly to fragment indexes in fragments.
     */
    private TabLayout show_tab;
    /**
     * Order must match the order tabs are added in init, since a tab's position is used as the
     * pager index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private MyViewPager show_pager;
    private FragmentPagerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        init();
        getData();
    }

    private void init() {
        show_tab = findViewById(R.id.show_tab);
        show_pager = findViewById(R.id.show_pager);
        iv_back=findViewById(R.id.iv_back);
        iv_download=findViewById(R.id.iv_download);
        iv_back.setOnClickListener(this);
        iv_download.setOnClickListener(this);

        title=findViewById(R.id.tv_title);
        remarks=findViewById(R.id.tv_remarks);

        show_tab.addTab(show_tab.newTab().setText(R.string.wind));
        show_tab.addTab(show_tab.newTab().setText(R.string.temunit));
        show_tab.addTab(show_tab.newTab().setText(R.string.humidity));
        show_tab.addTab(show_tab.newTab().setText(R.string.list));
        show_tab.setOnTabSelectedListener(this);
        fragments.add(new WindFragment());
        fragments.add(new TemFragment());
        fragments.add(new HumidityFragment());
        fragments.add(new TabFragment());
        // Returns the prebuilt fragment instances by position rather than creating new ones.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        show_pager.setAdapter(adapter);
    }

    private void getData() {
        // Clearing first keeps a re-created activity from appending a second copy of the same
        // records.
        anemoDatas.clear();
        intent=getIntent();

        // The launching intent must carry extras; getExtras() returning null would throw here.
        title.setText(intent.getExtras().getString("file_title"));
        remarks.setText(intent.getExtras().getString("remarks"));
        wind_unit= intent.getExtras().getString("wind_unit");
        tem_unit= intent.getExtras().getString("tem_unit");
        area_unit= intent.getExtras().getString("area_unit");
        // Missing "did" yields 0, since Bundle.getInt defaults to 0.
        did= intent.getExtras().getInt("did");
        file_type= intent.getExtras().getString("file_type");
        Log.e("TAG", "getData: "+file_type );
        AnemoService anemoService=new AnemoService(this);
        // Each cursor row becomes one AnemoData; the column names read below must match the
        // query's result columns.
        Cursor cursor=anemoService.getAllMeterdata(did);
        while(cursor.moveToNext()){
            AnemoData data=new AnemoData(ShowActivity.class);
            data.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            data.setTem(cursor.getFloat(cursor.getColumnIndex("tem")));
            data.setTem_unit(cursor.getString(cursor.getColumnIndex("tem_unit")));
            data.setAirvolume(cursor.getFloat(cursor.getColumnIndex("airvolume")));
            data.setAirvolume_unit(cursor.getString(cursor.getColumnIndex("air_volume_unit")));
            data.setWind(cursor.getFloat(cursor.getColumnIndex("wind_speed")));
            data.setWind_unit(cursor.getString(cursor.getColumnIndex("wind_unit")));
            data.setHumidity(cursor.getFloat(cursor.getColumnIndex("humidity")));
            data.setDid(cursor.getInt(cursor.getColumnIndex("did")));
            anemoDatas.add(data);
        }
        // Cursor is closed before the database so its rows are released first.
        cursor.close();
        anemoService.closeDatabase();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only the tab-to-pager direction is wired in this class; no page-change listener updates
        // the tab.
        show_pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void I_Back(){
        finish();
    }

   /**
    * The negative button has a null listener, so it only dismisses; only the positive button
    * starts CreatExcel.
    */
   public void Download(){
    new AlertDialog.Builder(this)
            .setMessage(getResources().getString(R.string.Aed))
            .setNegativeButton(getResources().getString(R.string.No), null)
            .setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CreatExcel();
                }
            }).setTitle(getResources().getString(R.string.PromptMessage)).show();
   }
    /**
     * Writes a sheet whose row 0 holds column titles and rows 1 onward one record each; success or
     * failure is reported by a toast.
     */
    private void CreatExcel() {
        String file_path = getDiskCacheDir(this);
        Log.e("TAG", "CreatExcel:66666666666 " + file_path);
        File dirFile = new File(file_path);
        // mkdirs creates any missing parent folders; its result is not checked, so a failure
        // surfaces when the workbook is created.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // The name is built from the "file_title" and "file_time" extras, e.g. "Duct_1200.xls" for
        // title "Duct" and time "1200".
        String filePath = file_path + "/" + intent.getExtras().getString("file_title") + "_" + intent.getExtras().getString("file_time")+".xls";
        File exlFile = new File(filePath);
        WritableWorkbook workbook = null;
        try {
            workbook = Workbook.createWorkbook(exlFile);
            // Label takes column, then row, then text, so these five calls fill the header row
            // left to right.
            WritableSheet sheet = workbook.createSheet("Data", 0);
            sheet.addCell(new Label(0, 0, getResources().getString(R.string.Sequence)));
            sheet.addCell(new Label(1, 0, getResources().getString(R.string.windspeed)));
            sheet.addCell(new Label(2,0,getResources().getString(R.string.windwarm)));
            sheet.addCell(new Label(3, 0, getResources().getString(R.string.AirVolume)));
            sheet.addCell(new Label(4, 0, getResources().getString(R.string.humidity)));

            // The sequence column starts at 1, matching the row index, because row 0 holds the
            // titles.
            if(file_type.equals("real")){
                int i=1;
                for (AnemoData data:anemoDatas) {
                    sheet.addCell(new Label(0, i, i+""));
                    // String.format uses the default locale, so 1.234 with unit "m/s" becomes
                    // "1.23m/s", though some locales use a comma as the decimal mark.
                    sheet.addCell(new Label(1, i, String.format("%.2f", data.getWind()) + wind_unit));
                    sheet.addCell(new Label(2, i, String.format("%.1f", data.getTem()) + tem_unit));
                    sheet.addCell(new Label(3, i, String.format("%.3f", data.getAirvolume()) + area_unit));
                    sheet.addCell(new Label(4,i,String.format("%.1f", data.getHumidity())+"%"));
                    i++;
                }
            }
            else {
                // Each record carries its own units here, so rows in one sheet may use different
                // wind units.
                for (int i = 0; i < anemoDatas.size(); i++) {
                    float wind_cel;
                    float tem_cel;
                    String wind_uni;
                    String tem_uni;
                    String area_uni;
                    wind_cel = anemoDatas.get(i).getWind();
                    tem_cel = anemoDatas.get(i).getTem();
                    wind_uni = anemoDatas.get(i).getWind_unit();
                    tem_uni = anemoDatas.get(i).getTem_unit();
                    area_uni = anemoDatas.get(i).getAirvolume_unit();
                    // convert the stored m/s value into the record's wind unit
                    switch (wind_uni) {
                        // A unit string matching no case leaves the value unchanged; a null unit
                        // string makes the switch throw NullPointerException, which the outer
                        // catch reports as not saved.
                        case "m/s":
                            break;
                        case "km/h":
                            // 10 m/s × 36 / 10 = 36 km/h.
                            wind_cel = (float) ((double) wind_cel * 36 / 10);
                            break;
                        case "ft/min":
                            // 1 m/s × 600000 / 3048 ≈ 196.85 ft/min (60 s per minute, 0.3048 m per
                            // foot).
                            wind_cel = (float) ((double) wind_cel * 60 * 10000 / 3048);
                            break;
                        case "knots":
                            // 1 m/s × 3600 / 1852 ≈ 1.944 knots (1852 m per nautical mile).
                            wind_cel = (float) ((double) wind_cel * 3600 / 1852);
                            break;
                        case "mph":
                            // 1 m/s × 360000 / 160934 ≈ 2.237 mph (1609.34 m per mile).
                            wind_cel = (float) ((double) wind_cel * 60 * 60 * 100 / 160934);
                            break;
                    }
                    // temperature is exported without conversion
                    switch (tem_uni) {
                        case "℃":

                            break;
                        case "℉":

                            break;
                    }

                    // row 0 holds the column titles
                    int row = i + 1;
                    sheet.addCell(new Label(0, row, row + ""));
                    sheet.addCell(new Label(1, row, String.format("%.2f", wind_cel) + wind_uni));
                    sheet.addCell(new Label(2, row, String.format("%.1f", tem_cel) + tem_uni));
                    // Air volume and humidity are exported as stored, with three and one decimals
                    // respectively.
                    sheet.addCell(new Label(3, row, String.format("%.3f", anemoDatas.get(i).getAirvolume()) + anemoDatas.get(i).getAirvolume_unit()));
                    sheet.addCell(new Label(4, row, String.format("%.1f", anemoDatas.get(i).getHumidity())+"%"));
                }
            }
            // Cells exist only in memory until write; close must follow to finish the file.
            workbook.write();
            workbook.close();
            ToastUtils.showToast(this,getResources().getString(R.string.Filesaved));
        }catch (Exception e){
            // Any failure in creating, filling or writing the workbook lands here, including the
            // unit switch above.
            Log.e("TAG", "CreatExcel: 7777777777"+e.getMessage() );
            e.printStackTrace();
            // A failure after the workbook was created still releases its file.
            try {
                if (workbook != null) {
                    workbook.close();
                }
            } catch (Exception closeFailed) {
                closeFailed.printStackTrace();
            }
            ToastUtils.showToast(this,getResources().getString(R.string.Filenotsaved));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        // Returning false leaves the event unconsumed, so normal touch handling continues.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; any view other than these two icons does nothing.
        switch (v.getId()){
            case R.id.iv_back:
                I_Back();
                break;
            case R.id.iv_download:
                Download();
                break;
        }
    }
    /**
     * Uses a public external folder named "AnemoMeter" when external storage is mounted or not
     * removable; otherwise returns a fixed fallback path.
     */
    public String getDiskCacheDir(Context context) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = Environment.getExternalStoragePublicDirectory("AnemoMeter").getAbsolutePath();
        }
        else {
            cachePath="mnt/sdcard/AnemoMeter";
        }
        return cachePath;
    }
}
