package com.brinera.ehtml.io;

import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.DebugFile;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamTokenizer;
import java.util.StringTokenizer;

/**
 *  A reader for the SPF File, splitting it into packets.
 *
 *  @see ReportReader
 */
abstract class SPFReader implements PacketReader {
	
    private static final int FOUR_BITS = 4;

    /**
     * A fragment shorter than this at end of file is treated as end of input, not as a packet.
     */
    private static final int BELOW_MINIMUM_PACKET_LENGTH = 3;
	
    private static final int BASE_16 = 16;
	
    /**
     * the maximum character value treated as packet data.
     */
    private static final int MAX_VALID_CHARACTER = 0xFF;
	
    /*
     * the minimal character value treated as packet data.
     */			
    private static final int MIN_VALID_CHARACTER = 0x1E;
	
    /**
     * a constant seperating send list "packets" in the
     * the "Serial Port File" (SPF file).
     */
    private static final int PACKET_DELIMETER = 2;
	
    /**
     * holds the data of the packet currently read.
     */
    private StringBuffer packet = null;
    /**
     * a tokinizer to parse out the serial packets
     */
    private StreamTokenizer spf = null;
	
    /**
     * the FileReader that does the real work before being used
     * by the tokinizer.
     */
    private FileReader spfFile = null;
	
    SPFReader(Arguments arguments) throws IOException {
        packet = new StringBuffer("");
        // A missing file or missing spfFile argument is rethrown as IOException; other read errors
        // leave spf null, so hasNextPacket is false and the first readNextPacket throws
        // EOFException.
        try {
            init(arguments);
        } catch (FileNotFoundException fnf) {
            DebugFile.message(this, "SPF File not found");
            DebugFile.exception(fnf);
            throw new IOException("spf file not found");
        } catch (IOException ioe) {
            DebugFile.message(this, "Exception reading first byte of SPF");
            DebugFile.exception(ioe);
            spf = null;
        } // end try-catch
    } // end SpfReader constructor

    private final static void readObject(ObjectInputStream in)
        throws IOException {
        in.close();
        throw new IOException("Object cannot be deserialized");
    }

    private final static void writeObject(ObjectOutputStream out)
        throws IOException {
        out.close();
        throw new IOException("Object cannot be serialized");
    }

    /**
     *  Method<B>asciiToDouble</B> parses the packet from the given offset as
     *  a number.
     *
     * @param offset:  <B>int</B>   how far in to look
     * @return double:  <B>double</B>   the number, or -1.0 for an invalid offset
     */
    public final double asciiToDouble(int offset) {
        // -1.0 flags an invalid offset. Example: packet "AB3.25" at offset 2 gives 3.25; text that
        // is not a number makes parseDouble throw NumberFormatException.
        double value = -1.0;

        if ((packet.length() > offset) && (offset >= 0)) {
            value = Double.parseDouble(packet.substring(offset));
        } else {
            DebugFile.message(this, "invalid offset (offset = " + offset +
                              " packet.length = " + packet.length());
        } // end if-else

        return value;
    } // end asciiToDouble

    /*
     * Close the SPF reader.
     */
    public final void close() {
        if (spfFile != null) {
            try {
                spfFile.close();
            } catch (IOException ioe) {
                DebugFile.message(this, "Unable to close SPF File Reader");
                DebugFile.exception(ioe);
            } finally {
                // The reader is dropped even when closing fails, so a second close does nothing.
                spfFile = null;
            }

        }
    } // end close

    /*
     * Converts hex digits of the packet to an integer.
     *
     * @param offset:  <B>int</B> <I>how far in to look</I>
     * @param length:  <B>int</B> <I>how many hex digits to use</I>
     * @return value:  <B>int</B> <I>the hex digits converted to an intiger</I>
     */
    public final int hexBytesToInt(int offset, int length) {
        int value = 0;
        // Example: packet "01FF" with offset 2 and length 2 gives 0xFF = 255. More than 8 digits
        // shift the high ones out of the int.
        int last = offset + length;

        if ((offset < 0) || (length < 0) || (last > packet.length())) {
            DebugFile.message(this,
                              "error converting hex bytes to integer, offset=" +
                              offset + ", length=" + length + ", data=" +
                              packet);
            return value;
        } // end if

        // each character is one 4 bit nibble
        for (int i = offset; i < last; i++) {
            value = (value << FOUR_BITS) |
                    Character.digit(packet.charAt(i), BASE_16);
        } // end for i

        return value;
    } // end [hexBytesToInt]

    /**
     * returns the character of the packet at the passed index.
     *
     * @param index int: index to get character at.
     * @return char: the character at in the  packet at the given index.
     */
    public final char packetCharAt(int index) {
        // 'x' is returned for an index outside the packet.
        char value = 'x';

        if ((packet.length() > index) && (index >= 0)) {
            value = packet.charAt(index);
        } else {
            DebugFile.message(this, "invalid index (index = " + index +
                              " packet.length = " + packet.length());
        } // end if-else

        return value;
    } // end [packetCharAt]

    /**
     *  Method<B>parseWord</B> returns the first whitespace separated word of
     *  the packet starting at the given offset.
     *
     *  @param offset: <B>int</B> <I>how far in to start parsing</I>
     *
     * @return a String: <B>String</B> <I>the word, or "" for an invalid offset</I>
     */
    public final String parseWord(int offset) {
        String word = "";

        if ((packet.length() > offset) && (offset >= 0)) {
            StringTokenizer st = new StringTokenizer(packet.substring(offset));

            if (st.hasMoreTokens()) {
                word = st.nextToken();
            }
        } else {
            DebugFile.message(this, "invalid offset (offset = " + offset +
                              " packet.length = " + packet.length());
        } // end if-else

        return word;
    } // end [parseWord]


    /**
     * Method<B>readNextPacket</B> reads tokens until the packet delimiter
     * or the end of the file is reached.
     */
    public void readNextPacket() throws EOFException {

        /*
         * Clear the old packet.
         */
        packet.delete(0, packet.length());

        // Once the input has ended, every call throws EOFException; the packet is cleared first,
        // so it is empty then.
        if (spf == null) {
            throw new EOFException("End of SPF file");
        }
        try {
            boolean done = false;

            // The loop also stops when end of file nulls spf, so the last packet may end without a
            // delimiter.
            while ((spf != null) && (!done)) {
                done = nextToken();
            } // end while
        } catch (EOFException eof) {
            throw eof;
        } catch (IOException ioe) {
            DebugFile.message(this, "Exception reading next packet");
            DebugFile.exception(ioe);
            // On a read error the file is closed and the partly read packet is kept.
            spf = null;
            close();
        }
    }

    /**
     * getPacket method retrieves the packet
     *
     * @return StringBuffer: <B>StringBuffer</B> <I>the packet</I>
     */
    final StringBuffer getPacket() {
        // Returns the live buffer, which the next readNextPacket clears.
        return packet;
    } // end getPacket

    /**
     *  Method<B>hasNextPacket</B> determines if there is another packet.
     *
     * @return boolean:  <B>boolean</B>   is there another packet?
     */
    boolean hasNextPacket() {
        if (spf != null) {
            return true;
        }

        return false;
    } // end hasNextPacket

    private void init(Arguments arguments) throws IOException {
        String spfFileName = null;

        if (arguments.hasValue("spfFile")) {
            spfFileName = arguments.getValue("spfFile");
            spfFile = new FileReader(spfFileName);
            spf = new StreamTokenizer(new BufferedReader(spfFile));
            // After the reset only characters 0x1E to 0xFF form words; every other character, such
            // as a line break, comes back as a single-character token.
            spf.resetSyntax();
            spf.wordChars(MIN_VALID_CHARACTER, MAX_VALID_CHARACTER);
            spf.ordinaryChar(PACKET_DELIMETER);
            // The first token is consumed and dropped here, before any packet is read; a failure
            // here is what the constructor logs as reading the first byte.
            spf.nextToken();
        } else {
            throw new FileNotFoundException("null spf file");
        }
    } // end init

    /**
     *  Method<B>nextToken</B> reads one token and appends word data to the
     *  packet.
     * @return boolean -- true if the packet delimiter was read.
     */
    private boolean nextToken() throws IOException {
        boolean done = false;

        spf.nextToken();

        if (spf.ttype == StreamTokenizer.TT_WORD) {
            // Words are joined without separators, so "AB", a line break, then "CD" gives "ABCD".
            packet.append(spf.sval);
        } else if (spf.ttype == StreamTokenizer.TT_EOF) {
            // At end of file spf is nulled so hasNextPacket turns false; a final fragment under 3
            // characters throws EOFException instead of being returned.
            spf = null;
            spfFile.close();

            if (BELOW_MINIMUM_PACKET_LENGTH > packet.length()) {
                throw new EOFException();
            }
        } else {
            // Other single-character tokens are dropped; only the delimiter ends the packet.
            done = (spf.ttype == PACKET_DELIMETER);
        }
        return done;
    } // end nextToken
}
