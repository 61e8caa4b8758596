/*
 * Emits a horizontal line tag. The end point adds the length field to x and keeps y, with zero
 * offsets, black color and a rule in tenths.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class GraphicHLinePacketHandler extends PacketHandler implements GraphicBasePacketHandler {
    private static final String CODE = "0108";
    private static final int SIZE = 4;
    private static final int Y_OFFSET = 4;
    private static final int X_OFFSET = 8;
    private static final int LENGTH_OFFSET = 12;
    private static final int RULE_OFFSET = 16;

    private final Initter init;

    GraphicHLinePacketHandler(Initter initter) {
        super(CODE);
        init = initter;
    }

    public void process() {
        final int x = hexInt(X_OFFSET, SIZE);
        final int y = hexInt(Y_OFFSET, SIZE);
        double rule = 0;

        // The rule field counts tenths, so 15 gives 1.5, and 0xFFFF switches to
        // DEFAULT_RULE_VALUE.
        rule = hexInt(RULE_OFFSET, SIZE) / 10.0;

        if (hexInt(RULE_OFFSET, SIZE) == 0xFFFF)
            rule = DEFAULT_RULE_VALUE;

        init.setVariable("x1", "" + x);
        init.setVariable("y1", "" + y);
        // x 100 and length 50 give x2 150.
        init.setVariable("x2", "" + (x + hexInt(LENGTH_OFFSET, SIZE)));
        init.setVariable("y2", "" + y);
        init.setVariable("xoffset", "0");
        init.setVariable("yoffset", "0");
        init.setVariable("line-color", "000000");
        init.setVariable("rule", "" + rule);
        init.openTag("line", null);
    }
}
