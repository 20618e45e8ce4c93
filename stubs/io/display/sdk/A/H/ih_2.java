package io.display.sdk.A.H;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import standin.AdFields;

/**
 * Stand-in of the display.io SDK's native ad, which can't be had here: headline u(), body t(),
 * call to action w(), rating v(), icon d(size)/c(size), image y()/x(), impression z() and click
 * b(context), made from the placement id; impressions and clicks are counted and open nothing.
 */
public class ih_2 {

    private final String placementId;
    private int impressions;
    private int clicks;

    public ih_2(String placementId) {
        this.placementId = placementId;
    }

    public String u() {
        return AdFields.title(placementId);
    }

    public String t() {
        return AdFields.body(placementId);
    }

    public String w() {
        return AdFields.callToAction(placementId);
    }

    public double v() {
        return 4.5;
    }

    public Bitmap d(int size) {
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.BLUE);
        return icon;
    }

    public String c(int size) {
        return AdFields.imageUrl(placementId, "icon" + size);
    }

    public Bitmap y() {
        Bitmap image = Bitmap.createBitmap(120, 63, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GRAY);
        return image;
    }

    public String x() {
        return AdFields.imageUrl(placementId, "image");
    }

    public void z() {
        impressions++;
    }

    public void b(Context context) {
        clicks++;
    }

    public int getImpressions() {
        return impressions;
    }

    public int getClicks() {
        return clicks;
    }
}
