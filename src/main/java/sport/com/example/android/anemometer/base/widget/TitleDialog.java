/*
 * Collects a file name from the user and, on confirmation, writes the rows held in
 * HomeFragment.array into an Excel sheet inside an AnemoMeter folder on external storage. The
 * constructor inflates the layout and sends both buttons to onClick. The confirm branch copies the
 * shared list reference into the static array field before creatExcel reads it, so the export
 * reflects the list as it stands at the moment of the click. Success and failure are both reported
 * to the user as toasts.
 */
package sport.com.example.android.anemometer.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.modlue.home.HomeFragment;
import sport.com.example.android.anemometer.base.utils.ToastUtils;

public class TitleDialog extends Dialog implements View.OnClickListener {
    private TextView yes, no;
    private EditText title;
    /**
     * Static, so every instance shares it; onClick replaces it with HomeFragment's list reference
     * just before each export instead of filling it here.
     */
    public static List<HashMap<String, String>> array = new ArrayList<>();
    private Context context;

    public TitleDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.titledialog);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        title = findViewById(R.id.title);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);

    }

    /**
     * 点击确认按钮事件
     *
     */

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no:
                dismiss();
                break;
            case R.id.yes:
                // A blank or whitespace-only name is rejected with a toast and the dialog stays
                // open; only a non-empty trimmed name reaches the export.
                if (!title.getText().toString().trim().equals("")) {
                    array = HomeFragment.array;
                    creatExcel();
                    dismiss();
                } else {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.title));
                }
                break;
        }

    }


    /**
     * 存成excel表格
     *
     */
    private void creatExcel() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        // Files go to an AnemoMeter folder at the root of external storage, which is created along
        // with any missing parents on first use.
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AnemoMeter";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The trimmed title becomes the file name, so entering run1 gives a path ending in
        // AnemoMeter/run1.xls.
        String filePath = folderPath + "/" + title.getText().toString().trim() + ".xls";
        File file = new File(filePath);
        WritableWorkbook book = null;
        try {
            book = Workbook.createWorkbook(file);                        //创建Excel工作薄
            WritableSheet sheet = book.createSheet("Data", 0);                            //生成名为“Data”的工作表，参数（name，位置）
            // Row 0 holds the five column headings taken from string resources, and data rows
            // start at row 1.
            sheet.addCell(new Label(0, 0, context.getResources().getString(R.string.Sequence)));                  //Label（列，行，值);
            sheet.addCell(new Label(1, 0, context.getResources().getString(R.string.windspeed)));
            sheet.addCell(new Label(2, 0, context.getResources().getString(R.string.windwarm)));
            sheet.addCell(new Label(3, 0, context.getResources().getString(R.string.AirVolume)));
            sheet.addCell(new Label(4, 0, context.getResources().getString(R.string.humidity)));
            int i = 1;
            // Each map becomes one row in list order, read by fixed keys, so three maps fill rows
            // 1, 2 and 3. Air volume goes to column 3 and humidity to column 4, matching the
            // header order even though their calls appear in the other order.
            for (HashMap<String, String> map : array) {
                sheet.addCell(new Label(0, i, map.get("number")));
                sheet.addCell(new Label(1, i, map.get("wind")));
                sheet.addCell(new Label(2, i, map.get("tem")));
                sheet.addCell(new Label(4, i, map.get("humidity")));
                sheet.addCell(new Label(3, i, map.get("airvolume")));
                i++;
            }
            // Cells are only buffered until write; close then releases the file, and the success
            // toast shows the full path.
            book.write();                                   //写入数据
            book.close();                                    //关闭文件
            ToastUtils.showToast(context, context.getResources().getString(R.string.Filesaved) + filePath);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure after the workbook was created still releases its file.
            try {
                if (book != null) {
                    book.close();
                }
            } catch (Exception closeFailed) {
                closeFailed.printStackTrace();
            }
            ToastUtils.showToast(context, context.getResources().getString(R.string.Filenotsaved));
        }
    }



}
