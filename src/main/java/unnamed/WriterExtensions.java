package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Static forwarders: each method passes its arguments unchanged to the ValueWriter and returns the
 * writer's result, so calls can be chained.
 */
public final class WriterExtensions {

    public static  ValueSink putBoolean(ValueWriter writer, boolean value)
    {
        return writer.putBoolean(value);
    }

    public static  ValueSink putByte(ValueWriter writer, byte value)
    {
        return writer.putByte(value);
    }

    /**
     * The offset and length limits are those of the writer's three-argument putBytes.
     */
    public static  ValueSink putByteRange(ValueWriter writer, byte[] bytes, int offset, int length)
    {
        return writer.putBytes(bytes, offset, length);
    }

    public static  ValueSink putByteArray(ValueWriter writer, byte[] bytes)
    {
        return writer.putBytes(bytes);
    }

    /**
     * Any change to the buffer's position is left to the writer's putBytes(ByteBuffer).
     */
    public static  ValueSink putBytes(ValueWriter writer, ByteBuffer bytes)
    {
        return writer.putBytes(bytes);
    }

    public static  ValueSink putChar(ValueWriter writer, char value)
    {
        return writer.putChar(value);
    }

    public static  ValueSink putShort(ValueWriter writer, short value)
    {
        return writer.putShort(value);
    }

    public static  ValueSink putInt(ValueWriter writer, int value)
    {
        return writer.putInt(value);
    }

    public static  ValueSink putLong(ValueWriter writer, long value)
    {
        return writer.putLong(value);
    }

    public static  ValueSink putFloat(ValueWriter writer, float value)
    {
        return writer.putFloat(value);
    }

    public static  ValueSink putDouble(ValueWriter writer, double value)
    {
        return writer.putDouble(value);
    }

    public static  ValueSink putString(ValueWriter writer, CharSequence charSequence, Charset charset)
    {
        return writer.putString(charSequence, charset);
    }

    /**
     * Unlike putString, this passes no charset to the writer.
     */
    public static  ValueSink putUnencodedChars(ValueWriter writer, CharSequence charSequence)
    {
        return writer.putUnencodedChars(charSequence);
    }
}
