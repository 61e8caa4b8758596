package com.brinera.ehtml.generator;

import com.brinera.ehtml.io.BufferedPacketReader;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.util.Arguments;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/** 
 * This class implements all of the packet driver infrastructure.  When 
 * a derived class populates it, it is ready to produce output.  It also 
 * implements the report data structures and it coordinates initializatin
 * among all of the {@link PacketHandler PacketHandler}s.
 *
 */
public abstract class Driver implements ReportOutputDriver {

    /**
     * Length of a packet identifier.
     */
    private static final int SIZE = 4;

    /**
     * The map which holds all of the PacketHandlers.
     */
    private final Map packetHandlers;
    
    /**
     * The Report object.
     *
     */
    private final Report report;

    /**
     * The packet reader object.
     *
     */
    private BufferedPacketReader reader = null;

    /**
     * An object to create the frame set during output generation.
     *
     */
    private FrameSetGenerator fsg = null;

    /**
     * Constructs the infrastucture required to process packets.
     * 
     * @param handlerPoolSize the initial size of the handler hash map.
     */
    protected Driver(int handlerPoolSize) {
	// Keys are the packet codes from PacketHandler.getCode(); values are the handlers registered
	// under them.
	packetHandlers = new HashMap(handlerPoolSize);
	report = new Report();
	// The "endPrint" event is what ends processPackets. It clears the reader, and the loop runs
	// only while the reader is non-null.
	report.addEventListener(
	    "endPrint"
	    , new ReportStateListener() {
		    public void update() {
			// Apart from an exception, this is the only way out of the processPackets loop.
			reader = null;
		    }
		}
	    );
    }

    /**
     * Create a FrameSetGenerator.
     * 
     */
    protected static final FrameSetGenerator createFrameSetGenerator
    (Arguments args, Report r, FrameSet fs) {
	return new FrameSetGeneratorImpl(args, r, fs);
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

    /**
     * Create an initialized FrameSetGenerator.
     * 
     * @param args the Arguments object for this package run.
     * @param fs the FrameSet strategy for this output.
     */
    protected final FrameSetGenerator getNewFrameSetGenerator
    (Arguments args, FrameSet fs) {
	// The generator is kept in fsg as well as returned, and each call replaces the previous one.
	fsg = new FrameSetGeneratorImpl(args, report, fs);
	return fsg;
    }

    /**
     * Get the Report object.
     * 
     * @return the Report object.
     */
    public final Report getReport() {
	return report;
    }

    /**
     * Clears all attached packet processors.
     */
    protected final void clear() {
	packetHandlers.clear();
    }

    /**
     * Populate the reader with all of the attached packet 
     * processors.
     * 
     * @param handlers packet processing methods keyed by packet 
     * identifier.
     */
    protected final void populateHandlers(PacketHandler[] handlers) {
	if (null == handlers) {
	    return;
	}
	for (int i = 0; i < handlers.length; i++) {
	    if (handlers[i] == null) {
		continue;
	    }
	    // If two handlers share a code, the later one replaces the earlier one.
	    packetHandlers.put(handlers[i].getCode(), handlers[i]);
	}
    }

    /**
     * Read packets and dispatch each to the PacketProcessor registered for
     * its packet identifier, until the reader is cleared at the end of print.
     * 
     * @param r the packet reader to process.
     * @throws EOFException if the end of the input is reached.
     */
    protected final void processPackets(BufferedPacketReader r) throws EOFException {
	String packetType = "";
	// The reader is kept in the field, not a local, so the endPrint listener can stop the loop by
	// clearing it.
	this.reader = r;

	int stop = 1;
    
	while ((this.reader != null)) {
	    // Reading past the end of the input throws EOFException, which leaves the loop and reaches
	    // the caller.
	    this.reader.readNextPacket();
	    // The packet identifier is the first SIZE (4) characters, decoded with the 'A' encoding
	    // flag.
	    packetType = this.reader.encodedBytesToString(0, SIZE, 'A');

	    // A packet whose code has no handler is read and skipped. A handler may itself read
	    // further packets or end the print.
	    if (packetHandlers.containsKey(packetType)) {
		((PacketProcessor)packetHandlers.get(packetType)).process();
	    }
	}
    }

    /**
     * Release all attached packet processors.
     * 
     * @param handlers the array of handlers to release.
     */
    protected final void unPopulateHandlers(PacketHandler[] handlers) {
	if (null == handlers) {
	    return;
	}
	for (int i = 0; i < handlers.length; i++) {
	    if (handlers[i] == null) {
		continue;
	    }
	    // Removal is by code, so this also removes a different handler registered under the same
	    // code.
	    packetHandlers.remove(handlers[i].getCode());
	}
    }
}
