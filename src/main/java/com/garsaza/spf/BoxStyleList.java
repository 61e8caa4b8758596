package com.garsaza.spf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * <B>BoxStyleList</B> names the positioned boxes of one .css file and generates their CSS2
 * style declarations. <BR>
 *
 * Each distinct box gets the class name <code>B</code> followed by its index in the list,
 * for example <code>B0</code>, with the declaration <code>.B0 { position: absolute; ... }</code>.
 * An identical box gets the name already given.
 */
class BoxStyleList
{
	/**
	 * Distinct boxes in insertion order; the index gives the class name.
	 */
	private List m_list = new Vector();
	/**
	 * Box to its index in m_list.
	 */
	private Map m_index = new HashMap();

	/**
	 * Forgets all boxes, for the next .css file. Names start again from B0.
	 */
	void refresh()
	{
		m_list.clear();
		m_index.clear();
	}

	/**
	 * @return the class name of the box
	 */
	String addBoxStyle(BoxStyle box)
	{
		Integer i = (Integer) m_index.get(box);
		if (i == null)
		{
			i = Integer.valueOf(m_list.size());
			m_list.add(box);
			m_index.put(box, i);
		}
		return className(i.intValue());
	}

	int size()
	{
		return m_list.size();
	}

	/**
	 * @param i - list item index
	 *
	 * @return css class definition
	 */
	String getStyleDeclaration(int i)
	{
		BoxStyle box = (BoxStyle) m_list.get(i);
		return "." + className(i) + " { " + box.attributes() + "}";
	}

	private static String className(int i)
	{
		return "B" + i;
	}
}
