package com.brinera.ehtml.io;

/**
 * Buffered packet reader connected to no input; every call logs an error.
 *
 */
final class DefaultBufferedPacketReader extends DefaultPacketReader 
                                        implements BufferedPacketReader {

    /**
     * Is the reader buffered?
     * 
     * @return true if the reader is buffered.
     */
    public boolean isBuffered() {
	// Logs and reports unbuffered, so callers see no buffering before a real reader is set.
	error();
	return false;
    }

    /**
     * Start buffering.
     */
    public void mark() {
	// mark, reset and rewind only log; nothing is ever buffered or replayed.
	error();
    }

    /**
     * End buffering. Subsequence calls to readNextPacket will
     * read from the actual data stream.
     */
    public void reset() {
	error();
    }

    /**
     * Restore packets from the buffer.
     */
    public void rewind() {
	error();
    }
}
