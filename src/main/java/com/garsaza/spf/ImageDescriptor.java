package com.garsaza.spf;

/**
 * Image descriptor of a GIF image.
 */
class ImageDescriptor
{
    public int Separator;
    public int LeftPosition;
    public int TopPosition;
    public int Width;
    public int Height;
    public int LocalColorTableSize;
    public int Reserved;
    public int SortFlag;
    public int InterlaceFlag;
    public int LocalColorTableFlag;

    ImageDescriptor()
    {
        // default constructor
    }
}
