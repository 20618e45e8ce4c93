/*
 * Holds the device details set once at start as private fields, each written by its own setter
 * with no checks. Of all the fields, only versionCode can be read back through a getter in this
 * class. The rest keep their Java default until set: null for the strings, 0 for the ints.
 */
package com.hm.base.android.mob.config;

/**
 * The device details that requests and reports carry, filled once at start.
 */
public class DeviceConfig {

    private String simId;
    private String imei;
    private String mac;
    private String model;
    private String brand;
    private String carrier;
    private String version;
    /**
     * Read through getVersionCode, which returns 0 if setVersionCode was never called.
     */
    private int versionCode;
    private String firmware;
    private String sdkVersion;
    private String abi;
    private String resolution;
    private String density;
    /**
     * A plain int with no unit fixed by this class; it stays 0 until set, which cannot be told
     * apart from a real zero offset.
     */
    private int timeZoneOffset;
    private String androidId;

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
