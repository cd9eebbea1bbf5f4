package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Adapts a ByteBuffer source to a stream-based bitmap decoder. The handles check is passed the raw
 * buffer, not the stream.
 */
public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {

    public final BitmapStreamDecoder streamDecoder;

    public ByteBufferBitmapDecoder(BitmapStreamDecoder streamDecoder) {
        this.streamDecoder = streamDecoder;
    }

    @Override
    public DecodedResource<Bitmap> decode(@NonNull ByteBuffer source, int width, int height, @NonNull DecodeOptions options) throws IOException {
        InputStream stream = ByteBufferStreams.toStream(source);
        return streamDecoder.decode(stream, width, height, options);
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull DecodeOptions options) throws IOException {
        return streamDecoder.handles(source, options);
    }
}
