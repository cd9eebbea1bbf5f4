package unnamed;

public class Base64Decoder {
    public static final byte[] DECODE_TABLE;

    static {
        DECODE_TABLE = new byte[256];
        // Unmapped entries stay 0xff, which reads as -1, so any negative entry marks a character
        // to skip.
        for (int i = 0; i < 256; i++) DECODE_TABLE[i] = (byte) 0xff;
        for (int i = 'A'; i <= 'Z'; i++) DECODE_TABLE[i] = (byte) (i - 'A');
        for (int i = 'a'; i <= 'z'; i++) DECODE_TABLE[i] = (byte) (26 + i - 'a');
        for (int i = '0'; i <= '9'; i++) DECODE_TABLE[i] = (byte) (52 + i - '0');
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    public static byte[] decode(String s) {
        return decode(s.toCharArray());
    }

    public static byte[] decode(char[] in) {
        int iLen = in.length;

        // Count illegal characters (including '\r', '\n', etc.)
        for (char aIn : in) {
            // Characters above 255 and padding '=' also map to skip, so the length counts only
            // valid characters.
            if (aIn > 255 || DECODE_TABLE[aIn] < 0) {
                --iLen;
            }
        }

        // Every 4 characters give 3 bytes, a remainder of 3 adds 2 and a remainder of 2 adds 1.
        // For example, 6 valid characters give 3 + 1 = 4 bytes.
        int oLen = (iLen / 4) * 3;
        int remainder = iLen % 4;
        if (remainder == 3) oLen += 2;
        if (remainder == 2) ++oLen;
        byte[] out = new byte[oLen];

        int outPos = 0;
        int iByte = 0;
        int ibitWorkArea = 0;
        for (char ch : in) {
            byte b;
            if (ch > 255)
                b = (byte) 0xff;
            else
                b = DECODE_TABLE[ch];
            if (b >= 0)                 // Skip illegal characters
            {
                ibitWorkArea = (ibitWorkArea << 6) | b;    // Collect 6-bit chunks
                iByte += 6;
                // A byte is written once 8 bits are buffered, and the leftover bits stay in the
                // low end.
                if (iByte >= 8) {
                    iByte -= 8;
                    out[outPos++] = (byte) ((ibitWorkArea >> iByte) & 0xff);
                }
            }
        }
        if (outPos != oLen) throw new Error("Miscalculated data length (wrote " + outPos + " instead of " + oLen + ")");
        return out;
    }
}
