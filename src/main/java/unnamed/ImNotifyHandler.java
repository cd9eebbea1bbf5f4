/*
 * Netty inbound handler that takes system-notice frames off the IM channel and hands them to the
 * session's dispatcher, tagged as arriving over the IM push channel. Every other frame passes on
 * unchanged.
 */
package unnamed;

import com.android.im.model.notify.SysNotify;
import com.cloud.im.proto.PbFrame;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Takes the server's system notices (payments, live reports, ...).
 */
public class ImNotifyHandler extends ChannelInboundHandlerAdapter {
    public ImSession session;

    public ImNotifyHandler(ImSession session) {
        this.session = session;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // The cast assumes an earlier handler has already decoded the bytes into frames. Any other
        // object throws ClassCastException.
        PbFrame.Frame frame = (PbFrame.Frame) msg;
        if (frame.getCmd() == PbFrame.Cmd.SYS_NOTIFY_VALUE) {
            session.dispatcher.dispatchSysNotify(frame, SysNotify.PushChannel.IM);
        } else {
            ctx.fireChannelRead(msg);
        }
    }
}
