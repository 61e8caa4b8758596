/*
 * Byte offsets into a table-of-contents item packet, used by TocTablePacketHandler.
 */
package com.brinera.sqr.driver.generic.handlers;

interface TocTableOffset
{
	int PAGES = 4;
	int LABEL = 33;
	int LABEL_ENCODING_TYPE = LABEL - 1;
	int LABEL_LENGTH = LABEL_ENCODING_TYPE - 4;
	int LEVEL = 20;
	int LINE_NUMBER = 8 + PAGES;
}
