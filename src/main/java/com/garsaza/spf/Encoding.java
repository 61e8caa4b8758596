/*
 * Maps an encoding name to one of the int codes below and to a Java charset name. Names are
 * compared ignoring case, and a recognised code indexes JAVAENC; an unrecognised name gets UNKNOWN
 * and is passed through as the charset name. Once setUseUnicode has run, every later setEncoding
 * yields UTF8 whatever its argument.
 */
package com.garsaza.spf;

//
// Encoding holds values for these encodings.
//    UTF8: Unicode Transformation Format, 8-bit: UTF-8
//    UCS2: ISO 10646: UCS-2
//    big-endian
//    little-endian
//
//    SJIS: shift-JIS
//    BIG5: Big5
//    CP1252: Windows-1252 (Latin-1)
//    CP1255: Windows-1255 (Hebrew)
//    CP1047: EBCDIC
//    CP290: EBCDIC Japanese

class Encoding {
	final static int NOTSET = -1;
	final static int UNKNOWN = -2;
	final static int UTF8 = 0;
	final static int UCS2 = 1;
	final static int BIG_ENDIAN = 2;
	final static int LITTLE_ENDIAN = 3;
	final static int SHIFT_JIS = 4;
	final static int BIG5 = 5;
	final static int CP1252 = 6;
	final static int CP1255 = 7;
	final static int CP1047 = 8;
	final static int CP290 = 9;
	
	/**
	 * Indexed by the codes UTF8 through CP290, so its order must match those constants. NOTSET and
	 * UNKNOWN are negative and never index it.
	 */
	final static private String[] JAVAENC = {
	"UTF8",
	"UTF8",
	"unicodeFEFF",
	"UTF8",
	"SJIS",
	"BIG5",
	"Cp1252",
	"Cp1255",
	"Cp1047",
	"Cp290"};
	
	private String m_javaEncoding;
	private int m_enc_value;
	private boolean m_trimOk;
	private boolean m_use_unicode;
	
	Encoding() {
		m_enc_value = UNKNOWN;
		m_javaEncoding = "ISO-8859-1";
		m_trimOk = true;
		m_use_unicode = false;
	}
	
	/**
	 * m_use_unicode is still false here, so the name goes through setNonUnicodeEncoding. A null
	 * name throws NullPointerException at the first equalsIgnoreCase.
	 */
	Encoding(String enc) {
		setEncoding(enc);
	}
	
	String getJavaEncoding() {
		return m_javaEncoding;
	}
	
	int getEncValue() {
		return m_enc_value;
	}
	
	/**
	 * Always returns true; the m_trimOk value maintained by the setters is not consulted.
	 */
	boolean isTrimOkay() {
		return true;
	}
	
	private void setNonUnicodeEncoding(String characterEncoding) {
		if (characterEncoding.equalsIgnoreCase("UTF8") || characterEncoding.equalsIgnoreCase("UTF-8")) {
			// UTF-8
			m_enc_value = UTF8;
			m_javaEncoding = JAVAENC[m_enc_value];
			m_trimOk = false;
		} else if (characterEncoding.equalsIgnoreCase("UCS2") || characterEncoding.equalsIgnoreCase("UCS-2")) {
			// UCS-2
			m_enc_value = UCS2;
			m_javaEncoding = JAVAENC[m_enc_value];
			m_trimOk = false;
		} else if (characterEncoding.equalsIgnoreCase("big-endian")) {
			// big-endian
			m_enc_value = BIG_ENDIAN;
			// The two byte-order branches leave m_trimOk as it was.
			m_javaEncoding = JAVAENC[m_enc_value];
		} else if (characterEncoding.equalsIgnoreCase("little-endian")) {
			// little-endian
			m_enc_value = LITTLE_ENDIAN;
			m_javaEncoding = JAVAENC[m_enc_value];
		} else if (characterEncoding.equalsIgnoreCase("SJIS")) {
			// shift-JIS
			m_enc_value = SHIFT_JIS;
			m_javaEncoding = JAVAENC[m_enc_value];
			m_trimOk = false;
		} else if (characterEncoding.equalsIgnoreCase("BIG5")) {
			// BIG5
			m_enc_value = BIG5;
			m_javaEncoding = JAVAENC[m_enc_value];
			m_trimOk = false;
		} else if (characterEncoding.equalsIgnoreCase("CP1252")) {
			// CP1252
			m_enc_value = CP1252;
			m_javaEncoding = JAVAENC[m_enc_value];
			m_trimOk = false;
		} else if (characterEncoding.equalsIgnoreCase("CP1255")) {
			// CP1255
			m_enc_value = CP1255;
			m_javaEncoding = JAVAENC[m_enc_value];
			m_trimOk = false;
		} else if (characterEncoding.equalsIgnoreCase("EBCDIC")
				|| characterEncoding.equalsIgnoreCase("EBCDIK1027")
				|| characterEncoding.equalsIgnoreCase("CCSID-1027")) {
			// EBCDIK1027
			m_enc_value = CP1047;
			// EBCDIC, EBCDIK1027 and CCSID-1027 all share the CP1047 code.
			m_javaEncoding = JAVAENC[m_enc_value];
			m_trimOk = false;
		} else if (characterEncoding.equalsIgnoreCase("EBCDIK290")
				|| characterEncoding.equalsIgnoreCase("CCSID-290")) {
			// EBCDIK290
			m_enc_value = CP290;
			m_javaEncoding = JAVAENC[m_enc_value];
			m_trimOk = false;
		} else {
			// Other
			m_enc_value = UNKNOWN;
			// Example: "ISO-8859-1" gives code UNKNOWN with the charset name "ISO-8859-1"
			// unchanged.
			m_javaEncoding = characterEncoding;
			m_trimOk = true;
		}
	}

	void setEncoding(String characterEncoding) {
		// After setUseUnicode the argument is ignored.
		if(m_use_unicode) {
			m_enc_value = UTF8;
			m_javaEncoding = JAVAENC[m_enc_value];
			m_trimOk = false;
		} else {
			setNonUnicodeEncoding(characterEncoding);
		}
	}

	void setUseUnicode() {
		// Set before setEncoding so that call takes the Unicode branch; nothing clears the flag.
		m_use_unicode = true;
		setEncoding("UTF8");
	}
}
