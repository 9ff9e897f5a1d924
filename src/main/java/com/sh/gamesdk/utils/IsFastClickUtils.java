/*
 * Tells rapid repeated clicks apart from normal ones by recording the time of each check. It keeps
 * either one shared timestamp or one timestamp per tag, in a map created on first use. Every check
 * overwrites the recorded time, so a steady burst counts as fast for as long as each gap stays
 * under the limit.
 */
package com.sh.gamesdk.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class IsFastClickUtils {
    private static long lastClickTime;
    /**
     * 某区域控制防快速点击,按tag区分
     */
    private static Map<String, Long> map;

    public static boolean isFastClick(long min_click_delay_time) {
        long current = System.currentTimeMillis();
        boolean flag;
        // For example, with a limit of 500 ms, calls 300 ms apart return true. The first call
        // compares against 0, so it returns false.
        if ((current - lastClickTime) < min_click_delay_time) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime = current;
        return flag;
    }

    public static void setFastClickTrue() {
        // Resetting to 0 makes the next check return false for any current clock value.
        lastClickTime = 0;
    }

    /**
     * 利用HashMap实现某区域控制防快速点击,按tag区分
     * 返回ture:属快速点击,false:不属于快速点击
     * @param min_click_delay_time 设置检测快速点击的间隔时间
     * @param Tag 标识
     */
    public static boolean isFastClick(long min_click_delay_time,String Tag){
        boolean flag = false;
        long current;
        // A null or empty Tag returns false and records nothing.
        if (!TextUtils.isEmpty(Tag)){
            if (null == map){
                map = new HashMap<String, Long>();
            }
            current = System.currentTimeMillis();
            // A tag not seen before counts as a last click at 0, so its first check returns false.
            long lastClick = map.containsKey(Tag) ? map.get(Tag) : 0;
            if ((current - lastClick) < min_click_delay_time) {
                flag = true;
            } else {
                flag = false;
            }
            map.put(Tag, current);
        }
        return flag;
    }

    public static void setFastClickTrue(String Tag){
       if (null == map || TextUtils.isEmpty(Tag)){
           return;
       }
       // Removing the tag makes its next check return false, just as for a new tag.
       map.remove(Tag);
    }
}
