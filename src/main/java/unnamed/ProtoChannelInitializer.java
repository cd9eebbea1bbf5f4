/*
 * Sets up each new Netty channel for the instant-messaging connection. The pipeline uses varint
 * length-prefixed framing, encodes and decodes PbFrame.Frame protobuf messages, and then runs a
 * chain of handlers that share one ImSession. Inbound bytes pass through the pipeline in insertion
 * order: frames are split, parsed into Frame objects, and then offered to each handler in turn.
 */
package unnamed;

import com.cloud.im.proto.PbFrame;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

public class ProtoChannelInitializer extends ChannelInitializer<Channel> {

    public ImSession session;

    public ProtoChannelInitializer(ImSession session){
        this.session = session;
    }

    @Override
    public void initChannel(Channel channel) throws Exception {
        ChannelPipeline pipeline = channel.pipeline();

        // The varint frame decoder has to come before ProtobufDecoder, so that each decode sees
        // exactly one complete message.
        pipeline.addLast(new ProtobufVarint32FrameDecoder());
        // Outbound writes travel the pipeline in reverse, so ProtobufEncoder serializes first and
        // this prepender then adds the varint length prefix.
        pipeline.addLast(new ProtobufVarint32LengthFieldPrepender());
        pipeline.addLast(new ProtobufDecoder(PbFrame.Frame.getDefaultInstance()));
        pipeline.addLast(new ProtobufEncoder());

        // Each handler is named after its class, which keeps the names unique and lets them be
        // looked up or replaced by name; adding a duplicate name would throw.
        pipeline.addLast(ImFrameHandler.class.getSimpleName(), new ImFrameHandler(session));
        pipeline.addLast(HeartbeatHandler.class.getSimpleName(), new HeartbeatHandler(session));
        pipeline.addLast(OfflineMessageHandler.class.getSimpleName(), new OfflineMessageHandler(session));
        pipeline.addLast(ImLoginHandler.class.getSimpleName(), new ImLoginHandler(session));
        pipeline.addLast(ImMessageHandler.class.getSimpleName(), new ImMessageHandler(session));
        pipeline.addLast(ImNotifyHandler.class.getSimpleName(), new ImNotifyHandler(session));
        pipeline.addLast(ImSyncHandler.class.getSimpleName(), new ImSyncHandler(session));
        pipeline.addLast(ImErrorHandler.class.getSimpleName(), new ImErrorHandler(session));
    }
}
