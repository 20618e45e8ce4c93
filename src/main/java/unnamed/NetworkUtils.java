/*
 * Reads and switches Wi-Fi and mobile data, and returns matching on/off icons. Wi-Fi uses the
 * public WifiManager calls through the application context. Mobile data relies on reflection into
 * ConnectivityManager. setMobileDataEnabled calls the method on the private mService object. If
 * any checked reflective step fails, it falls back to a setMobileDataEnabled method on the manager
 * itself. Failures are printed, not thrown, and isMobileDataEnabled reports false when its lookup
 * fails. The icon getters choose a drawable from the state at the moment of the call.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.elvodex.common.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NetworkUtils {

    public static void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                Class ownerClass = Class.forName(mConnectivityManager.getClass().getName());
                // getDeclaredField finds only fields declared on the runtime class itself, not
                // inherited ones. A missing field lands in the NoSuchFieldException branch and
                // then the fallback.
                Field field = ownerClass.getDeclaredField("mService");
                field.setAccessible(true);
                Object obj = field.get(mConnectivityManager);
                Class cls = Class.forName(obj.getClass().getName());
                Method method = cls.getDeclaredMethod("setMobileDataEnabled", boolean.class);
                method.setAccessible(true);
                // An exception thrown inside the invoked method arrives wrapped in
                // InvocationTargetException and also triggers the fallback. Unchecked exceptions,
                // such as a null mService or a SecurityException from setAccessible, are not
                // caught and reach the caller.
                method.invoke(obj, enabled);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            setMobileDataFallback(context, enabled);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            setMobileDataFallback(context, enabled);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            setMobileDataFallback(context, enabled);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            setMobileDataFallback(context, enabled);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            setMobileDataFallback(context, enabled);
        }
    }

    public static void setMobileDataFallback(Context context, boolean enabled) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Holds the manager's runtime class. getMethod sees only public methods, including
        // inherited ones, so a non-public setter ends in NoSuchMethodException.
        Class telephonyManager = mConnectivityManager.getClass();
        Method getITelephonyMethod = null;
        try {
            getITelephonyMethod = telephonyManager.getMethod("setMobileDataEnabled", boolean.class);
            if (enabled) {
                getITelephonyMethod.invoke(mConnectivityManager, true);
            } else {
                getITelephonyMethod.invoke(mConnectivityManager, false);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Every failure is only printed; the caller cannot tell whether the switch took
            // effect.
            e.printStackTrace();
        }
    }

    public static boolean isMobileDataEnabled(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isMobileDataEnabled = false;
        if (connectivityManager != null) {
            try {
                // use reflection
                Class cmClazz = Class.forName(connectivityManager.getClass().getName());
                // getDeclaredMethod requires getMobileDataEnabled to be declared on the runtime
                // class. Any failure, including a null result that cannot unbox, yields false.
                Method method = cmClazz.getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true);
                isMobileDataEnabled = (Boolean)method.invoke(connectivityManager);
            } catch (Exception e) {
                e.printStackTrace();
                isMobileDataEnabled = false;
            }
        }
        return isMobileDataEnabled;
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Reports false when the Wi-Fi service is not available.
        return wifiManager==null ? false : wifiManager.isWifiEnabled();
    }

    public static void setWifiEnabled(Context context, boolean enable) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // The success flag returned by setWifiEnabled is dropped, and nothing happens when the
            // service is missing.
            wifiManager.setWifiEnabled(enable);
        }
    }

    public static BitmapDrawable getWifiIcon(Context context) {
        if (isWifiEnabled(context)) {
            return (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_wifi_on);
        } else {
            return (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_wifi_off);
        }
    }

    public static BitmapDrawable getMobileDataIcon(Context context) {
        if (isMobileDataEnabled(context)) {
            return (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_mobile_network_on);
        } else {
            return (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_mobile_network_off);
        }
    }
}
