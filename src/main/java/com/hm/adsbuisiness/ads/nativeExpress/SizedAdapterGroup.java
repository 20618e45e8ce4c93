/*
 * AdUnit that stores a slot id from its constructor and two ints, setLimit storing width and
 * setLoadStrategy storing height. It only keeps these values and reports network name "am".
 */
package com.hm.adsbuisiness.ads.nativeExpress;

public class SizedAdapterGroup extends SizedBannerAdapter {
    private String slotId;
    private int width;
    private int height;
    private Object adView;

    public SizedAdapterGroup(String unitId){
        super();
        this.slotId = unitId;
        this.adView = null;
    }

    public void setLimit(int limit){
        this.width = limit;
    }

    public void setLoadStrategy(int loadStrategy){
        this.height = loadStrategy;
    }

    @Override
    public String getNetworkName() {
        return "am";
    }



}
