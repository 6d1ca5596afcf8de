/*
 * Loads every stored document through AnemoService and hands the list to the view. getData reads
 * each cursor row into a DocumentData, closes the cursor, calls the view's backData synchronously
 * and only then closes the database, so the view already has its list when getData returns.
 */
package sport.com.example.android.anemometer.base.modlue.data;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import sport.com.example.android.anemometer.base.base.RBasePresenter;
import sport.com.example.android.anemometer.base.bean.DocumentData;
import sport.com.example.android.anemometer.base.sqlitedata.AnemoService;

public class DataPresent extends RBasePresenter<DataContract.IDataView> implements DataContract.IDataPresent {

    /**
     * Replaced by a new list on every getData call; this is the object the view receives.
     */
    private List<DocumentData> data;
    private AnemoService ds;

    public DataPresent(DataContract.IDataView view) {
        super(view);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void getData(Context context) {

        data = new ArrayList<>();
        ds = new AnemoService(context);
        Cursor cursor_data = ds.getAllDocument();
        while (cursor_data.moveToNext()) {
            DocumentData temporary_document = new DocumentData();
            // Columns are looked up by name on each row; _id becomes the document id that the view
            // later uses to open and delete documents.
            temporary_document.setId(cursor_data.getInt(cursor_data.getColumnIndex("_id")));
            temporary_document.setFile_type(cursor_data.getString(cursor_data.getColumnIndex("file_type")));
            temporary_document.setFile_title(cursor_data.getString(cursor_data.getColumnIndex("file_title")));
            temporary_document.setFile_time(cursor_data.getString(cursor_data.getColumnIndex("file_time")));
            temporary_document.setFile_remarks(cursor_data.getString(cursor_data.getColumnIndex("file_remarks")));
            temporary_document.setWind_unit(cursor_data.getString(cursor_data.getColumnIndex("wind_unit")));
            temporary_document.setTem_unit(cursor_data.getString(cursor_data.getColumnIndex("tem_unit")));
            temporary_document.setAirvolume_unit(cursor_data.getString(cursor_data.getColumnIndex("airvolume_unit")));
            data.add(temporary_document);
        }
        cursor_data.close();
        // The view is called before the database is closed, on the caller's thread.
        mView.backData(data);
        ds.closeDatabase();
    }
}
