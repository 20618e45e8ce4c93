/*
 * Builds the shared options menu and dispatches its item clicks. inflateMenu loads the main menu
 * resource and can add an always-visible action item with id 2. It adds a TEST item with id 1 only
 * when the developer flag in ConfigPrefs is on. onMenuItemSelected maps those ids and the resource
 * ids to activity launches or a feedback email, and most branches also record an analytics event.
 */
package com.hm.coolerx.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.hm.base.android.mob.AMApplication;
import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.ui.activity.AboutActivity;
import com.hm.coolerx.ui.activity.IntroductionActivity;
import com.hm.coolerx.ui.activity.SettingActivity;
import com.hm.coolerx.ui.activity.TestActivity;
import com.patentnhtzz.coolexpert.R;

public class MenuHelper {

    public static void inflateMenu(MenuInflater mInflater, Menu menu, boolean showAction) {
        mInflater.inflate(R.menu.main, menu);
        if (showAction) {
            addActionItem(menu);
        }
        // Read on every inflate, so toggling the developer flag shows or hides TEST the next time
        // the menu is built.
        if (((CoolerApp) AMApplication.getInstance()).getConfigPrefs().isOpenDeveloper()) {
            menu.add(Menu.NONE, 1, Menu.NONE, "TEST");
        }
    }

    /**
     * This two-argument form leaves the action item out.
     */
    public static void inflateMenu(MenuInflater mInflater, Menu menu) {
        inflateMenu(mInflater, menu, false);
    }

    private static void addActionItem(Menu menu) {
        // Ids 1 and 2 are plain numbers, so they must not collide with the resource ids handled in
        // onMenuItemSelected.
        MenuItem item = menu.add(Menu.NONE, 2, Menu.NONE, "1");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    public static boolean onMenuItemSelected(Context context, MenuItem item) {
        // Returns true for items handled here and false otherwise, so the calling activity can
        // handle the rest.
        switch (item.getItemId()) {
            case R.id.introduction:
                openIntroduction(context);
                return true;
            case R.id.settings:
                openSettings(context);
                return true;
            case R.id.feedback:
                sendFeedback(context);
                return true;
            case R.id.about:
                openAbout(context);
                return true;
            case 1:
                openTest(context);
                return true;
            // Item 2 calls doNothing and then falls through to default, so it returns false.
            case 2:
                doNothing(context);
            default:
                return false;
        }
    }

    private static void openIntroduction(Context context) {
        Intent introductionIntent = new Intent(context, IntroductionActivity.class);
        context.startActivity(introductionIntent);
        ((CoolerApp) CoolerApp.getInstance()).trackEvent("fun", "click", "func_click_menu_introduction");
    }

    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with a mailto URI limits the choice to email apps.
        Intent data = new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:feedback@mail.example"));
        data.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.feedback_title));
        // startActivity throws when no app handles the intent; the exception is printed and the
        // event below is still tracked.
        try {
            context.startActivity(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((CoolerApp) CoolerApp.getInstance()).trackEvent("fun", "click", "func_click_menu_feedback");
    }

    private static void openSettings(Context context) {
        Intent configIntent = new Intent(context, SettingActivity.class);
        context.startActivity(configIntent);
        ((CoolerApp) CoolerApp.getInstance()).trackEvent("fun", "click", "func_click_menu_setting");
    }

    private static void openAbout(Context context) {
        Intent aboutIntent = new Intent(context, AboutActivity.class);
        context.startActivity(aboutIntent);
        ((CoolerApp) CoolerApp.getInstance()).trackEvent("fun", "click", "func_click_menu_about_us");
    }

    private static void openTest(Context context) {
        Intent testIntent = new Intent(context, TestActivity.class);
        // Unlike the other items, opening the test screen records no event.
        context.startActivity(testIntent);
    }

    private static void doNothing(Context context) {

    }
}
