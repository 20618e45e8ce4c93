/*
 * Builds and posts the high-temperature notification and decides whether one may be shown now.
 * shouldNotify reads thresholds and timestamps from CpuConfig and also advances the daily show
 * counter when it answers yes. show records the last show time that shouldNotify compares against
 * next time, so the two work as a pair. The notification uses a custom layout with the live
 * temperature, a button and a delete intent, and is posted under a fixed tag and id that cancel
 * reuses.
 */
package com.hm.coolerx.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.widget.RemoteViews;

import com.hm.coolerx.CoolerApp;
import com.hm.cpu.CpuModule;
import com.hm.cpu.PackageNameHolder;
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.receiver.NotificationDeleteReceiver;
import com.hm.cpu.util.CpuLog;
import com.hm.cpu.util.TempFormatter;
import com.patentnhtzz.coolexpert.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CpuGuardNotification {

    private final CpuModule cpuModule;

    private CoolerApp app;

    private NotificationManager notificationManager;

    public CpuGuardNotification(CoolerApp app, CpuModule cpuModule) {
        this.app = app;
        this.cpuModule = cpuModule;
        this.notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public boolean shouldNotify() {
        // Readings under 36 never notify, whatever the settings say.
        if (cpuModule.getTempMonitor().getLatestTemp() < 36) {
            return false;
        }

        // 频率控制
        if (!app.getConfigPrefs().isHighTempNotification()) {
            return false;
        }

        long now = System.currentTimeMillis();
        // Both gaps are configured in hours and both must have passed: the guard interval since
        // the guard last ran, and the notify interval since this notification was last shown.
        if (now - CpuConfig.getGuardLastTime() > 60 * 60 * 1000L * CpuConfig.getGuardInterval()
                && now - CpuConfig.getNotifiLastShowTime() > 60 * 60 * 1000L * CpuConfig.getIntervalTime()) {
            int notifiShowCount = CpuConfig.getNotifiShowCount();
            int showCount = CpuConfig.getShowCount();
            // A show count of zero or less blocks the notification entirely.
            if (showCount > 0) {
                // Counting works in 24-hour windows starting at the first show; with showCount 3,
                // the first three yes answers in a window raise the count to 3, and the fourth
                // returns false until the window expires.
                if (now - CpuConfig.getNotifiFirstShow() <= 24 * 60 * 60 * 1000L) {
                    if (notifiShowCount >= showCount) {
                        return false;
                    }
                    // The count rises here, when the decision is made, before the notification is
                    // actually posted.
                    CpuConfig.setNotifiShowCount(notifiShowCount + 1);
                } else {
                    // new day
                    CpuConfig.setNotifiShowCount(1);
                    CpuConfig.setNotifiFirstShow(now);
                }

                return true;
            }
        }
        return false;
    }

    public void show(Class handler) {
        Spanned stringTitle = Html.fromHtml(app.getString(R.string.cpu_guard_notifi_title));
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.ENGLISH);
        String time = sdf.format(new Date(System.currentTimeMillis()));
        Spanned stringContentDes = Html.fromHtml(app.getString(R.string.cpu_guard_notice_describe));
        String btnString = app.getString(R.string.cpu_guard_dialog_right_btn);

        RemoteViews remoteViews = new RemoteViews(PackageNameHolder.packageName, R.layout.cpu_guard_notification);
        PendingIntent contentIntent = buildPendingIntent(app, handler);
        remoteViews.setOnClickPendingIntent(R.id.cpu_notification_btn, contentIntent);
        remoteViews.setTextViewText(R.id.cpu_notification_content_des, stringContentDes);

        // 实时温度.
        int temp = cpuModule.getTempMonitor().getThrottleTemp(false);// 取摄氏温度.
        // The Celsius reading is scaled by 10 before formatting; element 0 of the result is the
        // number and element 1 the unit.
        String[] tempStings = TempFormatter.format(app, temp * 10);
        try {
            // The number is parsed as a float and truncated to an int, so "41.7" shows as 41; if
            // parsing fails, the number is left unset but the unit is still filled in.
            remoteViews.setTextViewText(R.id.cpu_notification_temp_num,
                    String.valueOf(Float.valueOf(tempStings[0]).intValue()));
        } catch (NumberFormatException nfe) {
            CpuLog.error("CpuGuardNotification", nfe);
        }
        remoteViews.setTextViewText(R.id.cpu_notification_temp_unit, tempStings[1]);

        // delete notification
        Intent intent = new Intent(app, NotificationDeleteReceiver.class);
        intent.putExtra("notification_name", 1);
        // Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier delete intent, so the
        // receiver gets notification_name 1 when the user dismisses the notification.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(app,
                1, intent, PendingIntent.FLAG_CANCEL_CURRENT);


        Notification notification;
        // From Android O a channel must exist before posting; creating one with an id that already
        // exists does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Context clener = CoolerApp.getInstance();
            String id = clener.getPackageName() + "notification_channel";
            String name = clener.getPackageName();
            NotificationChannel notificationChannel = new NotificationChannel(id, name,
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager notifiManager = (NotificationManager)
                    clener.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notifiManager != null) {
                notifiManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(clener);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.cpu_notification_small);
            builder.setContentIntent(contentIntent);
            builder.setDeleteIntent(deleteIntent);
            builder.setContent(remoteViews);
            notification = builder.build();
        } else {
            notification = new Notification();
            notification.tickerText = stringTitle;
            notification.contentView = remoteViews;
            notification.contentIntent = contentIntent;
            notification.icon = R.drawable.cpu_notification_small;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.deleteIntent = deleteIntent;
        }
        // This tag and id must match the pair used in cancel.
        notificationManager.notify("CpuGuardNotification", 1, notification);

        // The last show time is saved after posting, so shouldNotify's notify interval counts from
        // this moment.
        app.sendEmptyMessage(R.id.msg_cpu_show_temperature_cool_notification);
        CpuConfig.setNotifiLastShowTime(System.currentTimeMillis());
    }

    public void cancel() {
        notificationManager.cancel("CpuGuardNotification", 1);
    }

    // 创建Notification点击事件点击后的intent
    private static PendingIntent buildPendingIntent(Context context, Class handler) {
        // FLAG_UPDATE_CURRENT keeps one pending intent per target class and refreshes its extras;
        // CLEAR_TOP brings an existing instance of the activity forward instead of stacking
        // another.
        Intent intent = new Intent(context, handler);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("efk", 1);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
