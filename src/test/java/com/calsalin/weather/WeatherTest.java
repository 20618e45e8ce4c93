/*
 * Robolectric tests for the weather module. They check the database cache of locations, current
 * conditions and forecasts, the weather card built from that cache, the WeatherUtils formatting
 * and unit conversions, and the locale, network and permission checks. Each test writes raw JSON
 * rows straight into the tables and then reads them back through the code under test.
 */
package com.calsalin.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalin.weather.base.WeatherDbCache;
import com.calsalin.weather.base.WeatherUtils;
import com.calsalin.weather.bean.locations.Location;
import com.calsalin.weather.weathercard.DapWeatherView;
import com.hm.base.android.mob.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest extends AppTest {

    private Application context;
    private SQLiteDatabase db;

    /**
     * Runs before each test, so every test reads and writes through its own writable handle from
     * WeatherDatabase.
     */
    @Before
    public void openCache() {
        context = RuntimeEnvironment.getApplication();
        db = new WeatherDatabase(context).getWritableDatabase();
    }

    /**
     * Writes one cached response: the JSON text under data and its write time, in milliseconds,
     * under ts.
     */
    private void row(String table, String json, long ts) {
        ContentValues values = new ContentValues();
        values.put("data", json);
        values.put("ts", ts);
        db.insert(table, null, values);
    }

    /**
     * Gives milliseconds the given number of days back from now. The 24L keeps the product in long
     * arithmetic, so it cannot overflow int.
     */
    private static long daysAgo(int days) {
        return System.currentTimeMillis() - days * 24L * 3600 * 1000;
    }

    /**
     * Gives epoch seconds the given number of days ahead, the unit that the forecast's EpochDate
     * and the day-name helper take here.
     */
    private static long seconds(int daysFromNow) {
        return (System.currentTimeMillis() + daysFromNow * 24L * 3600 * 1000) / 1000;
    }

    @Test
    public void cacheDropsOldRowsAndGivesTheLatest() {
        // This row is three days old, so the load below drops it and only the Lisbon row is left.
        row("locations", "[{\"LocalizedName\": \"Old Town\"}]", daysAgo(3));
        row("locations", "[{\"LocalizedName\": \"Lisbon\"}]", System.currentTimeMillis());
        row("currentconditions", "[{\"WeatherText\": \"Sunny\", \"Temperature\": {\"Metric\": {\"Value\": 21.6}}}]",
                System.currentTimeMillis());
        // The forecast temperatures of 50 and 68 are expected on the card as 10° and 20°, which
        // fits (50 - 32) * 5 / 9 = 10 and (68 - 32) * 5 / 9 = 20.
        row("forecasts", "{\"DailyForecasts\": [{\"EpochDate\": " + seconds(1)
                + ", \"Temperature\": {\"Minimum\": {\"Value\": 50}, \"Maximum\": {\"Value\": 68}}}]}",
                System.currentTimeMillis());

        List<Location> locations = WeatherDbCache.loadLocations(context, db);
        assertEquals("Lisbon", locations.get(0).localizedName);
        assertEquals(1, db.query("locations", null, null, null, null, null, null).getCount());

        DapWeatherView card = new DapWeatherView(context);
        card.load();
        // The 21.6 from the current conditions is expected to round to 22 in the card's first
        // line.
        assertEquals("Lisbon Sunny 22°C", ((TextView) card.getChildAt(0)).getText().toString());
        // The expected day name comes from the same helper, so the assertion holds whatever
        // today's weekday is.
        String tomorrow = WeatherUtils.getLocalizedDayName(context, String.valueOf(seconds(1)));
        assertEquals(tomorrow + " 10° / 20°",
                ((TextView) ((LinearLayout) card.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void emptyCacheAndKeptRows() {
        // With no rows, current conditions load as an empty list and the forecast loads as null.
        assertTrue(WeatherDbCache.loadCurrentConditions(context, db).isEmpty());
        assertNull(WeatherDbCache.loadForecast(context, db));
        // With delete_expired off, the three-day-old row that the first test saw dropped is kept.
        // commit writes the setting before the load runs.
        context.getSharedPreferences("weather_pref", Context.MODE_PRIVATE).edit().putBoolean("delete_expired", false).commit();
        row("locations", "[{\"LocalizedName\": \"Old Town\"}]", daysAgo(3));
        assertEquals("Old Town", ((Location) WeatherDbCache.loadLocations(context, db).get(0)).localizedName);
    }

    @Test
    public void weatherUtilsFormatAndConvert() {
        Calendar cal = Calendar.getInstance();
        cal.set(2026, Calendar.MARCH, 4, 9, 5, 0);
        long millis = cal.getTimeInMillis();
        // formatDateTime and formatMonthDay are given epoch seconds, while formatTime and
        // formatDate are given milliseconds of the same instant.
        assertEquals("03/04 09:05", WeatherUtils.formatDateTime(String.valueOf(millis / 1000)));
        assertEquals("03/04", WeatherUtils.formatMonthDay(String.valueOf(millis / 1000)));
        assertEquals("09:05", WeatherUtils.formatTime(String.valueOf(millis)));
        assertEquals("2026/03/04", WeatherUtils.formatDate(String.valueOf(millis)));
        // today's weekday reads as today; March 4th 2026 is a Wednesday
        assertEquals("Today", WeatherUtils.getLocalizedDayName(context, String.valueOf(seconds(0))));
        // The weekday check is skipped when today is that same weekday, because the helper would
        // then answer Today.
        cal.setTimeInMillis(System.currentTimeMillis());
        if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
            assertEquals("Wednesday", WeatherUtils.getLocalizedDayName(context, String.valueOf(millis / 1000)));
        }
        // The results are rounded: 10 km is 6.21 miles, 100 °F is 37.8 °C and 1.5 in is 38.1 mm.
        // The value -2.5 goes to -3, away from zero, where Math.round would give -2.
        assertEquals(6, WeatherUtils.kmToMiles(10));
        assertEquals(38, WeatherUtils.fahrenheitToCelsius(100));
        assertEquals(-3, WeatherUtils.roundToInt(-2.5));
        assertEquals(38, WeatherUtils.inchesToMillimeters(1.5));
        // Compass points are read as degrees clockwise from north, so E is 90 and SE is 135, and
        // an unknown text gives 0.
        assertEquals(90, WeatherUtils.windDirectionToDegrees("E"));
        assertEquals(0, WeatherUtils.windDirectionToDegrees("nowhere"));
        assertEquals(135, WeatherUtils.windDirectionToDegrees("SE"));

        Calendar start = Calendar.getInstance();
        // Checks that the start-of-day value falls on yesterday's day of the year, at hour 0 and
        // minute 0.
        start.setTimeInMillis(WeatherUtils.getTodayStartMillis());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, start.get(Calendar.MINUTE));
    }

    @Test
    public void localeNetworkAndPermissionChecks() {
        Locale saved = Locale.getDefault();
        try {
            // German maps to de, Chinese with the Taiwan region maps to zh-tw, and an unlisted
            // language such as Swedish falls back to en-us. The finally block restores the default
            // locale for the tests that follow.
            Locale.setDefault(Locale.GERMANY);
            assertEquals("de", WeatherUtils.getSupportedLocale());
            Locale.setDefault(Locale.TAIWAN);
            assertEquals("zh-tw", WeatherUtils.getSupportedLocale());
            Locale.setDefault(new Locale("sv", "SE"));
            assertEquals("en-us", WeatherUtils.getSupportedLocale());
        } finally {
            Locale.setDefault(saved);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network counts as connected, and no active network counts as not
        // connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(WeatherUtils.isNetworkConnected(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(WeatherUtils.isNetworkConnected(context));
        // The location permission starts ungranted under Robolectric and is then granted through
        // the application's shadow.
        assertFalse(WeatherUtils.hasLocationPermission(context));
        shadowOf((android.app.Application) context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(WeatherUtils.hasLocationPermission(context));
    }
}
