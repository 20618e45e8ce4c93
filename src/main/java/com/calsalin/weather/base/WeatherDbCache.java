/*
 * Reads cached weather data back from the SQLite tables locations, currentconditions and
 * forecasts, each with a JSON text column "data" and a timestamp column "ts". Every load method
 * first prunes stale rows and only then reads the last row and parses its JSON. Pruning runs when
 * WeatherUtils.getTodayStartMillis gives a positive cutoff and
 * SharedPrefsUtils.shouldDeleteExpired agrees, and it deletes rows whose ts is at or before that
 * cutoff. Locations and current conditions are parsed as lists through AppHelper; the forecast is
 * parsed as a single object with Gson. The database is passed in and is never closed here.
 */
package com.calsalin.weather.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calsalin.weather.base.helper.AppHelper;
import com.calsalin.weather.bean.currentconditions.CurrentCondition;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.bean.locations.Location;
import com.google.gson.Gson;

import java.util.List;

/**
 * 数据库查询
 *
 */
public class WeatherDbCache {
    private static final String TAG = WeatherDbCache.class.getSimpleName();


    /**
     * [说明 读取城市数据库]
     *
     * @param context 上下文
     */
    public static List loadLocations(Context context, SQLiteDatabase db) {
        long todayStart = WeatherUtils.getTodayStartMillis();
        // The todayStart > 0 test skips pruning when no cutoff could be computed, because
        // getTodayStartMillis returns 0 on a parse failure. Pruning must come before the read so
        // that an expired last row is not returned.
        if (todayStart > 0 && SharedPrefsUtils.shouldDeleteExpired(context)) {
            deleteExpiredLocations(db, todayStart);
        }
        // An empty table yields an empty string, which goes to the parser unchanged.
        String queryData = queryLatestData(db, "locations", "data");
        return AppHelper.getInstance(context)
                .parseList(queryData, Location.class);
    }

    /**
     * [说明 删除过期Location]
     */
    public static void deleteExpiredLocations(SQLiteDatabase db, long tsl) {
        // The cutoff is bound as text. A count of zero, for instance when no row is old enough,
        // also takes the second log branch, so that message alone does not show the delete call
        // went wrong.
        int count = deleteRows(db, "locations", "ts<=?", "" + tsl);
        if (count > 0) {
            Logger.log(TAG, "删除Locations过期数据成功");
        } else {
            Logger.log(TAG, "删除Locations过期数据失败");
        }
    }

    /**
     * [读取实时天气]
     */
    public static List loadCurrentConditions(Context context, SQLiteDatabase db) {
        long todayStart = WeatherUtils.getTodayStartMillis();
        if (todayStart > 0 && SharedPrefsUtils.shouldDeleteExpired(context)) {
            deleteExpiredCurrentConditions(db, todayStart);
        }
        String queryData = queryLatestData(db, "currentconditions", "data");
        return AppHelper.getInstance(context)
                .parseList(queryData, CurrentCondition.class);
    }


    /**
     * [说明 删除过期CurrentCondition]
     */
    public static void deleteExpiredCurrentConditions(SQLiteDatabase db, long tsl) {
        int count = deleteRows(db, "currentconditions", "ts<=?", "" + tsl);
        if (count > 0) {
            Logger.log(TAG, "删除CurrentCondition过期数据成功");
        } else {
            Logger.log(TAG, "删除CurrentCondition过期数据失败");
        }
    }

    /**
     * [读取预测数据]
     */

    public static Forecast loadForecast(Context context, SQLiteDatabase db) {
        long todayStart = WeatherUtils.getTodayStartMillis();
        if (todayStart > 0 && SharedPrefsUtils.shouldDeleteExpired(context)) {
            deleteExpiredForecasts(db, todayStart);
        }
        String queryData = queryLatestData(db, "forecasts", "data");
        return new Gson().fromJson(queryData, Forecast.class);
    }

    /**
     * [说明 删除过期Forecast]
     */
    public static void deleteExpiredForecasts(SQLiteDatabase db, long tsl) {
        int count = deleteRows(db, "forecasts", "ts<=?", "" + tsl);
        if (count > 0) {
            Logger.log(TAG, "删除Forecast过期数据成功");
        } else {
            Logger.log(TAG, "删除Forecast过期数据失败");
        }
    }

    /**
     * [查询] 查询最新数据
     */
    private static String queryLatestData(SQLiteDatabase db, String table, String key){
        String queryData = "";
        // No selection and no ordering are given, so the row read below is simply the last one in
        // the order SQLite returns.
        Cursor cursor = db.query(table, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            // Each pass moves to the same last row, so whatever the count, the value read is that
            // row's key column.
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor.moveToLast()) {
                    queryData = cursor.getString(cursor.getColumnIndex(key));
                }
            }
        }
        cursor.close();
        return queryData;
    }

    /**
     * 删除过期数据
     * @param whereClause : 删除的条件,(id = ?) 中'?'是以whereArgs深入,而且个数也一一对应等于whereClause中语句所要值的个数
     * @param whereArgs：删除的条件值
     */
    private static int deleteRows(SQLiteDatabase db,String table,String whereClause,String whereArgs) {
        // Wraps the single value into the one-element array that SQLite binds to the one ? in
        // whereClause, and returns the number of rows removed.
        return db.delete(table, whereClause, new String[] {whereArgs});
    }
}
