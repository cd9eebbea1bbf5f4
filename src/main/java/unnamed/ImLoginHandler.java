/*
 * Handles the login answer and kick-off frames and passes every other frame on down the pipeline.
 * The session is told of each outcome.
 */
package unnamed;

import com.cloud.im.proto.PbFrame;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Takes the handshake answer (code 0 signed in) and the server's kick-off.
 */
public class ImLoginHandler extends ChannelInboundHandlerAdapter {
    public ImSession session;

    public ImLoginHandler(ImSession session) {
        this.session = session;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        PbFrame.Frame frame = (PbFrame.Frame) msg;
        if (frame.getCmd() == PbFrame.Cmd.HANDSHAKE_RESP_VALUE) {
            if (frame.getCode() == 0) {
                // The signed-in channel is handed to the session.
                session.onLoginSuccess(ctx.channel());
            } else {
                // Any non-zero code counts as a failed login and goes to the session unchanged.
                session.onLoginFailed(frame.getCode());
            }
        } else if (frame.getCmd() == PbFrame.Cmd.KICK_OFF_VALUE) {
            session.onKickOff();
        } else {
            // Frames of other commands go on to the next handler.
            ctx.fireChannelRead(msg);
        }
    }
}
