/*
 * Builds analytics event labels for ad events and posts them to the application as GaRecord
 * messages. The report methods turn the numeric ad type into a network name, format the gaCode
 * string resource with that name and the scene, and may append a count. The result goes to
 * sendGaRecord, which wraps category, event and label in a GaRecord carried by a Message with id
 * msg_ad_ga_record. The class holds no state, and nothing is returned to callers; what happens
 * next depends on application.sendMessage.
 */
package com.hm.ad.helper;

import android.os.Message;
import android.support.annotation.StringRes;

import com.hm.ad.AdMessages;
import com.hm.base.android.mob.AMApplication;

public class AdGaReporter {

    /**
     * 广告load失败上报
     *
     * @param application   context
     * @param scene         scene
     * @param adType        ad's type
     * @param prevErrorCode count appended to the label
     */
    public static void reportAdFailure(AMApplication application, String scene, int adType, int prevErrorCode) {
        // The previous error count becomes the count, so failure labels end in "_(n)". Load labels
        // from reportAdLoad use the same "ad"/"request" pair but have no suffix.
        reportAdEventWithCount(application, "ad", "request", AdMessages.GaRecordCodes.GA_record_ad_on_fail, scene, adType, prevErrorCode);
    }

    /**
     * 广告load成功上报
     *
     * @param application context
     * @param scene       scene
     * @param adType      ad's type
     */
    public static void reportAdLoad(AMApplication application, String scene, int adType) {
        reportAdEvent(application, "ad", "request", AdMessages.GaRecordCodes.GA_record_ad_on_load, scene, adType);
    }

    /**
     * 广告show上报
     *
     * @param application context
     * @param scene       scene
     * @param adType      ad's type
     */
    public static void reportAdShow(AMApplication application, String scene, int adType) {
        // Shows use the event "show", so in the event field they are kept apart from load and
        // failure records, which use "request".
        reportAdEvent(application, "ad", "show", AdMessages.GaRecordCodes.GA_record_ad_on_show, scene, adType);
    }

    /**
     * 广告发生+count事件上报,根据广告的name分别进行封装
     *
     * @param application   context
     * @param gaCode        ga记录的场景code
     * @param category      ga的category字段
     * @param eventCode     ga的event字段
     * @param scene         scene
     * @param count         count
     * @param adType        广告的类型
     */
    public static void reportAdEventWithCount(AMApplication application, String category, String eventCode, @StringRes int gaCode, String scene, int adType, int count) {
        // Each case calls getString(gaCode, networkName, scene) and appends "_(count)". For
        // example, adType 1 with count 3 gives the resource formatted with "dap_native" and the
        // scene, followed by "_(3)". Type 6, types above 11 and any other value with no case here
        // match nothing, so no record is sent. reportAdEvent instead falls back to the type
        // number.
        switch (adType) {
            case 1:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "dap_native", scene) + "_(" + count + ")");
                break;
            case 2:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "admob_banner", scene) + "_(" + count + ")");
                break;
            case 3:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "facebook_native", scene) + "_(" + count + ")");
                break;
            case 4:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "admob_native", scene) + "_(" + count + ")");
                break;
            case 5:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "admob_interstitial", scene) + "_(" + count + ")");
                break;
            case 7:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "mopub_banner", scene) + "_(" + count + ")");
                break;
            case 8:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "mopub_interstitial", scene) + "_(" + count + ")");
                break;
            case 9:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "mopub_native", scene) + "_(" + count + ")");
                break;
            case 10:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "fluct_interstitial", scene) + "_(" + count + ")");
                break;
            case 11:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "fluct_reword", scene) + "_(" + count + ")");
                break;
        }
    }

    /**
     * 广告发生事件上报
     *
     * @param application  context
     * @param category     category
     * @param eventCode    eventCode
     * @param gaCode       gaCode
     * @param scene        scene
     * @param adType       广告的类型
     */
    public static void reportAdEvent(AMApplication application, String category, String eventCode, @StringRes int gaCode, String scene, int adType) {
        // Uses the same type-to-name mapping as reportAdEventWithCount, but the label is exactly
        // the formatted resource string, with no count suffix.
        switch (adType) {
            case 1:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "dap_native", scene));
                break;
            case 2:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "admob_banner", scene));
                break;
            case 3:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "facebook_native", scene));
                break;
            case 4:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "admob_native", scene));
                break;
            case 5:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "admob_interstitial", scene));
                break;
            case 7:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "mopub_banner", scene));
                break;
            case 8:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "mopub_interstitial", scene));
                break;
            case 9:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "mopub_native", scene));
                break;
            case 10:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "fluct_interstitial", scene));
                break;
            case 11:
                sendGaRecord(application, category, eventCode, application.getString(gaCode, "fluct_reword", scene));
                break;
            default:
                // Type 6 and any unlisted type name the network by its type number.
                sendGaRecord(application, category, eventCode, application.getString(gaCode, String.valueOf(adType), scene));
                break;
        }
    }

    /**
     * Unlike sendGaRecord, the caller supplies the message id, so the record is delivered under
     * that id and not under msg_ad_ga_record. Here gaCode is the label text itself, not a resource
     * id.
     */
    public static void sendMessageRecord(AMApplication application,
                                     int code, String category, String eventCode, String gaCode) {
        Message msg = new Message();
        msg.what = code;
        msg.obj = new GaRecord(category, eventCode, gaCode);
        application.sendMessage(msg);
    }

    public static void sendGaRecord(AMApplication application,
                                     String category, String eventCode, String gaCode) {
        Message msg = new Message();
        // Every report method ends here. The label arrives already formatted, and it travels as
        // msg.obj under the fixed id msg_ad_ga_record.
        msg.what = AdMessages.Ids.msg_ad_ga_record;
        msg.obj = new GaRecord(category, eventCode, gaCode);
        application.sendMessage(msg);
    }

    public static void sendGaRecordWithValue(AMApplication application,
                                             String category, String eventCode,
                                             String gaCode, long value, Object extra) {
        Message msg = new Message();
        msg.what = AdMessages.Ids.msg_ad_ga_record;
        // The four-argument constructor also carries a numeric value. extra is attached after
        // construction, and the record is placed on the message only once both are set.
        GaRecord record=new GaRecord(category,eventCode,gaCode,value);
        record.setExtra(extra);
        msg.obj = record;
        application.sendMessage(msg);
    }
}
