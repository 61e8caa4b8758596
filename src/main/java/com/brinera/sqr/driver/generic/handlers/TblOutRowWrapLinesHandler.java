package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowWrapLinesHandler extends PacketHandler
{
	private static final String CODE = "0836";
	private static final int SIZE = 8;
	private static final int WRAP_OFFSET = 4;

	private final Initter init;

	/*-----------------------------------------------------------------------
	Construct the Output Row Wrap Lines Packet Handler

	@param init The Initter
	-----------------------------------------------------------------------*/
	TblOutRowWrapLinesHandler(Initter init)
	{
		super(CODE);
		this.init = init;
	}

	/*-----------------------------------------------------------------------
	Called when the output row wrap lines packet is found in the preprocessed
	report of the SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		// The count field here is 8 wide at offset 4, twice the width of wrap-height, and is
		// stored as decimal text.
		String lines = hexInt(WRAP_OFFSET, SIZE)+"";
		init.setVariable("wrap-lines", lines);
	}
}
