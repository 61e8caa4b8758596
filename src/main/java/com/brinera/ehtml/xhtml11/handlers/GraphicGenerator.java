/*
 * Drawing calls for a graphics back end. setLineStyle takes a rule width, an RGB colour and a dash
 * pattern. Each shape comes in an integer-only form and in a form that pairs each integer with a
 * fractional adjustment. The box, ellipse and polygon forms each also have a variant with a
 * trailing fill colour.
 */
package com.brinera.ehtml.xhtml11.handlers;

public interface GraphicGenerator {

	public void setLineStyle(float rule, int rgb, float[] pattern);

	public void addBox(int x, int y, int width, int depth);

	public void addBox(int x, int y, int width, int depth, int color);

	public void addBox(int x, float xAdjust, int y, float yAdjust, int width,
			float widthAdjust, int depth, float depthAdjust);

	public void addBox(int x, float xAdjust, int y, float yAdjust, int width,
			float widthAdjust, int depth, float depthAdjust, int fillRGBValue);

	/**
	 * Draws from (x1, y1) to (x2, y2); the eight-argument form adds a fractional offset to each
	 * coordinate.
	 */
	public void addLine(int x1, int y1, int x2, int y2);

	public void addLine(int x1, float x1Offset, int y1, float y1Offset,
			int x2, float x2Offset, int y2, float y2Offset);

	public void addElipse(int x, int y, int width, int depth);

	public void addElipse(int x, int y, int width, int depth, int color);

	public void addElipse(int x, float xOffset, int y, float yOffset,
			int width, float widthOffset, int depth, float depthOffset);

	public void addElipse(int x, float xOffset, int y, float yOffset,
			int width, float widthOffset, int depth, float depthOffset,
			int fillColor);

	public void addPolygon(int x, int y, int[] pts);

	public void addPolygon(int x, int y, int[] pts, int fillRGBValue);

	public void addPolygon(int x, float x1, int y, float y1, int[] pts);

	public void addPolygon(int x, float x1, int y, float y1, int[] pts,
			int fillRGBValue);
}
