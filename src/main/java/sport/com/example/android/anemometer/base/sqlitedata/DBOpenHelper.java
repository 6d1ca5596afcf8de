/*
 * Names the SQLite database file and creates its two tables the first time it is opened. document
 * holds one row per saved record with its title, date, remarks and units. anemodata holds one row
 * per reading and points to its document through did. With version 1 and an empty onUpgrade, a
 * schema change here will not reach an existing database unless the version and upgrade code
 * change too.
 */
package sport.com.example.android.anemometer.base.sqlitedata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "AnemoMeter.db";
    private static final int VERSION = 1;
    private static final String DATABASE_PATH=
            Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/AnemoMeter";
    public DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce varchar lengths, so longer text, such as a title past eight
        // characters, is stored in full.
        db.execSQL("CREATE TABLE document(" +
                "_id INTEGER PRIMARY KEY autoincrement," +
                "file_type varchar(10)," +
                "file_title varchar(8)," +
                "file_time varchar(20)," +
                "file_remarks varchar(200)," +
                "wind_unit varchar(10)," +
                "tem_unit varchar(10)," +
                "airvolume_unit varchar(10))");
        db.execSQL("CREATE TABLE anemodata(" +
                "_id INTEGER PRIMARY KEY autoincrement," +
                "wind_speed REAL," +
                "wind_unit varchar(10)," +
                "tem varchar(10)," +
                "tem_unit varchar(10)," +
                "humidity varchar(10)," +
                "airvolume varchar(10)," +
                "air_volume_unit varchar(10)," +
                "did INTEGER)");
        Log.i("sqlite","创建表ok!");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
