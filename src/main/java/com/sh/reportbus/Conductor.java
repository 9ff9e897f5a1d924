/*
 * Static entry points for reporting game actions. Each report method takes the caller's common
 * parameters from IGameParam and clones them, so the caller's map is not altered. It then adds the
 * category, trace value, time in seconds and optional extra JSON, and hands the map with a message
 * code to the road worker held by Inspector. A null params object or null map only logs an error.
 * The session setters act only once Inspector is initialized.
 */
package com.sh.reportbus;

import android.content.Context;

import com.sh.reportbus.async.observer.IMdidObserver;
import com.sh.reportbus.util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 正常的行为触发，提交任意行为都需要通过 onBus 这个接口
 */
public class Conductor {

    /**
     * Kept as a no-op that ignores both arguments.
     */
    @Deprecated
    public static void setMdidObserver(Context context,IMdidObserver observer) {

    }

    /**
     * 业务点
     * @param params
     * @param category
     * @param object
     */
    public static  void onBus(IGameParam params, String category, JSONObject object){
        // Both a null params object and a null map from getGameParams stop the report.
        HashMap<String,String> must= params==null?null:params.getGameParams();
        if(must==null){
            Logger.e("GameParams are null");
            return;
        }
        // The clone is shallow, but keys and values are strings, so the puts below only touch the
        // copy.
        HashMap<String,String>map=(HashMap<String,String>)must.clone();
        map.put(ActionParam.Key.CATEGORY,category);
        map.put(ActionParam.Key.TRACE,ActionParam.Value.USUALLY_TRACE);
        String action_time = String.valueOf(ActionParam.Value.getCurrentTime());
        map.put(ActionParam.Key.ACTION_TIME,action_time);
        if(object!=null) {
            String ext = object.toString();
            map.put(ActionParam.Key.EXT, ext);
        }
        // onBus and onPurchase both send code 256, while onIntervalBus sends 257.
        Inspector.getInspector().getRoadWorker().deliverMessage(256,map);
    }

    /**
     * 业务定时间隔性埋点
     * @param params
     * @param category
     * @param object
     */
    public static  void onIntervalBus(IGameParam params, String category, JSONObject object){
        HashMap<String,String> must= params==null?null:params.getGameParams();
        if(must==null){
            Logger.e("GameParams are null");
            return;
        }
        HashMap<String,String>map=(HashMap<String,String>)must.clone();
        map.put(ActionParam.Key.CATEGORY,category);
        map.put(ActionParam.Key.TRACE,ActionParam.Value.USUALLY_TRACE);
        String action_time = String.valueOf(ActionParam.Value.getCurrentTime());
        map.put(ActionParam.Key.ACTION_TIME,action_time);
        if(object!=null) {
            String ext = object.toString();
            map.put(ActionParam.Key.EXT, ext);
        }
        Inspector.getInspector().getRoadWorker().deliverMessage(257,map);
    }

    /**
     * Differs from onBus only in using PAY_TRACE as the trace value.
     */
    public static  void onPurchase(IGameParam params, String category, JSONObject object){
        HashMap<String,String> must= params==null?null:params.getGameParams();
        if(must==null){
            Logger.e("GameParams are null");
            return;
        }
        HashMap<String,String>map=(HashMap<String,String>)must.clone();
        map.put(ActionParam.Key.CATEGORY, category);
        map.put(ActionParam.Key.TRACE,ActionParam.Value.PAY_TRACE);
        String action_time = String.valueOf(ActionParam.Value.getCurrentTime());
        map.put(ActionParam.Key.ACTION_TIME,action_time);
        if(object!=null) {
            String ext = object.toString();
            map.put(ActionParam.Key.EXT, ext);
        }
        Inspector.getInspector().getRoadWorker().deliverMessage(256,map);
    }

    /**
     * Sends the copied parameters unchanged with code 260, with no category, trace or time added.
     */
    public static  void onLine(IGameParam params){
        HashMap<String,String> must= params==null?null:params.getGameParams();
        if(must==null){
            Logger.e("GameParams are null");
            return;
        }
        HashMap<String,String>map=(HashMap<String,String>)must.clone();
        Inspector.getInspector().getRoadWorker().deliverMessage(260,map);
    }

    public static  void offLine(){
        // Sends code 261 with no map and no Inspector initialization check.
        Inspector.getInspector().getRoadWorker().deliverMessage(261,null);
    }

    /**
     *
     * @param offSession true 将不再会话
     */
    public static  void skipSession(boolean offSession){
        // Before initialization this only logs, so the skip flag is lost rather than deferred.
        if(!Inspector.getInspector().isIsInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        Inspector.getInspector().getDriver().setSkipSession(offSession);
    }

    /**
     * 设置会话时长，将之前配置的会话时间变更
     * @param heartSessionTime  新的会话时长
     */
    public static  void setSessionTime(long heartSessionTime){
        if(!Inspector.getInspector().isIsInitialized()) {
            Logger.i("it's not Initialized!");
            return;
        }
        // BusDriver keeps its old value unless the checked duration is above 60 seconds. For
        // example, 30000 ms changes nothing, while 90000 ms is applied.
        Inspector.getInspector().getDriver().setSessionTime(heartSessionTime);
    }

}
