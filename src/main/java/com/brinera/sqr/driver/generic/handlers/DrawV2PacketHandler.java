/*
 * Turns one drawing packet into output tags. process reads a four-character shape code at offset
 * 4, looks it up in a map built from shapeDrawObjects, and runs that entry's draw. Each draw reads
 * fixed packet fields through hexInt and string, then sets named variables on the shared init
 * object. Only after that does it call openTag for a box, line, oval or polygon. The static
 * helpers lineStyle, getRule and getPointArray supply fields that several shapes share, and codes
 * missing from the map draw nothing.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.io.graphics.LineStyle;

import java.util.HashMap;
import java.util.Map;

final class DrawV2PacketHandler extends PacketHandler implements
		GraphicBasePacketHandler, DrawV2PacketOffset {
	private static final String CODE = "011A";

	/**
	 * Dash patterns indexed by line-style code 0 to 7; slot 1 is given no pattern and stays null.
	 */
	private static final float[][] LINE_STYLES = new float[8][];

	static {
		LINE_STYLES[0] = LineStyle.SOLID;
		LINE_STYLES[2] = LineStyle.DOT;
		LINE_STYLES[3] = LineStyle.DASH;
		LINE_STYLES[4] = LineStyle.DASH_DOT;
		LINE_STYLES[5] = LineStyle.LONG_DASH;
		LINE_STYLES[6] = LineStyle.LONG_DASH_DOT;
		LINE_STYLES[7] = LineStyle.LONG_DASH_DOT_DOT;
	}

	/**
	 * Style names indexed by the code that lineStyle reads; an entry's position is its code, so
	 * reordering the entries changes which style each code gets.
	 */
	private static final String[] LineStyles = {
	/* 0 0 */"solid",
	/* 1 1 */"round-dot",
	/* 2 2 */"square-dot",
	/* 3 3 */"dash",
	/* 4 4 */"dash-dot",
	/* 5 5 */"long-dash",
	/* 6 6 */"long-dash-dot",
	/* 7 7 */"long-dash-dot-dot" };

	private final Initter init;

	private final Map shapes;

	/**
	 * Rows pair a shape code with the Shape that draws it, and the constructor loads them into
	 * shapes. The anonymous classes read init only when draw runs, so the constructor has assigned
	 * it by then.
	 */
	private final Object[][] shapeDrawObjects = {
		/* box */
		{ "0000", new Shape() {
			public void draw() {
				init.setVariable("x", hexInt(12, 4)
						+ "");
				init.setVariable("y", hexInt(8, 4)
						+ "");
				init.setVariable("height", hexInt(16,
						4)
						+ "");
				init.setVariable("width", hexInt(20,
						4)
						+ "");
				init
						.setVariable("rule", getRule() + "");
				init.setVariable("line-color",
						string(42,
								6, 'A'));
				init.setVariable("xoffset", "0");
				init.setVariable("yoffset", "0");
				init.setVariable("widthoffset", "0");
				init.setVariable("heightoffset", "0");
				// A flag of zero or less at offset 32 means filled, and only then is the fill
				// colour at offset 34 set. For example, flag 0 sets it and flag 1 leaves it unset
				// in this call.
				if (hexInt(32,
						1) <= 0)
					init.setVariable("fill-color",
							string(34,
									6, 'A'));
				init.setVariable("line-style", lineStyle());
				init.openTag("box");
			}
		} },
		/* horizontal line */
		{ "0001", new Shape() {

			public void draw() {
				int x = hexInt(12, 4);
				int y = hexInt(8, 4);
				init.setVariable("x1", x + "");
				init.setVariable("y1", y + "");
				// The end point is the start moved right by the width at offset 20, e.g. x 100 and
				// width 50 give x2 150, while y stays the same.
				init.setVariable("x2", (x + hexInt(20,
						4))
						+ "");
				init.setVariable("y2", y + "");
				init.setVariable("line-color",
						string(42,
								6, 'A'));
				init.setVariable("xoffset", "0");
				init.setVariable("yoffset", "0");
				init.setVariable("widthoffset", "0");
				init.setVariable("heightoffset", "0");
				init
						.setVariable("rule", getRule() + "");
				init.setVariable("line-style", lineStyle());
				init.openTag("line");
			}

		} },
		/* vertical line */
		{ "0002", new Shape() {

			public void draw() {
				int x = hexInt(12, 4);
				int y = hexInt(8, 4);
				init.setVariable("x1", x + "");
				init.setVariable("y1", y + "");
				init.setVariable("x2", x + "");
				// The end point moves down by the height at offset 16, e.g. y 40 and height 30
				// give y2 70.
				init.setVariable("y2", (y + hexInt(16,
						4))
						+ "");
				init
						.setVariable("rule", getRule() + "");
				init.setVariable("line-color",
						string(42,
								6, 'A'));
				init.setVariable("xoffset", "0");
				init.setVariable("yoffset", "0");
				init.setVariable("widthoffset", "0");
				init.setVariable("heightoffset", "0");
				init.setVariable("line-style", lineStyle());
				init.openTag("line");
			}

		} },

		/* diagonal line */
		{ "0003", new Shape() {

			public void draw() {
				int x = hexInt(12, 4);
				int y = hexInt(8, 4);
				init.setVariable("x1", x + "");
				init.setVariable("y1", y + "");
				// Unlike the horizontal and vertical lines, the end point is read as absolute
				// coordinates, x2 from offset 64 and y2 from offset 60.
				init.setVariable("x2",
						hexInt(64,
								4)
								+ "");
				init.setVariable("y2",
						hexInt(60,
								4)
								+ "");
				init
						.setVariable("rule", getRule() + "");
				init.setVariable("line-color",
						string(42,
								6, 'A'));
				init.setVariable("xoffset", "0");
				init.setVariable("yoffset", "0");
				init.setVariable("widthoffset", "0");
				init.setVariable("heightoffset", "0");
				init.setVariable("line-style", lineStyle());
				init.openTag("line");
			}

		} },
		/* ellipse, given by its bounding box */
		{ "0004", new Shape() {
			public void draw() {
				init.setVariable("x",
						hexInt(12, 4)
								+ "");
				init.setVariable("y",
						hexInt(8, 4)
								+ "");
				init
						.setVariable(
								"height",
								hexInt(16,
										4)
										+ "");
				init
						.setVariable(
								"width",
								hexInt(20,
										4)
										+ "");
				init
						.setVariable("rule", getRule() + "");
				init.setVariable("line-color",
						string(42,
								6, 'A'));
				init.setVariable("xoffset", "0");
				init.setVariable("yoffset", "0");
				init.setVariable("widthoffset", "0");
				init.setVariable("heightoffset", "0");
				if (hexInt(32,
						1) <= 0)
					init.setVariable("fill-color",
							string(34,
									6, 'A'));
				init.setVariable("line-style", lineStyle());
				init.openTag("oval");
			}
		} },
		/* polygon, followed by one point tag per point */
		{ "0005", new Shape() {
			public void draw() {
				int[] pts = getPointArray();
				init.setVariable("x", hexInt(12,
						4)
						+ "");
				init.setVariable("y", hexInt(8,
						4)
						+ "");
				init
						.setVariable("rule", getRule() + "");
				init.setVariable("line-color",
						string(42,
								6, 'A'));
				init.setVariable("xoffset", "0");
				init.setVariable("yoffset", "0");
				init.setVariable("widthoffset", "0");
				init.setVariable("heightoffset", "0");
				if (hexInt(32,
						1) <= 0)
					init.setVariable("fill-color",
							string(34,
									6, 'A'));
				init.setVariable("line-style", lineStyle());
				init.openTag("polygon");
				// Points come in pairs with y first and x second; the array length is always even,
				// so pts[i + 1] stays in bounds. Each pair overwrites the polygon's x and y before
				// its point tag is opened.
				for (int i = 0; i < pts.length; i += 2) {
					init.setVariable("y", pts[i] + "");
					init.setVariable("x", pts[i + 1] + "");
					init.openTag("point");
				}
			}
		} } };

	DrawV2PacketHandler(final Initter init) {
		super(CODE);
		this.init = init;
		// loadShapes runs in the constructor body, after the instance initializers have filled
		// shapeDrawObjects.
		shapes = loadShapes();
	}

	/**
	 * Reads the point count and then two values per point.
	 */
	private static int[] getPointArray() {
		// A negative count becomes zero, and the count is doubled for two values per point. For
		// example, count 3 gives 6 entries, each four wide, read at offsets 60, 64 and so on up to
		// 80.
		int[] pts = new int[Math.max(0, hexInt(END_POINTS_OFFSET,
				END_POINT_Y_OFFSET)) << 1];
		for (int i = 0; i < pts.length; i++) {
			pts[i] = hexInt(
					END_POINTS_OFFSET + (END_POINT_Y_OFFSET * (i + 1)),
					END_POINT_Y_OFFSET);
		}
		return pts;
	}

	private static String lineStyle() {
		final int index = hexInt(LINE_STYLE_OFFSET, 4);
		// Codes outside 0 to 7 fall back to solid, e.g. code 9 gives solid.
		return index >= 0 && index < LineStyles.length ? LineStyles[index]
				: LineStyles[0];
	}

	private static double getRule() {
		// The rule width is stored in tenths, so code 15 gives 1.5.
		final int code = hexInt(24, 4);
		// 0xffff falls back to the default rule of 0.2
		return 0xffff != code ? code / 10.0 : 0.2;
	}

	public void process() {
		final String shape = string(4, 4, 'A');
		// Unknown shape codes produce no output.
		if (shapes.containsKey(shape))
			((Shape) shapes.get(shape)).draw();
	}

	private Map loadShapes() {
		Map s = new HashMap(8);
		for (int i = 0; i < shapeDrawObjects.length; i++)
			s.put(shapeDrawObjects[i][0], shapeDrawObjects[i][1]);
		return s;
	}

	/**
	 * Callback for one shape; draw reads the current packet's fields and writes them to init.
	 */
	private static interface Shape {
		public void draw();
	}
}
