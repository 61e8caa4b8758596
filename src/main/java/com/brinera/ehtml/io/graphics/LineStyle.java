/*
 * Dash patterns for setLineStyle, alternating drawn and skipped lengths starting with a dash;
 * SOLID is null, which BasicStroke draws unbroken.
 */
package com.brinera.ehtml.io.graphics;

public interface LineStyle {

    float[] SOLID = null;
    float[] DOT = new float[] {2F, 2F};
    float[] DASH = new float[] {8F, 6F};
    float[] DASH_DOT = new float[] {8F, 6F, 2F, 6F};
    float[] LONG_DASH = new float[] {16F, 6F};
    float[] LONG_DASH_DOT = new float[] {16F, 6F, 2F, 6F};
    float[] LONG_DASH_DOT_DOT = new float[] {16F, 6F, 2F, 6F, 2F, 6F};
}
