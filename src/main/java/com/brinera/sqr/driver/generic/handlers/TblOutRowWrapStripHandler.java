package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowWrapStripHandler extends PacketHandler
{
	private static final String CODE = "0838";
	private static final int LENGTH_SIZE = 4;
	private static final int LENGTH_OFFSET = 4;
	private static final int ENCODING_OFFSET = LENGTH_OFFSET + LENGTH_SIZE;
	/**
	 * Packet layout: a 4-wide length at offset 4, the encoding character at 8, and the wrap-strip
	 * text from 9.
	 */
	private static final int WRAP_STRIP_OFFSET = ENCODING_OFFSET + 1;

	private final Initter init;

	/*-----------------------------------------------------------------------
	Construct the Table Wrap Strip Packet Handler

	@param init The Initter
	-----------------------------------------------------------------------*/
	TblOutRowWrapStripHandler(Initter init)
	{
		super(CODE);
		this.init = init;
	}

	/*-----------------------------------------------------------------------
	Called when the table wrap strip packet is found in the preprocessed
	report of the SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		// The length comes from the packet itself, so only the declared characters are read, and
		// they are decoded per the encoding character.
		String wrapStrip = string(WRAP_STRIP_OFFSET,
			hexInt(LENGTH_OFFSET, LENGTH_SIZE), charAt(ENCODING_OFFSET));
		init.setVariable("wrap-strip", wrapStrip);
	}
}
