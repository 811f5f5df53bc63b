/*
 * Holds download figures that ReadFile writes, such as the total size and the measured speed.
 */
package com.jalralia.dhtone.test;

public class NetWorkSpeedInfo {
    public long speed = 0;
    public long  hadFinishedBytes = 0;
    public long totalBytes = 1024;
    public int networkType = 0;
    public int downloadPercent = 0;
    public  NetWorkSpeedInfo(){};
}
