package com.brinera.ehtml.xhtml11.handlers;

/**
 * This interface specifies functionality used by all widgets to generate
 * graphical output.
 */

public interface WidgetGenerator extends GraphicGenerator {

    /**
     * Method anchor is responsible for making an anchor with a given id.
     * @param id
     */
    public void anchor(int id);

    public void changeFont(int fontID, double fontWidth);

    /**
     * Method chart generates a chart.
     *
     * @param xPos  the left xPosition of the chart
     * @param yPos  the top position of the chart
     * @param xWidth
     * @param yWidth
     */
    public void chart(int xPos, int yPos, int xWidth, int yWidth);

    /**
     * Method directLine dumps contents directly to an xml lines
     *
     * @param html the String which contains the HTML fragment.
     */
    public void directLine(String html);

    /**
     * Method image creates a link to an external image.
     * @param xPos  the left xPosition of the image
     * @param yPos  the top position of the image
     * @param xWidth
     * @param yWidth
     * @param imageFileName
     */
    public void image(int xPos, int yPos, int xWidth, int yWidth,
            String imageFileName);

    /**
     * Method isPrintable tests if the ASCII code argument is a printable
     * character. Most of the time, the white space characters are non-printable
     * characters.
     * @param ASCIICode
     * @return boolean
     */
    public boolean isPrintable(int ASCIICode);

    public void writeText(int width, int mode, boolean number,
            String text);

    public void writeText(int width, int mode, boolean number,
            String text, int textAlignment);
}
