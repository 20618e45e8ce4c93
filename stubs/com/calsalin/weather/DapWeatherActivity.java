package com.calsalin.weather;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalin.weather.weathercard.DapWeatherView;
import com.patentnhtzz.coolexpert.R;

/**
 * Stand-in of the weather SDK's page, which can't be had here: it shows what the weather cache
 * holds, with the ad container r under it; c is the SDK's ad holder.
 */
public class DapWeatherActivity extends Activity {

    private RelativeLayout r;
    private d.a c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dap_weather_activity);
        DapWeatherView.show(this, new WeatherDatabase(this).getWritableDatabase(),
                (TextView) findViewById(R.id.dap_weather_now), (LinearLayout) findViewById(R.id.dap_weather_days));
        r = (RelativeLayout) findViewById(R.id.dap_weather_layout_weather_ad);
    }
}
