/*
 * Draws a vertical line from (gx, gy) down to (gx, gy + length), with gy at offset 4, gx at 8 and
 * length at 12. Nothing is drawn while the report's suppressOutput event is in effect or when
 * helper rejects the row. The rule is the value at offset 16 in tenths, with 0xFFFF meaning 0.2.
 * The colour is the report's lineColor, and setSecurity fires before drawing.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.report.StringValueBuffer;

final class GraphicVLinePacketHandler extends PacketHandler implements
		GraphicBasePacketHandler {
	private static final int FOUR_BYTES = 4;
	private static final String CODE = "0109";
	private static final int LENGTH_OFFSET = 12;
	private static final int RULE_OFFSET = 16;
	
	private WidgetGenerator helper = null;
	private boolean suppress = false;
	private Report report = null;
	private final StringValueBuffer lineColor;

	GraphicVLinePacketHandler(Initter initter) {
		super(CODE);
		report = initter.getReport();
		helper = initter.getXMLGenerator();
		lineColor = report.getStringValueBuffer("lineColor");
		report.addEventListener("suppressOutput", new ReportStateListener() {
			public void update() {
				suppress = true;
			}
		});
		report.addEventListener("unsuppressOutput", new ReportStateListener() {
			public void update() {
				suppress = false;
			}
		});
	}

	public void process() {
		int gy;

		if (suppress) {
			return;
		}
		gy = hexInt(4, FOUR_BYTES);
		if (helper.isPrintable(gy)) {
			int gx = hexInt(8, FOUR_BYTES);
			float rule = hexInt(RULE_OFFSET, FOUR_BYTES)
					/ FLOAT_TEN;
			int length = hexInt(LENGTH_OFFSET, FOUR_BYTES);
			String line = lineColor.getValue();
			// Black is used when the report holds no lineColor; the '#' is stripped before
			// parsing.
			if (line == null) {
				line = "#000000";
			}
			report.callEvent("setSecurity");
			if (hexInt(RULE_OFFSET, FOUR_BYTES) == DEFAULT_RULE) {
				rule = DEFAULT_RULE_VALUE;
			}
			helper.setLineStyle(rule, Integer.parseInt(line.substring(1), BASE_16), null);
			helper.addLine(gx, gy, gx, gy + length);
		}
	}
}
