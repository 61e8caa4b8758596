/*
 * Holds a color name paired with an SPF packet string; both are set once in the constructor and
 * read back through the getters.
 */
package com.brinera.sqr.securedspf;

final class AlteredColor
{
    private String colorName = null;
    private String spfPacket = null;

    AlteredColor (String name, String packet)
    {
        this.colorName = name;
        this.spfPacket = packet;
    }

    final String getColorName ()
    {
        return this.colorName;
    }

    final String getSpfPacket ()
    {
        return this.spfPacket;
    }

}
