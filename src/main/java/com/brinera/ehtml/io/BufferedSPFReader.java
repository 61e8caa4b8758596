package com.brinera.ehtml.io;

import com.brinera.ehtml.util.Arguments;

import java.io.EOFException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Reads SPF packets.
 * 
 */
public final class BufferedSPFReader extends EncodedSPFReader 
                                     implements BufferedPacketReader {

    /**
     * Size of the buffer.
     */
    private static final int BUFFER_SIZE = 100;
    
    /**
     * The list containing the buffered packets.
     */
    private List buffer = null;

    /**
     * Packet iterator.
     */
    private Iterator iterator = null;

    /**
     * True if are are currently buffering packets.
     */
    private boolean mark = false;

    /**
     * The packet storage string buffer.
     */
    private StringBuffer packet = null;

    /**
     * Opens the input and creates the packet buffer.
     *
     * @param arguments the command line arguments.
     *
     * @exception IOException if the input cannot be opened.
     */
    public BufferedSPFReader(Arguments arguments) throws IOException {
	super(arguments);
	buffer = new Vector(BUFFER_SIZE);
	// Replayed packets are written into this buffer, so it must be the same object the inherited
	// accessors read the current packet from.
	packet = super.getPacket();
    }

    /**
     * Get a PacketReader connected to no input stream.
     * 
     */
    public static BufferedPacketReader defaultPacketReader() {
	return new DefaultBufferedPacketReader();
    }

    /**
     * Specification method for PacketReader.
     * 
     * @return true if the packet stream has a next packet and false 
     * is the stream is unbuffered and has no more packets.
     */
    public boolean hasNextPacket() {
	// While replaying, remaining buffered packets count as a next packet even if the input is
	// exhausted.
	return (iterator != null && this.iterator.hasNext()) ? true : super.hasNextPacket();
    }

    /**
     * Is the reader buffering?
     * @return true if the reader is now buffering.
     */
    public boolean isBuffered() {
	return mark;
    }

    /**
     * Start buffering.  All packets read afterwards are kept until
     * a call to reset().
     */
    public void mark() {
	mark = true;
    }

    /**
     * Specification method for PacketReader.  Reads the next packet from
     * the buffer while rewinding, otherwise from the input stream, keeping
     * a copy when buffering.
     * 
     * @exception EOFException if the end of the input is reached.
     */
    public void readNextPacket() throws EOFException {
	// Replay takes priority over the input stream until the buffered copies run out.
	if (iterator != null && iterator.hasNext()) {
	    packet.delete(0, packet.length());
	    packet.append((String)iterator.next());
	} 

	else {
	    iterator = null;
	    super.readNextPacket();
	    if (mark) {
		// Only packets taken from the input are copied, so replaying does not grow the buffer.
		buffer.add(this.packet.toString());
	    }
	}
    }

    /**
     * End buffering. 
     */
    public void reset() {
	mark = false;
	// Drops all kept packets and ends any replay, so later reads come from the input only.
	buffer.clear();
	iterator = null;
    }

    /**
     * Begin restoring the packets. 
     */
    public void rewind() {
	// Replay starts again from the first kept packet on every call.
	iterator = buffer.iterator();
    }
}
