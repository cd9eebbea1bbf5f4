/*
 * Stand-in for the Zego SDK's stream description (not served): the stream's id and its user.
 */
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String streamID;
    public String userID;
}
