package com.vje.ra;

import android.content.Context;

import com.vje.lsa.ll.Qbjyd;

import standin.AdFields;

/**
 * Stand-in of the Mobojoy SDK's interstitial, which can't be had here: load reports received at
 * once (a slot id of 0 or below has no ad).
 */
public class Km {

    private final int slotId;
    private Qbjyd listener;

    public Km(Context context, int slotId) {
        this.slotId = slotId;
    }

    public void setListener(Object listener) {
        this.listener = (Qbjyd) listener;
    }

    public void load() {
        if (listener == null) {
            return;
        }
        if (slotId > 0) {
            listener.onReceive();
        } else {
            listener.onNoAs(AdFields.INVALID_REQUEST);
        }
    }
}
