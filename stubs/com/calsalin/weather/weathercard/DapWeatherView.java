package com.calsalin.weather.weathercard;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalin.weather.DapWeatherActivity;
import com.calsalin.weather.WeatherDatabase;
import com.calsalin.weather.base.WeatherDbCache;
import com.calsalin.weather.base.WeatherUtils;
import com.calsalin.weather.bean.currentconditions.CurrentCondition;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.bean.locations.Location;

import java.util.List;

/**
 * Stand-in of the weather SDK's card, which can't be had here: load shows what the weather cache
 * holds (the place and the weather now in its first line, then one line per coming day), and a
 * click opens the weather page.
 */
public class DapWeatherView extends LinearLayout implements View.OnClickListener {

    private final TextView now;
    private final LinearLayout days;

    public DapWeatherView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        now = new TextView(context);
        now.setOnClickListener(this);
        days = new LinearLayout(context);
        days.setOrientation(VERTICAL);
        addView(now);
        addView(days);
    }

    public void load() {
        SQLiteDatabase db = new WeatherDatabase(getContext()).getWritableDatabase();
        show(getContext(), db, now, days);
    }

    /**
     * Fills the now line and the day lines from the cache, and gives the places it read; shared
     * with DapWeatherActivity.
     */
    public static List<Location> show(Context context, SQLiteDatabase db, TextView now, LinearLayout days) {
        List<Location> locations = WeatherDbCache.loadLocations(context, db);
        List<CurrentCondition> conditions = WeatherDbCache.loadCurrentConditions(context, db);
        Forecast forecast = WeatherDbCache.loadForecast(context, db);
        StringBuilder line = new StringBuilder();
        if (!locations.isEmpty()) {
            line.append(locations.get(0).localizedName);
        }
        if (!conditions.isEmpty()) {
            CurrentCondition condition = conditions.get(conditions.size() - 1);
            line.append(line.length() > 0 ? " " : "").append(condition.weatherText).append(' ')
                    .append(WeatherUtils.roundToInt(condition.temperature.metric.value)).append("°C");
        }
        now.setText(line);
        days.removeAllViews();
        if (forecast != null && forecast.dailyForecasts != null) {
            for (Forecast.Day day : forecast.dailyForecasts) {
                TextView text = new TextView(context);
                text.setText(WeatherUtils.getLocalizedDayName(context, String.valueOf(day.epochDate)) + " "
                        + WeatherUtils.fahrenheitToCelsius(day.temperature.minimum.value) + "° / "
                        + WeatherUtils.fahrenheitToCelsius(day.temperature.maximum.value) + "°");
                days.addView(text);
            }
        }
        return locations;
    }

    @Override
    public void onClick(View v) {
        getContext().startActivity(new Intent(getContext(), DapWeatherActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
