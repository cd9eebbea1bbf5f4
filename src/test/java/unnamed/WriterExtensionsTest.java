/*
 * Checks that each WriterExtensions method feeds a Guava Hasher just as the matching Hasher call
 * would, by comparing the SHA-256 digests of the two sequences. It also checks that putByteRange
 * rejects a range past the array's end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class WriterExtensionsTest {

    @Test
    public void forwardsEachValueToTheSink() {
        Hasher viaExtensions = Hashing.sha256().newHasher();
        assertSame(viaExtensions, WriterExtensions.putInt(viaExtensions, 7));
        WriterExtensions.putLong(viaExtensions, 8L);
        WriterExtensions.putBoolean(viaExtensions, true);
        // Offset 1 and length 2 of {1,2,3,4} give bytes {2,3}, which putBytes matches below.
        WriterExtensions.putByteRange(viaExtensions, new byte[]{1, 2, 3, 4}, 1, 2);
        WriterExtensions.putBytes(viaExtensions, ByteBuffer.wrap(new byte[]{5}));
        WriterExtensions.putString(viaExtensions, "gift", StandardCharsets.UTF_8);
        // Unencoded chars go in as one putChar per character, 'a' then 'b'.
        WriterExtensions.putUnencodedChars(viaExtensions, "ab");

        Hasher direct = Hashing.sha256().newHasher()
                .putInt(7).putLong(8L).putBoolean(true).putBytes(new byte[]{2, 3})
                .putByte((byte) 5).putString("gift", StandardCharsets.UTF_8).putChar('a').putChar('b');
        assertEquals(direct.hash(), viaExtensions.hash());
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void byteRangeOutsideTheArrayIsRejected() {
        // Offset 1 plus length 2 reaches index 3 of a two-byte array.
        WriterExtensions.putByteRange(Hashing.sha256().newHasher(), new byte[2], 1, 2);
    }
}
