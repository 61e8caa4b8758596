package com.garsaza.spf;

import java.awt.Color;
import java.util.Objects;
import java.util.StringTokenizer;

/**
 * An absolutely positioned box of a report page, with its font, colours and border, as
 * ExternalCSS hands it to BoxStyleList. Positions and sizes are in pixels.
 */
class BoxStyle
{
	private static final int RIGHT = 2;

	private int m_left;
	private int m_width;
	private int m_top;
	private int m_height;
	private int m_xAlign;
	private int m_yAlign;

	private boolean m_bold;
	private boolean m_underline;
	private boolean m_shade;

	private Color m_color;
	private Color m_bgColor;
	private String m_border;
	private String m_fontSize;
	private String m_font;

	/**
	 * A width of 0 or less leaves the width to the content. An xAlign of 2 aligns the text
	 * right, as numbers are; any other value aligns it left.
	 */
	BoxStyle(int left, int width, int top, int height, int xAlign, int yAlign)
	{
		m_left = left;
		m_width = width;
		m_top = top;
		m_height = height;
		m_xAlign = xAlign;
		m_yAlign = yAlign;
	}

	void setBold(boolean bold)
	{
		m_bold = bold;
	}

	void setUnderline(boolean underline)
	{
		m_underline = underline;
	}

	/**
	 * Like SPFStyle, shading only tells boxes apart; it is not declared.
	 */
	void setShaded(boolean shaded)
	{
		m_shade = shaded;
	}

	void setColor(Color color)
	{
		m_color = color;
	}

	void setBackgroundColor(Color bgColor)
	{
		m_bgColor = bgColor;
	}

	/**
	 * "#rrggbb, style, width[, size]", split by commas or spaces as SPFStyle reads it.
	 */
	void setBorder(String border)
	{
		m_border = border;
	}

	/**
	 * @param points - font size in points
	 */
	void setFontSize(String points)
	{
		m_fontSize = points;
	}

	/**
	 * @param font - CSS font family list
	 */
	void setFont(String font)
	{
		m_font = font;
	}

	/**
	 * The body of the box's CSS rule. yAlign is compared in equals but not declared, as CSS has
	 * no vertical alignment for a block box.
	 */
	String attributes()
	{
		String result = "position: absolute; left: " + m_left + "px; top: " + m_top + "px; ";
		if (m_width > 0) result += "width: " + m_width + "px; ";
		result += "height: " + m_height + "px; ";
		result += "text-align: " + (m_xAlign == RIGHT ? "right" : "left") + "; ";

		if (m_fontSize != null) result += "font-size: " + m_fontSize + "pt; ";
		if (m_font != null) result += "font-family: " + m_font + "; ";
		if (m_bold) result += "font-weight: bold; ";
		if (m_underline) result += "text-decoration: underline; ";

		if (m_color != null) result += "color: " + SPFHtml.colorToHex(m_color) + "; ";
		if (m_bgColor != null) result += "background-color: " + SPFHtml.colorToHex(m_bgColor) + "; ";

		if (m_border != null)
		{
			// As in SPFStyle: color, style and width; the color is cut to seven characters.
			StringTokenizer tokenizer = new StringTokenizer(m_border, ", ");

			result += "border-color: " + tokenizer.nextToken().substring(0,7) + "; ";
			result += "border-style: " + tokenizer.nextToken() + "; ";
			result += "border-width: " + tokenizer.nextToken() + "; ";
		}
		return result;
	}

	/**
	 * Borders compare ignoring case, as SPFStyleList.sameBorder does.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof BoxStyle)) return false;
		BoxStyle x = (BoxStyle) o;
		return x.m_left == m_left &&
			x.m_width == m_width &&
			x.m_top == m_top &&
			x.m_height == m_height &&
			x.m_xAlign == m_xAlign &&
			x.m_yAlign == m_yAlign &&
			x.m_bold == m_bold &&
			x.m_underline == m_underline &&
			x.m_shade == m_shade &&
			SPFStyleList.sameColor(x.m_color, m_color) &&
			SPFStyleList.sameColor(x.m_bgColor, m_bgColor) &&
			SPFStyleList.sameBorder(x.m_border, m_border) &&
			Objects.equals(x.m_fontSize, m_fontSize) &&
			Objects.equals(x.m_font, m_font);
	}

	public int hashCode()
	{
		return Objects.hash(m_left, m_width, m_top, m_height, m_xAlign, m_yAlign, m_bold, m_underline,
			m_shade, m_color, m_bgColor, m_border == null ? null : m_border.toLowerCase(), m_fontSize, m_font);
	}
}
