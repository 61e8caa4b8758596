/*
 * Builds one web-archive (MHTML) file from an XSLT-rendered sheet and a set of attached files.
 * execute drives the order: createSheet starts outputFile fresh with the MIME header and the
 * sheet, then each attached file is appended base64-encoded, then the file-list part closes the
 * archive. Every step after the first reopens outputFile in append mode, and each part is named
 * from the shared baseName. The sheet goes through MIMEFileOutputStream, which wraps lines and
 * escapes '=' to match the quoted-printable encoding its part header declares.
 */
package com.brinera.sqr.driver.generic.office;

import com.brinera.ehtml.io.graphics.Base64Encoder;
import com.brinera.sqr.driver.generic.AttachedFiles;
import com.brinera.sqr.driver.generic.GenericParameters;
import com.brinera.sqr.driver.generic.XsltSpecificDriver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

public final class OfficeExportDriver {

	private final String xmlFileName, outputDir, outputName, parameters, stylesheet;
	private final File outputFile;
	/**
	 * Not final because it is set inside the try; if the encoder constructor throws, it is left
	 * null.
	 */
	private Base64Encoder b64e;
	private final String baseName;
	private final AttachedFiles attachedFiles;
	private final GenericParameters params;

	public OfficeExportDriver(final GenericParameters genericParams, String sheet) {
		params = genericParams;

		outputDir = params.getDirectory();
		outputName = params.getName();
		parameters = params.getOptions();
		xmlFileName = params.getXmlName();
		attachedFiles = params.getAttachedFiles();

		stylesheet = sheet;

		outputFile = new File(outputDir, outputName);
		// The name up to its last '.', or the whole name without one. For example, "report.mht"
		// gives "report", which names the parts.
		baseName = outputName.lastIndexOf(".") < 0 ? outputName : outputName.substring(0, outputName.lastIndexOf("."));

		try {
			b64e = new Base64Encoder();
			b64e.setBreakLines(true);
		} catch(UnsupportedEncodingException e) {
			com.brinera.sqr.driver.generic.Process.failure(e);
		}
	}

	/**
	 * The sheet starts the file; every later part opens outputFile in append mode, so the order is
	 * the sheet, then each attached file, then the file list.
	 */
	public void execute() {
		try {
			String[] attachedFileNames = attachedFiles.getFileNames();

			createSheet();

			for(int i = 0; i < attachedFileNames.length; i++)
				addFile(attachedFileNames[i], attachedFiles.getFile(i));

			addFileList(attachedFileNames);

			// Delete temp files
			attachedFiles.removeTemporaryFiles();
		} catch(IOException e) {
			com.brinera.sqr.driver.generic.Process.failure(e);
		}
	}

	/**
	 * Starts a new file with the MIME header, then writes the sheet quoted-printable.
	 */
	private void createSheet() throws IOException {
		final XsltSpecificDriver driver = new XsltSpecificDriver(params, stylesheet);
		// US-ASCII matches the charset that SHEET_HEADER declares, and opening without append
		// truncates any earlier output.
		final OutputStreamWriter sw = new OutputStreamWriter(new FileOutputStream(outputFile), "US-ASCII");

		try {
			sw.write(OfficeMHTMLTemplate.HEADER);
			sw.write(MessageFormat.format(OfficeMHTMLTemplate.SHEET_HEADER, baseName));
		} finally {
			// The writer must be closed before the MIME stream reopens the same file, or its
			// buffered header could land after the sheet.
			sw.close();
		}

		// Closing this stream flushes the partial last line it still holds.
		final MIMEFileOutputStream mos = new MIMEFileOutputStream(outputFile, true);
		try {
			driver.execute(mos);
		} finally {
			mos.close();
		}
	}

	private void addFile(final String name, final File file) throws IOException {
		// An unreadable file is skipped and writes no part of its own.
		if(!file.canRead())
			return;

		final FileOutputStream fos = new FileOutputStream(outputFile, true);
		final OutputStreamWriter sw = new OutputStreamWriter(fos, "UTF-8");

		try {
			sw.write(MessageFormat.format(OfficeMHTMLTemplate.IMAGE_HEADER, baseName, name));
			// Pushes the header out of the writer's buffer before the encoder writes straight to
			// fos; without it the header would follow the base64 data.
			sw.flush();
			b64e.encodeFile(new FileInputStream(file), fos);
			fos.flush();
		} finally {
			sw.close();
		}
	}

	private void addFileList(String[] names) throws IOException {
		final OutputStreamWriter sw = new OutputStreamWriter(new FileOutputStream(outputFile, true), "UTF-8");
		try {
			// FOOTER opens the filelist.xml part, each name adds one entry, and FOOTER_2 ends it
			// with the closing boundary.
			sw.write(MessageFormat.format(OfficeMHTMLTemplate.FOOTER, baseName));
			for(int i = 0; i < names.length; i++)
				sw.write(MessageFormat.format(OfficeMHTMLTemplate.FILE_PATTERN, names[i]));
			sw.write(OfficeMHTMLTemplate.FOOTER_2);
		} finally {
			sw.close();
		}
	}
}
