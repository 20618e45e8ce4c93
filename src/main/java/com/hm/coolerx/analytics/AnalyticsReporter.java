/*
 * Sends app events to a Google Analytics tracker, tagging each hit with a referrer channel and a
 * campaign string that are both looked up lazily and cached once a real value appears. The
 * four-argument path holds events in a small buffer while the campaign string is still its
 * built-in default and developer mode is off. It then replays the whole buffer ahead of the next
 * event that goes out. When the tracking gate blocks setup there is no tracker, so events are only
 * logged, and logging itself happens only in developer mode.
 */
package com.hm.coolerx.analytics;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hm.ads.sdk.AdsSdkManager;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.util.TrackingGate;
import com.hm.coolerx.CoolerApp;

import java.util.ArrayList;

public class AnalyticsReporter {

    /**
     * Stays null when the tracking gate blocks setup in the constructor, and every send path
     * checks for that.
     */
    private Tracker tracker;

    private GoogleAnalytics analytics;

    private AMApplication app;

    /**
     * Created on the first deferral and set back to null after each flush, so null and empty both
     * mean nothing is waiting.
     */
    private ArrayList<PendingReport> pendingReports;

    /**
     * Built-in default that getCampaignParams and reportEvent compare against as exact text, to
     * tell whether a real value has been loaded yet.
     */
    private String campaignParams = "utm_source=hope&utm_medium=hope&utm_campaign=hope";

    /**
     * Placeholder until getSource finds a non-empty referrer channel, which is then kept for the
     * object's lifetime.
     */
    private String source = "default";

    /**
     * Copied once from the developer setting at construction; it turns on log output and turns off
     * event buffering.
     */
    private boolean enabled;

    private class PendingReport {
        String category;
        String action;
        String label;
        Long value;

        private PendingReport(String category, String action, String label, Long value) {
            this.category = category;
            this.action = action;
            this.label = label;
            this.value = value;
        }
    }

    /**
     * The developer flag is read after tracker setup, so it is set whether or not the gate blocked
     * the tracker.
     */
    public AnalyticsReporter(final CoolerApp application) {
        app = application;
        if (!TrackingGate.isBlocked("")) {
            analytics = GoogleAnalytics.getInstance(app);
            tracker = analytics.newTracker("");
            tracker.c(true);
            tracker.a(true);
            tracker.b(true);
        }
        setEnabled(application.getConfigPrefs().isOpenDeveloper());
    }

    public Tracker getTracker() {
        return tracker;
    }

    public void reportEvent(String category, String action, String label, Long value) {
        PendingReport report = new PendingReport(category, action, label, value);

        // Events are held back until the campaign parameters are known, at most 10 of them.
        if ("utm_source=hope&utm_medium=hope&utm_campaign=hope".equals(getCampaignParams()) &&
                !isEnabled()) {
            if (pendingReports == null) {
                pendingReports = new ArrayList<PendingReport>();
            }

            // With 10 already waiting, the 11th event is not queued: it flushes the 10 in order,
            // then goes out itself, leaving the buffer null again.
            if (pendingReports.size() >= 10) {
                flushAndReport(report);
            } else {
                pendingReports.add(report);
            }
        } else {
            flushAndReport(report);
        }
    }

    public void reportEvent(String category, String action, String label) {
        this.reportEvent(category, action, label, null);
    }

    /**
     * Buffered events go out before the new one, so hits keep the order in which they were
     * reported.
     */
    private void flushAndReport(PendingReport report) {
        if (pendingReports != null && pendingReports.size() > 0) {
            for (PendingReport pendingReport : pendingReports) {
                reportPending(pendingReport);
            }
            pendingReports.clear();
            pendingReports = null;
        }
        reportPending(report);
    }

    /**
     * Campaign string and source are read at send time, so buffered events carry the values known
     * when they are flushed, not when they were reported.
     */
    private void reportPending(PendingReport report) {
        if (getTracker() == null) {
            logReport("no report | " + report.category, report.action, report.label, report.value);
        } else {
            logReport(report.category, report.action, report.label, report.value);
            HitBuilders.EventBuilder event = new HitBuilders.EventBuilder()
                    .a(report.category)
                    .b(report.action)
                    // 这个参数才是open on来源的渠道
                    .setCustomDimension(1, getSource())
                    // utm
                    .d(getCampaignParams());
            // Label and value are optional on this path and are only added when non-null.
            if (report.label != null) {
                event.c(report.label);
            }
            if (report.value != null) {
                event.setValue(report.value);
            }
            getTracker().send(event.a());
        }
    }

    /**
     * Skips the buffer and the cached source and campaign values, putting the caller's custom1 and
     * custom2 where the other path puts them; the label is always set here.
     */
    public void reportEvent(String category, String action, String label, String custom1, String custom2) {
        if (getTracker() == null) {
            logReport("no report | " + category, action, label, null);
        } else {
            logReport(category, action, label, null);
            HitBuilders.EventBuilder event = new HitBuilders.EventBuilder()
                    .a(category)
                    .b(action)
                    .c(label)
                    // 用来设置某一个类型event自定义属性，此处将它作为渠道
                    .setCustomDimension(1, custom1)
                    // utm
                    .d(custom2);
            getTracker().send(event.a());
        }
    }

    public void trackScreen(String name) {   // screen tracking is disabled.
    }

    /**
     * Asks the ads SDK for a referrer channel only while source is still the placeholder; an
     * absent SDK or an empty channel returns the placeholder and retries on the next call.
     */
    private String getSource() {
        if (!"default".equals(source)) {
            return source;
        } else {
            AdsSdkManager adsSdkManager = AdsSdkManager.getInstance();
            if (adsSdkManager == null) {
                return source;
            } else {
                String channel = adsSdkManager.getReferrerChannel();
                if (!TextUtils.isEmpty(channel)) {
                    source = channel;
                }
                return source;
            }
        }
    }

    /**
     * Follows the same lazy pattern as getSource, reading the referrer value from config prefs
     * until a non-empty one replaces the default.
     */
    private String getCampaignParams() {
        if (!"utm_source=hope&utm_medium=hope&utm_campaign=hope".equals(campaignParams)) {
            return campaignParams;
        } else {
            String campaignParameter = ((CoolerApp) app).getConfigPrefs().getReferrerGaValue();
            if (!TextUtils.isEmpty(campaignParameter)) {
                campaignParams = campaignParameter;
            }
            return campaignParams;
        }
    }

    /**
     * Output appears only in developer mode; a null value drops the trailing value column.
     */
    private void logReport(String category, String action, String label, Long value) {
        if (isEnabled()) {
            if (value != null) {
                Log.i("GoogleAnalyticsImpl", category + " | " + action +
                        " | " + label + " | " + value.toString() + " |");
            } else {
                Log.i("GoogleAnalyticsImpl", category + " | " + action +
                        " | " + label + " | ");
            }
        }
    }

    private boolean isEnabled() {
        return enabled;
    }

    private void setEnabled(boolean b) {
        enabled = b;
    }
}
