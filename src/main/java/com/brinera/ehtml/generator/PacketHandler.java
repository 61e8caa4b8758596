package com.brinera.ehtml.generator;

import com.brinera.ehtml.io.BufferedPacketReader;
import com.brinera.ehtml.io.BufferedSPFReader;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Abstract base class for a packet processor. Each packet processor is
 * responsible for:
 * <ol>
 * <li>Interpreting packet semantics.
 * <li> Generating output document commands.
 * </ol>
 * 
 */
public abstract class PacketHandler extends BufferedPacketHandler implements
        EHTMLPacket, PacketProcessor {

    /**
     * Length of a packet identifier.
     */
    private static final int SIZE = 4;

    /**
     * The shared packet reader.
     *
     */
    private static BufferedPacketReader reader = BufferedSPFReader.defaultPacketReader();

    /**
     * The packet identifier the Driver uses to dispatch packets to this
     * handler.
     *
     */
    private final String key;

    /**
     * Construct the packet handler with a key for the reader dispatch.
     * 
     * @param code the key.
     * 
     */
    protected PacketHandler(String code) {
        // The code must equal the first four characters of a packet for Driver to dispatch that
        // packet here.
        this.key = code;
    }

    /**
     * Set the packet reader for the package.
     * 
     * @param r the PacketReader in use.
     */
    public static final void setReader(BufferedPacketReader r) {
        // A null reader is ignored, so the previous reader stays, which is initially the
        // error-logging default.
        if (r != null) {
            reader = r;
            // Both static readers must be the same object, or mark() and rewind() would act on a
            // different reader than these helpers read from.
            PacketHandler.setBufferedReader(r);
        }
    }

    /**
     * Extract a double value from the packet.
     * 
     * @param start where to start reading from.
     * @return the double value.
     */
    protected static final double asciiDouble(int start) {
        // Before setReader, this and the other helpers go to the default reader, which logs and
        // returns -1.0, 'x', -1 or "".
        return reader.asciiToDouble(start);
    }

    /**
     * Charater at a relative position in the current packet.
     * 
     * @param index the relative position.
     * @return the character.
     */
    protected static final char charAt(int index) {
        return reader.packetCharAt(index);
    }

    /**
     * Decode a hex value represented in ASCII to an int.
     * 
     * @param start the subindex to start at.
     * @param size the size of the subindex to read.
     * @return the integer value.
     */
    protected static final int hexInt(int start, int size) {
        return reader.hexBytesToInt(start, size);
    }

    /**
     * Advance the packet reader to the next packet in the stream.
     * 
     * @throws EOFException if the end of file is reached, used to terminate.
     */
    protected static final void readNextPacket() throws EOFException {
        // At end of input this throws EOFException; the default reader throws on every call.
        reader.readNextPacket();
    }

    /**
     * Set the encoding method for the reader.
     * 
     * @param encoding the string encoding method name for the JVM.
     */
    protected static final void setEncoding(String encoding) {
        reader.setEncoding(encoding);
    }

    /**
     * Set the encoding method for the reader to UNICODE.
     * 
     */
    protected static final void setUseUnicode() {
        reader.setUseUnicode();
    }

    /**
     * Dump the data represented as a String.
     * 
     * @param offset relative offset in the packet.
     * @param length size of the string.
     * @param encoding UNICODE or ASCII.
     * @return the string.
     */

    protected static final String string(int offset, int length, char encoding) {
        return reader.encodedBytesToString(offset, length, encoding);
    }

    /**
     * Return the length of this field, accounting for the UNICODE encoding
     * issue, which must be determined dynamically.
     * 
     * @param offset relative offset in the packet
     */
    protected static final int fieldLength(int offset) {
        // The field length is four hex characters followed by an encoding flag. For example, hex
        // 000C with flag 'A' gives 12, and with any other flag gives 24.
        return hexInt(offset, 4) * ('A' == charAt(offset + 4) ? 1 : 2);
    }

    /**
     * Get a word from the packet.
     * 
     * @param i the word position.
     * @return the word in the packet.
     */
    protected static final String word(int i) {
        return reader.parseWord(i);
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
     * Get the key code for this packet.
     * 
     * @return the key.
     */
    final String getCode() {
        return key;
    }
}
