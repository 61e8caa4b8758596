package com.garsaza.spf;

//Logical Screen dimensions.

class ScreenDescriptor {
    /**
     * Plain public fields with no checks; each stays 0 until the code filling the descriptor sets
     * it.
     */
    public int LocalScreenWidth;
    public int LocalScreenHeight;

     // 0 - Each sub-picture is colored with one GlobalColorTable palette.
     // 1 - Each sub-picture may use its own LocalColorTable palette.
    public int GlobalColorTableFlag;

     // Whether the color tables are sorted by importance.

    public int SortFlag;


    // The size of the color table.

    public int GlobalColorTableSize;

    // The color resolution of the source device in bits.

    public int ColorResolution;

    // The color index used for the background ("white space") of the image.

    public int BackgroundColorIndex;

    // The pixel aspect ratio code.

    public int PixelAspectRatio;

    }
