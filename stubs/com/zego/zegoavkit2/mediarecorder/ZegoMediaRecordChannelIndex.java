/*
 * Stand-in for the Zego video SDK's recorder channel (see ZegoMediaRecorder).
 */
package com.zego.zegoavkit2.mediarecorder;

public enum ZegoMediaRecordChannelIndex {
    MAIN
}
