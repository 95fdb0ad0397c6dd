/*
 * Fills a caller's array with inflated bytes. Compressed input is pulled from the wrapped stream
 * in chunks of at most 512 bytes into a buffer the ZStream reads from directly. Each refill's
 * count is reported to the Monitor. A read returns the bytes produced, or -1 once the stream is
 * done.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class InflaterInputStream {
    public InputStream input;
    private ZStream zstream = new ZStream();
    private byte[] buffer = new byte[512];
    private boolean eof = false;

    public InflaterInputStream(InputStream is) {
        this.input = is;
        zstream.inflateInit();
        zstream.inputBuffer = buffer;
        zstream.nextInIndex = 0;
        zstream.availIn = 0;
    }

    /**
     * An empty array returns 0 without reading. Otherwise the loop runs until at least one byte is
     * produced, the stream ends, or an error is thrown.
     */
    public final int read(byte[] buf) throws IOException {
        int len = buf.length;
        if (0 == len) return 0;
        zstream.outputBuffer = buf;
        zstream.nextOutIndex = 0;
        zstream.availOut = len;
        int r;
        int rn;
        while (true) {
            if (0 == zstream.availIn && !eof) {
                zstream.nextInIndex = 0;
                // with no input available, a read of one byte waits for it or finds the end
                if (0 == (rn = input.available())) rn = 1;
                zstream.availIn = input.read(buffer, 0, Math.min(rn, buffer.length));
                if (-1 == zstream.availIn) { 
                    zstream.availIn = 0;
                    eof = true;
                }
                Monitor.getInstance().setValue(zstream.availIn << 1);
            }
            r = Inflater.inflate(zstream);
            // No progress with the input exhausted means the end: -1.
            if (eof && -5 == r) {
                return -1;
            }
            if (r != 0 && 1 != r) {
                throw new IOException("inflating: " + "ZLib error");
            }
            // At the end of input or the end of the zlib stream, a call that produced nothing
            // returns -1.
            if (eof || 1 == r) {
                if (zstream.availOut == len)
                    return -1;
            }
            // The loop continues only when input was consumed with no output and no end, so read
            // blocks instead of returning 0.
            if (zstream.availOut != len || r != 0) {
                break;
            }
        }
        return len - zstream.availOut;
    }
}
