package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowWrapOnHandler extends PacketHandler
{
	private static final String CODE = "0837";
	private static final int LENGTH_SIZE = 4;
	private static final int LENGTH_OFFSET = 4;
	private static final int ENCODING_OFFSET = LENGTH_OFFSET + LENGTH_SIZE;
	/**
	 * Packet layout: a 4-wide length at offset 4, the encoding character at 8, and the wrap-on
	 * text from 9.
	 */
	private static final int WRAP_ON_OFFSET = ENCODING_OFFSET + 1;

	private final Initter init;

	/*-----------------------------------------------------------------------
	Construct the Table Wrap On Packet Handler

	@param init The Initter
	-----------------------------------------------------------------------*/
	TblOutRowWrapOnHandler(Initter init)
	{
		super(CODE);
		this.init = init;
	}

	/*-----------------------------------------------------------------------
	Called when the table wrap on packet is found in the preprocessed report
	of the SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		// Exactly the declared number of characters is read, decoded with the packet's own
		// encoding character.
		String wrapOn = string(WRAP_ON_OFFSET,
			hexInt(LENGTH_OFFSET, LENGTH_SIZE), charAt(ENCODING_OFFSET));
		init.setVariable("wrap-on", wrapOn);
	}
}
