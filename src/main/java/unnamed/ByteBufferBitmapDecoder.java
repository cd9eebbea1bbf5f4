/*
 * Lets Glide decode Bitmaps from ByteBuffer input by reusing a decoder that works on streams.
 * decode wraps the buffer in an InputStream with ByteBufferUtil.toStream and passes it, with the
 * requested size and options, to the held AnimatedWebpDecoder. handles passes the buffer itself
 * straight to that decoder, so one decoder decides both whether a source is accepted and how it is
 * decoded.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {

    /**
     * The one delegate both methods forward to; the class keeps no other state.
     */
    public final AnimatedWebpDecoder streamDecoder;

    public ByteBufferBitmapDecoder(AnimatedWebpDecoder streamDecoder) {
        this.streamDecoder = streamDecoder;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options) throws IOException {
        InputStream stream = ByteBufferUtil.toStream(source);
        return streamDecoder.decode(stream, width, height, options);
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
        return streamDecoder.handles(source, options);
    }
}
