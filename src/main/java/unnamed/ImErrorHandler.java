/*
 * Handles whatever frames the earlier handlers pass on, and channel shutdown. A refused frame has
 * its pending timeout removed and its message marked SEND_FAIL. Closing the channel on an
 * exception leads, through channelInactive, to the session's disconnect handling.
 */
package unnamed;

import com.android.im.model.message.ChatStatus;
import com.cloud.im.proto.PbFrame;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Last IM handler: a refused frame (ERROR with its packet id) fails; other frames are logged; a
 * broken or closed channel makes the session connect again.
 */
public class ImErrorHandler extends ChannelInboundHandlerAdapter {
    public ImSession session;

    public ImErrorHandler(ImSession session) {
        this.session = session;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        PbFrame.Frame frame = (PbFrame.Frame) msg;
        if (frame.getCmd() == PbFrame.Cmd.ERROR_VALUE) {
            AppLog.w("client", "server refused " + frame.getPacketId() + ", code " + frame.getCode());
            // The pending timeout is removed before the status goes out, so the timeout manager no
            // longer tracks this packet id.
            session.timeoutManager.remove(frame.getPacketId());
            session.dispatcher.dispatchMessageStatus(frame.getPacketId(), -1L, ChatStatus.SEND_FAIL);
        } else {
            AppLog.w("client", "unhandled frame cmd=" + frame.getCmd());
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // The parent call passes the inactive event on before the session is told.
        super.channelInactive(ctx);
        session.onDisconnected(ctx.channel());
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        AppLog.e("client", cause);
        // Closing makes the channel inactive, so channelInactive then calls onDisconnected.
        ctx.close();
    }
}
