/*
 * A SQLiteOpenHelper that reads chapter titles, category groupings and per-language supplication
 * content from a SQLite file, and can copy a database file out of the app assets. Methods that
 * take a language string put it into the SQL as a column name, so callers pass a code such as
 * ENG_LANG or RU_LANG that matches a Chapters column. onCreate builds only a Chapters table with
 * one title column per language code. The Categories, Content_En and Content_Ru tables and the
 * tags_ columns that the queries read must therefore already exist in the opened file.
 */
package com.pririlia.mydua.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pririlia.mydua.entity.Language;
import com.pririlia.mydua.entity.Supplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CommonDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "CommonDatabase";
    /**
     * Passed to the superclass as the schema version; because onUpgrade is empty, raising it
     * leaves an existing file's tables unchanged.
     */
    public static final int DATABASE_VERSION = 3;
    public static final String CATEGORIES_TABLE = "Categories";
    public static final String CHAPTERS_TABLE = "Chapters";
    public static final String ID_KEY = "_id";
    public static final String RELATIVE_ID = "relative_id";
    public static final String CHAPTER = "Chapter";
    public static final String CATEGORY = "Category";
    public static final String NUMBER = "number";
    public static final String CONTENT_EN = "Content_En";
    public static final String CONTENT_RU = "Content_Ru";
    public static final String ENG_LANG = "en";
    public static final String RU_LANG = "ru";
    public static final String TRANSL = "translation";
    public static final String TRANSC = "transcription";
    public static final String ARABIC = "arabic";
    private static final String TYPE = "type";
    /**
     * Fixed directory that copyDataBase creates when it is absent before writing the copied file.
     */
    public static final String DB_PATH = "/data/data/com.pririlia.mydua/databases";
    Context context;

    public CommonDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the helper finds no database file; each language code becomes a TEXT
        // column holding that chapter's title.
        String chaptersTable = "CREATE TABLE `" + CHAPTERS_TABLE + "` ( `" + ID_KEY + "` INTEGER PRIMARY KEY AUTOINCREMENT, `" +
                ENG_LANG + "` TEXT, `" + RU_LANG + "` TEXT );";

        db.execSQL(chaptersTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the title in the given language column for the chapter whose _id is i, or an empty
     * string when no row matches; unlike the list methods it leaves the database open.
     */
    public String getSupplicationHeader(String language, int i) {
        String result = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select " + language + " from " + CHAPTERS_TABLE + " where " + ID_KEY + " = " + i, null);
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Builds [id, title] pairs for every chapter in the cursor's order, with both values read as
     * strings, and closes the database after reading.
     */
    public List getSupplicationList(String language) {
        List<String[]> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select _id, " + language + " from " + CHAPTERS_TABLE;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        do {
            list.add(new String[]{cursor.getString(0), cursor.getString(1)});
        } while (cursor.moveToNext());
        cursor.close();
        db.close();

        return list;
    }

    /**
     * Each Categories row links a Chapter id to a Category number, so the join returns [id, title]
     * only for chapters filed under the given category.
     */
    public List getSupplicationCategoryList(String language, int category) {
        List<String[]> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select Chapters._id, Chapters." + language + " from Chapters " +
                "join Categories on Categories.Chapter = Chapters._id where Categories.Category = " + category;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        do {
            list.add(new String[]{cursor.getString(0), cursor.getString(1)});
        } while (cursor.moveToNext());
        cursor.close();
        db.close();

        return list;
    }

    public List<Supplication> getSupplicationDetails(Language language, int selectedItem) {
        // Any language code other than "ru" reads from the English content table.
        String tableDetails = CONTENT_EN;
        if (language.getLanguage().equals(RU_LANG))
            tableDetails = CONTENT_RU;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT " + TRANSL + ", " + TRANSC + ", " + ARABIC + ", " + TYPE + " FROM " + tableDetails +
                " WHERE " + NUMBER + " = " + selectedItem;
        Cursor cursor = db.rawQuery(query, null);
        List<Supplication> list = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Supplication supplication = new Supplication();
                // Column indexes follow the SELECT order: 0 translation, 1 transcription, 2
                // arabic, 3 type.
                int type = cursor.getInt(3);
                supplication.setTranslation(cursor.getString(0));
                supplication.setTranscription(cursor.getString(1));
                supplication.setArabic(cursor.getString(2));

                // Maps the stored number to the enum, for example 3 becomes ExtraQuote; a value
                // outside 1 to 4 leaves the supplication's type unset.
                switch (type) {
                    case 1:
                        supplication.setType(Supplication.Type.Normal);
                        break;
                    case 2:
                        supplication.setType(Supplication.Type.ExtraBulb);
                        break;
                    case 3:
                        supplication.setType(Supplication.Type.ExtraQuote);
                        break;
                    case 4:
                        supplication.setType(Supplication.Type.ExtraNormal);
                        break;
                }

                list.add(supplication);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    /**
     * Search overload: returns chapters whose title or tags_<language> column contains the text
     * anywhere, as [id, title] pairs, and an empty list when nothing matches.
     */
    public List getSupplicationList(String language, String query) {
        List<String[]> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The search text is passed as a bound argument, not concatenated into the SQL
        String finalquery = "select _id, " + language + " from " + CHAPTERS_TABLE + " where " + language + " like ?" +
                " or tags_" + language + " like ?";
        // Wildcards on both sides make this a substring match, so "rain" becomes "%rain%".
        String pattern = "%" + query + "%";
        Cursor cursor = db.rawQuery(finalquery, new String[]{pattern, pattern});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                list.add(new String[]{cursor.getString(0), cursor.getString(1)});
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return list;
    }

    public int[] getSupplicationCategories() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select count(" + CHAPTER + ") from " + CATEGORIES_TABLE + " group by " + CATEGORY;
        Cursor cursor = db.rawQuery(query, null);
        // The array length equals the number of distinct categories in the table.
        int[] array = new int[cursor.getCount()];
        int i = 0;
        // Stores each category's chapter count in the order the cursor returns the groups; for
        // example, three chapters in one category and five in the next give {3, 5}.
        if (cursor.moveToFirst()) {
            do {
                array[i] = cursor.getInt(0);
                i++;
            } while(cursor.moveToNext());
        }
        cursor.close();
        return array;
    }

    /**
     * Copies the asset with the given name to the app's database path for that name, streaming
     * 1024 bytes at a time; it returns false on success too.
     */
    public boolean copyDataBase(Context context, String database) throws IOException {
        InputStream myInput = context.getAssets().open(database);
        // Path to the target db file
        String outFileName = context.getDatabasePath(database).toString();
        File dbdir = new File(DB_PATH);
        // mkdir creates only the last directory level of DB_PATH.
        if (!dbdir.exists())
            dbdir.mkdir();
        OutputStream myOutput = new FileOutputStream(outFileName);
        // transfer bytes from the asset to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, so the loop stops there.
        while ((length = myInput.read(buffer)) > 0)
            myOutput.write(buffer, 0, length);
        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
        return false;
    }

}
