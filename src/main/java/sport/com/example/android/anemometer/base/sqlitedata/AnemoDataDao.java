/*
 * Operations on stored readings keyed by their document id: insert, delete, fetch, and the max,
 * min or average of one column.
 */
package sport.com.example.android.anemometer.base.sqlitedata;

import android.database.Cursor;

import sport.com.example.android.anemometer.base.bean.AnemoData;

public interface AnemoDataDao {
    void deleteMeterdata(Integer did);
    void insertMeterdata(AnemoData data);
    Cursor getAllMeterdata(Integer did);
    float getMaxFs(Integer id,String field);
    float getMinFs(Integer id,String field);
    float getAvgFs(Integer id,String field);
}
