/*
 * Emits a box tag for a box packet. It reads position, size, rule and shade from fixed offsets and
 * sets them on the Initter, with zero offsets and a black line color.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class GraphicBoxPacketHandler extends PacketHandler implements GraphicBasePacketHandler {
    private static final String CODE = "0107";
    private static final int Y_OFFSET = 4;
    private static final int X_OFFSET = 8;
    private static final int DEPTH_OFFSET = 16;
    private static final int RULE_OFFSET = 20;
    private static final int SHADE_OFFSET = 24;
    private static final int WIDTH_OFFSET = 12;
    private static final int HEX_FF = 0xFF;
    private static final int HUNDRED_PER_CENT = 100;

    private final Initter init;

    GraphicBoxPacketHandler(Initter initter) {
        super(CODE);
        init = initter;
    }

    /**
     * Maps a shade percentage to a grey: 255*(100-shade)/100 as two hex digits, repeated for each
     * channel, so 25 gives #bfbfbf and 100 gives #000000; 0 gives transparent.
     */
    private static String shade2color(int shade) {
        String color = "transparent";

        if (0 != shade) {
            String tmp = Integer.toHexString(HEX_FF * (HUNDRED_PER_CENT - shade) / HUNDRED_PER_CENT);

            if (1 == tmp.length())
                tmp = '0' + tmp;

            color = '#' + tmp + tmp + tmp;
        }

        return color;
    }

    public void process() {
        final int shade = hexInt(SHADE_OFFSET, 4);

        // The rule field counts tenths, and 0xFFFF selects DEFAULT_RULE_VALUE (0.2) instead.
        double rule = hexInt(RULE_OFFSET, 4) / 10.0;

        if (hexInt(RULE_OFFSET, 4) == 0xFFFF)
            rule = DEFAULT_RULE_VALUE;

        init.setVariable("x", "" + hexInt(X_OFFSET, 4));
        init.setVariable("y", "" + hexInt(Y_OFFSET, 4));
        init.setVariable("height", "" + hexInt(DEPTH_OFFSET, 4));
        init.setVariable("width", "" + hexInt(WIDTH_OFFSET, 4));
        init.setVariable("xoffset", "0");
        init.setVariable("yoffset", "0");
        init.setVariable("rule", "" + rule);
        init.setVariable("line-color", "000000");

        // A shade of zero leaves fill-color unset, so the box is unfilled.
        if (shade > 0)
            init.setVariable("fill-color", shade2color(shade));

        init.openTag("box");
    }
}
