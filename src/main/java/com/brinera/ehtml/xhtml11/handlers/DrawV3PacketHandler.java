/*
 * Draws one shape per draw packet. process reads a four-character shape code at offset 4 and runs
 * the matching Shape from a map that loadShapes builds once from shapeDrawObjects; unknown codes
 * are logged. Each Shape reads its fields from the packet and skips rows that helper.isPrintable
 * rejects. It then sets the line style from the rule width, line colour and dash pattern, and adds
 * a box, line, ellipse or polygon through helper. A suppress flag, set and cleared by the report's
 * suppressOutput and unsuppressOutput events, drops every packet while it is set.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.io.graphics.LineStyle;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.util.DebugFile;

import java.util.HashMap;
import java.util.Map;

final class DrawV3PacketHandler extends PacketHandler implements
		GraphicBasePacketHandler, DrawV3PacketOffset {

	/**
	 * One drawing routine per shape code; draw reads its fields through hexInt and string when
	 * process calls it.
	 */
	private interface Shape {
		public void draw();
	}

	private static final String CODE = "011B";
	private static final int RULE_DEFAULT = 2;
	/**
	 * Maps each shape code to its Shape, filled by loadShapes from shapeDrawObjects.
	 */
	private final Map shapes;
	private final Report report;
	private final WidgetGenerator helper;
	private boolean suppress;
	/**
	 * Dash patterns indexed by the packet's line-style number, filled by the static block below.
	 */
	private static final float[][] LINE_STYLES;
	/**
	 * Pairs of shape code and Shape. As an instance field initializer this array is built before
	 * the constructor body runs, so loadShapes sees it complete.
	 */
	private final Object[][] shapeDrawObjects = {
			{ "0000", new Shape() {
				public void draw() {
					int gy = hexInt(8, 4);
					int gyOffsetValue = hexInt(56, 8);
					int xValue = hexInt(12, 4);
					int xOffsetValue = hexInt(64, 8);
					int widthValue = hexInt(20, 4);
					int widthOffsetValue = hexInt(80, 8);
					int depthValue = hexInt(16, 4);
					int depthOffsetValue = hexInt(72, 8);
					int lineStyleValue = hexInt(LINE_STYLE_OFFSET, 4);
					int lineRGBValue = Integer.parseInt(string(
							42, 6, 'A'), 16);
					int fillRGBValue = Integer.parseInt(string(
							34, 6, 'A'), 16);

					if (helper.isPrintable(gy)) {
						helper.setLineStyle(getRuleInPoints(), lineRGBValue,
								lineStyle(lineStyleValue));
						// A nonzero one-wide flag at offset 32 draws the outline only, while zero
						// also passes fillRGBValue; the ellipse and polygon shapes use the same
						// flag.
						if (hexInt(32, 1) > 0) {
							// Each position is an integer part plus its offset over ten, e.g.
							// xValue 100 and xOffsetValue 5 give 100 and 0.5f.
							helper.addBox(xValue, (float) xOffsetValue
									/ FLOAT_TEN, gy, (float) gyOffsetValue
									/ FLOAT_TEN, widthValue,
									(float) widthOffsetValue / FLOAT_TEN,
									depthValue, (float) depthOffsetValue
											/ FLOAT_TEN);
						} else {
							helper.addBox(xValue, (float) xOffsetValue
									/ FLOAT_TEN, gy, (float) gyOffsetValue
									/ FLOAT_TEN, widthValue,
									(float) widthOffsetValue / FLOAT_TEN,
									depthValue, (float) depthOffsetValue
											/ FLOAT_TEN, fillRGBValue);
						}
					}
				}
			} },
			{ "0001", new Shape() {
				public void draw() {
					int gy = hexInt(8, 4);
					int gyOffsetValue = hexInt(56, 8);
					int xValue = hexInt(12, 4);
					int xOffsetValue = hexInt(64, 8);
					int widthValue = hexInt(20, 4);
					int widthOffsetValue = hexInt(80, 8);
					int lineStyleValue = hexInt(LINE_STYLE_OFFSET, 4);
					int lineRGBValue = Integer.parseInt(string(
							42, 6, 'A'), 16);

					if (helper.isPrintable(gy)) {
						helper.setLineStyle(getRuleInPoints(), lineRGBValue,
								lineStyle(lineStyleValue));
						// Horizontal line from (x, gy) to (x + width, gy), with the width's tenths
						// added to the start's x tenths.
						helper.addLine(xValue, (float) xOffsetValue
								/ FLOAT_TEN, gy,
								(float) gyOffsetValue / FLOAT_TEN, xValue
										+ widthValue, (float) xOffsetValue
										/ FLOAT_TEN + (float) widthOffsetValue
										/ FLOAT_TEN, gy,
								(float) gyOffsetValue / FLOAT_TEN);
					}
				}
			} },
			{ "0002", new Shape() {
				public void draw() {
					int gy = hexInt(8, 4);
					int gyOffsetValue = hexInt(56, 8);
					int xValue = hexInt(12, 4);
					int xOffsetValue = hexInt(64, 8);
					int depthValue = hexInt(16, 4);
					int depthOffsetValue = hexInt(72, 8);
					int lineStyleValue = hexInt(LINE_STYLE_OFFSET, 4);
					int lineRGBValue = Integer.parseInt(string(
							42, 6, 'A'), 16);

					if (helper.isPrintable(gy)) {
						helper.setLineStyle(getRuleInPoints(), lineRGBValue,
								lineStyle(lineStyleValue));
						// Vertical line that keeps x and moves down by depth, e.g. gy 200 with
						// depth 50 ends at 250.
						helper.addLine(xValue, (float) xOffsetValue
								/ FLOAT_TEN, gy,
								(float) gyOffsetValue / FLOAT_TEN, xValue,
								(float) xOffsetValue / FLOAT_TEN, gy + depthValue,
								(float) gyOffsetValue / FLOAT_TEN
										+ (float) depthOffsetValue / FLOAT_TEN);
					}
				}
			} },
			{ "0003", new Shape() {
				public void draw() {
					int gy = hexInt(8, 4);
					int gyOffsetValue = hexInt(56, 8);
					int xValue = hexInt(12, 4);
					int xOffsetValue = hexInt(64, 8);
					int lineStyleValue = hexInt(LINE_STYLE_OFFSET, 4);
					int lineRGBValue = Integer.parseInt(string(
							42, 6, 'A'), 16);

					// Draws only when the point count at END_POINTS_OFFSET is exactly 1. That
					// point's x is read at offset 96 and its y at 92, and the end reuses the
					// start's tenths offsets.
					if (helper.isPrintable(gy)
							&& 1 == hexInt(END_POINTS_OFFSET, 4)) {
						helper.setLineStyle(getRuleInPoints(), lineRGBValue,
								lineStyle(lineStyleValue));
						helper.addLine(xValue, (float) xOffsetValue
								/ FLOAT_TEN, gy,
								(float) gyOffsetValue / FLOAT_TEN, hexInt(
										END_POINTS_OFFSET + END_POINT_X_OFFSET, 4),
								(float) xOffsetValue / FLOAT_TEN, hexInt(END_POINTS_OFFSET
										+ END_POINT_Y_OFFSET, 4),
								(float) gyOffsetValue / FLOAT_TEN);
					}
				}
			} },
			{ "0004", new Shape() {
				public void draw() {
					int gy = hexInt(8, 4);
					int gyOffsetValue = hexInt(56, 8);
					int xValue = hexInt(12, 4);
					int xOffsetValue = hexInt(64, 8);
					int widthValue = hexInt(20, 4);
					int widthOffsetValue = hexInt(80, 8);
					int depthValue = hexInt(16, 4);
					int depthOffsetValue = hexInt(72, 8);
					int lineStyleValue = hexInt(LINE_STYLE_OFFSET, 4);
					int lineRGBValue = Integer.parseInt(string(
							42, 6, 'A'), 16);
					int fillRGBValue = Integer.parseInt(string(
							34, 6, 'A'), 16);

					if (helper.isPrintable(gy)) {
						helper.setLineStyle(getRuleInPoints(), lineRGBValue,
								lineStyle(lineStyleValue));
						if (hexInt(32, 1) > 0) {
							// Width and depth act as radii: the shape starts at (x - width, gy -
							// depth) and spans twice each, e.g. x 100 with width 30 gives left 70
							// and span 60.
							helper.addElipse(xValue - widthValue, (float) xOffsetValue
									/ FLOAT_TEN - (float) widthOffsetValue / FLOAT_TEN,
									gy - depthValue, (float) gyOffsetValue
											/ FLOAT_TEN, widthValue << 1,
									(float) widthOffsetValue / FLOAT_TEN, depthValue << 1,
									(float) depthOffsetValue / FLOAT_TEN);
						} else {
							helper.addElipse(xValue - widthValue, (float) xOffsetValue
									/ FLOAT_TEN - (float) widthOffsetValue / FLOAT_TEN,
									gy - depthValue, (float) gyOffsetValue
											/ FLOAT_TEN, widthValue << 1,
									(float) widthOffsetValue / FLOAT_TEN, depthValue << 1,
									(float) depthOffsetValue / FLOAT_TEN, fillRGBValue);
						}
					}
				}
			} },
			{ "0005", new Shape() {
				public void draw() {
					int gy = hexInt(8, 4);
					int gyOffsetValue = hexInt(56, 8);
					int xValue = hexInt(12, 4);
					int xOffsetValue = hexInt(64, 8);
					int lineStyleValue = hexInt(LINE_STYLE_OFFSET, 4);
					int lineRGBValue = Integer.parseInt(string(
							42, 6, 'A'), 16);
					int fillRGBValue = Integer.parseInt(string(
							34, 6, 'A'), 16);

					// A polygon needs at least two points, so a count of 0 or 1, or an unprintable
					// row, draws nothing.
					if (!helper.isPrintable(gy)
							|| 1 >= hexInt(END_POINTS_OFFSET, 4)) {
						return;
					}
					helper.setLineStyle(getRuleInPoints(), lineRGBValue,
							lineStyle(lineStyleValue));
					if (hexInt(32, 1) > 0) {
						helper.addPolygon(xValue, (float) xOffsetValue
								/ FLOAT_TEN, gy, (float) gyOffsetValue
								/ FLOAT_TEN, getPointArray());
					} else {
						helper.addPolygon(xValue, (float) xOffsetValue
								/ FLOAT_TEN, gy, (float) gyOffsetValue
								/ FLOAT_TEN, getPointArray(), fillRGBValue);
					}
				}
			} } };

	static {
		LINE_STYLES = new float[8][];
		LINE_STYLES[0] = LineStyle.SOLID;
		LINE_STYLES[2] = LineStyle.DOT;
		LINE_STYLES[3] = LineStyle.DASH;
		LINE_STYLES[4] = LineStyle.DASH_DOT;
		LINE_STYLES[5] = LineStyle.LONG_DASH;
		LINE_STYLES[6] = LineStyle.LONG_DASH_DOT;
		LINE_STYLES[7] = LineStyle.LONG_DASH_DOT_DOT;
	}

	/**
	 * Numbers 8 and above fall back to SOLID, e.g. style 9 gives SOLID and style 3 gives DASH.
	 */
	private static float[] lineStyle(int style) {
		float[] lineStyle = LineStyle.SOLID;
		if (LINE_STYLES.length > style) {
			lineStyle = LINE_STYLES[style];
		}
		return lineStyle;
	}

	// point count sits at END_POINTS_OFFSET, followed by 4-byte coordinates
	private static int[] getPointArray() {
		// Two entries per point, so a count of 3 gives 6 values read from offsets 92, 96, 100,
		// 104, 108 and 112.
		int[] pts = new int[hexInt(END_POINTS_OFFSET, 4) << 1];
		for (int i = 0; i < pts.length; i++) {
			pts[i] = hexInt(END_POINTS_OFFSET + 4 * (i + 1), 4);
		}
		return pts;
	}

	DrawV3PacketHandler(Initter initter) {
		super(CODE);
		suppress = false;
		helper = initter.getXMLGenerator();
		report = initter.getReport();
		shapes = loadShapes();

		// Output stays suppressed from a suppressOutput event until the next unsuppressOutput
		// event; process checks the flag before reading anything.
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
		if (suppress) {
			return;
		}
		// The code is matched against the keys loaded from shapeDrawObjects, e.g. "0004" runs the
		// ellipse routine.
		String shape = string(4, 4, 'A');
		if (shapes.containsKey(shape)) {
			((Shape) shapes.get(shape)).draw();
		} else {
			DebugFile.message(this, "Cannot draw shape type: " + shape);
		}
	}

	/**
	 * A repeated code would replace the earlier entry, but the six codes here are distinct.
	 */
	private Map loadShapes() {
		Map shapes = new HashMap(8);
		for (int i = 0; i < shapeDrawObjects.length; i++) {
			shapes.put(shapeDrawObjects[i][0], shapeDrawObjects[i][1]);
		}
		return shapes;
	}

	/**
	 * The rule width is read in tenths from offset 24, so 15 becomes 1.5, and the 0xFFFF sentinel
	 * becomes 2, i.e. 0.2.
	 */
	private float getRuleInPoints() {
		int rule = hexInt(24, 4);
		if (rule == DEFAULT_RULE) {
			rule = RULE_DEFAULT;
		}
		return rule / FLOAT_TEN;
	}
}
