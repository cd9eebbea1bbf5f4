/*
 * Gives each PrimitiveSink write a static form that takes the sink first, with separate names
 * where PrimitiveSink overloads putBytes: putByteRange, putByteArray and putBytes pick the range,
 * whole-array and ByteBuffer forms.
 */
package unnamed;

import com.google.common.hash.PrimitiveSink;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Static forwarders: each method passes its arguments unchanged to the PrimitiveSink and returns the
 * writer's result, so calls can be chained.
 */
public final class WriterExtensions {

    public static  PrimitiveSink putBoolean(PrimitiveSink writer, boolean value)
    {
        return writer.putBoolean(value);
    }

    public static  PrimitiveSink putByte(PrimitiveSink writer, byte value)
    {
        return writer.putByte(value);
    }

    public static  PrimitiveSink putByteRange(PrimitiveSink writer, byte[] bytes, int offset, int length)
    {
        // Writes length bytes starting at offset; offset 2 with length 3 writes bytes[2], bytes[3]
        // and bytes[4].
        return writer.putBytes(bytes, offset, length);
    }

    public static  PrimitiveSink putByteArray(PrimitiveSink writer, byte[] bytes)
    {
        return writer.putBytes(bytes);
    }

    public static  PrimitiveSink putBytes(PrimitiveSink writer, ByteBuffer bytes)
    {
        // Writes the buffer's remaining bytes, from its position up to its limit.
        return writer.putBytes(bytes);
    }

    public static  PrimitiveSink putChar(PrimitiveSink writer, char value)
    {
        return writer.putChar(value);
    }

    public static  PrimitiveSink putShort(PrimitiveSink writer, short value)
    {
        return writer.putShort(value);
    }

    public static  PrimitiveSink putInt(PrimitiveSink writer, int value)
    {
        return writer.putInt(value);
    }

    public static  PrimitiveSink putLong(PrimitiveSink writer, long value)
    {
        return writer.putLong(value);
    }

    public static  PrimitiveSink putFloat(PrimitiveSink writer, float value)
    {
        return writer.putFloat(value);
    }

    public static  PrimitiveSink putDouble(PrimitiveSink writer, double value)
    {
        return writer.putDouble(value);
    }

    public static  PrimitiveSink putString(PrimitiveSink writer, CharSequence charSequence, Charset charset)
    {
        // Encodes the text with the given charset before writing, so "ab" in UTF-8 adds 2 bytes,
        // while putUnencodedChars writes each char as 2 bytes, 4 for "ab".
        return writer.putString(charSequence, charset);
    }

    public static  PrimitiveSink putUnencodedChars(PrimitiveSink writer, CharSequence charSequence)
    {
        return writer.putUnencodedChars(charSequence);
    }
}
