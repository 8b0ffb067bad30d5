/*
 * Captures a snapshot of the device and app as a Serializable object: screen width and height, SDK
 * level, version code and name, locale, device name, Android id and advertising id. The context
 * constructor fills these fields from DeviceInfo and AdvertisingIdProvider. The no-arg constructor
 * and the setters let the object be built field by field instead.
 */
package com.rensanor.ostabase.base.model;

import android.content.Context;

import java.io.Serializable;

import unnamed.AdvertisingIdProvider;
import unnamed.DeviceInfo;

public class Device implements Serializable {
    private String advertisingId;
    private String androidId;
    private int width, height;
    private int sdk, versionCode;
    /**
     * countryCode is not assigned by either constructor and holds a value only after
     * setCountryCode.
     */
    private String versionName, locale, countryCode;
    private String deviceName;

    /**
     * Leaves every field at its default: null strings and zero ints.
     */
    public Device() {
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getHeight() {
        return height;
    }

    public String getLocale() {
        return locale;
    }

    public int getSdk() {
        return sdk;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getWidth() {
        return width;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Other steps share one try block, so the first exception skips every later assignment. If
     * DeviceInfo fails, every field below stays at its default; a failed advertising id lookup
     * leaves only advertisingId null. The exception is only printed, so the caller always gets an
     * object back.
     */
    public Device(Context context) {
        try {
            DeviceInfo info = new DeviceInfo(context);
            try {
                // Nested in its own try so that a failed lookup still lets the DeviceInfo fields
                // below be read. Exceptions from the provider, from getInfo or from getId all land
                // in the inner catch.
                advertisingId = new AdvertisingIdProvider(context).getInfo().getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fields are assigned in this order, so an exception partway through leaves the
            // earlier fields set and the later ones at their defaults. For example, a failure in
            // getSdkVersion keeps deviceName, height and width, but leaves sdk, versionCode,
            // versionName, locale and androidId unset.
            deviceName = info.getDeviceName();
            height = info.getScreenHeight();
            width = info.getScreenWidth();
            sdk = info.getSdkVersion();
            versionCode = info.getVersionCode();
            versionName = info.getVersionName();
            locale = info.getLocale();
            androidId = info.getAndroidId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
