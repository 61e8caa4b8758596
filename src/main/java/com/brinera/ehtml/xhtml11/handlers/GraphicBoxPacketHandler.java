/*
 * Draws a rectangle from a box packet unless suppressOutput is in effect. For a printable row it
 * sets a solid line style from the packet's rule and the report's lineColor, fires setSecurity and
 * adds a box at the packet's position and size. The fill comes from a shade percentage, or from
 * the report's fillColor when the shade is 0xFFFF. A transparent fill adds an outline only.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.report.StringValueBuffer;

final class GraphicBoxPacketHandler extends PacketHandler implements
		GraphicBasePacketHandler {
	private static final String CODE = "0107";
	private static final int WIDTH_OFFSET = 12;
	private static final int DEPTH_OFFSET = 16;
	private static final int RULE_OFFSET = 20;
	private static final int SHADE_OFFSET = 24;

	private WidgetGenerator helper = null;
	private boolean suppress = false;
	private Report report = null;
	private final StringValueBuffer fillColor;
	private final StringValueBuffer lineColor;

	GraphicBoxPacketHandler(Initter initter) {
		super(CODE);
		report = initter.getReport();
		helper = initter.getXMLGenerator();
		fillColor = report.getStringValueBuffer("fillColor");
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

	/**
	 * Converts a percentage to grey: 0 is transparent, 25 gives 0xFF*75/100 = 191, i.e. "#bfbfbf",
	 * and 100 gives "#000000" after the one-digit pad.
	 */
	private static String shade2color(int shade) {
		String color = "transparent", tmp;

		if (shade != 0) {
			tmp = Integer.toHexString(0xFF * (100 - shade) / 100);

			if (1 == tmp.length()) {
				tmp = '0' + tmp;
			}
			color = '#' + tmp + tmp + tmp;
		}
		return color;
	}

	public void process() {
		if (!suppress) {
			drawBox();
		}
	}

	private void drawBox() {
		int gy = hexInt(4, 4);
		if (helper.isPrintable(gy)) {
			int fourBytes = 4;
			float rule = hexInt(RULE_OFFSET, fourBytes)
					/ FLOAT_TEN;
			String line = lineColor.getValue();
			if (line == null) {
				line = "#000000";
			}
			report.callEvent("setSecurity");
			// 0xFFFF means the default rule of 0.2 rather than 6553.5.
			if (hexInt(RULE_OFFSET, fourBytes) == DEFAULT_RULE) {
				rule = DEFAULT_RULE_VALUE;
			}
			// Colours are "#rrggbb" strings, so substring(1) drops the '#' before hex parsing.
			helper.setLineStyle(rule, Integer.parseInt(line.substring(1), BASE_16), null);
			drawBox(gy);
		}
	}

	private void drawBox(int gy) {
		int gx = hexInt(8, 4);
		int width = hexInt(WIDTH_OFFSET, 4);
		int depth = hexInt(DEPTH_OFFSET, 4);
		String fill = getFillColor(hexInt(SHADE_OFFSET, 4));
		if ("transparent".equals(fill)) {
			helper.addBox(gx, gy, width, depth);
		} else {
			helper.addBox(gx, gy, width, depth, Integer.parseInt(fill
					.substring(1), BASE_16));
		}
	}

	private String getFillColor(int shade) {
		String fill = (USE_FILL == shade) ? fillColor.getValue() : shade2color(shade);
		if (fill == null) {
			fill = "transparent";
		}
		return fill;
	}
}
