/*
 * Stand-in for the Zego SDK's quality report of a played stream (not served).
 */
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
    public String streamID;
    public double vnetFps;
    public double vkbps;
    public int rtt;
    public int pktLostRate;
    public int quality;
}
