/*
 * Checks Base64Decoder.decode on padded and unpadded text, on input mixed with characters outside
 * the alphabet, and on trailing groups too short to form a byte.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64DecoderTest {

    @Test
    public void decodesPaddedText() {
        assertEquals("hello", new String(Base64Decoder.decode("aGVsbG8="), StandardCharsets.UTF_8));
        assertEquals("hell", new String(Base64Decoder.decode("aGVsbA=="), StandardCharsets.UTF_8));
        assertEquals("hel", new String(Base64Decoder.decode("aGVs"), StandardCharsets.UTF_8));
    }

    @Test
    public void skipsLineBreaksAndIllegalCharacters() {
        // The CR, LF, '*' and CJK characters are skipped, leaving "aGVsbG8=", which decodes to
        // "hello".
        assertEquals("hello", new String(Base64Decoder.decode("aGV\r\nsb*G8\u4e2d="), StandardCharsets.UTF_8));
    }

    @Test
    public void lonelyTrailingCharacterGivesNoByte() {
        // A lone character carries only 6 bits, which is less than a byte, so nothing is produced.
        assertArrayEquals(new byte[0], Base64Decoder.decode("a"));
        // "+/+" gives 111110 111111 111110, which forms 0xFB and 0xFF, and the 2 leftover bits are
        // dropped.
        assertArrayEquals(new byte[]{(byte) 0xfb, (byte) 0xff}, Base64Decoder.decode("+/+"));
    }
}
