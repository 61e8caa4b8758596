/*
 * Field offsets for DrawV3 packets: line style, end style, and the end-point list with its
 * coordinate steps.
 */
package com.brinera.ehtml.xhtml11.handlers;

interface DrawV3PacketOffset extends DrawPacketOffset {
	public static final int END_STYLE_OFFSET = 52;
	public static final int LINE_STYLE_OFFSET = 48;
	public static final int END_POINTS_OFFSET = 88;
	public static final int END_POINT_X_OFFSET = 8;
	public static final int END_POINT_Y_OFFSET = 4;
}
