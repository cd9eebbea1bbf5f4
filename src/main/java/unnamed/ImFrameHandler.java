package unnamed;

import com.cloud.im.proto.PbFrame;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * First IM handler: notes when the server last sent anything, and takes the heartbeat answers.
 */
public class ImFrameHandler extends ChannelInboundHandlerAdapter {
    public ImSession session;

    public ImFrameHandler(ImSession session) {
        this.session = session;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        session.lastPacketTime = AppConfig.delegate.getCurrentTime();
        if (((PbFrame.Frame) msg).getCmd() == PbFrame.Cmd.HEARTBEAT_RESP_VALUE) {
            session.dispatcher.dispatchHeartReport();
        } else {
            ctx.fireChannelRead(msg);
        }
    }
}
