/*
 * Decodes a zlib stream as a resumable state machine. It checks the two header bytes, reads an
 * optional four-byte dictionary id, hands the compressed body to InflateCodes, and compares the
 * big-endian four-byte trailer with the checksum the codes produced. Each state falls through to
 * the next while input lasts. When input runs out it returns and keeps the state, so the next call
 * resumes at the same byte.
 */
package unnamed;

public final class Inflater {
    private final static byte[] mark = {(byte) 0, (byte) 0, (byte) 255, (byte) 255};

    private int state;
    private int flags;
    /**
     * This one-element array is handed to codes.init at the end of the body, and the trailer is
     * compared against its value.
     */
    private long[] expectedChecksum = new long[1];
    private long checksum;
    private int windowBits;
    private InflateCodes codes;

    final int reset(ZStream z) {
        this.codes = null;
        this.windowBits = 15;
        // The codes object is stored on z.inflater, which is expected to be this instance, as
        // inflateInit sets it.
        z.inflater.codes = new InflateCodes(z, this);
        z.totalOut = z.totalIn = 0;
        z.inflater.state = 0;
        z.inflater.codes.init(z, null);
        return 0;
    }

    public static int inflate(ZStream z) {
        if (null == z || null == z.inflater || null == z.inputBuffer) return -2;
        // -5 means no byte was used yet. Once any byte is consumed, r becomes 0, which is what a
        // return for lack of input reports.
        int r = -5;
        while (true) {
            switch (z.inflater.state) {
            case 0:
                if (0 == z.availIn) return r;
                r = 0; -- z.availIn; ++z.totalIn;
                // The low nibble of the first byte must be method 8, or the stream is an error.
                if (((z.inflater.flags = z.inputBuffer[z.nextInIndex ++]) & 0xf) != 8) {
                    z.inflater.state = 13; 
                    break;
                }
                // The high nibble plus 8 gives the window size, which must not exceed 15. For
                // example, 0x78 gives 7+8=15 and is accepted.
                if ((z.inflater.flags >> 4) + 8 > z.inflater.windowBits) {
                    z.inflater.state = 13;
                    break;
                }
                z.inflater.state = 1;
            case 1:
                if (0 == z.availIn) return r;
                r = 0; -- z.availIn; ++z.totalIn;
                int b = z.inputBuffer[z.nextInIndex ++] & 0xff;
                // The two header bytes, read as one number, must be a multiple of 31. For example,
                // 0x789C is 30876 = 31×996.
                if ((((z.inflater.flags << 8) + b) % 31) != 0) {
                    z.inflater.state = 13;
                    break;
                }
                // Bit 32 of the second byte marks that a dictionary id follows; without it,
                // decoding goes straight to the body.
                if ((b & 32) == 0) {
                    z.inflater.state = 7;
                    break;
                }
                z.inflater.state = 2;
            case 2:
                if (0 == z.availIn) return r;
                r = 0; -- z.availIn; ++z.totalIn;
                z.inflater.checksum = (z.inputBuffer[z.nextInIndex ++] & 0xff) << 24 & 0xff000000L;
                z.inflater.state = 3;
            case 3:
                if (0 == z.availIn) return r;
                r = 0; -- z.availIn; ++z.totalIn;
                z.inflater.checksum += (z.inputBuffer[z.nextInIndex ++] & 0xff) << 16 & 0xff0000L;
                z.inflater.state = 4;
            case 4:
                if (0 == z.availIn) return r;
                r = 0; -- z.availIn; ++z.totalIn;
                z.inflater.checksum += (z.inputBuffer[z.nextInIndex ++] & 0xff) << 8 & 0xff00L;
                z.inflater.state = 5;
            case 5:
                if (0 == z.availIn) return r;
                r = 0; -- z.availIn; ++z.totalIn;
                z.inflater.checksum += (z.inputBuffer[z.nextInIndex ++] & 0xff);
                z.checksum = z.inflater.checksum;
                z.inflater.state = 6;
                // Returns 2 with the dictionary id in z.checksum. Calling again after that yields
                // -2 and an error state.
                return 2;
            case 6:
                z.inflater.state = 13;
                return -2;
            case 7:
                r = z.inflater.codes.process(z, r);
                // -3 from the codes means corrupt data. Any result other than 1 is passed on
                // unchanged; 1 means the body ended and the trailer follows.
                if (-3 == r) {
                    z.inflater.state = 13;
                    break;
                }
                if (1 != r) return r;
                r = 0; z.inflater.codes.init(z, z.inflater.expectedChecksum);
                z.inflater.state = 8;
            case 8:
                if (0 == z.availIn) return r;
                r = 0; -- z.availIn; ++z.totalIn;
                z.inflater.checksum = (z.inputBuffer[z.nextInIndex ++] & 0xff) << 24 & 0xff000000L;
                z.inflater.state = 9;
            case 9:
                if (0 == z.availIn) return r;
                r = 0; -- z.availIn; ++z.totalIn;
                z.inflater.checksum += (z.inputBuffer[z.nextInIndex++] & 0xff) << 16 & 0xff0000L;
                z.inflater.state = 10;
            case 10:
                if (0 == z.availIn) return r;
                r = 0; -- z.availIn; ++z.totalIn;
                z.inflater.checksum += (z.inputBuffer[z.nextInIndex++] & 0xff) << 8 & 0x0000ff00L;
                z.inflater.state = 11;
            case 11:
                if (0 == z.availIn) return r;
                r = 0; -- z.availIn; ++z.totalIn;
                z.inflater.checksum += z.inputBuffer[z.nextInIndex ++] & 0x000000ffL;
                // Only the low 32 bits are compared; a mismatch makes this and every later call
                // return -3.
                if ((int) (z.inflater.expectedChecksum[0]) != (int) (z.inflater.checksum)) {
                    z.inflater.state = 13;
                    break;
                }
                z.inflater.state = 12;
            case 12:
                return 1;
            case 13:
                return -3;
            default:
                return -2;
            }
        }
    }
}
