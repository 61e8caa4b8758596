/*
 * Supplies the viewer's fixed message texts for this locale, each method returning one literal,
 * and the texts returned here are in English. Page labels come as separate pieces (PAGE, OF,
 * PAGES) rather than as one sentence.
 */
package com.garsaza.spf;

class SPFMsg_Korean extends SPFMsg
{
	String CONTINUE_WITH_NEXT()				{return "Continue with next...";}
	String CONTENTS()						{return "Contents";}
	String PDF()							{return "PDF";}
	/**
	 * PS returns a product name rather than an abbreviation, unlike PDF and XML.
	 */
	String PS()								{return "PowerGARSAZA";}
	String XML()							{return "XML";}
	String TABLE_OF_CONTENTS()				{return "Table of Contents";}
	String DISPLAY_TABLE_OF_CONTENTS()		{return "Display Table Of Contents";}
	String DISPLAY_PDF()					{return "Display PDF file";}		
	String DISPLAY_PS()						{return "Show analysis applet";}
	String DISPLAY_XML()					{return "Display XML file";}
	/**
	 * The trailing space separates this text from whatever is appended after it.
	 */
	String PAGE_NUMBER_MUST_BE_BETWEEN_1_AND()	{return "Page number must be between 1 and ";}
    String GO_TO_PAGE()						{return "Go To Page";}
	String GO_TO_FIRST_PAGE()				{return "Go To First Page";}
	String GO_TO_NEXT_PAGE()				{return "Go To Next Page";}
	String GO_TO_PREVIOUS_PAGE()			{return "Go To Previous Page";}
	String GO_TO_LAST_PAGE()				{return "Go To Last Page";}
	String FIRST()							{return "First";}
	String NEXT()							{return "Next";}
	String PREVIOUS()						{return "Previous";}
	String LAST()							{return "Last";}
	String PAGE()							{return "Page";}
	String OF()								{return "of ";}
	/**
	 * PAGES is empty, so appending it adds nothing.
	 */
	String PAGES()							{return "";}
	String CSV_DATA()						{return "Export CSV";}
	String BQD_DATA()						{return "Export BQD";}
	String DOWNLOAD_DATA_IN_CSV_FORMAT()	{return "Download the data in CSV (comma-delimited) format";}
	String DOWNLOAD_DATA_IN_BQD_FORMAT()	{return "Download the data in BQD (Brio) format";}
	String HREF_POWER_GARSAZA()				{return "Analyze Data";}
	String POWER_GARSAZA_TEXT()				{return "Activating EmPowered report";}
    String LOADING_NEW_PAGE()				{return "Loading new page";}
}
