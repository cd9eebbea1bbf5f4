/*
 * Netty inbound handler that pulls online-status frames off the IM channel for the session's
 * dispatcher. Every other frame goes on to the next handler unchanged.
 */
package unnamed;

import com.cloud.im.proto.PbFrame;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Takes the online statuses the server syncs for the subscribed users.
 */
public class ImSyncHandler extends ChannelInboundHandlerAdapter {
    public ImSession session;

    public ImSyncHandler(ImSession session) {
        this.session = session;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // Assumes frames were already decoded upstream. Any other object throws
        // ClassCastException.
        PbFrame.Frame frame = (PbFrame.Frame) msg;
        if (frame.getCmd() == PbFrame.Cmd.ONLINE_STATUS_VALUE) {
            session.dispatcher.dispatchOnlineStatusChanged(frame);
        } else {
            ctx.fireChannelRead(msg);
        }
    }
}
