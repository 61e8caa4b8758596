package com.garsaza.spf;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * spfInfo is a class to read basic information from SPF - currently security flag
 * 
 */
public class SPFInfo {
    /**
     * Used only by parseInt: four hex digits such as "0451" become 0x0451.
     */
    private static final int BASE_16 = 16;
    private static final int HEX_7F = 0x7f;
    private static final int HEX_1F = 0x1f;
    /**
     * HEX_00, HEX_1F and HEX_7F bound the control bytes that ReadBytes skips: 0x01 to 0x1E and
     * 0x7F. 0x00 and 0x1F are kept.
     */
    private static final int HEX_00 = 0x0;
    private BufferedInputStream m_SPFBufferedStream;
    private File m_spf;
    private boolean m_security = false;
    /**
     * Each SPF entity starts with this byte and is followed by a four-digit hex code.
     */
    private static final char SPF_BREAK_CHAR = 0x02; /* print layout-file token */
    private static final int START_PRINT = 0x21; /* start of page code */
    private static final int SEC_TABLE = 0x0451; /* security info table */

    private static final int ASCII_LANG = 0x0001;
    private static final int EBCDIC_LANG = 0x0002;

    /**
     * Public constructor - should be called with full path of SPF
     * 
     * @param spf String - path to SPF file
     * @throws IOException
     */
    public SPFInfo(String spf) throws IOException {
        // A null path opens no file and leaves the file reported as not secure.
        if (spf != null) {
            m_spf = new File(spf);
            // Open checks the header and leaves the stream at the start of the file.
            Open();

            try {
                char chByte;
                while (true) {
                    int readByte = m_SPFBufferedStream.read();
                    if (readByte == -1)
                        break; // end of file reached without a first page
                    chByte = (char) readByte;
                    if (chByte == SPF_BREAK_CHAR) {
                        int SPFCode;
                        // A code that is not four hex digits throws NumberFormatException out of
                        // the constructor.
                        SPFCode = GetHex4(); // get the SPF entity
                        if (SPFCode == START_PRINT)
                            break; // first page found - what we are looking for
                        // Only entities before the first page are scanned, so a security table
                        // after START_PRINT is not seen.
                        if (SPFCode == SEC_TABLE)
                            m_security = true; // if this one - file secure
                    }
                }

            } finally {
                // The stream is closed whether the scan ends, breaks or throws.
                Close();
            }
        }
    }

    /**
     * isSecure method returns value of security flag
     * 
     * @return boolean m_security
     */
    public boolean isSecure() {
        return m_security;
    }

    /**
     * Open SPF file for reading.
     * 
     * @throws IOException
     */
    public void Open() throws IOException {
        m_SPFBufferedStream = new BufferedInputStream(new FileInputStream(m_spf));
        char[] s = new char[4];

        // The file must start with the break byte. A leading '0' gets its own "Unsupported"
        // message.
        s[0] = (char) m_SPFBufferedStream.read();
        int i;
        if (s[0] == SPF_BREAK_CHAR) {
            // break char
            for (i = 0; i < 4;) {
                // Control bytes are skipped here in the same way as in ReadBytes, so the digits
                // are counted after filtering.
                do {
                    s[i] = GetChar();
                } while ((s[i] < HEX_1F && s[i] > HEX_00) || s[i] == HEX_7F);
                i++;
            }
        } else if (s[0] == '0') {
            Close();
            throw new IOException("Unsupported SPF file");
        } else {
            // not a valid spf
            Close();
            throw new IOException("Not a valid SPF File");
        }
        // For example, "0001" parses to 1 (ASCII_LANG) and "0002" parses to 2 (EBCDIC_LANG).
        int ulToken = Integer.parseInt(new String(s), BASE_16);
        if (ulToken == ASCII_LANG || ulToken == EBCDIC_LANG) {
            /* expect English or Japanese here */
        } else {
            Close();
            throw new IOException("Not a valid SPF File");
        }
        // reopen so that reading starts again at the beginning of the file
        Close();
        m_SPFBufferedStream = new BufferedInputStream(new FileInputStream(m_spf));
    }

    /**
     * Close SPF file, set file stream to null.
     * 
     * @throws IOException
     */
    public void Close() throws IOException {
        // Close can be called twice, because the second call sees null.
        if (m_SPFBufferedStream != null) {
            m_SPFBufferedStream.close();
        }
        m_SPFBufferedStream = null;
    }

    private char GetChar() throws IOException {
        return ReadBytes(1).charAt(0);
    }

    int GetHex4() throws IOException {
        String s = ReadBytes(4);
        return Integer.parseInt(s, BASE_16);
    }

    private String ReadBytes(int p_lCount) throws IOException {
        int lCount = p_lCount; // local copy

        byte[] inBuf = new byte[p_lCount];
        int i = 0;
        int tmp;
        if (p_lCount > 0) {
            // Reads exactly p_lCount bytes that pass the filter, or throws at end of file.
            while (lCount-- > 0) {
                do {
                    tmp = m_SPFBufferedStream.read();
                    if (tmp == -1)
                        throw new IOException("Unexpected end of file.");
                } while ((tmp < HEX_1F && tmp > HEX_00) || tmp == HEX_7F); /*
                                                                             * we don't need all control characters
                                                                             */
                inBuf[i++] = (byte) tmp;
            }
        }
        // The bytes are decoded with the platform default charset. A count of zero or less gives
        // an empty string.
        return new String(inBuf, 0, i);
    }

    public static void main(String[] args) {
        SPFInfo spfInfo;
        try {
            // A missing argument throws ArrayIndexOutOfBoundsException, which the catch below
            // prints.
            spfInfo = new SPFInfo(args[0]);
            if (spfInfo.isSecure())
                System.out.println("This file is secure.");
            else
                System.out.println("This file is not secure.");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
