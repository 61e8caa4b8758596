package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.io.names.MappedNameLookup;
import com.brinera.ehtml.io.names.NameLookup;
import com.brinera.ehtml.io.names.TrivialNameLookup;
import com.brinera.sqr.driver.generic.AttachedFiles;

import java.util.Map;

/**
 * Processes IMAGE packets.
 */
final class ImagePacketHandler extends PacketHandler {
  /**
   * The packet code.
   */
  private static final String CODE = "021B";
  
  //  Field offsets and lengths are mostly multiples of four...
  
  private static final int FOUR_BYTES = 4;
  
  private static final int EIGHT_BYTES = 2 * FOUR_BYTES;
  
  /**
   * The path of a sub-image starts this many bytes after the beginning of the sub-image.
   */
  private static final int SUB_IMAGE_LENGTH = 3 * FOUR_BYTES + 1;
  
  /**
   * The first sub-image starts this many bytes, plus the length of the image's path, after the beginning of the packet.
   */
  private static final int BASE_IMAGE_LENGTH = 12 * FOUR_BYTES + 1;

  /**
   * Additional handler initialization function.
   */
  private final Initter init;

  /**
   * The attached file collection.
   */
  private final AttachedFiles files;
  
  /**
   * The filemap name lookup object.
   */
  private NameLookup nameLookup = null;
  
  /**
   * Path to the image file, corrected.
   */
  private String image = null;

  /**
   * Constructs an ImagePacketHandler object.
   *
   * @param  initter     handler initialization function
   */
  ImagePacketHandler(final Initter initter) {
    // Reads the filemap buffer once, here, so the name lookup is fixed for this handler's life.
    super(CODE);

    init = initter;
    files = initter.getAttachedFiles();
    setNameLookup(initter.getReport().getObjectBuffer("filemap").getValue());
  }

  public void process() {
    int y = 0;
    int width = 0;
    int height = 0;

    // The y coordinate is 8 bytes at offset 4. The x coordinate (offset 12) is read at the image
    // call below.
    y = hexInt(FOUR_BYTES, EIGHT_BYTES);
    // Path length is at offset 40 and its encoding char at 44. The path text starts at 45
    // (BASE_IMAGE_LENGTH 49 minus 4).
    image = string(BASE_IMAGE_LENGTH - FOUR_BYTES, hexInt(10 * FOUR_BYTES, FOUR_BYTES), charAt(11 * FOUR_BYTES));
    // Must follow the path read, because the 4-byte substitute count comes straight after the
    // path. With a 10-char path it sits at 55.
    substituteImage(hexInt(BASE_IMAGE_LENGTH - FOUR_BYTES + image.length(), FOUR_BYTES));
    width = hexInt(8 * FOUR_BYTES, EIGHT_BYTES);
    height = hexInt(6 * FOUR_BYTES, EIGHT_BYTES);
    // Translates only after substitution, so a chosen substitute path is the one looked up.
    image(hexInt(FOUR_BYTES * 3, EIGHT_BYTES), y, height, width, nameLookup.translate(image));
  }

  /**
   * Checks the alternative image list, if any, for a substitute image.
   *
   * @param  substituteImages  number of alternative images, if any
   */
  private void substituteImage(final int substituteImages) {
    // A count of zero or less leaves the main path in place.
    if (0 < substituteImages) {
      //  there are alternative images in the packet...

      int index = BASE_IMAGE_LENGTH + image.length();

      // Each record holds a 4-byte type at index, the path length at index+8, the encoding char at
      // index+12 and the path at index+13.
      for (int i = substituteImages; 0 < i; i--) {
        // The first type-3 record wins. If none matches, the main path stays.
        if (3 == hexInt(index, FOUR_BYTES)) {
          image = string(index + SUB_IMAGE_LENGTH, hexInt(index + (2 * FOUR_BYTES), FOUR_BYTES), charAt(index + (3 * FOUR_BYTES)));
          break;
        }

        // Skips the 13 header bytes plus the path, so a 10-char path moves index on by 23.
        index += SUB_IMAGE_LENGTH + hexInt(index + (2 * FOUR_BYTES), FOUR_BYTES);
      }  //  end for each alternative image
    }  //  end if there are alternative images in the packet
  }

  /**
   * Generates image-related variables.
   *
   * @param  x       <em>x</em>-coordinate of the image
   * @param  y       <em>y</em>-coordinate of the image
   * @param  height  height of the image
   * @param  width   width of the image
   * @param  source  image file path
   */
  private void image(final int x, final int y, final int height,
      final int width, final String source) {
    init.setVariable("x", x + "");
    init.setVariable("y", y + "");
    init.setVariable("height", height + "");
    init.setVariable("width", width + "");
    init.setVariable("xoffset", "0");
    init.setVariable("yoffset", "0");
    init.setVariable("image", source);

    // "name" is set only when the filemap gave a different path.
    if (!image.equals(source)) {
      init.setVariable("name", image);
    }

    init.openTag("image", null);
    // Always false here; the V2 handler passes true for 01xx types.
    files.addImage(source, false);
  }

  /**
   * Initializes the filemap name lookup object.
   *
   * @param  fileMap  the filemap buffer value
   */
  private void setNameLookup(final Object fileMap) {
    // Any value other than a Map, including null, falls back to the trivial lookup.
    nameLookup = (fileMap instanceof Map) ? new MappedNameLookup((Map)
        fileMap) : new TrivialNameLookup();
  }
}
