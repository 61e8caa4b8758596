package com.garsaza.spf;

import java.util.List;
import java.util.Vector;

/**
 * Maps color names (case-insensitive) to RGB values.
 */
final class SPFColorMap
{
  /**
   * Parallel lists: the value for names.get(i) is values.get(i). Names are stored lower-cased,
   * which makes lookups case-insensitive.
   */
  private List names = new Vector(1, 10);
  private List values = new Vector(1, 10);

  /**
   * Human readable string containing the color map names and values.
   *
   * @return map info
   */
  public String toString()
  {
    StringBuffer map = new StringBuffer();

    // Walks backwards, so entries print in reverse order of first assignment.
    for (int i = names.size() - 1; i >= 0; i--)
    {
      map.append(names.get(i).toString());
      map.append(':');
      map.append(values.get(i).toString());
      map.append(' ');
    }

    return map.toString();
  }

  /**
   * Reassigning an existing name replaces its value in place and keeps its position. A null name
   * throws NullPointerException.
   */
  void assignColor(String colorName, int RGB)
  {
    if (names.contains(colorName.toLowerCase()))
    {
      ((Vector) values).setElementAt(new Integer(RGB), names.indexOf(colorName.toLowerCase()));
    }
    else
    {
      names.add(colorName.toLowerCase());
      values.add(new Integer(RGB));
    }
  }

  /**
   * Looks up that color name in the map and returns the value, or throws an exception.
   *
   * @param colorName name of color
   * @return RGB value mapped to the color name.
   * @throws ColorNotMappedException thrown if this color is not in color map.
   */
  int nameToRGB(String colorName) throws ColorNotMappedException
  {
    if (names.contains(colorName.toLowerCase()))
    {
      return ((Integer) values.get(names.indexOf(colorName.toLowerCase()))).intValue();
    }
    else
    {
      throw new ColorNotMappedException("Color " + colorName + " is not mapped.");
    }

  }

}
