/*
 * Implements both DAOs over one SQLite connection, opened in the constructor and held in a field.
 * Documents live in the document table and readings in anemodata, linked by did holding a
 * document's _id. A save runs insertDocument, then getTopDocument for the new id, then allInsert.
 * allInsert closes the connection when it finishes, as does closeDatabase, so an instance serves
 * one such sequence. Methods that return a Cursor leave closing it to the caller, while single-row
 * lookups close their own.
 */
package sport.com.example.android.anemometer.base.sqlitedata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import sport.com.example.android.anemometer.base.bean.AnemoData;
import sport.com.example.android.anemometer.base.bean.DocumentData;

public class AnemoService extends DBOpenHelper implements AnemoDataDao,DocumentDao {

    /**
     * getReadableDatabase returns a writable connection unless the database can only be opened
     * read-only. The insert, update and delete methods depend on that.
     */
    private SQLiteDatabase liteDatabase = null;

    public AnemoService(Context context) {
        super(context);
        liteDatabase = getReadableDatabase();
    }

    @Override
    public void insertDocument(DocumentData document) {
        // _id is left out so that SQLite assigns the next autoincrement value. The other values
        // are bound in column order.
        liteDatabase.execSQL("insert into document(file_type,file_title,file_time,file_remarks,wind_unit,tem_unit,airvolume_unit) values( ?,?,?,?,?,?,?)", new Object[]{document.getFile_type(), document.getFile_title(), document.getFile_time(), document.getFile_remarks(), document.getWind_unit(), document.getTem_unit(), document.getAirvolume_unit()});

    }

    @Override
    public void deleteDocument(Integer id) {
        liteDatabase.execSQL("delete from document where _id=?", new Object[]{id});
    }

    @Override
    public void modifiyDocument(DocumentData document) {
        // Only file_remarks changes. The other fields of the passed document are ignored apart
        // from its id.
        liteDatabase.execSQL("update document  set file_remarks=? where _id=?", new Object[]{document.getFile_remarks(), document.getId()});
    }

    @Override
    public Cursor getAllDocument() {
        // Lists newest first, since under autoincrement a higher _id means a later insert.
        return liteDatabase.rawQuery("select * from document order by _id desc", null);
    }

    @Override
    public DocumentData getDocument(Integer id) {
        // Returns null when no row has this id. The cursor is closed on both paths.
        Cursor cursor = liteDatabase.rawQuery("SELECT * FROM document WHERE _id=?", new String[]{id.toString()});
        if (cursor.moveToFirst()) {
            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            String file_type = cursor.getString(cursor.getColumnIndex("file_type"));
            String file_title = cursor.getString(cursor.getColumnIndex("file_title"));
            String file_time = cursor.getString(cursor.getColumnIndex("file_time"));
            String file_remarks = cursor.getString(cursor.getColumnIndex("file_remarks"));
            String tem_unit = cursor.getString(cursor.getColumnIndex("tem_unit"));
            String wind_unit = cursor.getString(cursor.getColumnIndex("wind_unit"));
            String airvolume_unit = cursor.getString(cursor.getColumnIndex("airvolume_unit"));
            cursor.close();
            return new DocumentData(_id, file_type, file_title, file_time, file_remarks, wind_unit, tem_unit, airvolume_unit);
        }
        cursor.close();
        return null;
    }

    public boolean hasDocument(String title) {
        Cursor cursor = liteDatabase.rawQuery("SELECT * FROM document WHERE file_title=?", new String[]{title});
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;

    }

    @Override
    public DocumentData getTopDocument() {
        // Picks the row that has no other row with a larger _id, which is the maximum _id. With
        // ids 3, 7 and 9 only 9 qualifies. An empty table gives null.
        Cursor cursor = liteDatabase.rawQuery("select * from document t1 where not exists (select 1 from document where _id > t1._id)", null);
        if (cursor.moveToFirst()) {
            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            String file_type = cursor.getString(cursor.getColumnIndex("file_type"));
            String file_title = cursor.getString(cursor.getColumnIndex("file_title"));
            String file_time = cursor.getString(cursor.getColumnIndex("file_time"));
            String file_remarks = cursor.getString(cursor.getColumnIndex("file_remarks"));
            String tem_unit = cursor.getString(cursor.getColumnIndex("tem_unit"));
            String wind_unit = cursor.getString(cursor.getColumnIndex("wind_unit"));
            String airvolume_unit = cursor.getString(cursor.getColumnIndex("airvolume_unit"));
            cursor.close();
            return new DocumentData(_id, file_type, file_title, file_time, file_remarks, wind_unit, tem_unit, airvolume_unit);
        }
        cursor.close();
        return null;

    }

    public void closeDatabase() {
        if (liteDatabase != null) {
            liteDatabase.close();
        }

    }

    @Override
    public void insertMeterdata(AnemoData meterData) {
        // Unlike allInsert, this writes only the values and did, and leaves the three unit columns
        // NULL.
        liteDatabase.execSQL("insert into anemodata(wind_speed,tem,humidity,airvolume,did) values (?,?,?,?,?)", new Object[]{meterData.getWind(), meterData.getTem(), meterData.getHumidity(), meterData.getAirvolume(), meterData.getDid()});
    }

    // 批量插入数据
    public boolean allInsert(List<AnemoData> list, DocumentData doucument) {
        // The whole list goes in one transaction. With three readings, each executeInsert returns
        // a new rowid, and after the third, setTransactionSuccessful marks the batch so that
        // endTransaction in finally commits it. A negative rowid or any exception gives false, and
        // endTransaction then rolls every row back. An empty list commits nothing and returns
        // true.
        long rNum = 0;
        if (liteDatabase != null && list != null && list.size() >= 0) {
            try {
                // 开启一个编译好的insert 语句序列
                SQLiteStatement stat = liteDatabase.compileStatement("INSERT  INTO "
                        + " anemodata (wind_speed,wind_unit,tem,tem_unit,humidity,airvolume,air_volume_unit,did" +
                        ") values (?,?,?,?,?,?,?,?)");
                // 事务开始标记
                liteDatabase.beginTransaction();
                // 循环开始
                for (AnemoData info : list) {
                    stat.bindDouble(1, info.getWind());
                    // bindString throws on null, so every reading needs all three unit strings or
                    // the whole batch is rolled back.
                    stat.bindString(2, info.getWind_unit());
                    stat.bindDouble(3, info.getTem());
                    stat.bindString(4, info.getTem_unit());
                    stat.bindDouble(5, info.getHumidity());
                    stat.bindDouble(6, info.getAirvolume());
                    stat.bindString(7, info.getAirvolume_unit());
                    // Every reading is stored under the given document's id, whatever did the
                    // AnemoData itself holds.
                    stat.bindLong(8, doucument.getId());
                    //  执行插入操作，插入失败则返回false
                    rNum = stat.executeInsert();
                    if (rNum < 0) {
                        return false;
                    }
                }
                // 事务结束标记
                liteDatabase.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 结束事务并关闭数据库
                try {
                    if (liteDatabase != null) {
                        liteDatabase.endTransaction();
                        liteDatabase.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public void deleteMeterdata(Integer did) {
        liteDatabase.execSQL("delete from anemodata where did=?", new Object[]{did});
    }

    @Override
    public Cursor getAllMeterdata(Integer did) {
        return liteDatabase.rawQuery("SELECT * FROM anemodata where did=?", new String[]{did.toString()});
    }

    @Override
    public float getMaxFs(Integer id, String field) {
        // field must be an anemodata column name. It becomes part of the SQL text and of the
        // result column name, for example max(wind_speed), which is used to read the value back.
        Cursor cursor = liteDatabase.rawQuery("select max(" + field + ") from anemodata where did=?", new String[]{id.toString()});
        // An aggregate query returns one row even when the document has no readings.
        if (cursor.moveToFirst()) {
            float max = cursor.getFloat(cursor.getColumnIndex("max(" + field + ")"));
            cursor.close();
            return max;
        }
        cursor.close();
        return 0;
    }

    @Override
    public float getMinFs(Integer id, String field) {
        Cursor cursor = liteDatabase.rawQuery("select min(" + field + ") from anemodata where did=?", new String[]{id.toString()});
        if (cursor.moveToFirst()) {
            float min = cursor.getFloat(cursor.getColumnIndex("min(" + field + ")"));
            cursor.close();
            return min;
        }
        cursor.close();
        return 0;

    }

    @Override
    public float getAvgFs(Integer id, String field) {
        Cursor cursor = liteDatabase.rawQuery("select avg(" + field + ") from anemodata where did=?", new String[]{id.toString()});
        if (cursor.moveToFirst()) {
            float avg = cursor.getFloat(cursor.getColumnIndex("avg(" + field + ")"));
            cursor.close();
            return avg;
        }
        cursor.close();
        return 0;
    }
}
