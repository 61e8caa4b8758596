/*
 * Produces CSV, BQD and XML exports of a report and places them in the report zip. checkDelimiter
 * runs first: it reads the CSVSeparator entry from the default-settings section of the -sqrini
 * file into separator, then loads SQRIni. Each format then gets a fresh CSVDriver that carries
 * that separator. createCSV and createBQD use the driver unless the newCsvGenerator setting is
 * "false", in which case SPFMain.csvOnly writes the file. createCSVFile writes numbered files into
 * the output directory until a writer returns status 1, while createCSVInZip writes one temporary
 * file per format and moves it into the zip.
 */
package com.garsaza.spf;

import com.brinera.ehtml.io.IniReader;
import com.brinera.ehtml.io.ReportZipWriter;
import com.brinera.ehtml.util.Arguments;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

public final class CSVWriter { 
	/**
	 * When true, copyToZip leaves files in the output directory instead of adding them to the zip;
	 * createCSVInZip never reads it.
	 */
	private boolean foundation = false;
	private String outputDirectory = null;
	private String reportName = null;
	private ReportZipWriter zip = null;
	/**
	 * Defaults to a comma. setSeparator changes it only for tab, space or semicolon, and each new
	 * CSVDriver copies it when it is built.
	 */
	private char separator = ',';
	private boolean buildBQD = false;
	/**
	 * Replaced by createCSVDriver before each format is written. createXML needs it non-null, and
	 * so do createCSV and createBQD outside legacy mode.
	 */
	private CSVDriver CSVGenerator = null;

	public CSVWriter(ReportZipWriter p_zip, String p_outputDir,	String p_reportName, boolean foundation_flag) {
		zip = p_zip;
		outputDirectory = p_outputDir;
		reportName = p_reportName;
		foundation = foundation_flag;
	}

	/**
	 * Points SQRIni at the -sqrini path and loads it. The instance is then discarded, and the
	 * later newCsvGenerator checks go through the static settingEqualsValue.
	 */
	private static void loadIni(Arguments args) {
		SQRIni ini = new SQRIni();
		SQRIni.setIniAbsPath(args.getValue("-sqrini"));
		ini.loadSQRIni();
	}

	public final void createCSVFile(Arguments args, boolean bqd, boolean csv, boolean xml) throws IOException {
		File csvfile = null;
		File bqdfile = null;
		File xmlfile = null;

		// Must come before every createCSVDriver call, because the driver copies separator only
		// when it is constructed.
		checkDelimiter(args);

		int csvFileNbr = 0;
		int bqdFileNbr = 0;
		int xmlFileNbr = 0;

		int createCSVStatus = 0;
		int createBQDStatus = 0;
		int createXMLStatus = 0;
		// Create and zip CSV files
		if (csv) {
			createCSVDriver(args);			
		}
		// Ends only when createCSV returns 1. Legacy mode and an IOException both return 1, so
		// either one gives a single file. Example for report sales: sales.csv first, then
		// sales_1.csv, sales_2.csv and so on.
		while (csv) {
			if (csv && csvFileNbr > 0) {
				csvfile = new File(outputDirectory, reportName + "_"
						+ csvFileNbr + ".csv");
				createCSVStatus = createCSV(args, csvfile);
				// A later file is zipped, and the number advanced, only when it is non-empty; an
				// empty file leaves the number unchanged for the next pass.
				if (csvfile.length() > 0) {
					copyToZip(csv, csvfile);
					csvFileNbr++;
				}
			} else if (csv) {
				csvfile = new File(outputDirectory, reportName + ".csv");
				createCSVStatus = createCSV(args, csvfile);
				// The first file is zipped and counted even when empty.
				copyToZip(csv, csvfile);
				csvFileNbr++;
			}
			if (createCSVStatus == 1) {
				break;
			}
		}
		if (bqd || xml) {
			// Create and zip BQD files
			if (bqd) {
				createCSVDriver(args);				
			}
			while (bqd) {
				if (bqd && bqdFileNbr > 0) {
					bqdfile = new File(outputDirectory, reportName + "_"
							+ bqdFileNbr + ".bqd");
					// csvfile is passed on, but copyOrCreateBQD ignores it and generates the BQD
					// itself.
					createBQDStatus = copyOrCreateBQD(args, bqdfile, csvfile);
					if (bqdfile.length() > 0) {
						copyToZip(bqd, bqdfile);
						bqdFileNbr++;
					}
				} else if (bqd) {
					bqdfile = new File(outputDirectory, reportName + ".bqd");
					createBQDStatus = copyOrCreateBQD(args, bqdfile, csvfile);
					copyToZip(bqd, bqdfile);
					bqdFileNbr++;
				}
				if (createBQDStatus == 1) {
					break;
				}
			}
		}
		// XML gets its own driver and runs whether or not the CSV or BQD passes ran.
		if (xml) {
			createCSVDriver(args);			
		}
		while(xml){
			if (xml && xmlFileNbr > 0) {
				xmlfile = new File(outputDirectory, reportName + "_"
						+ xmlFileNbr + ".xml");
				createXMLStatus = createXML(args, xmlfile);
				if (xmlfile.length() > 0) {
					copyToZip(xml, xmlfile);
					xmlFileNbr++;
				}
			} else if (xml) {
				xmlfile = new File(outputDirectory, reportName + ".xml");
				// createXML has no legacy branch and lets an IOException propagate out of this
				// method.
				createXMLStatus = createXML(args, xmlfile);
				copyToZip(xml, xmlfile);
				xmlFileNbr++;
			}
			if (createXMLStatus == 1) {
				break;
			}
		}		
	}

	// Creates the CSV, BQD and/or XML output in temporary files and moves them into the zip.
	public final void createCSVInZip(Arguments args, boolean bqd, boolean csv, boolean xml) throws IOException {
		File tmpCSVFile = null;
		int createStatus = 0;
		checkDelimiter(args);

		if (csv) {
			tmpCSVFile = File.createTempFile("SQREhtml", ".csv");
			createCSVDriver(args);
			createStatus = createCSV(args, tmpCSVFile);
		}
		if (bqd) {
			File tmpBQDFile = File.createTempFile("SQREhtml", ".bqd");
			createCSVDriver(args);
			// Each write here runs once whatever status it returns, so output is never split into
			// numbered files.
			createStatus = copyOrCreateBQD(args, tmpBQDFile, tmpCSVFile);
			zip.moveToZip(tmpBQDFile, reportName + ".bqd");						
		}
		if (csv) {
			zip.moveToZip(tmpCSVFile, reportName + ".csv");			
		}		
		if (xml) {
			File tmpXMLFile = File.createTempFile("SQREhtml", ".xml");
			createCSVDriver(args);
			createStatus = createXML(args, tmpXMLFile);
			zip.moveToZip(tmpXMLFile, reportName + ".xml");
		}
	}
	
	/**
	 * A file is added only when the caller's format flag is true and foundation is false.
	 */
	private void copyToZip(boolean csv, File csvFile) {
		if (csv && !foundation) {
			zip.addToZip(csvFile);
		}		
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	private int createCSV(Arguments args, File csvFile)	{
		int r = 0;
		try {
			// Legacy engine; returning 1 makes the numbered loop stop after this single file.
			if (SQRIni.settingEqualsValue("newCsvGenerator", "false")) {
				// Call SPF CSV engine:
				SPFMain.csvOnly(args.getValue("spfFile"), csvFile.getCanonicalPath(), separator + "");
				r = 1;
			} else {
				r = CSVGenerator.createCSVFile(csvFile);
			}
		} catch (IOException e) {
			DebugFile.message(this, "unable to create CSV file");
			DebugFile.exception(e);
			r = 1;
		}
		return r;
	}

	////////////////////////////////////
	private int createBQD(Arguments args, File bqdFile) {
		int r = 0;
		try {
			// In legacy mode the BQD always uses a comma, not the configured separator.
			if (SQRIni.settingEqualsValue("newCsvGenerator", "false")) {
				// Call SPF CSV engine:
				SPFMain.csvOnly(args.getValue("spfFile"), bqdFile.getCanonicalPath(), ",");
				r = 1;
			} else {
				r = CSVGenerator.createBQDFile(bqdFile);
			}
		} catch (IOException e) {
			DebugFile.message(this, "unable to create CSV file");
			DebugFile.exception(e);
			r = 1;
		}
		return r;
	}

	////////////////////////////////////
	private int createXML(Arguments args, File xmlFile) throws IOException{
		int r = 0;
		r = CSVGenerator.createXMLFile(xmlFile);
		return r;
	}
	
	/////
	private void createCSVDriver(Arguments args) throws IOException{
		// Built from the same args each time; separator must already be final when this runs.
		CSVGenerator = new CSVDriver(args);
		CSVGenerator.setSeparator(separator);
	}
	
	/////
	private int copyOrCreateBQD(Arguments args, File bqdFile, File csvFile) {
		// csvFile is not used; every BQD is generated through createBQD.
		return createBQD(args, bqdFile);
	}

	private void checkDelimiter(Arguments args) {

		String inifile = args.getValue("-sqrini");
		// A missing or unreadable ini skips both the separator lookup and loadIni, leaving
		// separator a comma and SQRIni not loaded by this class.
		if (inifile != null) {
			File iniFile = new File(inifile);
			if (iniFile != null && iniFile.canRead()) {
				StringTokenizer st = null;

				IniReader in = new IniReader(iniFile, "default-settings");

				while (in.hasMoreElements()) {
					// Each entry of the default-settings section is split on "="; the countTokens
					// check skips entries that have no value part.
					st = new StringTokenizer((String) in.nextElement(), "=");

					if (st.countTokens() > 1) {
						String temp = st.nextToken().trim();

						if ("CSVSeparator".equalsIgnoreCase(temp)) {
							// nextToken("") returns the rest of the entry, starting at the "=".
							// Example: "CSVSeparator= semicolon" gives "= semicolon", then "
							// semicolon" after substring(1), then "semicolon" after trim.
							setSeparator(st.nextToken("").substring(1).trim());
						}
					}
				}
				// Runs once per checkDelimiter call, so every createCSVFile or createCSVInZip
				// reloads the settings.
				loadIni(args);
			}
		}
	}

	private void setSeparator(String value) {

		// Matching ignores case. Any other value, comma included, leaves separator unchanged.
		// buildBQD becomes true for space and semicolon, not for tab.
		if ("tab".equalsIgnoreCase(value)) {
			separator = '\t';
		} else if ("space".equalsIgnoreCase(value)) {
			separator = ' ';
			buildBQD = true;
		} else if ("semicolon".equalsIgnoreCase(value)) {
			separator = ';';
			buildBQD = true;
		}
	}

}
