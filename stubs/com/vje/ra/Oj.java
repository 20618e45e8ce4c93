package com.vje.ra;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vje.lsa.ll.Meh;

import java.util.List;

import standin.AdFields;

/**
 * Stand-in of the Mobojoy SDK's native ad, which can't be had here: load and fill report loaded
 * at once (a slot id of 0 or below fails), the fields come from the slot id and a click on a
 * registered view is reported and opens nothing.
 */
public class Oj {

    private final String slotId;
    private Meh listener;

    public Oj(Context context, int slotId) {
        this.slotId = String.valueOf(slotId);
    }

    public void setListener(Object listener) {
        this.listener = (Meh) listener;
    }

    public void load() {
        if (listener == null) {
            return;
        }
        if (Integer.parseInt(slotId) > 0) {
            listener.onLoaded();
        } else {
            listener.onError(AdFields.INVALID_REQUEST);
        }
    }

    public void fill() {
        load();
    }

    public String getTitle() {
        return AdFields.title(slotId);
    }

    public String getShortDesc() {
        return AdFields.body(slotId);
    }

    public String getIconUrl() {
        return AdFields.imageUrl(slotId, "icon");
    }

    public String getImageUrl() {
        return AdFields.imageUrl(slotId, "image");
    }

    public String getCallToAction() {
        return AdFields.callToAction(slotId);
    }

    public Integer getChannelType() {
        return 1;
    }

    public View getAdSourceView(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        return view;
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            registerViewForInteraction(clickable);
        }
    }

    public void destory() {
        listener = null;
    }
}
