package com.garsaza.spf;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.Vector;

/** This class is the main API into the SPFViewer.  */
public final class SPFView extends SPFViewImpl {
    /**
     * Set once in the constructor from the parsed description and used by isGeneratedFile.
     */
    private List generatedFiles = null;

    /** Create a view from an xml description file.
     * @param xmlFile A Reader containing an SPFViewer XML description.
     * @param fileNameList The ordered list of SPF files specified by the provided XML description; null is treated as empty.
     * @throws IOException if any reading errors occur.
     */
    public SPFView(Reader xmlFile, Vector fileNameList) throws IOException {
        // Null becomes an empty list. The list is stored before parsing and before the
        // generated-file list is taken.
        this.setFileNameList((fileNameList != null) ? fileNameList : new Vector(0));

        parse(xmlFile);
        // Captured after parse, so isGeneratedFile answers from the parsed description.
        this.generatedFiles = getGeneratedFiles();
    }

    /** Determine whether an arbitrary SPFViewer file is an SPF secure file.
     * @param name A name of a file.
     * @return A value indicating whether the file is an SPF secure file.
     * @throws IOException if any errors occur.
     */
    public static final boolean isSPFSecure(String name) throws IOException {
        FileReader spfFile = new FileReader(name);

        // The reader is closed even when findSecurityPacket throws.
        try {
            return findSecurityPacket(spfFile);
        } finally {
            spfFile.close();
        }
    }

    /** Generate a file, specified by name.
     * @param output Writer to which your requested file will be written.
     * @param requestedFile Interpreted as a name of a file to write.
     * @throws IOException if any i/o exception occur or the name is not recognized.
     */
    public void genFile(Writer output, String requestedFile) throws IOException {
        DebugFile.message("viewer", new StringBuilder("Generate: ").append(requestedFile).toString());

        // Dispatches on the name's ending only, so any base name with a known suffix matches. Any
        // other name raises IOException.
        if (requestedFile.endsWith("_alt.htm")) {
            genAltFile(output, requestedFile);
        } else if (requestedFile.endsWith("_toc.htm")) {
            genTocFile(output, requestedFile);
        } else if (requestedFile.endsWith("_nav.htm")) {
            writeNav(output);
        } else if (requestedFile.endsWith("_frm.htm")) {
            genFrameFile(output);
        } else {
            throw new IOException(new StringBuilder("Can't generate requested file ").append(requestedFile).toString());
        }
    }

    public final void genFrameFile(Writer output) throws java.io.IOException {
        DebugFile.message("viewer", "Generating Frame File");

        generateFrameFile(output);
    }

    /** Determines whether a file is one of the files generated for this view.
     * @param fileName The name of file to check.
     * @return True if the provided file name is one of the names of files representing an SPF view. */
    public final boolean isGeneratedFile(String fileName) {
        // Exact, case-sensitive match against the stored names.
        return this.generatedFiles.contains(fileName);
    }
} // View
