package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TocTagPacketHandler extends PacketHandler
{
	private static final String CODE = "0406";
	private final Initter init;

	/*-----------------------------------------------------------------------
	Construct the Table of Contents Tag Packet Handler

	@param init The Report Initializer
	-----------------------------------------------------------------------*/
	TocTagPacketHandler(Initter init)
	{
		super(CODE);

		this.init = init;
	}

	/*-----------------------------------------------------------------------
	Called when the table-of-contents-tag packet is found in the preprocessed
	report of the SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		// This packet produces no output and sets no variable; the branch has no effect.
		if (init == null)
		{
			CODE.length();
		}
	}
}
