/*
 * Decodes an animated WebP into one still Bitmap, its first frame, for Glide. handles returns
 * false when DISABLE_BITMAP_KEY is set in the request options; otherwise it accepts only headers
 * that WebpHeaderParser reports as animated. decode(InputStream) reads all the bytes and passes
 * them to decode(ByteBuffer). That method builds a WebpImage, picks a sample size from the image
 * size and the requested size, moves a WebpDecoder to the first frame and wraps that frame in a
 * pooled BitmapResource. The frame provider built in the constructor is shared by every decode
 * call.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.integration.webp.WebpImage;
import com.bumptech.glide.integration.webp.decoder.AnimatedWebpBitmapDecoder;
import com.bumptech.glide.integration.webp.decoder.WebpDecoder;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A decoder that decodes animated webp images into {@link Bitmap}s.
 */
public class AnimatedWebpDecoder extends AnimatedWebpBitmapDecoder {
  // Explicit false option to exclude this decoder for an image request.
  public static final Option<Boolean> DISABLE_BITMAP_KEY
      = Option.memory("com.bumptech.glide.integration.webp.decoder.AnimatedWebpBitmapDecoder.DisableBitmap", false);

  public final ArrayPool arrayPool;
  public final BitmapPool bitmapPool;
  /**
   * Made once from the same pools passed to the superclass, and reused by each WebpDecoder this
   * class creates.
   */
  public final GifBitmapProvider frameManager;

  public AnimatedWebpDecoder(ArrayPool arrayPool, BitmapPool bitmapPool) {
    super(arrayPool, bitmapPool);
    this.arrayPool = arrayPool;
    this.bitmapPool = bitmapPool;
    this.frameManager = new GifBitmapProvider(bitmapPool, arrayPool);
  }

  public Resource<Bitmap> decode(
      InputStream inputStream,
      int width,
      int height,
      Options options
  ) throws IOException {
    byte[] data = WebpUtils.readBytes(inputStream);
    // If readBytes gives null, this returns null instead of throwing.
    return data == null ? null : decode(ByteBuffer.wrap(data), width, height, options);
  }

  public boolean handles(
      InputStream inputStream,
      @NonNull Options options
  ) throws IOException {
    // The option defaults to false, so when a request does not set it, this check lets the header
    // test decide.
    if (options.get(DISABLE_BITMAP_KEY)) {
      return false;
    }
    // The stream variant borrows buffers from arrayPool to read the header.
    return WebpHeaderParser.isAnimatedWebpType(WebpHeaderParser.getType(inputStream, arrayPool));
  }

  public Resource<Bitmap> decode(
      ByteBuffer byteBuffer,
      int width,
      int height,
      Options options
  ) throws IOException {
    // get moves the buffer's position to its limit; the same buffer object is then passed to
    // WebpDecoder.
    byte[] data = new byte[byteBuffer.remaining()];
    byteBuffer.get(data, 0, data.length);
    WebpImage webpImage = WebpImage.create(data);
    // WebpUtils.computeSampleSize chooses the sample size from the intrinsic and the requested
    // dimensions.
    int sampleSize = WebpUtils.computeSampleSize(webpImage.getWidth(), webpImage.getHeight(), width, height);
    WebpDecoder webpFrameLoader =
        new WebpDecoder(frameManager, webpImage, byteBuffer, sampleSize);
    try {
      // advance must come before getNextFrame so that the decoder points at the first frame.
      webpFrameLoader.advance();
      Bitmap firstFrame = webpFrameLoader.getNextFrame();
      return BitmapResource.obtain(firstFrame, bitmapPool);
    } finally {
      // clear runs even if getting the frame throws. The returned Bitmap lives on in the
      // BitmapResource.
      webpFrameLoader.clear();
    }
  }

  public boolean handles(
      ByteBuffer source,
      @NonNull Options options
  ) throws IOException {
    if (options.get(DISABLE_BITMAP_KEY)) {
      return false;
    }
    // The ByteBuffer variant reads the header without the array pool.
    return WebpHeaderParser.isAnimatedWebpType(WebpHeaderParser.getType(source));
  }
}
