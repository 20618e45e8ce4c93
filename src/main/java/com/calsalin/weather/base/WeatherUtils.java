/*
 * Static helpers with no mutable state: timestamp formatting, unit conversions with their own
 * rounding rules, a compass-to-degrees table, language selection for API requests, and device
 * checks for network, screen size and permissions. getTodayStartMillis supplies the cutoff that
 * WeatherDbCache passes to its delete methods, and it builds that value from formatDate's output.
 * The date methods format in the default locale and time zone and differ in their input unit: some
 * take seconds, others milliseconds. Methods that parse a numeric string throw
 * NumberFormatException for null or non-numeric input.
 */
package com.calsalin.weather.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calsalin.weather.res.StringResIds;
import com.calsalin.weather.base.helper.AppHelper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeatherUtils {
    private static final String TAG = WeatherUtils.class.getSimpleName();

    /**
     * [description 转换为时间]
     * MM/dd HH:mm
     * @param timestamp 秒
     * @return value
     */
    public static String formatDateTime(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
        // The input is in seconds and is scaled to milliseconds for Date; for example, "90"
        // becomes 90000 ms past the epoch.
        long stamp = new Long(timestamp);
        return sdf.format(new Date(stamp * 1000));
    }

    /**
     * [description 转换为月/日]
     * MM/dd
     * @param timestamp 秒
     * @return value
     */
    public static String formatMonthDay(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        long stamp = new Long(timestamp);
        return sdf.format(new Date(stamp * 1000));
    }

    /**
     * [description 转换为小时]
     * HH:mm
     * @param timestamp 毫秒
     * @return value
     */
    public static String formatTime(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long stamp = new Long(timestamp);
        // Unlike the two methods above, this input is already in milliseconds and is not scaled.
        return sdf.format(new Date(stamp));
    }

    /**
     * [说明 Long型毫秒数转为天]
     * yyyy/MM/dd
     * @param timestamp 毫秒
     */
    public static String formatDate(String timestamp) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        // getTodayStartMillis depends on this output having exactly three slash-separated parts.
        Date mDate = new Date(new Long(timestamp));
        return mSimpleDateFormat.format(mDate);
    }
    /**
     * [获取日期格式]
     * @param timestamp long--秒
     * @return string
     */
    public static String getLocalizedDayName(Context context, String timestamp) {
        long time = new Long(timestamp);
        Date date = new Date(time * 1000);
        Date nowDate = new Date(System.currentTimeMillis());
        // These labels are internal keys matched by the switch below, not display text. "Web" is
        // the key for Wednesday, so the array and the case labels must change together.
        String[] days = new String[]{"Sun", "Mon", "Tue", "Web", "Thu", "Fri", "Sat"};
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives the array
        // index; for example, Wednesday is 4, which is index 3.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        String mCurrentDay = days[dayOfWeek];
        if (nowDate != null) {
            cal.setTime(nowDate);
        }
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        String mNowday = days[dayOfWeek];

        if (mCurrentDay != null && mNowday != null) {
            // Only weekday names are compared, so any timestamp on the same weekday as now, such
            // as one exactly a week away, is shown as today.
            if (mCurrentDay.equals(mNowday)) {
                mCurrentDay = "Today";
            }

            // Each key is swapped for a localized string resource; "Today" uses
            // StringResIds.weather_notifaction_info.
            switch (mCurrentDay) {
                case "Sun" :
                    mCurrentDay = context.getResources().getString(StringResIds.sunday);
                    break;
                case "Mon" :
                    mCurrentDay = context.getResources().getString(StringResIds.monday);
                    break;
                case "Tue" :
                    mCurrentDay = context.getResources().getString(StringResIds.tuesday);
                    break;
                case "Web" :
                    mCurrentDay = context.getResources().getString(StringResIds.wednesday);
                    break;
                case "Thu" :
                    mCurrentDay = context.getResources().getString(StringResIds.thursday);
                    break;
                case "Fri" :
                    mCurrentDay = context.getResources().getString(StringResIds.friday);
                    break;
                case "Sat" :
                    mCurrentDay = context.getResources().getString(StringResIds.saturday);
                    break;
                case "Today" :
                    mCurrentDay = context.getResources().getString(StringResIds.weather_notifaction_info);
                    break;
                default:
                    mCurrentDay = "";
                    break;
            }
        }
        return mCurrentDay;
    }

    public static int kmToMiles(int km) {
        // The cast truncates toward zero: 10 km is 6.21 miles and returns 6.
        return (int) (km / 1.609344);
    }

    public static int fahrenheitToCelsius(double fahrenheit) {
        // Rounds half up through roundToInt; for example, 100 F gives 37.78 and returns 38.
        return roundToInt((fahrenheit - 32) / 1.8);
    }

    public static int roundToInt(double d) {
        String s;
        // new BigDecimal(double) keeps the exact binary value, so a value stored just under .5
        // rounds down. HALF_UP sends an exact 2.5 to 3 and -2.5 to -3. NaN or infinity makes the
        // constructor throw NumberFormatException.
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        s = bd.toString();
        // The whole-number string is parsed back and cast to int; results outside int range
        // saturate at Integer.MIN_VALUE or Integer.MAX_VALUE.
        return (int) Double.parseDouble(s);
    }

    public static int inchesToMillimeters(double inch) {
        final double MILLIMETERS_PER_INCH = 25.4;
        // Truncates rather than rounds: 0.5 in is 12.7 mm and returns 12.
        return (int) (inch * MILLIMETERS_PER_INCH);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel; for
        // example, 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * scale + 0.5f);
    }

    public static long getTodayStartMillis() {
        // Today's date in the default time zone, as yyyy/MM/dd.
        String date = formatDate("" + System.currentTimeMillis());
        //还原为0点时间
        String[] time = date.split("/", 3);
        String year = time[0];
        String month = time[1];
        // One is subtracted from the day of month, so day 17 gives the string for day 16 at 00:00.
        // WeatherDbCache deletes rows at or before the parsed value.
        int day = Integer.parseInt(time[2]) - 1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:ss");
        date = year + "/" + month + "/" + day + " 00:00";
        long startMillis = 0;
        try {
            // A ParseException leaves startMillis at 0, which the callers' positive check treats
            // as having no cutoff.
            startMillis = sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startMillis;
    }

    public static void openUrl(Context context, String url) {
        // The partner parameter is joined with '&', so url is expected to already contain a query
        // string.
        String partnerUrl = url + "&partner=YOUR_PARTNER_ID";
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(partnerUrl));
        context.startActivity(intent);
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        return AppHelper.getInstance(context)
                .getBitmap(resId);
    }

    /**
     * Matches exact, case-sensitive compass codes. Null or any unmatched code returns 0, the same
     * as "N". The two-letter codes sit halfway between their neighbours (NE 45, SE 135, SW 225,
     * NW 315); the three-letter ones step by 30.
     */
    public static int windDirectionToDegrees(String windDirection) {
        if ("E".equals(windDirection)) {
            return 90;
        }

        if ("ENE".equals(windDirection)) {
            return 60;
        }

        if ("ESE".equals(windDirection)) {
            return 120;
        }

        if ("N".equals(windDirection)) {
            return 0;
        }

        if ("NE".equals(windDirection)) {
            return 45;
        }

        if ("NNE".equals(windDirection)) {
            return 30;
        }

        if ("NNW".equals(windDirection)) {
            return 330;
        }

        if ("NW".equals(windDirection)) {
            return 315;
        }

        if ("S".equals(windDirection)) {
            return 180;
        }

        if ("SE".equals(windDirection)) {
            return 135;
        }

        if ("SSE".equals(windDirection)) {
            return 150;
        }

        if ("SSW".equals(windDirection)) {
            return 210;
        }

        if ("SW".equals(windDirection)) {
            return 225;
        }

        if ("W".equals(windDirection)) {
            return 270;
        }

        if ("WNW".equals(windDirection)) {
            return 300;
        }

        if ("WSW".equals(windDirection)) {
            return 240;
        }

        return 0;
    }

    /**
     * check network
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                // A network that is still connecting counts as connected. A missing
                // ConnectivityManager or no active network returns false.
                return networkInfo.isConnectedOrConnecting();
            }
        }
        return false;
    }

    /**
     * [获取屏幕宽度]
     */
    public static int getScreenWidth(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels in the current orientation, as the display metrics report them.
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density  = dm.density;
        int densityDpi = dm.densityDpi;
       return width;
    }

    /**
     * [获取屏幕高度]
     */
    public static int getScreenHeight(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    // Check permission
    public static boolean hasLocationPermission(Context context) {
        // Only the fine location permission is checked; holding coarse location alone gives false.
        return WeatherUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
    }

    public static boolean hasStoragePermission(Context context) {
        return WeatherUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * True when this package requests the permission in its manifest and it has been granted.
     * Any lookup failure returns false.
     */
    public static boolean hasPermission(Context context, String permissionName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String permissions[] = pinfo.requestedPermissions;
            if (permissions != null) {
                for (String aPermission : permissions) {
                    if (aPermission.equals(permissionName))
                        return context.checkCallingOrSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Check the currently available language of the  API
    // If the current language is not available to the API, it returns "en-us"
    public static String getSupportedLocale() {
        String needLanguage;
        try {
            // Only the language part of the default locale is used, so the region affects nothing
            // except through the zh case.
            needLanguage = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(needLanguage)) {
                // Every Chinese locale, whatever its region, maps to "zh-tw".
                if (needLanguage.equals("zh")) {
                    return "zh-tw";
                }
                List<String> list = Arrays.asList(supportedLanguages);
                if (list != null && list.size() > 0) {
                    // Supported codes are returned bare, such as "fr"; only the fallback "en-us"
                    // carries a region.
                    if (!list.contains(needLanguage)) {
                        Logger.log(TAG, "语言不包含:" + needLanguage + ",使用英文");
                        needLanguage = "en-us";
                    } else {
                        Logger.log(TAG, "语言包含:" + needLanguage);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading the locale falls back to "en-us".
            needLanguage = "en-us";
            e.printStackTrace();
        }
        Logger.log(TAG, "needLanguage:" + needLanguage);
        return needLanguage;
    }

    /**
     * This array is initialised when the class loads, before any static method runs, so its place
     * below getSupportedLocale does not matter. Both "id" and "in" are listed because
     * Locale.getLanguage can return the legacy "in" for Indonesian.
     */
    private static final String[] supportedLanguages = new String[] {
            "en",
            "cs",
            "de",
            "es",
            "fr",
            "hi",
            "id",
            "it",
            "ja",
            "ko",
            "ms",
            "nl",
            "pl",
            "pt",
            "ro",
            "ru",
            "th",
            "tr",
            "uk",
            "vi",
            "in",
    };

    // Generate random number
    public static int addRandomJitter(int value) {
        try {
            // Math.random is in [0,1), so random is in [0,0.5) and random*600 is in [0,300). The
            // cast truncates, so 0 to 299 is added. Values near Integer.MAX_VALUE wrap to
            // negative.
            double random = Math.random() / 2; //0~0.5
            value += (int) (random * 600); //0~300
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
