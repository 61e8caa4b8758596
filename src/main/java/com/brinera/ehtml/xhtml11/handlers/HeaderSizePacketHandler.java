/*
 * Stores the four-wide field at offset 4 as the report value headerSize each time a header-size
 * packet (code "0009") is processed.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

final class HeaderSizePacketHandler extends PacketHandler {
	private static final int SIZE = 4;
	private static final int HEADER_SIZE = 4;
	private static final String CODE = "0009";
	private Report report = null;

	HeaderSizePacketHandler(Initter initter) {
		super(CODE);
		report = initter.getReport();
	}

	public void process() {
		report.setValue("headerSize", hexInt(SIZE, HEADER_SIZE));
	}
}
