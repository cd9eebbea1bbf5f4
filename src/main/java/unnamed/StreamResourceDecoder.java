/*
 * A Glide ResourceDecoder from InputStream to Bitmap that forwards both handles and decode
 * unchanged to the wrapped AnimatedWebpDecoder.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.InputStream;

public class StreamResourceDecoder implements ResourceDecoder<InputStream, Bitmap> {
  public final AnimatedWebpDecoder streamDecoder;

  public StreamResourceDecoder(AnimatedWebpDecoder streamDecoder) {
    this.streamDecoder = streamDecoder;
  }

  @Override
  @Nullable
  public Resource<Bitmap> decode(
      @NonNull InputStream source, int width, int height, @NonNull Options options)
      throws IOException {
    // This may return null, which Glide treats as this decoder being unable to produce a resource.
    return streamDecoder.decode(source, width, height, options);
  }

  @Override
  public boolean handles(@NonNull InputStream source, @NonNull Options options)
      throws IOException {
    // This result decides whether Glide tries this decoder on the stream at all.
    return streamDecoder.handles(source, options);
  }
}
