package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class UseUnicodePacketHandler extends PacketHandler
{
	private static final String CODE = "002A";

	/*-----------------------------------------------------------------------
	Construct the Use Unicode Packet Handler
	-----------------------------------------------------------------------*/
	UseUnicodePacketHandler()
	{
		super(CODE);
	}

	/*-----------------------------------------------------------------------
	Called when the use unicode packet is found in the preprocessed report
	of the SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		// No payload is read; the packet's presence alone turns the setting on, and nothing here
		// turns it off.
		setUseUnicode();
	}
}
