package com.sh.reportbus;

import com.sh.reportbus.util.Logger;
import com.sh.reportbus.util.MilitaryBox;
import com.sh.reportbus.util.UrlConfig;

import java.util.concurrent.TimeUnit;

/**
 * Report timing and batch settings. Only sessionTime and skipSession can change after build, and
 * Conductor uses that to adjust them at run time.
 */
public class BusDriver {

    private final boolean debug;

    private final long memoryCacheTime;

    private final long internalTime;

    private final int uploadNumbers;

    private final int overloadNumbers;

    private final boolean skipMemoryCache;

    private long sessionTime;

    private boolean skipSession;

    private UrlConfig urlConfig;

    /**
     * Uses the builder defaults: 15 s memory cache, 30 s internal time, 60 s session, and 20
     * actions both cached and uploaded.
     */
    public  BusDriver() {
        this(new BusDriver.Builder());
    }

    BusDriver(BusDriver.Builder builder) {
        this.debug = builder.debug;
        // Logger.DEBUG is a static shared flag, so building any driver sets logging for the whole
        // process.
        Logger.DEBUG=debug;
        skipMemoryCache = builder.skipMemoryCache;
        memoryCacheTime = builder.memoryCacheTime;
        internalTime = builder.internalTime;
        sessionTime = builder.sessionTime;
        skipSession = builder.skipSession;
        overloadNumbers = builder.overloadNumbers;
        uploadNumbers = builder.uploadNumbers;
        urlConfig=builder.urlConfig;
    }

    public boolean skipMemoryCache() {
        return skipMemoryCache;
    }

    public long getMemoryCacheTime() {
        return memoryCacheTime;
    }

    public long getInternalTime() {
        return internalTime;
    }

    public int getOverloadNumbers() {
        return overloadNumbers;
    }

    public int getUploadNumbers() {
        return uploadNumbers;
    }

    public void setSessionTime(long sessionTime) {
        // Only a checked value above 60 000 ms is applied. Anything at or below it is ignored and
        // the previous session time stays.
        long checkSessionTime= MilitaryBox.checkDuration("SessionTime",sessionTime, TimeUnit.MILLISECONDS);
        if(checkSessionTime> TimeUnit.SECONDS.toMillis(60))
            this.sessionTime = checkSessionTime;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    /** The constructor of {@link Builder}. */
    public BusDriver.Builder newBuilder() {
        // The new builder starts from this driver's current values, including any sessionTime or
        // skipSession changed at run time.
        return new Builder(this);
    }

    public void setSkipSession(boolean skipSession) {
        this.skipSession = skipSession;
    }

    public boolean skipSession() {
        return skipSession;
    }

    /**
     * The builder of {@link BusDriver}.Do not recommend to change the parameters.
     */

    public final static class Builder {

        private boolean debug = true; //控制日志的输出

        private boolean skipMemoryCache = false;//内存中不启用缓存

        private boolean skipSession = false;//会话不启用缓存

        private long memoryCacheTime = TimeUnit.SECONDS.toMillis(15); //内存多长时间传输一次新增数据，默认是15s

        private long internalTime = TimeUnit.SECONDS.toMillis(30); //生产和写库的定时频率

        private long sessionTime = TimeUnit.SECONDS.toMillis(60); //多长时间内不产生动作就算新会话

        private int overloadNumbers = 20; //内存缓存队列最多可以存放action个数

        private int uploadNumbers = 20; //网络一次性上传数据条数，默认20条

        private UrlConfig urlConfig=new UrlConfig();//SDK其他相关接口配置

        public Builder() {

        }
        /** use the copy constructor. {@link BusDriver#newBuilder()} */
        Builder(BusDriver driver) {
            this.debug = driver.debug;
            this.skipMemoryCache = driver.skipMemoryCache;
            this.skipSession= driver.skipSession;
            this.memoryCacheTime = driver.memoryCacheTime;
            this.internalTime = driver.internalTime;
            this.sessionTime = driver.sessionTime;
            this.overloadNumbers = driver.overloadNumbers;
            this.uploadNumbers = driver.uploadNumbers;
            this.urlConfig=driver.urlConfig;
        }

        /**
         * set log output，close or open.
         *
         * @param debug for log output，close or open
         * @return
         */

        public BusDriver.Builder setDebug(boolean debug) {
            this.debug = debug;
            Logger.DEBUG=debug;
            return this;
        }

        /**
         * set memory does not cache data.if true, please assign something for the next method.
         *
         * @param skip false：cache data， true：not cache data
         * @return
         */
        public BusDriver.Builder skipMemoryCache(boolean skip) {
            this.skipMemoryCache = skip;
            return this;
        }

        /**
         * set cache data time，and generation time delays.
         *
         * @param millis generation time ; values＜10s skip the memory cache
         * @return
         */
        public BusDriver.Builder setMemoryCacheTime(long millis) {
            // The checks compare the raw millis, but the checked value is the one stored. 5 000 ms
            // turns skipMemoryCache on, and it stays on even after a later, larger value. 45 000
            // ms raises internalTime from 30 000 to 45 000.
            this.memoryCacheTime= MilitaryBox.checkDuration("MemoryCacheTime",millis, TimeUnit.MILLISECONDS);
            if (millis < TimeUnit.SECONDS.toMillis(10)) {
                skipMemoryCache=true;
            }else{
                if(internalTime<millis){
                    internalTime=millis;
                }
            }
            return this;
        }

        /**
         * Set the interval of data to database；and generate data interval.recommend range must longer than or equal to memoryCacheTime,or automatic reset
         *
         * @param millis generate data timer
         * @return
         */
        public Builder setInternalTime(long millis) {
            // Call order matters: the value is raised to the memoryCacheTime set so far. With the
            // default 15 000, a value of 10 000 becomes 15 000.
            this.internalTime = MilitaryBox.checkDuration("InternalTime",millis, TimeUnit.MILLISECONDS);
            if (millis < memoryCacheTime) {
                this.internalTime = memoryCacheTime;
            }
            return this;
        }

        /**
         * set cache data maximum
         *
         * @param numbers 设置最多缓存动作条数
         * @return
         */
        public BusDriver.Builder setOverloadNumbers(int numbers) {
            // Zero or negative counts are ignored and the previous count is kept.
            if (numbers > 0) {
                this.overloadNumbers = numbers;
            }
            return this;
        }

        /**
         * set the max record numbers that the network can upload
         *
         * @param numbers
         * @return
         */
        public BusDriver.Builder setUploadNumbers(int numbers) {
            if (numbers > 0) {
                this.uploadNumbers = numbers;
            }
            return this;
        }

        /**
         * set the session validity time, only values above 60s are applied
         *
         * @param millis
         * @return
         */
        public BusDriver.Builder setSessionTime(long millis) {
            // Same 60 s rule as BusDriver.setSessionTime. A value such as 30 000 ms leaves the 60
            // 000 default in place.
            long checkSessionTime= MilitaryBox.checkDuration("SessionTime",millis, TimeUnit.MILLISECONDS);
            if(checkSessionTime>TimeUnit.SECONDS.toMillis(60))
                this.sessionTime = checkSessionTime;
            return this;
        }

        /**
         * 设置是否不进行会话
         * @param skipSession true ，不进行会话
         * @return
         */
        public Builder setSkipSession(boolean skipSession) {
            this.skipSession = skipSession;
            return this;
        }

        /** customize the API. */
        public BusDriver.Builder setUrlConfig(UrlConfig urlConfig) {
            // The argument is stored as given, including null.
            this.urlConfig=urlConfig;
            return this;
        }

        /** build the instance of {@link BusDriver}. */
        public BusDriver build() {
            return new BusDriver(this);
        }
    }
}
