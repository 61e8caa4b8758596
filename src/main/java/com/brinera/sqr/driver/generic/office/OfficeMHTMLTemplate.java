/*
 * Fixed MIME text for a multipart/related web archive, with every part sharing one boundary
 * string. MessageFormat fills {0} with the base name and {1} with an attached file name. The
 * driver writes HEADER, SHEET_HEADER, one IMAGE_HEADER per file, FOOTER, one FILE_PATTERN per
 * file, then FOOTER_2.
 */
package com.brinera.sqr.driver.generic.office;

interface OfficeMHTMLTemplate {

	final static String NL = "\r\n";
	/**
	 * Written directly, not through MessageFormat, so its apostrophe is not read as a quote.
	 */
	final static String HEADER = "MIME-Version: 1.0\r\nX-Document-Type: Worksheet\r\nContent-Type: multipart/related; boundary=\"----=_NextPart_01C649DF.32E01A00\"\r\n\r\nThis document is a Single File Web Page, also known as a Web Archive file.  If you are seeing this message, your browser or editor doesn't support Web Archive files.  Please download a browser thatsupports Web Archive, such as Microsoft Internet Explorer.\r\n\r\n";
	// Begin sheet section
	final static String SHEET_HEADER = "------=_NextPart_01C649DF.32E01A00\r\nContent-Location: file:///C:/2E941658/{0}.htm\r\nContent-Transfer-Encoding: quoted-printable\r\nContent-Type: text/html; charset=\"us-ascii\"\r\n\r\n";
	// End Sheet section >
	// Begin file list section >

	final static String FOOTER = "\r\n------=_NextPart_01C649DF.32E01A00\r\nContent-Location: file:///C:/2E941658/{0}_files/filelist.xml\r\nContent-Type: text/xml; charset=\"utf-8\"\r\n\r\n<xml xmlns:o=\"urn:schemas-microsoft-com:office:office\">\r\n <o:MainFile HRef=\"../{0}.htm\"/>\r\n";
	final static String FILE_PATTERN = " <o:File HRef=\"{0}\"/>\r\n";
	/**
	 * The boundary followed by "--" ends the multipart body.
	 */
	final static String FOOTER_2 = " <o:File HRef=\"filelist.xml\"/>\r\n</xml>\r\n------=_NextPart_01C649DF.32E01A00--\r\n";
	// End file list section >
	final static String IMAGE_HEADER = "\r\n------=_NextPart_01C649DF.32E01A00\r\nContent-Location: file:///C:/2E941658/{0}_files/{1}\r\nContent-Transfer-Encoding: base64\r\nContent-Disposition" + ": inline; filename=\"{1}\"\r\n\r\n";
}
