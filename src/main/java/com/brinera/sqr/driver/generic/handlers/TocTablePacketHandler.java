/*
 * Turns a table-of-contents header packet into toc-entry tags. process reads the item count, then
 * pulls that many following packets. Each item packet yields a page, line, level and label, stored
 * in parallel arrays at the loop index. lastOfLevel tracks, per level, the newest entry still
 * open, so that an entry can be flagged as the last child once a shallower or equal entry follows
 * or the table ends. The arrays are rebuilt for each table, and writeToc emits them only if the
 * whole count was read.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.util.DebugFile;

import java.io.EOFException;
import java.util.Arrays;

final class TocTablePacketHandler extends PacketHandler
{
	private static final String CODE = "0400";
	private static final String ITEM = "0401";

	/**
	 * lastOfLevel[k] holds one more than the index of the latest entry seen at level k+1, and 0
	 * means none is pending.
	 */
	private int[] lastOfLevel = new int[1];
	private int level = 0;
	private boolean[] lastChildren = null;
	private String[] labels = null;
	private int[] pages = null;
	private int[] lines = null;
	private int[] levels = null;
	private final Initter init;

	/*-----------------------------------------------------------------------
	Construct the Table of Contents Table Packet Handler

	@param init The Report Initializer
	-----------------------------------------------------------------------*/
	TocTablePacketHandler(Initter init)
	{
		super(CODE);

		this.init = init;
		init.setVariable("table-of-contents", "empty");
	}

	/*-----------------------------------------------------------------------
	Called when the table-of-contents-table packet is found in the preprocessed
	report of the SQR program.
	-----------------------------------------------------------------------*/
	public void process()
	{
		try
		{
			processTocTable();
		}
		catch (EOFException e)
		{
			// On a truncated table, entries read so far stay in the arrays, but setLastChildren and
			// writeToc are not run.
			DebugFile.message(this, "EOF when reading table of contents");
			DebugFile.exception(e);
		}
	}

	/**
	 * An entry at level L marks the pending entries of every deeper level as last children.
	 * Example, levels 1,2,2,1: the fourth entry sets lastOfLevel[0]=4 and flags index 2, while
	 * index 1 was replaced by its sibling without being flagged.
	 */
	private void createTableEntry(final int currentItem)
	{
		final boolean[] localLastChildren = lastChildren;
		final int[] localLastOfLevel = lastOfLevel;
		final int eightBytes = 8;
		final int fourBytes = 4;
		int index = currentItem;
		level = hexInt(TocTableOffset.LEVEL, eightBytes);
		// A rejected entry leaves its slot with level 0, which writeToc skips.
		if (level < 1)
		{
			DebugFile.message(this, "Invalid table of contents level");
			level = 0;
			return;
		}
		pages[index] = hexInt(TocTableOffset.PAGES, eightBytes);
		lines[index] = hexInt(TocTableOffset.LINE_NUMBER, eightBytes);
		levels[index] = level;
		labels[index] =
			string(TocTableOffset.LABEL, hexInt(TocTableOffset.LABEL_LENGTH,
				fourBytes), charAt(TocTableOffset.LABEL_ENCODING_TYPE));

		resizeLastOfLevelArray();
		lastOfLevel[levels[index] - 1] = index + 1;

		for (int i = level; i < localLastOfLevel.length; i++)
		{
			if (localLastOfLevel[i] > 0)
			{
				localLastChildren[localLastOfLevel[i] - 1] = true;
				localLastOfLevel[i] = 0;
			}
		}
	}

	private void processTocTable()
		throws EOFException
	{
		final int fourBytes = 4;
		final int eightBytes = 8;
		// Item count is eight hex characters at offset 4; zero or less writes nothing.
		final int items = hexInt(fourBytes, eightBytes);
		if (items > 0)
		{
			labels = new String[0];
			pages = new int[0];
			lines = new int[0];
			levels = new int[0];

			setTocSizes(items);

			for (int index = 0; index < items; index++)
			{
				int size = 4;
				readNextPacket();
				// A packet that is not an item still uses up one iteration, and its slot stays
				// empty.
				if (ITEM.equals(string(0, size, 'A')))
				{
					ensureCapacity(index, items);
					createTableEntry(index);
				}
			}

			setLastChildren();
			writeToc();
		}
	}

	/**
	 * Hands the entries on as one toc-entry tag each, the label as its text, inside the toc tag.
	 */
	private void writeToc()
	{
		init.openTag("toc");
		for (int i = 0; i < labels.length; i++)
		{
			if (levels[i] < 1)
			{
				continue;
			}
			init.setVariable("toc-page", "" + pages[i]);
			init.setVariable("toc-line", "" + lines[i]);
			init.setVariable("toc-level", "" + levels[i]);
			init.openTag("toc-entry", labels[i]);
		}
		init.closeTag("toc");
	}

	private void ensureCapacity(final int index, final int items)
	{
		if (index >= pages.length)
		{
			// Doubling is done in long arithmetic and capped at the item count. Example, items=5:
			// the length grows 1, 2, 4, 5.
			final int capacity = (int) Math.min((long) items,
				Math.max(index + 1L, pages.length * 2L));
			labels = Arrays.copyOf(labels, capacity);
			pages = Arrays.copyOf(pages, capacity);
			lines = Arrays.copyOf(lines, capacity);
			levels = Arrays.copyOf(levels, capacity);
			lastChildren = Arrays.copyOf(lastChildren, capacity);
		}
	}

	private void resizeLastOfLevelArray()
	{
		// Grows the array to exactly the new level, keeping the existing slots; new slots start at
		// zero.
		if (level > lastOfLevel.length)
		{
			int[] temp = new int[lastOfLevel.length];
			System.arraycopy(lastOfLevel, 0, temp, 0, temp.length);
			lastOfLevel = new int[level];
			System.arraycopy(temp, 0, lastOfLevel, 0, temp.length);
			lastOfLevel[temp.length] = 0;
		}
	}

	/**
	 * Closes the table: whatever is still pending at any level is the last child of its branch.
	 */
	private void setLastChildren()
	{
		final boolean[] localLastChildren = lastChildren;
		final int[] localLastOfLevel = lastOfLevel;
		for (int i = 0; i < localLastOfLevel.length; i++)
		{
			if (localLastOfLevel[i] > 0)
			{
				localLastChildren[localLastOfLevel[i] - 1] = true;
				localLastOfLevel[i] = 0;
			}
		}
	}

	/**
	 * Keeps the length of lastOfLevel from the previous table and only zeroes it.
	 */
	private void setTocSizes(final int items)
	{
		if (items > 0)
		{
			final int[] localLastOfLevel = lastOfLevel;
			level = 0;
			lastChildren = new boolean[0];

			for (int i = 0; i < localLastOfLevel.length; i++)
			{
				localLastOfLevel[i] = 0;
			}

		}
	}
}
