/*
 * Emits a vertical line tag. The end point adds the length field to y and keeps x, with zero
 * offsets, black color and a rule in tenths.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class GraphicVLinePacketHandler extends PacketHandler implements GraphicBasePacketHandler {
    private static final String CODE = "0109";
    private static final int SIZE = 4;
    private static final int Y = 4;
    private static final int X = 8;
    private static final int LENGTH_OFFSET = 12;
    private static final int RULE_OFFSET = 16;

    private final Initter init;

    GraphicVLinePacketHandler(Initter initter) {
        super(CODE);
        init = initter;
    }

    public void process() {
        final int x = hexInt(X, SIZE);
        final int y = hexInt(Y, SIZE);
        double rule = 0;

        // The rule field counts tenths, so 15 gives 1.5, and 0xFFFF switches to
        // DEFAULT_RULE_VALUE.
        rule = hexInt(RULE_OFFSET, SIZE) / 10.0;

        if (hexInt(RULE_OFFSET, SIZE) == 0xFFFF)
            rule = DEFAULT_RULE_VALUE;

        init.setVariable("x1", "" + x);
        init.setVariable("y1", "" + y);
        init.setVariable("x2", "" + x);
        // y 200 and length 30 give y2 230.
        init.setVariable("y2", "" + (y + hexInt(LENGTH_OFFSET, SIZE)));
        init.setVariable("xoffset", "0");
        init.setVariable("yoffset", "0");
        init.setVariable("rule", "" + rule);
        init.setVariable("line-color", "000000");
        init.openTag("line", null);
    }
}
