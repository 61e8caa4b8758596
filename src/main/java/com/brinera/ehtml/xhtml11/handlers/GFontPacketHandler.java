/*
 * Changes the current font. It reads a numeric font code whose length is the field at offset 4,
 * then a size at offset 10 plus the code's length (a two-character code puts it at 12), and passes
 * both to helper. A non-numeric code or size is logged and leaves the font unchanged.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.util.DebugFile;

final class GFontPacketHandler extends PacketHandler {
	private static final int SIZE = 10;
	private static final String CODE = "010A";
	private WidgetGenerator helper;

	GFontPacketHandler(Initter initter) {
		super(CODE);
		helper = initter.getXMLGenerator();
	}

	public void process() {
		String fontCode;
		int font;
		double fontSize;

		try {
			fontCode = string(SIZE - 1, hexInt(4, 4), charAt(SIZE - 2));
			font = Integer.parseInt(fontCode);
			fontSize = Double.parseDouble(word(10 + fontCode.length()));
			helper.changeFont(font, fontSize);
		} catch (NumberFormatException e) {
			DebugFile.message(this, "invalid font number");
			DebugFile.exception(e);
		}
	}
}
