/*
 * Supplies the common parameters that Conductor copies into each report.
 */
package com.sh.reportbus;

import java.util.HashMap;

/**
 * 业务采集数据需要前端 传递公共参数进来
 */
public interface IGameParam {
    HashMap<String,String> getGameParams();
}
