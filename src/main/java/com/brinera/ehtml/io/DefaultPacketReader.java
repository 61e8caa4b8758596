package com.brinera.ehtml.io;

import com.brinera.ehtml.util.DebugFile;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class is somewhat like a null aspect.  It implements the PacketReader
 * method calls by logging the error and restoring values that make reasonable
 * sense.
 *
 */
class DefaultPacketReader implements PacketReader {

    /** 
     * Message text.
     */
    private static final String ERROR_MESSAGE = 
    "Uninitialized Packet Reader";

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

    /**
     * Retrieve the double value of the ASCII field at offset.
     * 
     * @param start Where the field starts in the packet.
     */
    public final double asciiToDouble(int start) {
	error();
	DebugFile.message(this, "start = " + start);
	// Logs the call with its argument and returns -1.0, since there is no packet to read.
	return -1.0;
    }

    /**
     * Retrieve the string value of the field at offset. 
     * 
     * @param offset Where the field starts in the packet.
     * 
     * @param length The length of the field.
     * 
     * @param encoding The packet encoding.
     */
    public final String encodedBytesToString(int offset, int length, char encoding) {
	error();
	DebugFile.message(this, "offset = " + offset + ", length = " + length +
			  ", encoding = " + encoding);
	// Returns an empty string, so callers get no text and no exception.
	return "";
    }

    /**
     * Retrieve an integer value from a start offset with a length. 
     * 
     * @param start where the field starts in the packet.
     * 
     * @param size length of the field.
     */
    public final int hexBytesToInt(int start, int size) {
	error();
	DebugFile.message(this, "start = " + start + ", size = " + size);
	// With this reader, fieldLength gives -1 * 2 = -2, since charAt returns 'x', not 'A'.
	return -1;
    }

    /**
     * Greturn character at an offset in the current packet.
     * 
     * @param index the character index in the packet.
     */
    public final char packetCharAt(int index) {
	error();
	DebugFile.message(this, "index = " + index);
	return 'x';
    }

    /**
     * Return the word at an offset in the current packet.
     * 
     * @param offset the word position.
     */
    public final String parseWord(int offset) {
	error();
	DebugFile.message(this, "offset = " + offset);
	return "";
    }
	
    /**
     * Retrieve the next packet from the input stream.
     * 
     * @exception EOFException if the end of file is reached.  An exception is 
     * thrown so that this method can be enclosed in a control structure terminated
     * by the report being generated.  This method must throw this exception.
     */
    public final void readNextPacket() throws EOFException {
	error();
	// This method must throw, so that loops which read until end of input stop on the first read.
	throw new EOFException();
    }

    /**
     * Specify the encoding of the string.  All text representations are based
     * on this character method.
     * 
     * @param encoding The name of the encoding method.
     */
    public final void setEncoding(String encoding) {
	error();
	DebugFile.message(this, "encoding = " + encoding);
    }

    /**
     * Specify that the packets use Unicode.
     */
    public final void setUseUnicode() {
	error();
    }

    /**
     * Close the underlying Reader.
     */
    public final void close() {
	// Closing only logs; there is no underlying reader.
	error();
    }

    /**
     * Version of error that's easy to overload.
     * 
     */
    final void error() {
	// Every method logs through here, so each use of an unset reader leaves a message naming this
	// object.
	DebugFile.message(this, ERROR_MESSAGE);
    }
}
