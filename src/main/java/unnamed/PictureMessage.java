/*
 * Holds a picture message's width and height, a flag and its picture type as public fields.
 */
package unnamed;

import com.android.im.model.newmsg.MsgPictureEntity;

/**
 * {@link MsgPictureEntity}
 * 图片
 */
public class PictureMessage {
    // 图片宽度
    public int width;
    // 图片高度
    public int height;
    public boolean flag;

    public MsgPictureEntity.PicType picType;



}
