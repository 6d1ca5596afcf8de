/*
 * Lets the user name and annotate a batch of readings and stores it as a new document together
 * with those readings. onCreate reads three unit strings from the launching intent and wires the
 * save button. save checks the title, then a background thread runs AddInfo and closes the screen.
 * AddInfo inserts the document row, reads it back to learn its generated id, and bulk-inserts the
 * shared RelDatas list under that id.
 */
package sport.com.example.android.anemometer.base.modlue.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import sport.com.example.android.anemometer.base.widget.CustomProgressDialog;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener{
    private Button save;
    private EditText title;
    private EditText remarks;
    public Intent intent;
    private String tem_unit;
    private String wind_unit;
    private String airvolume_unit;
    /**
     * Static and shared: AddInfo stores whatever RelDatas holds at that moment, all under the new
     * document's id.
     */
    public static List<AnemoData> RelDatas = new ArrayList<>();
    public CustomProgressDialog customProgressDialog;
    public static List<AnemoData>StorageDatas=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_dialog_save);
        intent=getIntent();
        // The launching intent must carry extras. A missing key leaves that unit null, and the
        // null is written to the document row.
        tem_unit=intent.getExtras().getString("tem_unit");
        wind_unit=intent.getExtras().getString("wind_unit");
        airvolume_unit=intent.getExtras().getString("air_volume_unit");
        save= findViewById(R.id.save);
        title= findViewById(R.id.ed_title);
        remarks= findViewById(R.id.bei);
        save.setOnClickListener(this);
    }
    public void save(){
        // The text is trimmed before the check, so a title of only spaces counts as empty. AddInfo
        // still stores the untrimmed text.
        if(title.getText().toString().trim().length()==0)
        {
            ToastUtils.showToast(SaveActivity.this,getResources().getString(R.string.save_notitle));
        }else {
           // One tap saves once: the button stays off until the screen closes.
           save.setEnabled(false);
           // The database work runs off the main thread after a 300 ms pause, and finish is called
           // from this worker thread. If the sleep is interrupted, nothing is saved and the button
           // stays disabled.
           new Thread(){
               @Override
               public void run() {
                   super.run();
                   try {
                       sleep(300);
                       AddInfo();
                       finish();
                   } catch (InterruptedException e) {
                       e.printStackTrace();
                   }

               }
           }.start();
        }
    }
    private void AddInfo() {
        String timeFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        String date = sdf.format(new Date(System.currentTimeMillis()));
        AnemoService anemoService = new AnemoService(SaveActivity.this);
        DocumentData documentData=new DocumentData(HomeFragment.file_type,title.getText().toString(), date, remarks.getText().toString(),wind_unit,tem_unit,airvolume_unit);
        anemoService.insertDocument(documentData);
        // The _id column autoincrements, so the newest row is the one just inserted. Reading it
        // back gives the id that ties the readings to this document.
        DocumentData doucument = anemoService.getTopDocument();
        Log.e("PickerView", "AddInfo:88888doucument" + doucument.getId());
        if (HomeFragment.file_type.equals("real")){
            // allInsert closes the database in its finally block, so anemoService must not run
            // queries after this call.
            anemoService.allInsert(RelDatas,doucument);
        }else{
            //保存
            anemoService.allInsert(RelDatas,doucument);
        }
        anemoService.closeDatabase();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save:
                save();
                break;
        }
    }
}
