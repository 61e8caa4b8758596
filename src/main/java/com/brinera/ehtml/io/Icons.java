package com.brinera.ehtml.io;

import com.brinera.ehtml.util.DebugFile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;

/**
 * This class keeps track of which icons are turned on and what gif to use as
 * the icons.
 */
abstract class Icons implements ReportWriterKeywords
{
  /**
   * script for the report viewer controls
   */
  private static final String CONTROLS = "controls.js";

  /**
   * The position in this table is the icon id. IconKeywords (PS 0 to OPN 19) and MiscIconKeywords
   * (FIRST 20 to LAST 23) index into it, so reordering the table changes which file each id means.
   */
  private static final String[] GIFS =
      { "ps.gif", "pdf.gif", "csv.gif", "bqd.gif", "xml.gif", "toc.gif", "vcr.gif", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$
          CONTROLS, "ball_u.gif", "minus_d.gif", "collapse.gif", "collapseall.gif", "plus_d.gif", "expand.gif", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$//$NON-NLS-9$
          "expandall.gif", "clear.gif", "line.gif", "black.gif", "close.gif", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
          "open.gif", "first.gif", "prev.gif", "next.gif", "last.gif", "go.gif", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$
          "blank.htm" };//$NON-NLS-1$

  /**
   * Determines if the icon has been set to be included into the frame based
   * version.
   */
  private boolean[] hasIcon = null;

  /**
   * the location where the report stores its gifs
   */
  private String iconPath = "";

  /**
   * the location of the files that the icons link from
   */
  private String[] pathTo =
      { "", "", "", "", "", "", "", "", "", "", "" }; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$//$NON-NLS-9$//$NON-NLS-10$//$NON-NLS-11$

  /**
   * Constructor
   */
  Icons()
  {
    // A new boolean array is already all false, so every icon, not just 5 to 19, starts switched
    // off.
    final boolean[] localHasIcon =new boolean[GIFS.length];
    // icons 5 to 19 start switched off
    for (int i = 19; i >= 5; i--)
    {
       localHasIcon[i] = false;
    }
    hasIcon = localHasIcon;
  }

  private static final void readObject(final ObjectInputStream in)
      throws IOException
  {
    in.close();
    throw new IOException("Object cannot be deserialized");
  }

  private static final void writeObject(final ObjectOutputStream out)
      throws IOException
  {
    out.close();
    throw new IOException("Object cannot be serialized");
  }

  /**
   * Attach a file to the report.
   */
  final void attachFile(final int id)
  {
    // The controls path is built from iconPath at attach time. Call setIconPath first, or the
    // stored path will lack the icon location.
    if (id == IconKeywords.B_D)
    {
      // the controls script is looked up in the icon location
      if (iconPath != null)
      {
        pathTo[id] = iconPath + CONTROLS;
      }
      else
      {
        pathTo[id] = CONTROLS;
      }
      hasIcon[id] = true;
    }
    else
    {
      // pathTo has only 11 entries, so ids from 11 up are rejected here, even though the table has
      // 26 icons.
      if (id >= 0 && pathTo.length>id)
      {
          hasIcon[id] = true;
      }
      else
      {
        DebugFile.message(this, "Invalid type: " + id); //$NON-NLS-1$
      }
    }
  }

  /**
   * Attach a file to the icon referenced.
   * 
   * @param id
   *          the icon index to attach the file to.
   * @param path
   *          the path to the file.
   */
  final void attachFile(final int id, final String path)
  {
    if (id >= 0 && pathTo.length>id)
    { 
      pathTo[id] = path;
      hasIcon[id] = true;
    }
    else
    {
      DebugFile.message(this, "invalid icon type"); //$NON-NLS-1$
    }
  }

  final String getIconPath()
  {
    return iconPath;
  }

  /**
   * Set up for the report to add an icon by its index.
   * 
   * @param icon
   *          the icon to have be added.
   * @return the path to the icon.
   */
  final String iconGif(final int icon)
  {
    String path = null;
    // An out-of-range index is logged and returns the path of entry 0 without switching anything
    // on.
    if (icon >= hasIcon.length || -1 >= icon)
    {
      DebugFile.message(this, "Illegal icon index" + icon); //$NON-NLS-1$
      path = iconPath + GIFS[0];
    }
    else
    {
      hasIcon[icon] = true;
      path = iconPath + GIFS[icon];
    }
    return path;
  }

  /**
   * Set up for the report to add an icon by its name.
   * 
   * @param icon
   *          the name of the gif to attach
   * @return the potential Path to the icon
   */
  final String iconGif(final String icon)
  {
    String thisIconPath = null;
    final boolean[] localHasIcon = hasIcon;
    final String localIconPath = iconPath;
    for (int i = 0; i < hasIcon.length; i++)
    {
      // Names must match exactly, including case.
      if (GIFS[i].equals(icon))
      {
        thisIconPath = localIconPath + GIFS[i];
        localHasIcon[i] = true;
        break;
      }
    }
    if (thisIconPath == null)
    {
      // An unknown name is returned as given, without the icon path prefix.
      thisIconPath = icon;
      DebugFile.message(this, "unknown icon:" + icon); //$NON-NLS-1$
    }
    return thisIconPath;
  }

  /**
   * Returns whether the given icon is present.
   * 
   * @param icon
   *          the icon id that is to be queried.
   */
  final boolean isIconPresent(final int icon)
  {
    boolean iconPresent = false;
    if (icon >= 0 && icon < hasIcon.length)
    {
      iconPresent = hasIcon[icon];
    }
    return iconPresent;
  }

  /**
   * Returns the path to the file.
   */
  final String pathToFile(final int id)
  {
    // Id 0, negative ids and ids of 11 or more all return entry 0.
    String path = pathTo[0];
    if (id < pathTo.length && id > 0)
    {
      path = pathTo[id];
    }
    return path;
  }

  /**
   * Sets the location of the icons.
   * 
   * @param path
   *          the location of the icons
   */
  final void setIconPath(final String path)
  {
    if (path == null)
    {
      DebugFile.message(this, "setting null icon path"); //$NON-NLS-1$
    }
    else
    {
      // A trailing separator is added unless one is already there; for example, "img" becomes
      // "img/" while "img\" stays as it is.
      iconPath =
          (path.endsWith("/") || path.endsWith("\\"))
              ? path : path + '/';
    }
  }

  /**
   * Set the file to be linked to by the given icon.
   */
  final void setPath(final int id, final String path)
  {
    if (id >= 0 && pathTo.length>id)
    {
      pathTo[id] = path;
    }
    else
    {
      DebugFile.message(this, "invalid icon type"); //$NON-NLS-1$
    }
  }

  /**
   * Creates an Iterator to walk through the icons used in this set.
   */
  final Iterator iconIterator()
  {
    // The iterator yields the switched-on icon names in id order.
    return new IconIterator(this, GIFS);
  }
}
