package com.brinera.sqr.driver.generic.handlers;

final class TextPacketHandler extends TextBasePacketHandler
{
	private static final String CODE = "0101";
	private static final int SIZE = 4;
	private static final int ENCODING_TYPE = SIZE + 12;
	private static final int LENGTH_OFFSET = ENCODING_TYPE - SIZE;
	/**
	 * Layout: the length is 4 wide at offsets 12 to 15, the encoding character is at 16, and the
	 * text starts at 17.
	 */
	private static final int TEXT_OFFSET = ENCODING_TYPE + 1;

	private int length = 0;

	/*-----------------------------------------------------------------------
	Construct the Text Packet Handler

	@param init The Report Initializer
	-----------------------------------------------------------------------*/
	TextPacketHandler(Initter init)
	{
		super(CODE, init);
	}

	/*-----------------------------------------------------------------------
	Called when the text packet is found in the preprocessed report of the
	SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		// The length must be stored before process(this), because getLength and getText read this
		// field.
		length = hexInt(LENGTH_OFFSET, SIZE);
		process(this);
	}

	int getLength()
	{
		return length;
	}

	String getText()
	{
		return string(TEXT_OFFSET, length, charAt(ENCODING_TYPE));
	}
}
