package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutTableEndHandler extends PacketHandler
{
	private static final String CODE = "086B";
	private final Initter init;

	/*-----------------------------------------------------------------------
	Construct the Output Table End Packet Handler

	@param init The Report Initializer
	-----------------------------------------------------------------------*/
	TblOutTableEndHandler(Initter init)
	{
		super(CODE);

		this.init = init;
	}

	/*-----------------------------------------------------------------------
	Called when the output table end packet is found in the preprocessed
	report of the SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		// Pairs with the output-table tag opened by TblOutRowCountHandler; this handler reads no
		// payload.
		init.closeTag("output-table");
	}
}
