/*
 * Shared output step for the text packet handlers: a subclass reads its own length field, then
 * calls process(this), which asks back through getLength and getText for the packet text. The
 * delay buffer is fetched once at construction and, while its index is set, its value replaces the
 * packet text. Every call opens an output tag.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Delay;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

abstract class TextBasePacketHandler extends PacketHandler
{
	private static final int SIZE = 4;
	private static final int MODE = 4;
	private static final int MAX_LENGTH = SIZE + 4;

	private final Initter init;
	private Delay delay = null;

	TextBasePacketHandler(String packetType, Initter init)
	{
		super(packetType);

		this.init = init;
		this.delay = (Delay) init.getReport().getObjectBuffer("delay").
			getValue();
	}


	/**
	 * Serialization in either direction closes the stream and throws IOException.
	 */
	private static final void readObject(ObjectInputStream in)
		throws IOException
	{
		in.close();

		throw new IOException("Object cannot be deserialized");
	}

	private static final void writeObject(ObjectOutputStream out)
		throws IOException
	{
		out.close();

		throw new IOException("Object cannot be serialized");
	}

	final void process(TextBasePacketHandler text)
	{
		int maxLength = 0;
		String arg = null;
		maxLength = hexInt(MAX_LENGTH, SIZE);
		// The delay value takes priority even over a non-empty packet text; getText is only called
		// when the delay index is unset and the length is positive.
		if (delay.isIndexSet())
		{
			arg = delay.getValue();
		}
		else if (text.getLength() > 0)
		{
			arg = text.getText();
		}
		else
		{
			arg = "";
		}

		// With no text and a zero width, the mode variables are left untouched, but an empty
		// output tag is still opened.
		if (arg.length() > 0 || maxLength > 0)
		{
			init.setModeVariables(hexInt(MODE, SIZE));
			if (maxLength > 0)
			{
				init.setVariable("width", maxLength+"");
			}
		}
		init.openTag("output", arg);
	}

	abstract int getLength();

	abstract String getText();
}
