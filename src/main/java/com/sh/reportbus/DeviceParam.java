/*
 * Static getters for device and app information. Getters that need the application context from
 * Inspector throw RuntimeException when Inspector is not initialized. The others read Build fields
 * or MilitaryBox directly and can be called at any time.
 */
package com.sh.reportbus;

import android.os.Build;

import com.sh.reportbus.util.MilitaryBox;

/**
 * Device Information gain
 */
public class DeviceParam {

    public static String getDeviceId(){
        if(!Inspector.getInspector().isIsInitialized()) {
            throw new RuntimeException("it's not Initialized");
        }
        return MilitaryBox.getDeviceId(Inspector.getInspector().getApplication());
    }

    public static String getAndroidId(){
        if(!Inspector.getInspector().isIsInitialized()) {
            throw new RuntimeException("it's not Initialized");
        }
        return MilitaryBox.getAndroid(Inspector.getInspector().getApplication());
    }

    /**
     * Joins the Android id and device id with a hyphen, so it throws before initialization, as
     * they do.
     */
    public static String getUUID(){
        return  getAndroidId()+"-"+getDeviceId();
    }


    public static String getDeviceBrand(){
        return Build.BRAND;
    }

    public static String getDeviceModel(){
        return Build.MODEL;
    }

    /**
     * Always returns the fixed text android, whatever the device.
     */
    public static String getOs(){
        return "android";
    }

    public static String getSystemVersion(){
        return Build.VERSION.RELEASE;
    }

    public static String getNetWordType() {
        if(!Inspector.getInspector().isIsInitialized()) {
            throw new RuntimeException("it's not Initialized");
        }
        // The MilitaryBox result is turned into text by concatenating an empty string.
        return MilitaryBox.getNetWordType(Inspector.getInspector().getApplication())+"";
    }

    public static String getAppVersionName() {
        if(!Inspector.getInspector().isIsInitialized()) {
            throw new RuntimeException("it's not Initialized");
        }
        return MilitaryBox.getAppVersionName(Inspector.getInspector().getApplication());
    }

    public static String getAppVersionCode() {
        if(!Inspector.getInspector().isIsInitialized()) {
            throw new RuntimeException("it's not Initialized");
        }
        // Converted to text the same way as the network type.
        return MilitaryBox.getAppVersionCode(Inspector.getInspector().getApplication())+"";
    }

    /**
     * Unlike getRemainMemory, this needs no context and works before initialization.
     */
    public static String getMemoy(){
        return MilitaryBox.getRamTotalMemory();
    }

    public static String getRemainMemory(){
        if(!Inspector.getInspector().isIsInitialized()) {
            throw new RuntimeException("it's not Initialized");
        }
        return MilitaryBox.getRamAvailableMemory(Inspector.getInspector().getApplication());
    }

    public static  String getCpuHardWare(){
        return MilitaryBox.getCpuHardWare();
    }

    public static  int getCpuCount(){
        return MilitaryBox.getCpuCores();
    }

    public static  String getCpuMaxFrequency(){
        return MilitaryBox.getCpuMaxFrep();
    }

    public static String getDiskSize(){
        return MilitaryBox.getRomTotalMemory();
    }

    public static String getRemainDiskSize(){
        return MilitaryBox.getRomAvailableMemory();
    }

    public static String getResolution(){
        if(!Inspector.getInspector().isIsInitialized()) {
            throw new RuntimeException("it's not Initialized");
        }
        return MilitaryBox.getScreenResolution(Inspector.getInspector().getApplication());
    }

}
