package com.brinera.ehtml.io;

/**
 * This interface extends the PacketReader for buffering methods.
 *
 */
public interface BufferedPacketReader extends PacketReader {

    /**
     * Is the reader buffered?
     * 
     * @return true if the reader is buffered.
     */
    boolean isBuffered();

    /**
     * Start buffering.
     */
    void mark();

    /**
     * End buffering. Subsequence calls to readNextPacket will
     * read from the actual data stream.
     */
    void reset();

    /**
     * Restore packets from the buffer.
     */
    void rewind();
}
