package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowPointSizeHandler extends PacketHandler
{
	private static final String CODE = "082F";
	private static final int LENGTH_SIZE = 4;
	private static final int LENGTH_OFFSET = 4;
	private static final int ENCODING_OFFSET = LENGTH_OFFSET + LENGTH_SIZE;
	/**
	 * Packet layout: a 4-wide length at offset 4, one encoding character at 8, and the point size
	 * text starting at 9.
	 */
	private static final int POINTSIZE_OFFSET = ENCODING_OFFSET + 1;

	private final Initter init;

	/*-----------------------------------------------------------------------
	Construct the Output Row Point Size Packet Handler

	@param init The Initter
	-----------------------------------------------------------------------*/
	TblOutRowPointSizeHandler(Initter init)
	{
		super(CODE);
		this.init = init;
	}

	/*-----------------------------------------------------------------------
	Called when the output row point size packet is found in the preprocessed
	report of the SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		// The point size is kept as text, not parsed, so whatever the packet carries is stored
		// under row-point-size.
		String pointSize = string(POINTSIZE_OFFSET,
			hexInt(LENGTH_OFFSET, LENGTH_SIZE), charAt(ENCODING_OFFSET));
		init.setVariable("row-point-size", pointSize);
	}
}
