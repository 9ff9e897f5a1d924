/*
 * Mutable holder for a year and a month, filled through setters; both are 0 until set.
 */
package com.sh.gamesdk.event;

/**
 * 选中的年和月（月从 1 开始），充值记录按它查询。
 */
public class EventDoubleInt {
    private int year;
    private int moon;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMoon() {
        return moon;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }
}
