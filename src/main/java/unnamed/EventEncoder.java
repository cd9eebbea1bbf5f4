/*
 * Serializes objects to protobuf with one shared ProtobufEncoder built from the messaging encoder
 * config. encode either returns the bytes or writes them into a stream the caller supplies. The
 * private constructor means outside code never creates instances.
 */
package unnamed;

import com.google.firebase.encoders.proto.ProtobufEncoder;
import com.google.firebase.messaging.AutoProtoEncoderDoNotUseEncoder;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import java.io.IOException;
import java.io.OutputStream;

public abstract class EventEncoder {

    public static final ProtobufEncoder encoder = ProtobufEncoder.builder()
            .configureWith(AutoProtoEncoderDoNotUseEncoder.CONFIG)
            .build();

    private EventEncoder(){}

    public abstract MessagingClientEventExtension getMessagingClientEventExtension();

    public static byte[] encode(Object object) {
        return encoder.encode(object);
    }

    public static void encode(Object object, OutputStream stream) throws IOException {
        encoder.encode(object, stream);
    }
}
