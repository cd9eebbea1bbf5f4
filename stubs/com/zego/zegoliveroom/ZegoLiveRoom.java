/*
 * Stand-in for the Zego SDK's ZegoLiveRoom (not served): the room engine a helper's views are bound
 * to; here only a handle.
 */
package com.zego.zegoliveroom;

public class ZegoLiveRoom {
}
