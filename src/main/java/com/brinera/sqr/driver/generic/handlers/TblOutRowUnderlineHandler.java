package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutRowUnderlineHandler extends PacketHandler
{
	private static final String CODE = "0835";
	private final Initter init;

	/*-----------------------------------------------------------------------
	Construct the Output Row Underline Packet Handler

	@param init The Report Initializer
	-----------------------------------------------------------------------*/
	TblOutRowUnderlineHandler(Initter init)
	{
		super(CODE);

		this.init = init;
	}

	/*-----------------------------------------------------------------------
	Called when the output row underline packet is found in the preprocessed
	report of the SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		String style = init.getVariable("row-text-style");
		// Adds to a style set by an earlier packet so the styles combine. With no style yet,
		// underline becomes the whole style, and a repeated packet appends it again.
		style = (style == null ? "underline" : style + " underline");
		init.setVariable("row-text-style", style);
	}
}
