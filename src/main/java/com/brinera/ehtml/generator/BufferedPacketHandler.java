package com.brinera.ehtml.generator;

import com.brinera.ehtml.io.BufferedPacketReader;
import com.brinera.ehtml.io.BufferedSPFReader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class contains methods which pass requests for buffered packet reader
 * functions to the PacketReader.  It is a basically just a way to overcome 
 * the lack of multiple inheritance in Java.
 * 
 */
public abstract class BufferedPacketHandler {

    /**
     * Only classes in this package may subclass this class.
     */
    BufferedPacketHandler() {}

    /**
     * Shared Reader
     */
    private static BufferedPacketReader reader = BufferedSPFReader.defaultPacketReader();

    /** 
     * True when reader is buffered.
     * 
     * @return true if the PacketReader is buffered.
     */
    protected static final boolean isBuffered() {
	// Until setBufferedReader installs a real reader, the shared reader is the default one, which
	// logs an error and reports false here.
	return reader.isBuffered();
    }

    /** 
     * Start buffering.
     */
    protected static final void mark() {
	// With BufferedSPFReader, every packet read from the input after this call is kept until
	// reset().
	reader.mark();
    }

    /** 
     * Turns off buffering.
     * 
     */
    protected static final void reset() {
	reader.reset();
    }

    /** 
     * Restores all packets which were buffered since the call to mark().
     */
    protected static final void rewind() {
	// With BufferedSPFReader, replay starts at the first packet kept since mark(), and buffering
	// stays on.
	reader.rewind();
    }

    /**
     * Set the buffer reader to use.
     * 
     * @param r the buffered reader to use.
     */
    static final void setBufferedReader(BufferedPacketReader r) {
	// PacketHandler.setReader calls this with the same object, so buffering acts on the reader the
	// packet helpers read from.
	reader = r;
    }

    /**
     * No object should be serializable.
     * 
     **/
    private static final void readObject(ObjectInputStream in) 
	throws IOException {
	in.close();
	throw new IOException("Object cannot be deserialized");
    }

    /**
     * No object should be serializable.
     * 
     **/
    private static final void writeObject(ObjectOutputStream out) 
    	throws IOException {
	out.close();
	throw new IOException("Object cannot be serialized");
    }
}
