/*
 * Netty inbound handler that hands frames with cmd OFFLINE_MSG_VALUE to the session's dispatcher
 * as an offline conversation and passes every other frame on.
 */
package unnamed;

import com.cloud.im.proto.PbFrame;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Takes the messages the server kept while the user was offline (sent after sign-in).
 */
public class OfflineMessageHandler extends ChannelInboundHandlerAdapter {
    public ImSession session;

    public OfflineMessageHandler(ImSession session) {
        this.session = session;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // Any message that is not a Frame throws ClassCastException here.
        PbFrame.Frame frame = (PbFrame.Frame) msg;
        if (frame.getCmd() == PbFrame.Cmd.OFFLINE_MSG_VALUE) {
            session.dispatcher.dispatchOfflineConversation(frame);
        } else {
            // Without this, other frames would stop at this handler.
            ctx.fireChannelRead(msg);
        }
    }
}
