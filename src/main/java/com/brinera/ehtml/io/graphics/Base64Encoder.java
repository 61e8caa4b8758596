package com.brinera.ehtml.io.graphics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * This class encodes binary stream data using the base64 format. The
 * formatted output is made up only of the 64 specific characters
 * ( A-Z, a-z, 0-9, +, and / ), with = used as padding for 1 and 2 byte
 * multis.
 * <BR>
 * Optionally, linebreaks are put into the output data after every 76 bytes.
 */
public final class Base64Encoder {
    
    /**
     * The base64 alphabet as UTF8 bytes, indexed by the 6 bit value each
     * character encodes.
     */
    private byte[] bytes;
    
    /**
     * Contains the input bytes. The buffer is set at a length 3, and is used
     * for each 3 byte multi of input.
     */
    private final byte[] source;
    
    /**
     * Defines whether or not to insert linebreaks in the formatted output
     * data every 76 bytes. This flag should be set to the desired value
     * before calling the encode method.
     */
    private boolean breakLines;
    
    /**
     * A reference to the output stream which data from the encoding is
     * written to.
     */
    private BufferedOutputStream outs;
    
    /**
     * A buffer containing a reference to the input stream which is read from
     * before encoding.
     */
    private BufferedInputStream ins;
    
    /**
     * Sets all non-final references to their defaults. Linebreaks are turned
     * off by default.
     *
     * @throws UnsupportedEncodingException if the UTF8 charset encoding is not
     *                                      supported.
     */
    public Base64Encoder() throws UnsupportedEncodingException {
        
        breakLines = false;
        source = new byte[3];
        outs = null;
        ins = null;
        
        // Indexing this table by a 6 bit value (0 to 63) gives the output character; e.g. 0 gives
        // 'A' and 63 gives '/'.
        bytes = Base64.ENCODING_STRING.getBytes("utf-8");
    }
    
    /**
     * Converts the given binary InputStream into base64 encoded data written
     * to the given OutputStream. Both streams are closed afterwards.
     *
     * @param    ins the stream of binary data which is to be encoded.
     * @param    outs the stream in which the formatted data is to be inserted.
     * @throws  IOException if there was a problem writing the encoded data to the
     *                       output stream or when reading the input stream.
     */
    public final void encodeFile(final InputStream ins, final OutputStream outs) throws IOException {
        // The given streams are wrapped, and closing the wrappers below closes them too, so
        // callers cannot reuse them afterwards.
        this.ins = new BufferedInputStream(ins);
        this.outs = new BufferedOutputStream(outs);
        
        try {
            transferData();
        } finally {
            try {
                this.ins.close();
            } finally {
                this.outs.close();
            }
        }
    }
    
    /**
     * Sets a value indicating whether linebreaks should be added to the output
     * data every 76 bytes, in order to conform to the standard base64 file
     * format. This value defaults to false.
     *
     * @param    newValue True if there should be linebreaks; false otherwise.
     */
    public final void setBreakLines(final boolean newValue) {
        breakLines = newValue;
    }
    
    /**
     * Runs through a loop to read input data from the input stream, encoding
     * it 3 bytes at a time and writing it to the output stream.
     * <BR>
     * Any remaining input is then encoded (if there is remaining input) and
     * if linebreaks are turned on, the end of file line is written out afterwards.
     *
     * @throws  IOException if there was an error writing the data to the output
     *                       stream, or reading from the input stream.
     */
    private void transferData() throws IOException {
        
        // Copied once so that line breaking inside the loop uses a single value for the whole run.
        final boolean localBreakLines = breakLines;
        int numBytes = readSource();
        int lineLength = 0;
        
        // Only a full group of 3 bytes is encoded here; a read of 0, 1 or 2 bytes, or -1 at end of
        // stream, drops to encodeFinalBytes.
        while(2 < numBytes) {
            
            encode3bytes();
            // Each 3 byte group yields 4 characters, so the == test below only fires because 76 is
            // a multiple of 4 (19 groups per line).
            lineLength += 4;
            
            // check to see if it is time to put in a newline char
            if(localBreakLines && Base64.MAX_LINE_LENGTH == lineLength) {
                outs.write(Base64.NEW_LINE);
                lineLength = 0;
            }
            
            numBytes = readSource();
        }
        
        encodeFinalBytes(numBytes);
        
        // last end of file newline
        if(breakLines) {
            outs.write(Base64.NEW_LINE);
        }
    }
    
    /**
     * Fills the source buffer from the input stream, reading until it is full
     * or the stream ends.
     *
     * @return the number of bytes placed in the buffer, or -1 if none remain.
     * @throws  IOException if there is a problem reading the input stream.
     */
    private int readSource() throws IOException {
        final int total = ins.readNBytes(source, 0, source.length);
        return 0 == total ? -1 : total;
    }
    
    /**
     * Converts the 3 binary bytes in the source buffer into 4 base64
     * characters, 6 bits each, and writes them to the output stream.
     *
     * @throws  IOException if there is a problem writing to the output stream.
     */
    private void encode3bytes() throws IOException {
        
        final byte[] dest = new byte[4];
        
        // Example: the bytes 77, 97, 110 split into the 6 bit values 19, 22, 5, 46, giving "TWFu".
        // Sign extension of a negative byte is cut off by the final mask.
        dest[0] = bytes[(source[0] >>> 2) & Base64.BOTTOM_SIX];
        // source[1] is masked to 8 bits before shifting; otherwise a negative byte would sign
        // extend, and its extra 1 bits would be ORed over the 2 bits taken from source[0].
        dest[1] = bytes[((source[0] << 4) | ((source[1] & Base64.BYTE) >>> 4)) & Base64.BOTTOM_SIX];
        dest[2] = bytes[((source[1] << 2) | ((source[2] & Base64.BYTE) >>> 6)) & Base64.BOTTOM_SIX];
        dest[3] = bytes[source[2] & Base64.BOTTOM_SIX];
        
        outs.write(dest);
    }
    
    /**
     * Encodes the 1 or 2 bytes left over at the end of the input, padding the
     * output with = signs, and writes them to the output stream. Nothing is
     * written when there are no bytes left.
     *
     * @param    bytesRead  the length of the input data that needs to be appended
     *                      to the output stream.
     * @throws  IOException if there is a problem writing to the output stream.
     */
    private void encodeFinalBytes(final int bytesRead) throws IOException {
        
        final byte[] dest = new byte[4];
        
        // handle the padded ending characters.
        if(2 == bytesRead) {
            // Two bytes give 16 bits, padded with 2 zero bits to 3 characters plus one '='; e.g.
            // 77, 97 becomes "TWE=".
            dest[0] = bytes[(source[0] >>> 2)       & Base64.BOTTOM_SIX];
            dest[1] = bytes[((source[0] << 4) | ((source[1] & Base64.BYTE) >>> 4)) & Base64.BOTTOM_SIX];
            dest[2] = bytes[(source[1] << 2)      & Base64.BOTTOM_SIX];
            dest[3] = Base64.EQUALS_SIGN;
            
            outs.write(dest);
        }
        else if(1 == bytesRead) {
            // One byte gives 8 bits, padded with 4 zero bits to 2 characters plus two '='; e.g. 77
            // becomes "TQ==".
            dest[0] = bytes[(source[0] >>> 2)       & Base64.BOTTOM_SIX];
            dest[1] = bytes[(source[0] << 4)      & Base64.BOTTOM_SIX];
            dest[2] = Base64.EQUALS_SIGN;
            dest[3] = Base64.EQUALS_SIGN;
            
            outs.write(dest);
        }
    }
}
