package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.integration.webp.WebpImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A decoder that decodes animated webp images into {@link Bitmap}s.
 */
public class AnimatedWebpDecoder {
  // Explicit false option to exclude this decoder for an image request.
  public static final OptionKey<Boolean> DISABLE_BITMAP_KEY
      = OptionKey.memory("com.bumptech.glide.integration.webp.decoder.AnimatedWebpBitmapDecoder.DisableBitmap", false);

  public final ResourceCache arrayPool;
  public final BitmapPool bitmapPool;
  public final FrameBitmapProvider frameManager;

  public AnimatedWebpDecoder(ResourceCache arrayPool, BitmapPool bitmapPool) {
    this.arrayPool = arrayPool;
    this.bitmapPool = bitmapPool;
    this.frameManager = new FrameBitmapProvider(bitmapPool, arrayPool);
  }

  public DecodedResource<Bitmap> decode(
      InputStream inputStream,
      int width,
      int height,
      DecodeOptions options
  ) throws IOException {
    byte[] data = WebpUtils.readBytes(inputStream);
    // Unreadable input yields a null resource rather than an exception.
    return data == null ? null : decode(ByteBuffer.wrap(data), width, height, options);
  }

  public boolean handles(
      InputStream inputStream,
      @NonNull DecodeOptions options
  ) throws IOException {
    if (options.get(DISABLE_BITMAP_KEY)) {
      return false;
    }
    // The stream variant reads the header using arrayPool buffers.
    return WebpHeaderParser.isAnimatedWebpType(WebpHeaderParser.getType(inputStream, arrayPool));
  }

  public DecodedResource<Bitmap> decode(
      ByteBuffer byteBuffer,
      int width,
      int height,
      DecodeOptions options
  ) throws IOException {
    byte[] data = new byte[byteBuffer.remaining()];
    // get advances the buffer's position, so the loader receives byteBuffer with nothing
    // remaining.
    byteBuffer.get(data, 0, data.length);
    WebpImage webpImage = WebpImage.create(data);
    // Derived from the image's own size against the requested width and height.
    int sampleSize = WebpUtils.computeSampleSize(webpImage.getWidth(), webpImage.getHeight(), width, height);
    WebpFrameLoader webpFrameLoader =
        new WebpFrameLoader(frameManager, webpImage, byteBuffer, sampleSize);
    try {
      // advance must run before getNextFrame. Only the first frame becomes the returned bitmap.
      webpFrameLoader.advance();
      Bitmap firstFrame = webpFrameLoader.getNextFrame();
      return BitmapResource.obtain(firstFrame, bitmapPool);
    } finally {
      // The loader is cleared on both return and exception.
      webpFrameLoader.clear();
    }
  }

  public boolean handles(
      ByteBuffer source,
      @NonNull DecodeOptions options
  ) throws IOException {
    if (options.get(DISABLE_BITMAP_KEY)) {
      return false;
    }
    return WebpHeaderParser.isAnimatedWebpType(WebpHeaderParser.getType(source));
  }
}
