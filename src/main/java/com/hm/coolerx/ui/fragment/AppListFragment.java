/*
 * Builds the front clean page from an app list given before the view is made, and must live in a
 * FrontCleanActivity, since it casts its activity to that type. Creating the view fills a title
 * with the app count and adds one icon per app. It then moves in the activity's ad view if that
 * view has no parent yet, sets loaded, and arms the activity's tap-to-finish and automatic finish.
 */
package com.hm.coolerx.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.coolerx.ui.activity.FrontCleanActivity;
import com.hm.cpu.model.CpuAppItem;
import com.patentnhtzz.coolexpert.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The front clean page's content: the icons of the apps holding memory and, when one has loaded,
 * the page's ad. The page then closes by itself, or on a tap.
 */
public class AppListFragment extends Fragment {

    /**
     * Empty by default, so a view made before setAppList shows a count of 0 and no icons.
     */
    private List<CpuAppItem> appList = new ArrayList<CpuAppItem>();
    private boolean loaded;
    private boolean hasAds;

    public void setAppList(List<CpuAppItem> appList) {
        this.appList = appList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.front_lp_apps_fragment, container, false);
        ((TextView) root.findViewById(R.id.front_apps_title)).setText(
                getString(R.string.front_apps_title, appList.size()));
        LinearLayout icons = (LinearLayout) root.findViewById(R.id.front_apps_icons);
        for (CpuAppItem item : appList) {
            ImageView icon = (ImageView) inflater.inflate(R.layout.front_lp_app_icon, icons, false);
            icon.setImageDrawable(item.getApp().getIcon());
            icons.addView(icon);
        }
        FrontCleanActivity activity = (FrontCleanActivity) getActivity();
        View adView = activity.getAdView();
        // A view can have only one parent, so an ad already placed elsewhere is skipped and hasAds
        // stays false.
        if (adView != null && adView.getParent() == null) {
            ((ViewGroup) root.findViewById(R.id.front_ad_container)).addView(adView);
            hasAds = true;
        }
        loaded = true;
        activity.setFinishOnTap(true);
        activity.scheduleAutoFinish();
        return root;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasAds() {
        return hasAds;
    }
}
