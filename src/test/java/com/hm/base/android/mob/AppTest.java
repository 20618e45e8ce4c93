package com.hm.base.android.mob;

import android.os.Message;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tests that start an application: the services InstanceProvider keeps for the
 * process are dropped after each test, as a new process would start without them.
 */
public abstract class AppTest {

    @After
    public void dropProcessServices() {
        InstanceProvider.instances.clear();
    }

    /** Records the codes of the app messages that reach it. */
    public static class Messages implements MessageCallback {
        public final List<Integer> codes = new ArrayList<Integer>();
        public final List<Message> messages = new ArrayList<Message>();

        public Messages() {
            AMApplication.getInstance().addCallback(this);
        }

        @Override
        public void handleMessage(Message msg) {
            codes.add(msg.what);
            messages.add(Message.obtain(msg));
        }
    }
}
