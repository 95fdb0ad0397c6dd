/*
 * Carries the input and output cursors, byte totals, checksum and the inflate or deflate state
 * shared by the stream classes. flushPending moves queued compressed output into the output
 * buffer.
 */
package unnamed;

public final class ZStream {
    public byte[] inputBuffer;
    public int nextInIndex;
    public int availIn;
    public long totalIn;
    public byte[] outputBuffer;
    public int nextOutIndex;
    public int availOut;
    public long totalOut;
    public DeflateState deflater;
    Inflater inflater;
    public long checksum;

    public ZStream() {
        new Crc32();
    }

    public final int inflateInit() {
        inflater = new Inflater();
        return inflater.reset(this);
    }

    public final int deflate(int flush) {
        return deflater.deflate(this, flush);
    }

    final void flushPending() {
        int len = deflater.pending;
        // Copies only what fits in availOut; the rest stays queued, and pendingOut marks where the
        // next copy resumes.
        if (len > availOut) len = availOut;
        if (0 == len) return;
        System.arraycopy(deflater.pendingBuf, deflater.pendingOut,
                         outputBuffer, nextOutIndex, len);
        nextOutIndex += len;
        deflater.pendingOut += len;
        totalOut += len;
        availOut -= len;
        deflater.pending -= len;
        // Once the queue is drained, the read position goes back to the start of pendingBuf.
        if (0 == deflater.pending) {
            deflater.pendingOut = 0;
        }
    }

}
