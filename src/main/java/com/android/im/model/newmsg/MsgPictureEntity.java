package com.android.im.model.newmsg;

import android.text.TextUtils;

import java.io.File;

/** A picture message: remote url, local file once saved, size and kind. */
public class MsgPictureEntity extends MsgFileEntity {

    public enum PicType {
        NORMAL,
        GIF
    }

    public int width;
    public int heigh;
    public PicType picType = PicType.NORMAL;

    public MsgPictureEntity() {
    }

    public MsgPictureEntity(String url, int width, int heigh, PicType picType) {
        this.url = url;
        this.width = width;
        this.heigh = heigh;
        this.picType = picType;
    }

    /** The local file when it is still there, else the remote url. */
    public String getImageUrl() {
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            return localPath;
        }
        return url;
    }
}
