package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.util.DebugFile;

final class TocTableItemPacketHandler extends PacketHandler
{
	private static final String CODE = "0401";

	/*-----------------------------------------------------------------------
	Construct the Table of Contents Item Packet Handler

	-----------------------------------------------------------------------*/
	TocTableItemPacketHandler()
	{
		super(CODE);
	}

	/*-----------------------------------------------------------------------
	Called when the table-of-contents-item packet is found in the preprocessed
	report of the SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		// Item packets are consumed inline by TocTablePacketHandler through readNextPacket, so
		// this method only logs.
		DebugFile.message(this, "This should never get called directly");
	}
}
