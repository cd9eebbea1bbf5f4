/*
 * Stand-in for the Zego video SDK's recording type (see ZegoMediaRecorder).
 */
package com.zego.zegoavkit2.mediarecorder;

public enum ZegoMediaRecordType {
    BOTH
}
