package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowWrapHeightHandler extends PacketHandler
{
	private static final String CODE = "0839";
	private static final int SIZE = 4;
	private static final int WRAP_HEIGHT_OFFSET = 4;

	private final Initter init;

	/*-----------------------------------------------------------------------
	Construct the Output Row Wrap Height Packet Handler

	@param init The Initter
	-----------------------------------------------------------------------*/
	TblOutRowWrapHeightHandler(Initter init)
	{
		super(CODE);
		this.init = init;
	}

	/*-----------------------------------------------------------------------
	Called when the output row wrap height packet is found in the preprocessed
	report of the SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		// The wrap height field is 4 wide at offset 4. It is stored as the number's decimal string
		// because variables hold text.
		init.setVariable("wrap-height", hexInt(WRAP_HEIGHT_OFFSET, SIZE)+"");
	}
}
