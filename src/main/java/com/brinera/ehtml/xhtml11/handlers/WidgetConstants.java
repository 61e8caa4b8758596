package com.brinera.ehtml.xhtml11.handlers;

/**
 * Interface Widget constants is responsible publishing all the constants
 * and settings which are used by the Widget packet handlers.
 */
interface WidgetConstants {
    final static double ONE_HALF = 0.5d;
    final static int HEX_FF = 0xff;
    final static int HUNDRED_PER_CENT = 100;
}
