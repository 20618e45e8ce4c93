package com.calsalin.weather;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalin.weather.base.WeatherUtils;
import com.calsalin.weather.bean.locations.Location;
import com.calsalin.weather.weathercard.DapWeatherView;
import com.hm.ad.manager2.InnerHookManager;
import com.patentnhtzz.coolexpert.R;

import java.util.List;

/**
 * Stand-in of the weather SDK's page, which can't be had here: it shows what the weather cache
 * holds, with the ad container r under it; c is the SDK's ad holder. As the SDK does, it calls the
 * app's weatherLoadAdHook when it opens, and WeatherUrlJump with the place's current-weather link
 * when the now line is tapped, or its daily-weather-forecast link when a day line is.
 */
public class DapWeatherActivity extends Activity {

    private RelativeLayout r;
    private d.a c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dap_weather_activity);
        SQLiteDatabase db = new WeatherDatabase(this).getWritableDatabase();
        TextView now = (TextView) findViewById(R.id.dap_weather_now);
        LinearLayout days = (LinearLayout) findViewById(R.id.dap_weather_days);
        List<Location> places = DapWeatherView.show(this, db, now, days);
        r = (RelativeLayout) findViewById(R.id.dap_weather_layout_weather_ad);
        String key = places.isEmpty() ? "" : places.get(0).key;
        String query = "?lang=" + WeatherUtils.getSupportedLocale();
        link(now, "https://weather.invalid/current-weather/" + key + query);
        for (int i = 0; i < days.getChildCount(); i++) {
            link(days.getChildAt(i), "https://weather.invalid/daily-weather-forecast/" + key + query + "&day=" + (i + 1));
        }
        try {
            InnerHookManager.weatherLoadAdHook(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void link(View line, final String url) {
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InnerHookManager.WeatherUrlJump(DapWeatherActivity.this, url);
            }
        });
    }
}
