/*
 * Wraps an InputStream so the wrapper can be reused from a shared pool, and remembers the last
 * IOException thrown by read or skip. obtain takes a pooled instance or builds a new one and
 * points it at the given stream. release clears both fields and returns the wrapper to the pool.
 * Callers must stop using the wrapper after release, because its stream is then null.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Pooled {@link InputStream} wrapper that remembers the last {@link IOException} thrown by the
 * wrapped stream.
 */
public final class PooledInputStream extends InputStream {
    @GuardedBy("POOL")
    public static final Queue<PooledInputStream> POOL = Util.createQueue(0);

    public InputStream stream;
    public IOException exception;

    @NonNull
    public static PooledInputStream obtain(@NonNull InputStream wrapped) {
        PooledInputStream result;
        synchronized (POOL) {
            // Only the poll is locked; setting the stream happens outside the lock because the
            // instance now belongs to this caller alone.
            result = POOL.poll();
        }
        if (result == null) {
            result = new PooledInputStream();
        }
        result.setStream(wrapped);
        return result;
    }

    public void setStream(@NonNull InputStream stream) {
        this.stream = stream;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() throws IOException {
        // Closes only the wrapped stream; the wrapper goes back to the pool only through release.
        stream.close();
    }

    @Nullable
    public IOException getException() {
        return exception;
    }

    @Override
    public void mark(int readLimit) {
        stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            return stream.read();
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return stream.read(buffer);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            return stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return stream.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    public void release() {
        // Clearing both fields first means a reused wrapper never reports the previous stream's
        // error; release does not close the wrapped stream.
        exception = null;
        stream = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }
}
