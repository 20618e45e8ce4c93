/*
 * Shows the front-clean notification, either unconditionally through showNotification or through
 * show behind shouldShow's checks. shouldShow requires the screen on, the CPU gate open, the front
 * switch on, enough hours since the last front notification, and memory usage at or above a
 * configured threshold. Showing records the time that the interval check reads and posts an app
 * message.
 */
package com.hm.coolerx.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import com.hm.base.android.mob.AMApplication;
import com.hm.coolerx.CoolerApp;
import com.hm.cpu.config.CpuConfig;
import com.hm.cpu.util.CpuGate;
import com.hm.cpu.util.MemoryInfo;
import com.patentnhtzz.coolexpert.R;

public class FrontNotification {

    public void show(Context context, Class cls) {
        if (shouldShow()) {
            showNotification(context, cls);
        }
    }

    /**
     * The checks stop at the first failure, so later ones, including the memory query, run only
     * when earlier ones pass.
     */
    private boolean shouldShow() {
        // 屏幕是否亮
        PowerManager powerManager = (PowerManager) AMApplication.getInstance()
                .getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isScreenOn()) {
            return false;
        }

        if (!CpuGate.isAllowed(AMApplication.getInstance())) {// gate if condition is not ok, then return;
            return false;
        }

        //开关状态是否关闭
        if (!CpuConfig.isFrontSwitchOn()) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        //间隔时间不正确
        if (currentTime - CpuConfig.getFrontNotifyLastShow() < 60 * 60 * 1000L * CpuConfig.getFrontInterval()) {
            return false;
        }

        // 内存使用率满足要求.
        int[] memory = MemoryInfo.getMemoryUsage();
        // A non-positive total would make the percentage below divide by zero.
        if (memory[1] <= 0) {// avoid exception.
            return false;
        }

        // Uses integer arithmetic: memory {512, 2048} gives 512*100/2048 = 25, so usage is 75,
        // which passes a threshold of 70 but not one of 80.
        int usage = 100 - memory[0] * 100 / memory[1];
        if (usage < CpuConfig.getFrontThreshold()) {
            return false;
        }

        return true;
    }

    /**
     * Posts without any gating; callers that need the checks go through show.
     */
    public void showNotification(Context context, Class cls) {
        PendingIntent pendingIntent = createContentIntent(context, cls);
        RemoteViews remoteViews = createRemoteViews(context);
        remoteViews.setOnClickPendingIntent(R.id.confirm, pendingIntent);
        Notification notification;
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
            builder.setSmallIcon(R.drawable.front_lp_noti_small);
            builder.setContentIntent(pendingIntent);
            builder.setContent(remoteViews);
            notification = builder.build();
        } else {
            notification = new Notification();
            notification.tickerText = Html.fromHtml(context.getString(R.string.scene_front_end_notify_content));
            notification.contentView = remoteViews;
            notification.contentIntent = pendingIntent;
            notification.icon = R.drawable.front_lp_noti_small;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Zero defaults means no default sound, vibration or lights on older versions.
            notification.defaults = 0;
        }
        // notify
        NotificationManager nm = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // The tag and id differ from the guard notification's, so both can be shown at once.
        nm.notify("FrontLPNotification", 3, notification);

        // Saving the time here is what makes the next shouldShow wait out the interval.
        CpuConfig.setFrontNotifyLastShow(System.currentTimeMillis());
        AMApplication.getInstance().sendEmptyMessage(
                R.id.msg_cpu_show_ram_clean_notification);
    }

    private PendingIntent createContentIntent(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent for the same target before making a
        // new one.
        return PendingIntent.getActivity(context, 0,
                intent,
                (PendingIntent.FLAG_CANCEL_CURRENT));
    }

    private RemoteViews createRemoteViews(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout
                .front_lp_notification);
        remoteViews.setTextViewText(R.id.message, android.text.Html.fromHtml(context.getString(R
                .string.scene_front_notice_describe)));
        return remoteViews;
    }
}
