package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.sqr.driver.generic.AttachedFiles;

/**
 * Handles the chart packet and registers a chart with the attached files.
 */
final class ChartPacketHandler extends PacketHandler {
    private final Initter init;
    private final AttachedFiles files;

    /**
     * Constructs a new ChartPacketHandler.
     *
     * @param initter the object that contains all parsing information
     */
    ChartPacketHandler(Initter initter) {
        super(CODE);
        init = initter;
        // The attached files are fetched once here, so every chart this handler registers goes to
        // the same AttachedFiles instance.
        files = initter.getAttachedFiles();
    }

    /**
     * Processes the next packet in the input stream.
     */
    public void process() {
        // Position and size must be set before the chart tag opens. Each field is 8 wide, at
        // offsets 16, 24, 32 and 40: x, y, width, then height.
        init.setVariable("x", new StringBuilder().append(hexInt(X_OFFSET, 8)).toString());
        init.setVariable("y", new StringBuilder().append(hexInt(Y_OFFSET, 8)).toString());
        init.setVariable("height", new StringBuilder().append(hexInt(HEIGHT_OFFSET, 8)).toString());
        init.setVariable("width", new StringBuilder().append(hexInt(WIDTH_OFFSET, 8)).toString());

        init.openTag("chart");

        files.addChart();
    } // process()

    /**
     * The packet code.
     */
    private static final String CODE = "0203";
    private static final int HEIGHT_OFFSET = 40;
    private static final int WIDTH_OFFSET = 32;
    private static final int X_OFFSET = 16;
    private static final int Y_OFFSET = 24;

} // class ChartPacketHandler
