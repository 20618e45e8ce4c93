/*
 * A debug screen listing actions that switch the ad referrer channel, shift stored ad timestamps,
 * reset prompt counters and trigger notices, a weather page or a scene. The actions live in a
 * title-to-action map whose keys also fill the list. onCreate builds the menu, binds it to the
 * list, logs cached install data from config prefs, and opens an install-referrer connection whose
 * callback logs the referrer details. A tap looks up the action by the tapped row's title and runs
 * it.
 */
package com.hm.coolerx.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.calsalin.weather.DapWeatherActivity;
import com.gx.time.ElapsedTimeTracker;
import com.hm.ads.sdk.AdsSdkManager;
import com.hm.base.android.mob.util.StringUtils;
import com.hm.coolerx.config.ConfigPrefs;
import com.hm.coolerx.CoolerApp;
import com.patentnhtzz.coolexpert.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TestActivity extends ListActivity implements
        AdapterView.OnItemClickListener, InstallReferrerStateListener {

    /**
     * Opened in onCreate and ended either after a successful read or in onDestroy.
     */
    private InstallReferrerClient installReferrerClient;
    private EditText channelInput;
    /**
     * Row titles in map order; a list position indexes straight into this list.
     */
    private List<String> menuTitles = new ArrayList();
    /**
     * Insertion order is kept so titles line up with the order of the puts. A repeated title would
     * replace the earlier action and show only once.
     */
    private Map<String, ClickAction> menuActions = new LinkedHashMap();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cooler_test);
        channelInput = (EditText) findViewById(R.id.channel_name);
        buildMenuItems();
        ArrayAdapter listAdapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, menuTitles);
        ListView listView = getListView();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        // Print cached referrer info
        ConfigPrefs configPrefs = ((CoolerApp) CoolerApp.getInstance())
                .getConfigPrefs();
        String afInstallData = configPrefs.getAfInstallData();
        String afOpenData = configPrefs.getAfOpenData();
        Log.i("TestActivity install", afInstallData);
        Log.i("TestActivity open", afOpenData);
        // Results arrive in onInstallReferrerSetupFinished, because this activity is passed in as
        // the listener.
        installReferrerClient = InstallReferrerClient.newBuilder(TestActivity.this).build();
        installReferrerClient.startConnection(TestActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (installReferrerClient != null) {
            try {
                // Exceptions while ending are swallowed so teardown continues.
                installReferrerClient.endConnection();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long
            id) {
        // Position maps to a title, then the title maps to an action; this relies on both
        // collections holding the same keys.
        String title = this.menuTitles.get(position);
        this.menuActions.get(title).perform();
    }

    private void buildMenuItems() {
        // Change config channel for testing
        this.menuActions.put("点击切换为自定义渠道 (当前:" + AdsSdkManager.getInstance()
                .getReferrerChannel() + ")", new ClickAction() {
            @Override
            public void perform() {
                String channel = channelInput.getText().toString();
                // Empty input leaves the channel unchanged.
                if (!StringUtils.isEmpty(channel)) {
                    AdsSdkManager.getInstance().setReferrer(channel);
                }
            }
        });
        this.menuActions.put("点击切换为：cooldj " + " (当前:" + AdsSdkManager.getInstance
                ().getReferrerChannel() + ")", new ClickAction() {
            @Override
            public void perform() {
                switchChannelToCooldj();
            }
        });
        this.menuActions.put("点击切换为：coolms " + " (当前:" + AdsSdkManager.getInstance
                ().getReferrerChannel() + ")", new ClickAction() {
            @Override
            public void perform() {
                AdsSdkManager.getInstance().setReferrer("coolms");
            }
        });
        this.menuActions.put("点击切换为：coolato " + " (当前:" + AdsSdkManager.getInstance
                ().getReferrerChannel() + ")", new ClickAction() {
            @Override
            public void perform() {
                AdsSdkManager.getInstance().setReferrer("coolato");
            }
        });
        // Advance app run time 12 hour.
        this.menuActions.put("应用运行时间快进 12 小时", new ClickAction() {
            @Override
            public void perform() {
                // 12 × 3600 × 1000 = 43,200,000 ms is added to the tracked elapsed time.
                advanceAppRunTime(12 * 3600 * 1000);
            }
        });
        // Advance ad interval 1 hour.
        this.menuActions.put("应用外广告间隔快进 1 小时", new ClickAction() {
            @Override
            public void perform() {
                advanceAdInterval();
            }
        });

        // For smart battery.
        this.menuActions.put("前置场景", new ClickAction() {
            @Override
            public void perform() {
                ((CoolerApp) CoolerApp.getInstance()).getCpuGuardController()
                        .showFrontCleanNotice();
            }
        });
        this.menuActions.put("温度过高通知", new ClickAction() {
            @Override
            public void perform() {
                ((CoolerApp) CoolerApp.getInstance()).getCpuGuardController()
                        .refresh();
            }
        });
        this.menuActions.put("智能降温广告间隔快进 1 小时", new ClickAction() {
            @Override
            public void perform() {
                CoolerApp coolerApp = (CoolerApp) CoolerApp.getInstance();
                // Moves the stored show time back by 3,600,000 ms.
                long util = coolerApp.getAdModule().getAdPrefs()
                        .getSmartCoolShowTime() - 3600 * 1000;
                coolerApp.getAdModule().getAdPrefs().setSmartCoolShowTime(util);
            }
        });
        this.menuActions.put("下拉环广告间隔快进 1 小时", new ClickAction() {
            @Override
            public void perform() {
                CoolerApp coolerApp = (CoolerApp)CoolerApp.getInstance();
                long util = coolerApp.getAdModule().getAdPrefs()
                        .getHandLineShowTime() - 3600 * 1000;
                coolerApp.getAdModule().getAdPrefs().setHandLineShowTime(util);
            }
        });
        this.menuActions.put("快划提示重置", new ClickAction() {
            @Override
            public void perform() {
                // Delete ad interval and time.
                CoolerApp coolerApp = (CoolerApp) CoolerApp.getInstance();
                // Zeroes the show time and the show count and resets the begin marker, through
                // three separate prefs calls.
                coolerApp.getAdModule().getAdPrefs().setSwipeShowTime(0L);

                coolerApp.getAdModule().getAdManager().getPrefs()
                        .setSwipeShowCount(0);
                coolerApp.getAdModule().getAdManager().getPrefs().resetSwipeBegin();
            }
        });
        this.menuActions.put("快划天气提示重置", new ClickAction() {
            @Override
            public void perform() {
                // Delete ad interval and time.
                CoolerApp coolerApp = (CoolerApp) CoolerApp.getInstance();
                // Same three-step reset as the entry above, applied to the weather prefs.
                coolerApp.getAdModule().getAdPrefs()
                        .setWeatherShowTime(0L);

                coolerApp.getAdModule().getAdManager().getPrefs()
                        .setWeatherShowCount(0);
                coolerApp.getAdModule().getAdManager().getPrefs()
                        .resetWeatherBegin();
            }
        });
        this.menuActions.put("打开天气页面", new ClickAction() {
            @Override
            public void perform() {
                Intent intent = new Intent(CoolerApp.getInstance()
                        .getBaseContext(), DapWeatherActivity.class);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CoolerApp.getInstance().startActivity(intent);
            }
        });
        // Fires dispatcher event 211 directly, the same scene id that SmartMonitorActivity uses
        // for its monitor card.
        this.menuActions.put("smart monitor test", new ClickAction() {
            @Override
            public void perform() {
                ((CoolerApp) CoolerApp.getInstance())
                        .getAdModule()
                        .getSceneDispatcher()
                        .handleEvent(211, false);
            }
        });

        // Tapping this entry does nothing.
        this.menuActions.put("AdMob Mediation", new ClickAction() {
            @Override
            public void perform() {}
        });

        // Copied after all the puts, so the list rows follow the map's order exactly.
        this.menuTitles.addAll(this.menuActions.keySet());
    }

    private void advanceAdInterval() {
        CoolerApp coolerApp = (CoolerApp) CoolerApp.getInstance();
        // Moves the full-screen show time back by 3,600,000 ms.
        long util = coolerApp.getAdModule().getAdPrefs()
                .getFullScreenShowTime() - 3600 * 1000;
        coolerApp.getAdModule().getAdPrefs().setFullScreenShowTime(util);
    }

    private void switchChannelToCooldj() {
        AdsSdkManager.getInstance().setReferrer("cooldj");
    }

    private void advanceAppRunTime(long l) {
        // Adds l to the current elapsed time; a negative l would wind it back.
        ElapsedTimeTracker.getInstance().setElapsedTime(l +
                ElapsedTimeTracker.getInstance().getElapsedTime());
    }

    /**
     * One action per menu row, run on tap.
     */
    public interface ClickAction {
        void perform();
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Only OK reads the details; every other response code only logs.
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    Log.i("install_API", "InstallReferrer conneceted");
                    // getInstallReferrer can throw RemoteException, which is caught below; the two
                    // timestamps are in seconds.
                    ReferrerDetails referrerDetails = this.installReferrerClient.getInstallReferrer();
                    long installTime = referrerDetails.getInstallBeginTimestampSeconds();
                    long clickTime = referrerDetails.getReferrerClickTimestampSeconds();
                    String referrerString = referrerDetails.getInstallReferrer();
                    Log.i("install_API", "install_time=" + String.valueOf
                            (installTime));
                    Log.i("install_API", "click_time=" + String.valueOf
                            (clickTime));
                    Log.i("install_API", "ref=" + referrerString);
                    // Ends the connection after reading; onDestroy may end it again, and any
                    // exception there is ignored.
                    this.installReferrerClient.endConnection();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                Log.i("install_API", "Unable to connect to the service");
                return;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                Log.i("install_API", "InstallReferrer not supported");
                return;
            default:
                Log.i("install_API", "responseCode not found.");
                return;
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        // Only logs; no reconnect is attempted.
        Log.i("install_API", "InstallReferrer Disconnected");
    }
}
