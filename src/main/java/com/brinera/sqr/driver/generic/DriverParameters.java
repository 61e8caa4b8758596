package com.brinera.sqr.driver.generic;

import com.brinera.ehtml.io.IniReader;
import com.brinera.ehtml.util.Arguments;
import com.brinera.ehtml.util.TH;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Class DriverParameters is responsible for holding the command line arguments
 * and INI file based parameters to be used by the driver.
 * Particularly, it is responsible for establishing the right output paths and
 * file names, and the external driver, if one is configured.
 */
final class DriverParameters {
    // constructor
    DriverParameters(Arguments arguments) throws IOException {
        driver = arguments.getValue("-driver");
        // Setting defaults 
        setInternalDefaults();
        // Reading the driver section of the ini file
        readDriverInfo(arguments.getValue("-sqrini"));
        setPathsAndFiles(arguments.getValue("spfFile"), arguments.getValue("-target"));
    }

    String getExternalDriver() {
        return externalDriver;
    }

    String getOutputFile() {
        return outputFile;
    }

    String getOutputPath() {
        return outputPath;
    }

    String getXmlFile() {
        return xmlFile;
    }

    boolean hasExternalDriver() {
        return (externalDriver != null);
    }

// private   methods 
    private static String baseName(String path) {
        String baseName = new File(path).getName();
        int dotLoc = baseName.lastIndexOf(".");

        if (dotLoc > 0)
            baseName = baseName.substring(0, dotLoc);

        return baseName;
    }

    private void useTarget(String target) {
        final File file = new File(target);

        if (file.isDirectory()) {
            outputPath = target;
        } else if (target.endsWith("/") || target.endsWith("\\")) {
            outputPath = target;
            file.mkdirs();
        } else {
            if (file.getParent() != null) {
                outputPath = file.getParent();
                file.getParentFile().mkdirs();
            }

            outputFile = file.getName();
            xmlFile = baseName(target) + ".xml";
        }
    }    // end useTarget

    /*** Method useSPFPath.<br>
     * The output path is set to the directory of the spf file.<br><br>
     * @param spfFile
     * @throws IOException
     */
    private void useSPFPath(String spfFile) throws IOException {
        String spfFilePath = new File(spfFile).getCanonicalPath();
        int slashLoc = 0;
        slashLoc = spfFilePath.lastIndexOf("/");
        if (spfFilePath.lastIndexOf("\\") > slashLoc) {
            slashLoc = spfFilePath.lastIndexOf("\\");
        }
        outputPath = (slashLoc < 0) ? "." : spfFilePath.substring(0, slashLoc);
    }

    /*** Method setPathsAndFiles.<br>
     * The target parameter is the -target value (if present) else null.<br><br>
     * @param spfFile
     * @param target
     * @throws IOException
     */
    private void setPathsAndFiles(String spfFile, String target) throws IOException {
        outputFile = baseName(spfFile) + extension;
        xmlFile = baseName(spfFile) + ".xml";
        if (target != null) {
            useTarget(target);
        } else {
            // set to spf path and file extension
            useSPFPath(spfFile);
        }
        if (!(outputPath.endsWith("/") || outputPath.endsWith("\\"))) {
            StringBuffer buf = new StringBuffer(outputPath);
            buf.append('/');
            outputPath = buf.toString();
        }
    }    // end setPathsAndFiles

    /*** Reads the driver information from the sqr.ini file.
     * @param sqrIni
     */
    private void readDriverInfo(String sqrIni) {
        final IniReader ini;
        String key;
        String value;
        StringBuffer buffer;
        StringTokenizer st;

        ini = new IniReader(new File(sqrIni), "GD:" + driver);
        key = null;
        value = null;
        buffer = null;
        st = null;
        while (ini.hasMoreElements()) {
            // creating the 'split' object
            st = new StringTokenizer((String) ini.nextElement(), "=");
            // is there one?
            if (1 < st.countTokens()) {
                // set the key
                key = st.nextToken();
                // create the new string buffer
                buffer = new StringBuffer(st.nextToken());
                // if there's more
                if (st.hasMoreTokens()) {
                    // add it to the value
                    buffer.append(st.nextToken(""));
                }
                // set the value
                value = buffer.toString();
                // if the key exists in the map
                if (iniHandlers.containsKey(key)) {
                    // do it!
                    ((TH) iniHandlers.get(key)).h(value);
                }
            }    // end if (1 < st.countTokens())				
        }    // end while (ini.hasMoreElements())		
    }

    /**
     * Sets the defaults
     */
    private void setInternalDefaults() {
        if ("excel".equalsIgnoreCase(driver)) {
            extension = ".htm";
        } else if ("abs".equalsIgnoreCase(driver)) {
            extension = ".xml";
        }
    }

// private   instance fields
    /*** Field handlers
     */
    private final Map iniHandlers = TH.loadHandlerMap(new Object[]{
                "driver", new TH() {
                    public final void h(String value) {
                        externalDriver = value;
                    }
                },

                "extension", new TH() {
                    public final void h(String value) {
                        extension = value;
                    }
                }
            });

    final private String driver;
    private String outputPath = ".";
    private String outputFile = "";
    private String xmlFile = "";
    private String externalDriver = null;

    private String extension = ".lis";
}
