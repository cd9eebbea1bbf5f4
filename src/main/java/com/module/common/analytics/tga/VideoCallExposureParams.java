package com.module.common.analytics.tga;

import java.util.HashMap;

/**
 * Exposure fields of the card or feed a video call starts from, added to the call's server
 * parameters by name.
 */
public class VideoCallExposureParams extends HashMap<String, Object> {
}
