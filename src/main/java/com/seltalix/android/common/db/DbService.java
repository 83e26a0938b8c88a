package com.seltalix.android.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.seltalix.android.entity.DBModle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database: one table per row class, each row kept as JSON.
 */
public class DbService extends SQLiteOpenHelper {

    private DbService(Context context) {
        super(context, "app.db", null, 1);
    }

    public static DbService getInstance(Context context) {
        return new DbService(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The rows of this class that match the selection (a WHERE clause on the table's columns). */
    public <T extends DBModle> List<T> select(Class<T> cls, String selection, String[] selectionArgs, String orderBy) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + cls.getSimpleName() + " (_id INTEGER PRIMARY KEY, json TEXT)");
        List<T> rows = new ArrayList<>();
        Cursor cursor = db.query(cls.getSimpleName(), new String[]{"json"}, selection, selectionArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            rows.add(new Gson().fromJson(cursor.getString(0), cls));
        }
        cursor.close();
        close();
        return rows;
    }
}
