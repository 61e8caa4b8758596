/*
 * Field offsets read by DrawV3PacketHandler, each written as a position less 40.
 */
package com.brinera.sqr.driver.generic.handlers;

interface DrawV3PacketOffset extends DrawPacketOffset {
    int END_STYLE_OFFSET = 92 - 40;
    int LINE_STYLE_OFFSET = 88 - 40;
    int END_POINTS_OFFSET = 128 - 40;

    int END_POINT_X_OFFSET = 8;
    int END_POINT_Y_OFFSET = 4;
}
