package com.brinera.sqr.driver.generic.handlers;

interface DrawV2PacketOffset extends DrawPacketOffset {
	int END_STYLE_OFFSET = 52;

	int LINE_STYLE_OFFSET = 48;

	/**
	 * Polygon point count; the points follow it.
	 */
	int END_POINTS_OFFSET = 56;

	int END_POINT_X_OFFSET = 8;

	/**
	 * Also serves as the field width of each polygon point value.
	 */
	int END_POINT_Y_OFFSET = 4;
}
