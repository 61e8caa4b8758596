package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

final class TblOutTableStartHandler extends PacketHandler
{
	private static final String CODE = "086A";
	private static final int SIZE = 4;
	private static final int CONTINUE_SIZE = 2;
	private static final int CONTINUE_OFFSET = 4;
	private static final int LENGTH = 6;
	private static final int ENCODING = LENGTH + SIZE;
	/**
	 * Packet layout: a 2-wide continue flag at 4, a 4-wide name length at 6, the encoding
	 * character at 10, and the name from 11.
	 */
	private static final int TEXT = ENCODING + 1;

	private final Initter init;

	/*-----------------------------------------------------------------------
	Construct the Output Table Start Packet Handler

	@param init The Report Initializer
	-----------------------------------------------------------------------*/
	TblOutTableStartHandler(Initter init)
	{
		super(CODE);

		this.init = init;
	}

	/*-----------------------------------------------------------------------
	Called when the output table start packet is found in the preprocessed
	report of the SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		init.setVariable("table-name",
			string(TEXT, hexInt(LENGTH, SIZE), charAt(ENCODING)));
		// Any nonzero flag marks the table as continued. A zero flag leaves continue untouched
		// rather than clearing it.
		if (hexInt(CONTINUE_OFFSET, CONTINUE_SIZE) > 0)
		{
			init.setVariable("continue", "yes");
		}
	}
}
