/*
 * Tests Glide targets and helpers around one ImageView. ImageDrawableTarget with a cross-fade
 * DrawableTransitionFactory sets memory-cache results directly and wraps others in a
 * TransitionDrawable. AnimationTransition starts its animation on the view, and
 * NonPoolingBitmapPool recycles what it is given and allocates new bitmaps. A pooled
 * PooledInputStream holds a read failure until it is released and handed out again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GlideTargetsTest {
    private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    private final ImageDrawableTarget target = new ImageDrawableTarget(view);
    private final ColorDrawable red = new ColorDrawable(Color.RED);

    @Test
    public void crossFadesIntoTheImageViewExceptFromMemory() {
        DrawableTransitionFactory factory = new DrawableTransitionFactory.Builder().setCrossFadeEnabled(true).build();
        // A result from the memory cache gets no fade, so the drawable is set as it is.
        target.onResourceReady(red, factory.build(DataSource.MEMORY_CACHE, true));
        assertSame(red, view.getDrawable());

        target.onResourceReady(new ColorDrawable(Color.BLUE), factory.build(DataSource.REMOTE, true));
        assertTrue(view.getDrawable() instanceof TransitionDrawable);
        // When the resource is not the first, disk-cache and remote loads get the identical
        // transition instance from the factory.
        assertSame(factory.build(DataSource.DATA_DISK_CACHE, false), factory.build(DataSource.REMOTE, false));

        // Clearing with a null placeholder leaves the view with no drawable.
        target.onLoadCleared(null);
        assertNull(view.getDrawable());
    }

    @Test
    public void animationTransitionStartsANewAnimationOnTheView() {
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        // false is Glide's signal that the transition did not set the resource, so the target must
        // still set it.
        assertFalse(new AnimationTransition<>(context -> fade).transition(red, target));
        assertSame(fade, view.getAnimation());
    }

    @Test
    public void nonPoolingPoolKeepsNothing() {
        NonPoolingBitmapPool pool = new NonPoolingBitmapPool();
        Bitmap first = pool.get(4, 3, Bitmap.Config.ARGB_8888);
        pool.put(first);
        // put recycles the bitmap instead of keeping it, so the next getDirty allocates a new one
        // and the pool's size stays 0.
        assertTrue(first.isRecycled());
        Bitmap second = pool.getDirty(4, 3, Bitmap.Config.ARGB_8888);
        assertNotSame(first, second);
        assertEquals(4, second.getWidth());
        assertEquals(0, pool.getMaxSize());
    }

    @Test
    public void pooledStreamKeepsTheIoExceptionUntilReleased() throws IOException {
        IOException failure = new IOException("reset");
        PooledInputStream stream = PooledInputStream.obtain(new InputStream() {
            @Override
            public int read() throws IOException {
                throw failure;
            }
        });
        try {
            // read rethrows the failure but also stores it, so a caller can find it after the
            // exception is swallowed.
            stream.read();
        } catch (IOException swallowed) {
            // a decoder that swallows the failure
        }
        assertSame(failure, stream.getException());

        stream.release();
        // After release, obtain hands back the same pooled object with the stored exception
        // cleared and the new source wrapped.
        PooledInputStream again = PooledInputStream.obtain(new ByteArrayInputStream(new byte[] {7}));
        assertSame(stream, again);
        assertNull(again.getException());
        assertEquals(7, again.read());
        again.release();
    }
}
