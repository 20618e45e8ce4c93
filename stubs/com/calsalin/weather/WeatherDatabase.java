package com.calsalin.weather;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Part of the weather SDK stand-in (the SDK can't be had here): the SQLite cache that the
 * weather service fills and WeatherDbCache reads. Each table keeps rows of JSON text (data) and
 * the time they were stored (ts, millis).
 */
public class WeatherDatabase extends SQLiteOpenHelper {

    public WeatherDatabase(Context context) {
        super(context, "weather.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"locations", "currentconditions", "forecasts"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, ts INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
