package com.brinera.ehtml.io;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator for the icons within the Framework
 */
final class IconIterator implements Iterator
{
  /**
   * The names of the icons listed by id.
   */
  private final String[] gifs;

  /**
   * The current icon
   */
  private int index = 0;

  /**
   * A reference to the Icons tracking which icon has been set up.
   */
  private final Icons icons;

  /**
   * Create the Iterator
   */
  IconIterator(final Icons iconKeeper, final String[] gifNames)
  {
    gifs = gifNames;
    icons = iconKeeper;
  }

  /*
   * @see java.util.Iterator#hasNext()
   */
  public boolean hasNext()
  {
    // This skips ids whose icon is off, so hasNext only reports switched-on icons.
    checkIndex();
    if (index < gifs.length)
    {
      return true;
    }
    return false;
  }

  /*
   * @see java.util.Iterator#next()
   */
  public Object next()
  {
    // next skips icons that are off as well, so it does not rely on hasNext being called first.
    checkIndex();
    if (index < 0 || index >= gifs.length)
    {
      throw new NoSuchElementException();
    }
    return gifs[index++];
  }

  /*
   * @see java.util.Iterator#remove()
   */
  public void remove()
  {
    checkIndex();
  }

  private void checkIndex()
  {
    int i = index;

    // The position in gifs is the icon id used by the icon table.
    while (i < gifs.length && !icons.isIconPresent(i))
    {
      i++;
    }
    index = i;
  }
}
