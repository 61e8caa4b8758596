package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TocStartPacketHandler extends PacketHandler
{
	private static final String CODE = "0402";
	private final Initter init;

	/*-----------------------------------------------------------------------
	Construct the Table of Contents Start Packet Handler

	@param init The Report Initializer
	-----------------------------------------------------------------------*/
	TocStartPacketHandler(Initter init)
	{
		super(CODE);

		this.init = init;
	}

	/*-----------------------------------------------------------------------
	Called when the table-of-contents-start packet is found in the preprocessed
	report of the SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		// Opens the toc tag that TocEndPacketHandler closes; no payload is read from this packet.
		init.openTag("toc");
	}
}
