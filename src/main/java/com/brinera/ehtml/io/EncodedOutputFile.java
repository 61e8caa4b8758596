package com.brinera.ehtml.io;

import com.brinera.ehtml.util.DebugFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Governs the generation of output files with a configurable character
 * encoding.
 */
public final class EncodedOutputFile {

    /**
     * Initial capacity of the map.
     * 
     */
    private static final int MAP_SIZE = 16;

    /**
     * Byte Order Mark for client UTF-8 output. EF BB BF.
     * 
     */
    private static final byte[] BOM = { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };

    /**
     * Maps encoding methods names from one set to another, as key and value
     * pairs separated by any of the characters "(',=)".
     */
    private static String encodingMapString = null;

    /**
     * Encoding method to use.
     */
    private static String encodingMethod = null;

    /**
     * Maps encoding names to other encoding names
     */
    private Map encodingMap = null;

    /**
     * Builds the encoding map from the configured map string.
     */
    public EncodedOutputFile() {
	// The map is built from the static map string as it was at construction; later setMap calls do
	// not change existing instances.
	encodingMap = new HashMap(MAP_SIZE);

	// parse into the array
	//
	if (encodingMapString != null) {
	    String key = null;
	    // Parentheses, quotes, commas and equals signs all separate tokens, so "(a=b,c=d)" maps a
	    // to b and c to d.
	    StringTokenizer st = new StringTokenizer(encodingMapString, 
						     "(',=)", false);
	    while (st.hasMoreTokens()) {
		key = st.nextToken();

		// A trailing key with no value is dropped, and a repeated key keeps its last value.
		if (st.hasMoreTokens()) {
		    encodingMap.put(key, st.nextToken());
		}
	    }
	}
    }

    /**
     * Get the encoding method.
     * 
     * @return the encoding method.
     */
    public static String getEncodingMethod() {
	return encodingMethod;
    }

    /**
     * Set the encoding method.
     * 
     * @param newEncodingMethod the new Encoding method.
     */
    public static void setEncodingMethod(String newEncodingMethod) {
	DebugFile.message("encoding", "Set output encoding: " +
			  newEncodingMethod); 
	// The encoding name is shared by all instances, and setEncoding rewrites it in place, so its
	// mapped, upper-cased form persists.
	encodingMethod = newEncodingMethod;
    }

    /**
     * Make the map.
     */
    public static void setMap(String newEncodingMaps) {
	encodingMapString = newEncodingMaps;
    }

    /**
     * If there is a map to apply, apply it.
     */
    private static void mapEncodingMethod() {
	// Reached only with a non-null name. The match ignores case and the first match wins; an
	// unknown name becomes UTF8.
	for (int i = 0; i < EncodingMap.ENCODING_TABLE.length; i++) {
	    if (encodingMethod.equalsIgnoreCase(EncodingMap.ENCODING_TABLE[i][0])) {
		encodingMethod = EncodingMap.ENCODING_TABLE[i][1];
		return;
	    }
	}
	// default to utf8
	encodingMethod = "UTF8";
    }

    /**
     * Creates the writer, writing a byte order mark first for "UTF8:BOM".
     */
    private static OutputStreamWriter openMappedEncodingOutputFile
    (FileOutputStream fos, String encodingMethodName) throws IOException {
	String encoding = encodingMethodName;

	// Only the exact name "UTF8:BOM" is handled here. The three BOM bytes are written before any
	// text, then plain UTF-8 follows; a stream appending to a non-empty file gets no second BOM.
	if ("UTF8:BOM".equals(encodingMethodName)) {
	    encoding = "utf8";
	    if (fos.getChannel().position() == 0) {
		fos.write(BOM);
	    }
	}

	return new OutputStreamWriter(fos, encoding);
    }

    /**
     * Open a stream with the mapped encoding method, falling back to UTF8.
     * 
     * @param fos the opened file.
     * @param uee the exception raised by the unmapped encoding.
     */
    private static OutputStreamWriter openMappedEncodingOuputFile(FileOutputStream fos, 
								  IOException uee) throws IOException {
	OutputStreamWriter os = null;

	// try to find a mapped encoding method
	//
	mapEncodingMethod();

	try {
	    os = openMappedEncodingOutputFile(fos, encodingMethod);
	} 

	catch (UnsupportedEncodingException uee1) {
	    DebugFile.message("encoding", "encoding not recognized: " + encodingMethod);

	    // Both the original failure and the mapped one are logged before falling back.
	    DebugFile.exception(uee);
	    DebugFile.exception(uee1);

	    // fall back to UTF8
	    //
	    encodingMethod = "UTF8";

	    // The fallback is stored in the shared name, so later files open with UTF8 directly.
	    os = new OutputStreamWriter(fos, encodingMethod);
	}

	return os;
    }

    /**
     * Open a file writer.
     * 
     * @param outputFile file.
     */
    public Writer openEncodedOutputFile(File outputFile) throws IOException {
	OutputStreamWriter os = null;

	// try to find a mapped encoding method
	//
	setEncoding();

	if (encodingMethod == null) {
	    // A null encoding uses the platform default charset.
	    os = new OutputStreamWriter(new FileOutputStream(outputFile));
	}

	else {
	    FileOutputStream fos = new FileOutputStream(outputFile);
	    try {
		os = new OutputStreamWriter(fos, encodingMethod); 
	    }

	    catch (UnsupportedEncodingException uee) {
		// A name the JVM rejects goes through the encoding table and then to UTF8.
		os = openMappedEncodingOuputFile(fos, uee);
	    }
	}

	return os;
    }

    /**
     * Open a file writer.
     *
     * @param outputFile the file to open.
     * @param append append to the file or create a new one? 
     */
    public Writer openEncodedOutputFile(File outputFile, boolean append) 
	throws IOException {
	OutputStreamWriter os = null;

	setEncoding();

	if (encodingMethod == null) {
	    os = new OutputStreamWriter(new FileOutputStream(outputFile, append));
	} 

	else {
	    FileOutputStream fos = new FileOutputStream(outputFile, append);
	    try {
		os = new OutputStreamWriter(fos, encodingMethod); 
	    }

	    catch (UnsupportedEncodingException uee) {
		// A name the JVM rejects goes through the encoding table and then to UTF8.
		os = openMappedEncodingOuputFile(fos, uee);
	    }
	}

	return os;
    }

    /**
     * Open a file writer.
     * @param directory the directory dto create the file within.
     * @param name the name of the file to produce.
     */
    public Writer openEncodedOutputFile(String directory, String name) 
	throws IOException {
	return openEncodedOutputFile(new File(directory, name));
    }

    /**
     * Apply the encoding map to the encoding method, then upper case it,
     * writing a "CP" prefix in the "Cp" form.
     */
    private void setEncoding() { 
	// apply the encoding map
	//
	if (encodingMap.containsKey(encodingMethod)) {
	    // The lookup uses the name exactly as set, before it is upper-cased.
	    DebugFile.message("encoding", "Use encoding map: " 
			      + encodingMethod + "->"
			      + (String)encodingMap.get(encodingMethod));

	    encodingMethod = (String)encodingMap.get(encodingMethod);
	}

	if (encodingMethod != null) {
	    encodingMethod = encodingMethod.toUpperCase();

	    if (encodingMethod.startsWith("CP")) {
		// Every P in the name is lower-cased, not just the prefix: "cp1252" becomes "CP1252" and
		// then "Cp1252".
		encodingMethod = encodingMethod.replace('P', 'p');
	    } 
	}
    }
}
