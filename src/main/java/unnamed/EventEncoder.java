package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class EventEncoder {

    /**
     * Built once and shared by both encode methods.
     */
    public static final DataEncoder encoder = DataEncoder.builder()
            .configureWith(EncoderConfig.CONFIG)
            .build();

    /**
     * Private, so only nested classes can subclass.
     */
    private EventEncoder(){}

    public abstract MessagingEventExtension getMessagingClientEventExtension();

    public static byte[] encode(Object object) {
        return encoder.encode(object);
    }

    public static void encode(Object object, OutputStream stream) throws IOException {
        encoder.encode(object, stream);
    }
}
