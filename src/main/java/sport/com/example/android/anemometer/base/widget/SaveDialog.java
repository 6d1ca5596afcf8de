/*
 * Dialog that names and saves the current batch of readings to the local database. onClick first
 * rejects a title that AnemoService already holds. save then rejects an empty title, shows a
 * progress dialog and writes on a background thread. AddInfo inserts a document row, reads back
 * the top document and attaches either the RelDatas or the StorageDatas rows to it, depending on
 * file_type. Afterwards a "com.updata" broadcast is sent and, when HomeFragment asks for it, the
 * live buffers and chart are cleared on the main thread.
 */
package sport.com.example.android.anemometer.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.bean.AnemoData;
import sport.com.example.android.anemometer.base.bean.DocumentData;
import sport.com.example.android.anemometer.base.modlue.home.HomeFragment;
import sport.com.example.android.anemometer.base.sqlitedata.AnemoService;
import sport.com.example.android.anemometer.base.utils.ToastUtils;

/**
 * Function : 编辑数据信息弹框
 */
public class SaveDialog extends Dialog implements View.OnClickListener {
    private Button save;
    private Context mContext;
    private EditText title;
    private EditText remarks;
    private String wind_unit;
    private String tem_unit;
    private String airvolume_unit;
    /**
     * Compared with "real" in AddInfo to choose which buffer gets saved.
     */
    private String file_type;
    /**
     * Static buffers shared across dialogs: RelDatas feeds "real" files, StorageDatas feeds every
     * other file_type.
     */
    public static ArrayList<AnemoData> RelDatas = new ArrayList<>();
    public static ArrayList<AnemoData> StorageDatas = new ArrayList<>();
    private List<AnemoData> reldata;
    public CustomProgressDialog customProgressDialog;

    /**
     * The units and type are kept as passed and written into the document row.
     */
    public SaveDialog(Context context, String wind_unit, String tem_unit, String airvolume_unit, String file_type) {
        super(context);
        setContentView(R.layout.home_dialog_save);
        mContext = context;
        this.wind_unit = wind_unit;
        this.tem_unit = tem_unit;
        this.airvolume_unit = airvolume_unit;
        this.file_type = file_type;
        save = findViewById(R.id.save);
        title = findViewById(R.id.ed_title);
        remarks = findViewById(R.id.bei);
        save.setOnClickListener(this);
    }


    // 保存到本地数据库
    public void save() {
        // A title made only of whitespace counts as empty.
        if (title.getText().toString().trim().length() == 0) {
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.save_notitle));

        } else {
            customProgressDialog = CustomProgressDialog
                    .createDialog(mContext);
            customProgressDialog.setMessage(mContext.getResources().getString(R.string.save_saving));
            customProgressDialog.setCanceledOnTouchOutside(false);
            customProgressDialog.show();
            // The database work runs off the UI thread. An interrupt during the 300 ms sleep skips
            // the whole save and leaves the progress dialog showing.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        sleep(300);
                        AddInfo();
                        customProgressDialog.dismiss();
                        // Lets receivers of "com.updata" know that a new document has been stored.
                        Intent intent = new Intent("com.updata");
                        mContext.sendBroadcast(intent);
                        dismiss();
                        //实时保存完要清空数据
                        // The chart and lists belong to the UI thread, which also adds the live
                        // readings, so they are cleared there.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs only when HomeFragment has set isCleatData; the flag is
                                // reset here, so later saves keep the data.
                                if (HomeFragment.isCleatData){//清空数据
                                    RelDatas.clear();
                                    HomeFragment.chart.getLineData().clearValues();
                                    HomeFragment.array.clear();
                                    RelDatas.clear();
                                    HomeFragment.isCleatData = false;
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();


        }

    }

    private void AddInfo() {
        // The document stores only the day, formatted in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = dateFormat.format(new Date(System.currentTimeMillis()));
        AnemoService anemoService = new AnemoService(mContext);
        DocumentData documentData = new DocumentData(file_type, title.getText().toString().trim(), date, remarks.getText().toString(), wind_unit, tem_unit, airvolume_unit);
        Log.e("PickerView", "AddInfo:6666666666 " + wind_unit);
        anemoService.insertDocument(documentData);
        // The readings are attached to whatever getTopDocument returns, and this code relies on
        // that being the row inserted just above.
        DocumentData document = anemoService.getTopDocument();// 返回一条信息
        Log.e("PickerView", "AddInfo:88888doucument" + document.getId());
        // Only the exact string "real" selects RelDatas; any other type saves StorageDatas.
        if (file_type.equals("real")) {
            Log.e("PickerView", "AddInfo:88888doucument" + "手动");
            anemoService.allInsert(RelDatas, document);
        } else {
            Log.e("PickerView", "AddInfo:88888doucument" + "自动");
            anemoService.allInsert(StorageDatas, document);
        }
        // Closed here because each save creates its own AnemoService.
        anemoService.closeDatabase();

    }


    @Override
    public void onClick(View v) {
        // The duplicate-title check runs on the UI thread before save. The same trimmed title is
        // used for the check and for the stored document.
        if (v.getId() == R.id.save) {
            AnemoService anemoService = new AnemoService(mContext);
            boolean titleTaken = anemoService.hasDocument(title.getText().toString().trim());
            if (titleTaken) {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.title_saved));
            } else {
                save();
            }

        }
    }
}
