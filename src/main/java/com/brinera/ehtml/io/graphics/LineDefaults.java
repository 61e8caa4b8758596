package com.brinera.ehtml.io.graphics;

import java.awt.BasicStroke;

interface LineDefaults {

    /**
     * Default line width, as used by the ImageGenerator constructor.
     */
    float RULE = 0.2F;

    float PHASE = 0.0F;

    /**
     * The sharpest point of a line that will be drawn, between any two
     * lines that are connected. The higher this value is, the wider an
     * image has to get to handle the crease between two lines that are
     * attached at a very sharp point.
     */
    float THRESHOLD = 10.0F;
    
    /**
     * Line ends stop exactly at their end points.
     */
    int CAP = BasicStroke.CAP_BUTT;
    
    int JOIN = BasicStroke.JOIN_MITER;
}
