package io.display.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import io.display.sdk.ads.components.templates.AdTemplate;

/**
 * Stand-in of the display.io SDK's ad activity, which can't be had here: an ad format shows
 * itself in it; back closes it only while the ad allows.
 */
public class DioGenericActivity extends Activity {

    private boolean backEnabled = true;
    private AdTemplate template;

    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    public void setTemplate(AdTemplate template) {
        this.template = template;
    }

    public AdTemplate getTemplate() {
        return template;
    }

    public void setOrientation(String orientation) {
        setRequestedOrientation("landscape".equals(orientation)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
        }
    }
}
