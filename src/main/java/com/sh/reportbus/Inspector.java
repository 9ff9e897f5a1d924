/*
 * Process-wide singleton that holds the report module's state. The first init stores the
 * application context and the BusDriver and builds the RoadWorker, whose constructor starts its
 * own thread. Before init, the getters return null and isIsInitialized returns false.
 */
package com.sh.reportbus;

import android.content.Context;

import com.sh.reportbus.async.RoadWorker;

/**
 * 上报模块的入口状态：初始化时记下 application 和 BusDriver，并启动处理上报消息的 RoadWorker。
 * 初始化之前 Conductor 的上报调用不可用。
 */
public class Inspector {
    private static final Inspector INSPECTOR = new Inspector();

    /**
     * Volatile so that isIsInitialized, which is not synchronized, sees the value written by init
     * on another thread.
     */
    private volatile boolean initialized;
    private Context application;
    private BusDriver driver;
    private RoadWorker roadWorker;

    public static Inspector getInspector() {
        return INSPECTOR;
    }

    /** 只有第一次调用生效 */
    public synchronized void init(Context context, BusDriver driver) {
        if (initialized) {
            return;
        }
        // The application context is kept rather than the argument, so an Activity passed in is
        // not held for the life of the process.
        this.application = context.getApplicationContext();
        this.driver = driver;
        this.roadWorker = new RoadWorker(application, driver);
        // Set last, so a reader that sees true through the volatile flag also sees the fields
        // assigned above.
        initialized = true;
    }

    public boolean isIsInitialized() {
        return initialized;
    }

    public BusDriver getDriver() {
        return driver;
    }

    public Context getApplication() {
        return application;
    }

    public RoadWorker getRoadWorker() {
        return roadWorker;
    }
}
