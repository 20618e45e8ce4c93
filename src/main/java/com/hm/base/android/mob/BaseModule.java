/*
 * Base for app modules. Subclasses override the lifecycle hooks, which do nothing by default, and
 * onHandleMessage. handleMessage is final, so every delivered message goes through that one hook.
 * The send and remove helpers only forward to the application, so messages travel through
 * AMApplication rather than through a handler of the module.
 */
package com.hm.base.android.mob;

import android.os.Message;

/**
 * A part of the app built by the module registry: init, onCreate, onPrepare and onReady run in
 * that order, then it receives the app messages in onHandleMessage.
 */
public abstract class BaseModule implements MessageCallback {

    protected AMApplication application;
    protected String name;

    public BaseModule(AMApplication application, String name) {
        this.application = application;
        this.name = name;
    }

    public void init() {
    }

    /**
     * The hooks may throw, and ModuleRegistry.load lets the exception through. If onCreate throws,
     * the module is already stored but never added as a message callback.
     */
    protected void onCreate() throws Exception {
    }

    protected void onPrepare() throws Exception {
    }

    protected void onReady() throws Exception {
    }

    protected void onHandleMessage(Message msg) {
    }

    @Override
    public final void handleMessage(Message msg) {
        onHandleMessage(msg);
    }

    public void clearCache() {
    }

    public String getName() {
        return name;
    }

    public void sendMessage(Message msg) {
        application.sendMessage(msg);
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        application.sendMessageDelayed(msg, delayMillis);
    }

    public void sendEmptyMessage(int what) {
        application.sendEmptyMessage(what);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        application.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        application.removeMessages(what);
    }

    public void removeMessages(int what, Object object) {
        application.removeMessages(what, object);
    }
}
