/*
 * Forwards each end-print packet (code "0022") to the report as an endPrint event, without reading
 * any packet data.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;

final class EndPrintPacketHandler extends PacketHandler {
	private static final String CODE = "0022";
	private Report report;

	EndPrintPacketHandler(Initter initter) {
		super(CODE);
		report = initter.getReport();
	}

	public void process() {
		report.callEvent("endPrint");
	}
}
