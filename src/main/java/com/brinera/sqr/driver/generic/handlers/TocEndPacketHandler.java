package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TocEndPacketHandler extends PacketHandler
{
	private static final String CODE = "0405";
	private final Initter init;

	/*-----------------------------------------------------------------------
	Construct the Table of Contents End Packet Handler

	@param init The Report Initializer
	-----------------------------------------------------------------------*/
	TocEndPacketHandler(Initter init)
	{
		super(CODE);

		this.init = init;
	}

	/*-----------------------------------------------------------------------
	Called when the table-of-contents-end packet is found in the preprocessed
	report of the SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		// Closes the toc tag opened by TocStartPacketHandler; the packet carries no payload that
		// is read here.
		init.closeTag("toc");
	}
}
