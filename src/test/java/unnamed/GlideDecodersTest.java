/*
 * Checks how the app plugs into Glide. The registered app module must put StreamResourceDecoder
 * ahead of StreamAnimatedBitmapDecoder on the InputStream-to-Bitmap load path. The stream and
 * ByteBuffer decoders take only headers marked animated, and neither takes anything once
 * DISABLE_BITMAP_KEY is set. A failing stream decodes to null, and the file decoder hands back its
 * input. DiskCacheFactory builds a cache in a subdirectory, or gives null when that directory
 * cannot be made.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.signature.ObjectKey;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GlideDecodersTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** RIFF/WEBP/VP8X header; flag 0x02 marks an animation. */
    private static byte[] webp(int flags) {
        byte[] b = "RIFF\0\0\0\0WEBPVP8X\n\0\0\0\0\0\0\0\0\0\0\0\0\0".getBytes(StandardCharsets.ISO_8859_1);
        // The flags byte at index 20 is overwritten with the caller's value, so webp(2) sets the
        // animation bit and webp(0x10) leaves bit 0x02 clear.
        b[20] = (byte) flags;
        return b;
    }

    /**
     * Decoders share this instance, built with a NonPoolingBitmapPool so nothing decoded is kept
     * for reuse.
     */
    private final AnimatedWebpDecoder webp = new AnimatedWebpDecoder(new LruArrayPool(), new NonPoolingBitmapPool());

    @After
    public void tearDown() {
        // Glide is a process-wide singleton, so tearing it down lets the next Glide.get build
        // afresh from the app module.
        Glide.tearDown();
    }

    @Test
    public void glideFindsTheAppModuleAndPutsItsWebpDecoderFirst() {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // The load path's string form lists its decoders in registry order, so comparing indexOf
        // positions checks that ours comes first.
        String path = String.valueOf(glide.getRegistry().getLoadPath(InputStream.class, Bitmap.class, Bitmap.class));
        int ours = path.indexOf("StreamResourceDecoder");
        assertTrue(ours >= 0);
        assertTrue(ours < path.indexOf("StreamAnimatedBitmapDecoder"));
    }

    @Test
    public void onlyAnimatedWebpIsTakenUnlessDisabled() throws IOException {
        StreamResourceDecoder stream = new StreamResourceDecoder(webp);
        Options options = new Options();
        assertTrue(stream.handles(new ByteArrayInputStream(webp(2)), options));
        // 0x10 has the 0x02 bit clear, so the header is not animated and is refused, as is a PNG
        // signature that is no RIFF header at all.
        assertFalse(stream.handles(new ByteArrayInputStream(webp(0x10)), options));
        assertFalse(stream.handles(new ByteArrayInputStream("\u0089PNG\r\n".getBytes(StandardCharsets.ISO_8859_1)), options));
        ByteBufferBitmapDecoder buffers = new ByteBufferBitmapDecoder(webp);
        assertTrue(buffers.handles(ByteBuffer.wrap(webp(2)), options));

        // The same Options object is reused, so from here both decoders refuse even an animated
        // header.
        options.set(AnimatedWebpDecoder.DISABLE_BITMAP_KEY, true);
        assertFalse(stream.handles(new ByteArrayInputStream(webp(2)), options));
        assertFalse(buffers.handles(ByteBuffer.wrap(webp(2)), options));
    }

    @Test
    public void unreadableStreamDecodesToNull() throws IOException {
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("gone");
            }
        };
        // read throws on the first byte, and decode returns null rather than letting the
        // IOException out.
        assertNull(new StreamResourceDecoder(webp).decode(broken, 10, 10, new Options()));
    }

    @Test
    public void fileDecoderHandsBackTheSameFile() throws IOException {
        File file = tmp.newFile("a.bin");
        FileResourceDecoder decoder = new FileResourceDecoder();
        assertTrue(decoder.handles(file, new Options()));
        // The resource wraps the identical File instance, not a copy.
        assertSame(file, decoder.decode(file, 1, 1, new Options()).get());
    }

    @Test
    public void diskCacheIsMadeInItsDirectoryAndKeepsEntries() {
        // The cache lives in root/glide with a limit of 1 << 20 bytes, that is 1,048,576.
        DiskCache cache = new DiskCacheFactory(tmp.getRoot().getPath(), "glide", 1 << 20).build();
        assertNotNull(cache);
        ObjectKey key = new ObjectKey("k");
        // The writer creates an empty file and returns true only if that worked, which is how a
        // Glide DiskCache.Writer reports success.
        cache.put(key, file -> {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                return false;
            }
        });
        assertTrue(cache.get(key).getParentFile().equals(new File(tmp.getRoot(), "glide")));
    }

    @Test
    public void noDiskCacheWhenTheDirectoryCannotBeMade() throws IOException {
        File blocker = tmp.newFile("blocker");
        // A plain file already sits at the path, so no directory can be made beneath it and build
        // returns null.
        assertNull(new DiskCacheFactory(blocker.getPath(), "glide", 1 << 20).build());
    }
}
