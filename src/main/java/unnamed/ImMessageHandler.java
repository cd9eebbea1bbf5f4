/*
 * Sorts the messaging frames by command. Ack and command frames have their bodies parsed first,
 * and the others go to the session's dispatcher as whole frames. Unknown commands go on down the
 * pipeline.
 */
package unnamed;

import com.android.im.model.message.CmdType;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Takes acks, messages, commands, typing, face-discover and call frames and hands them on.
 */
public class ImMessageHandler extends ChannelInboundHandlerAdapter {
    public ImSession session;

    public ImMessageHandler(ImSession session) {
        this.session = session;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws InvalidProtocolBufferException {
        PbFrame.Frame frame = (PbFrame.Frame) msg;
        switch (frame.getCmd()) {
            case PbFrame.Cmd.MSG_ACK_VALUE:
            case PbFrame.Cmd.CMD_ACK_VALUE:
                // Both ack kinds carry a MsgAck body. A malformed body throws out of channelRead,
                // which in Netty becomes an exceptionCaught event on the pipeline.
                PbMessage.MsgAck ack = PbMessage.MsgAck.parseFrom(frame.getBody());
                session.onAck(frame, frame.getPacketId(), ack.getSeq());
                break;
            case PbFrame.Cmd.MSG_PUSH_VALUE:
                session.dispatcher.dispatchMessage(frame);
                break;
            case PbFrame.Cmd.CMD_PUSH_VALUE:
                PbMessage.Command command = PbMessage.Command.parseFrom(frame.getBody());
                session.dispatcher.dispatchCommand(CmdType.forNumber(command.getCmdType()),
                        command.getData().isEmpty() ? command.getMsgId() : command.getData());
                break;
            case PbFrame.Cmd.TYPING_VALUE:
                session.dispatcher.dispatchTypingMessage(frame);
                break;
            case PbFrame.Cmd.FACE_DISCOVER_VALUE:
                session.dispatcher.dispatchFaceDiscover(frame);
                break;
            case PbFrame.Cmd.MEDIA_CALL_VALUE:
                session.dispatcher.dispatchMediaCall(frame);
                break;
            default:
                // Other commands, such as ERROR, go on to the next handler.
                ctx.fireChannelRead(msg);
        }
    }
}
