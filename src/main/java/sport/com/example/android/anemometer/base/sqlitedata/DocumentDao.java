/*
 * Operations on saved documents: insert, delete, update remarks, list all, look up by id, and
 * fetch the most recently inserted one.
 */
package sport.com.example.android.anemometer.base.sqlitedata;

import android.database.Cursor;

import sport.com.example.android.anemometer.base.bean.DocumentData;

public interface DocumentDao {
    void  insertDocument(DocumentData document);
    void deleteDocument(Integer id);
    void modifiyDocument(DocumentData document);
    Cursor getAllDocument();
    DocumentData getDocument(Integer id );
    //查找最新一条纪录
    DocumentData getTopDocument();
}
