/*
 * Copies chapter titles from a preloaded database named myDuaStaticPreload into the en column of
 * CommonDatabase's Chapters table. readChapters reads the ZCHAPTER rows with ZLANGUAGE 2 in
 * ZNUMBER order, updates the Chapters row whose _id equals each ZNUMBER, and logs each title.
 */
package com.pririlia.mydua.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DanilDatabase extends SQLiteOpenHelper {

    Context context;

    public DanilDatabase(Context context) {
        super(context, "myDuaStaticPreload", null, 1);
        this.context = context;
    }

    /**
     * Creates nothing, so the source file must already exist with a ZCHAPTER table for
     * readChapters to work.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    public void readChapters() {
        CommonDatabase commonDatabase = new CommonDatabase(context);
        SQLiteDatabase cdb = commonDatabase.getWritableDatabase();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select ZTITLE, ZNUMBER from ZCHAPTER where ZLANGUAGE = 2 order by ZNUMBER;";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        do {
            ContentValues cv = new ContentValues();
            cv.put(CommonDatabase.ENG_LANG, cursor.getString(0));
            // A ZNUMBER with no matching _id updates no row, and existing ru titles stay as they
            // are because only the en value is put.
            cdb.update(CommonDatabase.CHAPTERS_TABLE, cv, CommonDatabase.ID_KEY + " = ?", new String[]{cursor.getString(1)});
            Log.d(Constants.LOG_TAG, getClass().getSimpleName() + ":  " + cv.get(CommonDatabase.ENG_LANG));
        } while (cursor.moveToNext());
        cursor.close();
        cdb.close();
        db.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
