/*
 * Holds the compressor state for one output stream: a ZStream whose deflate state is set up in the
 * constructor, a 512-byte buffer with its fill count, and the target stream.
 */
package unnamed;

import java.io.OutputStream;

/**
 * holds compressor state for an output stream.
 */
public final class DeflaterOutputStream {
    public ZStream zstream;
    public int bufferLength;
    public byte[] buffer;
    public OutputStream output;

    public DeflaterOutputStream(OutputStream os) {
        this.zstream = new ZStream();
        this.bufferLength = 0;
        this.buffer = new byte[512];
        this.output = os;
        
        // The deflate state must exist and be initialized before ZStream.deflate or flushPending
        // is used.
        zstream.deflater = new DeflateState();
        zstream.deflater.init(zstream);
    }
}
