/*
 * Fixed endpoint addresses; at send time HostSetting.map may replace the scheme and host while
 * keeping the path.
 */
package com.sh.gamesdk.net.service;

/**
 * 接口地址。
 */
public class BaseService {
    /** 用户协议页面 */
    public static final String XIEYIHTML = "https://webapi.example/v2022/agreement";
    /** v1 接口，参数 do 为动作 */
    public static final String BASE_URL = "https://sdkapi.example/v1/api";
    public static final String DATAS_URL = "https://sdkapi.example/v1/datas";
}
