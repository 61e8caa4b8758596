/*
 * Constants shared by the graphic handlers: 0xFFFF sentinels for the default rule and the report
 * fill, the default rule, and the divisor for tenths.
 */
package com.brinera.ehtml.xhtml11.handlers;

interface GraphicBasePacketHandler {
	static final int DEFAULT_RULE = 0xFFFF;
	static final int USE_FILL = 0xFFFF;
	static final float DEFAULT_RULE_VALUE = 0.2f;
	static final float FLOAT_TEN = 10f;
	static final boolean HORIZONTAL = true;
	static final boolean VERTICAL = false;
	static final int BASE_16 = 16;
}
