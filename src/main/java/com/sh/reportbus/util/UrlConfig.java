/*
 * Holds the fixed report address that RoadWorker uses when the BusDriver gives no UrlConfig.
 */
package com.sh.reportbus.util;

/**
 * SDK 其他相关接口配置：行为数据上报地址。
 */
public class UrlConfig {
    private final String reportUrl = "https://sdklog.example/v2022/report";

    public UrlConfig() {
    }

    public String getReportUrl() {
        return reportUrl;
    }
}
