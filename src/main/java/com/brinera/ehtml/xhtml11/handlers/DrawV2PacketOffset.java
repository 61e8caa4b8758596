/*
 * Extends the draw packet layout with fields that follow the line color: line style at 48, end
 * style at 52 and the point count at 56.
 */
package com.brinera.ehtml.xhtml11.handlers;

interface DrawV2PacketOffset extends DrawPacketOffset {

    static final int END_STYLE_OFFSET = LINE_RGB_OFFSET + COLOR_SIZE + NUM_SIZE;

    static final int LINE_STYLE_OFFSET = LINE_RGB_OFFSET + COLOR_SIZE;

    static final int END_POINTS_OFFSET =
            LINE_STYLE_OFFSET + (2 * NUM_SIZE);

    static final int END_POINT_X_OFFSET = OFFSET_SIZE;

    static final int END_POINT_Y_OFFSET = NUM_SIZE;

}
